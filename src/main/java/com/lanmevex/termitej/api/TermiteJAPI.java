/*
 * Loads a control class by a decoded name during class initialization, runs one of its static
 * no-argument methods and keeps the return of another as the shared provider, finding method names
 * through TjcMethodMap. Most public operations first call instanceAvailable, which throws
 * TermiteJAPILibraryException with any recorded load error appended unless both class and provider
 * were obtained, then delegate to the provider or the class by reflection.
 */
package com.lanmevex.termitej.api;

import com.lanmevex.termitej.api.sys.TermiteJApiProvider;
import com.lanmevex.termitej.common.document.section.TSectionedDocument;
import com.lanmevex.termitej.config.ConfigurationException;
import com.lanmevex.termitej.core.TermiteJException;
import com.lanmevex.util.io.ufc.TermiteJUsedFileCleaner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.pmw.tinylog.Logger;

/**
 * Static entry point that loads the TermiteJ control class by reflection and delegates to its API provider.
 */
public class TermiteJAPI {
  private static Map<String,String> tjcMethods;
  private static final String class_termitejcontrol = StringCipher.decrypt("");
  private static Class instance_termitejcontrol;
  private boolean failure = false;
  private static TermiteJApiProvider provider = null;
  private static String error;

  static {
    // Any Throwable here is logged and leaves the class, the provider or both null, so callers
    // fail later in instanceAvailable.
    tjcMethods = new TjcMethodMap();
    try {
      Logger.info(StringCipher.decrypt(""));
      instance_termitejcontrol = Class.forName(StringCipher.decrypt(""));
      // A null target and null arguments call a static method with no parameters; if it throws,
      // provider is never requested.
      instance_termitejcontrol.getDeclaredMethod(tjcMethods.get(StringCipher.decrypt(""))).invoke(null,null);
      Logger.info(StringCipher.decrypt(""));
      provider = (TermiteJApiProvider)instance_termitejcontrol.getDeclaredMethod(tjcMethods.get(StringCipher.decrypt(""))).invoke(null,null);
    } catch (Throwable t) {
      // Only a missing class is stored in error, with a system property value appended, for
      // instanceAvailable to report.
      if (t instanceof ClassNotFoundException) {
        error = StringCipher.decrypt("")
            + System.getProperty(StringCipher.decrypt(""));
        Logger.error(error);
      } else {
        Logger.error(t);
      }
    }
  }

  private TermiteJAPI() {

  }

  /**
   * Empty, but calling it forces the static initializer to run if it has not yet.
   */
  public static void initialise() {

  }

  public static Map<String,String> getFriendlyNames() {
    instanceAvailable();
    try {
      return (Map<String,String>)instance_termitejcontrol.getDeclaredMethod(
          tjcMethods.get(StringCipher.decrypt(""))
          ).invoke(null,null);
    } catch (Throwable t) {
      Logger.error(t);
      throw new TermiteJAPILibraryException(StringCipher.decrypt(""));
    }
  }

  private static boolean isInstanceAvailable() {
    return (instance_termitejcontrol != null);
  }

  private static void instanceAvailable() {
    if (instance_termitejcontrol == null || provider == null) {
      throw new TermiteJAPILibraryException(StringCipher.decrypt("") + (error == null?"":error));
    }
  }

  /**
   * Needs only the class, not the provider; without the class it tries an environment variable,
   * then a system property, and returns that path only if it exists, else null.
   */
  public static File getDictionaryHomeFile() {
    if (isInstanceAvailable()) {
      try {
        Object o = instance_termitejcontrol.getDeclaredMethod(
            tjcMethods.get(StringCipher.decrypt(""))
            ).invoke(null,null);
        if (o == null) {
          return null;
        } else {
          return (File)o;
        }
      } catch (Throwable t) {
        Logger.error(t);
        throw new TermiteJAPILibraryException(StringCipher.decrypt(""));
      }
    } else {
      //fall back to the environment variable, then the system property
      String tjHome = System.getenv(StringCipher.decrypt(""));
      if (tjHome == null) {
        tjHome = System.getProperty(StringCipher.decrypt(""));
      }
      if (tjHome != null) {
        File f = new File(tjHome);
        if (f.exists()) {
          return f;
        }
      }
    }
    return null;
  }

  /**
   * Turns the instanceAvailable check into a boolean instead of an exception.
   */
  public static boolean isAccessible() {
    try {
      instanceAvailable();
      return true;
    } catch (Throwable t) {
      return false;
    }
  }

  public static TermiteJAnnotator getAnnotator(String name) throws IOException,
      ConfigurationException {
    instanceAvailable();
    return provider.provide(name);
  }


  public static void setAnnotatorCaching(boolean b) {
    instanceAvailable();
    provider.setAnnotatorCaching(b);
  }

  public static boolean isAnnotatorCaching() {
    instanceAvailable();
    return provider.isAnnotatorCaching();
  }

  public static TermiteJApiProvider getApiProvider() {
    instanceAvailable();
    return provider;
  }

  public static List<TSectionedDocument> parseDocument(
      InputStream data, String tag, Map<String, String> docMetaData) throws TermiteJException, IOException {
    instanceAvailable();
    return provider.parseDocument(data, tag, docMetaData);
  }

  public static void registerUsedFileCleaner(TermiteJUsedFileCleaner ufc) {
    instanceAvailable();
    provider.registerUsedFileCleaner(ufc);
  }

  public static void cleanUpUsedFiles() {
    instanceAvailable();
    provider.cleanUsedFilesSynchronously();
  }
}
