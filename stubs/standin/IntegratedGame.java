// Stand-in host (not the game): one integrated game in one process, a server and its client ticked together.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.lwjgl.glfw.GLFW;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.KeyboardInput;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBossEventPacket;
import net.minecraft.network.protocol.game.ClientboundContainerClosePacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingSwapItemsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.PacketTransport;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * What Forge and the game do around the mod: the mod is loaded, the server gets an overworld with a stone floor, the
 * client a level that mirrors the server's (blocks, and entities' position, rotation, motion, pose, health, effects,
 * equipment, riding) and the local player, whose movement reaches its server player. Channel messages are encoded,
 * carried and decoded on the other side, where they are handled at the start of that side's next tick. The first
 * player to log in is the client's; further players have no client, and their connection keeps what they are sent.
 */
public final class IntegratedGame implements PacketTransport {
	public static final String MOD_PACKAGE = "net.mcreator.cybercraft";
	/** The stone floor at y = -1 reaches this far from the origin. */
	public static final int FLOOR_RADIUS = 24;
	public static final ResourceKey<Level> OVERWORLD = ResourceKey.m_135785_(ResourceKey.m_135788_(new ResourceLocation("dimension")),
			new ResourceLocation("overworld"));

	public final ModLoader loader;
	public final Minecraft client;
	public final MinecraftServer server;
	public final ServerLevel overworld;
	public final ClientLevel clientLevel;
	public final Commands commands = new Commands();
	private ServerPlayer localServerPlayer;
	private Vec3 lastClientPosition;
	private final Deque<Runnable> toServer = new ArrayDeque<>();
	private final Deque<Runnable> toClient = new ArrayDeque<>();
	/** The saved data of players who logged out, by UUID (the game's player data files). */
	private final Map<UUID, CompoundTag> savedPlayers = new HashMap<>();

	private IntegratedGame() {
		ClasspathResources resources = new ClasspathResources();
		this.client = new Minecraft(new Window(1L, 854, 480), resources);
		this.loader = ModLoader.load(MOD_PACKAGE, Dist.CLIENT, resources);
		FrameRenderer.createEntityRenderers(this.client, this.loader);
		SimpleChannel.setTransport(this);
		this.server = new MinecraftServer();
		this.overworld = new ServerLevel(this.server, OVERWORLD);
		this.server.levels.put(OVERWORLD, this.overworld);
		for (int x = -FLOOR_RADIUS; x < FLOOR_RADIUS; x++) {
			for (int z = -FLOOR_RADIUS; z < FLOOR_RADIUS; z++)
				this.overworld.blocks.put(new BlockPos(x, -1, z), Blocks.f_50652_.m_49966_());
		}
		MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(this.commands.m_82094_()));
		this.clientLevel = new ClientLevel(OVERWORLD);
		this.client.m_91156_(this.clientLevel);
		this.joinMenusToClient();
	}

	/** Loads the mod and starts the server and the client. */
	public static IntegratedGame start() {
		return new IntegratedGame();
	}

	/** The client's own player. */
	public LocalPlayer localPlayer() {
		return this.client.f_91074_;
	}

	/**
	 * Logs a player in at the origin on top of the floor, as the player list does: it joins the level, then Forge's
	 * PlayerLoggedInEvent fires. The first player is the client's.
	 */
	public ServerPlayer login(String name) {
		GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
		ServerPlayer player = new ServerPlayer(this.server, this.overworld, profile);
		player.m_7678_(0.5D, 0.0D, 0.5D, 0.0F, 0.0F);
		if (this.savedPlayers.containsKey(profile.getId()))
			player.m_20258_(this.savedPlayers.remove(profile.getId()));
		this.server.m_6846_().m_11314_().add(player);
		if (this.localServerPlayer == null) {
			this.localServerPlayer = player;
			LocalPlayer local = new LocalPlayer(this.clientLevel, profile);
			local.m_20234_(player.m_19879_());
			local.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), 0.0F, 0.0F);
			local.f_108618_ = new KeyboardInput(this.client.f_91066_);
			this.clientLevel.entities.add(local);
			this.client.f_91074_ = local;
			this.lastClientPosition = player.m_20182_();
			player.f_8906_.standInSetReceiver(packet -> this.toClient.add(() -> this.applyOnClient(packet)));
		}
		this.overworld.m_7967_(player);
		// The joining client gets the level's chunks and entities.
		this.mirrorServerLevel();
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
		return player;
	}

	/** Runs a command as the player, with the player's permission level (an operator's when op). */
	public int runCommand(ServerPlayer player, String command, int permissionLevel) {
		CommandSourceStack source = new CommandSourceStack(player.m_20182_(), new Vec2(), player.m_284548_(), permissionLevel,
				player.m_7755_().getString(), player.m_5446_(), this.server, player);
		return this.commands.m_230957_(source, command);
	}

	/** One game tick: the server's, then the client's. */
	public void tick() {
		this.tickServer();
		this.tickClient();
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++)
			this.tick();
	}

	private void tickServer() {
		drain(this.toServer);
		MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, () -> true, this.server));
		for (ServerLevel level : this.server.levels.values()) {
			level.gameTime++;
			MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, level, () -> true));
			level.runScheduledTicks();
			tickEntities(level);
			level.tickBlockEntities();
			MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, level, () -> true));
			for (Entity entity : level.entities) {
				// As the server's entity tracker does: a change of motion made on the server goes to its trackers.
				if (entity.f_19864_) {
					entity.f_19864_ = false;
					for (ServerPlayer player : level.m_6907_())
						player.f_8906_.m_9829_(new ClientboundSetEntityMotionPacket(entity));
				}
			}
		}
		MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, () -> true, this.server));
		this.server.tickCount++;
	}

	/** Ticks every entity that rides nothing (its passengers after it), then lets the removed ones leave the level. */
	private static void tickEntities(Level level) {
		for (Entity entity : new ArrayList<>(level.entities)) {
			if (entity.m_213877_() || entity.m_20159_())
				continue;
			entity.m_146867_();
			entity.f_19797_++;
			entity.m_8119_();
			for (Entity passenger : entity.m_20197_()) {
				if (passenger.m_213877_())
					continue;
				passenger.m_146867_();
				passenger.f_19797_++;
				passenger.m_6083_();
			}
		}
		for (Entity entity : new ArrayList<>(level.entities)) {
			if (entity.m_213877_()) {
				level.entities.remove(entity);
				MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, level));
			}
		}
	}

	private void tickClient() {
		drain(this.toClient);
		MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
		LocalPlayer local = this.localPlayer();
		if (this.client.f_91080_ != null)
			this.client.f_91080_.m_86600_(); // the open screen ticks, as in the game's client tick
		if (local != null) {
			this.client.f_91077_ = this.pick(local);
			if (this.client.f_91080_ == null)
				this.handleKeybinds(local);
		}
		if (local != null && !this.localServerPlayer.m_20182_().equals(this.lastClientPosition)) {
			// The server moved the player itself (a teleport): the client takes the server's position.
			Vec3 pos = this.localServerPlayer.m_20182_();
			local.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
		}
		// The client ticks its entities on the server's latest state; what their own client-side tick moved is then
		// set back to the server's, as the game's entity updates do.
		this.mirrorServerLevel();
		this.clientLevel.gameTime = this.overworld.gameTime;
		tickEntities(this.clientLevel);
		this.mirrorServerLevel();
		if (local != null && !local.m_213877_()) {
			// The client's movement packets: the server player takes its client's position, rotation and state.
			ServerPlayer player = this.localServerPlayer;
			player.m_6034_(local.m_20185_(), local.m_20186_(), local.m_20189_());
			player.m_146922_(local.m_146908_());
			player.m_146926_(local.m_146909_());
			player.f_20885_ = local.f_20885_;
			player.f_20883_ = local.f_20883_;
			// A motion the server set and has not yet sent to the client (hurtMarked) is the server's: the client gets it next tick.
			if (!player.f_19864_)
				player.m_20256_(local.m_20184_());
			player.m_6853_(local.m_20096_());
			player.m_20260_(local.m_6144_());
			player.m_6858_(local.m_20142_());
			this.lastClientPosition = player.m_20182_();
		}
		if (!this.client.m_91104_()) {
			// The game's client tick also ticks the level renderer (its render tick counter) and the particles.
			this.client.f_91060_.m_109823_();
			this.client.f_91061_.m_107388_();
		}
		MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
	}

	/** The client level takes the server level's blocks and entities (the local player stays the client's own). */
	private void mirrorServerLevel() {
		if (!this.clientLevel.blocks.equals(this.overworld.blocks)) {
			this.clientLevel.blocks.clear();
			this.clientLevel.blocks.putAll(this.overworld.blocks);
		}
		Map<Integer, Entity> clientById = new HashMap<>();
		for (Entity entity : this.clientLevel.entities)
			clientById.put(entity.m_19879_(), entity);
		Map<Integer, Entity> serverById = new HashMap<>();
		for (Entity entity : this.overworld.entities) {
			if (entity.m_213877_())
				continue;
			serverById.put(entity.m_19879_(), entity);
			Entity mirror = clientById.get(entity.m_19879_());
			if (mirror == null) {
				mirror = this.createMirror(entity);
				this.clientLevel.entities.add(mirror);
				clientById.put(mirror.m_19879_(), mirror);
			}
			if (mirror != this.localPlayer())
				copyState(entity, mirror);
			else if (entity instanceof LivingEntity living && mirror instanceof LivingEntity local)
				copyEffects(living, local); // the game's effect update/remove packets to the player itself
		}
		this.clientLevel.entities.removeIf(entity -> entity != this.localPlayer() && !serverById.containsKey(entity.m_19879_()));
		for (Entity entity : serverById.values()) {
			Entity mirror = clientById.get(entity.m_19879_());
			Entity vehicle = entity.m_20202_() == null ? null : clientById.get(entity.m_20202_().m_19879_());
			if (mirror.m_20202_() != vehicle) {
				if (mirror.m_20202_() != null)
					mirror.m_8127_();
				if (vehicle != null)
					mirror.m_7998_(vehicle, true);
			}
		}
	}

	private Entity createMirror(Entity entity) {
		Entity mirror;
		if (entity instanceof ServerPlayer player) {
			mirror = new RemotePlayer(this.clientLevel, player.m_36316_());
		} else {
			try {
				mirror = entity.getClass().getConstructor(EntityType.class, Level.class).newInstance(entity.m_6095_(), this.clientLevel);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("Cannot make a client copy of " + entity, e);
			}
		}
		mirror.m_20234_(entity.m_19879_());
		mirror.m_20084_(entity.m_20148_());
		return mirror;
	}

	private static void copyEffects(LivingEntity from, LivingEntity to) {
		to.m_21221_().clear();
		for (MobEffectInstance effect : from.m_21220_())
			to.m_21221_().put(effect.m_19544_(), new MobEffectInstance(effect));
	}

	private static void copyState(Entity from, Entity to) {
		to.m_6034_(from.m_20185_(), from.m_20186_(), from.m_20189_());
		to.f_19854_ = from.f_19854_;
		to.f_19855_ = from.f_19855_;
		to.f_19856_ = from.f_19856_;
		to.m_146922_(from.m_146908_());
		to.m_146926_(from.m_146909_());
		to.m_20256_(from.m_20184_());
		to.m_6853_(from.m_20096_());
		to.m_20124_(from.m_20089_());
		to.m_20260_(from.m_6144_());
		to.m_6858_(from.m_20142_());
		if (from instanceof AbstractVillager villager && to instanceof AbstractVillager copy)
			copy.m_35319_(villager.m_35303_()); // synced entity data in the game
		if (from instanceof Villager villager && to instanceof Villager copy)
			copy.m_34375_(villager.m_7141_()); // synced entity data in the game
		if (from instanceof AbstractHorse horse && to instanceof AbstractHorse copy)
			copy.m_30661_(horse.m_30617_()); // synced entity data in the game
		if (from instanceof LivingEntity living && to instanceof LivingEntity copy) {
			copy.m_21153_(living.m_21223_());
			copy.f_20883_ = living.f_20883_;
			copy.f_20885_ = living.f_20885_;
			copy.m_21221_().clear();
			for (MobEffectInstance effect : living.m_21220_())
				copy.m_21221_().put(effect.m_19544_(), new MobEffectInstance(effect));
			for (EquipmentSlot slot : EquipmentSlot.values()) {
				ItemStack stack = living.m_6844_(slot);
				if (!ItemStack.m_150942_(stack, copy.m_6844_(slot)) || stack.m_41613_() != copy.m_6844_(slot).m_41613_())
					copy.m_8061_(slot, stack.m_41777_());
			}
		}
	}

	private void applyOnClient(Packet<?> packet) {
		if (packet instanceof ClientboundSetEntityMotionPacket motion) {
			for (Entity entity : this.clientLevel.entities) {
				if (entity.m_19879_() == motion.m_133192_())
					entity.m_20334_(motion.m_133195_(), motion.m_133196_(), motion.m_133197_());
			}
		} else if (packet instanceof ClientboundBossEventPacket bossEvent) {
			// The client's packet listener hands boss bars to the HUD's boss overlay.
			this.client.f_91065_.m_93090_().m_93711_(bossEvent);
		} else if (packet instanceof ClientboundContainerClosePacket close) {
			// The server closed the menu: the client's player falls back to its inventory menu and the screen closes.
			LocalPlayer local = this.localPlayer();
			if (local != null && local.f_36096_.f_38840_ == close.getContainerId()) {
				local.f_36096_ = local.f_36095_;
				this.client.m_91152_(null);
			}
		}
	}

	private static void drain(Deque<Runnable> queue) {
		List<Runnable> tasks = new ArrayList<>(queue);
		queue.clear();
		tasks.forEach(Runnable::run);
	}

	@Override
	public void sendToClients(SimpleChannel channel, PacketDistributor.PacketTarget target, FriendlyByteBuf payload) {
		for (ServerPlayer player : this.recipients(target)) {
			FriendlyByteBuf copy = new FriendlyByteBuf(payload.copy());
			if (player == this.localServerPlayer)
				this.toClient.add(() -> channel.receive(copy, new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null)));
			else
				player.f_8906_.standInRecordChannelMessage(channel.decode(copy));
		}
	}

	@Override
	public void sendToServer(SimpleChannel channel, FriendlyByteBuf payload) {
		FriendlyByteBuf copy = new FriendlyByteBuf(payload.copy());
		ServerPlayer sender = this.localServerPlayer;
		this.toServer.add(() -> channel.receive(copy, new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, sender)));
	}

	/** The players a target names: the player, those tracking the entity (every other player in its level), or all. */
	private List<ServerPlayer> recipients(PacketDistributor.PacketTarget target) {
		List<ServerPlayer> players = new ArrayList<>();
		PacketDistributor<?> distributor = target.getDistributor();
		if (distributor == PacketDistributor.PLAYER) {
			players.add((ServerPlayer) target.getArgument());
		} else if (distributor == PacketDistributor.TRACKING_ENTITY || distributor == PacketDistributor.TRACKING_ENTITY_AND_SELF) {
			Entity entity = (Entity) target.getArgument();
			for (ServerPlayer player : this.server.m_6846_().m_11314_()) {
				if (player.m_9236_() == entity.m_9236_() && (player != entity || distributor == PacketDistributor.TRACKING_ENTITY_AND_SELF))
					players.add(player);
			}
		} else if (distributor == PacketDistributor.ALL) {
			players.addAll(this.server.m_6846_().m_11314_());
		}
		return players;
	}

	/** Presses a key as GLFW reports it: the raw key table and the keyboard handler (key mappings, InputEvent.Key). */
	public void pressKey(int glfwKey) {
		long window = this.client.m_91268_().m_85439_();
		InputConstants.setKeyDown(window, glfwKey, true);
		this.client.f_91068_.m_90893_(window, glfwKey, 0, GLFW.GLFW_PRESS, 0);
	}

	public void releaseKey(int glfwKey) {
		long window = this.client.m_91268_().m_85439_();
		InputConstants.setKeyDown(window, glfwKey, false);
		this.client.f_91068_.m_90893_(window, glfwKey, 0, GLFW.GLFW_RELEASE, 0);
	}

	/** Presses a mouse button (GLFW_MOUSE_BUTTON_LEFT is attack, RIGHT is use) through the mouse handler. */
	public void pressMouse(int button) {
		this.client.f_91067_.m_91530_(this.client.m_91268_().m_85439_(), button, GLFW.GLFW_PRESS, 0);
	}

	public void releaseMouse(int button) {
		this.client.f_91067_.m_91530_(this.client.m_91268_().m_85439_(), button, GLFW.GLFW_RELEASE, 0);
	}

	/** What the crosshair is on, as the game's pick: an entity within 3 blocks before a block within 4.5. */
	private HitResult pick(LocalPlayer player) {
		Vec3 eye = player.m_146892_();
		Vec3 look = player.m_20252_(1.0F);
		Vec3 blockEnd = eye.m_82549_(look.m_82490_(4.5D));
		BlockHitResult block = this.clientLevel.m_45547_(new ClipContext(eye, blockEnd, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
		double reachSqr = block.m_6662_() == HitResult.Type.MISS ? 9.0D : Math.min(9.0D, block.m_82450_().m_82557_(eye));
		Vec3 entityEnd = eye.m_82549_(look.m_82490_(3.0D));
		AABB box = player.m_20191_().m_82369_(look.m_82490_(3.0D)).m_82377_(1.0D, 1.0D, 1.0D);
		EntityHitResult entity = ProjectileUtil.m_37287_(player, eye, entityEnd, box, target -> !target.m_5833_() && target.m_6087_(), reachSqr);
		return entity != null ? entity : block;
	}

	/**
	 * The game's handleKeybinds: swap-hands, attack and use clicks; each click goes through Forge's
	 * InteractionKeyMappingTriggered, then the game does it on the client and sends it to the server.
	 */
	private void handleKeybinds(LocalPlayer player) {
		Options options = this.client.f_91066_;
		while (options.f_92093_.m_90859_()) {
			if (!player.m_5833_())
				this.onServer(player, IntegratedGame::swapHands);
		}
		while (options.f_92096_.m_90859_())
			this.startAttack(player, options.f_92096_);
		while (options.f_92095_.m_90859_())
			this.startUseItem(player, options.f_92095_);
		if (player.m_6117_() && !options.f_92095_.m_90857_())
			this.client.f_91072_.m_105277_(player);
	}

	private void startAttack(LocalPlayer player, KeyMapping key) {
		InputEvent.InteractionKeyMappingTriggered event = new InputEvent.InteractionKeyMappingTriggered(0, key, InteractionHand.MAIN_HAND);
		if (MinecraftForge.EVENT_BUS.post(event)) {
			if (event.shouldSwingHand())
				player.m_6674_(InteractionHand.MAIN_HAND);
			return;
		}
		if (this.client.f_91077_ instanceof EntityHitResult hit) {
			this.onServer(player, hit.m_82443_(), ServerPlayer::m_5706_);
			player.m_5706_(hit.m_82443_());
		} else if (this.client.f_91077_ instanceof BlockHitResult block && block.m_6662_() != HitResult.Type.MISS) {
			this.startDestroyBlock(player, block);
		}
		player.m_6674_(InteractionHand.MAIN_HAND);
	}

	private void startUseItem(LocalPlayer player, KeyMapping key) {
		for (InteractionHand hand : InteractionHand.values()) {
			InputEvent.InteractionKeyMappingTriggered event = new InputEvent.InteractionKeyMappingTriggered(1, key, hand);
			if (MinecraftForge.EVENT_BUS.post(event)) {
				if (event.shouldSwingHand())
					player.m_6674_(hand);
				return;
			}
			if (this.client.f_91077_ instanceof EntityHitResult hit) {
				this.onServer(player, hit.m_82443_(), (server, target) -> server.m_36157_(target, hand));
				if (player.m_36157_(hit.m_82443_(), hand).m_19077_())
					return;
			} else if (this.client.f_91077_ instanceof BlockHitResult block && block.m_6662_() != HitResult.Type.MISS) {
				InteractionResult used = this.useItemOn(player, hand, block);
				if (used == InteractionResult.SUCCESS)
					player.m_6674_(hand);
				if (used.m_19077_() || used == InteractionResult.FAIL)
					return;
			}
			// Nothing targeted took the click: the held item's own use.
			if (!player.m_21120_(hand).m_41619_()) {
				InteractionResult result = this.useItem(player, hand);
				if (result.m_19077_()) {
					if (result == InteractionResult.SUCCESS)
						player.m_6674_(hand);
					return;
				}
			}
		}
	}

	/** A packet from the client: the work runs on the server at the start of its next tick, as the client's server player. */
	private void onServer(LocalPlayer player, Consumer<ServerPlayer> work) {
		ServerPlayer server = this.localServerPlayer;
		this.toServer.add(() -> work.accept(server));
	}

	/** The server's answer to the swap-hands key: Forge's LivingSwapItemsEvent.Hands, then the swap it leaves. */
	private static void swapHands(ServerPlayer player) {
		LivingSwapItemsEvent.Hands event = ForgeHooks.onLivingSwapHandItems(player);
		if (event.isCanceled())
			return;
		player.m_21008_(InteractionHand.OFF_HAND, event.getItemSwappedToOffHand());
		player.m_21008_(InteractionHand.MAIN_HAND, event.getItemSwappedToMainHand());
		player.m_5810_();
	}

	/** A packet that names an entity by its id: the work runs on the server with the server's copy of it, where there is one. */
	private void onServer(LocalPlayer player, Entity clientTarget, BiConsumer<ServerPlayer, Entity> work) {
		int targetId = clientTarget.m_19879_();
		this.onServer(player, server -> {
			Entity target = server.m_9236_() instanceof ServerLevel level ? entityById(level, targetId) : null;
			if (target != null)
				work.accept(server, target);
		});
	}

	private static Entity entityById(Level level, int id) {
		for (Entity entity : level.entities) {
			if (entity.m_19879_() == id)
				return entity;
		}
		return null;
	}

	/**
	 * One rendered frame at the given partial tick, as the game's GameRenderer, LevelRenderer and Gui draw it: the view
	 * events, the level's stages with its entities, the hands, the HUD and the open screen (see FrameRenderer). Returns
	 * what was drawn.
	 */
	public FrameRenderer.Frame renderFrame(float partialTick) {
		return FrameRenderer.render(this.client, partialTick);
	}

	/**
	 * Logs a player without a client of its own out, as the player list does: Forge's PlayerLoggedOutEvent fires, the
	 * player's data is saved (logging in again under the same name loads it), and it leaves the level.
	 */
	public void logout(ServerPlayer player) {
		if (player == this.localServerPlayer)
			throw new IllegalArgumentException("The client's own player stays logged in");
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
		this.savedPlayers.put(player.m_20148_(), player.m_20240_(new CompoundTag()));
		player.m_142687_(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
		player.m_9236_().entities.remove(player);
		this.server.m_6846_().m_11314_().remove(player);
	}

	/**
	 * Respawns a player as the player list does (after death, or on leaving the End when keepEverything): the old
	 * player leaves the level, a new one with its id, profile and connection copies from it (Forge's PlayerEvent.Clone,
	 * a death unless keepEverything; the stand-in copies nothing itself), joins the overworld at the origin, then Forge's
	 * PlayerRespawnEvent fires. The client's own player gets a new LocalPlayer, as the game's respawn packet makes.
	 */
	public ServerPlayer respawn(ServerPlayer old, boolean keepEverything) {
		old.m_142687_(Entity.RemovalReason.DISCARDED);
		old.m_9236_().entities.remove(old);
		ServerPlayer player = new ServerPlayer(this.server, this.overworld, old.m_36316_());
		player.m_20234_(old.m_19879_());
		player.f_8906_ = old.f_8906_;
		player.f_8906_.f_9743_ = player;
		player.m_7678_(0.5D, 0.0D, 0.5D, 0.0F, 0.0F);
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, !keepEverything));
		List<ServerPlayer> players = this.server.m_6846_().m_11314_();
		players.set(players.indexOf(old), player);
		if (old == this.localServerPlayer) {
			this.localServerPlayer = player;
			LocalPlayer local = new LocalPlayer(this.clientLevel, player.m_36316_());
			local.m_20234_(player.m_19879_());
			local.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), 0.0F, 0.0F);
			local.f_108618_ = new KeyboardInput(this.client.f_91066_);
			this.clientLevel.entities.remove(this.client.f_91074_);
			this.clientLevel.entities.add(local);
			this.client.f_91074_ = local;
			this.lastClientPosition = player.m_20182_();
		}
		this.overworld.m_7967_(player);
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, keepEverything));
		return player;
	}

	/** Moves a player without a client of its own into the level of that dimension (made on first use), as a portal does. */
	public ServerLevel changeDimension(ServerPlayer player, ResourceKey<Level> dimension) {
		if (player == this.localServerPlayer)
			throw new IllegalArgumentException("The client mirrors the overworld only");
		ServerLevel level = this.server.levels.computeIfAbsent(dimension, key -> new ServerLevel(this.server, key));
		player.m_5489_(level);
		return level;
	}

	/**
	 * Menus the server opens for the client's player, as Forge's OpenContainer message and the game's container packets
	 * carry them: the client makes its menu from the extra data and opens the screen MenuScreens registered for the
	 * menu's type; each change the server menu sends reaches the client's menu (slot contents, a tick later); the
	 * client's slot clicks, button clicks and closing reach the server menu at the start of the next server tick.
	 */
	private void joinMenusToClient() {
		NetworkHooks.setClientOpener(open -> {
			if (open.player() != this.localServerPlayer)
				return;
			AbstractContainerMenu serverMenu = open.serverMenu();
			serverMenu.standInSetSynchronizer(menu -> {
				List<ItemStack> stacks = new ArrayList<>();
				for (Slot slot : menu.f_38839_)
					stacks.add(slot.m_7993_().m_41777_());
				this.toClient.add(() -> {
					AbstractContainerMenu copy = this.localPlayer().f_36096_;
					if (copy.f_38840_ == menu.f_38840_ && copy != this.localPlayer().f_36095_)
						for (int i = 0; i < stacks.size() && i < copy.f_38839_.size(); i++)
							copy.f_38839_.get(i).m_5852_(stacks.get(i).m_41777_());
				});
			});
			FriendlyByteBuf extraData = new FriendlyByteBuf(open.extraData().copy());
			this.toClient.add(() -> this.openScreenOnClient(serverMenu.m_6772_(), open.windowId(), open.title(), extraData));
		});
		this.client.f_91072_ = new MultiPlayerGameMode();
		this.client.f_91072_.standInSetServer(new MultiPlayerGameMode.ServerSide() {
			@Override
			public void containerButtonClick(int containerId, int buttonId) {
				onServer(localPlayer(), player -> {
					if (player.f_36096_.f_38840_ == containerId && player.f_36096_.m_6875_(player) && player.f_36096_.m_6366_(player, buttonId))
						player.f_36096_.m_38946_();
				});
			}

			@Override
			public void containerClick(int containerId, int slotId, int button, ClickType clickType) {
				onServer(localPlayer(), player -> {
					if (player.f_36096_.f_38840_ == containerId && player.f_36096_.m_6875_(player)) {
						player.f_36096_.m_150399_(slotId, button, clickType, player);
						player.f_36096_.m_38946_();
					}
				});
			}

			@Override
			public void containerClose(int containerId) {
				onServer(localPlayer(), player -> {
					player.f_36096_.m_6877_(player);
					player.f_36096_ = player.f_36095_;
				});
			}

			@Override
			public void releaseUsingItem() {
				onServer(localPlayer(), LivingEntity::m_21253_);
			}
		});
	}

	/** The game's MenuScreens.create: the client's menu from the extra data, the player's open menu, then its screen. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void openScreenOnClient(MenuType<?> type, int windowId, Component title, FriendlyByteBuf extraData) {
		LocalPlayer local = this.localPlayer();
		MenuScreens.ScreenConstructor constructor = MenuScreens.m_96199_((MenuType) type);
		if (local == null || constructor == null)
			return;
		AbstractContainerMenu menu = type.create(windowId, local.m_150109_(), extraData);
		local.f_36096_ = menu;
		this.client.m_91152_(constructor.m_96214_(menu, local.m_150109_(), title));
	}

	/**
	 * The game's MultiPlayerGameMode.useItemOn: the click goes to the server (its ServerPlayerGameMode.useItemOn with
	 * the server player's stack), and the client does the same with its own: Forge's RightClickBlock, then the held
	 * item's useOn (a creative player keeps the count). The stand-in's blocks have no use of their own.
	 */
	private InteractionResult useItemOn(LocalPlayer player, InteractionHand hand, BlockHitResult hit) {
		this.onServer(player, server -> server.f_8941_.m_7179_(server, server.m_284548_(), server.m_21120_(hand), hand, hit));
		PlayerInteractEvent.RightClickBlock event = ForgeHooks.onRightClickBlock(player, hand, hit.m_82425_(), hit);
		if (event.isCanceled())
			return event.getCancellationResult();
		if (player.m_5833_())
			return InteractionResult.SUCCESS;
		ItemStack stack = player.m_21120_(hand);
		int count = stack.m_41613_();
		InteractionResult result = stack.m_41661_(new UseOnContext(player, hand, hit));
		if (player.m_7500_())
			stack.m_41764_(count);
		return result;
	}

	/**
	 * The game's MultiPlayerGameMode.useItem: the click goes to the server (its ServerPlayerGameMode.useItem with the
	 * server player's stack), and the client does the same with its own (see useHeldItem).
	 */
	private InteractionResult useItem(LocalPlayer player, InteractionHand hand) {
		this.onServer(player, server -> useHeldItem(server, hand));
		return useHeldItem(player, hand);
	}

	/**
	 * Using the held item on either side: nothing while it cools down, else Forge's RightClickItem, then, unless that is
	 * cancelled, ItemStack.use (the item's use); the stack it hands back takes the hand's place.
	 */
	private static InteractionResult useHeldItem(Player player, InteractionHand hand) {
		ItemStack stack = player.m_21120_(hand);
		if (player.m_36335_().m_41519_(stack.m_41720_()))
			return InteractionResult.PASS;
		InteractionResult cancelled = ForgeHooks.onItemRightClick(player, hand);
		if (cancelled != null)
			return cancelled;
		InteractionResultHolder<ItemStack> result = stack.m_41720_().m_7203_(player.m_9236_(), player, hand);
		if (result.m_19095_() != stack)
			player.m_21008_(hand, result.m_19095_());
		return result.m_19089_();
	}

	/**
	 * The game's MultiPlayerGameMode.startDestroyBlock, with the mining finished at once (the stand-in does not time
	 * survival mining): Forge's LeftClickBlock START on the client, then, unless cancelled, the client's own removal of
	 * the block and the server's answer (LeftClickBlock START there, then ServerPlayerGameMode.destroyBlock).
	 */
	private void startDestroyBlock(LocalPlayer player, BlockHitResult hit) {
		BlockPos pos = hit.m_82425_();
		BlockState state = this.clientLevel.m_8055_(pos);
		if (state.m_60795_() || ForgeHooks.onLeftClickBlock(player, pos, hit.m_82434_(), PlayerInteractEvent.LeftClickBlock.Action.START).isCanceled())
			return;
		this.onServer(player, server -> {
			if (!ForgeHooks.onLeftClickBlock(server, pos, hit.m_82434_(), PlayerInteractEvent.LeftClickBlock.Action.START).isCanceled())
				server.f_8941_.m_9280_(pos);
		});
		state.m_60734_().m_5707_(this.clientLevel, pos, state, player); // the client's destroyBlock: playerWillDestroy, then the block set to air
		this.clientLevel.m_7731_(pos, this.clientLevel.m_6425_(pos).m_76188_(), 11);
	}
}
