// Part of a stand-in for the Bukkit/Paper server API, not the real server (see README.md).
package org.bukkit.entity;

public interface Explosive extends Entity {
}
