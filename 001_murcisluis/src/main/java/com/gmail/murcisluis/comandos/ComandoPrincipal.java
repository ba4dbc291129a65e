/*
 * Handles the plugin's main command by branching on the first argument into help, version, config
 * and reload, with one path for the console and one for players. Messages are read from the
 * plugin's messages file, get the configured prefix and have their '&' color codes translated. The
 * config subcommand writes a player's take-damage or cast-damage flag under "Players.<uuid>" in
 * the main config and saves it; the damage listeners read those flags. onCommand returns a flag
 * that only branches which carry out their action set to true, so an unknown or missing
 * subcommand, a failed permission check or malformed config arguments return false.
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

public class ComandoPrincipal implements CommandExecutor{

	private MClass plugin;
	/**
	 * Captured once in the constructor and used by the message helpers; onCommand reads the
	 * messages again into a local of the same name for its inline strings.
	 */
	private FileConfiguration lang;

	public ComandoPrincipal(MClass plugin) {
		this.plugin = plugin;
		this.lang = plugin.getMessages();
		
	}
	
	/**
	 * Looks the path up through messages(), prepends the "Prefix" entry and translates the color
	 * codes on the joined text, so codes in the prefix take effect as well.
	 */
	public String PrefixAndMessages (String ruta) {
		String cadena = messages(ruta);
		return ChatColor.translateAlternateColorCodes('&', lang.getString("Prefix")+cadena);
	}
	
	/**
	 * Same as the one-argument form, but first fills "%sender%" with the player's name; the
	 * console notices use it to name the player whose setting changed.
	 */
	public String PrefixAndMessages (String ruta,Player player) {
		String cadena = messages(ruta);
		cadena = cadena.replaceAll("%sender%", player.getName());
		return ChatColor.translateAlternateColorCodes('&', lang.getString("Prefix")+cadena);
	}
	
	/**
	 * Returns the entry at the given path with color codes translated and no prefix; the help text
	 * uses it for its head, subhead and foot lines.
	 */
	public String messages(String ruta) {
		return ChatColor.translateAlternateColorCodes('&', lang.getString(ruta));
	}
	
	
	@Override
	public boolean onCommand(CommandSender sender, Command comando, String label, String[] args) {
		// Set to true only by branches that complete their action; it is the method's return
		// value.
		Boolean checked = false;
		// This local hides the field, so the inline prefix and version strings below use the
		// messages as read on this call.
		FileConfiguration lang = plugin.getMessages();
		// The console path has no permission checks.
		if (!(sender instanceof Player)) {
		//CONSOLA	
			if (args.length > 0) {
				if (args[0].equalsIgnoreCase("help")) {
				  Bukkit.getConsoleSender().sendMessage(messages("lang.message-help-head")+"\n"+
							messages("lang.message-help-subhead")+"\n"+
								  "/ChatDamagerIndicator version"+"\n"+
								  "/ChatDamagerIndicator config [take-damage/cast-damage] [on/off]"+"\n"+
								  "/ChatDamagerIndicator reload"+"\n"+
							messages("lang.message-help-foot")
							);
				  checked = true;
				}else if (args[0].equalsIgnoreCase("version")) {
					Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', lang.getString("Prefix")+"The version is " +plugin.version));
					checked = true;
				}else if (args[0].equalsIgnoreCase("config")) {
					// Config is refused for the console because it keys settings by the sender's
					// UUID; checked stays false here.
					Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', lang.getString("Prefix")+lang.getString("Commands.onlyplayer")));
				}else if (args[0].equalsIgnoreCase("reload")) {
					// Both the main config and the messages file are reloaded, so each listener
					// picks up the new config on its next event.
					plugin.reloadConfig();
					plugin.reloadMessages();
					checked = true;
					Bukkit.getConsoleSender().sendMessage("ChatDamagerIndicator has been recharged");
				}
			}
		//END CONSOLA	
		}else {
		//PLAYER
			Player p = (Player) sender;
			if (args.length > 0) {
				if (args[0].equalsIgnoreCase("help")) {
					// Operators pass even without the use permission; a player who fails the check
					// gets no message and the method returns false.
					if ( p.hasPermission("ChatDamagerIndicator.use") || p.isOp()) {
						p.sendMessage(messages("lang.message-help-head")+"\n"+
								messages("lang.message-help-subhead")+"\n"+
									  "/ChatDamagerIndicator version"+"\n"+
									  "/ChatDamagerIndicator config [take-damage/cast-damage] [on/off]"+"\n"+
									  "/ChatDamagerIndicator reload"+"\n"+
								messages("lang.message-help-foot")
								);
						checked = true;
					}
				}else if (args[0].equalsIgnoreCase("version")) {
					if ( p.hasPermission("ChatDamagerIndicator.use") || p.isOp()) {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', lang.getString("Prefix")+"The version is "+plugin.version));
						checked = true;
					}
				}else if (args[0].equalsIgnoreCase("config")) {
					if ( p.hasPermission("ChatDamagerIndicator.use") || p.isOp()) {
						// Needs at least three arguments with a known setting name; for example
						// "config take-damage on" sets Players.<uuid>.take-damage to true. A third
						// argument other than on or off changes nothing and returns false.
						if (args.length > 2 && (args[1].equalsIgnoreCase("take-damage") || args[1].equalsIgnoreCase("cast-damage"))) {
							FileConfiguration config = plugin.getConfig();
							if (args[2].equalsIgnoreCase("on")) {
								if (args[1].equalsIgnoreCase("take-damage")) {
									config.set("Players."+p.getUniqueId()+".take-damage", true);
									// Saving writes the change to disk so it survives a restart.
									plugin.saveConfig();
									p.sendMessage(PrefixAndMessages("Commands.config-enable-send-messages"));
									checked = true;
									Bukkit.getConsoleSender().sendMessage(PrefixAndMessages("Commands.console-enable-send-messages",p));
								}else if (args[1].equalsIgnoreCase("cast-damage")) {
									config.set("Players."+p.getUniqueId()+".cast-damage", true);
									plugin.saveConfig();
									p.sendMessage(PrefixAndMessages("Commands.config-enable-send-messages"));
									checked = true;
									Bukkit.getConsoleSender().sendMessage(PrefixAndMessages("Commands.console-enable-send-messages",p));
								}
							}else if (args[2].equalsIgnoreCase("off")) {
								if (args[1].equalsIgnoreCase("take-damage")) {
									config.set("Players."+p.getUniqueId()+".take-damage", false);
									plugin.saveConfig();
									p.sendMessage(messages("Commands.config-disabled-send-messages"));
									checked = true;
									Bukkit.getConsoleSender().sendMessage(PrefixAndMessages("Commands.console-disabled-send-messages",p));
								}else if (args[1].equalsIgnoreCase("cast-damage")) {
									config.set("Players."+p.getUniqueId()+".cast-damage", false);
									plugin.saveConfig();
									p.sendMessage(messages("Commands.config-disabled-send-messages"));
									checked = true;
									Bukkit.getConsoleSender().sendMessage(PrefixAndMessages("Commands.console-disabled-send-messages",p));
								}
							}
						}
					}
				}else if (args[0].equalsIgnoreCase("reload")) {
					// Reload needs its own permission rather than the use permission.
					if ( p.hasPermission("ChatDamagerIndicator.reload") || p.isOp()) {
							plugin.reloadConfig();
							plugin.reloadMessages();
							p.sendMessage("ChatDamagerIndicator has been recharged");
							checked = true;
					}
				}
			}
		//END PLAYER
		}
		
		return checked;
	}
	
	
	
}
