package com.obbevel.mygold.story;

/**
 * Posted by the Application as the novel reader activity goes through its lifecycle. state: 0
 * created, 1 started, 2 resumed, 3 paused, 4 stopped, 5 destroyed.
 */
public class NovReaderActivityEvent {
    public int state;

    public NovReaderActivityEvent(int state) {
        this.state = state;
    }
}
