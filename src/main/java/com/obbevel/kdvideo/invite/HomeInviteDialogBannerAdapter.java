/*
 * Binds each MarqueeModel to a banner page. onCreateHolder inflates item_home_invite_dialog_banner
 * with the context given to the constructor, and onBindView fills that view's round avatar and
 * HTML message. InviteHomeDialog builds this adapter from its marquee list.
 */
package com.obbevel.kdvideo.invite;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.DensityUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shupingshijie.dj02.R;
import com.obbevel.kdvideo.invite.model.MarqueeModel;
import com.obbevel.mygold.view.imageview.view.LoadImageView;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

// 轮播banner
public class HomeInviteDialogBannerAdapter extends BannerAdapter<MarqueeModel, BaseViewHolder> {

    public Context context;

    public HomeInviteDialogBannerAdapter(Context context, List<MarqueeModel> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public void onBindView(BaseViewHolder helper, MarqueeModel data, int position, int size) {
        LoadImageView imgHead = helper.getView(R.id.img_head);
        // The avatar is cropped to a circle with a 0.5dp border. The border is converted to pixels
        // so it scales with screen density.
        imgHead.circleCrop().setBorder(DensityUtils.dp2px(0.5f), Color.parseColor("#FEE6C9")).setImage(data.avatar);
        TextView tvDesc = helper.getView(R.id.tv_desc);
        // The message is parsed as HTML, so markup in it styles the text instead of showing as
        // tags.
        tvDesc.setText(Html.fromHtml(data.message));
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_invite_dialog_banner, parent, false);

        return new BaseViewHolder(view);
    }

}
