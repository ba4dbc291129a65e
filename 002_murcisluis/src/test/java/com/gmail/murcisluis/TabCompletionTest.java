/*
 * Checks that the ChatDamagerIndicator command completes word by word for Alex: the four
 * subcommands, then the two settings after config, then on and off. Each line ends in a space, so
 * an empty word is completed and every choice is offered.
 */
package com.gmail.murcisluis;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TabCompletionTest {

	@TempDir
	File folder;

	@Test
	void commandCompletesWordByWord() throws Exception {
		Server server = new Server(folder);
		server.load(new File("target/classes"));
		server.enablePlugins();
		server.type("join Alex");
		server.type("tab Alex ChatDamagerIndicator ");
		server.type("tab Alex ChatDamagerIndicator config ");
		server.type("tab Alex ChatDamagerIndicator config cast-damage ");
		server.stop();
		assertEquals(List.of("help, config, version, reload", "take-damage, cast-damage", "on, off"), server.got("tab"));
	}
}
