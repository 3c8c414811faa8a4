// Stand-in for Minecraft 1.20.1's MobEffects (not the real game): the vanilla effects the mod uses, with the game's categories and colours.
package net.minecraft.world.effect;

public class MobEffects {
	public static final MobEffect f_19597_ = new MobEffect(MobEffectCategory.HARMFUL, 5926017); // MOVEMENT_SLOWDOWN
	public static final MobEffect f_19598_ = new MobEffect(MobEffectCategory.BENEFICIAL, 14270531); // DIG_SPEED
	public static final MobEffect f_19599_ = new MobEffect(MobEffectCategory.HARMFUL, 4866583); // DIG_SLOWDOWN
	public static final MobEffect f_19604_ = new MobEffect(MobEffectCategory.HARMFUL, 5578058); // CONFUSION
	public static final MobEffect f_19612_ = new MobEffect(MobEffectCategory.HARMFUL, 5797459); // HUNGER
	public static final MobEffect f_19613_ = new MobEffect(MobEffectCategory.HARMFUL, 4738376); // WEAKNESS
	public static final MobEffect f_19614_ = new MobEffect(MobEffectCategory.HARMFUL, 5149489); // POISON
	public static final MobEffect f_19615_ = new MobEffect(MobEffectCategory.HARMFUL, 3484199); // WITHER
	public static final MobEffect f_19620_ = new MobEffect(MobEffectCategory.HARMFUL, 13565951); // LEVITATION
	public static final MobEffect f_19591_ = new MobEffect(MobEffectCategory.BENEFICIAL, 16773073); // SLOW_FALLING
	public static final MobEffect f_19593_ = new MobEffect(MobEffectCategory.BENEFICIAL, 8954814); // DOLPHINS_GRACE
}
