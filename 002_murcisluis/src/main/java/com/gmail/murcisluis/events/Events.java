/*
 * Listens for damage between entities and sends chat notices. The player who is hit gets a
 * take-damage line, and a player who hits, directly or with an arrow, gets a cast-damage line.
 * Each line is sent only when that player has permission and their stored setting is on. A player
 * whose setting is not yet a boolean first gets a new entry built from the Config.default values.
 * Notice text comes from the messages configuration, with placeholders filled in by
 * generateString.
 */
package com.gmail.murcisluis.events;

import com.gmail.murcisluis.MClass;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;

public class Events implements Listener {

	MClass plugin;
	/**
	 * Captured once in the constructor; unlike config, it is not read again on each event.
	 */
	FileConfiguration messages;
	FileConfiguration config;

	public Events(MClass plugin) {
		this.plugin = plugin;
		this.messages = plugin.getMessages();
		this.config = plugin.getConfig();
	}

	/**
	 * Builds a notice from the Prefix plus the message at rute. damager picks which side is named
	 * as the entity: the attacker, or the shooter of a projectile, when true, and the victim when
	 * false. Health placeholders show current health minus the damage, since the event fires
	 * before the damage is applied; for example, 20.00 health and 6.5 damage give 13.50.
	 */
	private String generateString(String rute, EntityDamageByEntityEvent event, Player player, boolean damager) {

		String cadena = messages.getString("Prefix") + " " + messages.getString(rute);
		cadena = ChatColor.translateAlternateColorCodes('&', cadena);
		Entity entity;

		if (damager) {
			if (event.getCause().equals(EntityDamageEvent.DamageCause.PROJECTILE)) {
				Projectile projectile = (Projectile) event.getDamager();

				// A dispenser is no entity, so its projectile is named instead.
				entity = projectile.getShooter() instanceof Entity ? (Entity) projectile.getShooter() : projectile;
			} else {
				entity = event.getDamager();
			}
		} else {
			entity = event.getEntity();
		}

		// If a step throws, such as the cast when the entity is not Damageable, the error is
		// logged and the placeholders filled so far are kept while the rest stay as written.
		try {
			double damage = event.getDamage();

			// %.2f gives two decimals, so 4.0 becomes 4.00; the decimal mark follows the default
			// locale.
			cadena = cadena.replaceAll("%damage%", String.format("%.2f", damage));

			cadena = cadena.replaceAll("%player_name%", player.getName());

			cadena = cadena.replaceAll("%player_health%",
					String.format("%.2f", player.getHealth() - damage));

			cadena = cadena.replaceAll("%player_max_health%",
					player.getMaxHealth() + "");

			cadena = cadena.replaceAll("%entity_health%",
					String.format("%.2f", ((Damageable) entity).getHealth() - damage));

			cadena = cadena.replaceAll("%entity_max_health%",
					((Damageable)entity).getMaxHealth() + "");

			cadena = cadena.replace("%entity_name%",
					((Damageable)entity).getName() + "");

			cadena = cadena.replaceAll("%cause_damage%",
					event.getCause() + "");

		} catch (NullPointerException | ClassCastException e) {
			System.out.println("Error in lang.yml");
			System.out.println("The rute is bad");
		}

		return cadena;
	}

	// This loader generate a new user data in Config.yml
	public void GenerateUserData(Player player) {

		System.out.println(ChatColor.translateAlternateColorCodes('&',
				messages.getString("Prefix") + "Generating user settings to" + player.getName()));

		config.set("Players." + player.getUniqueId(), player.getUniqueId());
		config.set("Players." + player.getUniqueId() + ".name", player.getName());
		// The defaults are copied as whatever type Config.default holds; if that is not a boolean,
		// isBoolean stays false and the entry is rebuilt on every hit.
		config.set("Players." + player.getUniqueId() + ".cast-damage", config.get("Config.default.cast-damage"));
		config.set("Players." + player.getUniqueId() + ".take-damage", config.get("Config.default.take-damage"));

		// Saved at once so the new entry is on disk before any reloadConfig() could drop it.
		plugin.saveConfig();

	}

	// Notification of Damage Taken
	@EventHandler
	public void TakeDamage(EntityDamageByEntityEvent event) {
		// Read at each event, as reloadConfig() puts a new object in place of the old one.
		config = plugin.getConfig();
		Player player;
		// Checked if the event has a Player damage
		if (event.getEntity() instanceof Player) {
			player = (Player) event.getEntity();

			// Only take-damage is checked here, so an entry missing only cast-damage is rebuilt by
			// CastDamage; a rebuild resets both flags to their defaults.
			if (!config.isBoolean("Players." + player.getUniqueId() + ".take-damage")) {
				GenerateUserData(player);
			}
			if (player.hasPermission("ChatDamagerIndicator.use") || player.isOp()) {
				if (config.getBoolean("Players." + player.getUniqueId() + ".take-damage")) {

					// true makes the attacker the named entity, so %entity_health% is the
					// attacker's health less the damage.
					player.sendMessage(generateString("Notification.take-damage", event, player, true));
				}
			}

		}
	}

	// Notification of Damage Caused
	@EventHandler
	public void CastDamage(EntityDamageByEntityEvent event) {
		// Both handlers run for the same event, so in a fight between two players the attacker can
		// get a cast-damage line while the victim gets a take-damage line.
		config = plugin.getConfig();

		// Checked if the event is cause of a Player
		Player player = null;
		// Only arrows count as ranged hits here; any other projectile shot by a player gives no
		// notice.
		if (event.getDamager() instanceof Player) {
			player = (Player) event.getDamager();
		} else if (event.getDamager() instanceof Arrow) {

			Arrow arrow = (Arrow) event.getDamager();

			if (arrow.getShooter() instanceof Player) {

				player = (Player) arrow.getShooter();
			}
		}

		if (player != null) {
			if (!config.isBoolean("Players." + player.getUniqueId() + ".cast-damage")) {
				GenerateUserData(player);
			}

			if (player.hasPermission("ChatDamagerIndicator.use") || player.isOp()) {
				if (config.getBoolean("Players." + player.getUniqueId() + ".cast-damage")) {
					// false makes the victim the named entity in the notice.
					player.sendMessage(generateString("Notification.cast-damage", event, player, false));
				}
			}

		}

	}

}
