/*
 * Lists Standing objects one per row in a stock one-line layout, each shown by its toString.
 */
package com.pelmefen.laliga.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.pelmefen.laliga.models.Standing;

public class TableAdapter extends ArrayAdapter<Standing> {
    public TableAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }
}
