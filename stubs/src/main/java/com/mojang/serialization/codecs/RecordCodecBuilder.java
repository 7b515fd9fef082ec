// Stand-in for Mojang's com.mojang.serialization.codecs.RecordCodecBuilder: holds only what the mod calls.
package com.mojang.serialization.codecs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

// Reads a value of F from an object's fields, and writes the fields of an O.
public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
    private final Function<JsonObject, F> decoder;
    private final BiConsumer<O, JsonObject> encoder;

    private RecordCodecBuilder(Function<JsonObject, F> decoder, BiConsumer<O, JsonObject> encoder) {
        this.decoder = decoder;
        this.encoder = encoder;
    }

    public static final class Mu<O> {
        private Mu() {}
    }

    public static final class Instance<O> implements Applicative<Mu<O>, Instance.Mu<O>> {
        public static final class Mu<O> {
            private Mu() {}
        }

        public <T1> Products.P1<RecordCodecBuilder.Mu<O>, T1> group(App<RecordCodecBuilder.Mu<O>, T1> t1) {
            return new Products.P1<>(t1);
        }

        public <T1, T2> Products.P2<RecordCodecBuilder.Mu<O>, T1, T2> group(App<RecordCodecBuilder.Mu<O>, T1> t1,
                                                                           App<RecordCodecBuilder.Mu<O>, T2> t2) {
            return new Products.P2<>(t1, t2);
        }
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> field) {
        return new RecordCodecBuilder<>(field::decode, (o, obj) -> field.encode(getter.apply(o), obj));
    }

    @SuppressWarnings("unchecked")
    private static <X, T> RecordCodecBuilder<X, T> unbox(App<?, T> app) { return (RecordCodecBuilder<X, T>) app; }

    public static <F, T1, R> App<F, R> combine1(App<F, T1> a1, Function<T1, R> function) {
        RecordCodecBuilder<Object, T1> b1 = unbox(a1);
        return cast(new RecordCodecBuilder<Object, R>(obj -> function.apply(b1.decoder.apply(obj)), b1.encoder));
    }

    public static <F, T1, T2, R> App<F, R> combine2(App<F, T1> a1, App<F, T2> a2, BiFunction<T1, T2, R> function) {
        RecordCodecBuilder<Object, T1> b1 = unbox(a1);
        RecordCodecBuilder<Object, T2> b2 = unbox(a2);
        return cast(new RecordCodecBuilder<Object, R>(
                obj -> function.apply(b1.decoder.apply(obj), b2.decoder.apply(obj)),
                (o, obj) -> {
                    b1.encoder.accept(o, obj);
                    b2.encoder.accept(o, obj);
                }));
    }

    @SuppressWarnings("unchecked")
    private static <F, R> App<F, R> cast(RecordCodecBuilder<?, R> builder) { return (App<F, R>) builder; }

    /**
     * Encoding writes into a fresh JsonObject, and decoding throws on a non-object or on the first
     * missing or bad field. The real builder calls the Instance's own methods to combine fields
     * and reports errors through DataResult, which can carry partial results.
     */
    public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        RecordCodecBuilder<O, O> record = unbox(builder.apply(new Instance<>()));
        return Codec.of(value -> {
            JsonObject obj = new JsonObject();
            record.encoder.accept(value, obj);
            return obj;
        }, json -> {
            if (json == null || !json.isJsonObject()) throw new JsonParseException("Not an object: " + json);
            return record.decoder.apply(json.getAsJsonObject());
        });
    }
}
