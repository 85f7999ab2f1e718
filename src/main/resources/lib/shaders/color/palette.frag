#version 330 core
#ifdef GL_ES
precision mediump float;
#endif
in vec4 v_color;
in vec2 v_texCoords;
uniform sampler2D u_texture;
uniform float u_h;
out vec4 fragColor;

vec3 hsv2rgb(vec3 c) {
    vec3 p = abs(fract(c.xxx + vec3(1.0, 2.0 / 3.0, 1.0 / 3.0)) * 6.0 - 3.0);
    return c.z * mix(vec3(1.0), clamp(p - 1.0, 0.0, 1.0), c.y);
}

void main() {
    fragColor = v_color * texture(u_texture, v_texCoords) * vec4(hsv2rgb(vec3(u_h, 1.0 - v_texCoords.y, v_texCoords.x)), 1.0);
}
