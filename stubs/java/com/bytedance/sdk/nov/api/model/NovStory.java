// Stand-in for the novel SDK's com.bytedance.sdk.nov.api.model.NovStory (not served): a book of the catalogue.
package com.bytedance.sdk.nov.api.model;

import java.io.Serializable;

public class NovStory implements Serializable {
    private final long id;
    private final String title;
    private final String author;
    private final int imageType;
    private final int categoryId;
    private final String categoryName;
    private final int total;
    private final String coverImage;
    private final String desc;
    private int index;
    private int progress;
    private long statsCount;
    private long favoriteTime;
    private boolean favorite;

    /**
     * @param total the number of chapters
     */
    public NovStory(long id, String title, String author, int imageType, int categoryId, String categoryName,
                    int total, String coverImage, String desc) {
        this.id = id;
        this.title = title;
        this.author = author;
        this.imageType = imageType;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.total = total;
        this.coverImage = coverImage;
        this.desc = desc;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public int getImageType() {
        return imageType;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getTotal() {
        return total;
    }

    /**
     * The chapter last read, from 1; 0 before any.
     */
    public int getIndex() {
        return index;
    }

    /**
     * The share of the book read, in percent.
     */
    public int getProgress() {
        return progress;
    }

    public long getStatsCount() {
        return statsCount;
    }

    public long getFavoriteTime() {
        return favoriteTime;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Kept by the reader as the user reads.
     */
    public void setReadChapter(int chapter) {
        this.index = chapter;
        this.progress = total <= 0 ? 0 : Math.min(100, chapter * 100 / total);
    }

    @Override
    public String toString() {
        return "NovStory{id=" + id + ", title=" + title + ", total=" + total + ", index=" + index + "}";
    }
}
