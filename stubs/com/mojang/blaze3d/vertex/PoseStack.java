// Stand-in for Minecraft 1.20.1's PoseStack (not the real game): a stack of pose and normal matrices, with the real joml math.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
	private final Deque<PoseStack.Pose> poseStack = new ArrayDeque<>();

	public PoseStack() {
		this.poseStack.addLast(new Pose(new Matrix4f(), new Matrix3f()));
	}

	public void m_85837_(double x, double y, double z) { // translate
		this.m_252880_((float) x, (float) y, (float) z);
	}

	public void m_252880_(float x, float y, float z) { // translate
		this.poseStack.getLast().pose.translate(x, y, z);
	}

	public void m_85841_(float x, float y, float z) { // scale
		PoseStack.Pose pose = this.poseStack.getLast();
		pose.pose.scale(x, y, z);
		if (x == y && y == z) {
			if (x > 0.0F)
				return;
			pose.normal.scale(-1.0F);
		}
		float invX = 1.0F / x;
		float invY = 1.0F / y;
		float invZ = 1.0F / z;
		// Takes the exact cube root where Minecraft uses the approximate Mth.fastInvCubeRoot, so
		// normal matrices can differ slightly.
		float cube = (float) (1.0D / Math.cbrt(invX * invY * invZ));
		pose.normal.scale(cube * invX, cube * invY, cube * invZ);
	}

	public void m_252781_(Quaternionf rotation) { // mulPose
		PoseStack.Pose pose = this.poseStack.getLast();
		pose.pose.rotate(rotation);
		pose.normal.rotate(rotation);
	}

	public void m_85836_() { // pushPose
		PoseStack.Pose pose = this.poseStack.getLast();
		this.poseStack.addLast(new Pose(new Matrix4f(pose.pose), new Matrix3f(pose.normal)));
	}

	public void m_85849_() { // popPose
		// This check is extra: Minecraft's popPose just removes the last pose, leaving an empty
		// stack instead of throwing.
		if (this.poseStack.size() <= 1)
			throw new IllegalStateException("Pose stack underflow");
		this.poseStack.removeLast();
	}

	public PoseStack.Pose m_85850_() { // last
		return this.poseStack.getLast();
	}

	public boolean m_85851_() { // clear (true when only the root pose is left)
		return this.poseStack.size() == 1;
	}

	public void m_166856_() { // setIdentity
		PoseStack.Pose pose = this.poseStack.getLast();
		pose.pose.identity();
		pose.normal.identity();
	}

	public static final class Pose {
		final Matrix4f pose;
		final Matrix3f normal;

		Pose(Matrix4f pose, Matrix3f normal) {
			this.pose = pose;
			this.normal = normal;
		}

		public Matrix4f m_252922_() { // pose
			return this.pose;
		}

		public Matrix3f m_252943_() { // normal
			return this.normal;
		}
	}
}
