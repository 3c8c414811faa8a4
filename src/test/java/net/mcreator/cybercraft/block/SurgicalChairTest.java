package net.mcreator.cybercraft.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.mcreator.cybercraft.TestGame;
import net.mcreator.cybercraft.init.CybercraftModItems;
import net.mcreator.cybercraft.init.RipperdorkModBlocks;
import net.mcreator.cybercraft.init.RipperdorkModVillagers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.phys.Vec3;
import standin.IntegratedGame;

/** The client's player places the surgical chair on the floor in front of it and breaks it again. */
class SurgicalChairTest {
	private static final IntegratedGame GAME = TestGame.game();
	private static final ServerPlayer PLAYER = GAME.login("Surgeon");

	static {
		GAME.tick(); // the client level takes the floor
	}
	private static final Block CHAIR = RipperdorkModBlocks.SURGICAL_CHAIR.get();
	private static final BlockPos FOOT = new BlockPos(0, 0, 2);
	private static final BlockPos HEAD = new BlockPos(0, 0, 3);

	@AfterEach
	void clear() {
		GAME.overworld.blocks.keySet().removeIf(pos -> pos.m_123342_() >= 0);
		PLAYER.f_8941_.m_143473_(GameType.SURVIVAL);
		PLAYER.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
		GAME.tick();
	}

	/** The client's player (at the origin) turns to the point and clicks the mouse button. */
	private static void clickAt(int button, double x, double y, double z) {
		Vec3 eye = GAME.localPlayer().m_146892_();
		double dx = x - eye.f_82479_, dy = y - eye.f_82480_, dz = z - eye.f_82481_;
		GAME.localPlayer().m_146922_((float) Math.toDegrees(Math.atan2(-dx, dz)));
		GAME.localPlayer().m_146926_((float) Math.toDegrees(-Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
		GAME.pressMouse(button);
		GAME.releaseMouse(button);
		GAME.tick(3);
	}

	/** With the chair in the server player's hand, a right click on the top of the floor two blocks south. */
	private static ItemStack placeChair() {
		ItemStack chair = new ItemStack(CybercraftModItems.SURGICAL_CHAIR.get());
		PLAYER.m_21008_(InteractionHand.MAIN_HAND, chair);
		clickAt(GLFW.GLFW_MOUSE_BUTTON_RIGHT, 0.5D, 0.0D, 2.5D);
		return chair;
	}

	private static BlockState half(BedPart part, Direction facing) {
		return CHAIR.m_49966_().m_61124_(SurgicalChairBlock.f_54117_, facing).m_61124_(SurgicalChairBlock.PART, part);
	}

	@Test
	void placingPutsTheHeadAheadMakesTheFootAJobSiteAndBreakingEitherHalfRemovesBoth() {
		ItemStack chair = placeChair();
		assertEquals(half(BedPart.FOOT, Direction.SOUTH), GAME.overworld.m_8055_(FOOT));
		assertEquals(half(BedPart.HEAD, Direction.SOUTH), GAME.overworld.m_8055_(HEAD));
		assertEquals(half(BedPart.HEAD, Direction.SOUTH), GAME.clientLevel.m_8055_(HEAD));
		assertEquals(0, chair.m_41613_());
		assertTrue(GAME.overworld.m_8904_().m_217874_(RipperdorkModVillagers.SURGICAL_CHAIR_POI_KEY, FOOT));
		assertTrue(GAME.overworld.m_8904_().m_27177_(HEAD).isEmpty());

		// Survival: the foot goes, and the head follows through its neighbour rule.
		clickAt(GLFW.GLFW_MOUSE_BUTTON_LEFT, 0.5D, 0.4D, 2.5D);
		assertTrue(GAME.overworld.m_8055_(FOOT).m_60795_());
		assertTrue(GAME.overworld.m_8055_(HEAD).m_60795_());
		assertTrue(GAME.clientLevel.m_8055_(FOOT).m_60795_());

		// Creative: breaking the head clears the foot too.
		PLAYER.f_8941_.m_143473_(GameType.CREATIVE);
		placeChair();
		assertTrue(GAME.overworld.m_8055_(FOOT).m_60713_(CHAIR));
		clickAt(GLFW.GLFW_MOUSE_BUTTON_LEFT, 0.5D, 0.9D, 3.5D);
		assertTrue(GAME.overworld.m_8055_(HEAD).m_60795_());
		assertTrue(GAME.overworld.m_8055_(FOOT).m_60795_());
	}

	@Test
	void aTakenHeadSpotRefusesThePlacementAndKeepsTheItem() {
		GAME.overworld.m_7731_(HEAD, Blocks.f_50652_.m_49966_(), 3);
		ItemStack chair = placeChair();
		assertTrue(GAME.overworld.m_8055_(FOOT).m_60795_());
		assertTrue(GAME.overworld.m_8055_(HEAD).m_60713_(Blocks.f_50652_));
		assertEquals(1, chair.m_41613_());
	}

	@Test
	void aHalfStaysWhileItsPartnerHoldsAndGoesWhenThePartnerTurnsAway() {
		placeChair();
		// A block set beside the foot, off the facing, leaves both halves.
		GAME.overworld.m_7731_(FOOT.m_121945_(Direction.EAST), Blocks.f_50652_.m_49966_(), 3);
		assertEquals(half(BedPart.FOOT, Direction.SOUTH), GAME.overworld.m_8055_(FOOT));
		// The head turned another way is no partner: the foot goes.
		GAME.overworld.m_7731_(HEAD, half(BedPart.HEAD, Direction.WEST), 3);
		assertTrue(GAME.overworld.m_8055_(FOOT).m_60795_());
	}

	@Test
	void afterCommonSetupOnlyFootStatesAreTheChairsJobSiteAndPlacingReplacesAnotherRecord() {
		// Common setup maps the chair's FOOT states through the mod's invoker mixin, with no loading error.
		assertTrue(GAME.loader.loadingErrors.isEmpty(), () -> GAME.loader.loadingErrors.toString());
		for (BlockState state : CHAIR.m_49965_().m_61056_()) {
			boolean foot = state.m_61143_(SurgicalChairBlock.PART) == BedPart.FOOT;
			assertEquals(foot, PoiTypes.m_218075_(state).map(poi -> poi.m_203565_(RipperdorkModVillagers.SURGICAL_CHAIR_POI_KEY)).orElse(false));
		}
		// A record of another type at the foot is replaced by the chair's when it is placed.
		GAME.overworld.m_8904_().m_217919_(FOOT, Holder.m_205709_(new PoiType(Set.of(), 1, 1)));
		placeChair();
		assertTrue(GAME.overworld.m_8904_().m_217874_(RipperdorkModVillagers.SURGICAL_CHAIR_POI_KEY, FOOT));
		GAME.overworld.m_8904_().m_27079_(FOOT);
	}
}
