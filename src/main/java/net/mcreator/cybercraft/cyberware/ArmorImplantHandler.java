/*
 * Gives players a flat armor bonus while an Armor implant sits in their installed cyberware. On
 * each player tick at the END phase, the handler reads the player's capability and scans the
 * installed-cyberware slots for the implant. It then adds or removes a single attribute modifier
 * keyed by a fixed UUID, so the bonus follows install and removal without any other call.
 */
package net.mcreator.cybercraft.cyberware;

import java.util.UUID;

import net.mcreator.cybercraft.init.CybercraftModItems;
import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ArmorImplantHandler {

	public static final double ARMOR_BONUS = 3.0D;
	/**
	 * The fixed id lets each tick find, and later remove, the same modifier; changing it would
	 * stop the handler from finding modifiers added under the old id.
	 */
	private static final UUID ARMOR_MODIFIER_ID = UUID.fromString("259dc559-3263-47cc-b6cd-c0e830d3b5dc");
	private static final String ARMOR_MODIFIER_NAME = "reaperdork_armor_implant";

	private ArmorImplantHandler() {
	}

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		// Player tick events fire in both phases, so acting only on END runs the sync once per
		// tick.
		if (event.phase != TickEvent.Phase.END)
			return;

		Player player = event.player;

		if (player.m_9236_().m_5776_())
			return;

		CybercraftModVariables.PlayerVariables vars = player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).orElse(null);

		// A missing capability counts as no implant, which strips any existing bonus.
		boolean installed = vars != null && hasArmorImplant(vars);

		AttributeInstance armor = player.m_21051_(Attributes.f_22284_);
		if (armor == null)
			return;

		AttributeModifier modifier = armor.m_22111_(ARMOR_MODIFIER_ID);

		// Keep the armor modifier in sync with whether the implant is installed
		if (installed) {
			// Adding only when no modifier with this id is present keeps the modifier from being
			// added again on every tick.
			if (modifier == null) {
				armor.m_22118_(new AttributeModifier(ARMOR_MODIFIER_ID, ARMOR_MODIFIER_NAME, ARMOR_BONUS,
						AttributeModifier.Operation.ADDITION));
			}
		} else {
			// Removal happens only when a modifier with this id exists, so ticks without an
			// implant and without a bonus change nothing.
			if (modifier != null) {
				armor.m_22120_(ARMOR_MODIFIER_ID);
			}
		}
	}

	/**
	 * Linear scan over all slots: returns true on the first stack matching the Armor implant item,
	 * and false when storage has no slots or none match.
	 */
	private static boolean hasArmorImplant(CybercraftModVariables.PlayerVariables vars) {
		for (int i = 0; i < vars.InstalledCyberware.getSlots(); i++) {
			if (vars.InstalledCyberware.getStackInSlot(i).m_150930_(CybercraftModItems.ARMOR_IMPLANT.get())) {
				return true;
			}
		}
		return false;
	}
}
