package com.lanmevex.util.io;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by last-modified timestamp: earliest first, or latest first when desc is set.
 */
public class FileTimestampComparator implements Comparator<File>
{
  private boolean desc;

  public FileTimestampComparator(boolean desc)
  {
    this.desc = desc;
  }

  @Override
  public int compare(File o1, File o2)
  {
    long diff;
    if (!desc)
      diff = o1.lastModified() - o2.lastModified();
    else
      diff = o2.lastModified() - o1.lastModified();
    // Only the sign of the long difference is used, so no int cast can wrap. Missing files report
    // 0 and sort as oldest.
    if (diff < 0)
      return -1;
    if (diff > 0)
      return 1;
    return 0;
  }
}
