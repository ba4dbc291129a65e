/*
 * Listens to entity-on-entity damage and sends chat notices: one to a player who is hit and one to
 * a player who deals the hit, directly or with a projectile they shot. Each player's choices live
 * in the main config under "Players.<uuid>" as take-damage and cast-damage flags; when a flag is
 * absent the entry is built from the "Config.default" values and saved. generateString builds the
 * text from the messages file, adds the prefix and colors, and fills placeholders for damage,
 * health, names and cause.
 */
package com.gmail.murcisluis.events;

import com.gmail.murcisluis.MClass;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Explosive;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;

public class Events implements Listener{

	MClass plugin;
    FileConfiguration messages;
    /**
     * Replaced with the plugin's current config at the start of each handler before any read.
     */
    FileConfiguration config;
    
    public Events(MClass plugin) {
    	this.plugin=plugin;
    	this.messages = plugin.getMessages();
    	this.config = plugin.getConfig();
    }
    
    /**
     * The health placeholders show health minus this hit's damage, since the event fires before
     * damage is applied; with health 20.0 and damage 3.5, "%player_health%" becomes "16.50".
     */
    private String generateString (String rute , EntityDamageEvent event,Player player,Entity entity) {
    	// A space is put between prefix and message here.
    	String cadena = messages.getString("Prefix")+" "+messages.getString(rute);
    	cadena = ChatColor.translateAlternateColorCodes('&', cadena);
    	
    	// A null such as an absent damager, or an entity without health such as primed TNT, stops
    	// the replacements; placeholders already filled stay filled, the rest stay raw.
    	try {
	    	double damage =  event.getDamage();
	    	cadena = cadena.replaceAll("%damage%", String.format("%.2f", damage));
	    	cadena = cadena.replaceAll("%player_name%", player.getName());
	    	cadena = cadena.replaceAll("%player_health%", String.format("%.2f", player.getHealth()-damage));
	    	cadena = cadena.replaceAll("%player_max_health%", player.getMaxHealth()+"");
	    	cadena = cadena.replaceAll("%entity_health%", String.format("%.2f", ((Damageable)entity).getHealth()-damage));
	    	cadena = cadena.replaceAll("%entity_max_health%",((Damageable)entity).getMaxHealth()+"");
	    	cadena = cadena.replace("%entity_name%", ((Damageable)entity).getName()+"");
	    	cadena = cadena.replaceAll("%cause_damage%", event.getCause()+"");
    	} catch (NullPointerException | ClassCastException e) {
			System.out.println("Error in read lang.yml");
		}
    	return cadena;
    }
    
    /**
     * Stores the name, copies both default flags and saves. If the defaults are missing or not
     * booleans, the flags stay non-boolean, so the check before each call finds them absent again.
     */
    public void GenerateUserData(Player playerU) {
    	Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("Prefix")+" Generating user settings to "+playerU.getName()));
    	this.config.set("Players."+playerU.getUniqueId(), playerU.getUniqueId());
		this.config.set("Players."+playerU.getUniqueId()+".name", playerU.getName());
		this.config.set("Players."+playerU.getUniqueId()+".cast-damage",this.config.get("Config.default.cast-damage"));
		this.config.set("Players."+playerU.getUniqueId()+".take-damage",this.config.get("Config.default.take-damage"));
		plugin.saveConfig();
    }
    
    @EventHandler
    public void TakeDamage(EntityDamageByEntityEvent event) {
      // Read at each event, as reloadConfig() puts a new object in place of the old one.
      config = plugin.getConfig();
      if (event.getEntity() instanceof Player && !(event.getEntity() instanceof Explosive)) {
		  Player player = (Player) event.getEntity();
		  // Holders of the use permission always pass; an operator without it passes only when the
		  // flag is already true, so such an operator's missing entry is never created here.
		  if (player.hasPermission("ChatDamagerIndicator.use") || (player.isOp() && config.getBoolean("Players."+player.getUniqueId()+".take-damage"))) {
			  // Runs when the flag is absent or not a boolean, which covers a player seen for the
			  // first time.
			  if (!config.isBoolean("Players."+player.getUniqueId()+".take-damage")) {
					GenerateUserData(player);
			  }
			  Entity entity = null;
			  // For projectiles the shooter is named, not the arrow, unless it is no entity (a
			  // dispenser).
			  if (event.getDamager() instanceof Projectile) {
				  Projectile projectile = (Projectile) event.getDamager();
				  entity = projectile.getShooter() instanceof Entity ? (Entity) projectile.getShooter() : projectile;
			  }else {
				  entity = event.getDamager();
			  }
				
			  // The notice goes out only when the stored flag is true.
			  if ((player.hasPermission("ChatDamagerIndicator.use") || player.isOp()) && config.getBoolean("Players."+player.getUniqueId()+".take-damage")) {
				  player.sendMessage(generateString("Notification.take-damage",event,player,entity));
			  }
		  }
      }
  }
    
	@EventHandler
    public void CastDamage(EntityDamageByEntityEvent event) {
		config = plugin.getConfig();
		Player player = null;
        if ((event.getDamager() instanceof Player)) {
            player = (Player) event.getDamager();
        } else if (event.getDamager() instanceof Projectile) {
            Projectile projectile = (Projectile) event.getDamager();
            if (projectile.getShooter() instanceof Player) {
                player = (Player) projectile.getShooter();
            }
        }
        // Hits whose target is itself a projectile send no notice.
        if (player != null && !(event.getEntity() instanceof Projectile)) {
        	// Unlike the take-damage handler, the entry is created for any attacking player,
        	// before any permission check.
        	if (!config.isBoolean("Players."+player.getUniqueId()+".cast-damage")) {
    			GenerateUserData(player);
    	    } 
        	if ((player.hasPermission("ChatDamagerIndicator.use") || player.isOp()) && config.getBoolean("Players."+player.getUniqueId()+".cast-damage")) {
        		// The damaged entity fills the entity placeholders, while the player placeholders
        		// refer to the attacker, so "%player_health%" is the attacker's health minus the
        		// damage dealt.
        		player.sendMessage(generateString("Notification.cast-damage",event,player,event.getEntity()));
        	}
	
        }
    }
}
