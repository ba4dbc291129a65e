// Part of a stand-in for the Bukkit/Paper server API, not the real server (see README.md).
package org.bukkit.entity;

import com.destroystokyo.paper.Title;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/**
 * A player of an offline-mode server; what it is sent is printed as [name] text.
 */
public class Player implements CommandSender, Damageable {

    private final String name;
    private final Set<String> permissions = new HashSet<>();
    private boolean op;
    private double health = 20;
    private World world;

    public Player(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public double getHealth() {
        return health;
    }

    @Override
    public void setHealth(double health) {
        this.health = health;
    }

    @Override
    public double getMaxHealth() {
        return 20;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /**
     * Permission names are compared whatever their case; an op has them all.
     */
    @Override
    public boolean hasPermission(String permission) {
        return op || permissions.contains(permission.toLowerCase());
    }

    public void grant(String permission) {
        permissions.add(permission.toLowerCase());
    }

    public World getWorld() {
        return world;
    }

    public void setWorld(World world) {
        this.world = world;
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().print("[" + name + "] " + message);
    }

    public void sendTitle(Title title) {
        Bukkit.getServer().print("[" + name + " title] " + title.getTitle());
    }

    public void sendActionBar(String message) {
        Bukkit.getServer().print("[" + name + " actionbar] " + message);
    }
}
