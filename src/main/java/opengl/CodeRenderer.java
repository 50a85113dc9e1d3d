/*
 * Draws the code tree of a whole package of files side by side, or of one file, from OpenGL
 * display lists built by RectangleRenderer and TextRenderer. setPackage or setSingleFile picks the
 * source and marks the lists stale; the next draw call builds them, sets the camera from the
 * layout width, and later calls replay them. Files are placed by accumulating per-file x offsets
 * in translations, and a file whose visibility changes slides its offset in or out through a
 * FadeEffect. init must run before draw.
 */
package opengl;

import gui.common.FileInfo;
import gui.common.PackageInfo;

import java.util.Iterator;
import java.util.LinkedList;

import javax.media.opengl.GL;

import logic.code.CodeItem;

import opengl.common.FadeEffect;

public class CodeRenderer
{
	public static final float FILE_SPACING = 3f;
	public static final float FADE_ALPHA = 0.4f;

	private static FileInfo fileInfo = null;
	private static CodeItem selRect = null;
	private static PackageInfo curPackage = null;
	/**
	 * translations[0] is 0 and translations[i + 1] is the width file i takes, so these arrays have
	 * one more slot than there are lists.
	 */
	private static float[] translations;
	private static float[] animateTrans;
	private static int numLists;
	private static boolean createList = true;
	private static FadeEffect selRectEffect = null;
	/**
	 * Non-null while file i's slide runs; meanwhile its rectangles and text are skipped and only
	 * its scaled offset is applied.
	 */
	private static FadeEffect[] transEffect;
	private static int selFileIdx = 0;
	protected static float[] maxCoord = new float[2];

	
	public static void setPackage (PackageInfo pInfo) {
		fileInfo = null;
		curPackage = pInfo;
		createList = true;
		numLists = curPackage.numFiles();
		RectangleRenderer.setDisplayListSize(numLists);
		TextRenderer.setDisplayListSize(numLists);
		computeTranslations(curPackage.getFiles());
	}
	
	public static void setSingleFile(FileInfo file) {
		curPackage = null;
		fileInfo = file;
		createList = true;
		numLists = 1;
		RectangleRenderer.setDisplayListSize(numLists);
		TextRenderer.setDisplayListSize(numLists);
		
		translations = new float[numLists + 1];
		translations[0] = 0.0f;
		translations[1] = 0.0f;

		transEffect = new FadeEffect[numLists + 1];
		animateTrans = new float[numLists + 1];
	}
	
	public static void init(GL gl) {
		RectangleRenderer.init(gl);
		TextRenderer.init(gl);
	}

	/**
	 * The frame that builds the lists draws nothing; later frames replay them.
	 */
	public static void draw(GL gl, boolean drawRects) {
		if (curPackage == null && fileInfo == null) return;
		
		if (!createList) {
			if (drawRects) callRectLists(gl);
			callTextLists(gl);
		} else {
			TextRenderer.genLists(gl);
			CodeItem item = null;
			
			if (curPackage != null) {
				Iterator<FileInfo> fileIter = curPackage.getFiles().iterator();
				int i = 0;
				while (fileIter.hasNext()) {
					FileInfo cur = fileIter.next();
					item = cur.getCodeItem();
					RectangleRenderer.createList(gl, item, i);
					TextRenderer.createList(gl, item, i);
					i++;
				}
				// item is the last file's root here, so maxCoord reaches the right edge of the
				// whole row.
				updateMaxXCoord(item);
			} else {
				RectangleRenderer.createList(gl, fileInfo.getCodeItem(), 0);
				TextRenderer.createList(gl, fileInfo.getCodeItem(), 0);
				updateMaxXCoord(fileInfo.getCodeItem());
			}
			// Must follow updateMaxXCoord, since the camera position is derived from maxCoord.
			updateEyeInit();
			VisCanvas.flushCamera();
			createList = false;
		}
	}
	
	public static void setSelectEffect(boolean select) {
		selRectEffect = new FadeEffect(20, !select, 0.01f, FADE_ALPHA);
	}
	
	public static void setSelectedItem(CodeItem item, int selIdx) {
		selRect = item;	
		selFileIdx = selIdx;
	}

	private static void computeTranslations (LinkedList<FileInfo> files) {
		translations = new float[numLists + 1];
		animateTrans = new float[numLists + 1];
		transEffect = new FadeEffect[numLists + 1];
		Iterator<FileInfo> fileIter = files.iterator();
		CodeItem item = null;
		
		int i = 0;
		translations[i] = 0.0f;
		i++;
		while (fileIter.hasNext()) {
			FileInfo cur = fileIter.next();
			item = cur.getCodeItem();
			// A 40-character widest line gives 40·CH_SPACING + 3.
			translations[i] = item.maxLine()*FontRenderer.CH_SPACING + FILE_SPACING;
			i++;
		}
	}
	
	private static void callRectLists (GL gl) {
		highlightRectangles();
		gl.glPushMatrix();
		
		for (int i = 0; i < numLists; i++) {
			// A visibility change starts a slide, and the file body is not drawn until the slide
			// ends.
			if (curPackage != null && curPackage.getFiles().get(i).visibilityChanged()) {
				transEffect[i + 1] = new FadeEffect(20, curPackage.getFiles().get(i).isVisible(), 0.1f);
				System.out.println("effect created....");
			}
			
			if ((curPackage == null || curPackage.getFiles().get(i).isVisible())
					&& transEffect[i + 1] == null)
			{
				boolean selected = (curPackage == null 
						|| curPackage.getActiveFileInfoIndex() == i);
				drawFilename(gl, i, selected);
				RectangleRenderer.draw(gl, i);
			
				if (selRect != null && selFileIdx == i) {
					RectangleRenderer.drawSelectedRectangle(gl, selRect);
				}
			} 
			
			if (transEffect[i + 1] != null) {
				// The normalised alpha scales the offset, so a 12-unit offset at 0.5 shifts by 6;
				// the effect is dropped at 0 when fading out or 1 when fading in.
				animateTrans[i + 1] = transEffect[i + 1].getNormAlpha();
				if ((animateTrans[i + 1] == 0 && !transEffect[i + 1].isFadeIn()) 
						|| (animateTrans[i + 1] == 1 && transEffect[i + 1].isFadeIn()))
					transEffect[i + 1] = null;
				gl.glTranslatef(animateTrans[i + 1]*translations[i + 1], 0.0f, 0.0f);
			} else if (curPackage == null || curPackage.getFiles().get(i).isVisible()){
				gl.glTranslatef(translations[i + 1], 0.0f, 0.0f);
			} 
		}
		gl.glPopMatrix();
	}
	
	private static void drawFilename(GL gl, int idx, boolean selected) {
		FileInfo file = null;
		if (curPackage != null) {
			file = curPackage.getFiles().get(idx);
		} else {
			file = fileInfo;
		}
		CodeItem item = file.getCodeItem();
		
		
		// The title bar runs from the file's indentation to its widest line with a 0.25 margin,
		// from y 6.5 down to 2.6.
		float x1 = item.lineStart()*FontRenderer.CH_SPACING - 0.25f;
		float x2 = item.maxLine()*FontRenderer.CH_SPACING + 0.25f;
		float y1 = 6.5f;
		float y2 = y1 - 3.9f;
		float r = 0.75f;
		float g = 0.75f;
		float b = 0.75f;
		float gradient = 0.5f;
		float textLum = 0.0f;
		
		if (selected) {
			r = 0.75f;
			g = 0.75f;
			b = 1.0f;
		}
		
		gl.glDisable(GL.GL_TEXTURE_2D);
		gl.glEnable(GL.GL_BLEND);
		gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
		
		gl.glPushMatrix();
		
		// drop shadow behind the title bar
		gl.glTranslatef(0.2f, -0.2f, 0.0f);
		
		gl.glBegin(GL.GL_QUADS);
			gl.glColor4f(0.0f, 0.0f, 0.0f, FADE_ALPHA);
			gl.glVertex3f(x1, y1, -0.1f);
			gl.glColor4f(0.0f, 0.0f, 0.0f, FADE_ALPHA);
			gl.glVertex3f(x2, y1, -0.1f);
			gl.glColor4f(0.0f, 0.0f, 0.0f, FADE_ALPHA);
			gl.glVertex3f(x2, y2, -0.1f);
			gl.glColor4f(0.0f, 0.0f, 0.0f, FADE_ALPHA);
			gl.glVertex3f(x1, y2, -0.1f);
		gl.glEnd();
		
		gl.glPopMatrix();
		
		gl.glBegin(GL.GL_QUADS);
			gl.glColor4f(r, g, b, 1.0f);
			gl.glVertex3f(x1, y1, -0.1f);
			// Right-hand corners are half as bright, 0.75 becoming 0.375, for a horizontal
			// gradient.
			gl.glColor4f(r-(r*gradient), g-(g*gradient), b-(b*gradient), 1.0f);
			gl.glVertex3f(x2, y1, -0.1f);
			gl.glColor4f(r-(r*gradient), g-(g*gradient), b-(b*gradient), 1.0f);
			gl.glVertex3f(x2, y2, -0.1f);
			gl.glColor4f(r, g, b, 1.0f);
			gl.glVertex3f(x1, y2, -0.1f);
		gl.glEnd();
		
		gl.glPushMatrix();
		gl.glScalef(1.5f, 1.5f, 0f);
		gl.glTranslatef(1.75f - 0.375f, -3.575f, 0.0f);
		
		gl.glUseProgram(TextRenderer.getTextShader().getProgram());
		gl.glColor4f(textLum, textLum, textLum, 1.0f);
		FontRenderer.glPrint(gl, x1, y1, file.getName(), 1);
		gl.glUseProgram(0);
		
		gl.glPopMatrix();
		gl.glDisable(GL.GL_BLEND);
	}
	
	/**
	 * Applies the same offsets and visibility tests as callRectLists so text lines up with the
	 * rectangles, lifted 1.3 on y; slide offsets come from animateTrans as callRectLists last
	 * wrote them.
	 */
	private static void callTextLists (GL gl) {
		gl.glPushMatrix();
		gl.glTranslatef(0.0f, 1.3f, 0.0f);
		
		for (int i = 0; i < numLists; i++) {
			if ((curPackage == null 
					|| curPackage.getFiles().get(i).isVisible())
					&& transEffect[i + 1] == null)
					TextRenderer.drawText(gl, i);
			
			if (transEffect[i + 1] != null) {
				gl.glTranslatef(animateTrans[i + 1]*translations[i + 1], 0.0f, 0.0f);
			} else if (curPackage == null
				|| curPackage.getFiles().get(i).isVisible()){
				gl.glTranslatef(translations[i + 1], 0.0f, 0.0f);
			}
		}
		gl.glPopMatrix();
	}
	
	/**
	 * At full alpha the selection is cleared, and the effect is dropped at full alpha or at or
	 * below FADE_ALPHA.
	 */
	private static void highlightRectangles() {
		if (selRectEffect == null) return;
		float alpha = selRectEffect.getNormAlpha();
		RectangleRenderer.setHighlightAlpha(alpha);
		
		if (alpha == 1.0f) selRect = null;
		if (alpha == 1.0f || alpha <= FADE_ALPHA)	selRectEffect = null;
	}
	
	private static void updateMaxXCoord (CodeItem rootItem) {
		float sumT = 0.0f;
		for (int i = 0; i < translations.length - 1; i++) {
			sumT += translations[i];
		}
		// Sums all offsets but the last, then adds the last file's width: files of 40 and 30
		// characters give 40·CH_SPACING + 3 + 30·CH_SPACING + 0.25.
		maxCoord[0] = sumT + rootItem.maxLine()*FontRenderer.CH_SPACING + 0.25f;
	}
	
	private static void updateEyeInit() {
		float aRatio = (float)VisCanvas.canvasHeight/VisCanvas.canvasWidth;
		float[] eyeInit = new float[3];
		System.out.println("aspect ratio: "+aRatio);
		// maxCoord 100 puts the eye at x 50, z 630 and y -50 + 15.75 = -34.25.
		eyeInit[VisCanvas.X_DIR] = maxCoord[0]*0.5f;
		eyeInit[VisCanvas.Z_DIR] = maxCoord[0]*6.3f;
		eyeInit[VisCanvas.Y_DIR] = -maxCoord[0]*0.5f + eyeInit[VisCanvas.Z_DIR]*0.025f;
		
		VisCanvas.setEyeInit (eyeInit);
	}
	
	/**
	 * Centres the camera on the active file from the offsets of the visible files before it plus
	 * half its own; does nothing for a single file or a hidden active file.
	 */
	public static void showFile() {
		if (curPackage != null) {
			if (!curPackage.getActiveFileInfo().isVisible()) return;
			CodeItem item = curPackage.getActiveFileInfo().getCodeItem();
			float transActiveFile = 0;
			for (int i = 0; i < curPackage.getActiveFileInfoIndex(); i++) 
				if (curPackage.getFiles().get(i).isVisible())
					transActiveFile += translations[i + 1];
			transActiveFile += translations[curPackage.getActiveFileInfoIndex() + 1]*0.5f; 
			
			float[] eyeFile = new float[3];
			eyeFile[VisCanvas.X_DIR] = transActiveFile;
			eyeFile[VisCanvas.Z_DIR] = (item.maxLine()*FontRenderer.CH_SPACING + 0.5f)*6.3f;
			eyeFile[VisCanvas.Y_DIR] = 0.0f;
		
			VisCanvas.flushFileCamera (eyeFile);
		}
		
	}
}
