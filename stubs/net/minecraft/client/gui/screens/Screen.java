// Stand-in for Minecraft's Screen: laid out anew by init at each window size, it draws and clicks its widgets.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

/**
 * mouseClicked stops at the first widget that takes the click but, unlike the game, neither
 * focuses it nor starts a drag.
 */
public abstract class Screen {
    protected final Minecraft minecraft = Minecraft.getInstance();
    protected final Component title;
    public int width;
    public int height;
    private final List<AbstractWidget> children = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public final void init(int width, int height) {
        this.width = width;
        this.height = height;
        children.clear();
        init();
    }

    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        children.add(widget);
        return widget;
    }

    public List<AbstractWidget> children() {
        return children;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        for (AbstractWidget widget : children) {
            widget.extractRenderState(graphics, mouseX, mouseY, delta);
        }
    }

    public boolean mouseClicked(double mouseX, double mouseY) {
        for (AbstractWidget widget : children) {
            if (widget.mouseClicked(mouseX, mouseY)) {
                return true;
            }
        }
        return false;
    }

    public void onClose() {
        minecraft.setScreenAndShow(null);
    }
}
