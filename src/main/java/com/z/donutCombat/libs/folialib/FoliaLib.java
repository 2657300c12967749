package com.z.donutCombat.libs.folialib;

import com.z.donutCombat.libs.folialib.impl.LegacyPaperImplementation;
import com.z.donutCombat.libs.folialib.impl.PlatformScheduler;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Gives the plugin its scheduler and tells whether the server is Folia.
 */
public class FoliaLib {

    private final JavaPlugin plugin;
    private final PlatformScheduler scheduler;

    public FoliaLib(JavaPlugin plugin) {
        this.plugin = plugin;
        this.scheduler = new LegacyPaperImplementation(this);
    }

    /**
     * Folia is known by its regionised server class, which no other server has.
     */
    public boolean isFolia() {
        try {
            Class.forName("io.papermc.paper.threadedregions.RegionizedServer");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    public PlatformScheduler getScheduler() {
        return scheduler;
    }
}
