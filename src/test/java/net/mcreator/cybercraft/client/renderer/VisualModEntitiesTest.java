/*
 * Spawns each mod entity on its own in front of the logged-in player, renders a frame, removes the
 * entity and totals the frame's vertices per render type. The afterimage must appear under one
 * type only, its glow texture, drawn twice. The dummy must draw the same number of model vertices
 * once, under the type its renderer's model gives for its skin.
 */
package net.mcreator.cybercraft.client.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import net.mcreator.cybercraft.TestGame;
import net.mcreator.cybercraft.init.CybercraftModEntities;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import standin.FrameRenderer;
import standin.IntegratedGame;

class VisualModEntitiesTest {
	/**
	 * The totals cover every batch in the frame, so the afterimage's single-key check also means
	 * nothing else was batched.
	 */
	private static Map<RenderType, Integer> drawnOnly(IntegratedGame game, EntityType<?> type) {
		Entity entity = type.m_20615_(game.overworld);
		entity.m_6034_(0.5D, 0.0D, 5.5D);
		game.overworld.m_7967_(entity);
		game.tick();
		FrameRenderer.Frame frame = game.renderFrame(0.0F);
		assertTrue(frame.renderedEntities().stream().anyMatch(e -> e.m_6095_() == type));
		// The entity is removed and a tick is run before returning, so the next call's frame holds
		// only the next entity.
		entity.m_146870_();
		game.tick();
		Map<RenderType, Integer> drawn = new java.util.HashMap<>();
		// merge adds up counts when one type shows up in several batches.
		frame.batches().forEach(b -> drawn.merge(b.getKey(), b.getValue(), Integer::sum));
		return drawn;
	}

	@Test
	void theAfterimageIsDrawnAsItsGlowAndTheDummyWithItsSkin() {
		IntegratedGame game = TestGame.game();
		game.login("Dev");
		game.tick();
		RenderType glow = RenderType.m_110473_(new ResourceLocation("reaperdork:textures/entities/afterimage_glow.png"));
		Map<RenderType, Integer> afterimage = drawnOnly(game, CybercraftModEntities.AFTERIMAGE.get());
		// The body is never visible, so it is drawn translucent with the glow texture, then the glow layer draws it again.
		assertEquals(1, afterimage.size());
		// Half the glow total is one pass of the model, used below as the dummy's expected count.
		int model = afterimage.get(glow) / 2;
		assertTrue(model > 0);

		Map<RenderType, Integer> dummy = drawnOnly(game, CybercraftModEntities.DUMMY.get());
		ResourceLocation skin = new ResourceLocation("reaperdork:textures/entities/afterimageje.png");
		// The expected map has one key, the type made from the DUMMYRenderer's model for the skin,
		// with one model's vertex count.
		assertEquals(Map.of(game.client.m_91290_().renderers().get(CybercraftModEntities.DUMMY.get()) instanceof DUMMYRenderer renderer
				? renderer.m_7200_().m_103119_(skin) : null, model), dummy);
	}
}
