/*
 * Reads the mixin config JSON from the test classpath and gathers the names in its "mixins" and
 * "client" arrays. For each name it parses the mixin class with ASM, and targets pulls the target
 * class names out of its @Mixin annotation. Each target is then loaded and initialized through the
 * test class loader, so a mixin that fails to apply shows up as an exception from Class.forName.
 * For an interface mixin it also checks that the target now implements the interface.
 */
package net.mcreator.cybercraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Every mixin of the config applies: loading each target class runs the mixin transformer over it. */
class MixinTargetsTest {
	@Test
	void everyMixinAppliesToEachOfItsTargets() throws Exception {
		ClassLoader loader = this.getClass().getClassLoader();
		JsonObject config;
		try (InputStream in = loader.getResourceAsStream("reaperdork.mixins.json")) {
			config = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
		List<String> mixins = new ArrayList<>();
		config.getAsJsonArray("mixins").forEach(name -> mixins.add(name.getAsString()));
		config.getAsJsonArray("client").forEach(name -> mixins.add(name.getAsString()));
		// Both arrays are counted together, so adding or removing a mixin in the config means
		// changing this number.
		assertEquals(90, mixins.size());
		for (String mixin : mixins) {
			// Names are relative to net.mcreator.cybercraft.mixin. A name with no class file makes
			// getResourceAsStream return null, and read then fails.
			ClassNode node = read(loader, "net.mcreator.cybercraft.mixin." + mixin);
			List<String> targets = targets(node);
			assertTrue(!targets.isEmpty(), mixin);
			for (String target : targets) {
				Class<?> targetClass = Class.forName(target, true, loader);
				// Applying an interface mixin makes the target implement the interface, so that is
				// checked on the target loaded above. The interface itself is loaded without
				// initialization.
				if ((node.access & Opcodes.ACC_INTERFACE) != 0)
					assertTrue(Class.forName(node.name.replace('/', '.'), false, loader).isAssignableFrom(targetClass), mixin + " on " + target);
			}
		}
	}

	private static ClassNode read(ClassLoader loader, String name) throws IOException {
		try (InputStream in = loader.getResourceAsStream(name.replace('.', '/') + ".class")) {
			ClassNode node = new ClassNode();
			// SKIP_CODE, because only annotations and access flags are read.
			new ClassReader(in.readAllBytes()).accept(node, ClassReader.SKIP_CODE);
			return node;
		}
	}

	private static List<String> targets(ClassNode node) {
		List<String> targets = new ArrayList<>();
		// @Mixin is found among the class-retained invisibleAnnotations. That list is null on a
		// class that has none.
		for (AnnotationNode annotation : node.invisibleAnnotations == null ? List.<AnnotationNode>of() : node.invisibleAnnotations) {
			if (!annotation.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;") || annotation.values == null)
				continue;
			// ASM stores annotation values as alternating name and value entries, hence the step
			// of two. Class literals under value arrive as Type objects; names under targets
			// arrive as internal names with slashes.
			for (int i = 0; i < annotation.values.size(); i += 2) {
				Object value = annotation.values.get(i + 1);
				if (annotation.values.get(i).equals("value"))
					for (Object type : (List<?>) value)
						targets.add(((Type) type).getClassName());
				else if (annotation.values.get(i).equals("targets"))
					for (Object name : (List<?>) value)
						targets.add(((String) name).replace('/', '.'));
			}
		}
		return targets;
	}
}
