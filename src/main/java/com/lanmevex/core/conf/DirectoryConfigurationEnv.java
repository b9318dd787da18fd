/*
 * Builds one shared Properties set when the class loads. The constructor reads a base file whose
 * path joins a system property with a fixed suffix, then layers an optional override file on top,
 * so override keys replace base keys. The static accessors read through the single instance held
 * in the last field. A missing or unreadable file raises TermiteJEnvConfigException.
 */
package com.lanmevex.core.conf;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * This class finds and loads properties needed for the environment to work
 */
public class DirectoryConfigurationEnv {

    protected final Properties properties;

    protected DirectoryConfigurationEnv() {
        properties = new Properties();
        // init runs inside the constructor, so a subclass override of init or
        // getOverridePropertiesFile executes before that subclass's own fields are assigned.
        init();
    }

    protected void init() {
        String pathStr = System.getProperty(StringDecryptor.decrypt(""))
                + StringDecryptor.decrypt("");
        loadProperties(pathStr);
        // Runs after the base load because Properties.load overwrites existing entries, letting
        // the override file win for any shared key.
        loadPropertiesFromEnvOrUserHome();
    }

    protected File getOverridePropertiesFile() {
        return TermitePropertyFileFinder.locatePropertyFile();
    }

    private void loadPropertiesFromEnvOrUserHome() {
        final File propFile = getOverridePropertiesFile();
        // A null file means no override exists, and only the base properties are kept.
        if (propFile != null) {
            FileInputStream fin = null;
            try {
                fin = new FileInputStream(propFile);
                properties.load(fin);
            } catch (FileNotFoundException e) {
                throw new TermiteJEnvConfigException(StringDecryptor.decrypt("") + propFile.getAbsolutePath(), e);
            } catch (IOException e) {
                throw new TermiteJEnvConfigException(StringDecryptor.decrypt("") + propFile.getAbsolutePath(), e);
            } finally {
                closeVeryQuietly(fin);
            }
        }
    }

    private String getClassPackageAsPath() {
        return StringDecryptor.decrypt("") + DirectoryConfigurationEnv.class.getPackage().getName().replace('.', '/');
    }

    protected void loadProperties(String pathStr) {
        System.err.println(StringDecryptor.decrypt("") + pathStr);
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(new File(pathStr));
            if (fin == null) {
                throw new TermiteJEnvConfigException(StringDecryptor.decrypt(""));
            }
            properties.load(fin);
        } catch (IOException e) {
            throw new TermiteJEnvConfigException(StringDecryptor.decrypt(""), e);
        } finally {
            closeVeryQuietly(fin);
        }
    }

    /**
     * Catches any Throwable, including the NullPointerException thrown when the stream was never
     * opened because the FileInputStream constructor failed.
     */
    private void closeVeryQuietly(InputStream in) {
        try {
            in.close();
        } catch (Throwable e) {
            // don't care
        }
    }

    protected String[] getAdditionalPropertiesFileNames() {
        return new String[] {};
    }

    /**
     * Null or empty child returns parent unchanged; getDirString("/a", "/b") gives "/a/b"
     * directly, while a child without a leading slash gets a separator inserted first.
     */
    protected static String getDirString(String parent, String child) {
        if (child == null || child.isEmpty()) {
            return parent;
        }
        if (child.charAt(0) == '/') {
            return parent + child;
        } else {
            return parent + StringDecryptor.decrypt("") + child;
        }
    }

    public static String getMainTestPathStr() {
        return INST.getPropertyValue(StringDecryptor.decrypt(""));
    }

    public static String getMainTestPathStr(String lastAppendPath) {
        return getDirString(getMainTestPathStr(), lastAppendPath);
    }

    public String getPropertyValue(String propertyKey) {
        return properties.getProperty(propertyKey);
    }

    /**
     * Created during static initialization, so a load failure surfaces as an
     * ExceptionInInitializerError on first use of the class.
     */
    private static final DirectoryConfigurationEnv INST = new DirectoryConfigurationEnv();
}
