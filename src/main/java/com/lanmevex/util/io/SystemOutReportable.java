/*
 * Prints every message to standard output prefixed with {INFO}, whatever level is passed, and
 * keeps nothing, so getMessages returns a new empty list on each call.
 */
package com.lanmevex.util.io;

import java.util.ArrayList;
import java.util.Collection;

public class SystemOutReportable implements Reportable
{
  private static final long serialVersionUID = 1L;

  public SystemOutReportable()
  {
  }

  @Override
  public void report(String text)
  {
    System.out.println("{INFO} " + text);
  }

  @Override
  public void report(Throwable error)
  {
    System.out.println("{INFO} " + error);
    
  }

  @Override
  public void report(String text, int level)
  {
    System.out.println("{INFO} " + text);
  }

  @Override
  public Collection<String> getMessages()
  {
    return new ArrayList();
  }
}
