// Part of a stand-in for the Bukkit/Paper server API, not the real server (see README.md).
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;

public interface Plugin {

    File getDataFolder();

    InputStream getResource(String filename);
}
