package com.melverix.khq.util;

/**
 * Time and progress conversions for the media player's seek bar and its time labels.
 */
public class Utilities {

	/**
	 * @return the time as "m:ss", or "h:mm:ss" from one hour on
	 */
	public String milliSecondsToTimer(long milliseconds) {
		long hours = milliseconds / (60 * 60 * 1000);
		long minutes = (milliseconds % (60 * 60 * 1000)) / (60 * 1000);
		long seconds = (milliseconds % (60 * 1000)) / 1000;

		String secondsString = seconds < 10 ? "0" + seconds : "" + seconds;
		if (hours > 0) {
			String minutesString = minutes < 10 ? "0" + minutes : "" + minutes;
			return hours + ":" + minutesString + ":" + secondsString;
		}
		return minutes + ":" + secondsString;
	}

	/**
	 * @return how much of the total has been played, 0 to 100; 0 while the total is unknown
	 */
	public int getProgressPercentage(long currentDuration, long totalDuration) {
		if (totalDuration <= 0) {
			return 0;
		}
		return (int) (currentDuration * 100 / totalDuration);
	}

	/**
	 * @return the position in milliseconds that a progress of 0 to 100 stands for
	 */
	public int progressToTimer(int progress, int totalDuration) {
		return (int) ((long) progress * totalDuration / 100);
	}
}
