/*
 * Fills the sign-in dialog layout from one GetSignV3Info response passed in by SignV3InfoCallback.
 * It sets the money icon, title, button and tip, puts every item but the last into a horizontal
 * list, and shows the last item in its own view. bindTaskItem is the shared path: clicks on list
 * items, clicks on the last item and the initial selection of today's item all use it to refill
 * the task panel. The adapter and layout manager are kept in fields so the scroll to today can use
 * them after binding.
 */
package com.obbevel.mygold;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder;
import com.google.common.base.Strings;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;

public class SignV3DialogBinder implements DialogBuilder.ViewBinder {
    public final SignV3InfoCallback callback;
    public final ChatsServiceBackend.GetSignV3Info info;
    public LinearLayoutManager itemLayoutManager;
    public BaseActivity.SignV3ItemAdapter itemAdapter;

    public SignV3DialogBinder(SignV3InfoCallback callback, ChatsServiceBackend.GetSignV3Info info) {
        this.callback = callback;
        this.info = info;
    }

    @Override
    public void bindView(DialogBuilder dialog, View view) {

            ImageView moneyIcon = view.findViewById(R.id.money_ic);
            // Types 188, 688 and 1888 each pick their matching icon; any other type clears the
            // image.
            if(info.type==188){
                moneyIcon.setImageDrawable(callback.activity.getResources().getDrawable(R.mipmap.money_188));
            }else if(info.type==688){
                moneyIcon.setImageDrawable(callback.activity.getResources().getDrawable(R.mipmap.money_688));
            }else if(info.type==1888){
                moneyIcon.setImageDrawable(callback.activity.getResources().getDrawable(R.mipmap.money_1888));
            }else{
                moneyIcon.setImageDrawable(null);
            }
            ((TextView) view.findViewById(R.id.tv_dialog_title)).setText(Html.fromHtml(Strings.nullToEmpty(info.title)));
            ((TextView) view.findViewById(R.id.tv_bt)).setText(Strings.nullToEmpty(info.button));
            ((TextView) view.findViewById(R.id.sign_tip)).setText(Strings.nullToEmpty(info.tip));
            // The ad marker is visible only for the "showAd" action, the same test
            // SignButtonClickListener uses.
            view.findViewById(R.id.img_icon).setVisibility("showAd".equals(info.action)?View.VISIBLE:View.GONE);
            RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
            recyclerView.setAdapter(itemAdapter = new BaseActivity.SignV3ItemAdapter(R.layout.signv3_item));
            recyclerView.setLayoutManager(itemLayoutManager = new LinearLayoutManager(view.getContext(), RecyclerView.HORIZONTAL, false));
            // the last item is shown apart from the list
            if (info.items != null && info.items.size() > 0) {
                // subList is a view over info.items without its last entry: with 7 items, indices
                // 0 to 5 fill the list and item 6 fills the separate view. A single item leaves
                // the list empty. A null or empty list leaves the separate view unbound, with no
                // click listener.
                itemAdapter.setNewInstance(info.items.subList(0, info.items.size() - 1));
                ChatsServiceBackend.SignV3Item lastOne = info.items.get(info.items.size() - 1);
                TextView signName = view.findViewById(R.id.sign_name);
                signName.setText(lastOne.name);
                view.findViewById(R.id.lastOne).setOnClickListener(new LastItemClickListener(this, dialog, view, lastOne));
                if (lastOne.done) {
                    view.findViewById(R.id.lastOne).setBackgroundResource(R.drawable.sign_item_bk_done);
                    signName.setTextColor(callback.activity.getResources().getColor(R.color.white));
                } else {
                    view.findViewById(R.id.lastOne).setBackgroundResource(R.drawable.sign_item_bk_normal);
                    signName.setTextColor(callback.activity.getResources().getColor(R.color.desc_text2));
                }
            }
            // Adapter positions equal info.items indices because the sublist starts at 0.
            itemAdapter.setOnItemClickListener(new SignV3ItemClickListener(this, dialog, view));

        // show today's item and scroll it near the start
        int center = 0;
        if (info.items != null) {
            for (ChatsServiceBackend.SignV3Item pendingItem : info.items) {
                if (pendingItem.today) {
                    bindTaskItem(dialog, view, pendingItem);
                    // Scrolls to today's index minus two, clamped to zero: today at index 4
                    // scrolls to position 2, and at index 1 to position 0. Without a today item,
                    // no task is bound and no scroll happens.
                    center -= 2;
                    int position = center>=0? center:0;
                    itemLayoutManager.scrollToPosition(position);
                    break;
                }
                center++;
            }
        }
            // buttons.
            view.findViewById(R.id.cl_bt).setOnClickListener(new SignButtonClickListener(this, dialog));
            view.findViewById(R.id.img_dialog_close).setOnClickListener(new SignCloseClickListener(this, dialog));
    }

    /**
     * Fills the task panel from one item, with HTML texts and null shown as empty. Progress is
     * taken as 0 to 100 and scaled to the animation's 0 to 1 range, so 45 becomes 0.45.
     */
    public void bindTaskItem(DialogBuilder dialog, View view, ChatsServiceBackend.SignV3Item signV3Item) {
        ((TextView) view.findViewById(R.id.tv_task_title)).setText(Html.fromHtml(Strings.nullToEmpty(signV3Item.title)));
        ((TextView) view.findViewById(R.id.tv_task_desc)).setText(Html.fromHtml(Strings.nullToEmpty(signV3Item.desc)));
        ((TextView) view.findViewById(R.id.progressText)).setText(Html.fromHtml(Strings.nullToEmpty(signV3Item.note)));
        ((LottieAnimationView) view.findViewById(R.id.progress)).setProgress(signV3Item.progress / 100f);

    }
}
