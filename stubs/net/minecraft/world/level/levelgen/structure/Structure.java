// Stand-in for Minecraft 1.20.1's Structure (not the real game): a structure type, the context it generates in, and the stub it returns.
package net.minecraft.world.level.levelgen.structure;

import java.util.function.Consumer;

import com.mojang.datafixers.util.Either;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public abstract class Structure {
	/** What a structure generates with (the game's record also carries the biome source, a random and a biome test). */
	public record GenerationContext(RegistryAccess f_226621_, ChunkGenerator f_226622_, RandomState f_226624_,
			StructureTemplateManager f_226625_, long f_226627_, ChunkPos f_226628_, LevelHeightAccessor f_226629_) {
		// registryAccess, chunkGenerator, randomState, structureTemplateManager, seed, chunkPos, heightAccessor
	}

	/** Where a structure starts and how its pieces are made: a filler to run on a new builder, or a builder. */
	public record GenerationStub(BlockPos f_226669_, Either<Consumer<StructurePiecesBuilder>, StructurePiecesBuilder> f_226670_) {
		// position, generator
		public GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) {
			this(position, Either.left(generator));
		}

		public StructurePiecesBuilder m_226677_() { // getPiecesBuilder
			if (this.f_226670_.right().isPresent())
				return this.f_226670_.right().get();
			StructurePiecesBuilder builder = new StructurePiecesBuilder();
			this.f_226670_.left().get().accept(builder);
			return builder;
		}
	}
}
