package com.z.donutCombat.libs.folialib.wrapper.task;

import org.bukkit.plugin.Plugin;

/**
 * Handle to a scheduled task, through which callers cancel it and read its cancelled state, owning
 * plugin and async flag.
 */
public interface WrappedTask {

    /**
     * Cancel the task
     */
    void cancel();

    /**
     * Check if the task is cancelled
     *
     * @return If the task is cancelled
     */
    boolean isCancelled();

    /**
     * Get the owning plugin of the task
     *
     * @return The owning plugin of the task
     */
    Plugin getOwningPlugin();

    /**
     * Check if the task is asynchronous
     *
     * @return If the task is asynchronous
     */
    boolean isAsync();

}
