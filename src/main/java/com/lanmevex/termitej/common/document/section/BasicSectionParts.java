/*
 * Defines a fixed vocabulary of String constants naming document parts, plus a set of top-level
 * field names. The parts include title, abstract, authors and sections such as results or
 * discussion. Each value is computed once, during class initialization, from a call to
 * StringDecryptor.decryptString. The text a constant holds is therefore whatever that call
 * returns. The class has only public static final members and a private constructor, so it is
 * purely a holder of names.
 */
package com.lanmevex.termitej.common.document.section;

import com.lanmevex.util.collect.HashSetPlus;

import java.util.Set;

/**
 * Declared final, and the constructor at the bottom is private, so the class can be neither
 * subclassed nor instantiated.
 */
public final class BasicSectionParts {
    /**
     * These initializers run in textual order when the class is first loaded. If any decryptString
     * call throws, class initialization fails, and every later use of BasicSectionParts fails as
     * well (ExceptionInInitializerError, then NoClassDefFoundError).
     */
    public static final String DOCUMENT_KEYWORDS = StringDecryptor.decryptString("");
    public static final String TITLE = StringDecryptor.decryptString("");
    public static final String SUMMARY = StringDecryptor.decryptString("");
    public static final String INTRODUCTION = StringDecryptor.decryptString("");
    public static final String MATERIALS_AND_METHODS = StringDecryptor.decryptString("");
    public static final String RESULTS = StringDecryptor.decryptString("");
    public static final String CONCLUSION = StringDecryptor.decryptString("");
    public static final String RESULTS_AND_CONCLUSION = StringDecryptor.decryptString("");
    public static final String GENERAL = StringDecryptor.decryptString("");
    public static final String CLAIMS = StringDecryptor.decryptString("");
    public static final String DESCRIPTION = StringDecryptor.decryptString("");
    public static final String QUESTIONS = StringDecryptor.decryptString("");
    public static final String ACKNOWLEDGEMENT = StringDecryptor.decryptString("");
    public static final String BODY = StringDecryptor.decryptString("");
    public static final String OUTLOOK = StringDecryptor.decryptString("");
    public static final String DISCUSSION = StringDecryptor.decryptString("");
    public static final String RESULTS_AND_DISCUSSION = StringDecryptor.decryptString("");
    public static final String AUTHOR = StringDecryptor.decryptString("");
    public static final String AUTHORS = StringDecryptor.decryptString("");
    public static final String ORGANISATION = StringDecryptor.decryptString("");
    public static final String TABLE = StringDecryptor.decryptString("");
    public static final String FIGURE = StringDecryptor.decryptString("");
    public static final String ABSTRACT = StringDecryptor.decryptString("");
    public static final String OPINION = StringDecryptor.decryptString("");
    public static final String SUPPORTING_INFORMATION = StringDecryptor.decryptString("");
    public static final String ID = StringDecryptor.decryptString("");
    public static final String DEFAULT = StringDecryptor.decryptString("");
    public static final String HEADING = StringDecryptor.decryptString("");
    public static final String KEYWORDS = StringDecryptor.decryptString("");
    public static final String DOCUMENT_ID = StringDecryptor.decryptString("");
    public static final String DOCUMENT_TITLE = StringDecryptor.decryptString("");
    /**
     * The _ALT names are separate constants from DOCUMENT_TITLE, DOCUMENT_ABSTRACT and
     * DOCUMENT_KEYWORDS, and nothing in this class links a primary name to its alternate.
     */
    public static final String DOCUMENT_TITLE_ALT = StringDecryptor.decryptString("");
    public static final String DOCUMENT_ABSTRACT = StringDecryptor.decryptString("");
    public static final String DOCUMENT_ABSTRACT_ALT = StringDecryptor.decryptString("");
    public static final String DOCUMENT_KEYWORDS_ALT = StringDecryptor.decryptString("");
    public static final String DOCUMENT_AUTHORS = StringDecryptor.decryptString("");
    public static final String DOCUMENT_ORGANISATION = StringDecryptor.decryptString("");
    public static final String DOCUMENT_TOP_LEVEL = StringDecryptor.decryptString("");
    /**
     * The set is filled from eleven separate decryptString calls, not from the constants above.
     * Changing a constant therefore leaves the set's membership as it was. Because it is a Set,
     * any two calls that yield the same string count as one entry.
     */
    public static final Set<String> TOP_LEVEL_FIELDS = new HashSetPlus<String>(new String[]{
        StringDecryptor.decryptString(""), 
        StringDecryptor.decryptString(""), 
        StringDecryptor.decryptString(""), 
        StringDecryptor.decryptString(""), 
        StringDecryptor.decryptString(""), 
        StringDecryptor.decryptString(""), 
        StringDecryptor.decryptString(""), 
        StringDecryptor.decryptString(""), 
        StringDecryptor.decryptString(""), 
        StringDecryptor.decryptString(""), 
        StringDecryptor.decryptString("")
    });

    /**
     * The private constructor keeps the class a namespace for its constants.
     */
    private BasicSectionParts() {
    }
}
