/*
 * An ArrayList of TSectionedDocument that adds only its own serialVersionUID and no behaviour.
 */
package com.lanmevex.termitej.common.document.section;

import java.util.ArrayList;

public class TSectionedDocumentList extends ArrayList<TSectionedDocument> {
    private static final long serialVersionUID = 1L;
}
