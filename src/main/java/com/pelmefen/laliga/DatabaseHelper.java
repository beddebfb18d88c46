/*
 * Keeps the app's SQLite copy of fixtures, standings and teams, each row tagged with a competition
 * code. onCreate builds the three tables and seeds teams from a tab-separated raw resource. open()
 * must run before any query or save, because they all go through the db field it sets. The tasks
 * call open, save and close in turn, so each successful fetch replaces one competition's rows, and
 * the getters return cursors ordered for display.
 */
package com.pelmefen.laliga;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelmefen.laliga.models.Fixture;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Scanner;

public class DatabaseHelper extends SQLiteOpenHelper {
    private final Context context;
    private SQLiteDatabase db;

    public DatabaseHelper(Context context) {
        super(context, "laliga.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Columns carry no types, so SQLite keeps each value with the type it is bound with; after
        // _id, the column order is the order in which the save methods bind their values.
        db.execSQL("CREATE TABLE fixtures(_id INTEGER PRIMARY KEY, status, matchday, winner, homeTeam, homeScore, awayScore, date, awayTeamId, homeTeamId, awayTeam, competition)");
        db.execSQL("CREATE TABLE standings(_id INTEGER PRIMARY KEY, teamName, position, playedGames, won, draw, lost, points, goalDifference, competition)");
        db.execSQL("CREATE TABLE teams(_id INTEGER PRIMARY KEY, name, shortName, tla, venue, founded, address, website, crest, competition)");
        // Each line gives the eight values from name to crest, split on tabs, and every seeded
        // club gets the competition code BSA.
        try (Scanner clubs = new Scanner(context.getResources().openRawResource(R.raw.teams), "UTF-8")) {
            while (clubs.hasNextLine())
                db.execSQL("INSERT INTO teams VALUES(NULL, ?, ?, ?, ?, ?, ?, ?, ?, 'BSA')", clubs.nextLine().split("\t"));
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }

    public void open() {
        db = getWritableDatabase();
    }

    /**
     * Only the competition code is bound as a parameter; the table and order come from the three
     * getters below.
     */
    private Cursor rows(String table, String competitionCode, String order) {
        return db.rawQuery("SELECT * FROM " + table + " WHERE competition = ? ORDER BY " + order, new String[]{competitionCode});
    }

    public Cursor getFixtures(String competitionCode) { return rows("fixtures", competitionCode, "date"); }

    public Cursor getStandings(String competitionCode) { return rows("standings", competitionCode, "position"); }

    public Cursor getTeams(String competitionCode) { return rows("teams", competitionCode, "name"); }

    public String getTeamCrest(String teamName) {
        try (Cursor cursor = db.rawQuery("SELECT crest FROM teams WHERE name = ?", new String[]{teamName})) {
            // Gives the first matching row's crest, or null when no team has that name.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public void saveFixtures(String competitionCode, ArrayList<Fixture> fixtures) {
        // Deleting first makes each save a full replacement for one competition, so a match
        // dropped from the feed disappears too.
        db.delete("fixtures", "competition = ?", new String[]{competitionCode});
        for (Fixture f : fixtures)
            db.execSQL("INSERT INTO fixtures VALUES(NULL, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{f.getStatus(), f.getMatchday(), f.getWinner(),
                    f.getHomeTeam(), f.getHomeScore(), f.getAwayScore(), f.getDate(), f.getAwayTeamId(), f.getHomeTeamId(), f.getAwayTeam(), competitionCode});
    }

    public void saveStandings(String competitionCode, JSONArray table) {
        db.delete("standings", "competition = ?", new String[]{competitionCode});
        for (int i = 0; i < table.length(); i++) {
            JSONObject row = table.optJSONObject(i);
            db.execSQL("INSERT INTO standings VALUES(NULL, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{row.optJSONObject("team").optString("name"), row.optInt("position"),
                    row.optInt("playedGames"), row.optInt("won"), row.optInt("draw"), row.optInt("lost"), row.optInt("points"), row.optString("goalDifference"), competitionCode});
        }
    }
}
