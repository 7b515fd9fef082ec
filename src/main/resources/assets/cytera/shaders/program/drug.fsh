#version 150

// Placeholder art: the picture passes through unchanged. The uniforms are the ones the mod sets on
// every drug chain (declared in drug.json too).

uniform sampler2D DiffuseSampler;

uniform float Time;
uniform float Intensity;
uniform float CamYaw;
uniform float CamPitch;
uniform float DeltaYaw;
uniform float DeltaPitch;
uniform float TanHalfFov;
uniform float Lsd;
uniform float Shrooms;
uniform float Mdma;
uniform float Dmt;
uniform float Meth;
uniform float Cocaine;
uniform float Crack;
uniform float Heroin;
uniform float Fentanyl;
uniform float Weed;
uniform float Lean;
uniform float Benzos;
uniform float Nicotine;
uniform float Tobacco;
uniform float Cookie;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    fragColor = texture(DiffuseSampler, texCoord);
}
