// Stand-in for DataFixerUpper's Codec: decodes a value from Gson JSON.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public interface Codec<A> {
    A parse(JsonElement json);

    default MapCodec<A> fieldOf(String name) {
        return map -> {
            // This throws; DataFixerUpper returns an error DataResult.
            if (!map.has(name)) {
                throw new IllegalArgumentException("No key " + name + " in " + map);
            }
            return parse(map.get(name));
        };
    }
}
