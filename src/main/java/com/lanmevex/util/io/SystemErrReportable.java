/*
 * Prints every message to standard error prefixed with {INFO}, whatever level is passed, and keeps
 * nothing, so getMessages returns a new empty list on each call.
 */
package com.lanmevex.util.io;

import java.util.ArrayList;
import java.util.Collection;

public class SystemErrReportable implements Reportable
{
  private static final long serialVersionUID = 1L;
  
  public SystemErrReportable()
  {
  }

  @Override
  public void report(String text)
  {
    System.err.println("{INFO} " + text);
  }

  @Override
  public void report(Throwable error)
  {
    System.err.println("{INFO} " + error);
  }

  @Override
  public void report(String text, int level)
  {
    System.err.println("{INFO} " + text);
  }

  @Override
  public Collection<String> getMessages()
  {
    return new ArrayList();
  }
}
