/*
 * Listens for player joins and passes the player to the plugin's update checker, but only when
 * that player is op or holds lujobroadcast.admin.
 */
package com.gmail.murcisluis.lujobroadcast.listener;

import com.gmail.murcisluis.lujobroadcast.LujoBroadcast;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinEvent implements Listener {
    @EventHandler
    public void onJoinEvent(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        if (p.hasPermission("lujobroadcast.admin") || p.isOp())
            LujoBroadcast.getInstance().getUpdateChecker().updateChecker(p);
    }
}
