package com.lanmevex.termitej.common.document.section;

import com.lanmevex.util.collect.HashSetPlus;

import java.util.Set;

public final class BasicSectionParts {
    public static final String DOCUMENT_KEYWORDS = TSectionedDocument$TSection.decryptString("");
    public static final String TITLE = TSectionedDocument$TSection.decryptString("");
    public static final String SUMMARY = TSectionedDocument$TSection.decryptString("");
    public static final String INTRODUCTION = TSectionedDocument$TSection.decryptString("");
    public static final String MATERIALS_AND_METHODS = TSectionedDocument$TSection.decryptString("");
    public static final String RESULTS = TSectionedDocument$TSection.decryptString("");
    public static final String CONCLUSION = TSectionedDocument$TSection.decryptString("");
    public static final String RESULTS_AND_CONCLUSION = TSectionedDocument$TSection.decryptString("");
    public static final String GENERAL = TSectionedDocument$TSection.decryptString("");
    public static final String CLAIMS = TSectionedDocument$TSection.decryptString("");
    public static final String DESCRIPTION = TSectionedDocument$TSection.decryptString("");
    public static final String QUESTIONS = TSectionedDocument$TSection.decryptString("");
    public static final String ACKNOWLEDGEMENT = TSectionedDocument$TSection.decryptString("");
    public static final String BODY = TSectionedDocument$TSection.decryptString("");
    public static final String OUTLOOK = TSectionedDocument$TSection.decryptString("");
    public static final String DISCUSSION = TSectionedDocument$TSection.decryptString("");
    public static final String RESULTS_AND_DISCUSSION = TSectionedDocument$TSection.decryptString("");
    public static final String AUTHOR = TSectionedDocument$TSection.decryptString("");
    public static final String AUTHORS = TSectionedDocument$TSection.decryptString("");
    public static final String ORGANISATION = TSectionedDocument$TSection.decryptString("");
    public static final String TABLE = TSectionedDocument$TSection.decryptString("");
    public static final String FIGURE = TSectionedDocument$TSection.decryptString("");
    public static final String ABSTRACT = TSectionedDocument$TSection.decryptString("");
    public static final String OPINION = TSectionedDocument$TSection.decryptString("");
    public static final String SUPPORTING_INFORMATION = TSectionedDocument$TSection.decryptString("");
    public static final String ID = TSectionedDocument$TSection.decryptString("");
    public static final String DEFAULT = TSectionedDocument$TSection.decryptString("");
    public static final String HEADING = TSectionedDocument$TSection.decryptString("");
    public static final String KEYWORDS = TSectionedDocument$TSection.decryptString("");
    public static final String DOCUMENT_ID = TSectionedDocument$TSection.decryptString("");
    public static final String DOCUMENT_TITLE = TSectionedDocument$TSection.decryptString("");
    public static final String DOCUMENT_TITLE_ALT = TSectionedDocument$TSection.decryptString("");
    public static final String DOCUMENT_ABSTRACT = TSectionedDocument$TSection.decryptString("");
    public static final String DOCUMENT_ABSTRACT_ALT = TSectionedDocument$TSection.decryptString("");
    public static final String DOCUMENT_KEYWORDS_ALT = TSectionedDocument$TSection.decryptString("");
    public static final String DOCUMENT_AUTHORS = TSectionedDocument$TSection.decryptString("");
    public static final String DOCUMENT_ORGANISATION = TSectionedDocument$TSection.decryptString("");
    public static final String DOCUMENT_TOP_LEVEL = TSectionedDocument$TSection.decryptString("");
    public static final Set<String> TOP_LEVEL_FIELDS = new HashSetPlus<String>(new String[]{
        TSectionedDocument$TSection.decryptString(""), 
        TSectionedDocument$TSection.decryptString(""), 
        TSectionedDocument$TSection.decryptString(""), 
        TSectionedDocument$TSection.decryptString(""), 
        TSectionedDocument$TSection.decryptString(""), 
        TSectionedDocument$TSection.decryptString(""), 
        TSectionedDocument$TSection.decryptString(""), 
        TSectionedDocument$TSection.decryptString(""), 
        TSectionedDocument$TSection.decryptString(""), 
        TSectionedDocument$TSection.decryptString(""), 
        TSectionedDocument$TSection.decryptString("")
    });

    private BasicSectionParts() {
    }
}
