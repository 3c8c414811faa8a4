/*
 * Draws a green post-processing pass over the finished level on each client frame while the player
 * has either Sandevistan effect or SandevistanExposureClient asks for it, and tears it down
 * otherwise. One handler drives the frame: it loads the PostChain and a matching depth-backup
 * target on first use, keeps both at the window size, snapshots world depth, runs the chain with
 * the current green blend, then writes that depth back. All state lives in static fields.
 * shaderAppliedThisFrame is reset at the start of each AFTER_LEVEL pass so that later handlers in
 * the same stage can tell whether the effect actually ran.
 */
package net.mcreator.cybercraft.client.shader;

import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.logging.LogUtils;

import net.mcreator.cybercraft.client.slowmo.SandevistanExposureClient;
import net.mcreator.cybercraft.init.CybercraftModMobEffects;
import net.mcreator.cybercraft.mixin.PostChainAccessor;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.PostPass;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class SandevistanGreenShader {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final ResourceLocation SHADER_LOCATION = new ResourceLocation("reaperdork", "shaders/post/sandevistan_green.json");
    /**
     * Null until ensureShaderLoaded succeeds. It is always created and destroyed together with
     * depthBackup, and code checks for both.
     */
    private static PostChain shader;
    private static TextureTarget depthBackup;
    /**
     * -1 means no size has been recorded yet, so any real window size differs from it.
     */
    private static int shaderWidth = -1;
    private static int shaderHeight = -1;
    /**
     * Latches after a failed load so the load is not retried every frame. Only destroyShader
     * clears it, so a retry happens once the effect has been switched off and on again.
     */
    private static boolean shaderLoadFailed;
    private static boolean shaderAppliedThisFrame;

    private SandevistanGreenShader() {
    }

    /**
     * HIGHEST priority makes this run before the projectile renderer's HIGH handler in the same
     * AFTER_LEVEL stage, so the flag it reads is already set for this frame.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL) {
            return;
        }

        // Cleared before any early return, so a skipped or failed frame always reports false.
        shaderAppliedThisFrame = false;

        final Minecraft minecraft = Minecraft.m_91087_();
        // Leaving the effect frees the GPU resources and clears the load-failure latch.
        if (!SandevistanGreenShader.shouldUseShader(minecraft)) {
            SandevistanGreenShader.destroyShader();
            return;
        }

        if (!SandevistanGreenShader.ensureShaderLoaded(minecraft)) {
            return;
        }

        // Resizing and format syncing happen before the depth snapshot, so the backup matches the
        // main target in size and stencil when the copy is made.
        SandevistanGreenShader.resizeIfNeeded(minecraft);
        SandevistanGreenShader.synchronizeDepthAttachmentFormat(minecraft);

        try {
            // Takes the depth snapshot that restoreWorldDepth later writes back into the main
            // target.
            SandevistanGreenShader.depthBackup.m_83945_(minecraft.m_91385_());

            for(final PostPass pass : ((PostChainAccessor) SandevistanGreenShader.shader).reaperdork$getPasses()) {
                // Not every pass declares this uniform, so a null lookup is skipped instead of
                // set.
                if(pass.m_110074_().m_108952_("SandevistanBlend") != null) {
                    pass.m_110074_().m_108960_("SandevistanBlend").m_5985_(SandevistanExposureClient.getGreenBlend());
                }
            }

            SandevistanGreenShader.shader.m_110023_(event.getPartialTick());
            minecraft.m_91385_().m_83947_(false);
            // Put the real world depth back after the post pass has overwritten it.
            SandevistanGreenShader.restoreWorldDepth();
            SandevistanGreenShader.shaderAppliedThisFrame = true;
        } catch(final Exception exception) {
            LOGGER.error("Error while applying Sandevistan green shader", exception);
            destroyShaderInternal();
        }
    }

    public static boolean wasAppliedThisFrame() {
        return SandevistanGreenShader.shaderAppliedThisFrame;
    }

    /** Restores the captured real-world depth after post-processing has overwritten the render target depth. */
    public static void restoreWorldDepth() {
        if(SandevistanGreenShader.depthBackup == null) {
            return;
        }

        final Minecraft minecraft = Minecraft.m_91087_();
        minecraft.m_91385_().m_83945_(SandevistanGreenShader.depthBackup);
        minecraft.m_91385_().m_83947_(false);
    }

    private static boolean shouldUseShader(final Minecraft minecraft) {
        final Player player = minecraft.f_91074_;
        if(player == null || minecraft.f_91073_ == null) {
            return false;
        }
        final boolean main = player.m_21023_(CybercraftModMobEffects.SANDEVISTAN_MAIN.get());
        final boolean boost = player.m_21023_(CybercraftModMobEffects.SANDEVISTAN_BOOST.get());
        // Exposure can keep the shader on even after both effects have ended.
        return main || boost || SandevistanExposureClient.needsGreenShader();
    }

    private static boolean ensureShaderLoaded(final Minecraft minecraft) {
        // Both objects must exist. If only one does, the method rebuilds both.
        if(SandevistanGreenShader.shader != null && SandevistanGreenShader.depthBackup != null) {
            return true;
        }
        if(SandevistanGreenShader.shaderLoadFailed) {
            return false;
        }

        try {
            final TextureManager textureManager = minecraft.m_91097_();
            final int width = minecraft.m_91268_().m_85441_();
            final int height = minecraft.m_91268_().m_85442_();
            SandevistanGreenShader.shader = new PostChain(textureManager, minecraft.m_91098_(), minecraft.m_91385_(), SandevistanGreenShader.SHADER_LOCATION);
            // Sized from the window size read just above, so it starts out matching the chain.
            SandevistanGreenShader.depthBackup = new TextureTarget(width, height, true, Minecraft.f_91002_);
            // Runs before the first clear so that the stencil attachment, if one is added, exists
            // before the target is first used.
            SandevistanGreenShader.synchronizeDepthAttachmentFormat(minecraft);
            SandevistanGreenShader.depthBackup.m_83931_(0.0F, 0.0F, 0.0F, 0.0F);
            SandevistanGreenShader.shaderWidth = width;
            SandevistanGreenShader.shaderHeight = height;
            // The chain is sized right after creation, with the same dimensions that are stored
            // for later resize checks.
            SandevistanGreenShader.shader.m_110025_(SandevistanGreenShader.shaderWidth, SandevistanGreenShader.shaderHeight);
            return true;
        } catch(final Exception exception) {
            SandevistanGreenShader.shaderLoadFailed = true;
            LOGGER.error("Could not load Sandevistan shader {}", SandevistanGreenShader.SHADER_LOCATION, exception);
            destroyShaderInternal();
            return false;
        }
    }

    private static void synchronizeDepthAttachmentFormat(final Minecraft minecraft) {
        if(minecraft == null || SandevistanGreenShader.depthBackup == null) {
            return;
        }

        // Give the depth backup a stencil attachment whenever the main target has one.
        final boolean mainUsesStencil = minecraft.m_91385_().isStencilEnabled();
        // Stencil is only ever added here, never removed.
        if(mainUsesStencil && !SandevistanGreenShader.depthBackup.isStencilEnabled()) {
            SandevistanGreenShader.depthBackup.enableStencil();
        }
    }

    private static void resizeIfNeeded(final Minecraft minecraft) {
        if(SandevistanGreenShader.shader == null || SandevistanGreenShader.depthBackup == null) {
            return;
        }
        final int currentWidth = minecraft.m_91268_().m_85441_();
        final int currentHeight = minecraft.m_91268_().m_85442_();
        // With unchanged dimensions nothing is reallocated. For example, a window still at
        // 1920x1080 returns here every frame.
        if(currentWidth == SandevistanGreenShader.shaderWidth && currentHeight == SandevistanGreenShader.shaderHeight) {
            return;
        }
        SandevistanGreenShader.shaderWidth = currentWidth;
        SandevistanGreenShader.shaderHeight = currentHeight;
        SandevistanGreenShader.shader.m_110025_(SandevistanGreenShader.shaderWidth, SandevistanGreenShader.shaderHeight);
        // The backup is resized together with the chain so the depth copy keeps matching sizes.
        SandevistanGreenShader.depthBackup.m_83941_(SandevistanGreenShader.shaderWidth, SandevistanGreenShader.shaderHeight, Minecraft.f_91002_);
    }

    /**
     * Full reset used when the effect is no longer wanted. Unlike destroyShaderInternal, it also
     * clears the failure latch.
     */
    private static void destroyShader() {
        destroyShaderInternal();
        SandevistanGreenShader.shaderLoadFailed = false;
        SandevistanGreenShader.shaderAppliedThisFrame = false;
    }

    /**
     * Safe to call with nothing loaded. Resetting the sizes to -1 forces a fresh size record on
     * the next load.
     */
    private static void destroyShaderInternal() {
        if(SandevistanGreenShader.shader != null) {
            SandevistanGreenShader.shader.close();
            SandevistanGreenShader.shader = null;
        }
        if(SandevistanGreenShader.depthBackup != null) {
            SandevistanGreenShader.depthBackup.m_83930_();
            SandevistanGreenShader.depthBackup = null;
        }
        SandevistanGreenShader.shaderWidth = -1;
        SandevistanGreenShader.shaderHeight = -1;
        SandevistanGreenShader.shaderAppliedThisFrame = false;
    }
}
