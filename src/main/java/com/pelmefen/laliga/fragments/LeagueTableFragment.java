/*
 * Shows a competition's league table in a list. onViewCreated reads cached standings from the
 * local database and runs a StandingsTask only when that cache is empty. The task's callback
 * receives a list of standings; an empty one is treated as a failed fetch. Unlike the other
 * fragments, the database helper stays open for the fragment's lifetime and is closed in
 * onDestroy. refreshStandings refetches using the league and root view stored by onViewCreated.
 */
package com.pelmefen.laliga.fragments;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelmefen.laliga.DatabaseHelper;
import com.pelmefen.laliga.R;
import com.pelmefen.laliga.adapters.TableAdapter;
import com.pelmefen.laliga.models.League;
import com.pelmefen.laliga.models.Standing;
import com.pelmefen.laliga.tasks.StandingsTask;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.util.ArrayList;

import org.json.JSONArray;

public class LeagueTableFragment extends Fragment {
    /**
     * Replaced by the database read in onViewCreated and again by each task callback.
     */
    ArrayList<Standing> standings = new ArrayList<>();
    Bundle args;
    View rootView;
    DatabaseHelper database;

    // Text view to display loading, or error message
    TextView loadingView = null;
    CircularProgressView progressView;
    League league;
    String competitionCode;

    public LeagueTableFragment() { }

    public static LeagueTableFragment newInstance(League league) {
        Bundle args = new Bundle();
        args.putSerializable("league", league);
        LeagueTableFragment fragment = new LeagueTableFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void openDatabase() {
        database = new DatabaseHelper(getActivity());
        database.open();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);
        rootView = view;
        league = (League) args.getSerializable("league");
        loadingView = view.findViewById(R.id.loadingView);
        progressView = view.findViewById(R.id.progress_view);

        String url;
        if (league == null) {
            competitionCode = "BSA";
            url = "http://api.football-data.org/v2/competitions/2014/standings";
        } else {
            competitionCode = league.getCode();
            url = league.getStandingsUrl();
        }

        if (args != null) {

            // The database is left open here because loadStandings also queries team crests, and
            // onDestroy closes it.
            openDatabase();
            standings = loadStandings();

            // The lambda parameter shadows the field, so this.standings is needed to store the
            // result. The spinner is hidden whether the fetch failed or succeeded.
            AsyncTask<String, String, JSONArray> loadStandingsTask = new StandingsTask((standings) -> {
                this.standings = standings;
                if (standings.size() == 0) { // Failed to load standings from URL
                    loadingView.setText("No Internet Connection!");
                } else {

                    showStandings(this.standings, view);
                    loadingView.setVisibility(View.GONE);
                }
                progressView.setVisibility(View.GONE);
            }, getActivity(), view);

            // The network is used only when no cached rows exist for the competition code.
            if (standings.size() == 0 ) {
                loadingView.setText("Loading...");
                loadStandingsTask.execute(url, competitionCode);
            } else {
                showStandings(standings, view);
                loadingView.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        args = getArguments();
        return inflater.inflate(R.layout.league_table_fragment, viewGroup, false);
    }

    /**
     * The null check covers fragments whose onViewCreated never opened the database.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(null != database) {
            database.close();
        }
    }

    /**
     * Any exception from the standings query, or a null cursor, gives an empty list. That empty
     * list then triggers the network fetch in onViewCreated.
     */
    ArrayList<Standing> loadStandings() {
        Cursor cursor = null;
        ArrayList<Standing> standings = new ArrayList<>();
        try {
            cursor = database.getStandings(competitionCode);
        } catch (Exception e) {
            return standings;
        }

        if (cursor == null)
            return standings;

        if (cursor.moveToFirst()) {
            do {
                Standing standing = new Standing();
                standing.setTeamName(cursor.getString(1));
                standing.setPosition(cursor.getInt(2));
                standing.setPlayedGames(cursor.getInt(3));
                standing.setWon(cursor.getInt(4));
                standing.setDraw(cursor.getInt(5));
                standing.setLost(cursor.getInt(6));
                standing.setPoints(cursor.getInt(7));
                standing.setGoalDifference(cursor.getString(8));
                // Each row makes an extra crest query, keyed by the team name in column 1.
                standing.setCrest(database.getTeamCrest(cursor.getString(1)));
                standings.add(standing);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return standings;
    }

    /**
     * Skipped when the fragment is not attached, since getActivity then returns null and the
     * adapter needs a context. A task callback can arrive in that state.
     */
    void showStandings(ArrayList<Standing> standings, final View view) {
        final ListView listViewStandings = view.findViewById(R.id.list);
        if (getActivity() != null) {
            ArrayAdapter<Standing> tableAdapter = new TableAdapter(getActivity());
            tableAdapter.addAll(standings);
            listViewStandings.setAdapter(tableAdapter);
            tableAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the spinner again, then refetches from the network without reading the cache. It
     * updates the field and the list exactly as the onViewCreated callback does.
     */
    public void refreshStandings() {
        progressView.setVisibility(View.VISIBLE);
        AsyncTask<String, String, JSONArray> loadStandingsTask = new StandingsTask((standings) -> {
            this.standings = standings;
            if (standings.size() == 0) { // Failed to load standings from URL
                loadingView.setText("No Internet Connection!");
            } else {
                showStandings(this.standings, rootView);
                loadingView.setVisibility(View.GONE);
            }
            progressView.setVisibility(View.GONE);
        }, getActivity(), rootView);

        if (league == null) {
            loadStandingsTask.execute("http://api.football-data.org/v2/competitions/2014/standings", "BSA");
        } else {
            loadStandingsTask.execute(league.getStandingsUrl(), league.getCode());
        }
    }
}
