/*
 * Callback handed the list of Fixture objects that were loaded.
 */
package com.pelmefen.laliga.tasks;

import com.pelmefen.laliga.models.Fixture;

import java.util.ArrayList;

public interface FixturesLoadedHandler {
    void onFixturesLoaded(ArrayList<Fixture> fixtures);
}
