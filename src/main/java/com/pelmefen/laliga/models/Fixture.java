/*
 * Mutable record of one match with plain getters and setters. Scores, ids, date, status and winner
 * are all kept as text, and matchday as a number.
 */
package com.pelmefen.laliga.models;

public class Fixture {
    private String status, winner, homeTeam, homeScore, awayScore, date, awayTeamId, homeTeamId, awayTeam;
    private int matchday;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public int getMatchday() { return matchday; }
    public void setMatchday(int matchday) { this.matchday = matchday; }
    public String getWinner() { return winner; }
    public void setWinner(String winner) { this.winner = winner; }
    public String getHomeTeam() { return homeTeam; }
    public void setHomeTeam(String homeTeam) { this.homeTeam = homeTeam; }
    /**
     * FixtureAdapter takes null here to mean no result yet and shows the time from date instead.
     */
    public String getHomeScore() { return homeScore; }
    public void setHomeScore(String homeScore) { this.homeScore = homeScore; }
    public String getAwayScore() { return awayScore; }
    public void setAwayScore(String awayScore) { this.awayScore = awayScore; }
    /**
     * FixtureAdapter reads characters 11 to 15 as the kickoff time, so the string needs at least
     * 16 characters.
     */
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getAwayTeamId() { return awayTeamId; }
    public void setAwayTeamId(String awayTeamId) { this.awayTeamId = awayTeamId; }
    public String getHomeTeamId() { return homeTeamId; }
    public void setHomeTeamId(String homeTeamId) { this.homeTeamId = homeTeamId; }
    public String getAwayTeam() { return awayTeam; }
    public void setAwayTeam(String awayTeam) { this.awayTeam = awayTeam; }
}
