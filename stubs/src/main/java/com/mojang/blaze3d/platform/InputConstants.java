// Stand-in for Mojang's com.mojang.blaze3d.platform.InputConstants: holds only what the stand-in calls.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

// No window here: the keys held down are a set the host (or a test) fills.
public class InputConstants {
    public static final int KEY_LSHIFT = 340;
    public static final int KEY_RSHIFT = 344;

    private static final Set<Integer> down = new HashSet<>();

    public static synchronized boolean isKeyDown(long window, int key) {
        return down.contains(key);
    }
}
