// Stand-in for Minecraft 1.20.1's Minecraft (not the real game): the one client: its player, level, options, screen, window and the recording render/sound parts.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.phys.HitResult;

public class Minecraft {
	public static final boolean f_91002_ = false; // ON_OSX
	private static Minecraft instance;

	public LocalPlayer f_91074_; // player
	public ClientLevel f_91073_; // level
	public final Options f_91066_; // options
	public Screen f_91080_; // screen
	public final Font f_91062_; // font
	public final GameRenderer f_91063_; // gameRenderer
	public final LevelRenderer f_91060_; // levelRenderer
	public final ParticleEngine f_91061_; // particleEngine
	public MultiPlayerGameMode f_91072_; // gameMode
	public HitResult f_91077_; // hitResult
	public final MouseHandler f_91067_; // mouseHandler
	public final KeyboardHandler f_91068_; // keyboardHandler
	public final Gui f_91065_; // gui

	private final Window window;
	private final ResourceManager resourceManager;
	private final TextureManager textureManager;
	private final SoundManager soundManager;
	private final MusicManager musicManager;
	private final RenderBuffers renderBuffers;
	private final EntityModelSet entityModels;
	private final EntityRenderDispatcher entityRenderDispatcher;
	private final ItemRenderer itemRenderer;
	private final BlockRenderDispatcher blockRenderer;
	private final RenderTarget mainRenderTarget;
	private ClientPacketListener connection;
	private boolean pause;
	private boolean windowActive = true;
	private float frameTime;

	/** Stand-in constructor: the host builds the one client around a window and the resources it serves. */
	public Minecraft(Window window, ResourceManager resourceManager) {
		instance = this;
		this.window = window;
		this.resourceManager = resourceManager;
		this.f_91066_ = new Options();
		this.f_91062_ = new Font();
		this.textureManager = new TextureManager(resourceManager);
		this.soundManager = new SoundManager();
		this.musicManager = new MusicManager(this);
		this.renderBuffers = new RenderBuffers();
		this.entityModels = new EntityModelSet();
		this.itemRenderer = new ItemRenderer();
		this.blockRenderer = new BlockRenderDispatcher();
		this.entityRenderDispatcher = new EntityRenderDispatcher(this, this.textureManager, this.itemRenderer, this.blockRenderer, this.f_91062_, this.f_91066_, this.entityModels);
		this.f_91063_ = new GameRenderer(this, new ItemInHandRenderer(this, this.entityRenderDispatcher, this.itemRenderer), resourceManager, this.renderBuffers);
		this.f_91060_ = new LevelRenderer(this, this.entityRenderDispatcher, this.renderBuffers);
		this.f_91061_ = new ParticleEngine(this.f_91073_, this.textureManager);
		this.f_91067_ = new MouseHandler(this);
		this.f_91068_ = new KeyboardHandler(this);
		this.f_91065_ = new Gui(this, this.itemRenderer);
		this.mainRenderTarget = new TextureTarget(window.m_85441_(), window.m_85442_(), true, f_91002_);
	}

	public static Minecraft m_91087_() { // getInstance
		return instance;
	}

	public void m_91156_(ClientLevel level) { // setLevel
		this.f_91073_ = level;
		this.f_91061_.m_107342_(level);
	}

	public Window m_91268_() { // getWindow
		return this.window;
	}

	public void m_91152_(Screen screen) { // setScreen
		if (this.f_91080_ != null)
			this.f_91080_.m_7861_();
		this.f_91080_ = screen;
		if (screen != null) {
			KeyMapping.m_90847_();
			screen.m_6575_(this, this.window.m_85445_(), this.window.m_85446_());
		}
	}

	public boolean m_91104_() { // isPaused
		return this.pause;
	}

	/** Stand-in only (the real game pauses a single-player game behind a pause screen): sets the paused state. */
	public void setPaused(boolean pause) {
		this.pause = pause;
	}

	public boolean m_91302_() { // isWindowActive
		return this.windowActive;
	}

	public void m_7440_(boolean active) { // setWindowActive
		this.windowActive = active;
	}

	public float m_91296_() { // getFrameTime
		return this.frameTime;
	}

	/** Stand-in only (the real game's timer computes it): the partial tick of the frame being rendered. */
	public void setFrameTime(float partialTick) {
		this.frameTime = partialTick;
	}

	public ClientPacketListener m_91403_() { // getConnection
		return this.f_91074_ == null ? null : this.connection;
	}

	/** Stand-in only (the real game takes it from the local player): the client's connection to the server. */
	public void setConnection(ClientPacketListener connection) {
		this.connection = connection;
	}

	public SoundManager m_91106_() { // getSoundManager
		return this.soundManager;
	}

	public MusicManager m_91397_() { // getMusicManager
		return this.musicManager;
	}

	public ResourceManager m_91098_() { // getResourceManager
		return this.resourceManager;
	}

	public TextureManager m_91097_() { // getTextureManager
		return this.textureManager;
	}

	public RenderBuffers m_91269_() { // renderBuffers
		return this.renderBuffers;
	}

	public EntityModelSet m_167973_() { // getEntityModels
		return this.entityModels;
	}

	public EntityRenderDispatcher m_91290_() { // getEntityRenderDispatcher
		return this.entityRenderDispatcher;
	}

	public ItemRenderer m_91291_() { // getItemRenderer
		return this.itemRenderer;
	}

	public BlockRenderDispatcher m_91289_() { // getBlockRenderer
		return this.blockRenderer;
	}

	public RenderTarget m_91385_() { // getMainRenderTarget
		return this.mainRenderTarget;
	}
}
