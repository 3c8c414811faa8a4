// Stand-in for Minecraft 1.20.1's ModelLayers (not the real game): the vanilla layer locations the mod and the stand-in renderers bake.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
	public static final ModelLayerLocation f_171162_ = register("player"); // PLAYER
	public static final ModelLayerLocation f_171166_ = register("player_slim"); // PLAYER_SLIM
	public static final ModelLayerLocation f_171236_ = register("skeleton"); // SKELETON
	public static final ModelLayerLocation f_171240_ = register("skeleton_skull"); // SKELETON_SKULL
	public static final ModelLayerLocation f_171210_ = register("villager"); // VILLAGER

	private static ModelLayerLocation register(String path) {
		return new ModelLayerLocation(new ResourceLocation("minecraft", path), "main");
	}
}
