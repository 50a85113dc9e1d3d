/*
 * Stand-in for the JOGL 1 interface javax.media.opengl.GL, whose native libraries cannot be had.
 * It holds only the members that Code Vis calls and hands each call on to JOGL 2's GL2
 * (com.jogamp.opengl), which renders for real. JOGL 2 uses long handles in the ARB shader-object
 * calls where JOGL 1 used int, and the EXT framebuffer calls map to the core ones.
 */
package javax.media.opengl;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import com.jogamp.opengl.GL2;

public class GL {
	public static final int GL_BACK = GL2.GL_BACK;
	public static final int GL_BGR = GL2.GL_BGR;
	public static final int GL_BLEND = GL2.GL_BLEND;
	public static final int GL_BYTE = GL2.GL_BYTE;
	public static final int GL_COLOR_ATTACHMENT0_EXT = GL2.GL_COLOR_ATTACHMENT0;
	public static final int GL_COLOR_BUFFER_BIT = GL2.GL_COLOR_BUFFER_BIT;
	public static final int GL_COMPILE = GL2.GL_COMPILE;
	public static final int GL_CULL_FACE = GL2.GL_CULL_FACE;
	public static final int GL_DEPTH_BUFFER_BIT = GL2.GL_DEPTH_BUFFER_BIT;
	public static final int GL_DEPTH_TEST = GL2.GL_DEPTH_TEST;
	public static final int GL_FLOAT = GL2.GL_FLOAT;
	public static final int GL_FRAGMENT_SHADER = GL2.GL_FRAGMENT_SHADER;
	public static final int GL_FRAMEBUFFER_COMPLETE_EXT = GL2.GL_FRAMEBUFFER_COMPLETE;
	public static final int GL_FRAMEBUFFER_EXT = GL2.GL_FRAMEBUFFER;
	public static final int GL_LINEAR = GL2.GL_LINEAR;
	public static final int GL_LINEAR_MIPMAP_LINEAR = GL2.GL_LINEAR_MIPMAP_LINEAR;
	public static final int GL_LUMINANCE = GL2.GL_LUMINANCE;
	public static final int GL_MAX_TEXTURE_SIZE = GL2.GL_MAX_TEXTURE_SIZE;
	public static final int GL_MODELVIEW = GL2.GL_MODELVIEW;
	public static final int GL_MODULATE = GL2.GL_MODULATE;
	public static final int GL_NEAREST = GL2.GL_NEAREST;
	public static final int GL_NICEST = GL2.GL_NICEST;
	public static final int GL_NO_ERROR = GL2.GL_NO_ERROR;
	public static final int GL_OBJECT_INFO_LOG_LENGTH_ARB = GL2.GL_OBJECT_INFO_LOG_LENGTH_ARB;
	public static final int GL_ONE_MINUS_SRC_ALPHA = GL2.GL_ONE_MINUS_SRC_ALPHA;
	public static final int GL_PACK_ALIGNMENT = GL2.GL_PACK_ALIGNMENT;
	public static final int GL_PERSPECTIVE_CORRECTION_HINT = GL2.GL_PERSPECTIVE_CORRECTION_HINT;
	public static final int GL_PROJECTION = GL2.GL_PROJECTION;
	public static final int GL_QUADS = GL2.GL_QUADS;
	public static final int GL_QUAD_STRIP = GL2.GL_QUAD_STRIP;
	public static final int GL_REPLACE = GL2.GL_REPLACE;
	public static final int GL_RGB = GL2.GL_RGB;
	public static final int GL_RGB8 = GL2.GL_RGB8;
	public static final int GL_RGBA = GL2.GL_RGBA;
	public static final int GL_SMOOTH = GL2.GL_SMOOTH;
	public static final int GL_SRC_ALPHA = GL2.GL_SRC_ALPHA;
	public static final int GL_TEXTURE0 = GL2.GL_TEXTURE0;
	public static final int GL_TEXTURE1 = GL2.GL_TEXTURE1;
	public static final int GL_TEXTURE_1D = GL2.GL_TEXTURE_1D;
	public static final int GL_TEXTURE_2D = GL2.GL_TEXTURE_2D;
	public static final int GL_TEXTURE_ENV = GL2.GL_TEXTURE_ENV;
	public static final int GL_TEXTURE_ENV_MODE = GL2.GL_TEXTURE_ENV_MODE;
	public static final int GL_TEXTURE_MAG_FILTER = GL2.GL_TEXTURE_MAG_FILTER;
	public static final int GL_TEXTURE_MIN_FILTER = GL2.GL_TEXTURE_MIN_FILTER;
	public static final int GL_UNSIGNED_BYTE = GL2.GL_UNSIGNED_BYTE;
	public static final int GL_VERTEX_SHADER = GL2.GL_VERTEX_SHADER;

	private final GL2 gl;

	/**
	 * In JOGL 1, GL is an interface that the drawable supplies; here it is a class wrapping the
	 * GL2 it is given, and this stub's GLCanvas and GLU.getCurrentGL build a new one on every
	 * call, so GL objects from separate calls are never the same instance.
	 */
	public GL(GL2 gl) {
		this.gl = gl;
	}

	public void glActiveTexture(int texture) { gl.glActiveTexture(texture); }
	public void glAttachObjectARB(int program, int shader) { gl.glAttachObjectARB(program, shader); }
	public void glBegin(int mode) { gl.glBegin(mode); }
	public void glBindFramebufferEXT(int target, int framebuffer) { gl.glBindFramebuffer(target, framebuffer); }
	public void glBindTexture(int target, int texture) { gl.glBindTexture(target, texture); }
	public void glBlendFunc(int sfactor, int dfactor) { gl.glBlendFunc(sfactor, dfactor); }
	public void glCallList(int list) { gl.glCallList(list); }
	public void glCallLists(int n, int type, Buffer lists) { gl.glCallLists(n, type, lists); }
	public int glCheckFramebufferStatusEXT(int target) { return gl.glCheckFramebufferStatus(target); }
	public void glClear(int mask) { gl.glClear(mask); }
	public void glClearColor(float r, float g, float b, float a) { gl.glClearColor(r, g, b, a); }
	public void glColor4f(float r, float g, float b, float a) { gl.glColor4f(r, g, b, a); }
	public void glCompileShaderARB(int shader) { gl.glCompileShaderARB(shader); }
	/**
	 * Narrows JOGL 2's long handle to the int that JOGL 1's signature returns, keeping its low 32
	 * bits; glAttachObjectARB and the other ARB calls widen it back to long.
	 */
	public int glCreateProgramObjectARB() { return (int) gl.glCreateProgramObjectARB(); }
	public int glCreateShaderObjectARB(int type) { return (int) gl.glCreateShaderObjectARB(type); }
	public void glDeleteLists(int list, int range) { gl.glDeleteLists(list, range); }
	public void glDisable(int cap) { gl.glDisable(cap); }
	public void glEnable(int cap) { gl.glEnable(cap); }
	public void glEnd() { gl.glEnd(); }
	public void glEndList() { gl.glEndList(); }
	public void glFlush() { gl.glFlush(); }
	public void glFramebufferTexture2DEXT(int target, int attachment, int textarget, int texture, int level) {
		gl.glFramebufferTexture2D(target, attachment, textarget, texture, level);
	}
	public void glGenFramebuffersEXT(int n, int[] framebuffers, int offset) { gl.glGenFramebuffers(n, framebuffers, offset); }
	public int glGenLists(int range) { return gl.glGenLists(range); }
	public void glGenTextures(int n, int[] textures, int offset) { gl.glGenTextures(n, textures, offset); }
	public int glGetError() { return gl.glGetError(); }
	public void glGetIntegerv(int pname, int[] params, int offset) { gl.glGetIntegerv(pname, params, offset); }
	public void glGetInfoLogARB(int object, int maxLength, IntBuffer length, ByteBuffer infoLog) {
		gl.glGetInfoLogARB(object, maxLength, length, infoLog);
	}
	public void glGetObjectParameterivARB(int object, int pname, IntBuffer params) {
		gl.glGetObjectParameterivARB(object, pname, params);
	}
	public int glGetUniformLocationARB(int program, String name) { return gl.glGetUniformLocationARB(program, name); }
	public void glHint(int target, int mode) { gl.glHint(target, mode); }
	public void glLinkProgram(int program) { gl.glLinkProgram(program); }
	public void glLinkProgramARB(int program) { gl.glLinkProgramARB(program); }
	public void glListBase(int base) { gl.glListBase(base); }
	public void glLoadIdentity() { gl.glLoadIdentity(); }
	public void glMatrixMode(int mode) { gl.glMatrixMode(mode); }
	public void glMultiTexCoord2f(int target, float s, float t) { gl.glMultiTexCoord2f(target, s, t); }
	public void glNewList(int list, int mode) { gl.glNewList(list, mode); }
	public void glOrtho(double left, double right, double bottom, double top, double near, double far) {
		gl.glOrtho(left, right, bottom, top, near, far);
	}
	public void glPixelStorei(int pname, int param) { gl.glPixelStorei(pname, param); }
	public void glPopMatrix() { gl.glPopMatrix(); }
	public void glPushMatrix() { gl.glPushMatrix(); }
	public void glReadBuffer(int mode) { gl.glReadBuffer(mode); }
	public void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {
		gl.glReadPixels(x, y, width, height, format, type, pixels);
	}
	public void glRotatef(float angle, float x, float y, float z) { gl.glRotatef(angle, x, y, z); }
	public void glScalef(float x, float y, float z) { gl.glScalef(x, y, z); }
	public void glShadeModel(int mode) { gl.glShadeModel(mode); }
	public void glShaderSourceARB(int shader, int count, String[] string, int[] length, int offset) {
		gl.glShaderSourceARB(shader, count, string, length, offset);
	}
	public void glTexCoord2f(float s, float t) { gl.glTexCoord2f(s, t); }
	public void glTexEnvf(int target, int pname, float param) { gl.glTexEnvf(target, pname, param); }
	public void glTexImage1D(int target, int level, int internalFormat, int width, int border, int format,
			int type, Buffer pixels) {
		gl.glTexImage1D(target, level, internalFormat, width, border, format, type, pixels);
	}
	public void glTexImage2D(int target, int level, int internalFormat, int width, int height, int border,
			int format, int type, Buffer pixels) {
		gl.glTexImage2D(target, level, internalFormat, width, height, border, format, type, pixels);
	}
	public void glTexParameteri(int target, int pname, int param) { gl.glTexParameteri(target, pname, param); }
	public void glTranslatef(float x, float y, float z) { gl.glTranslatef(x, y, z); }
	public void glUniform1fARB(int location, float v0) { gl.glUniform1fARB(location, v0); }
	public void glUniform1iARB(int location, int v0) { gl.glUniform1iARB(location, v0); }
	public void glUseProgram(int program) { gl.glUseProgram(program); }
	public void glUseProgramObjectARB(int program) { gl.glUseProgramObjectARB(program); }
	public void glValidateProgramARB(int program) { gl.glValidateProgramARB(program); }
	public void glVertex3f(float x, float y, float z) { gl.glVertex3f(x, y, z); }
	public void glViewport(int x, int y, int width, int height) { gl.glViewport(x, y, width, height); }
}
