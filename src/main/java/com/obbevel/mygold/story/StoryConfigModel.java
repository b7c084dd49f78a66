package com.obbevel.mygold.story;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Chapter lock settings of the novel reader, from TasksServiceBackend.getStoryConfig and kept in
 * MMKV as a Parcelable. Chapters unlockStartPosition, then every (unlockInterval + 1)th after it,
 * are locked.
 */
public class StoryConfigModel implements Parcelable {
    public int unlockStartPosition;
    public int unlockInterval;

    public StoryConfigModel() {
    }

    protected StoryConfigModel(Parcel in) {
        unlockStartPosition = in.readInt();
        unlockInterval = in.readInt();
    }

    /**
     * Settings used until the server's config has been stored.
     */
    public void defaultConfig() {
        unlockStartPosition = 3;
        unlockInterval = 2;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(unlockStartPosition);
        dest.writeInt(unlockInterval);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StoryConfigModel> CREATOR = new Creator<StoryConfigModel>() {
        @Override
        public StoryConfigModel createFromParcel(Parcel in) {
            return new StoryConfigModel(in);
        }

        @Override
        public StoryConfigModel[] newArray(int size) {
            return new StoryConfigModel[size];
        }
    };
}
