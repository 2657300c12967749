package com.z.donutCombat.support.impl;

import com.z.donutCombat.DonutCombat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A map whose entries expire ttlMillis after they were put. An expired entry is never returned,
 * and a repeating task of the plugin sweeps expired entries out once per ttl.
 */
public class Cache<K, V> {

    private record Entry<V>(V value, long expiresAt) {
    }

    private final Map<K, Entry<V>> entries = new ConcurrentHashMap<>();
    private final long ttlMillis;

    public Cache(DonutCombat plugin, long ttlMillis) {
        this.ttlMillis = ttlMillis;
        // A tick is 50 ms.
        long period = Math.max(1, ttlMillis / 50);
        plugin.getFoliaLib().getScheduler().runTimer(task -> sweep(), period, period);
    }

    public void put(K key, V value) {
        entries.put(key, new Entry<>(value, System.currentTimeMillis() + ttlMillis));
    }

    public V get(K key) {
        Entry<V> entry = entries.get(key);
        return entry == null || isExpired(entry, System.currentTimeMillis()) ? null : entry.value();
    }

    public boolean containsKey(K key) {
        return get(key) != null;
    }

    public void remove(K key) {
        entries.remove(key);
    }

    public void clear() {
        entries.clear();
    }

    private void sweep() {
        long now = System.currentTimeMillis();
        entries.values().removeIf(entry -> isExpired(entry, now));
    }

    private static boolean isExpired(Entry<?> entry, long now) {
        return entry.expiresAt() <= now;
    }
}
