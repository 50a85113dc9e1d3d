/*
 * Compiles the lines of a CodeItem into OpenGL display lists and replays them through a text
 * shader, tinted by a shared colour and faded by a FadeEffect alpha and a global alpha. All state
 * is static. The calls must come in order: init once with a GL context, then setDisplayListSize
 * followed by genLists to reserve a block, then createList for each index, and drawText on each
 * frame.
 */
package opengl;

import java.awt.Color;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

import logic.code.CodeItem;

import opengl.common.FadeEffect;
import opengl.common.Shader;

public class TextRenderer
{
	private static final int RED   = 0;
	private static final int GREEN = 1;
	private static final int BLUE  = 2;
	private static final int ALPHA = 3;
	/**
	 * Passed as the first argument to every FadeEffect this class creates.
	 */
	private static final int TEXT = 20;
	/**
	 * RGBA in the range 0..1, indexed by the constants above, starting as opaque white; drawText
	 * uses only the RGB part and takes alpha from the fades instead.
	 */
	private static float[] textColor = new float[4];
	private static FadeEffect textEffect = new FadeEffect(TEXT, true);
	private static Shader textShader;
	/**
	 * First name of the reserved block, so list i is baseList + i.
	 */
	private static int baseList;
	private static int numLists;
	/**
	 * Size of the block that genLists deletes; setDisplayListSize moves the previous request here.
	 */
	private static int numOldLists;
	private static GLU glu = new GLU();
	private static float globalAlpha = 1;
	static
	{
		textColor[RED]   = 1;
		textColor[GREEN] = 1;
		textColor[BLUE]  = 1;
		textColor[ALPHA] = 1;

		numLists = 0;
	}

	/**
	 * For example, size 10 and then size 15 make the next genLists delete 10 old lists and reserve
	 * 15 new ones.
	 */
	public static void setDisplayListSize(int size)
	{
		numOldLists = numLists;
		numLists = size;
	}

	public static void init(GL gl)
	{
		textShader = new Shader(gl,
								"shader/text-shader.vsh",
								"shader/text-shader.fsh");

		int program = textShader.getProgram();

		/********** shader stuff *****************************/

		gl.glLinkProgramARB(program);
		// The program must be in use so that the sampler uniform below is set on it.
		gl.glUseProgram(program);

		// init img_tex sampler with texture 0
		gl.glUniform1iARB(gl.glGetUniformLocationARB(program, "img_tex"), 0);

		gl.glValidateProgramARB(program);

		/*****************************************************/

		textShader.checkLogInfo(gl, program);
		// Unbinds the program so that later drawing uses the fixed pipeline until drawText binds
		// it again.
		gl.glUseProgramObjectARB(0);
	}

	public static void drawText(GL gl, int listIndex)
	{
		// When either fade is zero, nothing is drawn and no GL state changes.
		if(textEffect.getAlpha() == 0
		|| globalAlpha               == 0)
			return;

		gl.glEnable(GL.GL_BLEND);
		gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);

		// enable shader
		gl.glUseProgram(textShader.getProgram());

		// For example, a fade alpha of 128 and a global alpha of 0.5 give 128/255*0.5 ≈ 0.25.
		gl.glColor4f(textColor[RED],
					 textColor[GREEN],
					 textColor[BLUE],
					 (textEffect.getAlpha() / 255f) * globalAlpha);

		gl.glCallList(baseList + listIndex);

		// disable shader
		gl.glUseProgram(0);
		gl.glDisable(GL.GL_BLEND);

		// This can also report an error left by earlier GL calls.
		int glError = gl.glGetError();
		if(glError != GL.GL_NO_ERROR)
			System.out.println("Error while drawing Text: " + glu.gluErrorString(glError));
	}

	public static Shader getTextShader()
	{
		return textShader;
	}

	public static void genLists(GL gl)
	{
		// clear old lists
		gl.glDeleteLists(baseList, numOldLists);
		// On the first call numOldLists is 0, so no earlier block is deleted.
		baseList = gl.glGenLists(numLists);
	}

	public static void createList(GL gl, CodeItem codeItem, int listIndex)
	{
		String line = "";
		float ly = 0;
		gl.glNewList(baseList + listIndex, GL.GL_COMPILE);
		codeItem.reset();

		while(codeItem.hasNext())
		{
			line = codeItem.nextLine();

			if(line != null)
			{
				// replace tabs with spaces
				line = line.replace("\t", "     ");
				drawLine(gl, line, 0, ly);
			} else
				System.out.println("line is null!");

			// A null line still moves y down, which leaves a blank row.
			ly -= 1.3f;
		}

		gl.glEndList();
	}

	private static void drawLine(GL gl, String line, float x, float y)
	{
		if(line == null)
		{
			return;
		}

		// Texturing is switched on only around the glyph drawing, and this is recorded into the
		// open list.
		gl.glEnable(GL.GL_TEXTURE_2D);

		FontRenderer.glPrint(gl, x, y, line, 0);

		gl.glDisable(GL.GL_TEXTURE_2D);
	}

	public static void setTextColor(Color color)
	{
		// Converts 0..255 to 0..1, so 128 becomes about 0.502.
		textColor[RED]   = (float)color.getRed()   / 255;
		textColor[GREEN] = (float)color.getGreen() / 255;
		textColor[BLUE]  = (float)color.getBlue()  / 255;
		textColor[ALPHA] = (float)color.getAlpha() / 255;
	}

	public static void animateText(boolean fadeIn)
	{
		// Replacing the effect restarts the fade from its beginning.
		textEffect = new FadeEffect(TEXT, fadeIn);
	}

	public static void setGlobalAlpha(int alpha)
	{
		// Takes a percentage, so 50 gives 0.5.
		globalAlpha = (float)alpha / 100;
	}
}
