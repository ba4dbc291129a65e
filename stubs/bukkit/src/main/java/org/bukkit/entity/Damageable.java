// Part of a stand-in for the Bukkit/Paper server API, not the real server (see README.md).
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

public interface Damageable extends Entity, ProjectileSource {

    String getName();

    double getHealth();

    void setHealth(double health);

    double getMaxHealth();
}
