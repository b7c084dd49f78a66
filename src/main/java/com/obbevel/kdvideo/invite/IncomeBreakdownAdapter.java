/*
 * Shows income rows in two layouts, chosen by each item's view type. Type 1 rows get an avatar,
 * name, time and reward, while type 0 rows use the invite layout and are left as inflated. Taps on
 * tv_item_invite go to the adapter's child-click listener.
 */
package com.obbevel.kdvideo.invite;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shupingshijie.dj02.R;
import com.obbevel.kdvideo.invite.model.IncomeBreakdownModel;
import com.obbevel.mygold.view.imageview.view.LoadImageView;

import java.util.ArrayList;

// 收益明细
public class IncomeBreakdownAdapter extends BaseMultiItemQuickAdapter<IncomeBreakdownModel, BaseViewHolder> {
    public IncomeBreakdownAdapter() {
        super(new ArrayList<>());
        addItemType(1, R.layout.item_income_breakdown);
        addItemType(0, R.layout.item_income_breakdown_invite);

        addChildClickViewIds(R.id.tv_item_invite);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, IncomeBreakdownModel item) {
        // Only type 1 rows are filled, so a type 0 row shows just what its layout holds.
        if (helper.getItemViewType() == 1) {
            LoadImageView imgItemHead = helper.getView(R.id.img_item_head);
            imgItemHead.centerCrop().circleCrop().setImage(item.inviteUserHeadUrl);
            helper.setText(R.id.tv_name, item.inviteName);
            helper.setText(R.id.tv_item_invite_time, item.inviteTime);
            helper.setText(R.id.tv_item_reward, item.inviteReward);
        }
    }

}
