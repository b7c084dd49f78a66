package com.obbevel.mygold;

import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;
import com.obbevel.mygold.ad.RewardAd;
import com.obbevel.mygold.message.GotoPageMessage;

/**
 * The loading toast is cancelled when the ad shows or when the run ends unrewarded. A reward
 * reopens the sign dialog for the same type.
 */
public class SignAdCallback extends RewardAd.AdListener {
    public final SignButtonClickListener listener;
    public final Toast toast;

    public SignAdCallback(SignButtonClickListener signButtonClickListener, Toast toast) {

        this.listener = signButtonClickListener;
        this.toast = toast;

    }

    @Override
    public void onComplete(boolean shouldReward) {
        toast.cancel();
    }

    @Override
    public void onShowError(String msg) {
        // reopen the sign dialog to show the updated state
        EventBus.getDefault().post(new GotoPageMessage("signv3", listener.binder.callback.id));

    }

    @Override
    public void onShown() {
        toast.cancel();

    }
}
