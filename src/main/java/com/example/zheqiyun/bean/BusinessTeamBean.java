/*
 * Describes one business team by id and name, with a letter key and a selection flag kept next to
 * them.
 */
package com.example.zheqiyun.bean;

/**
 * A business team (商帮); sortLetters and check are the lists' own state.
 */
public class BusinessTeamBean {
    private int id;
    private String team_name;
    private String sortLetters;
    private boolean check;

    public BusinessTeamBean() {
    }

    /**
     * Builds an entry from id and name only. sortLetters stays null and check stays false until
     * set.
     */
    public BusinessTeamBean(int id, String team_name) {
        this.id = id;
        this.team_name = team_name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public boolean isCheck() {
        return check;
    }

    /**
     * Returns the same flag as isCheck, so callers using either name see one value.
     */
    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
