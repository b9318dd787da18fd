/*
 * Names a tag and its description for the document's tags list.
 */
package com.lanmevex.util.swagger;

import com.google.gson.annotations.Expose;

public class Tag
{
    @Expose
    public String name;

    @Expose
    public String description;

}
