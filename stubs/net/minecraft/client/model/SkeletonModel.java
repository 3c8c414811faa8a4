// Stand-in for Minecraft 1.20.1's SkeletonModel (not the real game): the humanoid model on a skeleton's thin-limbed mesh.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Mob;

public class SkeletonModel<T extends Mob> extends HumanoidModel<T> {
	public SkeletonModel(ModelPart root) {
		super(root);
	}
}
