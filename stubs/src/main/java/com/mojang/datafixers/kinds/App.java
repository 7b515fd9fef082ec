// Stand-in for Mojang's com.mojang.datafixers.kinds.App: holds only what the mod calls.
package com.mojang.datafixers.kinds;

// A value of type A inside the container kind F (here only RecordCodecBuilder's).
public interface App<F, A> {
}
