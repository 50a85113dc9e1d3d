/*
 * Drives an alpha value between 0 and 255 over time for the item it holds. getAlpha moves the
 * stored transparency up for a fade in or down for a fade out, by the elapsed milliseconds from
 * its TimeMachine times speed. It then clamps the result and stops changing it once it reaches
 * either end.
 */
package opengl.common;

import logic.TimeMachine;

public class FadeEffect {

	private int itemID;
	private int currentTrans;
	private boolean fadeIn;
	private TimeMachine duration;
	private float speed = .006f;

	/**
	 * 
	 * @param itemID
	 * @param fadeIn
	 */
	public FadeEffect(int itemID, boolean fadeIn) {
		this.itemID = itemID;
		this.fadeIn = fadeIn;
		duration = new TimeMachine();
		// Starting at 1 or 254 rather than at an end keeps getAlpha's update running, since a
		// value of 0 or 255 counts as finished.
		currentTrans = fadeIn ? 1 : 254;
	}

	/**
	 * 
	 * @param itemID
	 */
	public FadeEffect(int itemID) {
		this.itemID = itemID;
		fadeIn = true;
		duration = new TimeMachine();
		currentTrans = fadeIn ? 1 : 254;
	}

	/**
	 * 
	 * @param itemID
	 * @param fadeIn
	 * @param speed
	 */
	public FadeEffect(int itemID, boolean fadeIn, float speed) {
		this.itemID = itemID;
		this.fadeIn = fadeIn;
		this.speed = speed;
		duration = new TimeMachine();
		currentTrans = fadeIn ? 1 : 254;
	}

	/**
	 * 
	 * @param itemID
	 * @param fadeIn
	 * @param speed
	 * @param min
	 */
	public FadeEffect(int itemID, boolean fadeIn, float speed, float min) {
		this.itemID = itemID;
		this.fadeIn = fadeIn;
		this.speed = speed;
		duration = new TimeMachine();
		// min raises the start of a fade in: min 0.5 gives round(127.5) + 1 = 129, while a fade
		// out still starts at 254.
		currentTrans = fadeIn ? Math.round(min * 255.f) + 1 : 254;
	}

	/**
	 * 
	 * @return a <code>int</code>.
	 */
	public int getDuration() {
		return duration.elapsedSec();
	}

	/**
	 * 
	 * @return a <code>int</code>.
	 */
	public int getItemID() {
		return itemID;
	}

	/**
	 * 
	 * @return a <code>float</code>.
	 */
	public float getNormAlpha() {
		// This goes through getAlpha, so reading the normalized value also advances the fade.
		return getAlpha() / 255.f;
	}

	/**
	 * 
	 * @return a <code>int</code>.
	 */
	public int getAlpha() {
		if (currentTrans != 0 && currentTrans != 255) {
			int sign = fadeIn ? 1 : -1;
			float time = duration.elapsedMilliSec();
			float alpha = currentTrans;
			// With the default speed 0.006, 500 ms elapsed adds 3, so a fade in from 1 becomes 4
			// and a fade out from 254 becomes 251.
			alpha += sign * time * speed;
			currentTrans = Math.round(alpha);
			if (currentTrans < 0)
				currentTrans = 0;
			else if (currentTrans > 255)
				currentTrans = 255;
		}
		return currentTrans;
	}

	/**
	 * 
	 * @return a <code>boolean</code>.
	 */
	public boolean isFadeIn() {
		return fadeIn;
	}
}
