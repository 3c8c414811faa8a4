#version 150

uniform sampler2D DiffuseSampler;
uniform float SandevistanBlend;

in vec2 texCoord;

out vec4 fragColor;

// Mixes the scene toward a green-tinted grayscale by SandevistanBlend (0 = unchanged, 1 = full).
void main() {
    vec4 scene = texture(DiffuseSampler, texCoord);
    float gray = dot(scene.rgb, vec3(0.299, 0.587, 0.114));
    vec3 green = gray * vec3(0.6, 1.0, 0.6);
    fragColor = vec4(mix(scene.rgb, green, clamp(SandevistanBlend, 0.0, 1.0)), 1.0);
}
