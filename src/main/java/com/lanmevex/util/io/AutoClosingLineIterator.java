/*
 * Wraps a line iterator together with the stream it reads from, and closes that stream, swallowing
 * any error, the first time hasNext finds no more lines.
 */
package com.lanmevex.util.io;

import java.io.InputStream;
import java.util.Iterator;

public class AutoClosingLineIterator implements Iterator<String>
{

  private InputStream stream;
  private Iterator<String> lines;

  public AutoClosingLineIterator(InputStream stream, Iterator<String> lines)
  {
    this.stream = stream;
    this.lines = lines;
  }

  @Override
  public boolean hasNext()
  {
    boolean more = lines.hasNext();
    if (!more && stream != null)
    {
      try
      {
        AutoClosingLineIterator.closeVeryQuietly(stream);
      }
      finally
      {
        // Nulling the field makes later hasNext calls skip the close, even if closing failed.
        stream = null;
      }
    }
    return more;
  }

  @Override
  public String next()
  {
    return lines.next();
  }

  public static void closeVeryQuietly(InputStream stream)
  {
    try
    {
      stream.close();
    }
    catch (Throwable ignored)
    {
    }
  }
}
