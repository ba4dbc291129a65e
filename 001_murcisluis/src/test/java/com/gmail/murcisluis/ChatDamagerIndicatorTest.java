/*
 * Drives the ChatDamagerIndicator plug-in through a Server on a temporary folder and checks its
 * commands, the per-player settings it saves in config.yml, the chat notices for damage taken and
 * dealt, and the reload of lang.yml. Every test begins from start: the plug-in loaded from
 * target/classes and enabled, Alex joined with ChatDamagerIndicator.use and Steve joined without
 * it. Input goes in as console lines through type, and last and got read back what each receiver
 * was sent.
 */
package com.gmail.murcisluis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Explosive;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.projectiles.ProjectileSource;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs of both versions through the stand-in server; 002 runs this file too.
 */
class ChatDamagerIndicatorTest {

	/**
	 * A fresh empty folder for each test means config.yml and lang.yml start from the jar's
	 * defaults, and no saved setting carries over between tests.
	 */
	@TempDir
	File folder;
	Server server;
	String version;

	@BeforeEach
	void start() throws Exception {
		server = new Server(folder);
		// Taken from the loaded plug-in, so the version reply is checked without writing a number
		// into the test.
		version = server.load(new File("target/classes")).getDescription().getVersion();
		server.enablePlugins();
		server.type("join Alex");
		// Only Alex gets the use permission; several refusals and the silent Steve in the damage
		// test rely on Steve lacking it.
		server.type("perm Alex ChatDamagerIndicator.use");
		server.type("join Steve");
	}

	@AfterEach
	void stop() {
		server.stop();
	}

	/**
	 * Read from disk on each call, so assertions see what the plug-in has saved rather than what
	 * it holds in memory.
	 */
	YamlConfiguration config() {
		return YamlConfiguration.loadConfiguration(new File(folder, "plugins/ChatDamagerIndicator/config.yml"));
	}

	/**
	 * Gives the key of the Players.<uuid> entries; the assertions assume a Player built with the
	 * same name has the joined player's UUID.
	 */
	String uuid(String name) {
		return new Player(name).getUniqueId().toString();
	}

	/**
	 * The console may run every subcommand, and an unknown one gives the usage line. Alex gets
	 * help but not reload, and Steve gets only usage until op lets him reload.
	 */
	@Test
	void commandsAnswerWhoMayRunThem() {
		server.type("ChatDamagerIndicator help");
		assertTrue(server.last("console").contains("/ChatDamagerIndicator config [take-damage/cast-damage] [on/off]"));
		server.type("ChatDamagerIndicator version");
		assertTrue(server.last("console").endsWith("The version is " + version));
		server.type("ChatDamagerIndicator reload");
		assertEquals("ChatDamagerIndicator has been recharged", server.last("console"));
		server.type("ChatDamagerIndicator nothing");
		assertTrue(server.last("console").startsWith("/ChatDamagerIndicator <help"));

		server.type("as Alex /chatdamagerindicator help");
		assertTrue(server.last("Alex").startsWith("§6======== ChatDamagerIndicator"));
		server.type("as Alex ChatDamagerIndicator reload");
		assertTrue(server.last("Alex").startsWith("/ChatDamagerIndicator <help"), "reload needs its own permission");
		server.type("as Steve ChatDamagerIndicator version");
		assertTrue(server.last("Steve").startsWith("/ChatDamagerIndicator <help"));
		server.type("op Steve");
		server.type("as Steve ChatDamagerIndicator reload");
		assertEquals("ChatDamagerIndicator has been recharged", server.last("Steve"));
	}

	@Test
	void configIsKeptForEachPlayer() {
		server.type("as Alex ChatDamagerIndicator config take-damage off");
		assertEquals("§cDamage notices turned off", server.last("Alex"));
		assertTrue(server.last("console").endsWith("Alex turned a damage notice off"));
		server.type("as Alex ChatDamagerIndicator config cast-damage on");
		assertEquals("§8[§cCDI§8] §r§aDamage notices turned on", server.last("Alex"));
		assertTrue(server.last("console").endsWith("Alex turned a damage notice on"));
		YamlConfiguration config = config();
		assertTrue(config.isBoolean("Players." + uuid("Alex") + ".take-damage"));
		assertFalse(config.getBoolean("Players." + uuid("Alex") + ".take-damage"));
		assertTrue(config.getBoolean("Players." + uuid("Alex") + ".cast-damage"));

		// A missing on/off word and an unknown setting each fall back to usage, hence the count of
		// 2.
		server.type("as Alex ChatDamagerIndicator config take-damage");
		server.type("as Alex ChatDamagerIndicator config fly on");
		assertEquals(2, server.got("Alex").stream().filter(text -> text.startsWith("/ChatDamagerIndicator <help")).count());
		server.type("ChatDamagerIndicator config take-damage on");
		assertTrue(server.got("console").contains("§8[§cCDI§8] §r§cOnly a player can use this command"));
	}

	/**
	 * Alex starts at 20.0 health: 3.5 damage leaves 16.50, then two arrows of 1 leave 15.50 and
	 * 14.50, and the shooter, player or mob, is named as the hitter.
	 */
	@Test
	void playersAreToldOfTheDamageTheyTake() {
		server.type("hit Zombie Alex 3.5");
		assertEquals("§8[§cCDI§8] §r §cZombie hit Alex for 3.50 (ENTITY_ATTACK): health 16.50/20.0", server.last("Alex"));
		assertEquals("Alex", config().getString("Players." + uuid("Alex") + ".name"));
		assertTrue(config().getBoolean("Players." + uuid("Alex") + ".cast-damage"), "the entry is written from Config.default");
		server.type("hit Steve Alex 1 arrow");
		assertTrue(server.last("Alex").endsWith("Steve hit Alex for 1.00 (PROJECTILE): health 15.50/20.0"));
		server.type("hit Skeleton Alex 1 arrow");
		assertTrue(server.last("Alex").endsWith("Skeleton hit Alex for 1.00 (PROJECTILE): health 14.50/20.0"));

		// With take-damage off Alex gets no new text, and Steve, lacking the permission, never got
		// any.
		server.type("as Alex ChatDamagerIndicator config take-damage off");
		int told = server.got("Alex").size();
		server.type("hit Zombie Alex 1");
		server.type("hit Zombie Steve 1");
		assertEquals(told, server.got("Alex").size());
		assertTrue(server.got("Steve").isEmpty(), "Steve has no permission");
	}

	/**
	 * Events are fired directly for damagers that are not mobs: a projectile shot by Steve, an
	 * arrow whose source is no entity, and an explosive. Each deals 2 from Alex's 20.0, so the
	 * first leaves 18.00.
	 */
	@Test
	void damagersThatAreNoMobStillGiveNotices() {
		Player alex = server.onlinePlayer("Alex");
		Player steve = server.onlinePlayer("Steve");
		server.getPluginManager().callEvent(new EntityDamageByEntityEvent((Projectile) () -> steve, alex, DamageCause.PROJECTILE, 2));
		assertTrue(server.last("Alex").endsWith("Steve hit Alex for 2.00 (PROJECTILE): health 18.00/20.0"), "a snowball names its thrower");
		server.getPluginManager().callEvent(new EntityDamageByEntityEvent((Arrow) () -> new ProjectileSource() { }, alex, DamageCause.PROJECTILE, 2));
		server.getPluginManager().callEvent(new EntityDamageByEntityEvent(new Explosive() { }, alex, DamageCause.ENTITY_EXPLOSION, 2));
		assertEquals(3, server.got("Alex").stream().filter(text -> text.contains(" hit Alex for 2.00")).count(), "a dispenser's arrow and primed TNT");
	}

	/**
	 * The pig starts at 20.0: 4 leaves 16.00, then Alex's arrow of 2 leaves 14.00 and is credited
	 * to Alex. Turning cast-damage off then silences these notices.
	 */
	@Test
	void playersAreToldOfTheDamageTheyDeal() {
		server.type("hit Alex Pig 4");
		assertEquals("§8[§cCDI§8] §r §aAlex hit Pig for 4.00: its health 16.00/20.0", server.last("Alex"));
		server.type("hit Alex Pig 2 arrow");
		assertTrue(server.last("Alex").endsWith("Alex hit Pig for 2.00: its health 14.00/20.0"));

		server.type("as Alex ChatDamagerIndicator config cast-damage off");
		int told = server.got("Alex").size();
		server.type("hit Alex Pig 1");
		assertEquals(told, server.got("Alex").size());
	}

	/**
	 * lang.yml is edited on disk and reloaded, and the edits show in both command replies and
	 * damage notices. The off reply was not edited, and with take-damage off the later hit adds
	 * nothing, so that reply stays the last text. Steve's hit on a pig afterwards must still save
	 * his entry.
	 */
	@Test
	void reloadShowsTheEditedTexts() throws Exception {
		Path lang = folder.toPath().resolve("plugins/ChatDamagerIndicator/lang.yml");
		Files.writeString(lang, Files.readString(lang).replace("turned on", "now on").replace("for %damage%", "by %damage%"));
		server.type("ChatDamagerIndicator reload");
		server.type("as Alex ChatDamagerIndicator config take-damage on");
		assertTrue(server.last("Alex").endsWith("Damage notices now on"));
		server.type("hit Zombie Alex 2");
		assertTrue(server.last("Alex").contains("Zombie hit Alex by 2.00"));
		server.type("as Alex ChatDamagerIndicator config take-damage off");
		server.type("hit Zombie Alex 2");
		assertEquals("§cDamage notices turned off", server.last("Alex"));
		server.type("hit Steve Pig 1");
		assertEquals("Steve", config().getString("Players." + uuid("Steve") + ".name"), "entries made after a reload are saved");
	}
}
