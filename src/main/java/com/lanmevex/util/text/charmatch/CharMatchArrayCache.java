package com.lanmevex.util.text.charmatch;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>
 * caches CharMatchArrays so you can construct CMA explicitly but benefit from
 * cacheing behavor...
 * </p>
 * 
 */
public class CharMatchArrayCache {

    private Map<String, CharMatchArray> cache = new ConcurrentHashMap<String, CharMatchArray>();

    public CharMatchArray get(String chars) {
        if (cache.containsKey(chars)) {
            return cache.get(chars);
        }
        CharMatchArray m = new CharMatchArray(chars);
        cache.put(chars, m);
        return m;
    }

}
