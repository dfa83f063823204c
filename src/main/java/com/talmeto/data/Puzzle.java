package com.talmeto.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.Random;

public class Puzzle {
	public String [][] grid;
	public String [] gridArray;
	public ArrayList <Word> words;	
	public int actualX=0;
	public int actualY=0;
	public int actualDirection=0;//0 to 7 0 -> Right, 1 -> Down, 2 -> Diagonal right up, 3 -> Diagonal right down, 4 -> Left, 5 -> Up, 6 -> Diagonal down left, 7 -> Diagonal up left
	public int maxX;
	public int maxY;
	public String language;
	public int difficulty;
	
	public Puzzle (){
		words = new ArrayList <Word>();
	}
	
	public Puzzle (int x, int y, int diff, Context context, String lang, String[] dicWords){
		// Keeps the original list so it can be copied back into dicWords after each attempt. Each
		// new dictionary is then built from the same words.
		String[] words2=new String[dicWords.length];
		for (int i=0;i<dicWords.length;i++)
			words2[i]=dicWords[i];
		
		words = new ArrayList <Word>();
		this.maxX =x;
		this.maxY =y;
		this.language=lang;
		this.difficulty= diff;	
		grid = new String [y][x];
		gridArray = new String [x*y];
		//It creates a dictionary with the selected words
		MyDBHandler dbHandler = new MyDBHandler(context, null, null, 1,dicWords);
		int cantLap=0;
		int cantCSopa=0;
		
		// Retries until every given word is placed, for at most 10000 attempts. After that, the
		// last attempt's grid is kept as is.
		while (cantCSopa<dicWords.length && cantLap <=9999){
			
			initializeGrid();
			cantCSopa=populateWordsList(dicWords, dbHandler);
			cantLap++;
			for (int i=0;i<dicWords.length;i++)
				dicWords[i]=words2[i];
			
			dbHandler = new MyDBHandler(context, null, null, 1,dicWords);
		}
		//Fill remaining letters with random characters

		fillRandomGrid();
		populateGridArray();
		
	}
	
	public Puzzle (int x, int y, int diff, Context context, String lang){
		
		boolean palValida=false;
		
		words = new ArrayList <Word>();
		this.maxX =x;
		this.maxY =y;
		this.language=lang;
		this.difficulty= diff;	
		grid = new String [y][x];
		gridArray = new String [x*y];
		//It opens the dictionary
		MyDBHandler dbHandler = new MyDBHandler(context, null, null, 1);
		int cantLap=0;
		
		// At most 6 attempts. The grid from the last attempt is used even if fewer than 5 words
		// fit.
		while (!palValida && cantLap <=5){
			initializeGrid();
			palValida=populateWordsList(dbHandler);
			cantLap++;
		}
		//Fill remaining letters with random characters

		fillRandomGrid();
		populateGridArray();
		dbHandler.closeDB();
		
	}
	public Puzzle (int x, int y, int diff, Context context, String lang, String DiccWordsCSV){
		
		boolean palValida=false;
		
		words = new ArrayList <Word>();
		this.maxX =x;
		this.maxY =y;
		this.language=lang;
		this.difficulty= diff;	
		grid = new String [y][x];
		gridArray = new String [x*y];
		//It creates a dictionary with the selected words
		MyDBHandler dbHandler = new MyDBHandler(context, null, null, 1, DiccWordsCSV);
		int cantLap=0;
		
		// At most 21 attempts, with the same fallback to the last grid.
		while (!palValida && cantLap <=20){
			
			initializeGrid();
			palValida=populateWordsList(dbHandler);
			cantLap++;

		}

		//Fill remaining letters with random characters

		fillRandomGrid();
		populateGridArray();
		dbHandler.closeDB();
		
	}
	public void fillRandomGrid (){
		char letter;
		Random rand = new Random();
		String langLetters= "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		
		// The checks run in order and a later match replaces an earlier one. With no match, the
		// plain A to Z alphabet is used.
		if (this.language.equals("DICT_PLUSBUTTON"))
			langLetters= "0123456789";
		if (this.language.endsWith("_ES"))
			langLetters= "ABCDEFGHIJKLMNOPQRSTUVWXYZÑ";
		if (this.language.endsWith("_FR"))
			langLetters="ABCDEFGHIJKLMNOPQRSTUVWXYZÉÀÈÙÂÊÎÔÛËÏÇ";
		if (this.language.endsWith("_RU"))
			langLetters="\u0410\u0411\u0412\u0413\u0414\u0415\u0401\u0416\u0417\u0418\u0419\u041a\u041b\u041c\u041d\u041e\u041f\u0420\u0421\u0422\u0423\u0424\u0425\u0426\u0427\u0428\u0429\u042a\u042b\u042c\u042d\u042e\u042f";
		if (this.language.endsWith("_DE"))
			langLetters="ABCDEFGHIJKLMNOPQRSTUVWXYZÄÖÜß";
		if (this.language.endsWith("_SV"))
			langLetters="ABCDEFGHIJKLMNOPQRSTUVWXYZÅÄÖ";
		if (this.language.endsWith("_PL"))
			langLetters="ABCDEFGHIJKLMNOPQRSTUVWXYZĄĆĘŁŃÓŚŹŻ";
		if (this.language.endsWith("_CS"))
			langLetters="ABCDEFGHIJKLMNOPQRSTUVWXYZČĎŇŘŠŤŽÁÉĚÍÓÚŮÝ";
		if (this.language.endsWith("_PT"))
			langLetters="ABCDEFGHIJKLMNOPQRSTUVWXYZÁÉÍÓÚÂÊÔÃÕÀÜÇ";
		if (this.language.endsWith("_IT"))
			langLetters="ABCDEFGHIJKLMNOPQRSTUVWXYZÀÈÌÒÙ";		
		if (this.language.endsWith("_NL"))
			langLetters="ABCDEFGHIJKLMNOPQRSTUVWXYZÁÉÓË";			
		if (this.language.endsWith("_BG"))
			langLetters="\u0410\u0411\u0412\u0413\u0414\u0415\u0416\u0417\u0418\u0419\u041a\u041b\u041c\u041d\u041e\u041f\u0420\u0421\u0422\u0423\u0424\u0425\u0426\u0427\u0428\u0429\u042a\u042c\u042e\u042f";		
		if (this.language.endsWith("_HR"))
			langLetters="ABCČĆDĐEFGHIJKLMNOPRSŠTUVZŽ";			
		if (this.language.endsWith("_UK"))
			langLetters="A\u0411B\u0413\u0490\u0414\u0415\u0404\u0416\u0417\u0418I\u0407\u0419\u041a\u041b\u041c\u041d\u041e\u041fP\u0421\u0422\u0423\u0424\u0425\u0426\u0427\u0428\u0429\u042c\u042e\u042f";	
		if (this.language.endsWith("_TR"))
			langLetters="ABCÇDEFGĞHIİJKLMNOÖPRSŞTUÜVYZ";
		if (this.language.endsWith("_SK"))
			langLetters="AÁÄBCČDĎEÉFGHIÍJKLĹĽMNŇOÓÔPQRŔSŠTŤUÚVWXYÝZŽ";
		
		
		// Only cells still holding the "_" placeholder from initializeGrid get a random letter.
		// Cells holding placed words are left as they are.
		for (int j=0; j<maxY;j++)
			for (int i=0; i<maxX;i++){
				//It generates a random character
				if (grid[j][i]=="_"){
					letter=langLetters.charAt(rand.nextInt(langLetters.length()));
					grid[j][i]=String.valueOf(letter);
			}
		}

	}
	public boolean populateWordsList (MyDBHandler dbHandler){
		words.clear();
		int longAux=0;
			DiffConstant dif = new DiffConstant ();
				// Narrow grids are forced to difficulty 2. This also changes the field, so
				// putWordinPuzzle then draws from all 8 directions.
				if (this.maxX<=7)
					this.difficulty=2;
			
			switch (this.difficulty) {
			case 0: dif.setDifNOR();break;
			case 1: dif.setDifDIF();break;
			case 2: dif.setDifEXT();break;
			}
			//If table is less than 8, is always EXTREME
			if (this.maxX<8)
				dif.setDifEXT();
			
			// Math.rint rounds half to even. A 10x10 grid with a value of 0.25 gives 25 words,
			// while a value giving 2.5 would round to 2.
			int cantWords= (int) Math.rint(this.maxX * this.maxY * dif.PORC_WORD_QUANTITY);
		int cant10=0, cant8=0, cant5=0, cant3=0;
		// Only grids with maxY of 11 or more get 10-letter words, and only 9 or more get 8-letter
		// ones. maxY 5 gets short words only.
		switch (this.maxY) {
		case 5:
			cant3= 1*cantWords;
			break;
		case 6:
			cant3= (int) Math.rint(cantWords*dif.PORC_Y678_G34);
			cant5= (int) Math.rint(cantWords*dif.PORC_Y678_G567);
			break;
		case 7:
			cant3= (int) Math.rint(cantWords*dif.PORC_Y678_G34);
			cant5= (int) Math.rint(cantWords*dif.PORC_Y678_G567);
			break;
		case 8:
			cant3= (int) Math.rint(cantWords*dif.PORC_Y678_G34);
			cant5= (int) Math.rint(cantWords*dif.PORC_Y678_G567);
			break;
		case 9:
			cant3= (int) Math.rint(cantWords*dif.PORC_Y910_G34);
			cant5= (int) Math.rint(cantWords*dif.PORC_Y910_G567);
			cant8= (int) Math.rint(cantWords*dif.PORC_Y910_G89);
			break;
		case 10:
			cant3= (int) Math.rint(cantWords*dif.PORC_Y910_G34);
			cant5= (int) Math.rint(cantWords*dif.PORC_Y910_G567);
			cant8= (int) Math.rint(cantWords*dif.PORC_Y910_G89);
			break;
		default:			
			cant3= (int) Math.rint(cantWords*dif.PORC_Y11_G34);
			cant5= (int) Math.rint(cantWords*dif.PORC_Y11_G567);
			cant8= (int) Math.rint(cantWords*dif.PORC_Y11_G89);
			cant10= (int) Math.rint(cantWords*dif.PORC_Y11_G10);
			break;
		}
		

		
		for (int i=1; i<=cant10;i++)
		{
			// The upper bound follows the grid height, maxY-1, but never exceeds 14.
			if (this.maxY<14)
				longAux=this.maxY-1;
			else
				longAux=14;
			Word wordAux= new Word (10,longAux);
			words.add(wordAux);
			
		}
		for (int i=1; i<=cant8;i++)	{
			if (this.maxY<9)
				longAux=8;
			else
				longAux=9;
			Word wordAux= new Word (8,longAux);
			words.add(wordAux);
			
		}
			
		for (int i=1; i<=cant5;i++) {
			if (this.maxY<7)
				longAux=this.maxY;
			else
				longAux=7;
			Word wordAux= new Word (5,longAux);
			words.add(wordAux);
			
		}	
		for (int i=1; i<=cant3;i++){
			Word wordAux= new Word (3,4);
			words.add(wordAux);
			
		}				
		//put every word in puzzle
		for (Word wordpawn: words){
	    	
		      putWordinPuzzle(wordpawn,dbHandler);
	    }

		/*verify cant palabras diferentes a 0 en lista*/
		cant10=0;
		for (Word n: words){
			//Words that could not be placed have the value "NO_DATA_FOUND"
			if (!n.getValue().equals("NO_DATA_FOUND") )
				cant10++;
		}
			
			// An attempt counts as good once at least 5 words were placed. Otherwise the
			// constructor starts another attempt on a fresh grid.
			if (cant10<5)
				return false;
			else
				return true;
	}

	
	public void putWordinPuzzle(Word wordpawn, MyDBHandler dbHandler){
		int longAux;
		boolean haGrid=false;
		
		int []arregloDir={-1,-1,-1,-1};
		int auxiliar=0;
		int cantBuecles=0;
		
		haGrid=true;
		Random rand = new Random();
		int initialLenght=wordpawn.getMaxLenght();
		//It obtains a random initial position
		while (haGrid==true && cantBuecles < 10){
			
			// Each try draws a new start cell and direction. Difficulty 0 allows directions 0 to 3
			// and difficulty 1 allows 0 to 5.
			this.actualX=rand.nextInt(this.maxX);
			this.actualY=rand.nextInt(this.maxY);
			//It obtains de random direction where the word will write (0 to 7)
			switch (difficulty){
			case 0: this.actualDirection=rand.nextInt(4);break;
			case 1: this.actualDirection=rand.nextInt(6);break;
			default: this.actualDirection=rand.nextInt(8);break;
			}
		// The direction is redrawn while it equals one of the four recorded in arregloDir, and the
		// redraw covers all of 0 to 7.
		while (this.actualDirection == arregloDir[0] || this.actualDirection == arregloDir[1]||
				this.actualDirection==arregloDir[2] || this.actualDirection==arregloDir[3] ){
			this.actualDirection=rand.nextInt(8);
		}
		//Obtain the maximum available word lenght from the position and direction
		switch (this.actualDirection) {
		//Right
		case 0: if (this.actualX+wordpawn.getMinLenght()<this.maxX)
				haGrid=false;
			else
				haGrid=true;
			// Cells from the start to the right edge. actualX 6 in a width of 10 leaves 4.
			longAux=this.maxX - this.actualX;
			break;
			//down
		case 1: if (this.actualY+wordpawn.getMinLenght()<this.maxY)
				haGrid=false;
			else
				haGrid=true;
			longAux=this.maxY - this.actualY;
			break;
			//right up
		case 2: if (this.actualX+wordpawn.getMinLenght()<this.maxX && this.actualY-wordpawn.getMinLenght()>0)
				haGrid=false;
			else
				haGrid=true;
				// A diagonal is limited by whichever edge is closer, so the shorter of the two
				// distances is used.
				if ((this.maxX - this.actualX)<this.actualY)
					longAux=this.maxX - this.actualX;
				else
					longAux=this.actualY;
				break;
			//right down
		case 3: if (this.actualX+wordpawn.getMinLenght()<this.maxX && this.actualY+wordpawn.getMinLenght()<this.maxY)
				haGrid=false;
			else
				haGrid=true;
			if ((this.maxX - this.actualX)<(this.maxY-this.actualY))
				longAux= this.maxX - this.actualX;
			else
				longAux=this.maxY-this.actualY;
			break;
		//left
		case 4: if (this.actualX-wordpawn.getMinLenght()>0)
				haGrid=false;
			else
				haGrid=true;
			longAux=this.actualX;
			break;
			//up
		case 5: if (this.actualY-wordpawn.getMinLenght()>0)
			haGrid=false;
		else
			haGrid=true;
		longAux=this.actualY;
	
		break;
			//left down
		case 6: if (this.actualX-wordpawn.getMinLenght()>0 && this.actualY+wordpawn.getMinLenght()<this.maxY)
				haGrid=false;
			else
				haGrid=true;
			
			if (this.actualX<(this.maxY - this.actualY))
				longAux=this.actualX;
			else
				longAux=this.maxY - this.actualY;

			break;
			//left up
		case 7: if (this.actualX-wordpawn.getMinLenght()>0 && this.actualY-wordpawn.getMinLenght()>0)
				haGrid=false;
			else
				haGrid=true;
			if (this.actualX< this.actualY)
				longAux=this.actualX;
			else
				longAux=this.actualY;
			break;
		default: longAux=0;
			break;
		}
		//If it obtains a word, it goes to write it in the puzzle
		//If it does not, it cleans the word for being cheked
		if (haGrid==false){
			wordpawn.setMaxLenght(longAux);
			// Collects the current cells along the chosen path, "_" for empty ones, into the
			// word's value before the dictionary lookup.
			obtainLettersFromGrid(wordpawn);
			
			//it looks up a word in the dictionary for the letters in the grid
			boolean result=wordpawn.obtainWordFromDictionary(dbHandler,language);
			if (result==true){
				
				// The word itself is already in words, so isWordRepeated counts it once. Only a
				// second word with the same value makes this fail.
				if (!isWordRepeated(wordpawn)){
					wordpawn.setPosInitialX(this.actualX);
					wordpawn.setPosInitialY(this.actualY);
					wordpawn.setDirection(this.actualDirection);
					wordpawn.setFinalPosition();
					//Verify the word is not inside other existing word
					if (isWordInsideOther(wordpawn)==false)
					{
						for (int j=0; j<wordpawn.getMaxLenght();j++)
						{
							// actualX/actualY advance one cell per letter, and the final position
							// is rewritten each step, so it ends on the last letter written, not
							// one past it.
							this.grid[this.actualY][this.actualX] = String.valueOf(wordpawn.getValue().charAt(j));
							wordpawn.setPosFinalX(this.actualX);
							wordpawn.setPosFinalY(this.actualY);
							addPosition(this.actualDirection);
							
							arregloDir[auxiliar]=this.actualDirection;
							if (auxiliar==3)
								auxiliar=0;
							else
								auxiliar=auxiliar+1;
						}
						haGrid=false;
					}
					else{
						haGrid=true;
						cantBuecles=cantBuecles+1;
						wordpawn.setMaxLenght(initialLenght);
						// obtainLettersFromGrid appends to the current value, so the value must be
						// emptied and the length bound restored before the next try reads a new
						// path.
						wordpawn.setValue("");
						}
				}
				else{
					haGrid=true;
					cantBuecles=cantBuecles+1;
					wordpawn.setMaxLenght(initialLenght);
					wordpawn.setValue("");
				}
				
				
			}
			else{
				haGrid=true;
				cantBuecles=cantBuecles+1;
				wordpawn.setMaxLenght(initialLenght);
				wordpawn.setValue("");
			}
		}
		else
		{
			haGrid=true;
			cantBuecles=cantBuecles+1;
			wordpawn.setMaxLenght(initialLenght);
			wordpawn.setValue("");
		}
	}
		
		//If it can not write the word
		if (cantBuecles>=10){
			// Giving up after 10 failed tries marks the word as unplaced. The -1 coordinates keep
			// isWordFound's coordinate match away from it, and the "NO_DATA_FOUND" value keeps it
			// out of the counts and help.
			wordpawn.setValue("NO_DATA_FOUND");
			wordpawn.setPosInitialX(-1);
			wordpawn.setPosFinalX(-1);
			wordpawn.setPosInitialY(-1);
			wordpawn.setPosFinalY(-1);
		}

	}

	
	
	//It put empty spaces in grid
	public void initializeGrid(){
		for (int j=0;j<this.maxY;j++)
			for (int i=0; i<this.maxX;i++)
				this.grid[j][i]="_";
	}
	
	
	/**
	 * Moves one cell with no bounds check. Callers must already have checked that the path fits in
	 * the grid.
	 */
	public void addPosition (int actualDirection){
/*0 al 7 0-> Der, 1-> Abj, 2-> Arr der, 3 -> Abj der, 4 -> Izq, 5-> Arri, 6->Abj izq, 7-> Arr izq;
 * 0 x++
 * 1 y++
 * 2 x++ y--
 * 3 x++ y++
 * 4 x-- 
 * 5 y--
 * 6 x-- y++
 * 7 x-- y--
 */
		switch (actualDirection){
		case 0: actualX++;
					break;
		case 1: actualY++;
					break;
		case 2: actualX++;
					actualY--;
					break; 
		case 3: actualX++;
					actualY++;
					break;
		case 4: actualX--;
					break;
		case 5: actualY--;
					break;
		case 6: actualX--;
					actualY++;
					break;
		case 7: actualX--;
					actualY--;
					break;
		}
	}

	public void printGridArray (){
		int cont=0;
		for (int j=0; j<this.maxY;j++)
			for (int i=0; i<this.maxX;i++){
				System.out.print(this.gridArray[cont] + " ");
				cont++;
			}
		
	}
	public void printGrid(){
		for (int j=0; j<this.maxY;j++)
			{
			for (int i=0; i<this.maxX;i++)
				System.out.print(this.grid[j][i]+" ");
			System.out.println();
			}
	}
	public void obtainLettersFromGrid (Word wordpawn){
		// The start position is saved because addPosition moves actualX/actualY while the letters
		// are read.
		int actXAux=this.actualX;
		int actYAux=this.actualY;
		for (int i=0;i<wordpawn.getMaxLenght();i++){
			wordpawn.setValue(wordpawn.getValue() + this.grid[this.actualY][this.actualX]);
			addPosition(this.actualDirection);
		}
		
		this.actualX=actXAux;
		this.actualY=actYAux;
		
	}
	
	//Returns de word, if it is found in the table
			public String isWordFound (int intPosXI,int intPosYI,int intPosXF,int intPosYF,int Color, String word){
				// First, the selection must match the stored start and end of an uncrossed word
				// exactly.
				for (Word n : words)
				{
					//Same coordinates of any word in the table
					if (n.getPosInitialX()==intPosXI && n.getPosInitialY()==intPosYI && n.getPosFinalX()==intPosXF && n.getPosFinalY()==intPosYF)
						if (n.isCrossed()==false){
						n.setCrossed(true);
						n.setColorUsed(Color);
						return n.getValue();
						}
				}
				
				//The coordinates differ, but the word may be repeated in the table.
				//First, identify any word with the same value that is not crossed.
				//Second, the selection must not be inside another word. This combination is not valid in any Puzzle.
				for (Word n : words)
				{
					//Generates de temporal word
					Word wordT = new Word (word.length(),word.length());
					wordT.setValue(word);
					wordT.setPosInitialX(intPosXI);
					wordT.setPosFinalX(intPosXF);
					wordT.setPosInitialY(intPosYI);
					wordT.setPosFinalY(intPosYF);
					wordT.identifyDirection();
					// Second, any uncrossed word with the same text counts, as long as the
					// selection is not part of a longer word. The word's coordinates are then
					// moved to the selection.
					if (n.getValue().equals (word) && n.isCrossed()==false && (!isWordInsideOther(wordT)))
						{
						n.setPosInitialX(intPosXI);
						n.setPosFinalX(intPosXF);
						n.setPosInitialY(intPosYI);
						n.setPosFinalY(intPosYF);
						n.setCrossed(true);
						n.setColorUsed(Color);
						return n.getValue();
					}
					

				}
				// Null means the selection matches no uncrossed word.
				return null;
				
			}
			
			//Returns if the word is in table, but not found - For test Help
			public boolean isWordGuessed (int intPosXI,int intPosYI,int intPosXF,int intPosYF,String palabra){
					for (Word n : words)
					{
						//Same coordinates of any word in the table
						if (n.getPosInitialX()==intPosXI && n.getPosInitialY()==intPosYI && n.getPosFinalX()==intPosXF && n.getPosFinalY()==intPosYF)
							if (n.isCrossed()==false){
							return true;
							}
					}
					
					//The coordinates differ, but the word may be repeated in the table.
					//First, identify any word with the same value that is not crossed.
					//Second, the selection must not be inside another word. This combination is not valid in any Puzzle.
					for (Word n : words)
					{
						//Generates de temporal word
						Word wordT = new Word (palabra.length(),palabra.length());
						wordT.setValue(palabra);
						wordT.setPosInitialX(intPosXI);
						wordT.setPosFinalX(intPosXF);
						wordT.setPosInitialY(intPosYI);
						wordT.setPosFinalY(intPosYF);
						wordT.identifyDirection();
						if (n.getValue().equals (palabra) && n.isCrossed()==false && (!isWordInsideOther(wordT)))
							{
							return true;
						}
						

					}
					return false;
			}

	
	
	
	//It returns a word without cross, for help
public Word findWordWithHelp(){
	Random rand = new Random();
	int posAlea=0, choosenWord=0;
	//It finds the number of words not yet crossed
	for (Word n : words)
		if (n.isCrossed()==false && !n.getValue().equals("NO_DATA_FOUND"))
			posAlea = posAlea+1;
	
	if (posAlea>0){
		//It obtains a random position from the NO RETURNED words
		choosenWord=rand.nextInt(posAlea);
		posAlea=0;
		for (Word n :words)
			if (n.isCrossed()==false && !n.getValue().equals("NO_DATA_FOUND")){
				if (posAlea == choosenWord)
					return new Word (n);
				posAlea=posAlea+1;
			}
		
	}
		// Null when every placed word is already crossed.
		return null;
		
	}
public boolean isWordInsideOther(Word wordParam){

	Word w1 = new Word(wordParam);
	Word w2;
	for (Word n :words)
	{
		w2 = new Word(n);
		
		// Skips the word itself (same value), words not yet filled ("") and unplaced words. Words
		// with the same value are never compared.
		if ( (!w2.getValue().equals(w1.getValue())) && (!w2.getValue().equals("")) && (!w2.getValue().equals("NO_DATA_FOUND")))
			{
			
			// make w1 the shortest word
			if (w1.getValue().length()>w2.getValue().length()){
				Word wt=new Word(w2);
				w2=new Word(w1);
				w1=new Word (wt);
			}
			
			
			// If both words have same horizontal orientation (left-right)

			
			if (w1.getDirection()==0 || w1.getDirection()==4){
					//Step 1: if w2 direction is to right and w1 direction is to right
					//and the y coordinate is the same
					//and the x word initial position is > or = than other word initial position
					//and the x word final position is < or = other word final position
					//(means w1 is inside w2)
					if (w2.getDirection()==0 &&
							(w1.getPosInitialY()==w2.getPosInitialY() &&
									w1.getPosInitialX()>=w2.getPosInitialX() &&
									w1.getPosFinalX()<=w2.getPosFinalX()))
						return true;

					//If w1 is inside w2, but with w2 direction is to Left
					if (w2.getDirection()==4 &&
							(w1.getPosInitialY()==w2.getPosInitialY() &&
									w1.getPosInitialX()<=w2.getPosInitialX() &&
									w1.getPosFinalX()>=w2.getPosFinalX()))
						return true;
			}

			// If both words have same vertical orientation (top-down)
			if (w1.getDirection()==1 || w1.getDirection()==5){
				//Step 1: if w2 direction is down and w1 direction is down
					//and the x coordinate is the same
					//and the y word initial position is > or = than other word initial position
					//and the y word final position is < or = other word final position
					//(means w1 is inside w2)
					if (w2.getDirection()==1 &&
							(w1.getPosInitialX()==w2.getPosInitialX() &&
									w1.getPosInitialY()>=w2.getPosInitialY() &&
									w1.getPosFinalY()<=w2.getPosFinalY()))
						return true;
					
					//If w1 is insied w2, but w2 direction is Up
					if (w2.getDirection()==5 &&
							(w1.getPosInitialX()==w2.getPosInitialX() &&
									w1.getPosInitialY()<=w2.getPosInitialY() &&
									w1.getPosFinalY()>=w2.getPosFinalY()))
						return true;
			}
			
			
			//If the both words are on the same diagonal \ (x - y is constant)
			if (w1.getDirection()==3 || w1.getDirection()==7){
				//Verify diagonal \ going right down
				if (w2.getDirection()==3 && 
						(w1.getPosInitialX()-w1.getPosInitialY()==w2.getPosInitialX()-w2.getPosInitialY() &&
								w1.getPosInitialX()>=w2.getPosInitialX() &&
								w1.getPosFinalX()<=w2.getPosFinalX()))
					return true;

				//If w2 direction is diagonal \ going left up
				if (w2.getDirection()==7 && 
						(w1.getPosInitialX()-w1.getPosInitialY()==w2.getPosInitialX()-w2.getPosInitialY() &&
								w1.getPosInitialX()<=w2.getPosInitialX() &&
								w1.getPosFinalX()>=w2.getPosFinalX()))
					return true;
			}

			//If the both words are on the same diagonal / (x + y is constant)
			if (w1.getDirection()==2 || w1.getDirection()==6){
				//Verify diagonal / going right up
					if (w2.getDirection()==2 && 
							(w1.getPosInitialX()+w1.getPosInitialY()==w2.getPosInitialX()+w2.getPosInitialY() &&
									w1.getPosInitialX()>=w2.getPosInitialX() &&
									w1.getPosFinalX()<=w2.getPosFinalX()))
						return true;
					
					//If w2 direction is diagonal / going left down
					if (w2.getDirection()==6 && 
							(w1.getPosInitialX()+w1.getPosInitialY()==w2.getPosInitialX()+w2.getPosInitialY() &&
									w1.getPosInitialX()<=w2.getPosInitialX() &&
									w1.getPosFinalX()>=w2.getPosFinalX()))
						return true;
			}
			
			//If it is not returned, it continues to the nest word
			
			
			}
		// The swap above may have replaced w1, so it is reset for the next candidate.
		w1 = new Word (wordParam);
			
		}
		return false;
		}
public boolean isWordRepeated(Word isRepeated){
	
	int cant=0;
	boolean result=false;
	// Counts every entry with the same value, including the word being checked, so a count of 1
	// means no duplicate.
	for (Word n: words)
		if (n.getValue().equals(isRepeated.getValue()))
			cant++;
	
	if (cant>1)
		result=true;
	
	return result;
}


/**
 * Row-major order: index = j*maxX + i. In a width of 5, row 2 column 3 is index 13.
 */
public void populateGridArray (){
	int cont=0;
	for (int j=0; j<this.maxY;j++)
		for (int i=0; i<this.maxX;i++){
			gridArray[cont]=grid[j][i];
			cont++;
		}

}
/**
 * Every word gets the same bounds, from the shortest to the longest given word. dicWords must not
 * be empty, because dicWords[0] is read first.
 */
public int populateWordsList(String[] dicWords, MyDBHandler dbHandler) {
	int longAux=dicWords[0].length();
	int longAux2=dicWords[0].length();
	//obtain minimum and maximum lenght of the given words
	words.clear();
	for (int i=0;i<dicWords.length;i++)
	{
		if (longAux>dicWords[i].length())
			longAux=dicWords[i].length();
		if (longAux2<dicWords[i].length())
			longAux2=dicWords[i].length();
	}
	
	for (int i=0;i<dicWords.length;i++)
	{
		Word wordAux= new Word (longAux,longAux2);
		words.add(wordAux);
	}
	
	//put every word in puzzle
	for (Word wordpawn: words){
    	
	      putWordinPuzzle(wordpawn,dbHandler);
	    }

	/*verify cant palabras diferentes a 0 en lista*/
	int cant10=0;
	for (Word n: words){
		//Words that could not be placed have the value "NO_DATA_FOUND"
		if (!n.getValue().equals("NO_DATA_FOUND") )
			cant10++;
	}
	
			// Returns how many words were placed. The caller compares this with the number of
			// given words.
			return cant10;
}

public int getActualDirection() {
	return actualDirection;
}

public int getActualX() {
	return actualX;
}

public int getActualY() {
	return actualY;
}

public int getDifficulty() {
	return difficulty;
}

public String[][] getGrid() {
	return grid;
}

public String[] getGridArray() {
	return gridArray;
}

public String getLanguage() {
	return language;
}

public int getMaxX() {
	return maxX;
}

public int getMaxY() {
	return maxY;
}

public ArrayList<Word> getWords() {
	return words;
}

public void setActualDirection(int actualDirection) {
	this.actualDirection = actualDirection;
}

public void setActualX(int actualX) {
	this.actualX = actualX;
}

public void setActualY(int actualY) {
	this.actualY = actualY;
}

public void setDifficulty(int difficulty) {
	this.difficulty = difficulty;
}

public void setGrid(String[][] grid) {
	this.grid = grid;
}

public void setGridArray(String[] gridArray) {
	this.gridArray = gridArray;
}

public void setLanguage(String language) {
	this.language = language;
}

public void setMaxX(int maxX) {
	this.maxX = maxX;
}

public void setMaxY(int maxY) {
	this.maxY = maxY;
}

public void setWords(ArrayList<Word> words) {
	this.words = words;
}

}
