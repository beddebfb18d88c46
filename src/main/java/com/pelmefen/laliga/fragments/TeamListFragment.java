/*
 * Lists a competition's teams read only from the local database; no network task is started here.
 * When no teams are cached, "Loading..." is shown and the spinner stays visible. The database is
 * opened and closed within onViewCreated.
 */
package com.pelmefen.laliga.fragments;

import android.database.Cursor;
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
import com.pelmefen.laliga.adapters.TeamAdapter;
import com.pelmefen.laliga.models.League;
import com.pelmefen.laliga.models.Team;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.util.ArrayList;

public class TeamListFragment extends Fragment {

    // Text view to display loading, or error message
    TextView loadingView = null;
    CircularProgressView progressView;
    String competitionCode;
    Bundle args;
    View rootView;

    DatabaseHelper database;
    League league;

    public TeamListFragment() { }

    public static TeamListFragment newInstance(League league) {
        Bundle args = new Bundle();
        args.putSerializable("league", league);
        TeamListFragment fragment = new TeamListFragment();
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

        if (league == null) {
            competitionCode = "BSA";
        } else {
            competitionCode = league.getCode();
            league.getTab();
        }

        // populateTeams reads the data into Team objects, so the database can be closed straight
        // after it returns.
        if (args != null) {
            openDatabase();
            boolean teamsLoaded = populateTeams(view);
            database.close();
            // With no cached teams the list stays without an adapter.
            if (!teamsLoaded)
                loadingView.setText("Loading...");
            else {
                loadingView.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        args = getArguments();
        return inflater.inflate(R.layout.team_list_fragment, viewGroup, false);
    }

    /**
     * Returns true only when the cursor has at least one row. The columns are read by position 1
     * to 7 and must match database.getTeams.
     */
    boolean populateTeams(View view) {
        Cursor cursor = database.getTeams(competitionCode);
        if (cursor == null) return false;
        ListView listViewTeam = view.findViewById(R.id.list);
        ArrayList<Team> values = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                Team team = new Team();
                team.setName(cursor.getString(1));
                team.setShortName(cursor.getString(2));
                team.setTla(cursor.getString(3));
                team.setVenue(cursor.getString(4));
                team.setFounded(cursor.getString(5));
                team.setAddress(cursor.getString(6));
                team.setWebsite(cursor.getString(7));
                values.add(team);
            } while (cursor.moveToNext());
            cursor.close();

            ArrayAdapter<Team> listViewAdapter = new TeamAdapter(getActivity());
            listViewAdapter.addAll(values);
            listViewTeam.setAdapter(listViewAdapter);
            return true;
        }
        cursor.close();
        return false;
    }
}
