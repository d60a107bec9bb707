/*
 * Holds two commission values with no Gson annotations, so JSON keys must match the field names:
 * club as an int and foretees as a double, each 0 until set.
 */
package com.dalvetra.pojo.caddie;

public class Commissions {
    private int club;
    private double foretees;

    public int getClub() {
        return club;
    }

    public void setClub(int club) {
        this.club = club;
    }

    public double getForetees() {
        return foretees;
    }

    public void setForetees(double foretees) {
        this.foretees = foretees;
    }
}
