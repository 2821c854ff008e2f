// Stand-in for Blaze3D's com.mojang.blaze3d.platform.InputConstants.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type { KEYSYM, MOUSE }
    /**
     * Reads the set kept by Window.setKey, whereas the real class asks GLFW for the key state.
     */
    public static boolean isKeyDown(Window window, int key) { return window.keysDown.contains(key); }
}
