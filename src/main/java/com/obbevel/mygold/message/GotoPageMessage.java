package com.obbevel.mygold.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The action router's message: an action with up to three parameters, posted on the EventBus (or
 * carried in an Intent) and handled by the page that knows the action. page names the scene that
 * asked for it; from and eventId say where it came from for the reports.
 */
public class GotoPageMessage implements Parcelable {
    private final String action;
    private final String param0;
    private final String param1;
    private final String param2;
    public String page;
    public String from;
    public String eventId;
    /**
     * Handled by the activity just below the top one instead of the top one.
     */
    public boolean belowTop;
    /**
     * Set when the message was asked for from a host that is not a BaseActivity.
     */
    public boolean outsideBaseActivity;

    public GotoPageMessage(String action) {
        this(action, null, null, null, null);
    }

    public GotoPageMessage(String action, String param0) {
        this(action, param0, null, null, null);
    }

    public GotoPageMessage(String action, String param0, String param1) {
        this(action, param0, param1, null, null);
    }

    public GotoPageMessage(String action, String param0, String param1, String param2) {
        this(action, param0, param1, param2, null);
    }

    public GotoPageMessage(String action, String param0, String param1, String param2, String page) {
        this.action = action;
        this.param0 = param0;
        this.param1 = param1;
        this.param2 = param2;
        this.page = page;
    }

    protected GotoPageMessage(Parcel in) {
        action = in.readString();
        param0 = in.readString();
        param1 = in.readString();
        param2 = in.readString();
        page = in.readString();
        from = in.readString();
        eventId = in.readString();
        belowTop = in.readByte() != 0;
        outsideBaseActivity = in.readByte() != 0;
    }

    public String getAction() {
        return action;
    }

    public String getParam0() {
        return param0;
    }

    public String getParam1() {
        return param1;
    }

    public String getParam2() {
        return param2;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
        dest.writeString(param0);
        dest.writeString(param1);
        dest.writeString(param2);
        dest.writeString(page);
        dest.writeString(from);
        dest.writeString(eventId);
        dest.writeByte((byte) (belowTop ? 1 : 0));
        dest.writeByte((byte) (outsideBaseActivity ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GotoPageMessage> CREATOR = new Creator<GotoPageMessage>() {
        @Override
        public GotoPageMessage createFromParcel(Parcel in) {
            return new GotoPageMessage(in);
        }

        @Override
        public GotoPageMessage[] newArray(int size) {
            return new GotoPageMessage[size];
        }
    };
}
