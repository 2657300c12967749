/*
 * Bootstraps the plugin: onEnable saves the default config, creates the FoliaLib scheduler
 * wrapper, the WorldGuard and Citizens hooks, the combat manager and listener, then registers the
 * listener and the donutcombat command handlers. Other classes reach these shared objects through
 * the static instance and its getters. onDisable marks the plugin as shutting down and cancels all
 * scheduled tasks.
 */
package com.z.donutCombat;

import com.z.donutCombat.hook.CitizensHook;
import com.z.donutCombat.hook.WorldGuardHook;
import com.z.donutCombat.libs.folialib.FoliaLib;
import com.z.donutCombat.support.impl.Reload;

import org.bukkit.plugin.java.JavaPlugin;

public class DonutCombat extends JavaPlugin {

    private static DonutCombat instance;
    private WorldGuardHook worldGuardHook;
    private CitizensHook citizensHook;
    private CombatManager combatManager;
    private CombatListener combatListener;
    private FoliaLib foliaLib;
    private volatile boolean shuttingDown;

    @Override
    public void onEnable() {
        // Set first, because the hook constructors below call getInstance() and would otherwise
        // get null.
        instance = this;
        saveDefaultConfig();

        this.foliaLib = new FoliaLib(this);

        this.worldGuardHook = new WorldGuardHook();
        this.citizensHook = new CitizensHook();
        this.combatManager = new CombatManager();
        this.combatListener = new CombatListener(combatManager);

        getServer().getPluginManager().registerEvents(combatListener, this);
        getCommand("donutcombat").setExecutor(new Reload(this));
        getCommand("donutcombat").setTabCompleter(new DonutCombatTabCompleter());

        getLogger().info("DonutCombat enabled! (Folia: " + foliaLib.isFolia() + ")");
    }

    @Override
    public void onDisable() {
        // Raised before tasks are cancelled; volatile so the change is visible to code running on
        // other threads.
        shuttingDown = true;
        // Null if onEnable did not get as far as creating it.
        if (foliaLib != null) {
            foliaLib.getScheduler().cancelAllTasks();
        }
        getLogger().info("DonutCombat disabled!");
    }

    public static DonutCombat getInstance() {
        return instance;
    }

    public WorldGuardHook getWorldGuardHook() {
        return worldGuardHook;
    }

    public CitizensHook getCitizensHook() {
        return citizensHook;
    }

    public CombatManager getCombatManager() {
        return combatManager;
    }

    public CombatListener getCombatListener() {
        return combatListener;
    }

    public FoliaLib getFoliaLib() {
        return foliaLib;
    }

    public boolean isShuttingDown() {
        return shuttingDown;
    }
}
