#version 150

// One program for every drug chain: each drug's level (0 when absent) weights its own look,
// Intensity fades the whole effect in and out.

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
in vec2 oneTexel;

out vec4 fragColor;

vec3 hueshift(vec3 c, float a) {
    const vec3 k = vec3(0.57735);
    float ca = cos(a);
    return c * ca + cross(k, c) * sin(a) + k * dot(k, c) * (1.0 - ca);
}

void main() {
    float trip = Lsd + Shrooms + Dmt;
    float stim = Mdma + Meth + Cocaine + Crack;
    float down = Heroin + Fentanyl + Lean + Benzos;
    float smoke = Nicotine + Tobacco;

    // psychedelics: waves anchored to the view direction, so they stay on the world as you turn
    vec2 view = texCoord + vec2(CamYaw, -CamPitch) / max(0.1, 2.0 * TanHalfFov);
    vec2 uv = texCoord + trip * 0.008 * vec2(sin(view.y * 18.0 + Time * 1.7), cos(view.x * 18.0 + Time * 1.3));
    // depressants: the picture smears behind fast turns
    uv -= vec2(DeltaYaw, -DeltaPitch) * 0.25 * min(1.0, down);

    vec3 col = texture(DiffuseSampler, uv).rgb;
    // stimulants: a thin colour split
    col.r = mix(col.r, texture(DiffuseSampler, uv + oneTexel * 2.0).r, min(1.0, (Meth + Crack) * 0.8));
    col = hueshift(col, (Lsd + Dmt) * Time * 0.6 + Shrooms * sin(Time * 0.5));

    float grey = dot(col, vec3(0.299, 0.587, 0.114));
    col = mix(vec3(grey), col, 1.0 + stim * 0.6 + Mdma * 0.4);
    col = mix(col, vec3(grey) * vec3(0.92, 0.9, 0.86), clamp(down * 0.7, 0.0, 1.0));
    col = mix(col, col * vec3(0.92, 1.06, 0.9) + vec3(0.03), clamp(Weed + Cookie * 0.5, 0.0, 1.0));

    float edge = length(texCoord - 0.5);
    col *= 1.0 - clamp((smoke + down * 0.6) * edge * edge * 2.4, 0.0, 0.9);

    vec3 base = texture(DiffuseSampler, texCoord).rgb;
    fragColor = vec4(mix(base, clamp(col, 0.0, 1.0), clamp(Intensity, 0.0, 1.0)), 1.0);
}
