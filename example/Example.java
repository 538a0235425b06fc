// The example host: does the game's part around the mod through the stand-ins in stubs/, and prints what
// the game would show. Not part of the mod jar.

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.extract.LevelExtractor;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public final class Example {
    /**
     * Key code clicked to press F8, the same value FenneNixClientTest clicks to toggle hiding.
     */
    private static final int F8 = 297;

    public static void main(String[] args) throws IOException {
        // Each run starts from the default settings.
        Path settings = FabricLoader.getInstance().getConfigDir().resolve("fennenix.json");
        Files.deleteIfExists(settings);
        // Launching after the delete lets the client entrypoint start from defaults. It must also
        // come before the first net.minecraft class loads, because the mixins reach only classes
        // loaded after this call.
        FabricLoader.launch();
        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel level = new ClientLevel();
        minecraft.level = level;
        minecraft.player = new LocalPlayer();
        // The player is added like any other entity, so it goes through the same tick and render
        // filtering and shows in the printed counts.
        level.addEntity(minecraft.player);
        Entity horse = new Entity(EntityType.HORSE);
        Entity zombie = new Entity(EntityType.ZOMBIE);
        Entity cow = new Entity(EntityType.COW);
        Entity pig = new Entity(EntityType.PIG);
        // The pig mounts the horse before either joins the level, and the printed tick counts then
        // show how the pair ticks while hiding.
        pig.startRiding(horse);
        for (Entity entity : new Entity[] {horse, zombie, cow, pig}) {
            level.addEntity(entity);
        }

        // The player leads this list only for the printout; the level already holds every one of
        // these entities.
        Entity[] entities = {minecraft.player, horse, zombie, cow, pig};
        System.out.println("Pressing F8, then one client tick");
        KeyMapping.click(F8);
        // The F8 click is acted on only at the end of this tick. That turns hiding on from the
        // default off and queues the overlay message read next.
        minecraft.tick();
        System.out.println("Overlay: " + minecraft.player.overlayMessages.get(0).getString());
        // With default settings only the player type is rendered, so this first printout lists
        // just the player.
        showEntities(entities);

        // The empty subclass stands for Mod Menu's list screen. It becomes the parent of the
        // settings screen and is compared by identity after Done.
        Screen modMenu = new Screen(Component.literal("Mod Menu")) {
        };
        minecraft.setScreenAndShow(modMenu);
        // get(0) takes the first modmenu entrypoint and throws if the mods list none.
        ModMenuApi api = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0);
        minecraft.setScreenAndShow(api.getModConfigScreenFactory().create(modMenu));
        showScreen(minecraft.screen);
        click(minecraft.screen, "Next >");
        showScreen(minecraft.screen);
        // Every EditBox on the screen gets the query, and setValue alone re-filters the rows, with
        // no key press.
        for (AbstractWidget widget : minecraft.screen.children()) {
            if (widget instanceof EditBox search) {
                System.out.println("Typing \"cow\" in the search box");
                search.setValue("cow");
            }
        }
        // This is a prefix match, so it hits the row "[HIDDEN] Cow - minecraft:cow", the only one
        // left after the search; the click makes cows rendered.
        click(minecraft.screen, "[HIDDEN] Cow");
        showScreen(minecraft.screen);
        click(minecraft.screen, "Done");
        // Done gives back the parent passed to the factory; any other screen is printed with its
        // toString.
        System.out.println("Screen after Done: " + (minecraft.screen == modMenu ? "Mod Menu" : minecraft.screen));

        System.out.println("One client tick");
        // This second tick runs with player and cow rendered, so the printout shows which of the
        // other entities still tick under the default pause setting.
        minecraft.tick();
        showEntities(entities);
        System.out.println("Saved " + settings + ":");
        // The file holds what the F8 toggle and the cow click saved, since each change writes the
        // settings.
        System.out.println(Files.readString(settings));
    }

    private static void showEntities(Entity... entities) {
        LevelRenderState renderState = new LevelRenderState();
        // Runs the extraction that the mod's mixin changes, with an empty camera, frustum and
        // delta tracker, into a fresh render state.
        new LevelExtractor().extractVisibleEntities(new Camera(), new Frustum(), new DeltaTracker() {
        }, renderState);
        StringBuilder rendered = new StringBuilder();
        for (EntityRenderState state : renderState.entityRenderStates) {
            // Each extracted state is printed as the registry id of its entity type.
            rendered.append(' ').append(BuiltInRegistries.ENTITY_TYPE.getKey(state.entityType));
        }
        System.out.println("  Rendered (" + renderState.lastEntityRenderStateCount + "):" + rendered);
        StringBuilder ticks = new StringBuilder();
        for (Entity entity : entities) {
            // tickCount adds up over the whole run, so the second printout includes the first
            // tick.
            ticks.append(' ').append(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType())).append('=').append(entity.tickCount);
        }
        System.out.println("  Ticks so far (the pig rides the horse):" + ticks);
    }

    private static void showScreen(Screen screen) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        screen.extractRenderState(graphics, 0, 0, 0);
        System.out.println("Screen:");
        graphics.drawn.forEach(line -> System.out.println("  | " + line));
    }

    /** Clicks the first active widget whose label starts with the text, as a mouse click would. */
    private static void click(Screen screen, String label) {
        for (AbstractWidget widget : screen.children()) {
            // Only visible and the label prefix are tested, so a visible but inactive widget still
            // gets the click, and the screen decides whether it reacts.
            if (widget.visible && widget.getMessage().getString().startsWith(label)) {
                System.out.println("Clicking \"" + widget.getMessage().getString() + "\"");
                // Clicking one pixel inside the widget's top-left corner sends the click through
                // the screen's own hit testing, as a mouse would.
                screen.mouseClicked(widget.getX() + 1, widget.getY() + 1);
                // Only the first match is clicked; with no match nothing happens and nothing is
                // printed.
                return;
            }
        }
    }
}
