package com.obbevel.mygold.drama;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.view.imageview.view.LoadImageView;

/**
 * The horizontal history strip of the drama home header: cover, title and the episode last
 * watched.
 */
public class DramaHistoryV5Adapter extends BaseQuickAdapter<DramaItem, BaseViewHolder> {
    public DramaHistoryV5Adapter(Context context) {
        super(R.layout.item_drama_cover);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, DramaItem item) {
        LoadImageView cover = holder.getView(R.id.img_cover);
        cover.setRadius(DensityUtils.dp2px(4.0F)).setImage(item.coverImgUrl);
        holder.setText(R.id.tv_title, item.title);
        // pos is the episode the history stopped at; 0 means none was recorded.
        holder.setText(R.id.tv_desc, item.pos > 0 ? "看到第" + item.pos + "集" : "");
    }
}
