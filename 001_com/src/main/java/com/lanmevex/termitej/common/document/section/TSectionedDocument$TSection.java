package com.lanmevex.termitej.common.document.section;
