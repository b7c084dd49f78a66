package com.obbevel.mygold.drama;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

/**
 * A drama (or a novel story shown as one) as the drama lists, the feed and the player use it. src
 * names where it plays ("tt", "api", "ks", ...), pos is the episode.
 */
public class DramaItem implements Parcelable {
    public String id;
    public String src;
    public String type;
    public String style; // 展示样式, "category" = 分类入口
    public String scene;
    public String title;
    public String introduce;
    public String coverImgUrl;
    public String classifyId; // 分类名
    public String statusDesc;
    public int status; // 0 = 已完结
    public int pos;
    public int totalOfEpisodes;
    public String duration; // 秒
    public String lookNum; // 热度
    public String scriptAuthor;
    public String scriptName;
    public String icpNo; // 备案号
    public String originalVideoUrl;
    public String videoProgress;
    public boolean history; // 已加入观看记录
    public boolean itemFilling; // 占位项
    public boolean itemViewLock;
    public String itemType; // 所在分组的标题
    public List<DramaItem> list;
    public Next next; // 播放完后的去处
    public int storyCoverImgType;
    /**
     * The reader SDK's NovStory of a novel story, set on the device only.
     */
    public transient Object novStory;

    public static final class Next {
        public String action;
        public String param;
    }

    /**
     * The values reports carry for this drama.
     */
    public HashMap<String, String> toMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id == null ? "" : id);
        map.put("src", src == null ? "" : src);
        map.put("title", title == null ? "" : title);
        map.put("type", type == null ? "" : type);
        map.put("scene", scene == null ? "" : scene);
        map.put("pos", String.valueOf(pos));
        map.put("total", String.valueOf(totalOfEpisodes));
        return map;
    }

    /**
     * The player gets the drama as an intent extra: it travels as its Gson form.
     */
    public static final Creator<DramaItem> CREATOR = new Creator<DramaItem>() {
        @Override
        public DramaItem createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), DramaItem.class);
        }

        @Override
        public DramaItem[] newArray(int size) {
            return new DramaItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }
}
