/*
 * Full-screen home dialog that shows a banner of marquee messages and an animated image from
 * homeInviteModel. The caller must set the model before showContent runs, or the dialog closes
 * itself. Tapping the image reports the click, posts a GotoPageMessage with the model's action and
 * closes. Tapping close reports it and counts closes per pid in MMKV.
 */
package com.obbevel.kdvideo.invite;

import android.view.View;

import org.greenrobot.eventbus.EventBus;
import com.shupingshijie.dj02.R;
import com.obbevel.kdvideo.invite.model.HomeInviteDialogModel;
import com.obbevel.kdvideo.invite.model.MarqueeModel;
import com.obbevel.mygold.databinding.DialogHomeInviteBinding;
import com.obbevel.mygold.dialog.BaseFullScreenViewBindingDialog;
import com.obbevel.mygold.message.GotoPageMessage;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

// 首页邀请弹窗
public class InviteHomeDialog extends BaseFullScreenViewBindingDialog<DialogHomeInviteBinding> {

    public HomeInviteDialogModel homeInviteModel;

    protected InviteHomeDialog() {
        super(null, 0);
    }

    @Override
    public DialogHomeInviteBinding bindView(View view) {
        return DialogHomeInviteBinding.bind(view);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_animate) {
            report("clickHomeInviteDialogBt", "click", null);
            if (homeInviteModel != null) {
                EventBus.getDefault().post(new GotoPageMessage(homeInviteModel.action));
            }
            closeDialog();
        } else if (view.getId() == R.id.img_close) {
            report("clickHomeInviteDialogClose", "click", null);
            if (homeInviteModel != null) {
                // The key includes the pid, so each pid keeps its own count. A missing key decodes
                // as 0, so the first close stores 1.
                int key = MMKV.defaultMMKV(2, null).decodeInt("key_click_close_num_" + homeInviteModel.pid);
                key++;
                MMKV.defaultMMKV(2, null).encode("key_click_close_num_" + homeInviteModel.pid, key);
            }
            closeDialog();
        }
    }

    @Override
    public void showContent() {
        if (homeInviteModel == null) {
            closeDialog();
            return;
        }

        // The marquee list is copied into a new list, so a null list yields an empty banner
        // instead of a null adapter list.
        List<MarqueeModel> bannerData = new ArrayList<>();
        if (homeInviteModel.marqueeModels != null) {
            bannerData.addAll(homeInviteModel.marqueeModels);
        }
        HomeInviteDialogBannerAdapter adapter = new HomeInviteDialogBannerAdapter(context, bannerData);
        binding.banner.setAdapter(adapter, true);
        binding.banner.start();

        binding.imgAnimate.setAnimationFromUrl(homeInviteModel.image);

        // Click handling is registered only after the content is bound, so a dialog that closed
        // for a null model never wires its buttons.
        viewClick(binding.imgAnimate, binding.imgClose);
    }
}
