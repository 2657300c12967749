// Stand-in for a Paper server: loads the plug-in that plugin.yml names and is its plug-in manager and scheduler.
package host;

import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.AbstractArrow;
import org.bukkit.entity.Player;
import org.bukkit.entity.WindCharge;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class StubServer implements Server, PluginManager, BukkitScheduler {

    /** An arrow in flight, as the damager of the player it hits. */
    public record Arrow(ProjectileSource getShooter, Location getLocation) implements AbstractArrow {
    }

    /** A wind charge where it hit. */
    public record Charge(ProjectileSource getShooter, Location getLocation) implements WindCharge {
    }

    private record Handler(Listener listener, Method method, EventHandler info) {
    }

    private static final class Task implements BukkitTask {
        private final Plugin owner;
        private final Runnable body;
        private final long period;
        private long nextTick;
        private boolean cancelled;

        private Task(Plugin owner, Runnable body, long nextTick, long period) {
            this.owner = owner;
            this.body = body;
            this.nextTick = nextTick;
            this.period = period;
        }

        public Plugin getOwner() {
            return owner;
        }

        public boolean isSync() {
            return true;
        }

        public boolean isCancelled() {
            return cancelled;
        }

        public void cancel() {
            cancelled = true;
        }
    }

    public final World world = () -> "world";
    public final Console console = new Console();
    /** The keepInventory game rule. */
    public boolean keepInventory;
    private final Path folder;
    private final Map<String, Plugin> plugins = new HashMap<>();
    private final Map<UUID, StubPlayer> players = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private JavaPlugin plugin;
    private long currentTick;

    public StubServer(Path folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    /** Makes a plug-in of that name present, as WorldGuard or Citizens would be. */
    public void addPlugin(String name) {
        plugins.put(name, () -> name);
    }

    /** Loads the plug-in that plugin.yml on the classpath names, then enables it. */
    public JavaPlugin start() throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(StubServer.class.getClassLoader().getResourceAsStream("plugin.yml"));
        String name = (String) description.get("name");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        Map<?, ?> commands = (Map<?, ?>) description.getOrDefault("commands", Map.of());
        plugin.init(this, name, folder.resolve("plugins").resolve(name), commands.keySet());
        plugins.put(name, plugin);
        plugin.onEnable();
        return plugin;
    }

    /** Disables the plug-in and cancels what it left scheduled. */
    public void stop() {
        // Paper also unregisters the plug-in's listeners when disabling it; here its handlers stay
        // registered.
        plugin.onDisable();
        cancelTasks(plugin);
    }

    public StubPlayer addPlayer(String name) {
        StubPlayer player = new StubPlayer(this, name, new Location(world, 0.5, 64, 0.5));
        players.put(player.getUniqueId(), player);
        return player;
    }

    /** Takes the player offline; the quit event comes first, as on a real server. */
    public void removePlayer(StubPlayer player) {
        callEvent(new PlayerQuitEvent(player));
        players.remove(player.getUniqueId());
    }

    /** Runs a console or player command line such as "donutcombat reload"; false when no plug-in has it. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.split(" ");
        // Only the started plug-in's commands are found, by exact name; Paper also looks through
        // aliases, other plug-ins and vanilla commands.
        PluginCommand command = plugin.getCommand(words[0]);
        return command != null && command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** The completions for a partly typed line, such as "donutcombat re". */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        return plugin.getCommand(words[0]).tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public Player getPlayer(UUID id) {
        return players.get(id);
    }

    @Override
    public int broadcast(Component message) {
        players.values().forEach(player -> player.sendMessage(message));
        console.sendMessage(message);
        return players.size();
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    /**
     * Only public methods are found; Paper also registers non-public handlers declared on the
     * listener's own class.
     */
    @Override
    public void registerEvents(Listener listener, Plugin owner) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler info = method.getAnnotation(EventHandler.class);
            if (info != null && method.getParameterCount() == 1) {
                handlers.add(new Handler(listener, method, info));
            }
        }
        handlers.sort(Comparator.comparing(handler -> handler.info().priority()));
    }

    /** Runs each handler that takes this event, in priority order. */
    @Override
    public void callEvent(Event event) {
        for (Handler handler : List.copyOf(handlers)) {
            if (!handler.method().getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            if (handler.info().ignoreCancelled() && event instanceof Cancellable cancellable && cancellable.isCancelled()) {
                continue;
            }
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (ReflectiveOperationException e) {
                // Paper logs an exception from a handler and goes on to the next; this stub throws
                // it out of callEvent.
                throw new IllegalStateException(e.getCause());
            }
        }
    }

    @Override
    public BukkitTask runTask(Plugin owner, Runnable body) {
        return schedule(owner, body, 1, 0);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin owner, Runnable body, long delay, long period) {
        return schedule(owner, body, delay, Math.max(1, period));
    }

    private BukkitTask schedule(Plugin owner, Runnable body, long delay, long period) {
        Task task = new Task(owner, body, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    @Override
    public void cancelTasks(Plugin owner) {
        tasks.stream().filter(task -> task.owner == owner).forEach(Task::cancel);
    }

    /** Runs one tick: every task due now; a task scheduled during the tick runs on a later one. */
    public void tick() {
        currentTick++;
        for (Task task : List.copyOf(tasks)) {
            if (task.cancelled || task.nextTick > currentTick) {
                continue;
            }
            task.body.run();
            if (task.period > 0) {
                task.nextTick = currentTick + task.period;
            } else {
                task.cancel();
            }
        }
        tasks.removeIf(Task::isCancelled);
    }
}
