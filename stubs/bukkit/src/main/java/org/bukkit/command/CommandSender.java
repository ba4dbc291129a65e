// Part of a stand-in for the Bukkit/Paper server API, not the real server (see README.md).
package org.bukkit.command;

public interface CommandSender {

    String getName();

    void sendMessage(String message);

    boolean hasPermission(String name);

    boolean isOp();
}
