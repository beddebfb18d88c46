/*
 * Feeds an expandable list: each group string is a header row, and that group's fixtures are its
 * child rows, of the form home, result, away. Each text goes to text1 of the stock item layout,
 * under the single key "text".
 */
package com.pelmefen.laliga.adapters;

import android.content.Context;
import android.widget.SimpleExpandableListAdapter;

import com.pelmefen.laliga.models.Fixture;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FixtureAdapter extends SimpleExpandableListAdapter {
    private static final String[] FROM = {"text"};
    private static final int[] TO = {android.R.id.text1};

    public FixtureAdapter(Context context, ArrayList<String> groups, Map<String, ArrayList<Fixture>> fixtures) {
        super(context, rows(groups), android.R.layout.simple_expandable_list_item_1, FROM, TO,
                children(groups, fixtures), android.R.layout.simple_expandable_list_item_1, FROM, TO);
    }

    private static List<Map<String, String>> rows(List<String> texts) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (String text : texts) rows.add(Collections.singletonMap("text", text));
        return rows;
    }

    private static List<List<Map<String, String>>> children(List<String> groups, Map<String, ArrayList<Fixture>> fixtures) {
        List<List<Map<String, String>>> children = new ArrayList<>();
        for (String group : groups) {
            List<String> texts = new ArrayList<>();
            // Every group must have a list in fixtures.
            for (Fixture f : fixtures.get(group)) {
                // An unplayed match, with no home score, shows its kickoff time: characters 11 to
                // 15 of a date such as 2024-05-19T19:00:00Z give 19:00. A played one shows, for
                // example, 2 - 1.
                String result = f.getHomeScore() == null ? f.getDate().substring(11, 16) : f.getHomeScore() + " - " + f.getAwayScore();
                texts.add(f.getHomeTeam() + "  " + result + "  " + f.getAwayTeam());
            }
            children.add(rows(texts));
        }
        return children;
    }
}
