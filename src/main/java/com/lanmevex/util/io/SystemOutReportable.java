package com.lanmevex.util.io;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Every message is tagged {INFO} whatever its level. Nothing is stored, so getMessages always
 * returns a new empty list.
 */
public class SystemOutReportable implements Reportable
{
  private static final long serialVersionUID = 1L;

  public SystemOutReportable()
  {
  }

  @Override
  public void report(String h)
  {
    System.out.println("{INFO} " + h);
  }

  @Override
  public void report(Throwable h)
  {
    System.out.println("{INFO} " + h);
    
  }

  @Override
  public void report(String h, int level)
  {
    System.out.println("{INFO} " + h);
  }

  @Override
  public Collection<String> getMessages()
  {
    return new ArrayList();
  }
}
