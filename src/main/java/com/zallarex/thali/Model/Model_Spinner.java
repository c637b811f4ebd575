/*
 * Holds one selectable entry of a spinner: an integer id, a name and a phase name. There are three
 * constructors. The full one sets all three fields. The id-and-phase form leaves spinner_Name
 * null. The empty form leaves the id 0 and both strings null. Setters let the empty form be filled
 * in afterwards.
 */
package com.zallarex.thali.Model;

public class Model_Spinner {

    int spinner_Id;
    String spinner_Name;
    private String phaseName;


    public Model_Spinner(int spinner_Id, String spinner_Name,String phaseName) {
        this.spinner_Id = spinner_Id;
        this.spinner_Name = spinner_Name;
        this.phaseName = phaseName;
    }



    /**
     * spinner_Name stays null here, so getSpinner_Name returns null for objects built this way.
     */
    public Model_Spinner(int spinner_Id, String phaseName) {
        this.spinner_Id = spinner_Id;
        this.phaseName = phaseName;
    }

    /**
     * All fields keep their defaults until the setters are called.
     */
    public Model_Spinner() {

    }

    public void setSpinner_Id(int spinner_Id) {
        this.spinner_Id = spinner_Id;
    }

    public void setSpinner_Name(String spinner_Name) {
        this.spinner_Name = spinner_Name;
    }

    public int getSpinner_Id() {
        return spinner_Id;
    }

    public String getSpinner_Name() {
        return spinner_Name;
    }

    public String getPhaseName() {
        return phaseName;
    }

    public void setPhaseName(String phaseName) {
        this.phaseName = phaseName;
    }
}
