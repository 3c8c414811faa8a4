/*
 * Checks two clinic hooks in village generation against the stubbed game. The first test registers
 * a plains village and an ancient city as jigsaw structures. It finds the village's generation
 * point and builds its pieces while logOf captures the error stream, then expects the
 * missing-template warning and an empty piece list. Building the city must log nothing tagged
 * [Ripperdoc]. The second test places a clinic pool element piece over hand-placed blocks and
 * checks which gaps beneath it get filled.
 */
package net.mcreator.cybercraft.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;

import net.mcreator.cybercraft.TestGame;
import net.minecraft.core.BlockPos;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.structures.JigsawStructure;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/** The clinic mixins on village generation: the jigsaw one after findGenerationPoint, the foundation one after a piece is placed. */
class RipperdocClinicTest {
	/** What the mod logs (to the error stream) while the action runs. */
	private static <T> String logOf(Supplier<T> action) {
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Auto-flush pushes each println into the buffer right away, so all the text is there when
		// it is read back.
		System.setErr(new PrintStream(log, true));
		try {
			action.get();
		} finally {
			// Restored in finally so that a failing action does not leave later output captured.
			System.setErr(err);
		}
		// Decoded with the platform's default charset.
		return log.toString();
	}

	@Test
	void aPlainsVillageStubRunsTheClinicStepWhichWarnsWithoutTheTemplateAndOtherJigsawsAreLeftAlone() {
		TestGame.game();
		MappedRegistry<Structure> structures = new MappedRegistry<>(Registries.f_256944_);
		JigsawStructure village = new JigsawStructure();
		JigsawStructure city = new JigsawStructure();
		// Both keys are in the minecraft namespace, and only the village_plains one is expected to
		// trigger the clinic step.
		structures.m_255290_(ResourceKey.m_135785_(Registries.f_256944_, new ResourceLocation("minecraft", "village_plains")), village);
		structures.m_255290_(ResourceKey.m_135785_(Registries.f_256944_, new ResourceLocation("minecraft", "ancient_city")), city);
		// Answers every registry lookup with the structure registry, whatever key is asked, hence
		// the unchecked cast.
		RegistryAccess registries = new RegistryAccess() {
			@Override
			@SuppressWarnings("unchecked")
			public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
				return (Registry<E>) structures;
			}
		};
		// Seed 0 and chunk (2, 3).
		Structure.GenerationContext context = new Structure.GenerationContext(registries, null, null, new StructureTemplateManager(), 0L,
				new ChunkPos(2, 3), null);

		Structure.GenerationStub stub = village.m_214086_(context).orElseThrow();
		// Chunk (2, 3) starts at block x 2*16 = 32 and z 3*16 = 48, and the expected point keeps y
		// at 0.
		assertEquals(new BlockPos(32, 0, 48), stub.f_226669_());
		// The lambda can't assign a local, so the built builder goes through this holder, and
		// getAndSet also gives the Supplier a value to return.
		AtomicReference<StructurePiecesBuilder> built = new AtomicReference<>();
		String log = logOf(() -> built.getAndSet(stub.m_226677_()));
		assertTrue(log.contains("[Ripperdoc] Missing populated clinic template: reaperdork:ripperdoc_clinic_populated"), log);
		// With the template missing, the builder must come back with no pieces.
		assertTrue(built.get().m_192780_().f_192741_().isEmpty());

		// Uses the same context with the ancient city's structure, whose build must not touch the
		// clinic step.
		String cityLog = logOf(() -> city.m_214086_(context).orElseThrow().m_226677_());
		assertFalse(cityLog.contains("[Ripperdoc]"), cityLog);
	}

	@Test
	void afterTheClinicPieceIsPlacedAShortGapUnderItsFloorIsFilledAndABottomlessColumnIsNot() {
		ServerLevel level = TestGame.game().overworld;
		BlockPos base = new BlockPos(200, 10, 200);
		// With the blocks at the base, three below it and one east of it, the base sits over a
		// two-block gap (y 9 and 8) above the block at y 7, while the x 201 column has nothing
		// below y 10.
		level.m_7731_(base, Blocks.f_50652_.m_49966_(), 3);
		level.m_7731_(base.m_7918_(0, -3, 0), Blocks.f_50652_.m_49966_(), 3);
		level.m_7731_(base.m_7918_(1, 0, 0), Blocks.f_50652_.m_49966_(), 3);
		StructurePoolElement clinic = StructurePoolElement.m_210526_("reaperdork:ripperdoc_clinic_populated")
				.apply(StructureTemplatePool.Projection.RIGID);
		// The box spans x 200 to 201 and y 10 to 14 at z 200, so it covers both columns.
		PoolElementStructurePiece piece = new PoolElementStructurePiece(new StructureTemplateManager(), clinic, base, 1, Rotation.NONE,
				new BoundingBox(200, 10, 200, 201, 14, 200));

		// The chunk box 192..207 is chunk 12 on both axes, since 200 / 16 = 12, and it holds the
		// whole piece.
		piece.m_213694_(level, new StructureManager(), null, RandomSource.m_216335_(0L), new BoundingBox(192, -64, 192, 207, 319, 207),
				new ChunkPos(base), base);

		assertTrue(level.m_8055_(base.m_7918_(0, -1, 0)).m_60713_(Blocks.f_152589_));
		assertTrue(level.m_8055_(base.m_7918_(0, -2, 0)).m_60713_(Blocks.f_152589_));
		// Seven blocks down the x 201 column must still pass the empty check, because no floor
		// ends that gap.
		for (int depth = 1; depth <= 7; depth++)
			assertTrue(level.m_8055_(base.m_7918_(1, -depth, 0)).m_60795_());
		// Removes the blocks this test placed or filled, all at x 200 or more, from the level's
		// block map.
		level.blocks.keySet().removeIf(pos -> pos.m_123341_() >= 200);
	}
}
