/*
 * The same stock list adapter for Team objects; each row shows Team.toString.
 */
package com.pelmefen.laliga.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.pelmefen.laliga.models.Team;

public class TeamAdapter extends ArrayAdapter<Team> {
    public TeamAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }
}
