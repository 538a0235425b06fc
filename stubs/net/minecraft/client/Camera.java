// Stand-in for Minecraft's Camera: passed through extraction, holds nothing.
package net.minecraft.client;

public class Camera {
}
