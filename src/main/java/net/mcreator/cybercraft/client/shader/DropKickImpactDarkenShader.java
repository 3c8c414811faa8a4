/*
 * Client-only Forge listener that darkens the whole view after the world has been drawn while the
 * forward drop-kick impact pause reported by CombatComboClient is active. Each AFTER_LEVEL pass
 * clears a static flag, checks the pause, the level, the player and a positive darkness, then
 * draws one translucent black quad and sets the flag. wasAppliedThisFrame exposes that flag to
 * other code for the current frame.
 */
package net.mcreator.cybercraft.client.shader;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.mcreator.cybercraft.client.animation.CombatComboClient;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class DropKickImpactDarkenShader {

    /**
     * Only valid after this frame's AFTER_LEVEL event; any early return below leaves it false.
     */
    private static boolean overlayAppliedThisFrame = false;

    private DropKickImpactDarkenShader() {}

    @SubscribeEvent(priority = EventPriority.NORMAL)
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL) return;
        // Cleared before the checks so a frame that skips drawing never reports the previous
        // frame's result.
        overlayAppliedThisFrame = false;
        Minecraft minecraft = Minecraft.m_91087_();
        if (!CombatComboClient.isForwardDropKickImpactPauseActive() || minecraft.f_91073_ == null || minecraft.f_91074_ == null) return;
        final float darkness = CombatComboClient.getForwardDropKickImpactDarkness();
        if (darkness <= 0.0f) return;
        renderFullscreenDarkness(darkness);
        overlayAppliedThisFrame = true;
    }

    public static boolean wasAppliedThisFrame() { return overlayAppliedThisFrame; }

    /** Does nothing; the darkening pass leaves world depth as it found it. */
    public static void restoreWorldDepth() {
    }

    private static void renderFullscreenDarkness(float darkness) {
        // Clamped to 0 to 0.6, e.g. darkness 0.9 draws at 0.6, so at least 40% of the scene still
        // shows through.
        float alpha = Math.min(Math.max(darkness, 0.0f), 0.60f);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Depth test and depth writes are off so world geometry cannot hide the quad and the quad
        // leaves world depth untouched; both are re-enabled at the end.
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.setShader(GameRenderer::m_172811_);
        PoseStack modelViewStack = RenderSystem.getModelViewStack();
        // Pushes, then resets the model-view to identity so the quad ignores camera rotation; the
        // pop and second applyModelViewMatrix later restore the world matrix for the rest of the
        // frame.
        modelViewStack.m_85836_();
        modelViewStack.m_166856_();
        RenderSystem.applyModelViewMatrix();
        Matrix4f identity = new Matrix4f();
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        // Four corners at ±100 and z -1, in order, form one quad; the black colour and the blend
        // function from defaultBlendFunc give the darkening.
        addVertex(buffer, identity, -100f, -100f, -1f, alpha);
        addVertex(buffer, identity, 100f, -100f, -1f, alpha);
        addVertex(buffer, identity, 100f, 100f, -1f, alpha);
        addVertex(buffer, identity, -100f, 100f, -1f, alpha);
        BufferUploader.m_231202_(buffer.m_231175_());
        modelViewStack.m_85849_();
        RenderSystem.applyModelViewMatrix();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
    }

    private static void addVertex(BufferBuilder buffer, Matrix4f matrix, float x, float y, float z, float alpha) {
        buffer.m_252986_(matrix, x, y, z).m_85950_(0f, 0f, 0f, alpha).m_5752_();
    }
}
