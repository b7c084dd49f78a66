package com.obbevel.mygold.login;

/**
 * Posted when the user logged out or deleted the account.
 */
public class LoginOutEvent {
}
