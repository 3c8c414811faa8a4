/*
 * Keeps a per-player set of cyberware gameplay values on the server, saves them with the player
 * and mirrors them to that player's client. A provider attaches one PlayerVariables to each real
 * player, and its NBT form is used both for saving and as the sync packet body. The server sends a
 * full copy on login, respawn and dimension change. Otherwise it sends one only at the end of a
 * player tick, after markSyncDirty has flagged a change. The capability type is registered in
 * RegisterCapabilitiesEvent and the sync message during common setup, both on the mod bus.
 */
package net.mcreator.cybercraft.network;

import java.util.function.Supplier;

import net.mcreator.cybercraft.ReaperDork;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Only the two static init handlers run on the mod bus; the nested classes subscribe to the
 * default Forge bus for gameplay events.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class CybercraftModVariables {
	@SubscribeEvent
	public static void init(FMLCommonSetupEvent event) {
		// Hands ReaperDork.addNetworkMessage the record's writer, its buffer-reading constructor
		// and its handler, so encoding and decoding both go through the NBT form of
		// PlayerVariables.
		ReaperDork.addNetworkMessage(PlayerVariablesSyncMessage.class, PlayerVariablesSyncMessage::buffer, PlayerVariablesSyncMessage::new, PlayerVariablesSyncMessage::handleData);
	}

	@SubscribeEvent
	public static void init(RegisterCapabilitiesEvent event) {
		// Makes the PlayerVariables type known to Forge so the token-based PLAYER_VARIABLES field
		// refers to a registered capability.
		event.register(PlayerVariables.class);
	}

	@Mod.EventBusSubscriber
	public static class EventBusVariableHandlers {
		@SubscribeEvent
		public static void onPlayerLoggedInSyncPlayerVariables(PlayerEvent.PlayerLoggedInEvent event) {
			// Only server-side players get a push; the whole record is sent whatever the dirty
			// flag says, and _syncDirty is left unchanged.
			if (event.getEntity() instanceof ServerPlayer player) {
				player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).ifPresent(capability -> ReaperDork.PACKET_HANDLER
						.send(PacketDistributor.PLAYER.with(() -> player), new PlayerVariablesSyncMessage(capability)));
			}
		}

		@SubscribeEvent
		public static void onPlayerRespawnedSyncPlayerVariables(PlayerEvent.PlayerRespawnEvent event) {
			if (event.getEntity() instanceof ServerPlayer player) {
				// Respawn produces a new player entity whose values were filled by clonePlayer, so
				// this sends those copied values to the client.
				player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).ifPresent(capability -> ReaperDork.PACKET_HANDLER
						.send(PacketDistributor.PLAYER.with(() -> player), new PlayerVariablesSyncMessage(capability)));
			}
		}

		@SubscribeEvent
		public static void onPlayerChangedDimensionSyncPlayerVariables(PlayerEvent.PlayerChangedDimensionEvent event) {
			if (event.getEntity() instanceof ServerPlayer player) {
				// A dimension change also sends the full record, independent of the dirty flag.
				player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).ifPresent(capability -> ReaperDork.PACKET_HANDLER
						.send(PacketDistributor.PLAYER.with(() -> player), new PlayerVariablesSyncMessage(capability)));
			}
		}

		@SubscribeEvent
		public static void onPlayerTickUpdateSyncPlayerVariables(TickEvent.PlayerTickEvent event) {
			// Runs at the END phase, so changes made during that player's tick are included;
			// client-side tick events fail the ServerPlayer check.
			if (event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer player) {
				player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).ifPresent(capability -> {
					// At most one packet per player per tick: the flag is cleared after sending,
					// so several markSyncDirty calls in one tick collapse into a single sync.
					if (capability._syncDirty) {
						ReaperDork.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), new PlayerVariablesSyncMessage(capability));
						capability._syncDirty = false;
					}
				});
			}
		}

		@SubscribeEvent
		public static void clonePlayer(PlayerEvent.Clone event) {
			event.getOriginal().revive();
			event.getOriginal().getCapability(CybercraftModVariables.PLAYER_VARIABLES).ifPresent(original -> {
				event.getEntity().getCapability(CybercraftModVariables.PLAYER_VARIABLES).ifPresent(clone -> {
					// Long-lived values (combat mode, Sandevistan flag, reputation, omen, bounty
					// and its decay, capacity, proficiency, installed cyberware) are copied on
					// every clone, whether or not it follows a death.
					clone.Combat_mode = original.Combat_mode;
					clone.SandevistanActiveON = original.SandevistanActiveON;
					clone.ReputationExperience = original.ReputationExperience;
					clone.ReputationLevel = original.ReputationLevel;
					clone.Omen = original.Omen;
					clone.Bounty = original.Bounty;
					clone.BountyDecayTicks = original.BountyDecayTicks;
					clone.BountyDecayAmount = original.BountyDecayAmount;
					clone.CyberwareCapacityUsed = original.CyberwareCapacityUsed;
					clone.ProficiencyId = original.ProficiencyId;
					// The inventory is copied through a serialize/deserialize round trip, giving
					// the clone its own handler contents instead of sharing the original's handler
					// object.
					clone.InstalledCyberware.deserializeNBT(original.InstalledCyberware.serializeNBT());

					// Transient state is only carried over when the clone is not caused by death
					if (!event.isWasDeath()) {
						// After a death these fields keep the clone's defaults; for example
						// Stamina restarts at 100 and Overheat at 0.
						clone.LastX = original.LastX;
						clone.LastY = original.LastY;
						clone.LastZ = original.LastZ;
						clone.Blink = original.Blink;
						clone.BlinkTicks = original.BlinkTicks;
						clone.Overheated = original.Overheated;
						clone.Overheat = original.Overheat;
						clone.CoolingTier = original.CoolingTier;
						clone.SubChain = original.SubChain;
						clone.ImplantRecoveryTicks = original.ImplantRecoveryTicks;
						clone.RecoveryBar = original.RecoveryBar;
						clone.Stamina = original.Stamina;
						clone.StaminaRegenDelayTicks = original.StaminaRegenDelayTicks;
						clone.StaminaExhausted = original.StaminaExhausted;
						clone.LastAfterimageX = original.LastAfterimageX;
						clone.LastAfterimageY = original.LastAfterimageY;
						clone.LastAfterimageZ = original.LastAfterimageZ;
						clone.AfterimageInitialized = original.AfterimageInitialized;
					}
				});
			});
		}
	}

	/**
	 * Forge fills this in from the anonymous token's type argument; the provider's getCapability
	 * compares against it by identity.
	 */
	public static final Capability<PlayerVariables> PLAYER_VARIABLES = CapabilityManager.get(new CapabilityToken<PlayerVariables>() {
	});

	@Mod.EventBusSubscriber
	private static class PlayerVariablesProvider implements ICapabilitySerializable<CompoundTag> {
		@SubscribeEvent
		public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
			// Fake players are excluded, so code acting through a FakePlayer finds no
			// PLAYER_VARIABLES and every ifPresent lambda in this class does nothing for it.
			if (event.getObject() instanceof Player && !(event.getObject() instanceof FakePlayer))
				event.addCapability(new ResourceLocation("reaperdork", "player_variables"), new PlayerVariablesProvider());
		}

		/**
		 * Each provider owns one PlayerVariables, and the LazyOptional hands out that same object,
		 * so every lookup on a player sees and mutates shared state.
		 */
		private final PlayerVariables playerVariables = new PlayerVariables();
		private final LazyOptional<PlayerVariables> instance = LazyOptional.of(() -> playerVariables);

		@Override
		public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
			// The side argument is ignored; any other capability gets an empty optional.
			return cap == PLAYER_VARIABLES ? instance.cast() : LazyOptional.empty();
		}

		@Override
		public CompoundTag serializeNBT() {
			// Saving the player stores exactly the tag built by PlayerVariables.serializeNBT, and
			// loading feeds it back, so the two methods must keep their key names in step.
			return playerVariables.serializeNBT();
		}

		@Override
		public void deserializeNBT(CompoundTag nbt) {
			playerVariables.deserializeNBT(nbt);
		}
	}

	public static class PlayerVariables implements INBTSerializable<CompoundTag> {
		/**
		 * Package-private flag read and cleared only by the tick handler. Assigning to the public
		 * fields does not set it, so code that changes a field must call markSyncDirty for the
		 * client to see the change before the next login, respawn or dimension change.
		 */
		boolean _syncDirty = false;
		public boolean Combat_mode = false;
		public boolean SandevistanActiveON = false;
		public double LastX = 0;
		public double LastY = 0;
		public double LastZ = 0;
		public boolean Blink = false;
		public double BlinkTicks = 0;
		public boolean Overheated = false;
		public double Overheat = 0;
		public int CoolingTier = 0;
		public int SubChain = 0;
		public int ImplantRecoveryTicks = 0;
		public double RecoveryBar = 0;
		/**
		 * Starts full at 100; deserializeNBT keeps it within -100 to 100.
		 */
		public double Stamina = 100;
		public int StaminaRegenDelayTicks = 0;
		public boolean StaminaExhausted = false;
		public int AfterimageTimer = 0;
		public double LastAfterimageX = 0;
		public double LastAfterimageY = 0;
		public double LastAfterimageZ = 0;
		public boolean AfterimageInitialized = false;
		public int ReputationExperience = 0;
		public int ReputationLevel = 0;
		public int Omen = 0;
		public int Bounty = 0;
		public int BountyDecayTicks = 0;
		public int BountyDecayAmount = 0;
		public int CyberwareCapacityUsed = 0;
		public int ProficiencyId = 0;
		/**
		 * Eight slots. Any slot change marks the record dirty, so inventory edits reach the client
		 * at the end of the next player tick without an explicit markSyncDirty.
		 */
		public final ItemStackHandler InstalledCyberware = new ItemStackHandler(8) {
			@Override
			protected void onContentsChanged(int slot) {
				markSyncDirty();
			}
		};

		@Override
		public CompoundTag serializeNBT() {
			// Each field is stored under a key equal to its field name, and deserializeNBT reads
			// the same keys; the inventory is nested as its own tag under InstalledCyberware.
			CompoundTag nbt = new CompoundTag();
			nbt.m_128379_("Combat_mode", Combat_mode);
			nbt.m_128379_("SandevistanActiveON", SandevistanActiveON);
			nbt.m_128347_("LastX", LastX);
			nbt.m_128347_("LastY", LastY);
			nbt.m_128347_("LastZ", LastZ);
			nbt.m_128379_("Blink", Blink);
			nbt.m_128347_("BlinkTicks", BlinkTicks);
			nbt.m_128379_("Overheated", Overheated);
			nbt.m_128347_("Overheat", Overheat);
			nbt.m_128405_("CoolingTier", CoolingTier);
			nbt.m_128405_("SubChain", SubChain);
			nbt.m_128405_("ImplantRecoveryTicks", ImplantRecoveryTicks);
			nbt.m_128347_("RecoveryBar", RecoveryBar);
			nbt.m_128347_("Stamina", Stamina);
			nbt.m_128405_("StaminaRegenDelayTicks", StaminaRegenDelayTicks);
			nbt.m_128379_("StaminaExhausted", StaminaExhausted);
			nbt.m_128405_("AfterimageTimer", AfterimageTimer);
			nbt.m_128347_("LastAfterimageX", LastAfterimageX);
			nbt.m_128347_("LastAfterimageY", LastAfterimageY);
			nbt.m_128347_("LastAfterimageZ", LastAfterimageZ);
			nbt.m_128379_("AfterimageInitialized", AfterimageInitialized);
			nbt.m_128405_("ReputationExperience", ReputationExperience);
			nbt.m_128405_("ReputationLevel", ReputationLevel);
			nbt.m_128405_("Omen", Omen);
			nbt.m_128405_("Bounty", Bounty);
			nbt.m_128405_("BountyDecayTicks", BountyDecayTicks);
			nbt.m_128405_("BountyDecayAmount", BountyDecayAmount);
			nbt.m_128405_("CyberwareCapacityUsed", CyberwareCapacityUsed);
			nbt.m_128405_("ProficiencyId", ProficiencyId);
			nbt.m_128365_("InstalledCyberware", InstalledCyberware.serializeNBT());
			return nbt;
		}

		@Override
		public void deserializeNBT(CompoundTag nbt) {
			// Loading never touches the dirty flag, so reading a tag alone does not trigger a
			// sync.
			Combat_mode = nbt.m_128471_("Combat_mode");
			SandevistanActiveON = nbt.m_128471_("SandevistanActiveON");
			LastX = nbt.m_128459_("LastX");
			LastY = nbt.m_128459_("LastY");
			LastZ = nbt.m_128459_("LastZ");
			Blink = nbt.m_128471_("Blink");
			BlinkTicks = nbt.m_128459_("BlinkTicks");
			Overheated = nbt.m_128471_("Overheated");
			Overheat = nbt.m_128459_("Overheat");
			CoolingTier = nbt.m_128451_("CoolingTier");
			SubChain = nbt.m_128451_("SubChain");
			ImplantRecoveryTicks = nbt.m_128451_("ImplantRecoveryTicks");
			RecoveryBar = nbt.m_128459_("RecoveryBar");
			// When the key check succeeds, the stored value is clamped to -100..100; otherwise
			// Stamina falls back to 100. For example, a stored 150 becomes Math.max(-100,
			// Math.min(100, 150)) = 100, and -250 becomes -100.
			Stamina = nbt.m_128441_("Stamina") ? Math.max(-100, Math.min(100, nbt.m_128459_("Stamina"))) : 100;
			// Floored at 0, so a stored delay of -5 loads as 0.
			StaminaRegenDelayTicks = Math.max(0, nbt.m_128451_("StaminaRegenDelayTicks"));
			StaminaExhausted = nbt.m_128471_("StaminaExhausted");
			AfterimageTimer = nbt.m_128451_("AfterimageTimer");
			LastAfterimageX = nbt.m_128459_("LastAfterimageX");
			LastAfterimageY = nbt.m_128459_("LastAfterimageY");
			LastAfterimageZ = nbt.m_128459_("LastAfterimageZ");
			AfterimageInitialized = nbt.m_128471_("AfterimageInitialized");
			// ReputationExperience, BountyDecayTicks and CyberwareCapacityUsed are only floored at
			// 0, with no upper limit.
			ReputationExperience = Math.max(0, nbt.m_128451_("ReputationExperience"));
			// ReputationLevel and Bounty are clamped to 0..100 and Omen to -100..100, and each
			// becomes 0 when its key check fails.
			ReputationLevel = nbt.m_128441_("ReputationLevel") ? Math.max(0, Math.min(100, nbt.m_128451_("ReputationLevel"))) : 0;
			Omen = nbt.m_128441_("Omen") ? Math.max(-100, Math.min(100, nbt.m_128451_("Omen"))) : 0;
			Bounty = nbt.m_128441_("Bounty") ? Math.max(0, Math.min(100, nbt.m_128451_("Bounty"))) : 0;
			BountyDecayTicks = Math.max(0, nbt.m_128451_("BountyDecayTicks"));
			// BountyDecayAmount is clamped to 0..100 with no key check.
			BountyDecayAmount = Math.max(0, Math.min(100, nbt.m_128451_("BountyDecayAmount")));
			CyberwareCapacityUsed = Math.max(0, nbt.m_128451_("CyberwareCapacityUsed"));
			// Limited to 0..6, so a stored 9 loads as 6 and -2 as 0. If the InstalledCyberware
			// entry is not a compound tag, the inventory keeps its current contents.
			ProficiencyId = nbt.m_128441_("ProficiencyId") ? Math.max(0, Math.min(6, nbt.m_128451_("ProficiencyId"))) : 0;
			// 10 is the compound tag type id
			if (nbt.m_128425_("InstalledCyberware", 10))
				InstalledCyberware.deserializeNBT(nbt.m_128469_("InstalledCyberware"));
		}

		/**
		 * Outside login, respawn and dimension change, this is the only way in this code to
		 * request a sync; setting it repeatedly before the next tick still yields one packet.
		 */
		public void markSyncDirty() {
			_syncDirty = true;
		}
	}

	/**
	 * Carries a whole PlayerVariables as its NBT form; decoding builds a fresh record, so the
	 * clamps in deserializeNBT are applied again on the receiving side.
	 */
	public record PlayerVariablesSyncMessage(PlayerVariables data) {
		public PlayerVariablesSyncMessage(FriendlyByteBuf buffer) {
			// The fresh record starts with field defaults and eight empty slots before the tag is
			// applied.
			this(new PlayerVariables());
			data.deserializeNBT(buffer.m_130260_());
		}

		public static void buffer(PlayerVariablesSyncMessage message, FriendlyByteBuf buffer) {
			// Writes the same tag that is saved with the player, so the packet size grows with the
			// installed cyberware contents.
			buffer.m_130079_(message.data().serializeNBT());
		}

		public static void handleData(PlayerVariablesSyncMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
			NetworkEvent.Context context = contextSupplier.get();
			// The copy runs as queued work on the game thread instead of on the network thread
			// that delivered the packet.
			context.enqueueWork(() -> {
				// Acts only on the client side; if this message reaches the server it is ignored.
				if (!context.getDirection().getReceptionSide().isServer() && message.data != null) {
					// Fields are copied into the existing client capability object instead of
					// replacing it, so other client code that holds a reference to it sees the new
					// values.
					Minecraft.m_91087_().f_91074_.getCapability(CybercraftModVariables.PLAYER_VARIABLES).ifPresent(capability -> {
						capability.Combat_mode = message.data().Combat_mode;
						capability.SandevistanActiveON = message.data().SandevistanActiveON;
						capability.LastX = message.data().LastX;
						capability.LastY = message.data().LastY;
						capability.LastZ = message.data().LastZ;
						capability.Blink = message.data().Blink;
						capability.BlinkTicks = message.data().BlinkTicks;
						capability.Overheated = message.data().Overheated;
						capability.Overheat = message.data().Overheat;
						capability.CoolingTier = message.data().CoolingTier;
						capability.SubChain = message.data().SubChain;
						capability.ImplantRecoveryTicks = message.data().ImplantRecoveryTicks;
						capability.RecoveryBar = message.data().RecoveryBar;
						capability.Stamina = message.data().Stamina;
						capability.StaminaRegenDelayTicks = message.data().StaminaRegenDelayTicks;
						capability.StaminaExhausted = message.data().StaminaExhausted;
						capability.AfterimageTimer = message.data().AfterimageTimer;
						capability.LastAfterimageX = message.data().LastAfterimageX;
						capability.LastAfterimageY = message.data().LastAfterimageY;
						capability.LastAfterimageZ = message.data().LastAfterimageZ;
						capability.AfterimageInitialized = message.data().AfterimageInitialized;
						capability.ReputationExperience = message.data().ReputationExperience;
						capability.ReputationLevel = message.data().ReputationLevel;
						capability.Omen = message.data().Omen;
						capability.Bounty = message.data().Bounty;
						capability.BountyDecayTicks = message.data().BountyDecayTicks;
						capability.BountyDecayAmount = message.data().BountyDecayAmount;
						capability.CyberwareCapacityUsed = message.data().CyberwareCapacityUsed;
						capability.ProficiencyId = message.data().ProficiencyId;
						// The inventory is copied through its NBT form, as in clonePlayer.
						capability.InstalledCyberware.deserializeNBT(message.data().InstalledCyberware.serializeNBT());
					});
				}
			});
			// Marked handled at once, before the queued copy has run.
			context.setPacketHandled(true);
		}
	}
}
