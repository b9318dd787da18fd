/*
 * Contract for objects whose named string parameters can be queried and set.
 */
package com.lanmevex.util;

public interface Parameterable {

	public boolean hasParameter(String title);
	
	public String getParameterValue(String title);

	public void setParameterValue(String key, String val);
	
	
}
