/*
 * Records where one sentence-level span sits within a sectioned document. It holds sentence and
 * section indices, start and end offsets measured against both the whole document and the section,
 * the section header text length, a flag for whether the span lies in the header, and an optional
 * snippet. The instance toString renders one detail on a single line. The static toString joins
 * many details into a block of text.
 */
package com.lanmevex.termitej.common.document.section;

import java.io.Serializable;
import java.util.Collection;

public class TSectionTextDetail implements Serializable {
    private static final long serialVersionUID = 1L;
    private int sentence;
    private int section;
    private int startWrtDoc;
    private int endWrtDoc;
    private int startWrtSection;
    private int endWrtSection;
    /**
     * The setters store any int or flag as given. Nothing here checks that start is at most end,
     * or that section offsets fit inside document offsets.
     */
    private int sectionHeaderTextLength;
    private boolean inHeader;
    private String snippet;

    /**
     * Each entry is followed by '\n', including the last one. An empty collection yields "", and a
     * null collection throws NullPointerException at the for-each.
     */
    public static String toString(Collection<TSectionTextDetail> details) {
        StringBuilder sb = new StringBuilder();
        for (TSectionTextDetail detail : details) {
            sb.append(detail.toString());
            sb.append('\n');
        }

        return sb.toString();
    }

    public int getSentence() {
        return this.sentence;
    }

    public void setSentence(int sentence) {
        this.sentence = sentence;
    }

    public int getSection() {
        return this.section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public int getStartWrtDoc() {
        return this.startWrtDoc;
    }

    public void setStartWrtDoc(int startWrtDoc) {
        this.startWrtDoc = startWrtDoc;
    }

    public int getEndWrtDoc() {
        return this.endWrtDoc;
    }

    public void setEndWrtDoc(int endWrtDoc) {
        this.endWrtDoc = endWrtDoc;
    }

    public int getStartWrtSection() {
        return this.startWrtSection;
    }

    public void setStartWrtSection(int startWrtSection) {
        this.startWrtSection = startWrtSection;
    }

    public int getEndWrtSection() {
        return this.endWrtSection;
    }

    public void setEndWrtSection(int endWrtSection) {
        this.endWrtSection = endWrtSection;
    }

    public boolean isInHeader() {
        return this.inHeader;
    }

    public void setInHeader(boolean inHeader) {
        this.inHeader = inHeader;
    }

    public String getSnippet() {
        return this.snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public int getSectionHeaderTextLength() {
        return this.sectionHeaderTextLength;
    }

    public void setSectionHeaderTextLength(int headerTextLength) {
        this.sectionHeaderTextLength = headerTextLength;
    }

    @Override
    public String toString() {
        // Appends each field in a fixed order: sentence, section, document offsets, section
        // offsets, header length, inHeader, then snippet. Each field is preceded by label text
        // from decryptString, and most fields get two label strings.
        StringBuffer sb = new StringBuffer();
        sb.append(StringDecryptor.decryptString("")).append(this.sentence);
        sb.append(StringDecryptor.decryptString("")).append(StringDecryptor.decryptString("")).append(this.section);
        sb.append(StringDecryptor.decryptString("")).append(StringDecryptor.decryptString("")).append(this.startWrtDoc);
        sb.append(StringDecryptor.decryptString("")).append(StringDecryptor.decryptString("")).append(this.endWrtDoc);
        sb.append(StringDecryptor.decryptString("")).append(StringDecryptor.decryptString("")).append(this.startWrtSection);
        sb.append(StringDecryptor.decryptString("")).append(StringDecryptor.decryptString("")).append(this.endWrtSection);
        sb.append(StringDecryptor.decryptString("")).append(StringDecryptor.decryptString("")).append(this.sectionHeaderTextLength);
        sb.append(StringDecryptor.decryptString("")).append(StringDecryptor.decryptString("")).append(this.inHeader);
        // The snippet and its prefix are added only when the snippet is non-null. A null snippet
        // contributes nothing after its label, so the text "null" never appears for it.
        sb.append(StringDecryptor.decryptString("")).append(this.snippet != null ? StringDecryptor.decryptString("") + this.snippet : "");
        return sb.toString();
    }
}
