/*
 * Parses a flag-style command line into one autobroadcast entry, writes it to config.yml under
 * autobroadcast.<id>, saves and reloads the file, then reschedules that entry through
 * AutoBroad.reloadOne. Flags that are not given keep their defaults: 60 seconds, GLOBAL, CHAT,
 * PLAYER debug and null args. Nothing is written unless both an id and at least one message are
 * given.
 */
package com.gmail.murcisluis.lujobroadcast.commands;

import com.gmail.murcisluis.lujobroadcast.LujoBroadcast;
import com.gmail.murcisluis.lujobroadcast.filesconfiguration.CommentedFileConfig;
import com.gmail.murcisluis.lujobroadcast.utils.Debug;
import com.gmail.murcisluis.lujobroadcast.utils.Objetive;
import com.gmail.murcisluis.lujobroadcast.utils.Type;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

@CommandInfo(name = "autobroadcast", permission = "lujobroadcast.admin", requiresPlayer = false, description = "Add autobroadcast whit params")
public class AutoBroadcast extends PluginCommand {

    public AutoBroadcast() {
        // These are the flag names that Prefix offers in tab completion after this subcommand.
        super.argsCommands = Arrays.asList("-id","-messages","-seconds","-type","-objetive","-debug","-args");
    }

    @Override
    public void execute(CommandSender sender, String[] args) {

        CommentedFileConfig config = LujoBroadcast.getInstance().getCConfig();

        String prefix = ChatColor.translateAlternateColorCodes('&', config.getConfig().getString("prefix"));

        String param = Arrays.stream(args).collect(Collectors.joining(" "));

        List<String> messages = new ArrayList<>();
        String id = null;
        int seconds = 60;
        String objetive = "GLOBAL";
        String type = "CHAT";
        String argu = null;
        String debug = "PLAYER";

        // Splitting on every hyphen means no value can contain '-'. For example, "-id news
        // -seconds 30" gives the segments "", "id news " and "seconds 30", and the empty first
        // segment matches no flag.
        String[] params = param.split("-");

        for (String p : params) {
            // A segment sets the flag whose keyword it starts with, so a value may hold a keyword.
            if (p.startsWith("id")) {
                id=p.replaceFirst("id","").trim();
            } else if (p.startsWith("messages")) {
                p = p.replaceFirst("messages","").trim();

                // Messages are separated by spaces, and underscores inside a message become
                // spaces, so "Hello_all Bye" gives [Hello all, Bye].
                String[] mess = p.split(" ");

                messages=Arrays.stream(mess).map(m->m.replaceAll("_"," ")).collect(Collectors.toList());

            } else if (p.startsWith("seconds")) {
                p = p.replaceFirst("seconds","");
                try {
                    seconds= Integer.parseInt(p.trim());
                } catch (NumberFormatException e) {
                    sender.sendMessage(prefix+"seconds need number");
                    return;
                }
            } else if (p.startsWith("objetive")) {
                p = p.replaceFirst("objetive","").trim();

                // The value is compared upper-cased against the enum names but stored as typed, so
                // "world" is accepted and saved in lower case.
                if (!Arrays.stream(Objetive.values()).map(Enum::name).collect(Collectors.toList()).contains(p.toUpperCase())) {
                    sender.sendMessage(prefix+"type need GLOBAL,WORLD,PERMISSION");
                    return;
                }
                objetive=p;
            } else if (p.startsWith("type")) {
                p = p.replaceFirst("type","").trim();

                if (!Arrays.stream(Type.values()).map(Enum::name).collect(Collectors.toList()).contains(p.toUpperCase())) {
                    sender.sendMessage(prefix+"type need CHAT,TITLE,ACTION_BAR");
                    return;
                }

                type = p;
            } else if (p.startsWith("args")) {
                p = p.replaceFirst("args","").trim();
                argu=p;

            } else if (p.startsWith("debug")) {
                p = p.replaceFirst("debug","").trim();

                if (!Arrays.stream(Debug.values()).map(Enum::name).collect(Collectors.toList()).contains(p.toUpperCase())) {
                    sender.sendMessage(prefix+"debug need ALL,PLAYER,SORT");
                    return;
                }

                debug=p;
            }
        }

        // This check runs only after every segment is parsed; an invalid seconds, objetive, type
        // or debug value has already returned with nothing written.
        if (!messages.isEmpty() && id!=null) {

            String base = String.format("autobroadcast.%s",id);

            config.getConfig().set(base+".messages",messages);
            config.getConfig().set(base+".seconds",seconds);
            config.getConfig().set(base+".objetive",objetive);
            config.getConfig().set(base+".args",argu);
            config.getConfig().set(base+".type",type);
            config.getConfig().set(base+".debug",debug);

            // Saved and reloaded before reloadOne, which reads the new seconds value back through
            // getCConfig().
            config.saveConfig();
            config.reloadConfig();

            if (config.getConfig().get("autobroadcast."+id+".type")!=null) {
                sender.sendMessage(prefix+"You override config");
                // Cancels any task already scheduled under this id and starts a new one with the
                // stored period.
                LujoBroadcast.getInstance().getAutoBroad().reloadOne(id);
            }

            sender.sendMessage(prefix+"Complete!");

        } else {
            sender.sendMessage(prefix+"need messages and id");
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        return super.onTabComplete(sender, command, alias, args);
    }
}
