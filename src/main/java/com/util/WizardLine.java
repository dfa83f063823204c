/*
 * Converts grid cell coordinates into pixel positions and draws the strokes that mark words on a
 * letter grid. createLine picks one of two offset tables by screen density. Both tables shift each
 * differing axis to the cell centre, add pixel offsets that depend on direction, and map cells to
 * pixels through calculateFinalPosition using sizeCell and margen. A line that is not horizontal,
 * vertical or a 45-degree diagonal redraws the last remembered line instead. drawAllLines clears
 * the canvas and redraws every crossed word, while giveCell and isLineValid map positions back to
 * cells and check directions.
 */
package com.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import com.talmeto.data.Word;
import com.talmeto.model.GameData;

public class WizardLine {

	/**
	 * Width of one grid cell in pixels; it scales every offset and every conversion between cells
	 * and pixels.
	 */
	public float sizeCell;
	/**
	 * Compared against "LOW" to choose the small offset table; it must be non-null before
	 * createLine runs, since equals is called on it.
	 */
	public String densityScreen;
	/**
	 * Pixel margin added to every converted coordinate and subtracted again in giveCell.
	 */
	public float margen;

	/**
	 * Pixel endpoints of the last line drawn with remember set, redrawn when a line's direction is
	 * not allowed. All start at 0, so before any remembered line the fallback draws a zero-length
	 * line at the origin.
	 */
	public float lastDownx = 0, lastDowny = 0, lastUpx = 0, lastUpy = 0;

	/**
	 * Pixel position is the cell index times sizeCell plus the offset plus margen; e.g. cell 2.5
	 * with sizeCell 40, offset 0 and margen 10 gives 110.
	 */
	public float calculateFinalPosition(float down, float off) {
		return down * sizeCell + off + margen;
	}

	public void createLine(float fromX, float fromY, float toX, float toY,
			Canvas c, Paint p, boolean remember) {

		// Any value other than "LOW" uses the large table.
		if (densityScreen.equals("LOW")) {
			createLineSmall(fromX, fromY, toX, toY, c, p, remember);
		} else {
			createLineLarge(fromX, fromY, toX, toY, c, p, remember);
		}

	}

	public void createLineLarge(float fromX, float fromY, float toX, float toY,
			Canvas c, Paint p, boolean remember) {
		// Desplazo media celda ambos extremos cuando difieren en un eje
		if (fromX > toX) {
			// Once the first test of an axis shifts both ends, the reverse test on that axis is
			// false, so each axis whose ends differ moves by exactly half a cell and keeps its
			// order.
			fromX += 0.5f;
			toX += 0.5f;
		}
		if (toX > fromX) {
			fromX += 0.5f;
			toX += 0.5f;
		}
		if (fromY > toY) {
			fromY += 0.5f;
			toY += 0.5f;
		}
		if (toY > fromY) {
			fromY += 0.5f;
			toY += 0.5f;
		}

		float offset = 0;

		float offsetXTo = 0;
		float offsetYTo = 0;
		float offsetXFrom = 0;
		float offsetYFrom = 0;

		// For a single cell, toX is pushed half a cell right so the stroke becomes a short dash;
		// e.g. sizeCell 40, margen 10, cell (2,3): x runs from 80+17+10 = 107 to 100+0+10 = 110,
		// and y is 120+22+10 = 152 at both ends, which the round cap draws as a dot.
		if (fromX == toX && fromY == toY) {
			toX += 0.5f;
			offsetXFrom = sizeCell * 0.425f + offset;
			offsetYFrom = sizeCell * 0.55f + offset;
			offsetXTo = offset;
			offsetYTo = sizeCell * 0.55f + offset;
		} else if (fromY == toY) {
			offsetXFrom = offset;
			offsetYFrom = sizeCell * 0.55f + offset;
			offsetXTo = offset;
			offsetYTo = sizeCell * 0.55f + offset;
		} else if (fromX == toX) {
			offsetYFrom = offset;
			offsetXFrom = sizeCell * 0.46f + offset;
			offsetXTo = sizeCell * 0.46f + offset;
			offsetYTo = offset + sizeCell * 0.075f;
		} else {
			float diffY = Math.abs(toY - fromY);
			float diffX = Math.abs(toX - fromX);

			// Equal spans mean a 45-degree diagonal, so both ends get the same small nudge.
			if (diffY == diffX) {
				offsetXFrom = offset - sizeCell * 0.05f;
				offsetYFrom = offset + sizeCell * 0.06f;
				offsetXTo = offset - sizeCell * 0.05f;
				offsetYTo = offset + sizeCell * 0.06f;
			} else {
				// Any other slope is flagged by zeroing all four coordinates, which the drawing
				// step reads as the signal to redraw the remembered line.
				fromX = 0;
				fromY = 0;
				toX = 0;
				toY = 0;
			}
		}

		p.setStrokeCap(Paint.Cap.ROUND);
		// This is set after the caller's setColor, so the word colour's own alpha is replaced by a
		// fixed 140 of 255.
		p.setAlpha(140);

		// For non-negative cells an allowed line never arrives here all zero, because every case
		// adds half a cell to at least one coordinate.
		if (fromX == 0 && fromY == 0 && toX == 0 && toY == 0) {
			c.drawLine(lastDownx, lastDowny, lastUpx, lastUpy, p);
		} else {
			float downx = calculateFinalPosition(fromX, offsetXFrom);
			float downy = calculateFinalPosition(fromY, offsetYFrom);
			float upx = calculateFinalPosition(toX, offsetXTo);
			float upy = calculateFinalPosition(toY, offsetYTo);

			c.drawLine(downx, downy, upx, upy, p);

			// drawAllLines passes false, so redrawing finished words leaves the remembered line
			// unchanged.
			if (remember) {
				lastDownx = downx;
				lastDowny = downy;
				lastUpx = upx;
				lastUpy = upy;
			}
		}

	}

	/**
	 * Same flow as createLineLarge with a smaller offset table for LOW density; here the start of
	 * horizontal and vertical lines is pulled back by 0.1 and 0.15 of a cell.
	 */
	public void createLineSmall(float fromX, float fromY, float toX, float toY,
			Canvas c, Paint p, boolean remember) {
		// Desplazo media celda ambos extremos cuando difieren en un eje
		if (fromX > toX) {
			fromX += 0.5f;
			toX += 0.5f;
		}
		if (toX > fromX) {
			fromX += 0.5f;
			toX += 0.5f;
		}
		if (fromY > toY) {
			fromY += 0.5f;
			toY += 0.5f;
		}
		if (toY > fromY) {
			fromY += 0.5f;
			toY += 0.5f;
		}

		float offset = 0;

		float offsetXTo = 0;
		float offsetYTo = 0;
		float offsetXFrom = 0;
		float offsetYFrom = 0;

		if (fromX == toX && fromY == toY) {
			toX += 0.5f;
			offsetXFrom = sizeCell * 0.35f + offset;
			offsetYFrom = sizeCell * 0.4f + offset;
			offsetXTo = offset;
			offsetYTo = sizeCell * 0.4f + offset;
		} else if (fromY == toY) {
			offsetYFrom = sizeCell * 0.4f + offset;
			offsetXFrom = offset - sizeCell * 0.1f;
			offsetXTo = offset;
			offsetYTo = sizeCell * 0.4f + offset;
		} else if (fromX == toX) {
			offsetYFrom = offset - sizeCell * 0.15f;
			offsetXFrom = sizeCell * 0.35f + offset;
			offsetXTo = sizeCell * 0.35f + offset;
			offsetYTo = offset;
		} else {
			float diffY = Math.abs(toY - fromY);
			float diffX = Math.abs(toX - fromX);

			if (diffY == diffX) {
				offsetXFrom = offset - sizeCell * 0.15f;
				offsetYFrom = offset;
				offsetXTo = offset - sizeCell * 0.15f;
				offsetYTo = offset;
			} else {
				fromX = 0;
				fromY = 0;
				toX = 0;
				toY = 0;
			}
		}

		p.setStrokeCap(Paint.Cap.ROUND);
		p.setAlpha(140);

		if (fromX == 0 && fromY == 0 && toX == 0 && toY == 0) {
			c.drawLine(lastDownx, lastDowny, lastUpx, lastUpy, p);
		} else {
			float downx = calculateFinalPosition(fromX, offsetXFrom);
			float downy = calculateFinalPosition(fromY, offsetYFrom);
			float upx = calculateFinalPosition(toX, offsetXTo);
			float upy = calculateFinalPosition(toY, offsetYTo);

			c.drawLine(downx, downy, upx, upy, p);

			if (remember) {
				lastDownx = downx;
				lastDowny = downy;
				lastUpx = upx;
				lastUpy = upy;
			}
		}

	}

	/**
	 * Wipes the whole canvas to transparent pixels with CLEAR mode, then draws only the crossed
	 * words, each in its colorUsed.
	 */
	public void drawAllLines(GameData gameData, Canvas c, Paint p) {
		c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

		for (Word w : gameData.getPuzzle().getWords()) {
			if (w.isCrossed()) {

				p.setColor(w.getColorUsed());
				createLine(w.getPosInitialX(), w.getPosInitialY(),
						w.getPosFinalX(), w.getPosFinalY(), c, p, false);
			}
		}

	}

	/**
	 * Inverse of calculateFinalPosition with no offset; e.g. x 95, margen 10, sizeCell 40 gives
	 * floor(85/40) = 2, and positions left of the margin give negative cells.
	 */
	public float giveCell(float x) {
		return (float) Math.floor((x - margen) / sizeCell);
	}

	/**
	 * Accepts horizontal, vertical and 45-degree diagonal lines, including a single cell; e.g.
	 * (1,1) to (3,4) has spans 2 and 3 and is rejected.
	 */
	public boolean isLineValid(float fromX, float fromY, float toX, float toY) {

		float diffY = Math.abs(toY - fromY);
		float diffX = Math.abs(toX - fromX);

		return fromY == toY || fromX == toX || diffY == diffX;
	}

	public float getSizeCell() {
		return sizeCell;
	}

	public void setSizeCell(float sizeCell) {
		this.sizeCell = sizeCell;
	}

	public float getMargen() {
		return margen;
	}

	public void setMargen(float margen) {
		this.margen = margen;
	}

	public String getDensityScreen() {
		return densityScreen;
	}

	public void setDensityScreen(String densityScreen) {
		this.densityScreen = densityScreen;
	}

}
