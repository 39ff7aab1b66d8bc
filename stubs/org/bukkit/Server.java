// Stand-in for the Bukkit server: runs plugin.yml's plug-in; the console holds the permissions given.
package org.bukkit;

import java.io.*;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    CommandSender console;
    List<Runnable> tasks = new ArrayList<>();

    public Server(CommandSender console) {
        this.console = console;
    }

    public Server getScheduler() {
        return this;
    }

    /**
     * The delay and period are ignored, and tasks run only when tick() is called, unlike Bukkit's
     * scheduler, which honours both.
     */
    public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.add(task);
    }

    public void tick() {
        for (Runnable task : tasks)
            task.run();
    }

    /**
     * Only the console can receive the message here, unlike Bukkit, which sends it to every
     * permitted user.
     */
    public void broadcast(String message, String permission) {
        if (console.hasPermission(permission))
            console.sendMessage(message);
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        Server server = new Server(List.of(args)::contains);
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.get("main")).getConstructor().newInstance();
        plugin.init(server, new File("plugins", description.get("name")));
        plugin.onEnable();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        while (true) {
            server.tick();
            Thread.sleep(50);
            // "lag MS" holds the server like heavy game work
            while (in.ready()) {
                String[] words = in.readLine().split(" ");
                if (words[0].equals("stop"))
                    return;
                if (words[0].equals("lag"))
                    Thread.sleep(Long.parseLong(words[1]));
                else
                    plugin.onCommand(server.console, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
            }
        }
    }
}
