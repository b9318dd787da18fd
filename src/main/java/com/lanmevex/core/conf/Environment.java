/*
 * Thin wrappers over process environment variables and a system property, each returning null when
 * absent.
 */
package com.lanmevex.core.conf;

public class Environment {

    public String getFromEnvIfPresentOrReturnNull(String key) {
        return System.getenv(key);
    }

    public String getUserHomeDir() {
        return System.getProperty(StringDecryptor.decrypt(""));
    }

}
