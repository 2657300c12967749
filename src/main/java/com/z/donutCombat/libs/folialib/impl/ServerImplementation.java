package com.z.donutCombat.libs.folialib.impl;

import com.z.donutCombat.libs.folialib.enums.EntityTaskResult;
import com.z.donutCombat.libs.folialib.wrapper.task.WrappedTask;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import org.bukkit.entity.Entity;

/**
 * The scheduling calls the plugin makes, whatever server runs it. Each task is handed the
 * WrappedTask it runs in.
 */
public interface ServerImplementation {

    /**
     * Runs the task where the entity's scheduler runs it, and completes with how that went.
     */
    CompletableFuture<EntityTaskResult> runAtEntity(Entity entity, Consumer<WrappedTask> consumer);

    /**
     * Runs the task after delay ticks, then every period ticks until it is cancelled.
     */
    WrappedTask runTimer(Consumer<WrappedTask> consumer, long delay, long period);

    /**
     * Cancels every task of the plugin.
     */
    void cancelAllTasks();
}
