package com.wellalio.fastvplayer.widgets;

import android.content.Context;
import android.widget.ArrayAdapter;

/** Shows each category's label in the given layout, whose root is a TextView. */
public class CategoryAdapter extends ArrayAdapter<CategoryItem> {
	public CategoryAdapter(Context context, int layout, CategoryItem[] categories) {
		// ArrayAdapter shows each item's toString(), which is its label here.
		super(context, layout, categories);
	}
}
