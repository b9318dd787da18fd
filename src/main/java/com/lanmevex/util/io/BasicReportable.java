/*
 * Collects each reported message in an in-memory list that getMessages returns. Throwables are
 * first turned into text by ExceptionUtils.niceException, and the level argument is ignored.
 */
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
    // true wraps the current list for synchronized access; false copies the messages back into a
    // plain ArrayList. getMessages returns whichever list is current, not a copy.
    if (threadsafe)
      messages = Collections.synchronizedList(messages);
    else
    {
      List<String> copy = new ArrayList();
      copy.addAll(messages);
      messages = copy;
    }
  }

  @Override
  public void report(String text)
  {
    messages.add(text);
  }

  @Override
  public void report(Throwable error)
  {     
    report(ExceptionUtils.niceException(error));
  }

  @Override
  public void report(String text, int level)
  {
    report(text);
  }

  @Override
  public Collection<String> getMessages()
  {
    return this.messages;
  }
}
