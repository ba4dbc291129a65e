/*
 * Runs SimpleBroadcast on a Server over a temporary folder, with Alex holding simplebroadcast.use
 * and Steve holding nothing. It checks that broadcast and its aliases reach every player and the
 * console with the configured prefix. It also checks that help and version need the permission,
 * that reload needs SimpleBroadcast.reload or the console, and that edited prefixes apply after a
 * reload.
 */
package com.gmail.murcisluis.SimpleBroadcast;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SimpleBroadcastTest {

    @TempDir
    File folder;
    Server server;

    @BeforeEach
    void start() throws Exception {
        server = new Server(folder);
        server.load(new File("target/classes"));
        server.enablePlugins();
        server.type("join Alex");
        server.type("perm Alex simplebroadcast.use");
        server.type("join Steve");
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    @Test
    void broadcastReachesEveryoneOnline() {
        // The &a in the text becomes §a, and the default broadcast prefix with a reset comes
        // first.
        server.type("broadcast hello &aall");
        for (String who : List.of("Alex", "Steve", "console")) {
            assertEquals("§c[Broadcast]§r hello §aall", server.last(who));
        }
        // bc and br are aliases of broadcast; Alex may use them, while Steve only gets a usage
        // line naming the alias he typed.
        server.type("as Alex bc hi");
        assertEquals("§c[Broadcast]§r hi", server.last("Steve"));
        server.type("as Steve br hi");
        assertEquals("/br <message>", server.last("Steve"));
    }

    @Test
    void helpAndVersionNeedThePermission() {
        server.type("simplebroadcast help");
        assertTrue(server.last("console").contains("Alias broadcast: bc, br"));
        // sbroadcast and broadcastadmin are aliases of simplebroadcast; with no argument or an
        // unknown one, the usage names the label typed.
        server.type("sbroadcast version");
        assertEquals("§8[§bSimpleBroadcast§8] §rThe version is 1.0", server.last("console"));
        server.type("broadcastadmin");
        assertEquals("/broadcastadmin <help|version|reload>", server.last("console"));
        server.type("simplebroadcast what");
        assertEquals("/simplebroadcast <help|version|reload>", server.last("console"));

        server.type("as Steve simplebroadcast help");
        assertEquals("/simplebroadcast <help|version|reload>", server.last("Steve"));
        server.type("op Steve");
        server.type("as Steve simplebroadcast version");
        assertEquals("§8[§bSimpleBroadcast§8] §rThe version is 1.0", server.last("Steve"));
    }

    @Test
    void reloadReadsTheEditedConfig() throws Exception {
        Path config = folder.toPath().resolve("plugins/SimpleBroadcast/config.yml");
        // Prefix goes before the admin command's replies and PREFIX before broadcasts, as the
        // assertions below show; the two keys differ only in case.
        Files.writeString(config, "Prefix: '<admin> '\nPREFIX: '<news>'\n");
        // Steve, with no permission at all, is refused until SimpleBroadcast.reload is granted.
        server.type("as Steve simplebroadcast reload");
        assertEquals("/simplebroadcast <help|version|reload>", server.last("Steve"));
        server.type("perm Steve SimpleBroadcast.reload");
        server.type("as Steve simplebroadcast reload");
        assertEquals("SimpleBroadcast has been recharged", server.last("Steve"));
        server.type("simplebroadcast version");
        assertEquals("<admin> The version is 1.0", server.last("console"));
        server.type("broadcast hi");
        assertEquals("<news> hi", server.last("Alex"));

        // A second edit reloaded from the console shows reload works again and bc picks up the new
        // broadcast prefix.
        Files.writeString(config, "Prefix: '<admin> '\nPREFIX: '<later>'\n");
        server.type("simplebroadcast reload");
        assertEquals("SimpleBroadcast has been recharged", server.last("console"));
        server.type("bc hi");
        assertEquals("<later> hi", server.last("Alex"));
    }
}
