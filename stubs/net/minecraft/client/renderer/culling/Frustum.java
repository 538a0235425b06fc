// Stand-in for Minecraft's Frustum: sees everything.
package net.minecraft.client.renderer.culling;

public class Frustum {
}
