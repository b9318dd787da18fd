package com.lanmevex.util.io;

import com.lanmevex.common.err.ExceptionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class BasicReportable implements Reportable
{
  private static final long serialVersionUID = 1L;

  private List<String> messages = new ArrayList<String>();

  public BasicReportable()
  {
  }

  public void setThreadsafe(boolean threadsafe)
  {
    // Wrapping keeps the messages already reported. Switching back copies them into a fresh
    // unsynchronised list.
    if (threadsafe)
      messages = Collections.synchronizedList(messages);
    else
    {
      List<String> y = new ArrayList();
      y.addAll(messages);
      messages = y;
    }
  }

  @Override
  public void report(String h)
  {
    messages.add(h);
  }

  @Override
  public void report(Throwable h)
  {     
    report(ExceptionUtils.niceException(h));
  }

  @Override
  public void report(String h, int level)
  {
    // The level is ignored and every message is kept.
    report(h);
  }

  @Override
  public Collection<String> getMessages()
  {
    return this.messages;
  }
}
