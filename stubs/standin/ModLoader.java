// Stand-in host (not Forge): loads the mod as Forge's loader does, on one thread.
package standin;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

import com.mojang.logging.LogUtils;

import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.GameData;

/**
 * Forge's order: the @Mod class is constructed with its mod bus current, then every @Mod.EventBusSubscriber class of
 * the dist is registered on the bus it names, then the registry, attribute and capability events, common setup and
 * (on the client) client setup, key mappings, shaders and the renderer events are posted on the mod bus. Work that a
 * setup listener enqueues runs after the event; what fails there is kept as a loading error.
 */
public final class ModLoader {
	private static final Logger LOGGER = LogUtils.getLogger();

	public final IEventBus modBus = new EventBus();
	public final Dist dist;
	public Object mod;
	public final List<Class<?>> subscribers = new ArrayList<>();
	public final List<Throwable> loadingErrors = new ArrayList<>();
	/** What EntityAttributeCreationEvent put: the game's default attributes for those types. */
	public final Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes = DefaultAttributes.FORGE_SUPPLIERS;
	public final RegisterKeyMappingsEvent keyMappings = new RegisterKeyMappingsEvent();
	public final EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
	public final EntityRenderersEvent.RegisterLayerDefinitions layerDefinitions = new EntityRenderersEvent.RegisterLayerDefinitions();

	private ModLoader(Dist dist) {
		this.dist = dist;
	}

	/** Loads the one mod under modPackage whose class carries @Mod. */
	public static ModLoader load(String modPackage, Dist dist, ResourceProvider resources) {
		ModLoader loader = new ModLoader(dist);
		FMLEnvironment.dist = dist;
		FMLJavaModLoadingContext.setCurrent(new FMLJavaModLoadingContext(loader.modBus));
		List<Class<?>> classes = new ArrayList<>();
		for (String name : ClassScanner.classNames(modPackage)) {
			// Mixin classes are for the mixin runtime, which loads them itself.
			if (name.startsWith(modPackage + ".mixin."))
				continue;
			try {
				classes.add(Class.forName(name, false, ModLoader.class.getClassLoader()));
			} catch (ClassNotFoundException | LinkageError e) {
				throw new IllegalStateException("Cannot load " + name, e);
			}
		}
		loader.construct(classes);
		loader.postLoadingEvents(resources);
		return loader;
	}

	private void construct(List<Class<?>> classes) {
		Class<?> modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class)).findFirst()
				.orElseThrow(() -> new IllegalStateException("No @Mod class found"));
		try {
			Constructor<?> constructor = modClass.getDeclaredConstructor();
			constructor.setAccessible(true);
			this.mod = constructor.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot construct " + modClass.getName(), e.getCause() != null ? e.getCause() : e);
		}
		for (Class<?> type : classes) {
			Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
			if (subscriber == null || !Arrays.asList(subscriber.value()).contains(this.dist))
				continue;
			(subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? this.modBus : MinecraftForge.EVENT_BUS).register(type);
			this.subscribers.add(type);
		}
	}

	private void postLoadingEvents(ResourceProvider resources) {
		GameData.postRegisterEvents(this.modBus);
		this.modBus.post(new EntityAttributeCreationEvent(this.attributes));
		this.modBus.post(new RegisterCapabilitiesEvent());
		this.postSetup(new FMLCommonSetupEvent());
		if (this.dist.isClient()) {
			this.postSetup(new FMLClientSetupEvent());
			this.modBus.post(this.keyMappings);
			this.modBus.post(new RegisterShadersEvent(resources));
			this.modBus.post(this.layerDefinitions);
			this.modBus.post(this.renderers);
		}
	}

	private void postSetup(ParallelDispatchEvent event) {
		this.post(event);
		for (Throwable failure : event.runEnqueuedWork()) {
			LOGGER.error("Loading error in {} work", event.getClass().getSimpleName(), failure);
			this.loadingErrors.add(failure);
		}
	}

	private void post(Event event) {
		this.modBus.post(event);
	}
}
