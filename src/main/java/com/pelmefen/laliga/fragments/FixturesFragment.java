/*
 * Shows a competition's matches in an expandable list grouped by calendar day. onViewCreated first
 * reads cached fixtures for the competition code from the local database. If that cache is empty
 * it runs a FixturesTask against the fixtures URL and renders from the task's callback; otherwise
 * it renders the cached list at once. Both paths end in showFixtures, which groups by formatted
 * date and expands groups around the first scheduled match. refreshFixtures reuses the league and
 * root view stored by onViewCreated, so it must only be called after the view exists.
 */
package com.pelmefen.laliga.fragments;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelmefen.laliga.DatabaseHelper;
import com.pelmefen.laliga.R;
import com.pelmefen.laliga.adapters.FixtureAdapter;
import com.pelmefen.laliga.models.Fixture;
import com.pelmefen.laliga.models.League;
import com.pelmefen.laliga.models.Standing;
import com.pelmefen.laliga.tasks.FixturesTask;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

// Fragment to display fixtures list
public class FixturesFragment extends Fragment {

    ArrayList<Fixture> fixtures = new ArrayList<>();
    Bundle args;
    View rootView;
    DatabaseHelper database;
    ArrayList<Standing> standings = new ArrayList<>();
    CircularProgressView progressView;
    League league;
    /**
     * Set in onViewCreated from the league, or to "BSA" when there is none; loadFixtures uses it
     * as the database query key.
     */
    String competitionCode;

    // Text view to display loading, or error message
    TextView loadingView = null;

    public FixturesFragment() { }

    /**
     * The league travels as a serializable argument under "league". onCreateView captures the
     * arguments bundle and onViewCreated reads the league back from it. A null league makes the
     * fragment use the fixed "BSA" code and URL.
     */
    public static FixturesFragment newInstance(League league) {
        Bundle args = new Bundle();
        args.putSerializable("league", league);
        FixturesFragment fragment = new FixturesFragment();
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
        // args was assigned in onCreateView, which the fragment lifecycle runs before
        // onViewCreated.
        league = (League) args.getSerializable("league");
        loadingView = view.findViewById(R.id.loadingView);
        progressView = view.findViewById(R.id.progress_view);

        String url;
        if (league == null) {
            competitionCode = "BSA";
            url = "http://api.football-data.org/v2/competitions/2014/matches";
        } else {
            competitionCode = league.getCode();
            url = league.getFixturesUrl();
        }

        if (args != null) {
            openDatabase();
            // A null list from the task means the fetch failed: the loading text stays visible but
            // shows an error, and the spinner is hidden. On success both views are hidden and the
            // list is drawn.
            AsyncTask<String, String, ArrayList<Fixture>> loadFixturesTask = new FixturesTask((fixtures) -> {
                if (fixtures == null) {
                    loadingView.setText("No Internet Connection!");
                    progressView.setVisibility(View.GONE);
                } else {
                    loadingView.setVisibility(View.GONE);
                    progressView.setVisibility(View.GONE);
                    showFixtures(fixtures, view);
                }
            }, getActivity(), view);

            // The database is read and closed before the task may run; the task is handed the
            // activity and view, not this helper.
            fixtures = loadFixtures();
            database.close();
            // Only an empty cache triggers the network fetch. In the other branch the task is
            // created but never executed.
            if (fixtures.size() == 0) {
                loadingView.setText("Loading...");
                loadFixturesTask.execute(url, competitionCode);
            } else {
                showFixtures(fixtures, view);
                loadingView.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        args = getArguments();
        return inflater.inflate(R.layout.fixtures_fragment, viewGroup, false);
    }

    /**
     * Builds one Fixture per row by column position, starting at column 1. The positions must
     * match the column order returned by database.getFixtures. A null cursor yields an empty list,
     * which sends onViewCreated to the network.
     */
    ArrayList<Fixture> loadFixtures() {
        Cursor cursor = database.getFixtures(competitionCode);
        ArrayList<Fixture> fixtures = new ArrayList<>();
        if (cursor == null)
            return fixtures;

        if (cursor.moveToFirst()) {
            do {
                Fixture fixture = new Fixture();
                fixture.setStatus(cursor.getString(1));
                fixture.setMatchday(cursor.getInt(2));
                fixture.setWinner(cursor.getString(3));
                fixture.setHomeTeam(cursor.getString(4));
                fixture.setHomeScore(cursor.getString(5));
                fixture.setAwayScore(cursor.getString(6));
                fixture.setDate(cursor.getString(7));
                fixture.setAwayTeamId(cursor.getString(8));
                fixture.setHomeTeamId(cursor.getString(9));
                fixture.setAwayTeam(cursor.getString(10));
                fixtures.add(fixture);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return fixtures;
    }

    /**
     * The 'Z' in the pattern is a quoted literal, so the timestamp is read in the device's default
     * time zone. The result is day-name, month abbreviation, day of month and a four-digit year.
     * getYear counts from 1900, hence the added 1900, and getDate is the day of the month.
     */
    String formatDate(String dateString) {
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").parse(dateString);
        } catch (Exception exception) {
        }
        String monthName = new SimpleDateFormat("MMM").format(date);
        String dayName = new SimpleDateFormat("EE").format(date);
        return dayName + " " + monthName + " " + date.getDate() + ", " + (date.getYear() + 1900);
    }

    /**
     * Always returns true. A LinkedHashMap keeps day groups in the order their first fixture
     * appears in the input.
     */
    boolean showFixtures(ArrayList<Fixture> fixtures, View view) {
        ExpandableListView expandableFixtures = view.findViewById(R.id.fixturesList);
        Map<String, ArrayList<Fixture>> fixtureMap = new LinkedHashMap<>();
        ArrayList<String> groups = new ArrayList<>();

        String key;
        ArrayList<Fixture> values;
        // Show an empty list if there is no content
        if (fixtures.size() == 0) {
            FixtureAdapter adapter = new FixtureAdapter(getActivity(), groups, fixtureMap);
            expandableFixtures.setAdapter(adapter);
            return true;
        }

        // Stays -1 when no group starts with a scheduled ("TIMED") match.
        int upComingGroupPosition = -1;
        // Group fixtures by date
        for (int i = 0; i < fixtures.size(); i++) {
            key = formatDate(fixtures.get(i).getDate());
            key = key.trim(); // Remove unwanted white spaces
            // Fixtures on the same day join one group even when they are not adjacent in the
            // input.
            values = fixtureMap.get(key);
            if (values == null) values = new ArrayList<>();
            values.add(fixtures.get(i));
            fixtureMap.put(key, values);
        }

        // Prepare group names and find out upcoming matches position
        for (int i = 0; i < fixtureMap.keySet().toArray().length; i++) {
            groups.add(fixtureMap.keySet().toArray()[i].toString());
            if (fixtureMap.get(groups.get(i)).get(0).getStatus().equals("TIMED") && upComingGroupPosition == -1) {
                upComingGroupPosition = i;
            }
        }

        final FixtureAdapter adapter = new FixtureAdapter(getActivity(), groups, fixtureMap);
        expandableFixtures.setAdapter(adapter);

        // If there are no upcoming matches expand the last two match days
        int startingPoint = upComingGroupPosition;
        // With 5 groups and nothing upcoming, startingPoint becomes 5, so groups 3 and 4 are
        // expanded and group 4 is selected. Math.max keeps the start at 0 when there is only one
        // group.
        if (upComingGroupPosition == -1) {
            startingPoint = adapter.getGroupCount();
            for (int i = Math.max(0, startingPoint - 2); i < adapter.getGroupCount(); i++)
                expandableFixtures.expandGroup(i);
        } else {
            // With the upcoming group at 2, groups 2, 3 and 4 are expanded, capped at the group
            // count. Group 1 is then selected so the previous day sits above the upcoming one.
            for (int i = startingPoint; i < startingPoint + 3 && i < adapter.getGroupCount(); i++)
                expandableFixtures.expandGroup(i);
        }
        if (startingPoint == -1) startingPoint = groups.size() - 1;
        expandableFixtures.setSelectedGroup(startingPoint - 1);
        adapter.notifyDataSetChanged();
        return true;
    }


    /**
     * Fetches from the network without consulting the database and redraws through the same
     * callback logic as onViewCreated. The spinner is shown first so it is visible again after an
     * earlier load hid it.
     */
    public void refreshFixtures() {
        progressView.setVisibility(View.VISIBLE);
        AsyncTask<String, String, ArrayList<Fixture>> loadFixturesAsyncTask =  new FixturesTask((fixtures) -> {
            if (fixtures == null) {   // Failed to load fixtures from URL
                loadingView.setText("No Internet Connection!");
                progressView.setVisibility(View.GONE);

            } else {
                loadingView.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
                showFixtures(fixtures, rootView);
            }

        }, getActivity(), rootView);
        if (league == null) {
            loadFixturesAsyncTask.execute("http://api.football-data.org/v2/competitions/2014/matches", "BSA");
        } else {
            loadFixturesAsyncTask.execute(league.getFixturesUrl(), league.getCode());
        }
    }
}
