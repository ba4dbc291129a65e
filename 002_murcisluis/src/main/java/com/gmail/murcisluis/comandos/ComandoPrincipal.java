/*
 * Runs the plugin's main command. It handles help, version and reload for both console and
 * players, and config, which lets a player switch their own take-damage or cast-damage chat
 * notices on or off. Chat text comes from the messages configuration with & colour codes
 * translated. Per-player settings are written under Players.<uuid> in the main config and saved at
 * once. The returned boolean tells Bukkit whether the command was handled; false lets Bukkit show
 * the command's usage text.
 */
package com.gmail.murcisluis.comandos;

import com.gmail.murcisluis.MClass;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class ComandoPrincipal implements CommandExecutor {

	private MClass plugin;

	public ComandoPrincipal(MClass plugin) {
		this.plugin = plugin;
	}

	/**
	 * Puts the Prefix message in front of the text at the given path. The text is
	 * colour-translated in messages() and the whole string again here, so codes in the prefix are
	 * translated too.
	 */
	public String PrefixAndMessages(String ruta) {

		FileConfiguration lang = plugin.getMessages();
		String cadena = messages(ruta);

		return ChatColor.translateAlternateColorCodes('&', lang.getString("Prefix") + cadena);
	}

	/**
	 * Same as the version above, but first puts the player's name in place of every %sender%, for
	 * console notices that name who changed a setting.
	 */
	public String PrefixAndMessages(String ruta, Player player) {

		FileConfiguration lang = plugin.getMessages();
		String cadena = messages(ruta);
		cadena = cadena.replaceAll("%sender%", player.getName());

		return ChatColor.translateAlternateColorCodes('&', lang.getString("Prefix") + cadena);
	}

	/**
	 * Reads the text at the path from the messages configuration and translates & colour codes, so
	 * "&aOn" becomes a green "On".
	 */
	public String messages(String ruta) {

		FileConfiguration lang = plugin.getMessages();

		return ChatColor.translateAlternateColorCodes('&', lang.getString(ruta));
	}

	@Override
	public boolean onCommand(CommandSender sender, Command comando, String label, String[] args) {

		// Stays false unless a branch completes its action, so a missing permission, an unknown
		// subcommand or too few arguments all make the method return false.
		Boolean checked = false;
		FileConfiguration lang = plugin.getMessages();

		// The console branch has no permission checks, and it refuses config because settings are
		// keyed by a player's UUID.
		if (!(sender instanceof Player)) {

			if (args.length > 0) {

				if (args[0].equalsIgnoreCase("help")) {

					Bukkit.getConsoleSender()
							.sendMessage(messages("lang.message-help-head") + "\n"
									+ messages("lang.message-help-subhead") + "\n" + "/ChatDamagerIndicator version"
									+ "\n" + "/ChatDamagerIndicator config [take-damage/cast-damage] [on/off]" + "\n"
									+ "/ChatDamagerIndicator reload" + "\n" + messages("lang.message-help-foot"));

					checked = true;
				} else if (args[0].equalsIgnoreCase("version")) {

					Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&',
							lang.getString("Prefix") + "The version is " + plugin.version));

					checked = true;
				} else if (args[0].equalsIgnoreCase("config")) {

					// The refusal does not set checked, so the method still returns false after
					// sending it.
					Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&',
							lang.getString("Prefix") + lang.getString("Commands.onlyplayer")));
				} else if (args[0].equalsIgnoreCase("reload")) {

					// Both files are reloaded; Events reads getConfig() again on each event, so it
					// sees the reloaded config.
					plugin.reloadConfig();
					plugin.reloadMessages();

					checked = true;

					Bukkit.getConsoleSender().sendMessage("ChatDamagerIndicator has been recharged");
				}
			}

		} else {

			Player player = (Player) sender;

			if (args.length > 0) {

				if (args[0].equalsIgnoreCase("help")) {

					// Help, version and config need the use permission, while reload checks its
					// own reload permission; operators pass either check.
					if (player.hasPermission("ChatDamagerIndicator.use") || player.isOp()) {
						player.sendMessage(messages("lang.message-help-head") + "\n"
								+ messages("lang.message-help-subhead") + "\n" + "/ChatDamagerIndicator version"
								+ "\n" + "/ChatDamagerIndicator config [take-damage/cast-damage] [on/off]" + "\n"
								+ "/ChatDamagerIndicator reload" + "\n" + messages("lang.message-help-foot"));

						checked = true;
					}
				} else if (args[0].equalsIgnoreCase("version")) {

					if (player.hasPermission("ChatDamagerIndicator.use") || player.isOp()) {

						player.sendMessage(ChatColor.translateAlternateColorCodes('&',
								lang.getString("Prefix") + "The version is " + plugin.version));

						checked = true;
					}
				} else if (args[0].equalsIgnoreCase("config")) {

					if (player.hasPermission("ChatDamagerIndicator.use") || player.isOp()) {

						// Needs both the setting name and the on/off value
						if (args.length > 2
								&& (args[1].equalsIgnoreCase("take-damage") || args[1].equalsIgnoreCase("cast-damage"))) {
							// Each change is set in memory and then saved to disk with
							// saveConfig() straight away, so a later reloadConfig() does not
							// discard it.
							FileConfiguration config = plugin.getConfig();

							// A third word other than on or off matches neither branch, so nothing
							// changes and false is returned.
							if (args[2].equalsIgnoreCase("on")) {

								if (args[1].equalsIgnoreCase("take-damage")) {

									// Stored as a boolean, which is what Events tests with
									// isBoolean before it decides to rebuild the player's entry.
									config.set("Players." + player.getUniqueId() + ".take-damage", true);
									plugin.saveConfig();

									player.sendMessage(PrefixAndMessages("Commands.config-enable-send-messages"));

									checked = true;

									Bukkit.getConsoleSender().sendMessage(PrefixAndMessages(
											"Notification.console-enable-send-messages", player));
								} else if (args[1].equalsIgnoreCase("cast-damage")) {

									config.set("Players." + player.getUniqueId() + ".cast-damage", true);
									plugin.saveConfig();

									player.sendMessage(PrefixAndMessages("Commands.config-enable-send-messages"));

									checked = true;

									Bukkit.getConsoleSender().sendMessage(PrefixAndMessages(
											"Notification.console-enable-send-messages", player));
								}

							} else if (args[2].equalsIgnoreCase("off")) {

								if (args[1].equalsIgnoreCase("take-damage")) {
									config.set("Players." + player.getUniqueId() + ".take-damage", false);
									plugin.saveConfig();

									// Unlike the enable reply, the disable reply is sent without
									// the prefix.
									player.sendMessage(messages("Commands.config-disabled-send-messages"));

									checked = true;

									Bukkit.getConsoleSender().sendMessage(PrefixAndMessages(
											"Notification.console-disabled-send-messages", player));
								} else if (args[1].equalsIgnoreCase("cast-damage")) {
									config.set("Players." + player.getUniqueId() + ".cast-damage", false);
									plugin.saveConfig();

									player.sendMessage(messages("Commands.config-disabled-send-messages"));

									checked = true;

									Bukkit.getConsoleSender().sendMessage(PrefixAndMessages(
											"Notification.console-disabled-send-messages", player));
								}
							}
						}
					}
				} else if (args[0].equalsIgnoreCase("reload")) {

					// Reload is gated by a separate permission from the other subcommands.
					if (player.hasPermission("ChatDamagerIndicator.reload") || player.isOp()) {

						plugin.reloadConfig();
						plugin.reloadMessages();

						player.sendMessage("ChatDamagerIndicator has been recharged");

						checked = true;
					}
				}
			}

		}

		return checked;
	}
}
