package com.lanmevex.termitej.texpress;

import java.util.ArrayList;

/**
 * Container for a list of annotation beans
 */
@SuppressWarnings("serial")
public class TEXAnnotationGroupBean extends ArrayList<TEXAnnotationBean>{

  private static final long serialVersionUID = 1L;
  
}
