/*
 * Carries the description written for one entry of an operation's responses map.
 */
package com.lanmevex.util.swagger;

import com.google.gson.annotations.Expose;

public class Response
{
    @Expose
    public String description;
    
}
