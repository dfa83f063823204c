/*
 * Holds one puzzle word: its text or search pattern, allowed length range, grid end points,
 * direction code and crossed flag. obtainWordFromDictionary turns the value into a pattern that
 * MyDBHandler.findWord replaces with a real word. setFinalPosition derives the end cell from the
 * start, the direction and the length, while identifyDirection and minusOnePosition work back from
 * the two end points.
 */
package com.talmeto.data;

//AL CREAR NUEVAS PALABRAS ACTUALIZAR -> setPosFinalX(); -> setPosFinalY();
public class Word implements Comparable<Word>{
	
	/**
	 * Bounds for findWord's length search; a match narrows both to its own length.
	 */
	public int minLenght = 0;
	public int maxLenght = 0;
	public String value = "";
	public boolean crossed = false;
	public int line = 0; 	//0-> no asignada   1-> primera línea donde se muetran las palabars  2-> segunda línea
	public int posInitialX = 0;  
	public int posInitialY = 0;
	public int posFinalX = 0 ;
	public int posFinalY = 0;
	/**
	 * -1 matches no Constant direction, so setFinalPosition leaves the end on the start cell until
	 * a direction is set.
	 */
	public int direction = -1;		
	public int colorUsed; //Color con el que se pinta en el TextViewCrossedWords
	
	
	@Override
	public int compareTo(Word other){
	    // Compares values only, so Collections.sort orders words alphabetically.
	    return getValue().compareTo(other.getValue());
	}

	public Word(){
	}
	
	//Constructor de Copia
	public Word(Word other){
		// Copies all eleven fields.
		this.minLenght = other.getMinLenght();
		this.maxLenght = other.getMaxLenght();
		this.value = other.getValue();
		this.crossed = other.isCrossed();
		this.line = other.getLine();
		this.posInitialX = other.getPosInitialX();
		this.posInitialY = other.getPosInitialY();
		this.posFinalX = other.getPosFinalX();
		this.posFinalY = other.getPosFinalY();
		this.colorUsed = other.getColorUsed();
		this.direction = other.getDirection();
	}
		
	
	/**
	 * Sets the range directly, bypassing setMaxLenght's lowering-only rule.
	 */
	public Word(int minLenght, int maxLenght){
		this.minLenght = minLenght;
		this.maxLenght = maxLenght;
	}
	
	/**
	 * Formatea value al formato de la columna WORD de la BBDD
	 */
	private void formatValueForQuery(){
		//Quito los "_" del final y añado el comodín "%"
		while(value.length() > 0 && value.substring(value.length()-1).equals("_"))
			value = value.substring(0, value.length()-1);
		
		// With trailing '_' trimmed, "CA__" becomes "CA%", matching any ending. findWord bounds
		// the length, and for fixed games it turns '_' into '.' and '%' into ".*".
		value = value + "%";
	}
	
	public int getColorUsed(){
		return colorUsed;
	}

	public int getDirection() {
		return direction;
	}

	public int getLine() {
		return line;
	}

	public int getMaxLenght() {
		return maxLenght;
	}
	public int getMinLenght() {
		return minLenght;
	}

	public int getPosFinalX() {
		return posFinalX;
	}

	public int getPosFinalY() {
		return posFinalY;
	}

	public int getPosInitialX() {
		return posInitialX;
	}

	public int getPosInitialY() {
		return posInitialY;
	}

	public String getValue() {
		return value;
	}

	/**
	 * DOWN codes mean Y increases, so (2,5) to (5,2) gives DIR_DIAGONAL_UP_FW. Equal points count
	 * as DIR_HORIZONTAL_BW.
	 */
	public void identifyDirection(){
		if(posInitialY == posFinalY){ //HORIZONTAL
			if(posInitialX < posFinalX) direction = Constant.DIR_HORIZONTAL_FW;
			else direction = Constant.DIR_HORIZONTAL_BW;
		}else{
			if(posInitialX == posFinalX){ //VERTICAL
				if(posInitialY < posFinalY) direction = Constant.DIR_VERTICAL_FW;
				else direction = Constant.DIR_VERTICAL_BW;
			}else{
				//DIAGONAL
				if(posInitialX < posFinalX){ //LADO DERECHO
					if(posInitialY < posFinalY) direction = Constant.DIR_DIAGONAL_DOWN_FW;
					else direction = Constant.DIR_DIAGONAL_UP_FW;
				}else{  //LADO IZQUIERDO
					if(posInitialY < posFinalY) direction = Constant.DIR_DIAGONAL_DOWN_BW;
					else direction = Constant.DIR_DIAGONAL_UP_BW;
				}
			}
		}
	}
	public boolean isCrossed() {
		return crossed;
	}
	
	/**
	 * Refreshes direction from the points, then moves the end one step toward the start, e.g.
	 * vertical (3,1)-(3,4) becomes (3,1)-(3,3).
	 */
	public void minusOnePosition(){
		
		identifyDirection();
		
		switch (direction) {
		case Constant.DIR_HORIZONTAL_FW:
			posFinalX--;
			break;
		case Constant.DIR_VERTICAL_FW:
			posFinalY--;
			break;	
		case Constant.DIR_DIAGONAL_UP_FW: //abajo atrás
			posFinalX--;
			posFinalY++;
			break;
		case Constant.DIR_DIAGONAL_DOWN_FW: //arriba atrás
			posFinalX--;
			posFinalY--;
			break;
		case Constant.DIR_HORIZONTAL_BW: 
			posFinalX++;
			break;
		case Constant.DIR_VERTICAL_BW:
			posFinalY++;
			break;
		case Constant.DIR_DIAGONAL_DOWN_BW: //arriba atrás
			posFinalX++;
			posFinalY--;
			break;
		case Constant.DIR_DIAGONAL_UP_BW: //abajo atrás
			posFinalX++;
			posFinalY++;
			break;	
		default:
			break;
		}
	}
	
	/**
	 * On a match findWord overwrites value and narrows both lengths. Otherwise value keeps its
	 * pattern form.
	 */
	public boolean obtainWordFromDictionary(MyDBHandler dbHandler, String dictionary){
		
		formatValueForQuery();
		return dbHandler.findWord(this, dictionary);
	}
	
	public void setColorUsed(int colorUsed){
		this.colorUsed = colorUsed;
	}

	public void setCrossed(boolean crossed) {
		this.crossed = crossed;
	}

	public void setDirection(int direction) {
		this.direction =  direction;
	}

	
	/**
	 * Needs value and direction set. Steps length-1 cells from the start, e.g. "CASA" at (2,2)
	 * with DIR_VERTICAL_FW ends at (2,5).
	 */
	public void setFinalPosition(){
		
		posFinalX = posInitialX;
		posFinalY = posInitialY;
		for(int i=1 ; i<=value.length()-1 ; i++){
			
			switch (direction) {
			case Constant.DIR_HORIZONTAL_FW:
				posFinalX ++;
				break;
			case Constant.DIR_VERTICAL_FW:
				posFinalY ++;
				break;	
			case Constant.DIR_DIAGONAL_UP_FW:
				posFinalX ++;
				posFinalY --;
				break;	
			case Constant.DIR_DIAGONAL_DOWN_FW:
				posFinalX ++;
				posFinalY ++;
				break;	
			case Constant.DIR_HORIZONTAL_BW:
				posFinalX--;
				break;
			case Constant.DIR_VERTICAL_BW:
				posFinalY--;
				break;
			case Constant.DIR_DIAGONAL_UP_BW:
				posFinalX--;
				posFinalY--;
				break;	
			case Constant.DIR_DIAGONAL_DOWN_BW:
				posFinalX--;
				posFinalY++;
				break;	
				
			default:
				break;
			}

		}
	}
	public void setLine(int line){
		this.line = line;
	}
	
	/**
	 * Only a smaller value is accepted, so the range can narrow but never widen.
	 */
	public void setMaxLenght(int maxLenght) {
		if(maxLenght<this.maxLenght)
			this.maxLenght = maxLenght;
	}
	public void setMinLenght(int minLenght) {
		this.minLenght = minLenght;
	}
	public void setPosFinalX(int posFinalX) {
		this.posFinalX = posFinalX;
	}
	public void setPosFinalY(int posFinalY) {
		this.posFinalY = posFinalY;
	}
	public void setPosInitialX(int posInitialX) {
		this.posInitialX = posInitialX;
	}
	public void setPosInitialY(int posInitialY) {
		this.posInitialY = posInitialY;
	}
	public void setValue(String value) {
		this.value = value;
	}


}
