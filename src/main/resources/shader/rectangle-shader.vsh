// Hands the vertex colour on: red (rectangle) or blue (shadow) is the statement slot, green the
// gradient of a rectangle.
varying vec4 color;

void main()
{
	color = gl_Color;
	gl_Position = ftransform();
}
