// Part of a stand-in for the Bukkit/Paper server API, not the real server (see README.md).
package org.bukkit;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.entity.Player;

public class World {

    private final String name;

    public World(String name) {
        this.name = name;
    }

    /**
     * The online players standing in this world.
     */
    public List<Player> getPlayers() {
        return Bukkit.getServer().getOnlinePlayers().stream().filter(p -> p.getWorld() == this).collect(Collectors.toList());
    }
}
