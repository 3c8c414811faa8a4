package net.mcreator.cybercraft.worldgen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

import net.mcreator.cybercraft.TestGame;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/** The mixin on village generation calls addOneClinic; the clinic template (an engine scene) is absent here. */
class RipperdocClinicTest {
	@Test
	void withoutTheClinicTemplateAVillageGetsNoClinicAndAWarningIsLogged() {
		TestGame.game();
		StructurePiecesBuilder builder = new StructurePiecesBuilder();
		Structure.GenerationContext context = new Structure.GenerationContext(null, null, null, new StructureTemplateManager(), 0L,
				new ChunkPos(0, 0), null);
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setErr(new PrintStream(log, true));
		try {
			RipperdocVillageSingleClinic.addOneClinic(context, builder);
		} finally {
			System.setErr(err);
		}
		assertTrue(log.toString().contains("[Ripperdoc] Missing populated clinic template: reaperdork:ripperdoc_clinic_populated"), log.toString());
		assertTrue(builder.m_192780_().f_192741_().isEmpty());
	}
}
