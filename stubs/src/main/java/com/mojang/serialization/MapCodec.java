// Stand-in for Mojang's com.mojang.serialization.MapCodec: holds only what the mod calls.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;

// One named field of a JSON object.
public final class MapCodec<A> {
    private final String name;
    private final Codec<A> codec;

    private MapCodec(String name, Codec<A> codec) {
        this.name = name;
        this.codec = codec;
    }

    static <A> MapCodec<A> field(String name, Codec<A> codec) { return new MapCodec<>(name, codec); }

    public String name() { return name; }

    public A decode(JsonObject object) {
        // Throws here, where DataFixerUpper's field codec returns an error DataResult for the
        // missing key.
        if (!object.has(name)) throw new JsonParseException("No key " + name + " in " + object);
        return codec.decode(object.get(name));
    }

    public void encode(A value, JsonObject object) { object.add(name, codec.encode(value)); }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return RecordCodecBuilder.of(getter, this); }
}
