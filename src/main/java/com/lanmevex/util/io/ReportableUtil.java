package com.lanmevex.util.io;

import java.util.Date;

public class ReportableUtil
{

  /**
   * A null reporter is allowed, and the message is then dropped.
   */
  public static void report(Reportable r, String msg)
  {
    if (r != null)
    {
      r.report(msg);
    }
  }
    
  /**
   * Reports the string to the tracker, if there is one, optionally stamped with the current date
   *
   * @param tracker
   * @param string
   */
  public static void report(Reportable tracker, String string, boolean dateStamp)
  {
    if (tracker == null)
    {
      return;
    }
    if (dateStamp)
    {
      // The stamp uses Date.toString, which follows the default time zone.
      tracker.report(string + " [" + new Date() + "]");
    }
    else
    {
      tracker.report(string);
    }
  }
  
}
