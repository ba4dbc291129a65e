/*
 * Exercises LujoBroadcast on a Server over a temporary folder. It covers the broadcast commands
 * and their permission, autobroadcast writing entries to config.yml and the timers sending them,
 * help, reload, tab completion, the update check and the language files. Each test calls start
 * itself so it can choose config.yml and run lines such as perm or op before enabling. Timer
 * output arrives on its own, so it is awaited with waitFor.
 */
package com.gmail.murcisluis.lujobroadcast;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gmail.murcisluis.lujobroadcast.filesconfiguration.CommentedFileMessages;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LujoBroadcastTest {

    /**
     * The red refusal PluginCommand sends when the sender lacks the command's permission.
     */
    static final String NO_PERMISSION = "§cYou don't have permission to execute";

    @TempDir
    File folder;
    Server server;
    LujoBroadcast plugin;

    /**
     * Starts the server with this config.yml (null: the jar's), after the given console lines.
     */
    void start(String config, boolean placeholderApi, String... lines) throws Exception {
        // Written before loading, so the plug-in finds this file and does not copy the jar's
        // default.
        if (config != null) {
            Files.createDirectories(configFile().getParent());
            Files.writeString(configFile(), config);
        }
        server = new Server(folder);
        // PlaceholderAPI is loaded first, from wherever its class was found on the test class
        // path.
        if (placeholderApi) {
            server.load(new File(PlaceholderAPI.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        }
        plugin = (LujoBroadcast) server.load(new File("target/classes"));
        // Run before enablePlugins, so joins and permissions are in place when the timers start
        // and the update check runs.
        for (String line : lines) {
            server.type(line);
        }
        server.enablePlugins();
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    Path configFile() {
        return folder.toPath().resolve("plugins/LujoBroadcast/config.yml");
    }

    /**
     * Waits up to five seconds for the timers to send the text.
     */
    void waitFor(String who, String text) throws InterruptedException {
        // 100 polls 50 ms apart make the five seconds, and the loop ends as soon as the text
        // arrives.
        for (int i = 0; i < 100 && !server.got(who).contains(text); i++) {
            Thread.sleep(50);
        }
        assertTrue(server.got(who).contains(text), who + " never got " + text + ": " + server.got(who));
    }

    /**
     * The default welcome entry is awaited first. Its console report counts 2 players, and
     * %player_name% stays unfilled without PlaceholderAPI.
     */
    @Test
    void broadcastNeedsItsPermission() throws Exception {
        start(null, false, "join Alex", "perm Alex lujo.broadcast", "join Steve");
        waitFor("console", "§7[AutoBroadcast] CHAT to 2 players (GLOBAL none): §6[LujoBroadcast] §r§aWelcome, %player_name%!");
        server.type("broadcast hello &aall");
        for (String who : List.of("Alex", "Steve", "console")) {
            assertEquals("§6[LujoBroadcast] §rhello §aall", server.last(who));
        }
        server.type("as Alex lujobroadcast broadcast hi");
        assertEquals("§6[LujoBroadcast] §rhi", server.last("Steve"));
        server.type("broadcast");
        assertEquals("Use correctly /broadcast message o /lujobroadcast broadcast message", server.last("console"));

        // Steve lacks the permission, so each line gets the same refusal, whether run directly or
        // as a lujobroadcast subcommand, and reload does too.
        for (String line : List.of("broadcast x", "lujobroadcast broadcast x", "autobroadcast -id y -messages a", "lujobroadcast reload")) {
            server.type("as Steve " + line);
            assertEquals(NO_PERMISSION, server.last("Steve"), line);
        }
    }

    /**
     * An entry of config.yml as type, objetive, debug, args, seconds and messages.
     */
    String entry(String id) {
        // Missing keys read as null and a missing list as [], as the rejected x entry shows.
        YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile().toFile());
        return Stream.of("type", "objetive", "debug", "args", "seconds").map(key -> config.getString("autobroadcast." + id + "." + key))
                .collect(Collectors.joining(" ")) + " " + config.getStringList("autobroadcast." + id + ".messages");
    }

    /**
     * Underscores become spaces, so hi_all is stored as hi all. Every flag lands under
     * autobroadcast.news, and the TITLE entry reaches Alex with its messages joined by a space.
     */
    @Test
    void autobroadcastWritesTheEntry() throws Exception {
        start(null, false, "join Alex");
        server.type("autobroadcast -id news -messages hi_all bye -seconds 30 -type TITLE -objetive WORLD -debug ALL -args world");
        assertTrue(server.got("console").contains("§6[LujoBroadcast] §rComplete!"));
        assertEquals("TITLE WORLD ALL world 30 [hi all, bye]", entry("news"));
        waitFor("Alex title", "hi all bye");
        // With only id and messages, the entry gets CHAT, GLOBAL, PLAYER, no args and 60 seconds.
        server.type("lujobroadcast autobroadcast -id plain -messages hide");
        assertEquals("CHAT GLOBAL PLAYER null 60 [hide]", entry("plain"));
        waitFor("Alex", "§6[LujoBroadcast] §rhide");
        // Writing the same id again replaces its messages, and the new text then reaches both Alex
        // and the console.
        server.type("autobroadcast -id plain -messages seek");
        waitFor("Alex", "§6[LujoBroadcast] §rseek");
        waitFor("console", "§6[LujoBroadcast] §rseek");

        // Pairs of arguments and the reply each must give; none of them writes anything under x.
        List<String> wrong = List.of("-id x -messages a -seconds soon", "seconds need number",
                "-id x -messages a -type LOUD", "type need CHAT,TITLE,ACTION_BAR",
                "-id x -messages a -objetive MOON", "type need GLOBAL,WORLD,PERMISSION",
                "-id x -messages a -debug LOUD", "debug need ALL,PLAYER,SORT",
                "-messages a", "need messages and id",
                "-id x", "need messages and id");
        for (int i = 0; i < wrong.size(); i += 2) {
            server.type("autobroadcast " + wrong.get(i));
            assertEquals("§6[LujoBroadcast] §r" + wrong.get(i + 1), server.last("console"));
        }
        assertEquals("null null null null null []", entry("x"));
    }

    @Test
    void helpListsTheSubcommandsAndReloadRestartsTheTimers() throws Exception {
        start("prefix: ''\nautobroadcast:\n  tick: {messages: [tick], seconds: 1}\n", false, "join Alex");
        server.type("lujobroadcast help");
        // The tick timer may print after the help text, so it is looked for among all console texts.
        assertTrue(server.got("console").stream().anyMatch(text -> text.lines().collect(Collectors.toList()).containsAll(List.of("help : ", "reload : Reload LujoBroadcast",
                "broadcast : Send to all players message", "autobroadcast : Add autobroadcast whit params"))), server.got("console").toString());

        waitFor("Alex", "tick");
        // Reload must stop the one-second tick timer and start tock. Ticks are counted, and after
        // 1.5 seconds, long enough for another tick, the count must not have grown.
        Files.writeString(configFile(), "prefix: ''\nautobroadcast:\n  tock: {messages: [tock], seconds: 1}\n");
        server.type("lujobroadcast reload");
        assertTrue(server.got("console").contains("Reload complete!"));
        waitFor("Alex", "tock");
        long ticks = server.got("Alex").stream().filter("tick"::equals).count();
        Thread.sleep(1500);
        assertEquals(ticks, server.got("Alex").stream().filter("tick"::equals).count(), "the old timer runs on");
    }

    /**
     * Five entries at 60 seconds; the tests rely on each sending within five seconds of enabling.
     * They cover SORT and ALL reports, whose lang texts fill %message%, %playerSize%, %type%,
     * %objetive% and %args%. They also hold a PERMISSION entry for vip, a TITLE for the nether
     * world, an ACTION_BAR, and a WORLD entry for a world that does not exist.
     */
    static final String TIMED = String.join("\n", "prefix: '<p> '", "lang:",
            "  all: 'all %message% %playerSize% %type% %objetive% %args%'",
            "  sort: 'sort %message% %playerSize%'",
            "autobroadcast:",
            "  one: {messages: [one $1], seconds: 60, debug: SORT}",
            "  two: {messages: [a, $b], seconds: 60, objetive: PERMISSION, args: vip, debug: ALL}",
            "  title: {messages: ['hi %player_name%', there], seconds: 60, type: TITLE, objetive: WORLD, args: nether}",
            "  bar: {messages: [bar], seconds: 60, type: ACTION_BAR, debug: NONE}",
            "  lost: {messages: [lost], seconds: 60, objetive: WORLD, args: nowhere}", "");

    @Test
    void automaticBroadcastsReachTheirPlayers() throws Exception {
        // Alex is in the nether with vip, and Steve has neither. one reaches Steve with $1 as
        // written, and its SORT report counts 2 players. two reaches Alex alone, framed by prefix
        // lines, and its ALL report counts 1. title and bar reach Alex's title and Steve's action
        // bar, and lost makes the console report the missing world.
        start(TIMED, false, "join Alex nether", "perm Alex vip", "join Steve");
        waitFor("Steve", "<p> one $1");
        waitFor("console", "sort <p> one $1 2");
        String two = "§7 ======== §r<p> §7 ======== §r\na\n$b\n§7 ======== §r<p> §7 ======== §r";
        waitFor("Alex", two);
        waitFor("console", "all " + two + " 1 CHAT PERMISSION vip");
        waitFor("Alex title", "hi %player_name% there");
        waitFor("console", "hi %player_name% there");
        waitFor("Steve actionbar", "bar");
        waitFor("console", "bar");
        waitFor("console", "Error al encontrar el mundo");
        assertFalse(server.got("Steve").contains(two));
        assertTrue(server.got("Steve title").isEmpty());
    }

    /**
     * With PlaceholderAPI loaded, the same title entry arrives with %player_name% filled in.
     */
    @Test
    void placeholderApiFillsThePlayerName() throws Exception {
        start(TIMED, true, "join Alex nether");
        waitFor("Alex title", "hi Alex there");
    }

    /**
     * Subcommands are compared as a set since their order is not asserted. Each completion filters
     * by the last word typed, so -s after -id x offers only -seconds, and a bare - offers every
     * flag.
     */
    @Test
    void tabCompletesSubcommandsAndFlags() throws Exception {
        start(null, false, "join Steve");
        server.type("tab console lujobroadcast ");
        assertEquals(Set.of("help", "reload", "broadcast", "autobroadcast"), Set.of(server.last("tab").split(", ")));
        server.type("tab Steve lujobroadcast re");
        assertEquals("reload", server.last("tab"));
        server.type("tab console lujobroadcast autobroadcast -id x -s");
        assertEquals("-seconds", server.last("tab"));
        server.type("tab console autobroadcast -");
        assertEquals("-id, -messages, -seconds, -type, -objetive, -debug, -args", server.last("tab"));
    }

    /**
     * update-url points at a local file saying 1.1, so the check at enable reports it against
     * plugin.yml's 1.0, and the empty autobroadcast section leaves no timer to send after it.
     * Steve, an op, and Alex, with lujobroadcast.admin, are told on joining, Alex after the file
     * says 1.0, while Bob is told nothing. Deleting the file makes the check at reload report the
     * failure.
     */
    @Test
    void updateCheckTellsTheConsoleAndJoiningAdmins() throws Exception {
        Path latest = folder.toPath().resolve("latest.txt");
        Files.writeString(latest, "1.1\n");
        start("update-url: '" + latest.toUri() + "'\nautobroadcast: {}\n", false, "op Steve", "perm Alex lujobroadcast.admin");
        assertEquals("LujoBroadcast 1.1 is out, this server has 1.0", server.last("console"));
        server.type("join Steve");
        assertEquals("LujoBroadcast 1.1 is out, this server has 1.0", server.last("Steve"));
        Files.writeString(latest, "1.0\n");
        server.type("join Alex");
        assertEquals("LujoBroadcast 1.0 is the latest version", server.last("Alex"));
        server.type("join Bob");
        assertTrue(server.got("Bob").isEmpty());
        Files.delete(latest);
        server.type("lujobroadcast reload");
        assertTrue(server.got("console").stream().anyMatch(text -> text.startsWith("Could not check for LujoBroadcast updates")));
    }

    /**
     * lang-en.yml and lang-es.yml come from the jar, and a lang-fr.yml written beforehand is
     * loaded too, keyed by file name. saveMessage then writes the edited French text back to disk.
     */
    @Test
    void messageFilesAreWrittenLoadedAndSaved() throws Exception {
        start(null, false);
        Path lang = folder.toPath().resolve("plugins/LujoBroadcast/lang");
        Files.createDirectories(lang);
        Files.writeString(lang.resolve("lang-fr.yml"), "language: Francais\n");
        CommentedFileMessages messages = new CommentedFileMessages(plugin);
        assertEquals(Set.of("lang-en.yml", "lang-es.yml", "lang-fr.yml"), messages.getMessage().keySet());
        assertEquals("English", messages.getMessage().get("lang-en.yml").getString("language"));
        messages.getMessage().get("lang-fr.yml").set("language", "French");
        messages.saveMessage();
        assertEquals("French", YamlConfiguration.loadConfiguration(lang.resolve("lang-fr.yml").toFile()).getString("language"));
    }
}
