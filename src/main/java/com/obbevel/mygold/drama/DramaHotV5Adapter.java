package com.obbevel.mygold.drama;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.view.imageview.view.LoadImageView;

/**
 * The hot grid of the drama home header: cover, title and status of each drama. New lists are
 * diffed in (setDiffNewData), so the diff callback is set here.
 */
public class DramaHotV5Adapter extends BaseQuickAdapter<DramaItem, BaseViewHolder> {
    public DramaHotV5Adapter(Context context) {
        super(R.layout.item_drama_hot_v5);
        setDiffCallback(new DramaDiffCallback());
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, DramaItem item) {
        LoadImageView cover = holder.getView(R.id.img_cover);
        cover.setRadius(DensityUtils.dp2px(4.0F)).setImage(item.coverImgUrl);
        holder.setText(R.id.tv_title, item.title);
        holder.setText(R.id.tv_desc, item.statusDesc);
    }
}
