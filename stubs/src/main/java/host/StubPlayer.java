// Stand-in for a Paper player: an online player of the stand-in server that keeps what it is sent.
package host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.SoundCategory;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StubPlayer implements Player {

    private final StubServer server;
    private final UUID id = UUID.randomUUID();
    private final String name;
    /** The chat messages, as plain text. */
    public final List<String> messages = new ArrayList<>();
    /** Each sound played, as "key volume pitch". */
    public final List<String> sounds = new ArrayList<>();
    public final Set<String> permissions = new HashSet<>();
    /** What the last death dropped. */
    public final List<ItemStack> dropped = new ArrayList<>();
    public Component actionBar;
    public GameMode gameMode = GameMode.SURVIVAL;
    public Location location;
    public ItemStack[] contents = new ItemStack[0];
    public ItemStack chestplate;
    public Player killer;
    public boolean allowFlight;
    public boolean flying;
    public boolean gliding;
    public double health = 20;

    StubPlayer(StubServer server, String name, Location location) {
        this.server = server;
        this.name = name;
        this.location = location;
    }

    /** The last action bar as plain text, or null when none was sent. */
    public String actionBarText() {
        return actionBar == null ? null : PlainTextComponentSerializer.plainText().serialize(actionBar);
    }

    /**
     * Zero kills: the death event gets the inventory as drops, unless the keepInventory rule holds
     * it back, and its death message then goes to everyone.
     */
    @Override
    public void setHealth(double health) {
        // Paper rejects health below zero or above the maximum; this stub stores any value.
        this.health = health;
        if (health > 0) {
            return;
        }
        List<ItemStack> drops = server.keepInventory ? new ArrayList<>()
                : Arrays.stream(contents).filter(Objects::nonNull).collect(Collectors.toCollection(ArrayList::new));
        PlayerDeathEvent event = new PlayerDeathEvent(this, drops, Component.text(name + " died"), server.keepInventory);
        server.callEvent(event);
        if (!event.getKeepInventory()) {
            dropped.addAll(event.getDrops());
            contents = new ItemStack[0];
        }
        if (event.deathMessage() != null) {
            server.broadcast(event.deathMessage());
        }
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    @Override
    public void sendActionBar(Component message) {
        actionBar = message;
    }

    /**
     * Location and category are dropped; only the key, volume and pitch are kept.
     */
    @Override
    public void playSound(Location location, String sound, SoundCategory category, float volume, float pitch) {
        sounds.add(sound + " " + volume + " " + pitch);
    }

    /**
     * Only names in permissions count here; Paper also grants ops and permission defaults.
     */
    @Override
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    @Override
    public boolean isOnline() {
        return server.getPlayer(id) == this;
    }

    @Override
    public PlayerInventory getInventory() {
        return new PlayerInventory() {
            @Override
            public ItemStack[] getContents() {
                return contents;
            }

            @Override
            public ItemStack getChestplate() {
                return chestplate;
            }
        };
    }

    @Override
    public UUID getUniqueId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public GameMode getGameMode() {
        return gameMode;
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public Player getKiller() {
        return killer;
    }

    @Override
    public boolean getAllowFlight() {
        return allowFlight;
    }

    /**
     * Paper also stops flight when this turns false; here flying is left as it was.
     */
    @Override
    public void setAllowFlight(boolean flight) {
        allowFlight = flight;
    }

    @Override
    public boolean isFlying() {
        return flying;
    }

    /**
     * Paper throws when asked to fly without allowFlight; this stub just sets the flag.
     */
    @Override
    public void setFlying(boolean value) {
        flying = value;
    }

    @Override
    public boolean isGliding() {
        return gliding;
    }

    @Override
    public void setGliding(boolean gliding) {
        this.gliding = gliding;
    }
}
