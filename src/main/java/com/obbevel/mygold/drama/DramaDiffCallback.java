package com.obbevel.mygold.drama;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

/**
 * Diffs drama rows: a drama is the same row when src and id match (title rows by their itemType),
 * and unchanged while what the rows show is unchanged.
 */
public class DramaDiffCallback extends DiffUtil.ItemCallback<DramaItem> {

    @Override
    public boolean areItemsTheSame(@NonNull DramaItem oldItem, @NonNull DramaItem newItem) {
        return TextUtils.equals(oldItem.src, newItem.src) && TextUtils.equals(oldItem.id, newItem.id)
                && TextUtils.equals(oldItem.itemType, newItem.itemType);
    }

    @Override
    public boolean areContentsTheSame(@NonNull DramaItem oldItem, @NonNull DramaItem newItem) {
        return TextUtils.equals(oldItem.title, newItem.title)
                && TextUtils.equals(oldItem.coverImgUrl, newItem.coverImgUrl)
                && TextUtils.equals(oldItem.introduce, newItem.introduce)
                && TextUtils.equals(oldItem.statusDesc, newItem.statusDesc)
                && TextUtils.equals(oldItem.classifyId, newItem.classifyId)
                && TextUtils.equals(oldItem.lookNum, newItem.lookNum)
                && oldItem.pos == newItem.pos
                && oldItem.totalOfEpisodes == newItem.totalOfEpisodes
                && oldItem.history == newItem.history
                && (oldItem.list == null ? 0 : oldItem.list.size()) == (newItem.list == null ? 0 : newItem.list.size());
    }
}
