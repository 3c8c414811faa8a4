/*
 * Records everything rendered into it and replays it later in two ways: as the original coloured
 * geometry, or as a white outline shell. Each m_6299_ request opens a new batch holding the
 * requested render type, and a CapturingVertexConsumer fills that batch with one CapturedVertex
 * per finished vertex. replayWhiteOutline pushes every quad outward and draws it white through an
 * alpha-mask type built from the texture found inside the batch's render type. replayColoredPlayer
 * re-emits the vertices unchanged apart from light and target buffer. Capture has to be finished
 * before either replay, since replay reads the batch lists as they stand.
 */
package net.mcreator.cybercraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public final class SandevistanPlayerGeometryCaptureBufferSource implements MultiBufferSource {

        /**
         * Sideways spread of an outline corner along each of its quad's two in-plane axes; also
         * the push along the normal for leftover vertices.
         */
        public static final float OUTLINE_XZ_OFFSET = 0.020F;
        /**
         * Push of an outline corner along its quad's normal.
         */
        public static final float OUTLINE_Y_OFFSET = 0.020F;
        /**
         * Multiplier on the in-plane spread; at 1.0 each corner moves the full OUTLINE_XZ_OFFSET
         * along both axes.
         */
        public static final float EDGE_CORNER_FILL = 1.0F;

        /**
         * Batches in request order; this class only adds to the list, so an instance keeps
         * everything captured since it was created.
         */
        private final List<CapturedBatch> batches = new ArrayList<>();

        @Override
        public VertexConsumer m_6299_(RenderType requestedType) {
                // A new batch is opened on every request, even for a render type already
                // requested, so one type can appear in several batches and replay keeps the
                // original draw order.
                CapturedBatch batch = new CapturedBatch(requestedType);
                this.batches.add(batch);

                return new CapturingVertexConsumer(batch.vertices);
        }

/**
 * Replays every batch as a white shell slightly larger than the captured geometry. Batches without
 * a render type, glint batches and batches whose render type yields no texture are skipped. Each
 * kept batch is drawn through its own buffer from target, with the texture used as an alpha mask.
 * Nothing is drawn when target is null.
 */
public void replayWhiteOutline(MultiBufferSource.BufferSource target) {
        if (target == null) {
                return;
        }

        for (CapturedBatch batch : this.batches) {
                RenderType requestedType = batch.renderType;

                if (requestedType == null) {
                        continue;
                }

                // Matching is done on the lowercased text of the render type's toString, so it
                // depends on that text naming the pass.
                String typeName = requestedType.toString().toLowerCase();

                // Enchantment glint passes get no outline.
                if (typeName.contains("glint")) {
                        continue;
                }

                // A fresh identity set per batch means objects already searched for one batch are
                // searched again for the next.
                ResourceLocation texture = findTexture(
                        requestedType,
                        Collections.newSetFromMap(new IdentityHashMap<>()),
                        0
                );

                if (texture == null) {
                        continue;
                }

                VertexConsumer white = target.m_6299_(
                        SandevistanAlphaMaskWhiteRenderType.get(texture)
                );

                // Rounds the vertex count down to a multiple of four; for example 10 vertices give
                // 8, that is two quads, and the last two go to emitNormalOnlyVertex.
                int completeQuadVertexCount = batch.vertices.size() - (batch.vertices.size() % 4);

                /*
                 * Treat the captured vertex list as quads of four vertices; any
                 * leftover vertices are only pushed out along their normal.
                 */
                for (int base = 0; base < completeQuadVertexCount; base += 4) {
                        emitExpandedQuad(
                                white,
                                batch.vertices.get(base),
                                batch.vertices.get(base + 1),
                                batch.vertices.get(base + 2),
                                batch.vertices.get(base + 3)
                        );
                }

                for (int index = completeQuadVertexCount; index < batch.vertices.size(); ++index) {
                        emitNormalOnlyVertex(white, batch.vertices.get(index));
                }
        }
}

/**
 * Moves one quad outward: every corner is lifted OUTLINE_Y_OFFSET along the quad's unit normal and
 * spread OUTLINE_XZ_OFFSET along both in-plane axes away from the quad's centre. For the unit
 * square (0,0,0), (1,0,0), (1,1,0), (0,1,0) with normals (0,0,1) the corners become
 * (-0.02,-0.02,0.02), (1.02,-0.02,0.02), (1.02,1.02,0.02), (-0.02,1.02,0.02): 0.02 larger on every
 * side and 0.02 off the surface.
 */
private static void emitExpandedQuad(
                VertexConsumer white,
                CapturedVertex v0,
                CapturedVertex v1,
                CapturedVertex v2,
                CapturedVertex v3
) {
        // The centre is the plain average of the four corners and decides which way each corner is
        // spread.
        double centerX = (v0.x + v1.x + v2.x + v3.x) * 0.25D;
        double centerY = (v0.y + v1.y + v2.y + v3.y) * 0.25D;
        double centerZ = (v0.z + v1.z + v2.z + v3.z) * 0.25D;

        // The corner normals are summed rather than averaged; only the direction matters because
        // the sum is normalised next.
        double normalX = v0.normalX + v1.normalX + v2.normalX + v3.normalX;
        double normalY = v0.normalY + v1.normalY + v2.normalY + v3.normalY;
        double normalZ = v0.normalZ + v1.normalZ + v2.normalZ + v3.normalZ;

        double normalLength = length(normalX, normalY, normalZ);

        if (normalLength > 1.0E-7D) {
                normalX /= normalLength;
                normalY /= normalLength;
                normalZ /= normalLength;
        } else {
                // Summed normals that cancel or are all zero fall back to the cross product of the
                // edges v0→v1 and v0→v3; if that is degenerate too, the normal stays near zero and
                // the corners get almost no lift.
                double edgeAX = v1.x - v0.x;
                double edgeAY = v1.y - v0.y;
                double edgeAZ = v1.z - v0.z;
                double edgeBX = v3.x - v0.x;
                double edgeBY = v3.y - v0.y;
                double edgeBZ = v3.z - v0.z;

                normalX = edgeAY * edgeBZ - edgeAZ * edgeBY;
                normalY = edgeAZ * edgeBX - edgeAX * edgeBZ;
                normalZ = edgeAX * edgeBY - edgeAY * edgeBX;

                normalLength = length(normalX, normalY, normalZ);

                if (normalLength > 1.0E-7D) {
                        normalX /= normalLength;
                        normalY /= normalLength;
                        normalZ /= normalLength;
                }
        }

        // The first in-plane axis is the direction of edge v0→v1; if v0 and v1 coincide it stays
        // zero and adds no spread.
        double axis1X = v1.x - v0.x;
        double axis1Y = v1.y - v0.y;
        double axis1Z = v1.z - v0.z;

        double axis1Length = length(axis1X, axis1Y, axis1Z);

        if (axis1Length > 1.0E-7D) {
                axis1X /= axis1Length;
                axis1Y /= axis1Length;
                axis1Z /= axis1Length;
        }

        // The second in-plane axis is normal × axis1, perpendicular to both, so the two axes and
        // the normal form a frame for the quad; in the unit-square example it is (0,1,0).
        double axis2X = normalY * axis1Z - normalZ * axis1Y;
        double axis2Y = normalZ * axis1X - normalX * axis1Z;
        double axis2Z = normalX * axis1Y - normalY * axis1X;

        double axis2Length = length(axis2X, axis2Y, axis2Z);

        if (axis2Length > 1.0E-7D) {
                axis2X /= axis2Length;
                axis2Y /= axis2Length;
                axis2Z /= axis2Length;
        }

        emitExpandedQuadVertex(
                white,
                v0,
                centerX,
                centerY,
                centerZ,
                normalX,
                normalY,
                normalZ,
                axis1X,
                axis1Y,
                axis1Z,
                axis2X,
                axis2Y,
                axis2Z
        );

        emitExpandedQuadVertex(
                white,
                v1,
                centerX,
                centerY,
                centerZ,
                normalX,
                normalY,
                normalZ,
                axis1X,
                axis1Y,
                axis1Z,
                axis2X,
                axis2Y,
                axis2Z
        );

        emitExpandedQuadVertex(
                white,
                v2,
                centerX,
                centerY,
                centerZ,
                normalX,
                normalY,
                normalZ,
                axis1X,
                axis1Y,
                axis1Z,
                axis2X,
                axis2Y,
                axis2Z
        );

        emitExpandedQuadVertex(
                white,
                v3,
                centerX,
                centerY,
                centerZ,
                normalX,
                normalY,
                normalZ,
                axis1X,
                axis1Y,
                axis1Z,
                axis2X,
                axis2Y,
                axis2Z
        );
}

/**
 * Emits one outline corner. The signs of the corner's offset from the centre along the two axes
 * pick the diagonal it is spread along, so opposite corners move apart. A corner lying exactly on
 * an axis through the centre counts as positive on that axis.
 */
private static void emitExpandedQuadVertex(
                VertexConsumer white,
                CapturedVertex vertex,
                double centerX,
                double centerY,
                double centerZ,
                double normalX,
                double normalY,
                double normalZ,
                double axis1X,
                double axis1Y,
                double axis1Z,
                double axis2X,
                double axis2Y,
                double axis2Z
) {
        double relativeX = vertex.x - centerX;
        double relativeY = vertex.y - centerY;
        double relativeZ = vertex.z - centerZ;

        double axis1Dot = relativeX * axis1X + relativeY * axis1Y + relativeZ * axis1Z;
        double axis2Dot = relativeX * axis2X + relativeY * axis2Y + relativeZ * axis2Z;

        double axis1Sign = axis1Dot >= 0.0D ? 1.0D : -1.0D;
        double axis2Sign = axis2Dot >= 0.0D ? 1.0D : -1.0D;

        // The lift along the normal comes first; the in-plane spread is added on top of it.
        double outX = vertex.x + normalX * OUTLINE_Y_OFFSET;
        double outY = vertex.y + normalY * OUTLINE_Y_OFFSET;
        double outZ = vertex.z + normalZ * OUTLINE_Y_OFFSET;

        // Both axes are added at full length, so each corner moves diagonally about 0.028 (0.02 ×
        // √2) within the plane, not 0.02.
        outX += (axis1X * axis1Sign + axis2X * axis2Sign) * OUTLINE_XZ_OFFSET * EDGE_CORNER_FILL;
        outY += (axis1Y * axis1Sign + axis2Y * axis2Sign) * OUTLINE_XZ_OFFSET * EDGE_CORNER_FILL;
        outZ += (axis1Z * axis1Sign + axis2Z * axis2Sign) * OUTLINE_XZ_OFFSET * EDGE_CORNER_FILL;

        emitWhiteVertex(white, vertex, outX, outY, outZ);
}

/**
 * A zero-length normal leaves the vertex in place; otherwise the normal is normalised first, so
 * the push is exactly OUTLINE_XZ_OFFSET whatever the captured normal's length.
 */
private static void emitNormalOnlyVertex(VertexConsumer white, CapturedVertex vertex) {
        double normalLength = length(vertex.normalX, vertex.normalY, vertex.normalZ);

        double outX = vertex.x;
        double outY = vertex.y;
        double outZ = vertex.z;

        if (normalLength > 1.0E-7D) {
                outX += vertex.normalX / normalLength * OUTLINE_XZ_OFFSET;
                outY += vertex.normalY / normalLength * OUTLINE_XZ_OFFSET;
                outZ += vertex.normalZ / normalLength * OUTLINE_XZ_OFFSET;
        }

        emitWhiteVertex(white, vertex, outX, outY, outZ);
}

/**
 * Writes one vertex in the order the capturing consumer tracks its attributes: position, colour,
 * texture coordinates, overlay, light, normal, then end. Colour becomes white with the captured
 * alpha, while texture coordinates stay the captured ones so the alpha mask cuts the same shape.
 * The normal written is the captured one, not the quad normal used for the offset.
 */
private static void emitWhiteVertex(
                VertexConsumer white,
                CapturedVertex vertex,
                double outX,
                double outY,
                double outZ
) {
        white.m_5483_(outX, outY, outZ);
        white.m_6122_(255, 255, 255, vertex.alpha);
        white.m_7421_(vertex.u, vertex.v);
        white.m_7122_(vertex.overlayU, vertex.overlayV);
        white.m_7120_(vertex.lightU, vertex.lightV);
        white.m_5601_(vertex.normalX, vertex.normalY, vertex.normalZ);
        white.m_5752_();
}

private static double length(double x, double y, double z) {
        return Math.sqrt(x * x + y * y + z * z);
}

        /**
         * Replays the captured geometry with its captured colours, texture coordinates, overlay
         * and normals; only the light value and the buffer it goes to can differ. Batches without
         * a render type are skipped, and nothing happens when target is null.
         */
        public void replayColoredPlayer(MultiBufferSource.BufferSource target) {
                if (target == null) {
                        return;
                }

                // One wrapper is made per call and shared by all non-armor batches.
                SandevistanUnlitBufferSource unlit = new SandevistanUnlitBufferSource(target);

                for (CapturedBatch batch : this.batches) {
                        if (batch.renderType == null) {
                                continue;
                        }

                        String typeName = batch.renderType.toString().toLowerCase();

                        /*
                         * Armor (without glint) is replayed through its original
                         * render type at full brightness; everything else goes
                         * through the unlit buffer source.
                         */
                        boolean armorBatch = typeName.contains("armor")
                                && !typeName.contains("glint");

                        VertexConsumer colored = armorBatch
                                ? target.m_6299_(batch.renderType)
                                : unlit.m_6299_(batch.renderType);

                        for (CapturedVertex vertex : batch.vertices) {
                                colored.m_5483_(vertex.x, vertex.y, vertex.z);
                                colored.m_6122_(vertex.red, vertex.green, vertex.blue, vertex.alpha);
                                colored.m_7421_(vertex.u, vertex.v);
                                colored.m_7122_(vertex.overlayU, vertex.overlayV);

                                // Armor vertices get the fixed light pair (240, 240) in place of
                                // the captured one.
                                if (armorBatch) {
                                        colored.m_7120_(240, 240);
                                } else {
                                        colored.m_7120_(vertex.lightU, vertex.lightV);
                                }

                                colored.m_5601_(vertex.normalX, vertex.normalY, vertex.normalZ);
                                colored.m_5752_();
                        }
                }
        }

        /**
         * Searches an object graph by reflection for the first ResourceLocation reachable through
         * instance fields, unwrapping Optionals on the way. Fields are read class by class from
         * the runtime class up to, but not including, Object, and the first hit ends the search.
         * Returns null when nothing is found within the depth limit.
         */
        private static ResourceLocation findTexture(Object value, Set<Object> visited, int depth) {
                // Depth starts at 0 for the render type; values at depth 7 or more are not
                // examined, which bounds the search in deep graphs.
                if (value == null || depth > 6) {
                        return null;
                }

                if (value instanceof ResourceLocation location) {
                        return location;
                }

                // An empty Optional ends this branch; a present one costs one level of depth.
                if (value instanceof Optional<?> optional) {
                        return optional.isPresent()
                                ? findTexture(optional.get(), visited, depth + 1)
                                : null;
                }

                Class<?> valueClass = value.getClass();

                // Strings, numbers, booleans and enums are treated as leaves and are not searched
                // field by field.
                if (valueClass.isPrimitive()
                        || valueClass.isEnum()
                        || value instanceof String
                        || value instanceof Number
                        || value instanceof Boolean
                ) {
                        return null;
                }

                // The identity set stops cycles: an instance already seen, on this path or
                // another, is not searched again and yields null there.
                if (!visited.add(value)) {
                        return null;
                }

                for (Class<?> currentClass = valueClass;
                     currentClass != null && currentClass != Object.class;
                     currentClass = currentClass.getSuperclass()
                ) {
                        for (Field field : currentClass.getDeclaredFields()) {
                                // Only instance state is searched; static fields are skipped.
                                if (Modifier.isStatic(field.getModifiers())) {
                                        continue;
                                }

                                try {
                                        // setAccessible can refuse with a RuntimeException, for
                                        // example when a module does not open its package; that,
                                        // like an unreadable field, is caught below and the field
                                        // is skipped.
                                        field.setAccessible(true);

                                        ResourceLocation found = findTexture(
                                                field.get(value),
                                                visited,
                                                depth + 1
                                        );

                                        if (found != null) {
                                                return found;
                                        }
                                } catch (ReflectiveOperationException | RuntimeException ignored) {
                                        // Fields that cannot be read are skipped.
                                }
                        }
                }

                return null;
        }

        /**
         * One captured request: the render type asked for and the vertices finished into it, in
         * order.
         */
        private static final class CapturedBatch {
                private final RenderType renderType;
                private final List<CapturedVertex> vertices = new ArrayList<>();

                private CapturedBatch(RenderType renderType) {
                        this.renderType = renderType;
                }
        }

        /**
         * Immutable snapshot of one finished vertex with every attribute the capturing consumer
         * tracks.
         */
        private static final class CapturedVertex {
                private final double x;
                private final double y;
                private final double z;
                private final int red;
                private final int green;
                private final int blue;
                private final int alpha;
                private final float u;
                private final float v;
                private final int overlayU;
                private final int overlayV;
                private final int lightU;
                private final int lightV;
                private final float normalX;
                private final float normalY;
                private final float normalZ;

                private CapturedVertex(
                        double x,
                        double y,
                        double z,
                        int red,
                        int green,
                        int blue,
                        int alpha,
                        float u,
                        float v,
                        int overlayU,
                        int overlayV,
                        int lightU,
                        int lightV,
                        float normalX,
                        float normalY,
                        float normalZ
                ) {
                        this.x = x;
                        this.y = y;
                        this.z = z;
                        this.red = red;
                        this.green = green;
                        this.blue = blue;
                        this.alpha = alpha;
                        this.u = u;
                        this.v = v;
                        this.overlayU = overlayU;
                        this.overlayV = overlayV;
                        this.lightU = lightU;
                        this.lightV = lightV;
                        this.normalX = normalX;
                        this.normalY = normalY;
                        this.normalZ = normalZ;
                }
        }

        /**
         * Collects vertices for one batch. Attribute calls only change the current vertex's
         * values: m_5483_ starts a vertex by setting its position and resetting everything else,
         * and m_5752_ appends a snapshot to the destination list. A vertex is stored only when
         * m_5752_ is called, and attributes set before m_5483_ are lost.
         */
        private static final class CapturingVertexConsumer implements VertexConsumer {
                private final List<CapturedVertex> destination;

                private double x;
                private double y;
                private double z;
                private int red = 255;
                private int green = 255;
                private int blue = 255;
                private int alpha = 255;
                private float u;
                private float v;
                private int overlayU;
                private int overlayV;
                private int lightU;
                private int lightV;
                private float normalX;
                private float normalY = 1.0F;
                private float normalZ;

                /**
                 * Set by m_7404_: while enabled, every new vertex starts with the default colour
                 * instead of white, and a later m_6122_ for that vertex still overrides it.
                 */
                private boolean defaultColorEnabled;
                private int defaultRed = 255;
                private int defaultGreen = 255;
                private int defaultBlue = 255;
                private int defaultAlpha = 255;

                private CapturingVertexConsumer(List<CapturedVertex> destination) {
                        this.destination = destination;
                }

                @Override
                public VertexConsumer m_5483_(double x, double y, double z) {
                        this.x = x;
                        this.y = y;
                        this.z = z;

                        // The default colour is applied only here, when a vertex starts, so
                        // changing it afterwards affects only the next vertex.
                        if (this.defaultColorEnabled) {
                                this.red = this.defaultRed;
                                this.green = this.defaultGreen;
                                this.blue = this.defaultBlue;
                                this.alpha = this.defaultAlpha;
                        } else {
                                this.red = 255;
                                this.green = 255;
                                this.blue = 255;
                                this.alpha = 255;
                        }

                        // Resetting the other attributes keeps values from the previous vertex
                        // from leaking into one that does not set them; a vertex with no normal
                        // call gets (0, 1, 0).
                        this.u = 0.0F;
                        this.v = 0.0F;
                        this.overlayU = 0;
                        this.overlayV = 0;
                        this.lightU = 0;
                        this.lightV = 0;
                        this.normalX = 0.0F;
                        this.normalY = 1.0F;
                        this.normalZ = 0.0F;

                        return this;
                }

                @Override
                public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
                        this.red = red;
                        this.green = green;
                        this.blue = blue;
                        this.alpha = alpha;
                        return this;
                }

                @Override
                public VertexConsumer m_7421_(float u, float v) {
                        this.u = u;
                        this.v = v;
                        return this;
                }

                @Override
                public VertexConsumer m_7122_(int u, int v) {
                        this.overlayU = u;
                        this.overlayV = v;
                        return this;
                }

                @Override
                public VertexConsumer m_7120_(int u, int v) {
                        this.lightU = u;
                        this.lightV = v;
                        return this;
                }

                @Override
                public VertexConsumer m_5601_(float x, float y, float z) {
                        this.normalX = x;
                        this.normalY = y;
                        this.normalZ = z;
                        return this;
                }

                @Override
                public void m_5752_() {
                        this.destination.add(new CapturedVertex(
                                this.x,
                                this.y,
                                this.z,
                                this.red,
                                this.green,
                                this.blue,
                                this.alpha,
                                this.u,
                                this.v,
                                this.overlayU,
                                this.overlayV,
                                this.lightU,
                                this.lightV,
                                this.normalX,
                                this.normalY,
                                this.normalZ
                        ));
                }

                @Override
                public void m_7404_(int red, int green, int blue, int alpha) {
                        this.defaultColorEnabled = true;
                        this.defaultRed = red;
                        this.defaultGreen = green;
                        this.defaultBlue = blue;
                        this.defaultAlpha = alpha;
                }

                @Override
                public void m_141991_() {
                        // The stored default values are kept but ignored until m_7404_ enables
                        // them again.
                        this.defaultColorEnabled = false;
                }
        }
}
