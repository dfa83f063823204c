package com.talmeto.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MyDBHandler extends SQLiteOpenHelper {

    public static String DB_NAME = "bbdd.db";
	public SQLiteDatabase db;
	public String[] fixedGame;
	public String category;


    /**
     * Copies the bbdd.db asset over the internal-storage file on every construction, then opens
     * that copy. The name and version arguments are ignored; the helper always uses "bbdd",
     * version 1.
     */
    public MyDBHandler(Context context, String name, CursorFactory factory, int version){
        super(context, "bbdd", factory, 1);

        int BUFFER=1024;
        byte[] buffer = new byte[BUFFER];
        int bytesRead;

        //Pasamos la base de datos al almacenamiento interno
        try {
            //Open local db as input stream
            InputStream myInput = context.getAssets().open(DB_NAME);

            //Open the empty db as output stream
            OutputStream myOutput = new FileOutputStream(context.getFilesDir() + DB_NAME);

            //transfer bytes from the input file to the output file
            while ((bytesRead = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, bytesRead);
            }

            //Close the streams
            myOutput.close();
            myOutput.flush();
            myInput.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        //Getting the database in the internal storage
        db = SQLiteDatabase.openDatabase(context.getFilesDir() + DB_NAME, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    }
    
    /**
     * db stays null here, so only FIXED_GAME dictionaries can be searched and closeDB must not be
     * called.
     */
    public MyDBHandler(Context context, String name, CursorFactory factory, int version, String[] fixedgame){
    	super(context, "bbdd", factory, 1);

    	fixedGame = fixedgame;
    }

    /**
     * Goes through the copying constructor, then limits searches to rows matching this CATEGORY.
     */
    public MyDBHandler(Context context, String name, CursorFactory factory, int version, String category){
        this(context, null, null, 1);

        this.category = category;
    }

    //Cerramos BD
    public void closeDB(){
    	db.close();
    }
    
    /**
     * On success the value becomes the real word and both bounds become its length; on failure the
     * value keeps the pattern.
     */
    public boolean findWord(Word word, String dictionary){
    	boolean wordFound = false;
    	Cursor cursor;
    	
		// Si estamos con fixedgame lo recorro
    	if(dictionary.startsWith("FIXED_GAME")){

			//Para los fixed games nos pueden introducir un _ así que lo reemplazarmos
			word.setValue(word.getValue().replace("_", "."));
			// With the line above, turns the LIKE pattern into a regex: "C_T%" becomes "C.T.*",
			// which with bounds 3..5 matches "CATS" but not "CATAPULT".
			word.setValue(word.getValue().replace("%", ".*"));
			
    		boolean continueSeek = true;		
			int i = 0;
			while (continueSeek && i < fixedGame.length) {
				if (word.getValue().equals(fixedGame[i])) {
					// si has encontrado la palabra en el propio dictionary
					// busca otra.
				} else if (fixedGame[i].matches(word.getValue())) {
					// si has encontrado la palabra la machaco en word porque en fixedgame podrian tener _ y ya tengo la palabra real
					if (!fixedGame[i].equals("WORD_FOUND")
							&& fixedGame[i].length() >= word.getMinLenght() 
							&& fixedGame[i].length() <= word.getMaxLenght()) {
						// si has encontrado una palabra antes continua porque ya la has encontrado.
						word.setValue(fixedGame[i]);
						word.setMinLenght(fixedGame[i].length());
						word.setMaxLenght(fixedGame[i].length());
						
						// Marks the entry as used so later searches skip it; this changes the
						// array handed to the constructor.
						fixedGame[i] = "WORD_FOUND";
						continueSeek = false;
						wordFound = true;
					}
				}
				
				i++;
			}
    		
    	}
		else{

            // Only the pattern and category are bound; the table name and integer length bounds go
            // into the SQL text.
            String query = "SELECT WORD FROM " + dictionary + " WHERE WORD LIKE ? AND LENGTH(WORD) BETWEEN " + word.getMinLenght() + " AND " + word.getMaxLenght();
            String[] args;
        
            if(category != null){
                query = query + " AND CATEGORY LIKE ?";
                args = new String[]{word.getValue(), category};
            }
            else{
                // Without a category only rows with a null CATEGORY are candidates.
                query = query + " AND CATEGORY IS NULL";
                args = new String[]{word.getValue()};
            }

            // Picks one matching row at random.
            query = query + " ORDER BY RANDOM() LIMIT 1;";

            cursor = db.rawQuery(query, args);

            if(cursor.moveToFirst()){
                cursor.moveToFirst();
                word.setValue(cursor.getString(0));
                // setMaxLenght only lowers the bound; the found length lies within it, so this
                // takes effect.
                word.setMinLenght(cursor.getString(0).length());
                word.setMaxLenght(cursor.getString(0).length());
                wordFound = true;
            }
            else
                wordFound = false;

            cursor.close();
    	}
    	
    	return wordFound;
    }

	@Override
    public void onCreate(SQLiteDatabase db) {
    }

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
