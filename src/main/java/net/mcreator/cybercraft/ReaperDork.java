/*
 * Sets up the mod when it is constructed. It hooks its deferred registries onto the mod event bus,
 * adds client menu registration only on the client, and puts this instance on the Forge bus so its
 * server tick handler runs. Network message ids are handed out by addNetworkMessage in call order,
 * both here and from message classes such as ActivateCombatmodeMessage at common setup, so every
 * side must make the same calls in the same order. queueServerWork and tick share workQueue: each
 * task counts down once per server tick and runs after the scan that removed it.
 */
package net.mcreator.cybercraft;

import org.slf4j.Logger;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import com.mojang.logging.LogUtils;

import net.mcreator.cybercraft.client.hud.RipperdocClientMenus;
import net.mcreator.cybercraft.init.CybercraftModEntities;
import net.mcreator.cybercraft.init.CybercraftModItems;
import net.mcreator.cybercraft.init.CybercraftModMobEffects;
import net.mcreator.cybercraft.init.CybercraftModSounds;
import net.mcreator.cybercraft.init.CybercraftModTabs;
import net.mcreator.cybercraft.init.RipperdocModMenus;
import net.mcreator.cybercraft.init.RipperdorkModBlocks;
import net.mcreator.cybercraft.init.RipperdorkModVillagers;
import net.mcreator.cybercraft.network.CombatAnimationSyncPacket;
import net.mcreator.cybercraft.network.CombatFeintSnapshotPacket;
import net.mcreator.cybercraft.network.ComboAttackPacket;
import net.mcreator.cybercraft.network.ComboStunPacket;
import net.mcreator.cybercraft.network.DashPacket;
import net.mcreator.cybercraft.network.DeflectArrowPacket;
import net.mcreator.cybercraft.network.PerfectDodgeVisualPacket;
import net.mcreator.cybercraft.network.SandevistanProjectileColorPacket;
import net.mcreator.cybercraft.network.SlidePacket;
import net.mcreator.cybercraft.network.StrongAttackPacket;
import net.mcreator.cybercraft.network.StrongKickPacket;
import net.mcreator.cybercraft.network.WallImpactMovementLockPacket;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The mod's entry point: registers the DeferredRegisters on the mod bus, the messages of PACKET_HANDLER that do
 * not register themselves, and runs the work queued with queueServerWork from the server tick.
 */
@Mod("reaperdork")
public class ReaperDork {
	public static final Logger LOGGER = LogUtils.getLogger();
	public static final String MODID = "reaperdork";

	private static final String PROTOCOL_VERSION = "1";
	/**
	 * The client and server acceptance tests are both PROTOCOL_VERSION::equals, so a connection
	 * passes only when the other side reports exactly the same version string. Change it whenever
	 * message ids or formats change.
	 */
	public static final SimpleChannel PACKET_HANDLER = NetworkRegistry.newSimpleChannel(new ResourceLocation(MODID, MODID), () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals,
			PROTOCOL_VERSION::equals);
	/**
	 * Next free id, shared by every addNetworkMessage call. The constructor gives DashPacket 0
	 * through CombatFeintSnapshotPacket 11, and later registrations, such as
	 * ActivateCombatmodeMessage at common setup, continue from 12.
	 */
	private static int messageID = 0;

	/** Each entry is a task and the server ticks left before it runs; only the server thread touches it. */
	private static final List<AbstractMap.SimpleEntry<Runnable, Integer>> workQueue = new ArrayList<>();

	public ReaperDork() {
		// Subscribes this instance's @SubscribeEvent tick method to the Forge bus; without it
		// queued server work would never run.
		MinecraftForge.EVENT_BUS.register(this);
		IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
		CybercraftModSounds.REGISTRY.register(bus);
		RipperdorkModBlocks.REGISTRY.register(bus);
		CybercraftModItems.REGISTRY.register(bus);
		CybercraftModEntities.REGISTRY.register(bus);
		CybercraftModTabs.REGISTRY.register(bus);
		CybercraftModMobEffects.REGISTRY.register(bus);
		RipperdocModMenus.REGISTRY.register(bus);
		RipperdorkModVillagers.POI_TYPES.register(bus);
		RipperdorkModVillagers.PROFESSIONS.register(bus);
		// RipperdocClientMenus is named only inside the nested lambda, so the class is loaded only
		// on the client.
		DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> RipperdocClientMenus.register(bus));

		// Messages sent on PACKET_HANDLER that do not register themselves; ids follow this order on both sides.
		addNetworkMessage(DashPacket.class, DashPacket::encode, DashPacket::decode, DashPacket::handle);
		addNetworkMessage(SlidePacket.class, SlidePacket::encode, SlidePacket::decode, SlidePacket::handle);
		addNetworkMessage(ComboAttackPacket.class, ComboAttackPacket::encode, ComboAttackPacket::decode, ComboAttackPacket::handle);
		addNetworkMessage(StrongAttackPacket.class, StrongAttackPacket::encode, StrongAttackPacket::decode, StrongAttackPacket::handle);
		addNetworkMessage(StrongKickPacket.class, StrongKickPacket::encode, StrongKickPacket::decode, StrongKickPacket::handle);
		addNetworkMessage(CombatAnimationSyncPacket.class, CombatAnimationSyncPacket::encode, CombatAnimationSyncPacket::decode, CombatAnimationSyncPacket::handle);
		addNetworkMessage(ComboStunPacket.class, ComboStunPacket::encode, ComboStunPacket::decode, ComboStunPacket::handle);
		addNetworkMessage(WallImpactMovementLockPacket.class, WallImpactMovementLockPacket::encode, WallImpactMovementLockPacket::decode, WallImpactMovementLockPacket::handle);
		addNetworkMessage(SandevistanProjectileColorPacket.class, SandevistanProjectileColorPacket::encode, SandevistanProjectileColorPacket::decode,
				SandevistanProjectileColorPacket::handle);
		addNetworkMessage(DeflectArrowPacket.class, DeflectArrowPacket::encode, DeflectArrowPacket::decode, DeflectArrowPacket::handle);
		addNetworkMessage(PerfectDodgeVisualPacket.class, PerfectDodgeVisualPacket::encode, PerfectDodgeVisualPacket::decode, PerfectDodgeVisualPacket::handle);
		addNetworkMessage(CombatFeintSnapshotPacket.class, CombatFeintSnapshotPacket::encode, CombatFeintSnapshotPacket::decode, CombatFeintSnapshotPacket::handle);
	}

	public static <T> void addNetworkMessage(Class<T> messageType, BiConsumer<T, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, T> decoder,
			BiConsumer<T, Supplier<NetworkEvent.Context>> messageConsumer) {
		// The message takes the current id, and the counter moves on only after registration.
		PACKET_HANDLER.registerMessage(messageID, messageType, encoder, decoder, messageConsumer);
		messageID++;
	}

	/** Runs action after the given number of server ticks; 0 and 1 both run it at the end of the next server tick. */
	public static void queueServerWork(int tick, Runnable action) {
		// The tick count is stored without checks and duplicates are kept. Queuing the same action
		// twice runs it twice. Because tick decrements before testing, a count of 0 or below runs
		// on the next tick, and a count of 3 runs on the third tick.
		workQueue.add(new AbstractMap.SimpleEntry<>(action, tick));
	}

	@SubscribeEvent
	public void tick(TickEvent.ServerTickEvent event) {
		// Only the END phase counts, so each task loses exactly one from its count per server tick
		// instead of two.
		if (event.phase == TickEvent.Phase.END) {
			// Due actions are gathered first and run after removeIf finishes, so an action that
			// calls queueServerWork does not change the list while it is being iterated. If one
			// action throws, the rest gathered in this tick are already off the queue and do not
			// run.
			List<Runnable> actions = new ArrayList<>();
			workQueue.removeIf(work -> {
				work.setValue(work.getValue() - 1);
				if (work.getValue() > 0)
					return false;
				actions.add(work.getKey());
				return true;
			});
			// Work queued by these actions waits for the next tick.
			actions.forEach(Runnable::run);
		}
	}
}
