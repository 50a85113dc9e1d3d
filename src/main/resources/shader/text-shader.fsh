// The glyph in the vertex colour; its luminance in img_tex scales the alpha.
uniform sampler2D img_tex;
varying vec4 color;

void main()
{
	gl_FragColor = vec4(color.rgb, color.a * texture2D(img_tex, gl_TexCoord[0].st).r);
}
