#version 330 core
#ifdef GL_ES
precision mediump float;
#endif
in vec4 v_color;
in vec2 v_texCoords;
uniform sampler2D u_texture;
uniform float u_width;
uniform float u_height;
uniform float u_gridSize;
out vec4 fragColor;

void main() {
    vec2 cell = floor(v_texCoords * vec2(u_width, u_height) / u_gridSize);
    float shade = mod(cell.x + cell.y, 2.0) < 1.0 ? 1.0 : 0.8;
    fragColor = v_color * texture(u_texture, v_texCoords) * vec4(vec3(shade), 1.0);
}
