// Stand-in for Minecraft's InputConstants: only the input type a key mapping is bound with.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public enum Type {
        KEYSYM
    }
}
