// Hands on the vertex colour and the glyph's coordinates on texture unit 0.
varying vec4 color;

void main()
{
	color = gl_Color;
	gl_TexCoord[0] = gl_MultiTexCoord0;
	gl_Position = ftransform();
}
