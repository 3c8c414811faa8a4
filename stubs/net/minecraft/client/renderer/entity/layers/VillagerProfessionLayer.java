// Stand-in for Minecraft 1.20.1's VillagerProfessionLayer (not the real game): the villager's profession clothing and level badge drawn over the model (the stand-in has no villager types nor hat metadata).
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerDataHolder;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraftforge.registries.ForgeRegistries;

public class VillagerProfessionLayer<T extends LivingEntity & VillagerDataHolder, M extends EntityModel<T>> extends RenderLayer<T, M> {
	private static final String[] LEVEL_LOCATIONS = {"stone", "iron", "gold", "emerald", "diamond"};
	private final String path;

	public VillagerProfessionLayer(RenderLayerParent<T, M> renderer, ResourceManager resourceManager, String path) {
		super(renderer);
		this.path = path;
	}

	@Override
	public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) { // render
		if (entity.m_20145_())
			return;
		VillagerData data = entity.m_7141_();
		VillagerProfession profession = data.m_35571_();
		if (profession != VillagerProfession.f_35585_ && !entity.m_6162_()) {
			M model = this.m_117386_();
			m_117376_(model, this.m_117668_("profession", ForgeRegistries.VILLAGER_PROFESSIONS.getKey(profession)), poseStack, buffer, packedLight, entity, 1.0F, 1.0F, 1.0F);
			// The level badge is drawn for every profession that reaches here, unlike the game,
			// which skips it for the nitwit.
			ResourceLocation level = new ResourceLocation(LEVEL_LOCATIONS[Mth.m_14045_(data.m_35576_(), 1, LEVEL_LOCATIONS.length) - 1]);
			m_117376_(model, this.m_117668_("profession_level", level), poseStack, buffer, packedLight, entity, 1.0F, 1.0F, 1.0F);
		}
	}

	private ResourceLocation m_117668_(String folder, ResourceLocation location) { // getResourceLocation
		return new ResourceLocation(location.m_135827_(), "textures/entity/" + this.path + "/" + folder + "/" + location.m_135815_() + ".png");
	}
}
