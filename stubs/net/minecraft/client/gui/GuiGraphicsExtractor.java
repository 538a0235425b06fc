// Stand-in for Minecraft's GuiGraphicsExtractor: keeps what was drawn, in order, so the host can show it.
// As in the game, text whose ARGB color has a zero alpha byte is not drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
    public final List<String> drawn = new ArrayList<>();

    public void fill(int x1, int y1, int x2, int y2, int color) {
        drawn.add("fill " + x1 + "," + y1 + " to " + x2 + "," + y2);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        centeredText(font, text.getString(), x, y, color);
    }

    public void centeredText(Font font, String text, int x, int y, int color) {
        if (color >>> 24 != 0) {
            drawn.add(text);
        }
    }
}
