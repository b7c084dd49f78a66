/*
 * Binds ranked drama rows: a cover with 2 dp rounded corners, a rank number starting at 1, the
 * title and the statusDesc. The first three ranks get the color_dcad6d color and the rest are
 * black.
 */
package com.obbevel.mygold.drama;

import androidx.annotation.NonNull;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.DensityUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.span.RichTextBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.view.imageview.view.LoadImageView;

public class LeaderboardAdapter extends BaseQuickAdapter<DramaItem, BaseViewHolder> {
    public LeaderboardAdapter() {
        super(R.layout.item_drama_leaderboard);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, DramaItem item) {
        // Zero-based, so the rank shown is pos + 1; for example, pos 2 shows "3" in color_dcad6d
        // and pos 3 shows "4" in black.
        int pos = holder.getBindingAdapterPosition();

        LoadImageView img = holder.getView(R.id.img_cover);
        img.setRadius(DensityUtils.dp2px(2.0F)).setImage(item.coverImgUrl);

        holder.setText(R.id.tv_num,
                RichTextBuilder.newBuilder().setText(pos + 1 + "")
                        .setColorRes(pos <= 2 ? R.color.color_dcad6d : com.shupingshijie.dj02.R.color.black).build());
        holder.setText(R.id.tv_title, item.title);
        holder.setText(R.id.tv_desc, item.statusDesc);
    }
}
