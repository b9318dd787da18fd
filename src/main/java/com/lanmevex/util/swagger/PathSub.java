/*
 * Holds one HTTP operation's parameters, its responses in insertion order, a summary and a
 * description. addParameter appends a Parameter, and lastParameter returns that newest entry so
 * the caller can change it further.
 */
package com.lanmevex.util.swagger;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PathSub
{
    @Expose
    public List<Parameter> parameters = new ArrayList<>();
    
    @Expose
    public Map<String,Response>responses = new LinkedHashMap<>();

    @Expose
    public String summary;

    @Expose
    public String description;
    
    public void addParameter (String name, String info)
    {
        parameters.add(new Parameter (name, info));
    }
    
    /**
     * Throws IndexOutOfBoundsException when no parameter has been added yet.
     */
    public Parameter lastParameter()
    {
        return parameters.get(parameters.size()-1);
    }
    
}
