/*
 * Returns a new list of the given files sorted by last-modified time, oldest first, or newest
 * first when desc is true, leaving the input collection unchanged.
 */
package com.lanmevex.util.io;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Don't let anyone instantiate this class.
 */
public class FileTools
{  
  private FileTools() {}
  
  public static List<File> sortByTimestamp(Collection<File> files, boolean desc)
  {
    List<File> sorted = new ArrayList<File>(files);
    FileTimestampComparator comparator = new FileTimestampComparator(desc);
    
    sorted.sort(comparator);
    return sorted;
  }
}
