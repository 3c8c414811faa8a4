// Stand-in host (not Forge): names the stand-in's mixin service to Mixin, as Forge's mixin bootstrap does.
package standin.mixin;

import org.spongepowered.asm.service.IMixinServiceBootstrap;

public final class StandinMixinBootstrap implements IMixinServiceBootstrap {
	@Override
	public String getName() {
		return "Stand-in";
	}

	@Override
	public String getServiceClassName() {
		return StandinMixinService.class.getName();
	}

	@Override
	public void bootstrap() {
	}
}
