// Stand-in for Minecraft 1.20.1's Options (not the real game): the vanilla key mappings the mod reads, camera type, hide-GUI, FOV effect scale and view bobbing.
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.sounds.SoundSource;

public class Options {
	public final KeyMapping f_92085_ = new KeyMapping("key.forward", GLFW.GLFW_KEY_W, "key.categories.movement"); // keyUp
	public final KeyMapping f_92086_ = new KeyMapping("key.left", GLFW.GLFW_KEY_A, "key.categories.movement"); // keyLeft
	public final KeyMapping f_92087_ = new KeyMapping("key.back", GLFW.GLFW_KEY_S, "key.categories.movement"); // keyDown
	public final KeyMapping f_92088_ = new KeyMapping("key.right", GLFW.GLFW_KEY_D, "key.categories.movement"); // keyRight
	public final KeyMapping f_92089_ = new KeyMapping("key.jump", GLFW.GLFW_KEY_SPACE, "key.categories.movement"); // keyJump
	public final KeyMapping f_92090_ = new KeyMapping("key.sneak", GLFW.GLFW_KEY_LEFT_SHIFT, "key.categories.movement"); // keyShift
	public final KeyMapping f_92091_ = new KeyMapping("key.sprint", GLFW.GLFW_KEY_LEFT_CONTROL, "key.categories.movement"); // keySprint
	public final KeyMapping f_92093_ = new KeyMapping("key.swapOffhand", GLFW.GLFW_KEY_F, "key.categories.inventory"); // keySwapOffhand
	public final KeyMapping f_92095_ = new KeyMapping("key.use", InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_RIGHT, "key.categories.gameplay"); // keyUse
	public final KeyMapping f_92096_ = new KeyMapping("key.attack", InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_LEFT, "key.categories.gameplay"); // keyAttack
	public boolean f_92062_; // hideGui

	private final OptionInstance<Double> fovEffectScale = new OptionInstance<>("options.fovEffectScale", 1.0D);
	private final OptionInstance<Boolean> bobView = new OptionInstance<>("options.viewBobbing", true);
	private CameraType cameraType = CameraType.FIRST_PERSON;

	public CameraType m_92176_() { // getCameraType
		return this.cameraType;
	}

	public void m_92157_(CameraType cameraType) { // setCameraType
		this.cameraType = cameraType;
	}

	public OptionInstance<Double> m_231925_() { // fovEffectScale
		return this.fovEffectScale;
	}

	public OptionInstance<Boolean> m_231830_() { // bobView
		return this.bobView;
	}

	public float m_92147_(SoundSource source) { // getSoundSourceVolume (the stand-in has no volume sliders: every source at full volume)
		return 1.0F;
	}
}
