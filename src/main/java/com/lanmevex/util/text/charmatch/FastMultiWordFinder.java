/*
 * Groups words by their first two characters, lowercased when matching is case-insensitive, and
 * records the shortest kept length. The constructor sets case sensitivity before adding words
 * because addWord reads it to build keys; changing it later leaves existing keys unchanged.
 */
package com.lanmevex.util.text.charmatch;

import com.lanmevex.util.collect.AutoSetHashMap;
import com.lanmevex.util.text.StringyUtils;

public class FastMultiWordFinder {
    private boolean caseSensitive;

    private AutoSetHashMap<String, String> wordsByPrefix = new AutoSetHashMap<String, String>();

    private int shortest = 0;

    public FastMultiWordFinder(Iterable<String> words, boolean caseSensitive) {
        super();
        setCaseSensitive(caseSensitive);

        for (String w : words) {
            addWord(w);
        }

    }

    public boolean addWord(String w) {
        if (StringyUtils.isEmptyString(w)) {
            return false;
        }
        w = w.trim();

        // Trimmed words under two characters are refused, since the key needs two.
        if (w.length() < 2) {
            return false;
        }

        if ((shortest == 0) || (w.length() < shortest)) {
            shortest = w.length();
        }

        // Example: "  Cat " trims to "Cat", keyed "ca" when case-insensitive.
        String key = w.substring(0, 2);
        if (!caseSensitive) {
            key = key.toLowerCase();
        }
        wordsByPrefix.putAuto(key, w);

        return true;
    }

    /**
     * @return the caseSensitive
     */
    public boolean isCaseSensitive() {
        return caseSensitive;
    }

    /**
     * @param caseSensitive the caseSensitive to set
     */
    public void setCaseSensitive(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }

}
