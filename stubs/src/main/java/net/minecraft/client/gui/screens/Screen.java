// Stand-in for Minecraft's net.minecraft.client.gui.screens.Screen: holds only what the mod calls.
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.platform.InputConstants;

public abstract class Screen {
    public static boolean m_96638_() {
        return InputConstants.isKeyDown(0L, InputConstants.KEY_LSHIFT) || InputConstants.isKeyDown(0L, InputConstants.KEY_RSHIFT);
    }
}
