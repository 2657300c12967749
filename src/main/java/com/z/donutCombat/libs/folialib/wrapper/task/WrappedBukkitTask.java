/*
 * Adapts a Bukkit scheduler task to the plugin's WrappedTask by forwarding each call to the held
 * task.
 */
package com.z.donutCombat.libs.folialib.wrapper.task;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

/**
 * A task of the Bukkit scheduler.
 */
public class WrappedBukkitTask implements WrappedTask {

    private final BukkitTask task;

    public WrappedBukkitTask(BukkitTask task) {
        this.task = task;
    }

    @Override
    public void cancel() {
        task.cancel();
    }

    @Override
    public boolean isCancelled() {
        return task.isCancelled();
    }

    @Override
    public Plugin getOwningPlugin() {
        return task.getOwner();
    }

    @Override
    public boolean isAsync() {
        // Bukkit reports whether a task is synchronous, so the answer is inverted.
        return !task.isSync();
    }
}
