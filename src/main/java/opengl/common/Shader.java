/*
 * Builds a GLSL program from a vertex and a fragment shader whose sources come from
 * ImageFileReader.getResourceAsReader, which tries the class path first and then the file system.
 * The constructor reads, compiles and attaches both shaders at once, so a GL context must be
 * current. linkProgram must still be called before the handle from getProgram can be used.
 * Compiler and linker messages are printed to standard output, not thrown.
 */
package opengl.common;

import com.sun.opengl.util.BufferUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;
import javax.swing.JOptionPane;

/**
 * Loads, compiles and attaches a vertex and a fragment shader to a program.
 */
public class Shader {
	private int vertShader;
	private int fragShader;
	private int program;
	private String vertFile;
	private String fragFile;
	/**
	 * Shared by all instances, only to turn GL error codes into text.
	 */
	private static GLU glu = new GLU();	


	public Shader(GL gl, String vertFile, String fragFile) {
		this.vertFile = vertFile;
		this.fragFile = fragFile;
		initShader(gl);
	}

	/**
	 * The vertex shader is compiled first, then the fragment shader; both must be attached before
	 * linkProgram is called.
	 */
	public void initShader(GL gl) {
		vertShader = gl.glCreateShaderObjectARB(GL.GL_VERTEX_SHADER);
		fragShader = gl.glCreateShaderObjectARB(GL.GL_FRAGMENT_SHADER);
		program = gl.glCreateProgramObjectARB();

		String shaderSource = getShaderSource(vertFile);

		gl.glShaderSourceARB(vertShader, 1, new String[] { shaderSource },null, 0);
		compileShader(gl, vertShader, program);


		int glError = 0;		
		// glGetError returns and clears one pending GL error flag; GLSL compile failures appear in
		// the info log printed by checkLogInfo instead.
		glError = gl.glGetError();

		if (glError != GL.GL_NO_ERROR)
			System.out.println("Error while compiling vertex shader: "+ glu.gluErrorString(glError));
		else	 		
			System.out.println("Shader compiled...");
		
		shaderSource = getShaderSource(fragFile);

		gl.glShaderSourceARB(fragShader, 1, new String[] { shaderSource },null, 0);

		// begin compile sequence
		compileShader(gl, fragShader, program);

		glError = gl.glGetError();

		if (glError != GL.GL_NO_ERROR)
			System.out.println("Error while compiling fragment shader: "+ glu.gluErrorString(glError));
		else	 		
			System.out.println("Shader compiled...");
	}

	/**
	 * Prints the compile log before attaching, and the shader is attached whether or not it
	 * compiled.
	 */
	private void compileShader(GL gl, int shader, int programObject) {
		gl.glCompileShaderARB(shader);
		checkLogInfo(gl, shader);
		// attach to the program
		gl.glAttachObjectARB(programObject, shader);
	}

	public void checkLogInfo(GL gl, int shader) {
		IntBuffer iVal = BufferUtil.newIntBuffer(1);
		gl.glGetObjectParameterivARB(shader,
				GL.GL_OBJECT_INFO_LOG_LENGTH_ARB, iVal);

		int length = iVal.get();
		// The reported length counts the terminating null, so 1 or less means an empty log.
		if (length <= 1) {
			return;
		}
		ByteBuffer infoLog = BufferUtil.newByteBuffer(length);
		// get() moved the position to 1; flip resets it to 0 so glGetInfoLogARB can write the
		// actual length into the same buffer.
		iVal.flip();

		gl.glGetInfoLogARB(shader, length, iVal, infoLog);

		byte[] infoBytes = new byte[length];
		infoLog.get(infoBytes);
		System.out.println("GLSL Validation >> " + new String(infoBytes));

	}

	private static String getShaderSource(String filename) {
		String shaderSource = "";
		try {
			BufferedReader shaderReader = ImageFileReader.getResourceAsReader(filename);
			String line;
			StringWriter shaderWriter = new StringWriter();
			line = shaderReader.readLine();
			while (line != null) {
				shaderWriter.write(line);
				// Lines are rejoined with newlines so line numbers in GLSL messages match the
				// file.
				shaderWriter.write("\n");
				line = shaderReader.readLine();
			}
			shaderReader.close();
			shaderSource = shaderWriter.getBuffer().toString();
		} catch (IOException ioe) {
			System.out.println("I could not read from the file: " + filename);
			JOptionPane.showMessageDialog(null, "I couldn't read from the file: " + filename, "Error", JOptionPane.ERROR_MESSAGE);
		}
		// On a read failure the empty string is returned after the error dialog, and compilation
		// goes on with empty source.
		return shaderSource;
	}

	public int getProgram() {
		return program;
	}	

	public int getVertShader() {
		return vertShader;
	}
	
	public int getFragShader() {
		return fragShader;
	}
	
	public void linkProgram(GL gl) {
		gl.glLinkProgram(program);
		gl.glValidateProgramARB(program);
		// The program object goes through the same checkLogInfo, which prints its link and
		// validation log.
		checkLogInfo(gl, program);
	}
 }
