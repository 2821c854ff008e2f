// Stand-in for Blaze3D's com.mojang.blaze3d.platform.Window: a fixed GUI size and the keys held down.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public class Window {
    final Set<Integer> keysDown = new HashSet<>();
    public long handle() { return 1L; }
    public int getGuiScaledWidth() { return 427; }
    public int getGuiScaledHeight() { return 240; }
    /** Host side: a key goes down or up on this window. */
    public void setKey(int key, boolean down) { if (down) keysDown.add(key); else keysDown.remove(key); }
}
