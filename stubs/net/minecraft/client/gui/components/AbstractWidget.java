// Stand-in for Minecraft's AbstractWidget: bounds, a message, and a click that only an active, visible widget takes.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/**
 * Position is fixed at construction, unlike the game's widgets, which setX and setY can move;
 * mouseClicked takes no mouse button, so any click counts, where the game accepts only valid
 * buttons.
 */
public abstract class AbstractWidget {
    public boolean active = true;
    public boolean visible = true;
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public boolean mouseClicked(double mouseX, double mouseY) {
        if (!active || !visible || mouseX < x || mouseY < y || mouseX >= x + width || mouseY >= y + height) {
            return false;
        }
        onClick();
        return true;
    }

    protected void onClick() {
    }

    /** The text drawn on the widget. */
    protected Component displayedText() {
        return message;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        if (visible) {
            graphics.centeredText(Minecraft.getInstance().font, displayedText(), x + width / 2, y + 6, 0xFFFFFFFF);
        }
    }
}
