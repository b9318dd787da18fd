package com.lanmevex.termitej.api.sys;

import com.lanmevex.termitej.api.TermiteJAnnotator;
import com.lanmevex.termitej.common.document.section.TSectionedDocument;
import com.lanmevex.termitej.config.ConfigurationException;
import com.lanmevex.util.io.ufc.TermiteJUsedFileCleaner;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public interface TermiteJApiProvider {
	
	TermiteJAnnotator provide(String entityType) throws IOException, ConfigurationException;
	
	void setAnnotatorCaching(boolean enableCaching);
	
	boolean isAnnotatorCaching();
	
	/**
	 * Parses content stream into TDocuments.
	 * @param inputStream the document stream to parse
	 * @param documentIdSeed seed for document IDs
	 * @param userOptions TermiteJ request options
	 * @return TDocument list
	 * @throws IOException if parsing stream fails
	 */
	List<TSectionedDocument> parseDocument(InputStream inputStream,	String documentIdSeed,
			Map<String, String> userOptions) throws IOException;
	
	/**
	 * Registers a cleaner for used temp files.
	 * @param cleaner external TUsedFileCleaner to plug in.
	 */
	void registerUsedFileCleaner(TermiteJUsedFileCleaner cleaner);
	
	/**
	 * Forces cleaning of used files.
	 */
	void cleanUsedFilesSynchronously();

	void setGlobalProperty(String propertyName, String propertyValue);
}
