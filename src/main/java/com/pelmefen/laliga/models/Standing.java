/*
 * One league table row, filled through setters and shown by TableAdapter through toString.
 */
package com.pelmefen.laliga.models;

public class Standing {
    private String teamName, goalDifference, crest;
    private int position, playedGames, won, draw, lost, points;

    public void setTeamName(String teamName) { this.teamName = teamName; }
    public void setPosition(int position) { this.position = position; }
    public void setPlayedGames(int playedGames) { this.playedGames = playedGames; }
    public void setWon(int won) { this.won = won; }
    public void setDraw(int draw) { this.draw = draw; }
    public void setLost(int lost) { this.lost = lost; }
    public void setPoints(int points) { this.points = points; }
    public void setGoalDifference(String goalDifference) { this.goalDifference = goalDifference; }
    public void setCrest(String crest) { this.crest = crest; }

    @Override
    public String toString() {
        return position + ". " + teamName + "  P " + playedGames + "  W " + won + "  D " + draw + "  L " + lost + "  GD " + goalDifference + "  Pts " + points;
    }
}
