/*
 * Adds at most one ripperdoc clinic piece to a village whose pieces are already in the builder,
 * trying four placement strategies in order until one returns a piece. The first docks a clinic
 * jigsaw onto a road's building-entrance jigsaw; the second sets lots out from central roads; the
 * third walks square rings around the center; the last scores a fixed grid and may accept overlap,
 * water or slope. All four share helpers for X/Z overlap with non-road pieces, 3x3 heightmap
 * sampling, distance from the first piece's box center, and world height bounds.
 */
package net.mcreator.cybercraft.worldgen;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.mcreator.cybercraft.ReaperDork;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.JigsawBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public final class RipperdocVillageSingleClinic {
	/**
	 * addOneClinic returns without adding anything if the template manager has no template under
	 * this id.
	 */
	private static final ResourceLocation CLINIC_ID = new ResourceLocation("reaperdork", "ripperdoc_clinic_populated");
	private static final String BUILDING_ENTRANCE = "minecraft:building_entrance";
	/**
	 * Added to the highest sampled ground Y to get the anchor Y, so the clinic's base sits one
	 * block above the ground.
	 */
	private static final int CLINIC_Y_OFFSET = 1;
	/**
	 * Horizontal radius in blocks, compared squared (42 * 42 = 1764), that box centers and
	 * beside-road targets must stay within.
	 */
	private static final int MAX_DISTANCE_FROM_CENTER = 42;
	/**
	 * Largest allowed gap between the highest and lowest ground sample under a lot in
	 * getSafeSurface; for example, grounds 63 and 65 pass and 63 and 66 fail.
	 */
	private static final int MAX_TERRAIN_SLOPE = 2;
	/**
	 * How far a road-docked anchor may move up or down when it is snapped onto the ground.
	 */
	private static final int MAX_ROAD_HEIGHT_ADJUSTMENT = 2;
	private static final int MAX_FALLBACK_ROADS = 20;
	/**
	 * Ring search runs from radius 8 out to this radius, with rings and points spaced SEARCH_STEP
	 * apart.
	 */
	private static final int SEARCH_RADIUS = 60;
	private static final int SEARCH_STEP = 4;

	private RipperdocVillageSingleClinic() {
	}

	/**
	 * Precondition: the builder already holds the village's pieces, and the first piece's box
	 * center is taken as the village center; with no pieces nothing is placed.
	 */
	public static void addOneClinic(Structure.GenerationContext context, StructurePiecesBuilder builder) {
		StructureTemplateManager manager = context.f_226625_();
		if (manager.m_230407_(CLINIC_ID).isEmpty()) {
			ReaperDork.LOGGER.warn("[Ripperdoc] Missing populated clinic template: {}", CLINIC_ID);
			return;
		}

		// A rigid element keeps the clinic flat rather than following terrain, which is why every
		// strategy picks its own ground height.
		StructurePoolElement clinic = StructurePoolElement.m_210526_(CLINIC_ID.toString())
				.apply(StructureTemplatePool.Projection.RIGID);
		// Candidates are tested against this snapshot, and the builder gets only the single chosen
		// piece at the end.
		List<StructurePiece> generated = new ArrayList<>(builder.m_192780_().f_192741_());
		if (generated.isEmpty())
			return;

		BlockPos villageCenter = generated.get(0).m_73547_().m_162394_();
		// Seeded only from context values and the chunk position, so the same village yields the
		// same socket order on every run.
		RandomSource random = RandomSource
				.m_216335_(context.f_226627_() ^ (context.f_226628_().m_45588_() * -7046029254386353131L));

		// Prefer attaching the clinic directly to a building entrance jigsaw on a
		// road near the village center.
		List<PoolElementStructurePiece> roads = findCentralRoads(generated, villageCenter);
		PoolElementStructurePiece placement = attachToRoad(context, manager, clinic, generated, roads, villageCenter,
				random);

		// Fallbacks: beside a central road, then a ring search around the center,
		// then a scored lot. Candidates overlapping existing buildings are rejected
		// by the first three.
		if (placement == null)
			placement = placeBesideCentralRoad(context, manager, clinic, generated, roads, villageCenter, random);
		if (placement == null)
			placement = searchCentralLots(context, manager, clinic, generated, villageCenter);
		if (placement == null)
			placement = chooseCompulsoryLot(context, manager, clinic, generated, villageCenter);

		if (placement != null) {
			builder.m_142679_(placement);
			ReaperDork.LOGGER.debug("[Ripperdoc] Clinic near village center {} at {}", villageCenter,
					placement.m_72646_());
		} else {
			ReaperDork.LOGGER.error("[Ripperdoc] Failed to place mandatory clinic in village {}",
					context.f_226628_());
		}
	}

	/**
	 * Roads are the terrain-matching pool pieces; only those whose box center lies within 42
	 * blocks are kept, nearest first.
	 */
	private static List<PoolElementStructurePiece> findCentralRoads(List<StructurePiece> pieces, BlockPos center) {
		List<PoolElementStructurePiece> roads = new ArrayList<>();
		for (StructurePiece piece : pieces) {
			if (piece instanceof PoolElementStructurePiece poolPiece
					&& poolPiece.m_209918_().m_210539_() == StructureTemplatePool.Projection.TERRAIN_MATCHING
					&& nearCenter(piece.m_73547_(), center))
				roads.add(poolPiece);
		}
		roads.sort(Comparator.comparingLong(piece -> horizontalDistanceSquared(piece.m_73547_().m_162394_(), center)));
		return roads;
	}

	/**
	 * Walks roads nearest-first and their sockets nearest-first, so the first fit found is the
	 * most central one available.
	 */
	private static PoolElementStructurePiece attachToRoad(Structure.GenerationContext context,
			StructureTemplateManager manager, StructurePoolElement clinic, List<StructurePiece> pieces,
			List<PoolElementStructurePiece> roads, BlockPos center, RandomSource random) {
		for (PoolElementStructurePiece road : roads) {
			List<StructureTemplate.StructureBlockInfo> sockets = new ArrayList<>(
					road.m_209918_().m_213638_(manager, road.m_72646_(), road.m_6830_(), random));
			sockets.sort(Comparator
					.comparingLong(socket -> horizontalDistanceSquared(socket.f_74675_(), center)));

			for (StructureTemplate.StructureBlockInfo roadSocket : sockets) {
				CompoundTag nbt = roadSocket.f_74677_();
				// Only jigsaw blocks whose "target" tag equals BUILDING_ENTRANCE can receive the
				// clinic; other road jigsaws are skipped.
				if (!roadSocket.f_74676_().m_60713_(Blocks.f_50678_) || nbt == null
						|| !BUILDING_ENTRANCE.equals(nbt.m_128461_("target")))
					continue;

				// Clinic sockets are recomputed for each rotation because their local positions
				// and facings rotate with the template.
				for (Rotation rotation : Rotation.values()) {
					List<StructureTemplate.StructureBlockInfo> clinicSockets = clinic.m_213638_(manager,
							BlockPos.f_121853_, rotation, random);
					for (StructureTemplate.StructureBlockInfo clinicSocket : clinicSockets) {
						if (!JigsawBlock.m_54245_(roadSocket, clinicSocket))
							continue;

						// The anchor puts the clinic socket on the block in front of the road
						// socket: for a road socket at (10, 64, 5) facing east and a clinic socket
						// at local (0, 1, 3), the neighbor is (11, 64, 5) and the anchor is (11,
						// 63, 2).
						BlockPos socketNeighbor = roadSocket.f_74675_()
								.m_121945_(JigsawBlock.m_54250_(roadSocket.f_74676_()));
						BlockPos initialAnchor = socketNeighbor.m_121996_(clinicSocket.f_74675_());
						BoundingBox initialBox = clinic.m_214015_(manager, initialAnchor, rotation);
						if (!nearCenter(initialBox, center) || !isClearOfBuildings(initialBox, pieces))
							continue;

						SurfaceProfile surface = getSafeSurface(context, initialBox);
						// Rejects docks that would need a big vertical shift: with the anchor at Y
						// 64, ground 64 gives a target of 65 (shift 1, kept), while ground 67
						// gives 68 (shift 4, skipped).
						if (surface == null
								|| Math.abs((surface.groundY() + CLINIC_Y_OFFSET) - initialAnchor.m_123342_()) > MAX_ROAD_HEIGHT_ADJUSTMENT)
							continue;

						BlockPos anchor = new BlockPos(initialAnchor.m_123341_(), surface.groundY() + CLINIC_Y_OFFSET,
								initialAnchor.m_123343_());
						// The box is rebuilt at the snapped height so the world-height test sees
						// the real vertical extent.
						BoundingBox box = clinic.m_214015_(manager, anchor, rotation);
						if (insideWorld(context, box) && isClearOfBuildings(box, pieces))
							return new PoolElementStructurePiece(manager, clinic, anchor, clinic.m_210540_(), rotation,
									box);
					}
				}
			}
		}
		return null;
	}

	/**
	 * Targets points 10, 14, 18 or 22 blocks out from a road center in each horizontal direction,
	 * e.g. road center x 100 with gap 10 eastward gives x 110.
	 */
	private static PoolElementStructurePiece placeBesideCentralRoad(Structure.GenerationContext context,
			StructureTemplateManager manager, StructurePoolElement clinic, List<StructurePiece> pieces,
			List<PoolElementStructurePiece> roads, BlockPos center, RandomSource random) {
		int checked = 0;
		for (PoolElementStructurePiece road : roads) {
			// The counter is raised before the test, so exactly MAX_FALLBACK_ROADS roads are tried
			// at most.
			if (++checked > MAX_FALLBACK_ROADS)
				break;
			BlockPos roadCenter = road.m_73547_().m_162394_();
			for (int gap : new int[] { 10, 14, 18, 22 }) {
				for (Direction outward : Direction.Plane.HORIZONTAL) {
					int desiredX = roadCenter.m_123341_() + outward.m_122429_() * gap;
					int desiredZ = roadCenter.m_123343_() + outward.m_122431_() * gap;
					if (horizontalDistanceSquared(desiredX, desiredZ, center) > (long) MAX_DISTANCE_FROM_CENTER * MAX_DISTANCE_FROM_CENTER)
						continue;

					for (Rotation rotation : Rotation.values()) {
						List<StructureTemplate.StructureBlockInfo> sockets = clinic.m_213638_(manager,
								BlockPos.f_121853_, rotation, random);
						boolean towardsRoad = false;
						for (StructureTemplate.StructureBlockInfo socket : sockets) {
							// A rotation counts only if some clinic jigsaw faces opposite to
							// outward, meaning back toward the road.
							if (socket.f_74676_().m_60713_(Blocks.f_50678_) && JigsawBlock
									.m_54250_(socket.f_74676_()) == outward.m_122424_()) {
								towardsRoad = true;
								break;
							}
						}
						if (!towardsRoad)
							continue;

						// Subtracting the unanchored box's midpoint centers the clinic on the
						// desired point; for a local box from 0 to 8 in X, localCenterX is 4 and
						// the anchor X is desiredX - 4.
						BoundingBox localBox = clinic.m_214015_(manager, BlockPos.f_121853_, rotation);
						int localCenterX = (localBox.m_162395_() + localBox.m_162399_()) / 2;
						int localCenterZ = (localBox.m_162398_() + localBox.m_162401_()) / 2;
						BlockPos anchorXZ = new BlockPos(desiredX - localCenterX, 0, desiredZ - localCenterZ);
						BoundingBox testBox = clinic.m_214015_(manager, anchorXZ, rotation);
						if (!nearCenter(testBox, center) || !isClearOfBuildings(testBox, pieces))
							continue;

						SurfaceProfile surface = getSafeSurface(context, testBox);
						if (surface == null)
							continue;

						BlockPos anchor = new BlockPos(anchorXZ.m_123341_(), surface.groundY() + CLINIC_Y_OFFSET,
								anchorXZ.m_123343_());
						BoundingBox box = clinic.m_214015_(manager, anchor, rotation);
						if (insideWorld(context, box) && isClearOfBuildings(box, pieces))
							return new PoolElementStructurePiece(manager, clinic, anchor, clinic.m_210540_(), rotation,
									box);
					}
				}
			}
		}
		return null;
	}

	/**
	 * Unlike the earlier strategies, this one does not apply the 42-block center limit, so lots up
	 * to the 60-block ring are accepted.
	 */
	private static PoolElementStructurePiece searchCentralLots(Structure.GenerationContext context,
			StructureTemplateManager manager, StructurePoolElement clinic, List<StructurePiece> pieces,
			BlockPos center) {
		// Radii are multiples of SEARCH_STEP, so each ring's steps reach exactly +radius; radius 8
		// yields 5 by 5 grid points.
		for (int radius = 8; radius <= SEARCH_RADIUS; radius += SEARCH_STEP)
			for (int x = -radius; x <= radius; x += SEARCH_STEP)
				for (int z = -radius; z <= radius; z += SEARCH_STEP) {
					// Keeps only the ring's perimeter, so radius 8 tests 16 points and inner
					// points come from smaller rings.
					if (Math.abs(x) != radius && Math.abs(z) != radius)
						continue;
					BlockPos target = center.m_7918_(x, 0, z);
					for (Rotation rotation : Rotation.values()) {
						BoundingBox local = clinic.m_214015_(manager, BlockPos.f_121853_, rotation);
						BlockPos anchorXZ = new BlockPos(
								target.m_123341_() - (local.m_162395_() + local.m_162399_()) / 2, 0,
								target.m_123343_() - (local.m_162398_() + local.m_162401_()) / 2);
						BoundingBox probe = clinic.m_214015_(manager, anchorXZ, rotation);
						if (!isClearOfBuildings(probe, pieces))
							continue;

						SurfaceProfile profile = getSafeSurface(context, probe);
						if (profile == null)
							continue;

						BlockPos anchor = new BlockPos(anchorXZ.m_123341_(), profile.groundY() + CLINIC_Y_OFFSET,
								anchorXZ.m_123343_());
						BoundingBox box = clinic.m_214015_(manager, anchor, rotation);
						if (insideWorld(context, box))
							return new PoolElementStructurePiece(manager, clinic, anchor, clinic.m_210540_(), rotation,
									box);
					}
				}
		return null;
	}

	// Last resort. This never clears buildings; it picks the lot with the lowest
	// penalty, weighting water first, then building overlap, terrain slope and
	// distance from the village center.
	private static PoolElementStructurePiece chooseCompulsoryLot(Structure.GenerationContext context,
			StructureTemplateManager manager, StructurePoolElement clinic, List<StructurePiece> pieces,
			BlockPos center) {
		// Used only when every other strategy failed; it checks no building clearance and returns
		// the lowest-scoring lot found.
		PoolElementStructurePiece best = null;
		long bestScore = Long.MAX_VALUE;

		// Covers a 13 by 13 grid (169 points) spaced 6 blocks apart and reaching 36 blocks from
		// the center on each axis.
		for (int x = -36; x <= 36; x += 6)
			for (int z = -36; z <= 36; z += 6) {
				BoundingBox baseLocal = clinic.m_214015_(manager, BlockPos.f_121853_, Rotation.NONE);
				int baseX = center.m_123341_() + x - (baseLocal.m_162395_() + baseLocal.m_162399_()) / 2;
				int baseZ = center.m_123343_() + z - (baseLocal.m_162398_() + baseLocal.m_162401_()) / 2;
				// Terrain is sampled once per grid point using the unrotated footprint, and that
				// score is reused for all four rotations.
				BoundingBox baseProbe = clinic.m_214015_(manager, new BlockPos(baseX, 0, baseZ), Rotation.NONE);
				SurfaceScore terrain = scoreSurface(context, baseProbe);

				for (Rotation rotation : Rotation.values()) {
					BoundingBox local = clinic.m_214015_(manager, BlockPos.f_121853_, rotation);
					int anchorX = center.m_123341_() + x - (local.m_162395_() + local.m_162399_()) / 2;
					int anchorZ = center.m_123343_() + z - (local.m_162398_() + local.m_162401_()) / 2;
					BlockPos anchor = new BlockPos(anchorX, terrain.topGroundY() + CLINIC_Y_OFFSET, anchorZ);
					BoundingBox box = clinic.m_214015_(manager, anchor, rotation);
					if (!insideWorld(context, box))
						continue;

					long overlap = buildingOverlapArea(box, pieces);
					// Weights order the penalties: one water sample (2,000,000,000) outweighs
					// about 666 overlapping columns (3,000,000 each), and one block of slope
					// (30,000) outweighs most distance penalties. Nine water samples still total
					// only 1.8e10, far inside long range.
					long score = overlap * 3_000_000L
							+ terrain.waterSamples() * 2_000_000_000L
							+ terrain.slope() * 30_000L
							+ horizontalDistanceSquared(box.m_162394_(), center);
					// The strict comparison keeps the earliest candidate when scores tie.
					if (score < bestScore) {
						bestScore = score;
						best = new PoolElementStructurePiece(manager, clinic, anchor, clinic.m_210540_(), rotation,
								box);
					}
				}
			}

		if (best != null)
			ReaperDork.LOGGER.warn(
					"[Ripperdoc] Mandatory clinic fallback at {} (score {}). Unusual village terrain may cause overlap or a raised foundation.",
					best.m_72646_(), bestScore);
		return best;
	}

	private static boolean isClearOfBuildings(BoundingBox candidate, List<StructurePiece> pieces) {
		return buildingOverlapArea(candidate, pieces) == 0L;
	}

	/**
	 * Counts the X/Z columns shared with every piece except terrain-matching pool pieces, ignoring
	 * Y. For example, candidate X 0..9 against X 5..14 overlaps 5 columns, and Z 0..9 against
	 * 8..20 overlaps 2, adding 10.
	 */
	private static long buildingOverlapArea(BoundingBox candidate, List<StructurePiece> pieces) {
		long total = 0L;
		for (StructurePiece piece : pieces) {
			// Road pieces are skipped, so lots may sit over roads without counting as overlap.
			if (piece instanceof PoolElementStructurePiece road && road
					.m_209918_().m_210539_() == StructureTemplatePool.Projection.TERRAIN_MATCHING)
				continue;
			BoundingBox box = piece.m_73547_();
			int minX = Math.max(candidate.m_162395_(), box.m_162395_());
			int maxX = Math.min(candidate.m_162399_(), box.m_162399_());
			int minZ = Math.max(candidate.m_162398_(), box.m_162398_());
			int maxZ = Math.min(candidate.m_162401_(), box.m_162401_());
			if (minX <= maxX && minZ <= maxZ)
				total += (long) (maxX - minX + 1) * (maxZ - minZ + 1);
		}
		return total;
	}

	private static SurfaceScore scoreSurface(Structure.GenerationContext context, BoundingBox box) {
		// Samples a 3x3 grid: one block in from each edge plus the midpoint on each axis.
		int[] xs = { box.m_162395_() + 1, (box.m_162395_() + box.m_162399_()) / 2, box.m_162399_() - 1 };
		int[] zs = { box.m_162398_() + 1, (box.m_162398_() + box.m_162401_()) / 2, box.m_162401_() - 1 };
		int min = Integer.MAX_VALUE;
		int max = Integer.MIN_VALUE;
		int waterSamples = 0;
		for (int x : xs)
			for (int z : zs) {
				int surface = context.f_226622_().m_214096_(x, z, Heightmap.Types.WORLD_SURFACE_WG, context.f_226629_(),
						context.f_226624_());
				int ground = context.f_226622_().m_214096_(x, z, Heightmap.Types.OCEAN_FLOOR_WG, context.f_226629_(),
						context.f_226624_());
				// A sample counts as water when the world surface is above the ocean-floor height
				// and that floor is at or below the generator's m_6337_ height.
				if (surface > ground && ground <= context.f_226622_().m_6337_())
					waterSamples++;
				min = Math.min(min, ground);
				max = Math.max(max, ground);
			}
		// Reports the highest ground as the base height, and the spread between the highest and
		// lowest samples as the slope.
		return new SurfaceScore(max, max - min, waterSamples);
	}

	private record SurfaceScore(int topGroundY, int slope, int waterSamples) {
	}

	/**
	 * Uses the same 3x3 samples as scoreSurface but returns null as soon as a lot is unfit;
	 * otherwise it returns the highest ground, e.g. grounds 63, 64 and 65 give 65 and an anchor Y
	 * of 66.
	 */
	private static SurfaceProfile getSafeSurface(Structure.GenerationContext context, BoundingBox box) {
		int[] xs = { box.m_162395_() + 1, (box.m_162395_() + box.m_162399_()) / 2, box.m_162399_() - 1 };
		int[] zs = { box.m_162398_() + 1, (box.m_162398_() + box.m_162401_()) / 2, box.m_162401_() - 1 };
		int minY = Integer.MAX_VALUE;
		int maxY = Integer.MIN_VALUE;

		for (int x : xs)
			for (int z : zs) {
				int surface = context.f_226622_().m_214096_(x, z, Heightmap.Types.WORLD_SURFACE_WG,
						context.f_226629_(), context.f_226624_());
				int oceanFloor = context.f_226622_().m_214096_(x, z, Heightmap.Types.OCEAN_FLOOR_WG,
						context.f_226629_(), context.f_226624_());
				int waterDepth = surface - oceanFloor;
				// Rejects any sample with more than one block between the surface and the floor,
				// and any one-block gap whose floor is at or below the m_6337_ height.
				if (waterDepth > 1 || (waterDepth > 0 && oceanFloor <= context.f_226622_().m_6337_()))
					return null;
				int ground = oceanFloor;
				minY = Math.min(minY, ground);
				maxY = Math.max(maxY, ground);
				// Checked after each sample so a steep lot is rejected without sampling the rest.
				if (maxY - minY > MAX_TERRAIN_SLOPE)
					return null;
			}
		return new SurfaceProfile(maxY);
	}

	/**
	 * Compares the box's center with the village center using horizontal distance only.
	 */
	private static boolean nearCenter(BoundingBox box, BlockPos center) {
		return horizontalDistanceSquared(box.m_162394_(), center) <= MAX_DISTANCE_FROM_CENTER * MAX_DISTANCE_FROM_CENTER;
	}

	private static long horizontalDistanceSquared(BlockPos first, BlockPos second) {
		return horizontalDistanceSquared(first.m_123341_(), first.m_123343_(), second);
	}

	/**
	 * Widening to long before subtracting and squaring keeps large coordinates from overflowing
	 * int.
	 */
	private static long horizontalDistanceSquared(int x, int z, BlockPos center) {
		long dx = (long) x - center.m_123341_();
		long dz = (long) z - center.m_123343_();
		return dx * dx + dz * dz;
	}

	/**
	 * The lower bound is inclusive and the upper one exclusive, so a box whose top reaches the
	 * accessor's m_151558_ value is rejected.
	 */
	private static boolean insideWorld(Structure.GenerationContext context, BoundingBox box) {
		return box.m_162396_() >= context.f_226629_().m_141937_()
				&& box.m_162400_() < context.f_226629_().m_151558_();
	}

	private record SurfaceProfile(int groundY) {
	}
}
