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

void main() {
    vec4 c = vec4(u_r, u_g, u_b, 1.0);
    float t = v_texCoords.x;
    if (u_mode == 0) c.a = t;
    else if (u_mode == 1) c.r = t;
    else if (u_mode == 2) c.g = t;
    else c.b = t;
    fragColor = v_color * texture(u_texture, v_texCoords) * c;
}
