package com.talmeto.model;

/**
 * Keeps the state of a two-player match: each player's name and word count, the seconds allowed
 * per turn, a total word count and a flag for whose turn it is. It has no constructor of its own,
 * so until a setter runs the names are null, the counts are zero and player1Turn is false.
 */
public class MatchData {
	public String player1;
	public String player2;
	public int player1Words;
	public int player2Words;
	public int secondsTurn;
	public int totalWords=0;
	public boolean player1Turn;
	public String getPlayer1() {
		return player1;
	}
	public void setPlayer1(String player1) {
		this.player1 = player1;
	}
	public String getPlayer2() {
		return player2;
	}
	public void setPlayer2(String player2) {
		this.player2 = player2;
	}
	public int getPlayer1Words() {
		return player1Words;
	}
	public void setPlayer1Words(int player1Words) {
		this.player1Words = player1Words;
	}
	public int getPlayer2Words() {
		return player2Words;
	}
	public void setPlayer2Words(int player2Words) {
		this.player2Words = player2Words;
	}
	public int getSecondsTurn() {
		return secondsTurn;
	}
	public void setSecondsTurn(int secondsTurn) {
		this.secondsTurn = secondsTurn;
	}
	public int getTotalWords() {
		return totalWords;
	}
	public void setTotalWords(int totalWords) {
		this.totalWords = totalWords;
	}
	public boolean isPlayer1Turn() {
		return player1Turn;
	}
	public void setPlayer1Turn(boolean player1Turn) {
		this.player1Turn = player1Turn;
	}
	
}
