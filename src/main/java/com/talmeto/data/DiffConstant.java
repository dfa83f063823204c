package com.talmeto.data;

/**
 * Fields are 0 until a setDif method runs. Shares within a group add up to 1, e.g. 0.25 + 0.35 +
 * 0.4 for PORC_Y910 in setDifDIF.
 */
public class DiffConstant {
	
	//% Cantidad de palabras a conseguir del total
	public double PORC_WORD_QUANTITY;
	
	//-------- Las diferentes distribuciones por grupo según la dificultad ---------
	public double PORC_Y678_G34;
	public double PORC_Y678_G567;
	
	public double PORC_Y910_G34;
	public double PORC_Y910_G567;
	public double PORC_Y910_G89;
	
	public double PORC_Y11_G34;
	public double PORC_Y11_G567;
	public double PORC_Y11_G89;
	public double PORC_Y11_G10;
	//--------------------------------------------------------------
	

	
	public void setDifDIF(){
		PORC_WORD_QUANTITY = 0.25;
		
		//GRUPO (Y678)
		PORC_Y678_G34 = 0.4;
		PORC_Y678_G567= 0.6;
		
		//GRUPO (Y910)
		PORC_Y910_G34 = 0.25;
		PORC_Y910_G567= 0.35;
		PORC_Y910_G89 = 0.4;
		
		//GRUPO (Y11)
		PORC_Y11_G34  = 0.2;
		PORC_Y11_G567 = 0.3;
		PORC_Y11_G89  = 0.3;
		PORC_Y11_G10  = 0.2;
	}

	public void setDifEXT() {

		PORC_WORD_QUANTITY = 0.35;
		
		//GRUPO (Y678)
		PORC_Y678_G34 = 0.5;
		PORC_Y678_G567= 0.5;
		
		//GRUPO (Y910)
		PORC_Y910_G34 = 0.3;
		PORC_Y910_G567= 0.4;
		PORC_Y910_G89 = 0.3;
		
		//GRUPO (Y11)
		PORC_Y11_G34  = 0.45;
		PORC_Y11_G567 = 0.35;
		PORC_Y11_G89  = 0.1;
		PORC_Y11_G10  = 0.1;
		
	}

	/**
	 * PORC_WORD_QUANTITY rises from 0.15 here to 0.25 in setDifDIF and 0.35 in setDifEXT.
	 */
	public void setDifNOR() {
		PORC_WORD_QUANTITY = 0.15;
		
		//GRUPO (Y678)
		PORC_Y678_G34 = 0.2;
		PORC_Y678_G567= 0.8;

		//GRUPO (Y910)
		PORC_Y910_G34 = 0.2;
		PORC_Y910_G567= 0.3;
		PORC_Y910_G89 = 0.5;

		//GRUPO (Y11)
		PORC_Y11_G34  = 0.15;
		PORC_Y11_G567 = 0.2;
		PORC_Y11_G89  = 0.35;
		PORC_Y11_G10  = 0.3;
	}
}
