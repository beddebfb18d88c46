/*
 * Downloads a JSON match list in the background from the URL in params[0], turns each entry of its
 * matches array into a Fixture, stores them as the rows of competition params[1], and hands the
 * list to the handler on the main thread. Any exception, whether from the network, a missing JSON
 * key or the database, makes the task deliver null instead of a partial list.
 */
package com.pelmefen.laliga.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.pelmefen.laliga.DatabaseHelper;
import com.pelmefen.laliga.models.Fixture;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class FixturesTask extends AsyncTask<String, String, ArrayList<Fixture>> {
    private final FixturesLoadedHandler handler;
    private final DatabaseHelper database;

    public FixturesTask(FixturesLoadedHandler handler, Context context, View view) {
        this.handler = handler;
        this.database = new DatabaseHelper(context);
    }

    /**
     * Reads the whole response body as UTF-8 text; StandingsTask uses it as well.
     */
    static String fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Override
    protected ArrayList<Fixture> doInBackground(String... params) {
        try {
            JSONArray matches = new JSONObject(fetch(params[0])).getJSONArray("matches");
            ArrayList<Fixture> fixtures = new ArrayList<>();
            for (int i = 0; i < matches.length(); i++) {
                JSONObject match = matches.getJSONObject(i);
                JSONObject score = match.getJSONObject("score"), fullTime = score.getJSONObject("fullTime");
                JSONObject homeTeam = match.getJSONObject("homeTeam"), awayTeam = match.getJSONObject("awayTeam");
                Fixture fixture = new Fixture();
                fixture.setStatus(match.getString("status"));
                fixture.setMatchday(match.getInt("matchday"));
                // isNull is true for a missing key or a JSON null, as for a match not yet played,
                // so such fields stay null instead of throwing.
                fixture.setWinner(score.isNull("winner") ? null : score.getString("winner"));
                fixture.setHomeTeam(homeTeam.getString("name"));
                fixture.setHomeScore(fullTime.isNull("homeTeam") ? null : fullTime.getString("homeTeam"));
                fixture.setAwayScore(fullTime.isNull("awayTeam") ? null : fullTime.getString("awayTeam"));
                fixture.setDate(match.getString("utcDate"));
                fixture.setAwayTeamId(awayTeam.getString("id"));
                fixture.setHomeTeamId(homeTeam.getString("id"));
                fixture.setAwayTeam(awayTeam.getString("name"));
                fixtures.add(fixture);
            }
            // The database is opened only after every match has parsed, so a parse failure never
            // touches the saved rows.
            database.open();
            database.saveFixtures(params[1], fixtures);
            database.close();
            return fixtures;
        } catch (Exception e) {
            // Closing here also covers a failure that happened before open was reached.
            database.close();
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<Fixture> fixtures) {
        handler.onFixturesLoaded(fixtures);
    }
}
