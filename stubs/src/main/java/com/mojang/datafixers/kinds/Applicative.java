// Stand-in for Mojang's com.mojang.datafixers.kinds.Applicative: holds only what the mod calls.
package com.mojang.datafixers.kinds;

// Marks the builder instance that Products.apply combines fields with.
public interface Applicative<F, Mu> {
}
