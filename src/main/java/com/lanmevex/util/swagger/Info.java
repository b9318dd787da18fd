/*
 * Holds the title, version and description that are written as the document's info block.
 */
package com.lanmevex.util.swagger;

import com.google.gson.annotations.Expose;

public class Info
{
    @Expose
    public String version;
    
    @Expose
    public String title;

    @Expose
    public String description;

}
