/*
 * Captures a player's active animation layer as a fixed pose that can be replayed later. capture
 * evaluates the source stack at tick delta 0 for each listed model part and each transform type.
 * It stores each result per axis as offset + original * multiplier. get3DTransform applies that
 * stored map to whatever original value it is given, so the frozen pose responds to the base pose
 * the way the live stack did at capture time, wherever the stack's output was linear per axis.
 */
package net.mcreator.cybercraft.client.afterimage;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.core.util.Vec3f;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.player.AbstractClientPlayer;

import org.jetbrains.annotations.NotNull;

public final class FrozenPlayerAnimation implements IAnimation {

    private static final String[] MODEL_PARTS = {
            "body",
            "head",
            "torso",
            "rightArm",
            "leftArm",
            "rightLeg",
            "leftLeg",
            "rightItem",
            "leftItem"
    };

    /**
     * All-ones vector used as the second probe input in capture.
     */
    private static final Vec3f ONE =
            new Vec3f(1.0F, 1.0F, 1.0F);

    private final Map<String, EnumMap<TransformType, FrozenTransform>> transforms =
            new HashMap<>();

    private FrozenPlayerAnimation() {
    }

    /**
     * Returns null when the source layer is inactive, so callers must handle a missing frozen
     * pose.
     */
    public static FrozenPlayerAnimation capture(AbstractClientPlayer source) {
        AnimationStack sourceStack = PlayerAnimationAccess.getPlayerAnimLayer(source);

        if (!sourceStack.isActive()) {
            return null;
        }

        // Sets up the stack at tick delta 0, the same delta every probe below uses.
        sourceStack.setupAnim(0.0F);

        FrozenPlayerAnimation frozen = new FrozenPlayerAnimation();

        for (String modelPart : MODEL_PARTS) {
            EnumMap<TransformType, FrozenTransform> partTransforms =
                    new EnumMap<>(TransformType.class);

            for (TransformType type : TransformType.values()) {
                Vec3f zeroResult = sourceStack.get3DTransform(
                        modelPart,
                        type,
                        0.0F,
                        Vec3f.ZERO
                );

                Vec3f oneResult = sourceStack.get3DTransform(
                        modelPart,
                        type,
                        0.0F,
                        ONE
                );

                // Probing with 0 yields the offset and probing with 1 yields offset + multiplier,
                // so their difference is the multiplier. Example: a part mapping x to 2 + 3x
                // probes as 2 and 5, stored as offset 2, multiplier 3.
                Vec3f multiplier = oneResult.subtract(zeroResult);

                partTransforms.put(
                        type,
                        new FrozenTransform(zeroResult, multiplier)
                );
            }

            frozen.transforms.put(modelPart, partTransforms);
        }

        return frozen;
    }

    @Override
    public boolean isActive() {
        // Always active and never ticking, so the captured pose never changes.
        return true;
    }

    @Override
    public void tick() {
    }

    @Override
    public void setupAnim(float tickDelta) {
    }

    @Override
    @NotNull
    public Vec3f get3DTransform(
            @NotNull String modelName,
            @NotNull TransformType type,
            float tickDelta,
            @NotNull Vec3f original
    ) {
        EnumMap<TransformType, FrozenTransform> partTransforms =
                transforms.get(modelName);

        // Parts or types that were not captured pass the original value through unchanged.
        if (partTransforms == null) {
            return original;
        }

        FrozenTransform transform =
                partTransforms.get(type);

        if (transform == null) {
            return original;
        }

        return transform.apply(original);
    }

    private record FrozenTransform(
            Vec3f offset,
            Vec3f multiplier
    ) {

        private Vec3f apply(Vec3f original) {
            return new Vec3f(
                    offset.getX() + original.getX() * multiplier.getX(),
                    offset.getY() + original.getY() * multiplier.getY(),
                    offset.getZ() + original.getZ() * multiplier.getZ()
            );
        }
    }
}
