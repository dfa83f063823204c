/*
 * Keeps the current puzzle and the player's settings and drives a round: populatePreferences
 * resolves size, help, difficulty and language, a new_game variant builds a GameData from them and
 * sorts its words, and new_gameStatus copies its dimensions into a GameStatus. During play,
 * foundWord crosses out a word, redraws the two-line word list and recounts crossedCount.
 * updateGameStatus compares that count with the goal, so foundWord must run first. guessWord reads
 * the puzzle left by the last new_game call.
 */
package com.talmeto.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;

import com.talmeto.model.GameData;
import com.talmeto.model.GameStatus;
import com.util.AdViewHelper;
import com.util.GameUtils;

import java.io.Serializable;
import java.util.Collections;

public class GameController implements Serializable {
	
	//PREFERENCES
	public int prefPuzzleSize;  
	public int prefWordHelp;  
	public int prefDifficulty;  
	/**
	 * A dictionary table name such as "DICTIONARY_ES", or "NO_DATA_FOUND" when the stored code is
	 * not one of the sixteen handled.
	 */
	public String prefLanguage;
	
	public GameData gameData;
	public GameUtils gameUtils;
	public int crossedCount = 0;
	public GameController(){

	}
	
	public void foundWord(String word, GameData gameData, TextView mTextCrossedWords, TextView txtViewWordNumber, GameStatus gameStatus){
		
		// Reset because the second loop recounts from scratch.
		crossedCount = 0;
		String textoOriginal = "";
		String textoIzquierda = "";
		String textoDerecha = "";
		
        //Objeto con la fila del TextView
		gameUtils = new GameUtils();
		
		for(int i = 0 ; i <  gameData.getWords().size() ; i++){
				
				//Palabras no encontradas, las utilizo para pintarlas a nada efecto.
				if(!gameData.getWords().get(i).getValue().equals("NO_DATA_FOUND") && !gameData.getWords().get(i).isCrossed()){
					// Placeholder "NO_DATA_FOUND" entries and already crossed words never reach
					// here. The match is marked crossed and left out of the remaining-word text.
					if(!gameData.getWords().get(i).getValue().equals(word)){
						
						if(gameData.getWords().get(i).getLine()==1){//LINEA 1
							if(gameData.getComplexity() == 2){
								// At complexity 2 the word is not shown in full: its first letter,
								// its length and '_' go to GameUtils.getFilledString instead.
								textoIzquierda += gameUtils.getFilledString(gameData.getWords().get(i).getValue().substring(0,1).charAt(0), gameData.getWords().get(i).getValue().length(), '_');
								textoIzquierda += " ";
							}
							else{
								textoIzquierda += gameData.getWords().get(i).getValue();
								textoIzquierda += " ";
							}
						}else{
							if(gameData.getComplexity() == 2){
								textoDerecha += gameUtils.getFilledString(gameData.getWords().get(i).getValue().substring(0,1).charAt(0), gameData.getWords().get(i).getValue().length(), '_');
								textoDerecha += " ";
							}
							else{
								textoDerecha += gameData.getWords().get(i).getValue();
								textoDerecha += " ";
							}
						}
					}else
						gameData.getWords().get(i).setCrossed(true);
				}		
			}
		
		//PARTE IZQUIERDA
		SpannedString mergedSpanLeft = new SpannedString("");
		//PARTE DERECHA
		SpannedString mergedSpanRight = new SpannedString("");
		
		SpannableString sSpace = new SpannableString("  ");
		
		for(int i = 0 ; i <  gameData.getWords().size() ; i++){
			if(!gameData.getWords().get(i).getValue().equals("NO_DATA_FOUND") && gameData.getWords().get(i).isCrossed()){
				crossedCount++;
				SpannableString sSpanTemp = new SpannableString(gameData.getWords().get(i).getValue());
				sSpanTemp.setSpan(new StrikethroughSpan(), 0, sSpanTemp.length(), 0);
				
				if(gameData.getWords().get(i).getLine()==1){
					mergedSpanLeft = (SpannedString) TextUtils.concat(mergedSpanLeft, sSpanTemp, sSpace);
				}else{
					mergedSpanRight = (SpannedString) TextUtils.concat(mergedSpanRight, sSpanTemp, sSpace);
				}
			}
		}
		
		if(gameData.getComplexity() == 3)
			textoDerecha = "";
		else
			textoOriginal = textoIzquierda;
			
		// Progress as crossed/goal, e.g. "3/8" after three words with a goal of 8.
		txtViewWordNumber.setText(crossedCount + "/" + gameStatus.getWordNumber());
		
		SpannableString toReturnLeft = new SpannableString(textoOriginal);
		SpannableString toReturnRight = new SpannableString(textoDerecha);
		
		mTextCrossedWords.setText(TextUtils.concat(toReturnLeft, mergedSpanLeft, new SpannableString("\n"),toReturnRight, mergedSpanRight));  
	}

	/**
	 * Needs a prior new_game or new_fixed_game call, which sets gameData.
	 */
	public String guessWord(Point iniPos, Point finalPos){
		return gameData.guessWord(iniPos, finalPos);
	}
	
	/**
	 * Lists every unfound, non-placeholder word starting with letter, line-1 words above a newline
	 * and the rest below. An empty letter matches all of them.
	 */
	public void guessWordBox(String letter, GameData gameData, TextView textViewToPutWords){
		gameUtils = new GameUtils();
		
		String texto1   = "";
		String texto2   = "";
		
		for(int i = 0 ; i <  gameData.getWords().size() ; i++){
				//Palabras no encontradas, las utilizo para pintarlas a nada efecto.
				if(!gameData.getWords().get(i).getValue().equals("NO_DATA_FOUND") && !gameData.getWords().get(i).isCrossed()){
					if(gameData.getWords().get(i).getValue().startsWith(letter)){
						if(gameData.getWords().get(i).getLine()==1){//LINEA 1
								texto1 += gameData.getWords().get(i).getValue();
								texto1 += " ";
						}else{
							texto2 += gameData.getWords().get(i).getValue();
							texto2 += " ";
						}
					}
				}		
			}
		
		SpannableString toReturnLeft = new SpannableString(texto1);
		SpannableString toReturnRight = new SpannableString(texto2);
		textViewToPutWords.setText(TextUtils.concat(toReturnLeft, new SpannableString("\n"),toReturnRight));  
	}
	
	/**
	 * populatePreferences runs first so prefLanguage is set. The words come from fixedgame instead
	 * of random dictionary picks.
	 */
	public GameData new_fixed_game(Context context, String[] fixedgame){
		
		populatePreferences(context);
		
		gameData = new GameData(fixedgame, prefLanguage, context);
		Collections.sort(gameData.getWords());

		return gameData;
	}
	
	
	public GameData new_game(Context context){
		
		populatePreferences(context);
		
		// One size setting fills both dimensions, giving a square grid. Sorting uses
		// Word.compareTo, so the words end up alphabetical.
		gameData = new GameData(prefPuzzleSize, prefPuzzleSize, prefWordHelp, prefDifficulty, prefLanguage, context);
		Collections.sort(gameData.getWords());
		
		return gameData;
	}
	
	public GameStatus new_gameStatus(GameData gameData){
		return new GameStatus(true, 0, 0, gameData.getH(), gameData.getW(), gameData.getComplexity(), gameData.getDifficulty());
	}
	
	public void populatePreferences(Context context){
		SharedPreferences prefs =  PreferenceManager.getDefaultSharedPreferences(context);

		// With no stored size, the default follows screen size: 8 for small or normal, 10 for
		// large, 12 for extra-large and 10 otherwise.
		switch (AdViewHelper.screenSize) {
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			prefPuzzleSize = Integer.valueOf(prefs.getString("prefPuzzleSize", "8"));
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			prefPuzzleSize = Integer.valueOf(prefs.getString("prefPuzzleSize", "8"));
			break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			prefPuzzleSize = Integer.valueOf(prefs.getString("prefPuzzleSize", "10"));
			break;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			prefPuzzleSize = Integer.valueOf(prefs.getString("prefPuzzleSize", "12"));
			break;
		default:
			prefPuzzleSize = Integer.valueOf(prefs.getString("prefPuzzleSize", "10"));
			break;
		}
		
		prefWordHelp= Integer.valueOf(prefs.getString("prefWordHelp", "0"));
		prefDifficulty= Integer.valueOf(prefs.getString("prefDifficulty", "0"));
		
		// With nothing stored, the "es" default selects "DICTIONARY_ES".
		if(prefs.getString("prefLanguage", "es").equals("es"))
			prefLanguage = "DICTIONARY_ES";
		else if(prefs.getString("prefLanguage", "es").equals("en"))
			prefLanguage = "DICTIONARY_EN";
		else if(prefs.getString("prefLanguage", "es").equals("it"))
			prefLanguage = "DICTIONARY_IT";
		else if(prefs.getString("prefLanguage", "es").equals("ru"))
			prefLanguage = "DICTIONARY_RU";
		else if(prefs.getString("prefLanguage", "es").equals("pl"))
			prefLanguage = "DICTIONARY_PL";
		else if(prefs.getString("prefLanguage", "es").equals("sv"))
			prefLanguage = "DICTIONARY_SV";
		else if(prefs.getString("prefLanguage", "es").equals("cs"))
			prefLanguage = "DICTIONARY_CS";
		else if(prefs.getString("prefLanguage", "es").equals("de"))
			prefLanguage = "DICTIONARY_DE";
		else if(prefs.getString("prefLanguage", "es").equals("nl"))
			prefLanguage = "DICTIONARY_NL";
		else if(prefs.getString("prefLanguage", "es").equals("pt"))
			prefLanguage = "DICTIONARY_PT";
		else if(prefs.getString("prefLanguage", "es").equals("fr"))
			prefLanguage = "DICTIONARY_FR";
		else if(prefs.getString("prefLanguage", "es").equals("bg"))
			prefLanguage = "DICTIONARY_BG";
		else if(prefs.getString("prefLanguage", "es").equals("hr"))
			prefLanguage = "DICTIONARY_HR";
		else if(prefs.getString("prefLanguage", "es").equals("uk"))
			prefLanguage = "DICTIONARY_UK";
		else if(prefs.getString("prefLanguage", "es").equals("tr"))
			prefLanguage = "DICTIONARY_TR";
		else if(prefs.getString("prefLanguage", "es").equals("sk"))
			prefLanguage = "DICTIONARY_SK";
		else
			prefLanguage = "NO_DATA_FOUND";
		
		
		//Ahora las guardo en las preferences
		SharedPreferences.Editor editor = prefs.edit();
		// Only the three numeric settings are written back, so a screen-based default becomes the
		// stored value. commit writes before returning.
		editor.putString("prefPuzzleSize", String.valueOf(prefPuzzleSize));
		editor.putString("prefWordHelp", String.valueOf(prefWordHelp));
		editor.putString("prefDifficulty", String.valueOf(prefDifficulty));
		editor.commit();
	}
	
	public void updateGameStatus(GameStatus gameStatus){
		
		// Ends the game when the count from the last foundWord call equals the goal.
		if(crossedCount==gameStatus.getWordNumber()){
			gameStatus.setRunning(false);
		}
	}

	/**
	 * category must not be null, as equals is called on it. populatePreferences still runs to set
	 * prefLanguage. "plusbutton" uses its own dictionary, four categories get 8x8 grids, four
	 * others get 10x10, and any other category gets 10x10 with 1 as the fourth argument.
	 */
	public GameData new_game(Context context, String category){
		
		populatePreferences(context);
		
		if(category.equals("plusbutton")){
			gameData = new GameData(10, 10, 0, 0, "DICT_PLUSBUTTON", context, category);
		}else if(category.equals("animals") || category.equals("cities") || category.equals("foods") || category.equals("sports")){
			gameData = new GameData(8, 8, 0, 0, prefLanguage, context, category);
		}else if(category.equals("transports") || category.equals("hollywoods") || category.equals("delicious") || category.equals("trees")){
			gameData = new GameData(10, 10, 0, 0, prefLanguage, context, category);
		}
		else
			gameData = new GameData(10, 10, 0, 1, prefLanguage, context, category);
		
		Collections.sort(gameData.getWords());
		
		return gameData;
	}
	

}
