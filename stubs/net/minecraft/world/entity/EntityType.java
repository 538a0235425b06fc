// Stand-in for Minecraft's EntityType: a few types, each registered under its id with a display name.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * Descriptions are literal English names, where the game's getDescription returns a translatable
 * component; bootstrap is empty, as the static fields register each type into ENTITY_TYPE.
 */
public final class EntityType<T extends Entity> {
    public static final EntityType<Entity> PLAYER = register("player", "Player");
    public static final EntityType<Entity> ZOMBIE = register("zombie", "Zombie");
    public static final EntityType<Entity> SKELETON = register("skeleton", "Skeleton");
    public static final EntityType<Entity> CREEPER = register("creeper", "Creeper");
    public static final EntityType<Entity> SPIDER = register("spider", "Spider");
    public static final EntityType<Entity> COW = register("cow", "Cow");
    public static final EntityType<Entity> PIG = register("pig", "Pig");
    public static final EntityType<Entity> SHEEP = register("sheep", "Sheep");
    public static final EntityType<Entity> HORSE = register("horse", "Horse");
    public static final EntityType<Entity> ITEM = register("item", "Item");
    public static final EntityType<Entity> MINECART = register("minecart", "Minecart");

    private final Component description;

    private EntityType(Component description) {
        this.description = description;
    }

    private static EntityType<Entity> register(String path, String name) {
        EntityType<Entity> type = new EntityType<>(Component.literal(name));
        BuiltInRegistries.ENTITY_TYPE.register(Identifier.fromNamespaceAndPath("minecraft", path), type);
        return type;
    }

    /** Loads the types into the registry. */
    public static void bootstrap() {
    }

    public Component getDescription() {
        return description;
    }
}
