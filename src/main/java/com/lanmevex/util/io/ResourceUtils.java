package com.lanmevex.util.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.pmw.tinylog.Logger;

public class ResourceUtils
{

  private ResourceUtils()
  {
  }

  /**
   * Returns null both when the resource is missing and when reading fails. The failure is only
   * logged at debug level.
   */
  public static String getResourceStringQuietly(Class sc, String res)
  {
    try
    {
      return getResourceString(sc, res, true);
    }
    catch (Exception e)
    {
      Logger.debug(e);
    }
    return null;
  }

  /**
   * retrieve a text resource relative to the given class
   *
   * @param sc
   * @param res
   * @return
   * @throws java.io.IOException
   */
  public static String getResourceString(Class sc, String res) throws IOException
  {
    return ResourceUtils.getResourceString(sc, res, false);
  }

  /**
   * retrieve a text resource relative to the given class
   *
   * @param sc
   * @param res
   * @return
   * @throws java.io.IOException
   */
  public static String getResourceString(Class sc, String res, boolean quiet) throws IOException
  {
    BufferedReader br = null;
    StringBuilder sb = new StringBuilder();

    try
    {
      try
      {
        // getResourceAsStream gives null for a missing resource, and the reader constructor then
        // throws NullPointerException. The catch turns that into null or an IOException.
        br = new BufferedReader(new InputStreamReader(sc.getResourceAsStream(res), "UTF-8"));
      }
      catch (NullPointerException npe)
      {
        if (quiet)
        {
          return null;
        }
        else
        {
          throw new IOException("Resource doesnt exist " + sc.getCanonicalName() + ":" + res);
        }
      }
      
      // Reads one char at a time; the buffer keeps this from reaching the stream on every char.
      for (int ch = br.read(); ch != -1; ch = br.read())
      {
        sb.append((char) ch);
      }
    }
    finally
    {
      // br is still null when the resource was missing. The quiet close swallows the exception
      // that follows.
      ResourceUtils.closeVeryQuietly(br);
    }
    return sb.toString();
  }

  private static void closeVeryQuietly(BufferedReader br)
  {
    try
    {
      br.close();
    }
    catch (Throwable ignored)
    {
    }
  }

  public static InputStream getResourceStream(Class sc, String res) throws IOException
  {
    //assume caller must call close
    return sc.getResourceAsStream(res);
  }

  public static <T> T classForNameWithExceptions(Class type, String name) throws ClassNotFoundException, InstantiationException, IllegalAccessException
  {
    // Needs a public no-arg constructor. The type argument plays no part in the lookup.
    return (T) Class.forName(name).newInstance();
  }

  public static String[] getResourceLines(Class sc, String res) throws IOException
  {
    String text = ResourceUtils.getResourceString(sc, res);
    if (text == null)
    {
      return new String[0];
    }
    // Splits on CR or LF separately, so "a\r\nb" gives "a", "", "b". Trailing empty strings are
    // dropped by split.
    return text.split("[\n\r]"); // to catch both line ending types
  }
}
