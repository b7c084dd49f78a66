/*
 * Binds each BuyInfoItem into an item_home_limit row with its icon, title and description. Icon
 * strings containing one of three known names use the bundled mipmap, and any other non-empty icon
 * string is passed to setImage as is.
 */
package com.obbevel.mygold.buy;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.view.imageview.view.LoadImageView;

public class HomeLimitedAdapter extends BaseQuickAdapter<DramaTabBuyInfoModel.BuyInfoItem, BaseViewHolder> {

    public HomeLimitedAdapter() {
        super(R.layout.item_home_limit);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, DramaTabBuyInfoModel.BuyInfoItem item) {
        LoadImageView imgView = holder.getView(R.id.img_item);
        if (!TextUtils.isEmpty(item.icon)) {
            // Matching uses contains, checked in order, so a value such as img/icon_refund.png
            // resolves to R.mipmap.icon_refund; an empty icon leaves the image view untouched.
            if (item.icon.contains("icon_big_red")) {
                imgView.setImage(R.mipmap.icon_big_red);
            } else if (item.icon.contains("icon_refund")) {
                imgView.setImage(R.mipmap.icon_refund);
            } else if (item.icon.contains("icon_vip_buy_withdraw")) {
                imgView.setImage(R.mipmap.icon_vip_buy_withdraw);
            } else {
                imgView.setImage(item.icon);
            }
        }
        holder.setText(R.id.tv_item_title, item.title);
        holder.setText(R.id.tv_item_desc, item.desc);
    }
}
