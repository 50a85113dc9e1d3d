/*
 * Polls getAlpha every 10 ms until a fade reaches 0 or 255, then checks that it stays at that end,
 * keeps its item id, and that a minimum raises where a fade-in starts.
 */
package opengl.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FadeEffectTest {

	/** Reads the alpha as the renderer does each frame until it stops changing at an end. */
	static int fadeToEnd(FadeEffect effect) throws InterruptedException {
		int alpha = effect.getAlpha();
		// Gives up after 500 polls, about 5 s, so a fade that never ends returns its last alpha
		// and fails the assertion rather than hanging.
		for (int i = 0; i < 500 && alpha != 0 && alpha != 255; i++) {
			Thread.sleep(10);
			alpha = effect.getAlpha();
		}
		return alpha;
	}

	@Test
	public void fadesStopAtTheirEndsAndStayThere() throws Exception {
		FadeEffect in = new FadeEffect(3, true);
		assertEquals(255, fadeToEnd(in));
		assertEquals(1.0f, in.getNormAlpha(), 0f);
		FadeEffect out = new FadeEffect(3, false);
		assertEquals(0, fadeToEnd(out));
		Thread.sleep(50);
		assertEquals(255, in.getAlpha());
		assertEquals(0, out.getAlpha());
		assertEquals(3, out.getItemID());
	}

	@Test
	public void aFadeInWithAMinimumStartsAboveIt() {
		// min 0.4 starts at round(102) + 1 = 103
		int alpha = new FadeEffect(20, true, 0.01f, 0.4f).getAlpha();
		assertTrue(alpha >= 103 && alpha < 255);
		assertEquals(254, new FadeEffect(20, false, 0.01f, 0.4f).getAlpha(), 2);
	}
}
