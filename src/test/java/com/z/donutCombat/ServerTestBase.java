/*
 * Shared set-up for the plugin tests: start builds a stub server in a temporary folder, adds the
 * named plugins and any config, starts the plugin and joins alice and bob, and the helpers then
 * drive it by firing events, ticking and moving players. Records of the DonutCombat logger are
 * kept in memory for logged(), and the handler is detached after each test so handlers do not pile
 * up on that shared logger. Positions are whole blocks along x, at y 64 and z 0.
 */
package com.z.donutCombat;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;

import host.StubPlayer;
import host.StubServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the plugin in the stand-in server as a real server would: loaded from plugin.yml, with two
 * survival players, alice and bob, standing at block 0.
 */
abstract class ServerTestBase {

    /**
     * JUnit gives each test a fresh folder, so every test's config.yml starts absent.
     */
    @TempDir
    Path folder;
    StubServer server;
    StubPlayer alice;
    StubPlayer bob;
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private final StreamHandler logHandler = new StreamHandler(log, new SimpleFormatter());

    /** Starts with the given config.yml, or the default one when null, and the named plugins present. */
    DonutCombat start(String config, String... plugins) throws Exception {
        // Attached before the server starts so the enable messages are captured.
        Logger.getLogger("DonutCombat").addHandler(logHandler);
        server = new StubServer(folder);
        for (String plugin : plugins) {
            server.addPlugin(plugin);
        }
        // Written before start so the plugin reads it on enable.
        if (config != null) {
            writeConfig(config);
        }
        DonutCombat plugin = (DonutCombat) server.start();
        alice = server.addPlayer("alice");
        bob = server.addPlayer("bob");
        return plugin;
    }

    @AfterEach
    void detachLog() {
        Logger.getLogger("DonutCombat").removeHandler(logHandler);
    }

    String logged() {
        // StreamHandler buffers records, so it is flushed before reading.
        logHandler.flush();
        return log.toString();
    }

    void writeConfig(String config) throws IOException {
        Path file = folder.resolve("plugins/DonutCombat/config.yml");
        Files.createDirectories(file.getParent());
        Files.writeString(file, config);
    }

    <E extends Event> E call(E event) {
        server.callEvent(event);
        // The same event comes back so a test can check whether a listener cancelled it.
        return event;
    }

    void hit(Entity damager, Player victim) {
        call(new EntityDamageByEntityEvent(damager, victim));
    }

    boolean inCombat(Player player) {
        return DonutCombat.getInstance().getCombatManager().isInCombat(player);
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }

    Location at(int x) {
        // The 0.5 offsets put the location at the centre of block x, so getBlockX gives x.
        return new Location(server.world, x + 0.5, 64, 0.5);
    }

    /** Walks the player to block x. */
    void move(StubPlayer player, int x) {
        // Fired while the player still stands at the old location; he is moved only afterwards.
        call(new PlayerMoveEvent(player, player.location, at(x)));
        player.location = at(x);
    }

    /** Adds a WorldGuard region over blocks x to x + 9. */
    void region(String id, int x) {
        // For x 100 this covers blocks 100 to 109, so block 105 is inside and 0 outside; y spans 0
        // to 255 and z -5 to 5.
        WorldGuard.getInstance().getPlatform().getRegionContainer().getOrCreate(BukkitAdapter.adapt(server.world))
                .addRegion(new ProtectedCuboidRegion(id, BlockVector3.at(x, 0, -5), BlockVector3.at(x + 9, 255, 5)));
    }

    static String last(List<String> messages) {
        return messages.get(messages.size() - 1);
    }
}
