/*
 * Stand-in for JOGL 1's com.sun.opengl.util.BufferUtil: direct buffers in native order from
 * JOGL 2's Buffers.
 */
package com.sun.opengl.util;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import com.jogamp.common.nio.Buffers;

public class BufferUtil {
	public static ByteBuffer newByteBuffer(int size) {
		return Buffers.newDirectByteBuffer(size);
	}

	public static IntBuffer newIntBuffer(int size) {
		return Buffers.newDirectIntBuffer(size);
	}
}
