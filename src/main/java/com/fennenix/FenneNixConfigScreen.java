/*
 * Settings screen that edits FenneNixConfig directly through two toggle buttons, a search box, a
 * paged list of every registered entity type and bulk render-all, hide-all and reset actions.
 * init() builds a fixed number of row buttons sized to the window height. refreshEntityButtons()
 * rebuilds the filtered list on each call, relabelling or hiding those rows, so each row's
 * rendered state is read back from the config. A row click maps its slot back through the current
 * page and filter to an entity ID, and closing returns to the screen that opened this one.
 */
package com.fennenix;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;

public final class FenneNixConfigScreen extends Screen {
    private static final int BUTTON_HEIGHT = 20;
    private static final int ROW_GAP = 22;

    /**
     * Screen shown again by onClose.
     */
    private final Screen parent;
    /**
     * One button per visible row; slot i shows result page * resultsPerPage + i.
     */
    private final List<Button> entityButtons = new ArrayList<>();

    /**
     * Kept as a field so a resize keeps the typed filter and restores it into the new search box.
     */
    private String searchQuery = "";
    /**
     * Zero-based; refreshEntityButtons clamps it into range, so the Previous and Next handlers can
     * step it without checks.
     */
    private int page;
    private int resultsPerPage;

    private Button previousButton;
    private Button pageButton;
    private Button nextButton;

    public FenneNixConfigScreen(Screen parent) {
        super(Component.literal("Entity Disable Settings"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // init runs again on resize; drop the buttons of the previous layout
        entityButtons.clear();
        // Content is at most 420 wide, with 15 px margins on narrow windows; for example, width
        // 300 gives 270 wide starting at x 15.
        int contentWidth = Math.min(420, width - 30);
        int x = (width - contentWidth) / 2;
        // Rows fill the height left after the fixed header and footer, clamped to 2 through 7. For
        // example, height 350 gives (350 - 188) / 22 = 7, and height 240 gives 52 / 22 = 2.
        resultsPerPage = Math.max(2, Math.min(7, (height - 188) / ROW_GAP));

        addRenderableWidget(Button.builder(hidingLabel(), button -> {
            FenneNixConfig.toggleEntityHiding();
            button.setMessage(hidingLabel());
        }).bounds(x, 28, contentWidth, BUTTON_HEIGHT).build());

        addRenderableWidget(Button.builder(ticksLabel(), button -> {
            FenneNixConfig.togglePauseHiddenEntityTicks();
            button.setMessage(ticksLabel());
        }).bounds(x, 50, contentWidth, BUTTON_HEIGHT).build());

        EditBox searchField = new EditBox(minecraft.font, x, 74, contentWidth, BUTTON_HEIGHT,
                Component.literal("Search entity types"));
        searchField.setMaxLength(100);
        searchField.setHint(Component.literal("Search names, IDs, rendered, or hidden..."));
        // setValue runs before setResponder, so restoring the query does not call
        // refreshEntityButtons while the pager buttons are still null.
        searchField.setValue(searchQuery);
        searchField.setResponder(value -> {
            searchQuery = value;
            // Any edit returns to the first page, since the old page may lie past the end of the
            // narrower result list.
            page = 0;
            refreshEntityButtons();
        });
        addRenderableWidget(searchField);

        for (int slot = 0; slot < resultsPerPage; slot++) {
            // Copy of the loop index for the lambda; the slot is turned into an entity only at
            // click time.
            int resultSlot = slot;
            Button entityButton = Button.builder(Component.empty(), button -> toggleResult(resultSlot))
                    .bounds(x, 98 + slot * ROW_GAP, contentWidth, BUTTON_HEIGHT)
                    .build();
            entityButtons.add(entityButton);
            addRenderableWidget(entityButton);
        }

        // The pager row sits directly below the last result row, and the bulk actions and Done
        // follow at fixed ROW_GAP steps.
        int controlsY = 98 + resultsPerPage * ROW_GAP;
        int sideWidth = 80;
        previousButton = addRenderableWidget(Button.builder(Component.literal("< Previous"), button -> {
            page--;
            refreshEntityButtons();
        }).bounds(x, controlsY, sideWidth, BUTTON_HEIGHT).build());

        pageButton = addRenderableWidget(Button.builder(Component.empty(), button -> {
        }).bounds(x + sideWidth + 4, controlsY,
                contentWidth - sideWidth * 2 - 8, BUTTON_HEIGHT).build());
        // Disabled so it only displays the page text; its handler does nothing.
        pageButton.active = false;

        nextButton = addRenderableWidget(Button.builder(Component.literal("Next >"), button -> {
            page++;
            refreshEntityButtons();
        }).bounds(x + contentWidth - sideWidth, controlsY, sideWidth, BUTTON_HEIGHT).build());

        int halfWidth = (contentWidth - 4) / 2;
        addRenderableWidget(Button.builder(Component.literal("Render all types"), button -> {
            // Writes every registry ID, not just the filtered ones.
            FenneNixConfig.setRenderedEntityTypes(allEntityOptions().stream()
                    .map(EntityOption::id)
                    .toList());
            refreshEntityButtons();
        }).bounds(x, controlsY + ROW_GAP, halfWidth, BUTTON_HEIGHT).build());

        addRenderableWidget(Button.builder(Component.literal("Hide all types"), button -> {
            FenneNixConfig.setRenderedEntityTypes(List.of());
            refreshEntityButtons();
        }).bounds(x + halfWidth + 4, controlsY + ROW_GAP, halfWidth, BUTTON_HEIGHT).build());

        addRenderableWidget(Button.builder(Component.literal("Reset defaults (players rendered)"), button -> {
            FenneNixConfig.resetEntityTypes();
            refreshEntityButtons();
        }).bounds(x, controlsY + ROW_GAP * 2, contentWidth, BUTTON_HEIGHT).build());

        addRenderableWidget(Button.builder(Component.literal("Done"), button -> onClose())
                .bounds(x, controlsY + ROW_GAP * 3 + 4, contentWidth, BUTTON_HEIGHT).build());

        // Must run after all widgets exist, because it sets previousButton, nextButton and
        // pageButton.
        refreshEntityButtons();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // Translucent dark backdrop drawn before the widgets so they appear on top of it; the
        // title lines are drawn afterwards, above both.
        graphics.fill(0, 0, width, height, 0xD0101115);
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        graphics.centeredText(minecraft.font, title, width / 2, 7, 0xFFFFFFFF);
        graphics.centeredText(minecraft.font,
                "Choose exactly which entity types remain active while hiding", width / 2, 17, 0xFFA0A0A0);
    }

    @Override
    public void onClose() {
        minecraft.setScreenAndShow(parent);
    }

    private void toggleResult(int resultSlot) {
        List<EntityOption> results = filteredEntityOptions();
        // Rebuilds the filtered list to turn the slot into an index. When the query matches state
        // words such as "hidden", the toggled type can drop out of the list on the following
        // refresh.
        int index = page * resultsPerPage + resultSlot;
        if (index < results.size()) {
            FenneNixConfig.toggleEntityType(results.get(index).id());
            refreshEntityButtons();
        }
    }

    private void refreshEntityButtons() {
        List<EntityOption> results = filteredEntityOptions();
        // Ceiling division with at least one page: 15 results at 7 per page gives (15 + 6) / 7 = 3
        // pages, and 0 results gives 1.
        int pageCount = Math.max(1, (results.size() + resultsPerPage - 1) / resultsPerPage);
        // Clamping here, after filtering, toggling or paging, keeps page valid even when the list
        // shrinks.
        page = Math.max(0, Math.min(page, pageCount - 1));
        int start = page * resultsPerPage;

        for (int slot = 0; slot < entityButtons.size(); slot++) {
            Button button = entityButtons.get(slot);
            int index = start + slot;
            // Slots past the end of the results are hidden rather than removed, so the button
            // count stays equal to resultsPerPage.
            button.visible = index < results.size();
            if (button.visible) {
                button.setMessage(entityLabel(results.get(index)));
            }
        }

        previousButton.active = page > 0;
        nextButton.active = page + 1 < pageCount;
        pageButton.setMessage(Component.literal(results.isEmpty()
                ? "No matching entity types"
                : "Page " + (page + 1) + " / " + pageCount + " (" + results.size() + ")"));
    }

    private List<EntityOption> filteredEntityOptions() {
        // Case-insensitive substring match; a blank or all-space query lists every type.
        String query = searchQuery.trim().toLowerCase(Locale.ROOT);
        return allEntityOptions().stream()
                .filter(option -> query.isEmpty() || searchText(option).contains(query))
                .toList();
    }

    /**
     * Built fresh from the entity type registry on every call and sorted by display name ignoring
     * case, with the ID as tie-breaker, so equal names keep a fixed order.
     */
    private static List<EntityOption> allEntityOptions() {
        return BuiltInRegistries.ENTITY_TYPE.stream()
                .map(type -> new EntityOption(
                        BuiltInRegistries.ENTITY_TYPE.getKey(type).toString(),
                        type.getDescription().getString()))
                .sorted(Comparator.comparing(EntityOption::name, String.CASE_INSENSITIVE_ORDER)
                        .thenComparing(EntityOption::id))
                .toList();
    }

    private static String searchText(EntityOption option) {
        // Adding state words to the searchable text lets typing "hidden" or "rendered" filter by
        // current config state.
        String state = FenneNixConfig.shouldRenderEntityType(option.id())
                ? "rendered enabled" : "hidden disabled";
        return (option.name() + " " + option.id() + " " + state).toLowerCase(Locale.ROOT);
    }

    private static Component entityLabel(EntityOption option) {
        boolean rendered = FenneNixConfig.shouldRenderEntityType(option.id());
        return Component.literal((rendered ? "[RENDERED] " : "[HIDDEN] ")
                + option.name() + " - " + option.id());
    }

    private static Component hidingLabel() {
        return toggleLabel("Entity hiding", FenneNixConfig.isEntityHidingEnabled());
    }

    private static Component ticksLabel() {
        return toggleLabel("Pause hidden entity ticks", FenneNixConfig.shouldPauseHiddenEntityTicks());
    }

    private static Component toggleLabel(String label, boolean enabled) {
        return Component.literal(label + ": " + (enabled ? "ON" : "OFF"));
    }

    /**
     * id is the registry key string stored in the config set; name is the display text shown and
     * sorted on.
     */
    private record EntityOption(String id, String name) {
    }
}
