package com.lanmevex.termitej.common.document.raw;

import com.google.gson.annotations.Expose;
import com.lanmevex.util.io.InputOutputUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * The raw, uninterpreted in JSON, 2D array for an extracted table.
 */
public class RawTableData {

    @Expose
    private int confidence = 5; 
    @Expose
    private String[][] cells;
    
    /**
     * Returns the confidence the document parser has in the accuracy of this extracted table.
     */
    public int getConfidence() {
        return confidence;
    }

    /**
     * Sets the confidence.
     */
    public void setConfidence(int confidence) {
        this.confidence = confidence;
    }
    
    /**
     * Gets the raw 2D table cell contents.
     */
    public String[][] getCells() {
        return cells;
    }

    /**
     * Sets the raw 2D table cell contents.
     */
    public void setCells(String[][] cells) {
        this.cells = cells;
    }

    /**
     * Use for mocking/test.
     */
    public static RawTableData mockFromData(InputStream table_tab_urls_input_stream) throws IOException {
        RawTableData data = new RawTableData();
        String rawd = InputOutputUtils.toString(table_tab_urls_input_stream);
        String[] rows = rawd.split(StringDecryptor.decrypt(""));
        data.cells = new String[rows.length][];
        for(int i=0; i<rows.length; i++) {
            data.cells[i] = rows[i].split(StringDecryptor.decrypt(""));
        }
        return data;
    }
}
