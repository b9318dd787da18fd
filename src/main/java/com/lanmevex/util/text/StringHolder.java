package com.lanmevex.util.text;

/**
 * <p>
 * StringHolder is an unprotected container class holding a single String value.
 * </p>
 * 
 */
public class StringHolder {

    /**
     * value of the StringHolder (encapsulated as a publicly accessible value).
     */
    public String value;

    /**
     * Creates a StringHolder
     */
    public StringHolder() {
        super();
    }

    /**
     * Creates a new StringHolder with value v
     * 
     * @param v value of new StringHolder
     */
    public StringHolder(String v) {
        this.value = v;
    }

}
