/*
 * Pairs a get and a post operation; get stays null, and so is left out of the output, until it is
 * set.
 */
package com.lanmevex.util.swagger;

import com.google.gson.annotations.Expose;

public class Path
{
    @Expose
    public PathSub get=null;
    
    @Expose
    public PathSub post = new PathSub();    
}
