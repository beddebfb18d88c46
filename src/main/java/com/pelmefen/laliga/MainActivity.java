/*
 * Hosts one screen fragment at a time in the container. show swaps it according to the button
 * passed in, and refresh reloads the table or fixtures screen.
 */
package com.pelmefen.laliga;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pelmefen.laliga.fragments.FixturesFragment;
import com.pelmefen.laliga.fragments.LeagueTableFragment;
import com.pelmefen.laliga.fragments.TeamListFragment;

public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        // Runs only on first creation; after recreation the fragment manager restores the shown
        // fragment.
        if (savedInstanceState == null) show(findViewById(R.id.table));
    }

    public void show(View button) {
        // The fixtures and clubs ids pick their screens; any other id, the table one included,
        // gives the league table.
        Fragment screen = button.getId() == R.id.fixtures ? FixturesFragment.newInstance(null)
                : button.getId() == R.id.clubs ? TeamListFragment.newInstance(null) : LeagueTableFragment.newInstance(null);
        // commitNow applies the swap before returning, so refresh finds the new fragment at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, screen).commitNow();
    }

    public void refresh(View button) {
        Fragment screen = getSupportFragmentManager().findFragmentById(R.id.container);
        if (screen instanceof LeagueTableFragment) ((LeagueTableFragment) screen).refreshStandings();
        if (screen instanceof FixturesFragment) ((FixturesFragment) screen).refreshFixtures();
    }
}
