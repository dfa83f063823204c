/*
 * Shared game constants: direction codes 0 to 7 that Word uses to place and trace words, a maximum
 * word length, colour strings for painting words and prompt thresholds.
 */
package com.talmeto.data;

public class Constant {

	public static final int maxDifficulty0 = 4;
	public static final int maxDifficulty1 = 6;
	public static final int maxDifficulty2 = 8;
	
	//DATA CONSTANTS 
	public static final int MAX_WORD_LENGTH = 14;
	
	//DIRECTIONS
    public static final int DIR_HORIZONTAL_FW = 0;
    public static final int DIR_VERTICAL_FW = 1;
    /**
     * In Word, DOWN diagonals move toward larger Y and UP diagonals toward smaller Y; FW diagonals
     * move toward larger X and BW diagonals toward smaller X.
     */
    public static final int DIR_DIAGONAL_UP_FW = 2;
    public static final int DIR_DIAGONAL_DOWN_FW = 3;
    public static final int DIR_HORIZONTAL_BW = 4;
    public static final int DIR_VERTICAL_BW = 5;
    public static final int DIR_DIAGONAL_DOWN_BW = 6;
    public static final int DIR_DIAGONAL_UP_BW = 7;
    
    //PILAS DE COLORES DISPONIBLES PARA SER USADOS
  	public static String[] COLORS_AVAILABLE = { "#F44F13", "#95CAE4", "#EDC242", "#008AB8", "#CC4D8C", "#279B61", "#F2774B", "#CC90AE", "#3F5D7D", "#3897B7" };
  	public static String COLOR_HELP_USED = "#EDC242";
  	
  	public static int LAUNCHES_UNTIL_PROMPT = 3;
  	public static int DAYS_UNTIL_PROMPT;
}
