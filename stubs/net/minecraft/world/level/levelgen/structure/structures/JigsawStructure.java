// Stand-in for Minecraft 1.20.1's JigsawStructure (not the real game): a structure assembled from template pools (villages); not generated here.
package net.minecraft.world.level.levelgen.structure.structures;

import net.minecraft.world.level.levelgen.structure.Structure;

public final class JigsawStructure extends Structure {
}
