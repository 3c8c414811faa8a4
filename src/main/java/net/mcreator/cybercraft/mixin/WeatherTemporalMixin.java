/*
 * Slows rain and snow rendering where ParticleTemporalHooks says the camera should be slowed. At
 * the head of renderSnowAndRain it keeps its own visual time that advances at a fraction of
 * vanilla's, temporarily writes that time's whole ticks into f_109477_ and passes the fraction on
 * as partialTick. The return hook puts the saved f_109477_ back, so the swap lasts only for one
 * call.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.slowmo.engine.ParticleTemporalHooks;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.LightTexture;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LevelRenderer.class)
public abstract class WeatherTemporalMixin {
	@Unique
	private static final double cybercraft$WEATHER_SCALE = 0.07;
	@Shadow
	private int f_109477_;

	@Unique
	private int cybercraft$originalWeatherTicks;
	@Unique
	private double cybercraft$visualWeatherTime;
	@Unique
	private double cybercraft$previousVanillaWeatherTime;
	@Unique
	private boolean cybercraft$weatherSlowed;
	@Unique
	private float cybercraft$temporalPartialTick;

	@ModifyVariable(method = "renderSnowAndRain", at = @At("HEAD"), argsOnly = true, ordinal = 0)
	private float cybercraft$slowWeatherPartialTick(float partialTick) {
		Minecraft minecraft = Minecraft.m_91087_();
		// With f_91073_ null, nothing is slowed and the argument passes through untouched.
		if (minecraft.f_91073_ == null) {
			cybercraft$weatherSlowed = false;
			return partialTick;
		}

		boolean slowed = ParticleTemporalHooks.shouldSlow(minecraft.f_91073_, minecraft.f_91063_.m_109153_().m_90583_().f_82479_, minecraft.f_91063_.m_109153_().m_90583_().f_82480_, minecraft.f_91063_.m_109153_().m_90583_().f_82481_);
		// When not slowed, both tracked times follow vanilla, so slowing later starts from the
		// current time without a jump.
		if (!slowed) {
			cybercraft$weatherSlowed = false;
			cybercraft$previousVanillaWeatherTime = f_109477_ + partialTick;
			cybercraft$visualWeatherTime = f_109477_ + partialTick;
			return partialTick;
		}

		cybercraft$weatherSlowed = true;
		cybercraft$originalWeatherTicks = f_109477_;
		double vanillaTime = f_109477_ + partialTick;
		// Zero is read as not yet initialised, seeding both times from the current vanilla time.
		if (cybercraft$previousVanillaWeatherTime == 0) {
			cybercraft$previousVanillaWeatherTime = vanillaTime;
			cybercraft$visualWeatherTime = vanillaTime;
		}
		double deltaTime = vanillaTime - cybercraft$previousVanillaWeatherTime;
		// A negative step or one above 5 ticks is dropped rather than scaled, so a counter reset
		// or long pause does not jump the visual time.
		if (deltaTime < 0 || deltaTime > 5.0) {
			deltaTime = 0;
		}
		cybercraft$previousVanillaWeatherTime = vanillaTime;
		// Example: vanilla time going from 100.0 to 101.0 moves visual time from 100.0 to 100.07,
		// giving whole ticks 100 and partial tick 0.07.
		cybercraft$visualWeatherTime += deltaTime * cybercraft$WEATHER_SCALE;

		int visualWholeTicks = (int) Math.floor(cybercraft$visualWeatherTime);
		cybercraft$temporalPartialTick = (float) (cybercraft$visualWeatherTime - visualWholeTicks);
		f_109477_ = visualWholeTicks;
		return cybercraft$temporalPartialTick;
	}

	@Inject(method = "renderSnowAndRain", at = @At("RETURN"))
	private void cybercraft$restoreWeatherTicks(LightTexture lightTexture, float partialTick, double cameraX, double cameraY, double cameraZ, CallbackInfo ci) {
		if (!cybercraft$weatherSlowed) {
			return;
		}
		// Only runs when the head hook changed f_109477_, restoring the value saved there.
		f_109477_ = cybercraft$originalWeatherTicks;
		cybercraft$weatherSlowed = false;
	}
}
