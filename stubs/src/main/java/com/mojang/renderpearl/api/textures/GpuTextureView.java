// Stand-in for renderpearl's texture view (com.mojang.renderpearl.api.textures.GpuTextureView).
package com.mojang.renderpearl.api.textures;

public record GpuTextureView(String label) {
}
