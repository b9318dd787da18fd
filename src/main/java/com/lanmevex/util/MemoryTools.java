/*
 * Reports JVM heap figures from Runtime in whole mebibytes, keyed by name, and derives the free
 * RAM total from those figures.
 */
package com.lanmevex.util;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

  public class MemoryTools {
	
	public static Map<String, Long> getMemorySummary()  {
		Runtime rt = Runtime.getRuntime();
		NumberFormat nf = NumberFormat.getInstance();
		// max allowable
		long max =  rt.maxMemory();
		// assigned to the JVM
		long total = rt.totalMemory();
		// that has not been filled yet
		long free = rt.freeMemory();
		
		Map<String, Long> out = new HashMap<String, Long>();
		out.put("free_memory", free / (1024 * 1024));
		out.put("allocated_memory", total / (1024 * 1024));
		out.put("max_memory", max / (1024 * 1024));
		// Free space inside the allocated heap plus heap not yet allocated; for example max 1024,
		// total 256 and free 100 MiB give 868.
		out.put("total_free_memory", (free + (max - total)) / (1024 * 1024) );
		
		return out;
		
	}
    
    public static void main(String[] args) {
			
			System.out.println( Long.MAX_VALUE );

			
	}
    
    public static int getFreeRamMB() {
    	Map<String, Long> mem = getMemorySummary();
    	// Narrows the MiB figure to int.
    	int rv = mem.get("total_free_memory").intValue();
    	return rv;
    }

    

}
