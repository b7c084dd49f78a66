package com.obbevel.mygold.message;

/**
 * Posted when a login dialog goes away; dismiss is true when it was closed without logging in.
 */
public class LoginDialogEvent {
    public boolean dismiss;

    public LoginDialogEvent(boolean dismiss) {
        this.dismiss = dismiss;
    }
}
