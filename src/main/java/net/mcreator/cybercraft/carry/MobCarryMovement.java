package net.mcreator.cybercraft.carry;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Movement speed penalties applied while carrying, shielding or charging a throw. */
@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class MobCarryMovement {
	private MobCarryMovement() {
	}

	/**
	 * The big-carry and shield modifiers share this id, so at most one of them is ever on the
	 * attribute; that is how shielding replaces the big-body penalty.
	 */
	private static final UUID CARRY_SPEED_ID = UUID.fromString("2dcc3f8b-a152-4c91-917d-9a41f0b68517");
	private static final AttributeModifier BIG_CARRY_SPEED = new AttributeModifier(CARRY_SPEED_ID,
			"reaperdork.carry_weight", -0.15D, AttributeModifier.Operation.MULTIPLY_TOTAL);
	/** Penalty while shielding. This REPLACES the big-body penalty rather
	 *  than stacking with it. */
	private static final AttributeModifier SHIELD_SPEED = new AttributeModifier(CARRY_SPEED_ID,
			"reaperdork.carry_shield", -0.60D, AttributeModifier.Operation.MULTIPLY_TOTAL);

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		if (event.player instanceof ServerPlayer player)
			updateCarryState(player, MobCarryRuntime.getCarriedMob(player),
					MobCarryRuntime.isShielding(player), MobCarryRuntime.isThrowCharging(player));
	}

	/**
	 * Runs every server tick and from setCharging, and only touches the attribute when the wanted
	 * modifier changes.
	 */
	public static void updateCarryState(Player player, LivingEntity carried, boolean shielding, boolean throwCharging) {
		if (player == null)
			return;
		AttributeInstance speed = player.m_21051_(Attributes.f_22279_);
		if (speed == null)
			return;
		boolean playerAlive = player.m_6084_() && !player.m_213877_();
		boolean liveCarry = playerAlive && carried != null && carried.m_6084_() && !carried.m_213877_();
		// The charge penalty only applies while the player is alive, so it can
		// never be left behind on a dead or removed player.
		throwCharging = playerAlive && throwCharging;
		applyModifier(speed, CHARGE_SPEED_ID, throwCharging ? CHARGE_SPEED : null);
		AttributeModifier carryModifier = null;
		if (liveCarry && !throwCharging) {
			if (shielding)
				carryModifier = SHIELD_SPEED;
			else if (MobCarryProfiles.sizeOf(carried) == MobCarryProfiles.Size.BIG)
				carryModifier = BIG_CARRY_SPEED;
		}
		applyModifier(speed, CARRY_SPEED_ID, carryModifier);
	}

	private static void applyModifier(AttributeInstance speed, UUID id, AttributeModifier wanted) {
		AttributeModifier current = speed.m_22111_(id);
		if (wanted == null) {
			if (current != null)
				speed.m_22120_(id);
			return;
		}
		// The modifier is swapped only when it differs in the two compared values, so calling this
		// every tick leaves an unchanged modifier in place.
		if (current == null || current.m_22218_() != wanted.m_22218_() || current.m_22217_() != wanted.m_22217_()) {
			// The old modifier is removed before adding because an id can be on the attribute only
			// once.
			if (current != null)
				speed.m_22120_(id);
			speed.m_22118_(wanted);
		}
	}

	// ------------------------------------------------------------------------
	// Throw-draw movement penalty.
	//
	// Holding the throw charge costs walking speed.
	// ------------------------------------------------------------------------

	private static final UUID CHARGE_SPEED_ID = UUID.fromString("acfc00d4-5d61-4f74-a046-071db08e2ac1");
	private static final AttributeModifier CHARGE_SPEED =
			new AttributeModifier(CHARGE_SPEED_ID, "reaperdork.carry_throw_charge", -0.9D, AttributeModifier.Operation.MULTIPLY_TOTAL);

	public static final double THROW_STEP_DISTANCE = 1.0D;
	public static final int THROW_STEP_TICKS = 5;

	/** Factor that cancels the FOV change caused by the throw-charge speed
	 *  penalty, derived from {@link #CHARGE_SPEED}. Returns 1 when no charge
	 *  penalty is active. */
	public static double chargeFovCompensation(Player player) {
		if (player == null) {
			return 1.0d;
		}
		AttributeInstance speed = player.m_21051_(Attributes.f_22279_);
		if (speed == null || speed.m_22111_(CHARGE_SPEED_ID) == null) {
			return 1.0d;
		}
		double base = player.m_150110_().m_35947_();
		double chargedSpeed = speed.m_22135_();
		// Guards against division by a zero base and against a non-finite speed; in either case no
		// compensation is applied.
		if (base <= 0.0d || !Double.isFinite(chargedSpeed)) {
			return 1.0d;
		}
		double chargeFactor = 1.0d + CHARGE_SPEED.m_22218_();
		// Mirrors the FOV rule of half the speed ratio plus one. Example: base 0.1 and charged
		// speed 0.01 give g = 0.55 and gNo = 1.0, so the factor is about 1.82.
		double g = (chargedSpeed / base + 1.0d) * 0.5d;
		double gNo = (chargedSpeed / chargeFactor / base + 1.0d) * 0.5d;
		return gNo / g;
	}

	/** Applies or clears the throw-charge penalty right away. */
	public static void setCharging(Player player, boolean charging) {
		if (player == null) {
			return;
		}
		// Uses the tick path at once, so the penalty changes on this call rather than on the next
		// tick.
		updateCarryState(player, MobCarryRuntime.getCarriedMob(player), MobCarryRuntime.isShielding(player), charging);
	}

}
