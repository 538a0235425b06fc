/*
 * Drives the settings screen as a player would. The screen is opened through the mod's Mod Menu
 * entrypoint over a parent screen. It is read back from the text that GuiGraphicsExtractor records
 * while the screen extracts its render state, and it is used through mouse clicks at widget
 * positions and text set in the search box. The tests cover paging, which follows the window
 * height; search over names, ids and state labels; the bulk buttons and both toggles; and the
 * return to the parent on Done. Each test reloads default settings first, since every click saves
 * the shared file.
 */
package com.fennenix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.IOException;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FenneNixConfigScreenTest {
    private final Minecraft minecraft = Minecraft.getInstance();
    /**
     * Stands for Mod Menu's own screen; Done must bring back this very instance.
     */
    private final Screen modMenu = new Screen(Component.literal("Mod Menu")) {
    };

    @BeforeEach
    void defaults() throws IOException {
        FenneNixConfigTest.loadSettings("{}");
    }

    /** Opens the settings screen as Mod Menu does, over its own screen, in a window of that height. */
    private void open(int windowHeight) {
        // Set before the screen opens, since the layout, and with it the number of rows per page,
        // is worked out from the window height.
        minecraft.windowHeight = windowHeight;
        minecraft.setScreenAndShow(modMenu);
        ModMenuApi modMenuEntrypoint = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0);
        minecraft.setScreenAndShow(modMenuEntrypoint.getModConfigScreenFactory().create(modMenu));
    }

    private List<String> drawn() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        minecraft.screen.extractRenderState(graphics, 0, 0, 0);
        return graphics.drawn;
    }

    private List<String> rows() {
        // Entity rows are the drawn strings that open with a state label such as "[HIDDEN]".
        return drawn().stream().filter(text -> text.startsWith("[")).toList();
    }

    /** The first visible widget whose label starts with the text. */
    private AbstractWidget widget(String label) {
        // orElseThrow fails the test when no visible widget carries the label.
        return minecraft.screen.children().stream()
                .filter(child -> child.visible && child.getMessage().getString().startsWith(label))
                .findFirst().orElseThrow();
    }

    /** A mouse click on that widget. */
    private void click(String label) {
        AbstractWidget widget = widget(label);
        // One pixel inside the top-left corner, so the screen's hit testing picks the widget.
        minecraft.screen.mouseClicked(widget.getX() + 1, widget.getY() + 1);
    }

    private void search(String query) {
        // setValue on the first EditBox re-filters the rows with no key press.
        minecraft.screen.children().stream().filter(EditBox.class::isInstance).map(EditBox.class::cast)
                .findFirst().orElseThrow().setValue(query);
    }

    @Test
    void modMenuOpensTheScreenAndARowTogglesItsType() {
        open(480);
        List<String> drawn = drawn();
        // The first thing drawn is the background over the whole 854 by 480 window.
        assertEquals("fill 0,0 to 854,480", drawn.get(0));
        assertTrue(drawn.containsAll(List.of("Entity Disable Settings", "Entity hiding: OFF", "Page 1 / 2 (11)",
                "Choose exactly which entity types remain active while hiding")));
        // With defaults every type but the player is hidden, and Cow heads the first page.
        assertEquals("[HIDDEN] Cow - minecraft:cow", rows().get(0));

        click("[HIDDEN] Cow");
        assertTrue(FenneNixConfig.shouldRenderEntityType("minecraft:cow"));
        assertEquals("[RENDERED] Cow - minecraft:cow", rows().get(0));
        click("Done");
        // Done restores the exact parent screen given to the factory.
        assertSame(modMenu, minecraft.screen);
    }

    @Test
    void pagesAtASmallWindow() {
        open(240);
        // At height 240 a page holds two rows, so 11 types need 6 pages, the last holding only
        // Zombie.
        assertEquals(List.of("[HIDDEN] Cow - minecraft:cow", "[HIDDEN] Creeper - minecraft:creeper"), rows());
        assertTrue(drawn().contains("Page 1 / 6 (11)"));
        // On the first page Previous is inactive and Next active; the last page reverses this.
        assertFalse(widget("< Previous").active);
        assertTrue(widget("Next >").active);

        click("Next >");
        assertEquals(List.of("[HIDDEN] Horse - minecraft:horse", "[HIDDEN] Item - minecraft:item"), rows());
        // A click on a later page toggles the type just as on the first.
        click("[HIDDEN] Item");
        assertTrue(FenneNixConfig.shouldRenderEntityType("minecraft:item"));
        for (int page = 3; page <= 6; page++) {
            click("Next >");
        }
        assertTrue(drawn().contains("Page 6 / 6 (11)"));
        assertTrue(widget("< Previous").active);
        assertFalse(widget("Next >").active);
        assertEquals(List.of("[HIDDEN] Zombie - minecraft:zombie"), rows());
    }

    @Test
    void searchMatchesNamesIdsAndStates() {
        open(480);
        click("Next >");
        search("ZOM");
        // Search ignores case and finds the one match even though the view was on page 2.
        assertEquals(List.of("[HIDDEN] Zombie - minecraft:zombie"), rows());
        search("minecraft:sk");
        assertEquals(List.of("[HIDDEN] Skeleton - minecraft:skeleton"), rows());
        search("rendered");
        // The state label is searched too, and only Player is rendered by default.
        assertEquals(List.of("[RENDERED] Player - minecraft:player"), rows());
        search("hidden");
        // "hidden" matches the other 10 types, which still take 2 pages at this height.
        assertTrue(drawn().contains("Page 1 / 2 (10)"));
        search("dragon");
        assertTrue(drawn().contains("No matching entity types"));
        search(" ");
        // A blank query counts as no filter and brings back all 11 types.
        assertTrue(drawn().contains("Page 1 / 2 (11)"));

        // A resize lays the screen out anew and keeps the query.
        search("cow");
        minecraft.resizeDisplay(854, 240);
        // The query text is drawn again after the resize and still filters the list to the cow.
        assertTrue(drawn().contains("cow"));
        assertEquals(List.of("[HIDDEN] Cow - minecraft:cow"), rows());
    }

    @Test
    void bulkButtonsAndTheTwoToggles() {
        open(480);
        click("Render all types");
        assertTrue(FenneNixConfig.shouldRenderEntityType("minecraft:zombie"));
        assertTrue(rows().stream().allMatch(row -> row.startsWith("[RENDERED]")));
        click("Hide all types");
        // Hide all leaves no type rendered, players included.
        assertFalse(FenneNixConfig.hasRenderedEntityTypes());
        assertTrue(rows().stream().allMatch(row -> row.startsWith("[HIDDEN]")));
        click("Reset defaults");
        assertTrue(FenneNixConfig.shouldRenderPlayers());
        // Reset defaults brings back the default, with only players rendered.
        assertTrue(rows().contains("[RENDERED] Player - minecraft:player"));

        click("Entity hiding: OFF");
        // Toggle buttons are found by their current label, so these clicks turn hiding on and
        // pausing off.
        click("Pause hidden entity ticks: ON");
        assertTrue(FenneNixConfig.isEntityHidingEnabled());
        assertFalse(FenneNixConfig.shouldPauseHiddenEntityTicks());
        assertTrue(drawn().containsAll(List.of("Entity hiding: ON", "Pause hidden entity ticks: OFF")));
    }
}
