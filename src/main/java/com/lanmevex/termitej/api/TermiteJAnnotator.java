/*
 * Contract for a single annotator of one entity type. Plain text and sectioned documents each
 * yield one hit collection, while File and InputStream input yield a map of collections under
 * string keys. TermiteJAnnotatorArray stores each result under getEntityType and treats the keys
 * of the file and stream maps as data sources.
 */
package com.lanmevex.termitej.api;

import com.lanmevex.termitej.common.document.section.TSectionedDocument;
import com.lanmevex.termitej.common.hit.THitCollection;
import com.lanmevex.termitej.core.TermiteJException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Represents an annotator that can annotate documents.
 */
public interface TermiteJAnnotator {

    public THitCollection    annotateText(String text, Map<String, String> userOptions) throws TermiteJException;

    /**
     * The file and stream forms may also throw IOException, since they read their input.
     */
    public Map<String, THitCollection> annotate(File file, String documentId, Map<String, String> userOptions) throws TermiteJException, IOException;

    public Map<String, THitCollection> annotate(InputStream inputStream, String documentId, Map<String, String> userOptions) throws TermiteJException, IOException;

    public THitCollection    annotate(TSectionedDocument document, Map<String, String> userOptions) throws TermiteJException;

    /**
     * Provides the type of entities this annotator finds
     */
    public String getEntityType();
}
