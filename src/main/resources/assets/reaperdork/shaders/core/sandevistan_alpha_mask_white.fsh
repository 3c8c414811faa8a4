#version 150

uniform sampler2D Sampler0;
uniform vec4 ColorModulator;

in vec4 vertexColor;
in vec2 texCoord0;

out vec4 fragColor;

// White wherever the texture's alpha passes the cutout; the alpha is kept.
void main() {
    float alpha = texture(Sampler0, texCoord0).a;
    if (alpha < 0.1) {
        discard;
    }
    fragColor = vec4(1.0, 1.0, 1.0, alpha * vertexColor.a) * ColorModulator;
}
