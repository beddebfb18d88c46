// Stand-in for the football-data.org v2 API, on a loopback port that the HTTP proxy settings point at. It serves the
// matches of a file (a line a match: date, status, matchday, home, away[, goals, goals]; tab-separated) and
// the TOTAL table of the FINISHED ones (3/1/0 points; by points, goal difference, goals for).
package org.footballdata;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FootballDataServer {
    public static HttpServer start(String matchesFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every competition code and query string gets the same file's data; the API answers per
        // competition and applies filters.
        server.createContext("/v2/competitions/", exchange -> {
            List<String[]> matches = new ArrayList<>();
            for (String line : Files.readAllLines(Paths.get(matchesFile))) matches.add(line.split("\t"));
            byte[] bytes;
            try {
                bytes = (exchange.getRequestURI().getPath().endsWith("/standings") ? standings(matches) : matches(matches)).toString().getBytes("UTF-8");
            } catch (Exception e) {
                throw new IOException(e);
            }
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        return server;
    }

    private static JSONObject team(String name) throws Exception {
        // Ids come from the name's hash, not from the API's fixed team ids.
        return new JSONObject().put("id", name.hashCode() & 0xffff).put("name", name);
    }

    private static JSONObject matches(List<String[]> matches) throws Exception {
        JSONArray list = new JSONArray();
        for (String[] m : matches) {
            boolean played = m.length > 6;
            int home = played ? Integer.parseInt(m[5]) : 0, away = played ? Integer.parseInt(m[6]) : 0;
            Object none = JSONObject.NULL, winner = !played ? none : home > away ? "HOME_TEAM" : home < away ? "AWAY_TEAM" : "DRAW";
            list.put(new JSONObject().put("utcDate", m[0]).put("status", m[1]).put("matchday", Integer.valueOf(m[2])).put("homeTeam", team(m[3]))
                    .put("awayTeam", team(m[4])).put("score", new JSONObject().put("winner", winner).put("fullTime", new JSONObject().put("homeTeam", played ? home : none).put("awayTeam", played ? away : none))));
        }
        return new JSONObject().put("matches", list);
    }

    private static void add(Map<String, int[]> clubs, String club, int goalsFor, int goalsAgainst) {
        int[] s = clubs.computeIfAbsent(club, k -> new int[7]);
        s[0]++;
        s[goalsFor > goalsAgainst ? 1 : goalsFor == goalsAgainst ? 2 : 3]++;
        s[4] += goalsFor;
        s[5] += goalsAgainst;
        s[6] = 3 * s[1] + s[2];
    }

    private static JSONObject standings(List<String[]> matches) throws Exception {
        Map<String, int[]> clubs = new HashMap<>();
        for (String[] m : matches) {
            if (!m[1].equals("FINISHED")) continue;
            add(clubs, m[3], Integer.parseInt(m[5]), Integer.parseInt(m[6]));
            add(clubs, m[4], Integer.parseInt(m[6]), Integer.parseInt(m[5]));
        }
        List<String> order = new ArrayList<>(clubs.keySet());
        order.sort(Comparator.comparingInt((String c) -> -clubs.get(c)[6]).thenComparingInt(c -> clubs.get(c)[5] - clubs.get(c)[4]).thenComparingInt(c -> -clubs.get(c)[4]));
        JSONArray table = new JSONArray();
        for (String c : order) {
            int[] s = clubs.get(c);
            // Rows lack the goalsFor, goalsAgainst and team crestUrl fields that API table rows
            // carry.
            table.put(new JSONObject().put("position", table.length() + 1).put("team", team(c)).put("playedGames", s[0]).put("won", s[1]).put("draw", s[2])
                    .put("lost", s[3]).put("points", s[6]).put("goalDifference", s[4] - s[5]));
        }
        // The API also sends HOME and AWAY tables after this one.
        return new JSONObject().put("standings", new JSONArray().put(new JSONObject().put("type", "TOTAL").put("table", table)));
    }
}
