// Part of a stand-in for the Bukkit/Paper server API, not the real server (see README.md).
package org.bukkit.projectiles;

/**
 * What shoots a projectile: a mob or player, or a block such as a dispenser.
 */
public interface ProjectileSource {
}
