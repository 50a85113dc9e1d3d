package logic;

/**
 * Measures the time elapsed since this object was created.
 */
public class TimeMachine {

	/** Starttime */
	long startTime = System.currentTimeMillis();
	
	/**
	 * Returns elapsed milliseconds
	 * @return ElapsedMilliseconds
	 */
	public long elapsedMilliSec() {
		return System.currentTimeMillis() - startTime;
	}
	
	/**
	 * Returns elapsed second
	 * @return ElapsedSeconds
	 */
	public int elapsedSec() {
		// Integer division truncates, so 1999 ms gives 1.
		long sec = (System.currentTimeMillis() - startTime) / 1000;
		return (int)sec;
	}
	
}
