/*
 * Holds the saved state of one game as a plain value object: whether it is running, a word count,
 * a time value, the board's height and width, complexity, difficulty and whether it is a fixed
 * game. Every field is public and also has a getter and setter, so both routes read and change the
 * same state, and the class implements Serializable so the whole object can be written out and
 * restored.
 */
package com.talmeto.model;

import java.io.Serializable;

public class GameStatus implements Serializable{
	public boolean running=false;
	public int wordNumber=0;
	public int time=0;
	public int h=0;
	public int w=0;
	public int complexity=0;
	public int difficulty=0;
	/**
	 * The seven-argument constructor does not set this, so it stays false unless setFixedGame is
	 * called.
	 */
	public boolean fixedGame=false;
	
	public boolean isFixedGame() {
		return fixedGame;
	}
	public void setFixedGame(boolean fixedGame) {
		this.fixedGame = fixedGame;
	}
	public GameStatus(){}
	public GameStatus(boolean running, int wordNumber, int time, int h, int w, int complexity, int difficulty)
	{
		this.running=running;
		this.wordNumber=wordNumber;
		this.time=time;
		this.h=h;
		this.w=w;
		this.complexity=complexity;
		this.difficulty=difficulty;
	}
	public boolean isRunning() {
		return running;
	}
	public void setRunning(boolean running) {
		this.running = running;
	}
	public int getWordNumber() {
		return wordNumber;
	}
	public void setWordNumber(int wordNumber) {
		this.wordNumber = wordNumber;
	}
	public int getTime() {
		return time;
	}
	public void setTime(int time) {
		this.time = time;
	}
	public int getH() {
		return h;
	}
	public void setH(int h) {
		this.h = h;
	}
	public int getW() {
		return w;
	}
	public void setW(int w) {
		this.w = w;
	}
	public int getComplexity() {
		return complexity;
	}
	public void setComplexity(int complexity) {
		this.complexity = complexity;
	}
	public int getDifficulty() {
		return difficulty;
	}
	public void setDifficulty(int difficulty) {
		this.difficulty = difficulty;
	}
}
