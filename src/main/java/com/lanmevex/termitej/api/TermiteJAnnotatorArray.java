/*
 * Holds annotators fetched by name from TermiteJAPI, at most one per entity type, and passes each
 * annotate call to all of them. Results are keyed by entity type. For file and stream input, each
 * annotator's per-data-source maps are flipped into data source, then entity type. When the
 * subsume runtime option is set, each group of collections goes to HitCollectionCrossSubsumer for
 * consolidation. The list is guarded by synchronizing on itself, and every annotate call works on
 * a snapshot, so entities added during a run affect only later calls.
 */
package com.lanmevex.termitej.api;

import com.lanmevex.termitej.common.document.TDocument;
import com.lanmevex.termitej.common.document.section.TSectionedDocument;
import com.lanmevex.termitej.common.hit.THitCollection;
import com.lanmevex.termitej.common.hit.subsume.HitCollectionCrossSubsumer;
import com.lanmevex.termitej.config.ConfigurationException;
import com.lanmevex.termitej.config.TermiteJRuntimeOptions;
import com.lanmevex.termitej.core.TermiteJException;
import com.lanmevex.util.collect.Options;
import com.lanmevex.util.io.DiskBufferedStringBuilder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TermiteJAnnotatorArray {

    /**
     * Guarded by its own monitor; addEntity keeps at most one entry per getEntityType value.
     */
    private List<TermiteJAnnotator> entities = new ArrayList<TermiteJAnnotator>();
    
    /**
     * Copies the list under the lock, so callers can iterate without holding it and without seeing
     * later changes.
     */
    public List<TermiteJAnnotator> getAsList() {
    	List<TermiteJAnnotator> toreturn = new ArrayList<TermiteJAnnotator>();
    	synchronized (entities) {
    		toreturn.addAll(entities);
    	}
    	return toreturn;
    }
    // Constructor
    public TermiteJAnnotatorArray(String... entityTypes) throws IOException, ConfigurationException {
        addEntities(entityTypes);
    }
    
    /** Adds all the entities in the array to the annotator. */
    public void addEntities(String[] toAdd) throws IOException, ConfigurationException {
    	for (String toAddStr : toAdd) {
    		addEntity(toAddStr);
    	}
    }

    /** Adds an entity to the annotator, or replaces an existing entity. */
    public void addEntity(String toAdd) throws IOException, ConfigurationException {
    	// Null names are ignored rather than rejected, as are names for which TermiteJAPI returns
    	// no annotator.
    	if (toAdd == null) {
    		return;
    	} 
    	TermiteJAnnotator toAddAnnotator = 
    			TermiteJAPI.getAnnotator(toAdd.toUpperCase().trim());
    	if (toAddAnnotator == null) {
    		return;
    	}
    	// Search and replace share one lock, so two threads adding the same type cannot both end
    	// up in the list. The match uses the new annotator's getEntityType, not the name passed
    	// in, and a replaced type moves to the end of the list.
    	synchronized (entities) {
        	TermiteJAnnotator toRemove = null;
        	for (TermiteJAnnotator entity : entities) {
        		if (toAddAnnotator != null && entity.getEntityType().equals(toAddAnnotator.getEntityType())) {
        			toRemove = entity;
        			break;
        		}
        	}
        	if (toRemove != null) {
        		entities.remove(toRemove);
        	}
        	entities.add(toAddAnnotator);
    	}
    }

    public Map<String, THitCollection> annotateText(String text, Map<String, String> userOptions) 
    		throws TermiteJException {
    	
    	Map<String, THitCollection> toReturn = new HashMap<String, THitCollection>();
    	
    	// Every annotator gets the same text and options; an exception from any one aborts the
    	// call with no partial result.
    	for (TermiteJAnnotator toAnnotate : getAsList()) {
    		toReturn.put(toAnnotate.getEntityType(), toAnnotate.annotateText(text, userOptions));
    	}
    	
    	if (Options.yes(userOptions, TermiteJRuntimeOptions.subsume)) {
    		// Raw text has no source document, so the subsumer gets null.
    		subsume(toReturn, null);
    	}
    	
    	return toReturn;
    }
    
    /**
     * Consolidates the given per-entity-type collections through the shared subsumer instance;
     * sourceDocument may be null.
     */
    public static void subsume(Map<String, THitCollection> source, TDocument sourceDocument) {
    	HitCollectionCrossSubsumer.getInstance().consolidate(source, sourceDocument);
    }
    
    public Map<String, Map<String, THitCollection>> annotate(File file, String documentId, Map<String, String> userOptions)
            throws TermiteJException, IOException {
    	Map<String, Map<String, THitCollection>> fromEachEntity = 
    			new HashMap<String, Map<String,THitCollection>>();
    	// Each annotator reads the file on its own.
    	for (TermiteJAnnotator entity : getAsList()) {
    		fromEachEntity.put(entity.getEntityType(), entity.annotate(file, documentId, userOptions));
    	}
    	return flipIt(fromEachEntity, userOptions);
    }

    public Map<String, Map<String, THitCollection>> annotate(InputStream inputStream, String documentId, Map<String, String> userOptions)
            throws TermiteJException, IOException {
        // The caller's stream is handed to a DiskBufferedStringBuilder and closed before the loop.
        // Each annotator then gets a fresh getResult value instead of the original stream, which a
        // first reader could otherwise use up.
        DiskBufferedStringBuilder stringBuilder = new DiskBufferedStringBuilder(inputStream);
        stringBuilder.close();
    	Map<String, Map<String, THitCollection>> fromEachEntity = 
    			new HashMap<String, Map<String,THitCollection>>();
    	for (TermiteJAnnotator entity : getAsList()) {
    		fromEachEntity.put(entity.getEntityType(), 
    				entity.annotate(stringBuilder.getResult(), documentId, userOptions));
    	}
    	return flipIt(fromEachEntity, userOptions);
    }
    
    /**
     * Flips a map of entity type to data source to hits into a map of data source to entity type to hits.
     * @return the flipped structure
     */
    private Map<String, Map<String, THitCollection>> flipIt(
        Map<String, Map<String, THitCollection>> fromEachEntity, Map<String, String> userOptions) {
    	// Example: {GENE: {pubmed: g1}, DRUG: {pubmed: d1, patents: null}} becomes {pubmed: {GENE:
    	// g1, DRUG: d1}, patents: {}}.
    	Map<String, Map<String, THitCollection>> toReturn = new HashMap<String, Map<String,THitCollection>>();
    	 for (String entityType : fromEachEntity.keySet()) {
    		 for (String dataSource : fromEachEntity.get(entityType).keySet()) {
    			 if (!toReturn.containsKey(dataSource)) {
    				 toReturn.put(dataSource, new HashMap<String, THitCollection>());
    			 }
    			 THitCollection dataSourceCollections = fromEachEntity.get(entityType).get(dataSource);
    			 // A null collection is left out, but its data source still gets an entry whose
    			 // map may stay empty.
    			 if (dataSourceCollections != null) {    			 
    				 toReturn.get(dataSource).put(entityType,  dataSourceCollections);
    			 }
    		 }
    	 }
    	 // Subsumption runs once per data source, so hits are consolidated only across entity
    	 // types found in the same source.
    	 if (Options.yes(userOptions, TermiteJRuntimeOptions.subsume)) {
    		 for (String source : toReturn.keySet()) {
    			 subsume(toReturn.get(source), null);
    		 }
    	 }
    	 return toReturn;
    }
       
    public Map<String, THitCollection> annotate(TSectionedDocument document, Map<String, String> userOptions)
            throws TermiteJException {
    	Map<String, THitCollection> toReturn = new HashMap<String, THitCollection>();
    	// The sectioned document is passed to each annotator and then to the subsumer, unlike the
    	// text, file and stream paths, which pass null.
    	for (TermiteJAnnotator entity : getAsList()) {
        	toReturn.put(entity.getEntityType(), 
        			entity.annotate(document, userOptions));
    	}
    	 if (Options.yes(userOptions, TermiteJRuntimeOptions.subsume)) {
             subsume(toReturn, document);
           }
    	return toReturn;
    }
}
