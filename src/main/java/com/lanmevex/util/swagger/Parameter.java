/*
 * Describes one operation parameter, which defaults to a form-data string; Swagger's naming
 * strategy writes _default and _enum as default and enum.
 */
package com.lanmevex.util.swagger;

import com.google.gson.annotations.Expose;

public class Parameter
{
    @Expose
    public String name;

    @Expose
    public String in="formData";

    @Expose
    public String type="string";
    
    @Expose
    public String description;
    
    @Expose
    public String _default;
    
    @Expose
    public String[] _enum;

    public Parameter (String name, String description)
    {
        this.name = name;
        this.description = description;
    }
}
