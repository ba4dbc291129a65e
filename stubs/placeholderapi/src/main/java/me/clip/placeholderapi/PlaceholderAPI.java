// Part of a stand-in for the PlaceholderAPI plug-in, not the real one (see README.md).
package me.clip.placeholderapi;

import org.bukkit.entity.Player;

public final class PlaceholderAPI {

    private PlaceholderAPI() {
    }

    /**
     * Fills %player_name% with the player's name.
     */
    public static String setPlaceholders(Player player, String text) {
        return text.replace("%player_name%", player.getName());
    }
}
