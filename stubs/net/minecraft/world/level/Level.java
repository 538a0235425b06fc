// Stand-in for Minecraft's Level: its block entity tick pass only counts how often it ran.
package net.minecraft.world.level;

public abstract class Level {
    public int blockEntityTickPasses;

    protected void tickBlockEntities() {
        blockEntityTickPasses++;
    }
}
