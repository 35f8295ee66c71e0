/*
 * Collects named factories in the order they are registered and hands back lazy Entry suppliers.
 * bind then puts each value into the Minecraft registry under AutumnContent.id(name).
 */
package com.gallator.driftingweather;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.core.Registry;

public final class ContentRegistry<T> {
    private final Registry<T> registry;
    private final Map<String, Entry<? extends T>> entries = new LinkedHashMap<>();

    public ContentRegistry(Registry<T> registry) { this.registry = registry; }

    public <V extends T> Entry<V> register(String name, Supplier<V> factory) {
        Entry<V> entry = new Entry<>(factory);
        // A duplicate name keeps the first entry and throws, with the name as the message.
        if (entries.putIfAbsent(name, entry) != null) throw new IllegalArgumentException(name);
        return entry;
    }

    public void bind() {
        for (var entry : entries.entrySet())
            Registry.register(registry, AutumnContent.id(entry.getKey()), entry.getValue().get());
    }

    public static final class Entry<V> implements Supplier<V> {
        private final Supplier<V> factory;
        private V value;

        private Entry(Supplier<V> factory) { this.factory = factory; }

        @Override public V get() {
            // The factory runs once and its result is cached, so bind and later callers share one
            // instance; a null result throws.
            if (value == null) value = Objects.requireNonNull(factory.get());
            return value;
        }
    }
}
