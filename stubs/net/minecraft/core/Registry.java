// Stand-in for Minecraft's Registry: values kept in registration order under their ids.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;

public final class Registry<T> {
    private final Map<T, Identifier> keys = new LinkedHashMap<>();

    public void register(Identifier id, T value) {
        keys.put(value, id);
    }

    public Identifier getKey(T value) {
        return keys.get(value);
    }

    public Stream<T> stream() {
        return keys.keySet().stream();
    }
}
