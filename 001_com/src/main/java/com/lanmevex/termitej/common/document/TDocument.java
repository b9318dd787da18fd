package com.lanmevex.termitej.common.document;

/**
 * A document to be analyzed, via a TermiteJ annotator.
 */
public interface TDocument {
}
