package com.util;

import java.util.HashMap;

/** 
 * MainActivityStore.java
 * 
 * The part of MainActivity's state that WizardSave saves with a running game: the next colour
 * index, the game clock's times (SystemClock.uptimeMillis() values and spans, in ms) and the
 * daily game's word descriptions.
 * 
 * -------------------------------------------------------------------------------------------- */

public class MainActivityStore {

	/** Index in Constant.COLORS_AVAILABLE of the colour for the next found word */
	private int actualColor;

	/** Uptime when the game clock started */
	private long startTime;

	/** Elapsed game time */
	private long updatedTime;

	/** Uptime of the last resume, 0 once it has been counted */
	private long resumeTime;

	/** Uptime of the last pause, 0 once it has been counted */
	private long pauseTime;

	/** Sum of all paused spans */
	private long pausedTotalTime;

	/** English description of each daily game word, null outside the daily game */
	private HashMap<String, String> descEn;

	/** Spanish description of each daily game word, null outside the daily game */
	private HashMap<String, String> descEs;


	public int getActualColor() {
		return actualColor;
	}

	public void setActualColor(int actualColor) {
		this.actualColor = actualColor;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getUpdatedTime() {
		return updatedTime;
	}

	public void setUpdatedTime(long updatedTime) {
		this.updatedTime = updatedTime;
	}

	public long getResumeTime() {
		return resumeTime;
	}

	public void setResumeTime(long resumeTime) {
		this.resumeTime = resumeTime;
	}

	public long getPauseTime() {
		return pauseTime;
	}

	public void setPauseTime(long pauseTime) {
		this.pauseTime = pauseTime;
	}

	public long getPausedTotalTime() {
		return pausedTotalTime;
	}

	public void setPausedTotalTime(long pausedTotalTime) {
		this.pausedTotalTime = pausedTotalTime;
	}

	public HashMap<String, String> getDescEn() {
		return descEn;
	}

	public void setDescEn(HashMap<String, String> descEn) {
		this.descEn = descEn;
	}

	public HashMap<String, String> getDescEs() {
		return descEs;
	}

	public void setDescEs(HashMap<String, String> descEs) {
		this.descEs = descEs;
	}

}
