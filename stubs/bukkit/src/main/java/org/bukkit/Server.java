// Part of a stand-in for the Bukkit/Paper server API, not the real server (see README.md).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A plain server on a folder: it loads plug-ins, keeps players, mobs and worlds, runs the
 * plug-ins' timers and takes console lines (see README.md). What a player or the console is sent
 * is printed, and kept for tests in got().
 */
public class Server {

    private final File folder;
    private final PluginManager pluginManager = new PluginManager();
    private final Loader loader = new Loader();
    private final Map<String, Player> players = new ConcurrentHashMap<>();
    private final List<Player> online = new CopyOnWriteArrayList<>();
    private final Map<String, Damageable> mobs = new ConcurrentHashMap<>();
    private final Map<String, World> worlds = new ConcurrentHashMap<>();
    private final List<Map.Entry<Plugin, ScheduledFuture<?>>> tasks = new CopyOnWriteArrayList<>();
    private final List<String> output = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService timer = Executors.newScheduledThreadPool(2, task -> {
        Thread thread = new Thread(task, "Server timer");
        thread.setDaemon(true);
        return thread;
    });
    private final CommandSender console = new CommandSender() {
        public String getName() {
            return "CONSOLE";
        }

        public void sendMessage(String message) {
            print("[console] " + message);
        }

        public boolean hasPermission(String name) {
            return true;
        }

        public boolean isOp() {
            return true;
        }
    };

    /**
     * All plug-ins share this loader, so that one sees the classes of another.
     */
    private static class Loader extends URLClassLoader {
        Loader() {
            super(new URL[0], Server.class.getClassLoader());
        }

        void add(File source) throws Exception {
            addURL(source.toURI().toURL());
        }
    }

    /**
     * Any entity that is not an online player: a mob with a name and 20 of 20 health.
     */
    private static class Mob implements Damageable {
        private final String name;
        private double health = 20;

        Mob(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public double getHealth() {
            return health;
        }

        public void setHealth(double health) {
            this.health = health;
        }

        public double getMaxHealth() {
            return 20;
        }
    }

    public Server(File folder) {
        this.folder = folder;
        worlds.put("world", new World("world"));
        // Each new Server replaces the one that Bukkit returns, whereas the real Bukkit.setServer
        // refuses to set the server a second time.
        Bukkit.server = this;
    }

    /**
     * Runs from a server folder: loads every jar in plugins/, enables them, takes console lines
     * until "stop" or the end of input, then disables them.
     */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("").getAbsoluteFile());
        File[] jars = server.getPluginsFolder().listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars != null) {
            Arrays.sort(jars);
            for (File jar : jars) {
                try {
                    server.load(jar);
                } catch (Exception e) {
                    System.out.println("Could not load " + jar.getName() + ": " + e);
                }
            }
        }
        server.enablePlugins();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            server.type(line);
        }
        server.stop();
    }

    /**
     * Loads a plug-in from its jar or classes folder; it is enabled by enablePlugins().
     */
    public JavaPlugin load(File source) throws Exception {
        loader.add(source);
        JavaPlugin plugin = JavaPlugin.load(source, loader);
        pluginManager.addPlugin(plugin);
        return plugin;
    }

    public void enablePlugins() {
        for (JavaPlugin plugin : pluginManager.getPlugins()) {
            pluginManager.enablePlugin(plugin);
        }
    }

    public void stop() {
        for (JavaPlugin plugin : pluginManager.getPlugins()) {
            pluginManager.disablePlugin(plugin);
        }
        timer.shutdownNow();
    }

    /**
     * One console line: op, perm, join, as, tab, hit, or else a console command.
     */
    public void type(String line) {
        String[] words = line.trim().split(" +");
        try {
            switch (words[0]) {
                case "" -> { }
                case "op" -> {
                    player(words[1]).setOp(true);
                    console.sendMessage("Made " + words[1] + " a server operator");
                }
                case "perm" -> {
                    player(words[1]).grant(words[2]);
                    console.sendMessage("Gave " + words[1] + " the permission " + words[2]);
                }
                case "join" -> {
                    Player player = player(words[1]);
                    player.setWorld(worlds.computeIfAbsent(words.length > 2 ? words[2] : "world", World::new));
                    if (!online.contains(player)) {
                        online.add(player);
                    }
                    console.sendMessage(words[1] + " joined the game");
                    pluginManager.callEvent(new PlayerJoinEvent(player));
                }
                case "as" -> dispatch(onlinePlayer(words[1]), rest(line, 2));
                case "tab" -> {
                    CommandSender sender = words[1].equals("console") ? console : onlinePlayer(words[1]);
                    String[] typed = rest(line, 2).replaceFirst("^/", "").split(" ", -1);
                    PluginCommand command = command(typed[0]);
                    List<String> suggestions = command == null ? List.of() : command.tabComplete(sender, typed[0], Arrays.copyOfRange(typed, 1, typed.length));
                    print("[tab] " + String.join(", ", suggestions));
                }
                case "hit" -> {
                    Damageable attacker = entity(words[1]);
                    Damageable victim = entity(words[2]);
                    double damage = Double.parseDouble(words[3]);
                    boolean arrow = words.length > 4 && words[4].equals("arrow");
                    pluginManager.callEvent(new EntityDamageByEntityEvent(arrow ? (Arrow) () -> attacker : attacker, victim,
                            arrow ? DamageCause.PROJECTILE : DamageCause.ENTITY_ATTACK, damage));
                    victim.setHealth(Math.max(0, victim.getHealth() - damage));
                }
                default -> dispatch(console, line.trim());
            }
        } catch (RuntimeException e) {
            console.sendMessage("Could not run '" + line.trim() + "': " + e);
        }
    }

    /**
     * Runs a command line as the sender types it, a leading / allowed.
     */
    public boolean dispatch(CommandSender sender, String line) {
        String[] words = line.replaceFirst("^/", "").split(" ");
        PluginCommand command = command(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    private PluginCommand command(String label) {
        for (JavaPlugin plugin : pluginManager.getPlugins()) {
            PluginCommand command = plugin.isEnabled() ? plugin.getCommand(label) : null;
            if (command != null) {
                return command;
            }
        }
        return null;
    }

    private static String rest(String line, int skipped) {
        return line.stripLeading().split(" +", skipped + 1)[skipped];
    }

    private Player player(String name) {
        return players.computeIfAbsent(name, Player::new);
    }

    public Player onlinePlayer(String name) {
        Player player = players.get(name);
        if (!online.contains(player)) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private Damageable entity(String name) {
        Player player = players.get(name);
        return online.contains(player) ? player : mobs.computeIfAbsent(name, Mob::new);
    }

    /**
     * Prints a line of output and keeps it.
     */
    public void print(String line) {
        output.add(line);
        System.out.println(line);
    }

    /**
     * The texts printed so far as [who] text: who is a player, "console", "tab", or a player's
     * "title" or "actionbar".
     */
    public List<String> got(String who) {
        String start = "[" + who + "] ";
        return output.stream().filter(line -> line.startsWith(start)).map(line -> line.substring(start.length())).collect(Collectors.toList());
    }

    /**
     * The last of those texts, or "" when there is none.
     */
    public String last(String who) {
        List<String> got = got(who);
        return got.isEmpty() ? "" : got.get(got.size() - 1);
    }

    public File getPluginsFolder() {
        return new File(folder, "plugins");
    }

    public ScheduledFuture<?> schedule(Plugin plugin, Runnable task, long delayTicks, long periodTicks) {
        // Tasks run on the two timer threads at 50 ms a tick, at the same time as the console
        // thread, rather than on one main server thread as a real server runs its synchronous
        // tasks. A run that throws is printed, and the task keeps its schedule.
        ScheduledFuture<?> future = timer.scheduleAtFixedRate(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }, delayTicks * 50, Math.max(1, periodTicks) * 50, TimeUnit.MILLISECONDS);
        tasks.add(Map.entry(plugin, future));
        return future;
    }

    public void cancelTasks(Plugin plugin) {
        for (Map.Entry<Plugin, ScheduledFuture<?>> task : tasks) {
            if (task.getKey() == plugin) {
                task.getValue().cancel(false);
            }
        }
        tasks.removeIf(task -> task.getKey() == plugin);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    /**
     * A List at run time.
     */
    public Collection<? extends Player> getOnlinePlayers() {
        // This is a copy taken at the moment of the call, whereas the real server returns a view
        // that keeps up with players joining and leaving.
        return new ArrayList<>(online);
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public int broadcastMessage(String message) {
        online.forEach(player -> player.sendMessage(message));
        console.sendMessage(message);
        return online.size() + 1;
    }

    public Logger getLogger() {
        return Logger.getLogger("Server");
    }
}
