/*
 * Fetches standings JSON from params[0] in the background, saves the table of the first entry
 * typed TOTAL under competition params[1], and returns that table. On the main thread the table
 * becomes a list of Standing objects for the handler. A missing TOTAL entry, or any exception,
 * yields null, which reaches the handler as an empty list.
 */
package com.pelmefen.laliga.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.pelmefen.laliga.DatabaseHelper;
import com.pelmefen.laliga.models.Standing;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class StandingsTask extends AsyncTask<String, String, JSONArray> {
    private final StandingsLoadedHandler handler;
    private final DatabaseHelper database;

    public StandingsTask(StandingsLoadedHandler handler, Context context, View view) {
        this.handler = handler;
        this.database = new DatabaseHelper(context);
    }

    @Override
    protected JSONArray doInBackground(String... params) {
        try {
            JSONArray standings = new JSONObject(FixturesTask.fetch(params[0])).getJSONArray("standings");
            for (int i = 0; i < standings.length(); i++) {
                // Entries of any other type are passed over; if none is TOTAL, the loop ends and
                // null is returned without opening the database.
                if (standings.getJSONObject(i).getString("type").equals("TOTAL")) {
                    JSONArray table = standings.getJSONObject(i).getJSONArray("table");
                    database.open();
                    database.saveStandings(params[1], table);
                    database.close();
                    return table;
                }
            }
        } catch (Exception e) {
            database.close();
        }
        return null;
    }

    @Override
    protected void onPostExecute(JSONArray table) {
        ArrayList<Standing> standings = new ArrayList<>();
        // Checking table in the loop condition turns a null result into zero iterations, so the
        // handler always gets a list, unlike FixturesTask's null.
        for (int i = 0; table != null && i < table.length(); i++) {
            JSONObject row = table.optJSONObject(i);
            Standing standing = new Standing();
            standing.setTeamName(row.optJSONObject("team").optString("name"));
            standing.setPosition(row.optInt("position"));
            standing.setPlayedGames(row.optInt("playedGames"));
            standing.setWon(row.optInt("won"));
            standing.setDraw(row.optInt("draw"));
            standing.setLost(row.optInt("lost"));
            standing.setPoints(row.optInt("points"));
            standing.setGoalDifference(row.optString("goalDifference"));
            standings.add(standing);
        }
        handler.onStandingsLoaded(standings);
    }
}
