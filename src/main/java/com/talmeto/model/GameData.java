package com.talmeto.model;

import android.content.Context;
import android.graphics.Point;

import com.talmeto.data.Puzzle;
import com.talmeto.data.Word;

import java.util.ArrayList;

/**
 * Holds one word-search game: the Puzzle plus the grid, word list and cell matrix read from it
 * once at construction. The setters replace those fields only and never update the Puzzle.
 */
public class GameData {
	public String[] grid;
	public Puzzle puzzle;
	public ArrayList<Word> words;
	/**
	 * Indexed as matrix[row][column], that is matrix[y][x], which every branch of getLetters
	 * relies on.
	 */
	public String[][] matrix;
	public int h;
	public int w;
	/**
	 * Stored only. No constructor passes complexity on to Puzzle.
	 */
	public int complexity=0;
	public int difficulty=0;
	
	public GameData() {}
	public String[] getGrid() {
		return grid;
	}
	public void setGrid(String[] grid) {
		this.grid = grid;
	}
	public GameData(int w, int h, int complexity, int difficulty, String lang, Context context) //You can start a GameData entering its dimensions: h and w
	{
		this.h=h;
		this.w=w;
		this.complexity=complexity;
		this.difficulty=difficulty;
		puzzle=new Puzzle(this.w, this.h, difficulty, context, lang);
		this.grid=puzzle.getGridArray();
		this.words=puzzle.getWords();
		this.matrix=puzzle.getGrid();
	}
	public GameData(int w, int h, int complexity, int difficulty, String lang, Context context, String category) //You can start a GameData entering its dimensions: h and w
	{
		this.h=h;
		this.w=w;
		this.complexity=complexity;
		this.difficulty=difficulty;
		puzzle=new Puzzle(this.w, this.h, difficulty, context, lang, category);
		this.grid=puzzle.getGridArray();
		this.words=puzzle.getWords();
		this.matrix=puzzle.getGrid();
	}
	/**
	 * Words given by the caller always build a 10 by 10 board at difficulty 0, with the
	 * language "FIXED_GAME_" plus lang.
	 */
	public GameData(String[] array, String lang, Context context) //You can start a GameData entering a string array containing the game's words
	{
		this.h=10;
		this.w=10;
		this.complexity=0;
		this.difficulty=0;
		puzzle=new Puzzle(this.w, this.h, 0, context, "FIXED_GAME_"+lang, array);
		this.grid=puzzle.getGridArray();
		this.words=puzzle.getWords();
		this.matrix=puzzle.getGrid();
	}
	public String[][] getMatrix() {
		return matrix;
	}
	public void setMatrix(String[][] matrix) {
		this.matrix = matrix;
	}
	public ArrayList<Word> getWords() {
		return words;
	}
	public void setWords(ArrayList<Word> words) {
		this.words = words;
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
	public Puzzle getPuzzle() {
		return puzzle;
	}
	public void setPuzzle(Puzzle puzzle) {
		this.puzzle = puzzle;
	}
	public String guessWord(Point touch1, Point touch2)
	{
		String ret=null;
		return ret;
	}
	/**
	 * Reads the letters from cell (x1,y1) to cell (x2,y2) inclusive, in the drag direction. For
	 * example (2,0) to (0,2) gives matrix[0][2], matrix[1][1], matrix[2][0]. A pair that is not on
	 * one row, column or 45-degree diagonal gives an empty string.
	 */
	public String getLetters(int x1, int y1, int x2, int y2)
	{
		int x=x1;
		String ret=new String();
		if(Math.abs(y2-y1)==Math.abs(x2-x1) || x1==x2 || y1==y2) //Diagonal or vertical or horizontal
		{
			if(x1==x2 && y1<y2) //Vertical down
			{
				// The variable x is reused here as the row index.
				for(x=y1;x<=y2;x++) 
				{
					ret+=matrix[x][x1];
				}
			}
			else
			{
				if(x1==x2 && y1>y2) //Vertical up
				{
					for(x=y1;x>=y2;x--) 
					{
						ret+=matrix[x][x1];
					}
				}
				else
				{
					if(x1<x2 && y1==y2) //Horizontal right
					{
						for(int i=x1;i<=x2;i++) 
						{
							ret+=matrix[y1][i];
						}
					}
					else
					{
						if(x1>x2 && y1==y2) //Horizontal left
						{
							for(int i=x1;i>=x2;i--) 
							{
								ret+=matrix[y1][i];
							}
						}
						else
						{
							// The branches below move x1 or y1 one cell per step. After any
							// diagonal they no longer equal x2 and y2, so the single-cell check
							// further down adds nothing.
							if(x1<x2 && y1<y2) //Diagonal down right
							{
								for(int i=x1;i<=x2;i++) 
								{
									ret+=matrix[y1][i];
									y1++;
								}
							}
							else
							{
								if(x1>x2 && y1>y2) //Diagonal up left
								{
									for(int i=x1;i>=x2;i--) 
									{
										ret+=matrix[y1][i];
										y1--;
									}
								}
								else
								{
									if(x1<x2 && y1>y2) //Diagonal up right
									{
										for(int i=x1;i<=x2;i++) 
										{
											ret+=matrix[y1][i];
											y1--;
										}
									}
									else
									{
										if(x1>x2 && y1<y2) //Diagonal down left
										{
											for(int i=y1;i<=y2;i++) 
											{
												ret+=matrix[i][x1];
												x1--;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Reached for equal endpoints because none of the directional branches above matches them.
		if(x1==x2 && y1==y2) //Select one character
		{
			ret+=matrix[y1][x1];
		}
		return ret;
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
