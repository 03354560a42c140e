/*
 * Holds five strings that the constructor sets together and that can then be read or replaced one
 * at a time; nothing is checked, so any of them may be null or empty.
 */
package com.fenvinor.jafubao.entities;

public class EvaluateInfo {
    private String radiobutton;
    private String ratingbar0;
    private String ratingbar1;
    private String ratingbar2;
    private String edt;

    /**
     * Arguments are assigned by position: first to radiobutton, the next three to ratingbar0,
     * ratingbar1 and ratingbar2, and the last to edt. All five are Strings, so passing two of them
     * in swapped order still compiles.
     */
    public EvaluateInfo(String radiobutton, String ratingbar0, String ratingbar1, String ratingbar2, String edt) {
        this.radiobutton = radiobutton;
        this.ratingbar0 = ratingbar0;
        this.ratingbar1 = ratingbar1;
        this.ratingbar2 = ratingbar2;
        this.edt = edt;
    }

    public String getRadiobutton() {
        return radiobutton;
    }

    public void setRadiobutton(String radiobutton) {
        this.radiobutton = radiobutton;
    }

    public String getRatingbar0() {
        return ratingbar0;
    }

    public void setRatingbar0(String ratingbar0) {
        this.ratingbar0 = ratingbar0;
    }

    public String getRatingbar1() {
        return ratingbar1;
    }

    public void setRatingbar1(String ratingbar1) {
        this.ratingbar1 = ratingbar1;
    }

    public String getRatingbar2() {
        return ratingbar2;
    }

    public void setRatingbar2(String ratingbar2) {
        this.ratingbar2 = ratingbar2;
    }

    public String getEdt() {
        return edt;
    }

    public void setEdt(String edt) {
        this.edt = edt;
    }
}
