package com.obbevel.mygold;

/**
 * Posted when the youth mode was switched on or off, so the main tabs are rebuilt.
 */
public class NotifyTabEvent {
}
