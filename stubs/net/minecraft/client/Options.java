// Stand-in for Minecraft's net.minecraft.client.Options: the key mappings shown in Controls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import org.lwjgl.glfw.GLFW;

public class Options {
    public final KeyMapping keyUp = new KeyMapping("key.forward", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_W, KeyMapping.Category.MOVEMENT);
    /**
     * Holds one mapping; Minecraft's array holds every control.
     */
    public KeyMapping[] keyMappings = { keyUp };
}
