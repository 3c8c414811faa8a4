// Stand-in host (not Forge): the mixin service, the part of Forge's launcher that hands each class to Mixin as it loads.
package standin.mixin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.List;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.ITransformer;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;
import org.spongepowered.asm.util.IConsumer;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;

/**
 * Class bytes come from the class path; the transformer is taken from the factory Mixin offers. {@link #start} runs
 * before the first game class loads: Mixin on the client side with Forge's "searge" obfuscation context (the refmap's
 * SRG names), MixinExtras, the mod's config, then the DEFAULT phase, in which the config is selected.
 */
public final class StandinMixinService extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider, ITransformerProvider, IClassTracker {
	private static MixinClassLoader loader;
	private static IMixinTransformerFactory transformerFactory;
	private static IMixinTransformer transformer;
	private static IConsumer<MixinEnvironment.Phase> phaseConsumer;

	static synchronized void start(MixinClassLoader classLoader) {
		if (loader != null)
			return;
		loader = classLoader;
		MixinBootstrap.init();
		MixinEnvironment environment = MixinEnvironment.getDefaultEnvironment();
		environment.setSide(MixinEnvironment.Side.CLIENT);
		environment.setObfuscationContext("searge");
		transformer = transformerFactory.createTransformer();
		MixinExtrasBootstrap.init();
		Mixins.addConfiguration("reaperdork.mixins.json");
		phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
	}

	static byte[] transform(String name, byte[] bytes) {
		if (transformer == null)
			return bytes;
		if (bytes == null)
			return transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), name);
		return transformer.transformClassBytes(name, name, bytes);
	}

	@Override
	public void offer(IMixinInternal internal) {
		if (internal instanceof IMixinTransformerFactory factory)
			transformerFactory = factory;
		super.offer(internal);
	}

	@Override
	public void wire(MixinEnvironment.Phase phase, IConsumer<MixinEnvironment.Phase> consumer) {
		super.wire(phase, consumer);
		phaseConsumer = consumer;
	}

	@Override
	public String getName() {
		return "Stand-in";
	}

	@Override
	public boolean isValid() {
		// Always reports valid in this stub, whereas Forge's ModLauncher mixin service reports
		// itself valid only when the ModLauncher classes can be found.
		return true;
	}

	@Override
	public IClassProvider getClassProvider() {
		return this;
	}

	@Override
	public IClassBytecodeProvider getBytecodeProvider() {
		return this;
	}

	@Override
	public ITransformerProvider getTransformerProvider() {
		return this;
	}

	@Override
	public IClassTracker getClassTracker() {
		return this;
	}

	@Override
	public IMixinAuditTrail getAuditTrail() {
		// This stub gives no audit trail, unlike the ModLauncher service on Forge, which supplies
		// one to Mixin.
		return null;
	}

	@Override
	public Collection<String> getPlatformAgents() {
		return List.of();
	}

	@Override
	public IContainerHandle getPrimaryContainer() {
		return new ContainerHandleVirtual(this.getName());
	}

	@Override
	public InputStream getResourceAsStream(String name) {
		return StandinMixinService.class.getClassLoader().getResourceAsStream(name);
	}

	// IClassProvider

	@Override
	public URL[] getClassPath() {
		return new URL[0];
	}

	@Override
	public Class<?> findClass(String name) throws ClassNotFoundException {
		return this.findClass(name, true);
	}

	@Override
	public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
		return Class.forName(name, initialize, loader != null ? loader : StandinMixinService.class.getClassLoader());
	}

	@Override
	public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
		return Class.forName(name, initialize, StandinMixinService.class.getClassLoader());
	}

	// IClassBytecodeProvider

	@Override
	public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
		return this.getClassNode(name, true);
	}

	@Override
	public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
		return this.getClassNode(name, runTransformers, 0);
	}

	@Override
	public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException, IOException {
		// The runTransformers flag is ignored here, so the bytes always come unmodified from the
		// parent class path, whereas Forge runs its other transformers over them when the flag is
		// set.
		byte[] bytes = MixinClassLoader.readClass(StandinMixinService.class.getClassLoader(), name.replace('/', '.'));
		if (bytes == null)
			throw new ClassNotFoundException(name);
		ClassNode node = new ClassNode();
		new ClassReader(bytes).accept(node, readerFlags);
		return node;
	}

	// ITransformerProvider: Forge's other transformers are not part of the stand-in

	@Override
	public Collection<ITransformer> getTransformers() {
		return List.of();
	}

	@Override
	public Collection<ITransformer> getDelegatedTransformers() {
		return List.of();
	}

	@Override
	public void addTransformerExclusion(String name) {
	}

	// IClassTracker

	@Override
	public void registerInvalidClass(String name) {
	}

	@Override
	public boolean isClassLoaded(String name) {
		return loader != null && loader.isLoaded(name);
	}

	@Override
	public String getClassRestrictions(String name) {
		return "";
	}
}
