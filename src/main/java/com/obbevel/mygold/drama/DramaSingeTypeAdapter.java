package com.obbevel.mygold.drama;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.view.imageview.view.LoadImageView;

/**
 * The nested horizontal list of a feed row (DramaV5Adapter type 1): one cover card per drama.
 */
public class DramaSingeTypeAdapter extends BaseQuickAdapter<DramaItem, BaseViewHolder> {
    public DramaSingeTypeAdapter(Context context) {
        super(R.layout.item_drama_cover);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, DramaItem item) {
        LoadImageView cover = holder.getView(R.id.img_cover);
        cover.setRadius(DensityUtils.dp2px(4.0F)).setImage(item.coverImgUrl);
        holder.setText(R.id.tv_title, item.title);
        holder.setText(R.id.tv_desc, item.statusDesc);
    }
}
