package com.lanmevex.core.conf;

import java.io.Serializable;

/**
 * Marker interface for configuration objects.
 */
public interface ConfigurationBean extends Serializable {
}
