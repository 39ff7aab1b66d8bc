/*
 * Runs the plug-in with the test class itself as the server console, so hasPermission answers from
 * permissions and every message sent or logged lands in got. Before each test a fresh temp folder
 * holds config.yml, and the plug-in is initialised and enabled against a stub Server whose tick()
 * runs the scheduled tasks.
 */
package net.jalnorio.lagspikedetect;

import static org.junit.Assert.*;

import java.nio.file.*;
import java.util.*;

import org.bukkit.Server;
import org.bukkit.command.*;
import org.junit.*;

public class LagspikeTest implements CommandSender {

    Path folder;
    List<String> permissions = List.of("lagspike.minor", "lagspike.medium");
    List<String> got = new ArrayList<>();
    Lagspike plugin = new Lagspike();

    public boolean hasPermission(String name) {
        return permissions.contains(name);
    }

    public void sendMessage(String message) {
        got.add(message);
    }

    @Before
    public void enable() throws Exception {
        folder = Files.createTempDirectory("lagspike");
        plugin.init(new Server(this), folder.toFile());
        plugin.onEnable();
    }

    @Test
    public void enableLoadsDefaults() {
        assertEquals(500, plugin.mediumSpike);
    }

    @Test
    public void spikeAtHighestLevelOnly() {
        // ArrayList.add always returns true, so this filter records each log message in got and
        // keeps the record from being printed.
        plugin.getLogger().setFilter(record -> !got.add(record.getMessage()));
        plugin.getServer().tick();
        // Moving lastTick back by 800 makes the next tick see a gap 800 larger than the real one.
        plugin.lastTick -= 800;
        plugin.getServer().tick();
        plugin.lastTick -= 1500;
        plugin.getServer().tick();
        assertEquals(3, got.size());
        assertTrue(got.get(0).contains("Medium"));
        assertTrue(got.get(2).contains("Major"));
    }

    @Test
    public void reloadNeedsPermission() throws Exception {
        Files.writeString(folder.resolve("config.yml"), "major: 200");
        Command reload = new Command("lsreload");
        assertTrue(plugin.onCommand(this, reload, "", null));
        assertEquals(1000, plugin.majorSpike);
        // Swapping the list grants the reload permission and takes away the minor and medium ones.
        permissions = List.of("lagspike.reload");
        plugin.onCommand(this, reload, "", null);
        assertEquals(200, plugin.majorSpike);
        assertTrue(got.get(0).contains("don't have"));
        assertFalse(plugin.onCommand(this, new Command("other"), "", null));
    }
}
