#ifdef GL_ES
precision mediump float;
#endif

varying vec4 v_color;
varying vec2 v_texCoords;

// Unit 0: the content drawn into fboMasked. Unit 1: the mask drawn into fboMask. Both are
// screen-sized, so the same coordinates address both.
uniform sampler2D u_texture;
uniform sampler2D u_textureMask;

// Content shows only where the mask was drawn, weighted by the mask's alpha.
void main()
{
    vec4 color = v_color * texture2D(u_texture, v_texCoords);
    gl_FragColor = vec4(color.rgb, color.a * texture2D(u_textureMask, v_texCoords).a);
}
