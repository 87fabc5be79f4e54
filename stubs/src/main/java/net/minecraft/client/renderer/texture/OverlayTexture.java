// Stand-in for Minecraft's OverlayTexture: packs the overlay's u and its hurt row into one int.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    public static int pack(float u, boolean hurt) {
        return (int) (u * 15) | (hurt ? 3 : 10) << 16;
    }
}
