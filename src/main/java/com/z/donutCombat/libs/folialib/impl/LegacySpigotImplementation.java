package com.z.donutCombat.libs.folialib.impl;

import com.z.donutCombat.libs.folialib.FoliaLib;
import com.z.donutCombat.libs.folialib.enums.EntityTaskResult;
import com.z.donutCombat.libs.folialib.wrapper.task.WrappedBukkitTask;
import com.z.donutCombat.libs.folialib.wrapper.task.WrappedTask;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import org.bukkit.entity.Entity;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Runs every task on the server's main thread through the Bukkit scheduler.
 */
public class LegacySpigotImplementation implements PlatformScheduler {

    private final JavaPlugin plugin;
    private final BukkitScheduler scheduler;

    public LegacySpigotImplementation(FoliaLib foliaLib) {
        this.plugin = foliaLib.getPlugin();
        this.scheduler = plugin.getServer().getScheduler();
    }

    /**
     * Without regions every entity is on the main thread, so the task runs on the next tick.
     */
    @Override
    public CompletableFuture<EntityTaskResult> runAtEntity(Entity entity, Consumer<WrappedTask> consumer) {
        CompletableFuture<EntityTaskResult> result = new CompletableFuture<>();
        // The task runs on a later tick, by when the holder has its wrapper.
        WrappedTask[] task = new WrappedTask[1];
        task[0] = new WrappedBukkitTask(scheduler.runTask(plugin, () -> {
            consumer.accept(task[0]);
            result.complete(EntityTaskResult.SUCCESS);
        }));
        return result;
    }

    @Override
    public WrappedTask runTimer(Consumer<WrappedTask> consumer, long delay, long period) {
        WrappedTask[] task = new WrappedTask[1];
        task[0] = new WrappedBukkitTask(scheduler.runTaskTimer(plugin, () -> consumer.accept(task[0]), delay, period));
        return task[0];
    }

    @Override
    public void cancelAllTasks() {
        scheduler.cancelTasks(plugin);
    }
}
