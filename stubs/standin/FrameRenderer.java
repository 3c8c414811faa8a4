// Stand-in host (not the game): one rendered frame as GameRenderer, LevelRenderer and Gui run it, through the recording stand-in renderer.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.VillagerRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * The frame, in the game's order: the world FOV (ViewportEvent.ComputeFov), the camera at the camera entity's eyes,
 * then ViewportEvent.ComputeCameraAngles (its yaw and pitch go to the camera, its roll to the pose); the level's
 * stages (RenderLevelStageEvent) with the entities drawn through the EntityRenderDispatcher before AFTER_ENTITIES
 * (the camera's own entity only when the camera is detached); AFTER_LEVEL; in first person the hand FOV and one
 * RenderHandEvent per hand; then the HUD (Gui) when a level is shown, and the open screen between ScreenEvent.Render
 * Pre and Post. Vanilla world geometry (sky, chunks, particles, weather) is not drawn; the rain and snow pass only keeps
 * its animation time.
 */
public final class FrameRenderer {
	/** Options.fov's default: the stand-in keeps no FOV option. */
	static final double DEFAULT_FOV = 70.0D;
	private static final RenderLevelStageEvent.Stage[] STAGES_BEFORE_ENTITIES = {RenderLevelStageEvent.Stage.AFTER_SKY,
			RenderLevelStageEvent.Stage.AFTER_SOLID_BLOCKS, RenderLevelStageEvent.Stage.AFTER_CUTOUT_MIPPED_BLOCKS_BLOCKS,
			RenderLevelStageEvent.Stage.AFTER_CUTOUT_BLOCKS};
	private static final RenderLevelStageEvent.Stage[] STAGES_AFTER_ENTITIES = {RenderLevelStageEvent.Stage.AFTER_ENTITIES,
			RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES, RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS,
			RenderLevelStageEvent.Stage.AFTER_TRIPWIRE_BLOCKS, RenderLevelStageEvent.Stage.AFTER_PARTICLES,
			RenderLevelStageEvent.Stage.AFTER_WEATHER};

	/**
	 * What one frame drew: every batch ended through a buffer source (render type, vertices) and every buffer uploaded
	 * (Tesselator draws included), the HUD/screen draw calls, the entities handed to the dispatcher, and the view.
	 */
	public record Frame(float partialTick, List<Map.Entry<RenderType, Integer>> batches, List<BufferBuilder.RenderedBuffer> uploads,
			GuiGraphics gui, List<Entity> renderedEntities, double fov, float cameraYaw, float cameraPitch, float cameraRoll) {
		/** The vertices drawn this frame per render type name, in first-drawn order. */
		public Map<String, Integer> verticesByRenderType() {
			Map<String, Integer> counts = new LinkedHashMap<>();
			for (Map.Entry<RenderType, Integer> batch : this.batches)
				counts.merge(batch.getKey().standInName(), batch.getValue(), Integer::sum);
			return counts;
		}

		/** The vertices drawn this frame with render types of that name. */
		public int vertices(String renderTypeName) {
			return this.verticesByRenderType().getOrDefault(renderTypeName, 0);
		}
	}

	private FrameRenderer() {
	}

	/** As the game does on resource reload: layer definitions into the model set, renderers built (the vanilla villager's, then the mod's), AddLayers posted. */
	static void createEntityRenderers(Minecraft client, ModLoader loader) {
		EntityModelSet models = client.m_167973_();
		loader.layerDefinitions.getLayerDefinitions().forEach((location, definition) -> models.register(location, definition.get()));
		EntityRenderDispatcher dispatcher = client.m_91290_();
		EntityRendererProvider.Context context = new EntityRendererProvider.Context(dispatcher, client.m_91291_(), client.m_91289_(),
				client.f_91063_.f_109055_, client.m_91098_(), models, client.f_91062_);
		dispatcher.register(EntityType.f_20492_, new VillagerRenderer(context));
		loader.renderers.getRenderers().forEach((type, provider) -> dispatcher.register(type, provider.m_174009_(context)));
		dispatcher.registerPlayerRenderer("default", new PlayerRenderer(context, false));
		dispatcher.registerPlayerRenderer("slim", new PlayerRenderer(context, true));
		loader.modBus.post(new EntityRenderersEvent.AddLayers(new HashMap<>(dispatcher.renderers()), dispatcher.getSkinMap(), models));
	}

	static Frame render(Minecraft client, float partialTick) {
		int batchesBefore = MultiBufferSource.BufferSource.drawnBatches().size();
		int uploadsBefore = BufferUploader.drawnBuffers().size();
		client.setFrameTime(partialTick);
		MultiBufferSource.BufferSource buffers = client.m_91269_().m_110104_();
		Camera camera = client.f_91063_.m_109153_();
		ClientLevel level = client.f_91073_;
		LocalPlayer player = client.f_91074_;
		List<Entity> rendered = new ArrayList<>();
		double fov = 0.0D;
		float roll = 0.0F;
		if (level != null && player != null) {
			ViewportEvent.ComputeFov worldFov = new ViewportEvent.ComputeFov(client.f_91063_, camera, partialTick, DEFAULT_FOV, true);
			MinecraftForge.EVENT_BUS.post(worldFov);
			fov = worldFov.getFOV();
			Matrix4f projection = new Matrix4f().perspective((float) Math.toRadians(fov),
					(float) client.m_91268_().m_85441_() / client.m_91268_().m_85442_(), 0.05F, 256.0F);
			boolean firstPerson = client.f_91066_.m_92176_().m_90612_();
			camera.m_90575_(level, player, !firstPerson, client.f_91066_.m_92176_().m_90613_(), partialTick);
			ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(client.f_91063_, camera, partialTick,
					camera.m_90590_(), camera.m_90589_(), 0.0F);
			MinecraftForge.EVENT_BUS.post(angles);
			camera.setAnglesInternal(angles.getYaw(), angles.getPitch());
			roll = angles.getRoll();
			PoseStack pose = new PoseStack();
			pose.m_252781_(new Quaternionf().rotationZ((float) Math.toRadians(roll)));
			pose.m_252781_(new Quaternionf().rotationX((float) Math.toRadians(camera.m_90589_())));
			pose.m_252781_(new Quaternionf().rotationY((float) Math.toRadians(camera.m_90590_() + 180.0F)));
			LevelRenderer levelRenderer = client.f_91060_;
			for (RenderLevelStageEvent.Stage stage : STAGES_BEFORE_ENTITIES)
				postStage(stage, levelRenderer, pose, projection, partialTick, camera);
			renderEntities(client, level, camera, partialTick, pose, buffers, rendered);
			buffers.m_173043_();
			for (RenderLevelStageEvent.Stage stage : STAGES_AFTER_ENTITIES) {
				if (stage == RenderLevelStageEvent.Stage.AFTER_WEATHER) // the rain and snow are drawn just before this stage
					levelRenderer.m_109703_(client.f_91063_.m_109154_(), partialTick, camera.m_90583_().f_82479_, camera.m_90583_().f_82480_,
							camera.m_90583_().f_82481_);
				postStage(stage, levelRenderer, pose, projection, partialTick, camera);
				buffers.m_109911_();
			}
			postStage(RenderLevelStageEvent.Stage.AFTER_LEVEL, levelRenderer, pose, projection, partialTick, camera);
			buffers.m_109911_();
			if (firstPerson && !client.f_91066_.f_92062_ && !player.m_5833_())
				renderHands(client, player, camera, partialTick, buffers);
		}
		GuiGraphics gui = new GuiGraphics(client, buffers);
		if (level != null)
			client.f_91065_.m_280421_(gui, partialTick);
		Screen screen = client.f_91080_;
		if (screen != null) {
			int mouseX = (int) (client.f_91067_.m_91589_() * client.m_91268_().m_85445_() / client.m_91268_().m_85441_());
			int mouseY = (int) (client.f_91067_.m_91594_() * client.m_91268_().m_85446_() / client.m_91268_().m_85442_());
			if (!MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Pre(screen, gui, mouseX, mouseY, partialTick)))
				screen.m_88315_(gui, mouseX, mouseY, partialTick);
			MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, gui, mouseX, mouseY, partialTick));
		}
		gui.m_280262_();
		List<Map.Entry<RenderType, Integer>> batches = MultiBufferSource.BufferSource.drawnBatches();
		List<BufferBuilder.RenderedBuffer> uploads = BufferUploader.drawnBuffers();
		return new Frame(partialTick, List.copyOf(batches.subList(Math.min(batchesBefore, batches.size()), batches.size())),
				List.copyOf(uploads.subList(Math.min(uploadsBefore, uploads.size()), uploads.size())), gui, rendered, fov,
				camera.m_90590_(), camera.m_90589_(), roll);
	}

	private static void postStage(RenderLevelStageEvent.Stage stage, LevelRenderer levelRenderer, PoseStack pose, Matrix4f projection, float partialTick,
			Camera camera) {
		MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, levelRenderer, pose, projection, levelRenderer.getTicks(), partialTick, camera));
	}

	/** LevelRenderer's entity pass: every entity of the level at its interpolated, camera-relative position and yaw. */
	private static void renderEntities(Minecraft client, ClientLevel level, Camera camera, float partialTick, PoseStack pose,
			MultiBufferSource.BufferSource buffers, List<Entity> rendered) {
		EntityRenderDispatcher dispatcher = client.m_91290_();
		double camX = camera.m_90583_().f_82479_;
		double camY = camera.m_90583_().f_82480_;
		double camZ = camera.m_90583_().f_82481_;
		for (Entity entity : new ArrayList<>(level.entities)) {
			if (entity.m_213877_())
				continue;
			boolean cameraEntity = entity == camera.m_90592_();
			if (cameraEntity && !camera.m_90594_())
				continue;
			if (entity instanceof LocalPlayer && !cameraEntity)
				continue;
			double x = Mth.m_14139_(partialTick, entity.f_19854_, entity.m_20185_());
			double y = Mth.m_14139_(partialTick, entity.f_19855_, entity.m_20186_());
			double z = Mth.m_14139_(partialTick, entity.f_19856_, entity.m_20189_());
			float yaw = Mth.m_14179_(partialTick, entity.f_19859_, entity.m_146908_());
			rendered.add(entity);
			dispatcher.m_114384_(entity, x - camX, y - camY, z - camZ, yaw, partialTick, pose, buffers,
					LevelRenderer.m_109541_(level, entity.m_20183_()));
		}
	}

	/** GameRenderer.renderItemInHand: the hand FOV, then the bobbed hands (GameRenderer), each behind Forge's RenderHandEvent. */
	private static void renderHands(Minecraft client, LocalPlayer player, Camera camera, float partialTick, MultiBufferSource.BufferSource buffers) {
		MinecraftForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(client.f_91063_, camera, partialTick, DEFAULT_FOV, false));
		client.f_91063_.m_109120_(new PoseStack(), camera, partialTick);
	}
}
