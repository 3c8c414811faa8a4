package net.mcreator.cybercraft.client.model;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/**
 * The afterimage's model layer: the same placeholder humanoid geometry as ModelAfterimageFJE, registered under
 * its own location.
 */
public class ModelAfterimage<T extends Entity> extends ModelAfterimageFJE<T> {
	/**
	 * The constructor's root has these parts only if createBodyLayer is registered under this same
	 * location.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("reaperdork", "model_afterimage"), "main");

	public ModelAfterimage(ModelPart root) {
		super(root);
	}

	public static LayerDefinition createBodyLayer() {
		return ModelAfterimageFJE.createBodyLayer();
	}
}
