/*
 * Supplies one text cell per entry of a string array to a grid, sizing each new cell to a fixed
 * row height.
 */
package com.talmeto.view;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ws.letras.R;

public class GridViewCustomAdapter extends ArrayAdapter {
	
	
	public int rowHeight;
	public String[] letras;
	public GridViewCustomAdapter(Context context, int height, String[] letras) {
		// Passes no resource or items to the parent; the count and views come from the array
		// alone.
		super(context, 0);
		this.rowHeight = height;
		this.letras = letras;
	}
	@Override
	public int getCount() {
		return letras.length;
	}
	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		TextView textView;
		// Height and text size are set only on newly inflated cells; recycled cells keep theirs
		// and only get new text.
		if (view == null) {
			LayoutInflater inflater = ((Activity)viewGroup.getContext()).getLayoutInflater();
			view = inflater.inflate(R.layout.grid_row, viewGroup, false);
			textView = (TextView) view.findViewById(R.id.textView);
			textView.setHeight(rowHeight);
			// The text size is the row height minus 7.5%, in pixels. For example, a 100 px row
			// gets 92.5 px text.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rowHeight - ((float)(rowHeight*0.075)));
		}
		((TextView) view.findViewById(R.id.textView)).setText(letras[position]);
		return view;
    }
}
