package com.obbevel.mygold.my;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obbevel.mygold.service.FaqsServiceBackend;
import com.shupingshijie.dj02.R;

import java.util.List;

/**
 * The menu rows of MyProfileVipFragment: each row's icon (iconId) and text (question); a tap on the
 * row (cl_content) is the row's child click. Rows of one groupNum stand together: itemViewType (0
 * single, 1 first, 2 middle, 3 last) puts a gap above the first row of a group and a divider below
 * every row but the last.
 */
public class MyAdapter extends BaseQuickAdapter<FaqsServiceBackend.Faq, BaseViewHolder> {

    public MyAdapter(List<FaqsServiceBackend.Faq> list) {
        super(R.layout.item_my_menu, list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FaqsServiceBackend.Faq item) {
        if (item.iconId != 0) {
            helper.setImageResource(R.id.iv_icon, item.iconId);
        }
        helper.setText(R.id.tv_question, item.question == null ? "" : item.question);
        boolean startsGroup = item.itemViewType == 0 || item.itemViewType == 1;
        boolean rowBelow = item.itemViewType == 1 || item.itemViewType == 2;
        helper.setGone(R.id.group_gap, !startsGroup);
        helper.setGone(R.id.divider, !rowBelow);
    }
}
