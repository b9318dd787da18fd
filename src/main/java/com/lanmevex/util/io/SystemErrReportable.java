package com.lanmevex.util.io;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Every message is tagged {INFO} whatever its level. Nothing is stored, so getMessages always
 * returns a new empty list.
 */
public class SystemErrReportable implements Reportable
{
  private static final long serialVersionUID = 1L;
  
  public SystemErrReportable()
  {
  }

  @Override
  public void report(String h)
  {
    System.err.println("{INFO} " + h);
  }

  @Override
  public void report(Throwable h)
  {
    System.err.println("{INFO} " + h);
  }

  @Override
  public void report(String h, int level)
  {
    System.err.println("{INFO} " + h);
  }

  @Override
  public Collection<String> getMessages()
  {
    return new ArrayList();
  }
}
