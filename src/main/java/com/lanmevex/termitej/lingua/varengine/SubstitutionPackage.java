/*
 * Pairs a key with a set of values and rewrites text by replacing any of those values with the
 * key. Calling setValues compiles one pattern that joins all values with a decoded separator
 * between a decoded prefix and suffix. Calling replace then runs that pattern over a lower-cased
 * copy of the input. setValues must run before replace, because the pattern is null until then.
 */
package com.lanmevex.termitej.lingua.varengine;

import com.lanmevex.util.collect.HashSetPlus;
import com.lanmevex.util.text.StringyUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A key together with the set of values that get replaced by it.
 */
@SuppressWarnings("PublicField")
public class SubstitutionPackage {
    
    public String key;
    /**
     * Only stored and reported here; nothing in this class reads it when replacing.
     */
    private boolean defunct = false;
    public Set<String> values;
    private Pattern finder;
    
    public SubstitutionPackage() {
    }
    
    public String getKey() {
        return key;
    }
    
    public void setKey(String s) {
        key = s;
    }
    
    public boolean isDefunct() {
        return defunct;
    }
    
    public void setDefunct(boolean defunct) {
        this.defunct = defunct;
    }
    
    public Set<String> getValues() {
        return values;
    }
    
    public void setValues(String[] ss) {
        // Wraps the array in a set, so duplicate values collapse before the pattern is built.
        setValues(new HashSetPlus<>(ss));
    }
    
    public void setValues(Set<String> values) {
        this.values = values;
        // The pattern is rebuilt on every call, so it always reflects the current values; the
        // values go into the regex as they are, without escaping.
        finder = Pattern.compile(VariationEngineStrings.decrypt("")
                + StringyUtils.join(values, VariationEngineStrings.decrypt(""))
                + VariationEngineStrings.decrypt(""));
    }
    
    
    public String replace(String s) {
        
        String s2 = StringyUtils.toLowerCase(s);
        // Matching runs on the lower-cased copy, so the returned text is lower-case and never the
        // caller's original casing.
        Matcher m = finder.matcher(s2);
        
        if (m.find())
            return StringyUtils.cleanWhitespace(m.replaceAll(VariationEngineStrings.decrypt("") + key
                    + VariationEngineStrings.decrypt("")));
        // A null result, not the unchanged input, tells the caller that no value was present.
        return null;
        
    }
    
    public void addAll(SubstitutionPackage p) {
        
        // Merges into a fresh set, so neither this package's old set nor p's set is modified; both
        // must be non-null.
        Set<String> actual = new HashSet<>(values);
        actual.addAll (p.values);
        setValues(actual);
    }
}
