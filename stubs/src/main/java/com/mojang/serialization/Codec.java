// Stand-in for Mojang's com.mojang.serialization.Codec: holds only what the mod calls.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import java.util.function.Function;

// The stand-in's codecs read and write JSON (the form loot modifiers and data files use).
public interface Codec<A> {
    /**
     * Unlike DataFixerUpper's Codec, this works on Gson JSON only and throws JsonParseException
     * instead of returning a DataResult.
     */
    A decode(JsonElement json);

    JsonElement encode(A value);

    Codec<String> STRING = of(JsonPrimitive::new, json -> {
        if (json == null || !json.isJsonPrimitive() || !json.getAsJsonPrimitive().isString())
            throw new JsonParseException("Not a string: " + json);
        return json.getAsString();
    });

    static <A> Codec<A> of(Function<A, JsonElement> encoder, Function<JsonElement, A> decoder) {
        return new Codec<>() {
            @Override
            public A decode(JsonElement json) { return decoder.apply(json); }

            @Override
            public JsonElement encode(A value) { return encoder.apply(value); }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return of(s -> self.encode(from.apply(s)), json -> to.apply(self.decode(json)));
    }

    default MapCodec<A> fieldOf(String name) { return MapCodec.field(name, this); }
}
