// Part of a stand-in for the Bukkit/Paper server API, not the real server (see README.md).
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {

    public InvalidConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
