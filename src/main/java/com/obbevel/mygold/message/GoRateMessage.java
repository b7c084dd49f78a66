package com.obbevel.mygold.message;

/**
 * Asks the top activity to show the rating prompt: a title and three choices, in the order good,
 * bad, pass.
 */
public class GoRateMessage {
    public String title;
    public String option0;
    public String option1;
    public String option2;
}
