/*
 * Concrete annotation that adds a list of TEXHit matches, which starts empty and is exported by
 * Gson through @Expose.
 */
package com.lanmevex.termitej.texpress;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class TEXAnnotationBean extends TEXAnnotationBase{

	private static final long serialVersionUID = 1L;
	
	@Expose	private List<TEXHit> matches = new ArrayList<TEXHit>();
}
