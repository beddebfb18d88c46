/*
 * Callback handed the list of Standing rows that were loaded.
 */
package com.pelmefen.laliga.tasks;

import com.pelmefen.laliga.models.Standing;

import java.util.ArrayList;

public interface StandingsLoadedHandler {
    void onStandingsLoaded(ArrayList<Standing> standings);
}
