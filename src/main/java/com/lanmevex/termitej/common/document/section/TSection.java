/*
 * Serializable holder for one section of a document. It stores header and body text, a numeric
 * section type, the sentence index where the section starts, a part name and a free-form attribute
 * map. A Gson instance built with excludeFieldsWithoutExposeAnnotation reads and writes only the
 * @Expose fields. Such JSON leaves out sectionNumber, hasPartNames and hasHeaders, although Java
 * serialization still keeps them.
 */
package com.lanmevex.termitej.common.document.section;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TSection
    implements Serializable
{
    private static final long serialVersionUID = 1L;
    protected int sectionNumber;

    @Expose
    protected String body = "";

    public Map<String, Object> getAttributes() {
        return this.attributes;
    }

    public void setAttributes(Map<String, Object> attributes) {
        this.attributes = attributes;
    }

    public String getBody()
    {
        return this.body;
    }

    /**
     * Returns the body unchanged, exactly as getBody does.
     */
    public String getBodyBeautiful() {
        return this.body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Expose
    protected String header = "";

    public String getHeader()
    {
        return this.header;
    }

    @Expose
    protected int sectionType = 0;

    public int getSectionType() {
        return this.sectionType;
    }

    public void setSectionType(int sectionType) { this.sectionType = sectionType; }

    @Expose
    protected int sectionSentenceStart;

    public int getSectionSentenceStart()
    {
        return this.sectionSentenceStart;
    }

    public void setSectionSentenceStart(int sectionSentenceStart) { this.sectionSentenceStart = sectionSentenceStart; }

    protected boolean hasPartNames = true;

    @Expose
    protected String partName = StringDecryptor.decryptString("");

    public String getPartName() {
        return this.partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    @Expose
    protected Map<String, Object> attributes = new HashMap();

    protected boolean hasHeaders = true;

    public void setHeader(String header)
    {
        this.header = header;
    }
}
