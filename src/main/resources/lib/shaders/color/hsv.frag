#version 330 core
#ifdef GL_ES
precision mediump float;
#endif
in vec4 v_color;
in vec2 v_texCoords;
uniform sampler2D u_texture;
uniform float u_r;
uniform float u_g;
uniform float u_b;
uniform int u_mode;
out vec4 fragColor;

vec3 rgb2hsv(vec3 c) {
    float hi = max(c.r, max(c.g, c.b));
    float lo = min(c.r, min(c.g, c.b));
    float d = hi - lo;
    float h = d == 0.0 ? 0.0 : hi == c.r ? mod((c.g - c.b) / d, 6.0) : hi == c.g ? (c.b - c.r) / d + 2.0 : (c.r - c.g) / d + 4.0;
    return vec3(h / 6.0, hi == 0.0 ? 0.0 : d / hi, hi);
}

vec3 hsv2rgb(vec3 c) {
    vec3 p = abs(fract(c.xxx + vec3(1.0, 2.0 / 3.0, 1.0 / 3.0)) * 6.0 - 3.0);
    return c.z * mix(vec3(1.0), clamp(p - 1.0, 0.0, 1.0), c.y);
}

void main() {
    vec3 hsv = rgb2hsv(vec3(u_r, u_g, u_b));
    float t = v_texCoords.x;
    if (u_mode == 4) hsv.x = t;
    else if (u_mode == 5) hsv.y = t;
    else hsv.z = t;
    fragColor = v_color * texture(u_texture, v_texCoords) * vec4(hsv2rgb(hsv), 1.0);
}
