/*
 * Stand-in for JOGL 1's com.sun.opengl.util.Animator: JOGL 2's Animator.
 */
package com.sun.opengl.util;

import com.jogamp.opengl.GLAutoDrawable;

public class Animator extends com.jogamp.opengl.util.Animator {
	public Animator(GLAutoDrawable drawable) {
		super(drawable);
	}
}
