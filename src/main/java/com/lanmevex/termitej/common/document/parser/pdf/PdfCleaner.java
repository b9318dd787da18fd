package com.lanmevex.termitej.common.document.parser.pdf;

import java.util.Map;

/**
 * Cleans PDF files.
 */
public interface PdfCleaner {
      
    /**
     * Returns the unique key for this PDF cleaner.
     */
    public String getKey();
    
    /**
     * Invokes the PDF cleaner on the given file path with the given configuration.
     */
    public String cleanPdf(String pdfFilePath, Map<String, String> configs);

}
