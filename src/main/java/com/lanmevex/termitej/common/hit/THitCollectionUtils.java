/*
 * Removes rejected hits from a THitCollection in place.
 */
package com.lanmevex.termitej.common.hit;

public class THitCollectionUtils {
    
    /**
     * Kept hits are first copied into a temporary collection, keeping their order.
     */
    public static void removeRejectedTHitCollection(THitCollection hitCollection) {
        
        THitCollection filteredHits = null;
        boolean found = false;
        
        for (THit hit : hitCollection) {
            
            if (hit.isRejected() == false) {
                if (filteredHits == null) {
                        filteredHits = new THitCollection();
                }
                filteredHits.add(hit);
            } else {
                found = true;
            }
        }
        
        // The list is rewritten only when some hit was rejected, so a list with no rejected hits
        // is left as it is. If every hit was rejected, filteredHits stays null and the list ends
        // up empty.
        if (found) {
            // clear list and add filtered hits
            hitCollection.clear();
            if(filteredHits!=null)
            {
                hitCollection.addAll(filteredHits);
            }
        }
    }

}
