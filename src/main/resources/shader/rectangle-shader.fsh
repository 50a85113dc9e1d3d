// A rectangle takes its slot's colour from transfer_tex, shaded by the gradient in green; a
// shadow (no green) is dark. Both take the alpha of their slot, scaled by the two uniforms.
uniform sampler1D transfer_tex;
uniform float highlight_alpha;
uniform float global_alpha;
varying vec4 color;

void main()
{
	bool shadow = color.g < 0.01;
	float slot = shadow ? color.b : color.r;
	vec4 tcol = texture1D(transfer_tex, (slot * 255.0 + 0.5) / 256.0);
	vec3 rgb = shadow ? vec3(0.0) : tcol.rgb * color.g;
	gl_FragColor = vec4(rgb, clamp(color.a * tcol.a * highlight_alpha * global_alpha, 0.0, 1.0));
}
