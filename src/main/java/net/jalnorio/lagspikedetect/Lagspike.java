package net.jalnorio.lagspikedetect;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * This plugin consists of a Runnable that is
 * supposed to run every tick. If it is executed more
 * than 100ms after the previous tick, that means
 * something else is executed on the server (lagspike).
 * The durations are defined in the configuration file.
 */

public class Lagspike extends JavaPlugin implements Runnable {

    FileConfiguration configuration;

    // Variable for keeping track of the last server tick
    long lastTick;

    // Variables for storing lagspike duration
    long minorSpike;
    long mediumSpike;
    long majorSpike;

    // Message values
    final String PREFIX = ChatColor.GRAY + "[" + ChatColor.GOLD + "LagSpike" + ChatColor.GRAY + "] ";
    final String MAJOR_MESSAGE = PREFIX + ChatColor.RED + "Major lagspike detected: %d ms";
    final String MEDIUM_MESSAGE = PREFIX + ChatColor.GOLD + "Medium lagspike detected: %d ms";
    final String MINOR_MESSAGE = PREFIX + ChatColor.GRAY + "Minor lagspike detected: %d ms";

    // Boolean to check if lagspikes should also be logged to the console
    boolean toConsole;

    @Override
    public void onEnable() {
        // Try to load the configuration from config file.
        saveDefaultConfig();
        configuration = getConfig();
        loadValues();

        // Remember the time of the starting tick
        lastTick = System.currentTimeMillis();

        // Create the task
        getServer().getScheduler().runTaskTimer(this, this, 0, 1);
    }


    public void loadValues() {
        // Load the settings from config
        reloadConfig();
        configuration = getConfig();
        // A key missing from the config reads as 0, so that level fires on any delay over 100 ms.
        minorSpike = configuration.getLong("minor");
        mediumSpike = configuration.getLong("medium");
        majorSpike = configuration.getLong("major");
        toConsole = configuration.getBoolean("logtoconsole");
    }

    /**
     * Run the check
     */
    @Override
    public void run() {
        // Elapsed time minus a 100 ms allowance: a run 180 ms after the last gives 80, and a
        // normal run gives a negative value that no non-negative threshold exceeds.
        long spikeLength = (System.currentTimeMillis() - lastTick - 100);

        // Check whether the spike was a major, medium or minor one
        if (spikeLength > majorSpike) {
            // Thresholds are checked from largest down, so a spike reports only its highest level;
            // this relies on major >= medium >= minor.
            getServer().broadcast(String.format(MAJOR_MESSAGE, spikeLength),"lagspike.major");
            if(toConsole)
                getLogger().warning(String.format(MAJOR_MESSAGE,spikeLength));
        } else if (spikeLength > mediumSpike) {
            getServer().broadcast(String.format(MEDIUM_MESSAGE, spikeLength),"lagspike.medium");
            if(toConsole)
                getLogger().warning(String.format(MEDIUM_MESSAGE,spikeLength));
        } else if (spikeLength > minorSpike) {
            getServer().broadcast(String.format(MINOR_MESSAGE, spikeLength),"lagspike.minor");
            if(toConsole)
                getLogger().warning(String.format(MINOR_MESSAGE,spikeLength));
        }

        // Reset after messaging, so time spent broadcasting is not counted in the next
        // measurement.
        lastTick = System.currentTimeMillis();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Command for reloading the configuration
        if (command.getName().equalsIgnoreCase("lsreload")) {
            if (sender.hasPermission("lagspike.reload")) {
                // Get values from configuration
                loadValues();
                sender.sendMessage(ChatColor.GREEN + "Lagspike configuration reloaded!");
            } else {
                sender.sendMessage(ChatColor.RED + "You don't have permission to execute this command.");
            }
            // Returning true marks the command as handled, so no usage text is shown.
            return true;
        }

        return false;
    }
}
