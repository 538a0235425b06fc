// Stand-in for Minecraft's DeltaTracker: passed through extraction, holds nothing.
package net.minecraft.client;

public interface DeltaTracker {
}
