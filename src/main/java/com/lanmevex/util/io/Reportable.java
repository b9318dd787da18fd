/*
 * Sink for text messages and errors. The level constants rise from 10 to 70 in steps of 10, though
 * BasicReportable, SystemErrReportable and SystemOutReportable all ignore the level argument.
 */
package com.lanmevex.util.io;

import java.io.Serializable;
import java.util.Collection;

/**
 * be able to report msg strings
 */
public interface Reportable extends Serializable
{
  public int LEVEL_TRACE = 10;
  public int LEVEL_DEBUG = 20;
  public int LEVEL_INFO = 30;
  public int LEVEL_MASTER = 40;
  public int LEVEL_WARN = 50;
  public int LEVEL_ERROR = 60;
  public int LEVEL_FATAL = 70;

  public void report(String text);

  public void report(Throwable error);

  public void report(String text, int level);

  public Collection<String> getMessages();
}
