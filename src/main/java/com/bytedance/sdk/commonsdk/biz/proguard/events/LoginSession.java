/*
 * Wraps a login response with a logged-in flag and copies the response's tab list and default tab
 * into its own fields.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.events;

import com.obbevel.mygold.service.UsersServiceBackend;

import java.util.List;

public class LoginSession {
  public final UsersServiceBackend.LoginResponse response;
  public boolean loggedIn;

  public LoginSession(boolean loggedIn, UsersServiceBackend.LoginResponse response) {
    this.response = response;
    this.loggedIn = loggedIn;
    // With a null response, tabs and defaultTab stay null.
    if (this.response != null) {
      tabs = response.tabs;
      defaultTab = response.defaultTab;
    }
  }

  public boolean getLoggedIn() {
    return loggedIn;
  }

  public List<String> tabs;
  public String defaultTab;
}
