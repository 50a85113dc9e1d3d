/*
 * Draws the coloured boxes behind code items, using a shader program and a one-dimensional colour
 * texture built from the statement panel's colour mapping. Callers size the list slots with
 * setDisplayListSize, call init once, compile items into a slot with createList and call draw each
 * frame. drawSelectedRectangle paints one box directly. Colour changes and fades only mark the
 * texture dirty; draw rebuilds it first and keeps it dirty while fades run, so each frame advances
 * them.
 */
package opengl;

import gui.StatementPanel;

import java.awt.Color;
import java.nio.FloatBuffer;
import java.util.Iterator;
import java.util.LinkedList;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

import logic.code.CodeItem;

import opengl.common.FadeEffect;
import opengl.common.Shader;

public class RectangleRenderer {
	// some static values for indexing
	private static final int T_COLORS = 0;

	private static Shader rectangleShader;

	/**
	 * Name of the colour texture; 0 until the first rebuild generates it.
	 */
	private static int[] tcolor = new int[1];

	/**
	 * True when draw must rebuild the colour texture; starts true so the first draw builds it.
	 */
	private static boolean transferChanged = true;

	private static LinkedList<FadeEffect> fadingRects = new LinkedList<FadeEffect>();
	/**
	 * Item indices whose fade-out finished; each rebuild forces them to alpha 0 until a fade-in
	 * for them starts.
	 */
	private static LinkedList<Integer> lucentRects = new LinkedList<Integer>();

	private static int[] rectList;

	private static float gradient1 = 1.0f;
	private static float gradient2 = 0.3f;

	private static float highlightAlpha = 1.0f;

	private static float globalAlpha = 1.0f;

	private static GLU glu = new GLU();

	public static void setDisplayListSize(int size) {
		rectList = new int[size];
	}

	public static void init(GL gl) {
		rectangleShader = new Shader(gl, "shader/rectangle-shader.vsh",
				"shader/rectangle-shader.fsh");

		int program = rectangleShader.getProgram();

		gl.glLinkProgramARB(program);
		gl.glUseProgram(program);

		// Points the sampler at texture unit 0, the unit on which generateTColors binds the colour
		// texture.
		gl.glUniform1iARB(gl.glGetUniformLocationARB(program, "transfer_tex"),
				T_COLORS);

		gl.glUniform1fARB(gl.glGetUniformLocationARB(program,
				"highlight_alpha"), highlightAlpha);

		gl.glUniform1fARB(gl.glGetUniformLocationARB(program, "global_alpha"),
				globalAlpha);

		gl.glValidateProgramARB(program);

		rectangleShader.checkLogInfo(gl, program);

		gl.glUseProgramObjectARB(0);
	}

	public static void draw(GL gl, int which) {
		generateTColors(gl);

		int program = rectangleShader.getProgram();

		gl.glUseProgram(program);

		gl.glUniform1fARB(gl.glGetUniformLocationARB(program,
				"highlight_alpha"), highlightAlpha);
		
		gl.glUniform1fARB(gl.glGetUniformLocationARB(program, "global_alpha"),
				globalAlpha);

		// which must name a slot already compiled by createList.
		gl.glCallList(rectList[which]);

		gl.glUseProgram(0);

		int glError = 0;
		if ((glError = gl.glGetError()) != GL.GL_NO_ERROR) {
			System.out.println("Error while drawing Rectangles: "
					+ glu.gluErrorString(glError));
		}
	}

	public static void drawSelectedRectangle(GL gl, CodeItem item) {
		int program = rectangleShader.getProgram();

		gl.glUseProgram(program);

		// Inverts the highlight strength for the selected box: the default 1.0 gives the shader
		// 0.4.
		gl.glUniform1fARB(gl.glGetUniformLocationARB(program,
				"highlight_alpha"), 1.4f - highlightAlpha);
		
		gl.glUniform1fARB(gl.glGetUniformLocationARB(program, "global_alpha"),
				1.0f);

		drawRectangle(gl, item, true);

		gl.glUseProgram(0);

		int glError = 0;
		if ((glError = gl.glGetError()) != GL.GL_NO_ERROR) {
			System.out.println("Error while drawing Rectangles: "
					+ glu.gluErrorString(glError));
		}
	}

	public static void createList(GL gl, CodeItem item, int which) {
		System.out.println("creating rectangle list...");

		Iterator<CodeItem> itemIter = item.toList().iterator();

		rectList[which] = gl.glGenLists(1);

		// GL_COMPILE records the colours and coordinates computed now, so later item changes show
		// only after the list is compiled again.
		gl.glNewList(rectList[which], GL.GL_COMPILE);

		while (itemIter.hasNext()) {
			drawRectangle(gl, itemIter.next(), false);
		}

		gl.glEndList();

		int glError = 0;
		if ((glError = gl.glGetError()) != GL.GL_NO_ERROR) {
			System.out.println("Error while creating Rectangles: "
					+ glu.gluErrorString(glError));
		}

	}

	private static void drawRectangle(GL gl, CodeItem item, boolean selected) {
		Color col = item.getColor();

		// lineStart 4 and maxLine 20 give x from 1.75 to 10.25; firstLine 0 gives y1 = -1.45 *
		// -1.3 = 1.885 and lastLine 0 gives y2 = 0.585, so later lines go downward.
		float x1 = item.lineStart() * FontRenderer.CH_SPACING - 0.25f;
		float x2 = item.maxLine() * FontRenderer.CH_SPACING + 0.25f;
		float y1 = (item.firstLine() - 0.8f - 0.65f)
				* FontRenderer.LINE_SPACING;
		float y2 = (item.lastLine() + 0.2f - 0.65f)
				* FontRenderer.LINE_SPACING;

		
		// The shadow's blue carries the item colour's blue scaled to 0..1; a selected box uses 0.6
		// with an opaque shadow instead of alpha 0.4.
		float shadowID = col.getBlue()/255f;
		float shadowAlpha = 0.4f;
		
		if(selected) {
			shadowID = 0.6f;
			shadowAlpha = 1.0f;
		}
		
		gl.glEnable(GL.GL_BLEND);
		gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);

		// draw shadow
		gl.glPushMatrix();
		// Offsets the shadow right and down by 0.2 and draws it first, so the box at the same
		// depth paints over it.
		gl.glTranslatef(0.2f, -0.2f, 0f);
		
		gl.glBegin(GL.GL_QUADS);
		gl.glColor4f(0f, 0f, shadowID, shadowAlpha);
		gl.glVertex3f(x1, y1, -0.1f);

		gl.glColor4f(0f, 0f, shadowID, shadowAlpha);
		gl.glVertex3f(x2, y1, -0.1f);

		gl.glColor4f(0f, 0f, shadowID, shadowAlpha);
		gl.glVertex3f(x2, y2, -0.1f);

		gl.glColor4f(0f, 0f, shadowID, shadowAlpha);
		gl.glVertex3f(x1, y2, -0.1f);
		gl.glEnd();
		
		gl.glPopMatrix();
		

		gl.glBegin(GL.GL_QUADS);
		// Red carries the item colour's red, green ramps from gradient1 at the y1 edge to
		// gradient2 at y2, and blue and alpha stay 1.
		gl.glColor4f(col.getRed() / 255f, gradient1, 1.0f, 1.0f);
		gl.glVertex3f(x1, y1, -0.1f);

		gl.glColor4f(col.getRed() / 255f, gradient1, 1.0f, 1.0f);
		gl.glVertex3f(x2, y1, -0.1f);

		gl.glColor4f(col.getRed() / 255f, gradient2, 1.0f, 1.0f);
		gl.glVertex3f(x2, y2, -0.1f);

		gl.glColor4f(col.getRed() / 255f, gradient2, 1.0f, 1.0f);
		gl.glVertex3f(x1, y2, -0.1f);
		gl.glEnd();

		gl.glDisable(GL.GL_BLEND);
	}

	private static void generateTColors(GL gl) {
		if (!transferChanged) {
			return;
		}

		Color[] rawMapping = StatementPanel.getColorMapping();

		// Writes fade alphas into the array it is given and returns that same array.
		rawMapping = fadeAnimation(rawMapping);

		FloatBuffer tColors = convertMapping(rawMapping);

		gl.glEnable(GL.GL_TEXTURE_1D);

		gl.glActiveTexture(GL.GL_TEXTURE0);

		// One texture name is made once and filled anew on each rebuild.
		if (tcolor[0] == 0)
			gl.glGenTextures(1, tcolor, 0);

		gl.glBindTexture(GL.GL_TEXTURE_1D, tcolor[0]);

		gl.glTexEnvf(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_REPLACE);

		gl.glTexParameteri(GL.GL_TEXTURE_1D, GL.GL_TEXTURE_MAG_FILTER,
				GL.GL_NEAREST);

		gl.glTexParameteri(GL.GL_TEXTURE_1D, GL.GL_TEXTURE_MIN_FILTER,
				GL.GL_NEAREST);

		// One texel per colour, four floats each; nearest filtering stops an item's lookup from
		// mixing with its neighbours.
		gl.glTexImage1D(GL.GL_TEXTURE_1D, 0, GL.GL_RGBA,
				tColors.capacity() / 4, 0, GL.GL_RGBA, GL.GL_FLOAT, tColors);

		gl.glDisable(GL.GL_TEXTURE_1D);

		// The flag stays set while any fade is pending, so every draw rebuilds and advances the
		// animation.
		if (fadingRects.isEmpty()) {
			transferChanged = false;
		}
	}

	private static Color[] fadeAnimation(Color[] colors) {
		if (fadingRects.isEmpty()) {
			return colors;
		}

		LinkedList<FadeEffect> removeList = new LinkedList<FadeEffect>();
		Iterator<FadeEffect> iter = fadingRects.iterator();

		while (iter.hasNext()) {
			FadeEffect effect = iter.next();

			Color col1 = colors[effect.getItemID()];

			int alpha = effect.getAlpha();

			Color col2 = new Color(col1.getRed(), col1.getGreen(), col1
					.getBlue(), alpha);

			colors[effect.getItemID()] = col2;

			// Alpha 0 ends a fade-out and keeps the item transparent in later rebuilds; 255 ends a
			// fade-in.
			if (alpha == 0) {
				removeList.add(effect);
				lucentRects.add(effect.getItemID());
			} else if (alpha == 255) {
				removeList.add(effect);
			}

			if (effect.isFadeIn()) {
				// Integer.valueOf makes remove drop the element equal to the id rather than the
				// element at that position.
				lucentRects.remove(Integer.valueOf(effect.getItemID()));
			}
		}

		Iterator<Integer> iterLucent = lucentRects.iterator();

		int itemID = 0;

		// Forces each finished fade-out to alpha 0, even when its effect was removed on an earlier
		// rebuild.
		while (iterLucent.hasNext()) {
			itemID = iterLucent.next();
			Color col1 = colors[itemID];
			Color col2 = new Color(col1.getRed(), col1.getGreen(), col1
					.getBlue(), 0);
			colors[itemID] = col2;
		}

		// Finished effects are removed after iteration so the list does not change while its
		// iterator walks it.
		fadingRects.removeAll(removeList);

		return colors;
	}

	private static FloatBuffer convertMapping(Color[] map) {
		float[] transfer = new float[map.length * 4];

		for (int i = 0; i < map.length; i++) {
			// Color(255, 128, 0, 255) becomes 1.0, 0.502, 0.0, 1.0.
			transfer[i * 4] = map[i].getRed() / 255f;
			transfer[i * 4 + 1] = map[i].getGreen() / 255f;
			transfer[i * 4 + 2] = map[i].getBlue() / 255f;
			transfer[i * 4 + 3] = map[i].getAlpha() / 255f;
		}

		return FloatBuffer.wrap(transfer);
	}

	public static void animateStatement(int which, boolean show) {
		// Queues a fade for item index which and marks the texture for rebuild on the next draw.
		fadingRects.add(new FadeEffect(which, show));

		transferChanged = true;
	}

	public static void colorsChanged(boolean changed) {
		// True forces a rebuild on the next draw; false skips pending changes until something sets
		// it again.
		transferChanged = changed;
	}

	public static void setGlobalAlpha(float alpha) {
		// Takes a percentage: 50 becomes 0.5, sent to the shader on the next draw.
		globalAlpha = alpha / 100.0f;
	}

	public static void setHighlightAlpha(float alpha) {
		highlightAlpha = alpha;
	}
}
