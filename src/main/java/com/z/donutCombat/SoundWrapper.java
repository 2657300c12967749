package com.z.donutCombat;

import net.kyori.adventure.key.Key;

/**
 * The sound played when an action is blocked, as read from the config.
 */
public class SoundWrapper {

    private final String sound;
    private final float volume;
    private final float pitch;

    public SoundWrapper(String sound, double volume, double pitch) {
        this.sound = sound;
        this.volume = (float) volume;
        this.pitch = (float) pitch;
    }

    /**
     * The name is played as given, so it must be a well-formed key such as
     * "minecraft:entity.villager.no".
     */
    public boolean isValid() {
        return Key.parseable(sound);
    }

    public String getSound() {
        return sound;
    }

    public float getVolume() {
        return volume;
    }

    public float getPitch() {
        return pitch;
    }
}
