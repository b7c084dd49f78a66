/*
 * A full-screen popup, built from a TryUnlockDramaRes, that offers to unlock a drama. onCreate
 * fills the texts, picks the image by the icon code, wires the buttons and starts an optional
 * countdown. Each countdown tick relabels the button, and at zero the countdown clicks the unlock
 * button itself. The view registers with ReaderTracker in onCreate and unregisters in onDismiss,
 * and app background and foreground events pause and resume the timer. The listener gets onConfirm
 * on unlock, onDismiss on dismissal, and onActionSelected from the close buttons.
 */
package com.obbevel.mygold.ui;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import org.greenrobot.eventbus.Subscribe;
import com.bytedance.sdk.commonsdk.biz.proguard.report.PopupReport;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.CountdownTimer;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ReaderTracker;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.dialog.BaseFullScreenPopupView;
import com.obbevel.mygold.event.AppStateEvent;
import com.obbevel.mygold.service.ReadTimerBackend;
import com.obbevel.mygold.view.imageview.view.LoadImageView;

import org.greenrobot.eventbus.ThreadMode;

public class DramaUnlockView extends BaseFullScreenPopupView implements PopupReport {
  public String title;

  public String imageUrl;
  /**
   * May be null; every callback is guarded.
   */
  public com.bytedance.sdk.commonsdk.biz.proguard.unlock.UnlockDialogCallback listener;

  public TextView buttonView;
  public ReadTimerBackend.TryUnlockDramaRes unlockRes;


  public DramaUnlockView(@NonNull Context context, String title, String imageUrl,
      ReadTimerBackend.TryUnlockDramaRes unlockRes, com.bytedance.sdk.commonsdk.biz.proguard.unlock.UnlockDialogCallback listener) {
    super(context);
    this.title = title;
    this.unlockRes = unlockRes;
    this.imageUrl = imageUrl;
    this.listener = listener;
  }

  /**
   * Stops the countdown first, so the timer cannot fire again after a manual or automatic click.
   * The popup is not dismissed here; that is left to the listener.
   */
  private void onUnlockClicked(View view) {
    stopCountdown();
    report("unlock", "click");
    if (listener != null) {
      listener.onConfirm(this);
    }
  }

  @Override
  public void onDismiss() {
    super.onDismiss();
    ReaderTracker.unregister(this);
    stopCountdown();
    if (listener != null) {
      listener.onDismiss(this);
    }
  }

  /**
   * Created lazily in startCountdown and set to null by stopCountdown, so a later start builds a
   * new timer.
   */
  public CountdownTimer countdownTimer;

  public final void updateCountdown(int countDownTime, long timer){//倒计时结束后点击解锁
    if (buttonView != null) {
      // A positive value shows the button text plus the value and "s", so a button of "Go" at 5
      // reads "Go 5s".
      if (timer > 0) {
        Logger.info("dev", "startCountdown: aLong" + timer);
        buttonView.setText(unlockRes.button + " " + timer + "s");
      } else {
        report("DramaUnlockView", "startCountdownComplete", com.google.common.collect.ImmutableMap.of(
            "countDownTime",
            "" + countDownTime));
        buttonView.setText(unlockRes.button);
        // performClick runs onUnlockClicked, which cancels and clears the timer, reports the click
        // and calls onConfirm.
        buttonView.performClick();
      }
    }
  }

  public void startCountdown() {
    // No countdown runs when unlockRes is null or btCountDownTime is 0 or less; an existing timer
    // object is reused.
    if (unlockRes != null && unlockRes.btCountDownTime > 0) {
      int countDownTime = unlockRes.btCountDownTime;//单位是秒
      report("DramaUnlockView", "startCountdown", com.google.common.collect.ImmutableMap.of("countDownTime",
          "" + countDownTime));
      if (countdownTimer == null) {
        countdownTimer = new CountdownTimer();
      }
      // The lambda captures the configured length, so the completion report carries it alongside
      // each tick's value.
      countdownTimer.start(countDownTime, aLong -> updateCountdown(countDownTime, aLong));
    }
  }

  public final void stopCountdown(){
    Logger.info("dev", "countDownTime: 停止倒计时");
    if (countdownTimer != null) {
      countdownTimer.cancel();
      countdownTimer = null;
    }
    // The label is restored only when the button text is non-empty.
    if (buttonView != null && unlockRes != null && !TextUtils.isEmpty(unlockRes.button)) {
      buttonView.setText(unlockRes.button);
    }
  }

  @Override
  public int getImplLayoutId() {
    return R.layout.dialog_unlock_drama;
  }

  @Subscribe(
      threadMode = ThreadMode.MAIN
  )
  public void onAppStateEvent(AppStateEvent event) {
    Logger.info("dev", "onAppStateEvent: 收到前后台事件 " + event.isEnterBackground);
    if (countdownTimer != null) {
      // stopTimer pauses without clearing the field, so resume can continue the same timer.
      if (event.isEnterBackground) {
        countdownTimer.stopTimer();
        Logger.info("dev", "onAppStateEvent: 暂停倒计时");
      } else {
        countdownTimer.resume();
        Logger.info("dev", "onAppStateEvent: 暂停倒计时");
      }
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Paired with the unregister in onDismiss.
    ReaderTracker.register(this);
    TextView dialogTitle = (TextView) findViewById(R.id.tv_dialog_title);
    TextView desc1 = (TextView) findViewById(R.id.tv_desc1);
    TextView desc2 = (TextView) findViewById(R.id.tv_desc2);
    buttonView = (TextView) findViewById(R.id.tv_bt);
    ImageView imgRedBg = (ImageView) findViewById(R.id.img_red_bg);

    View imgCoverBox = findViewById(R.id.img_cover_box);
    ImageView imgCover = (ImageView) findViewById(R.id.img_cover);

    dialogTitle.setText(title);
    // unlockRes is dereferenced without a null check, so the popup needs a non-null result by the
    // time onCreate runs.
    buttonView.setText(unlockRes.button);
    desc1.setText(unlockRes.title);

    // Codes 0 to 2 show a bundled image in imgRedBg and hide the cover. Code 3 hides imgRedBg and
    // loads imageUrl into the cover with Glide. Any other code leaves both views as the layout
    // declares them.
    if (unlockRes.icon == 0) {
      imgRedBg.setVisibility(View.VISIBLE);
      imgCoverBox.setVisibility(View.GONE);
      imgRedBg.setImageDrawable(getResources().getDrawable(R.mipmap.home_img_dailycash));
    } else if (unlockRes.icon == 1) {
      imgCoverBox.setVisibility(View.GONE);
      imgRedBg.setVisibility(View.VISIBLE);
      imgRedBg.setImageDrawable(getResources().getDrawable(R.mipmap.energy));
    } else if (unlockRes.icon == 2) {
      imgRedBg.setVisibility(View.VISIBLE);
      imgCoverBox.setVisibility(View.GONE);
      imgRedBg.setImageDrawable(getResources().getDrawable(R.mipmap.common_pop_img_notice));
    } else if (unlockRes.icon == 3) {
      imgRedBg.setVisibility(View.GONE);
      imgCoverBox.setVisibility(View.VISIBLE);
      Glide.with(getContext()).load(imageUrl).into(imgCover);
    }

    // desc is parsed as HTML, so its markup is rendered rather than shown as text.
    desc2.setText(Html.fromHtml(unlockRes.desc));

    buttonView.setOnClickListener((view) -> onUnlockClicked(view));

    TextView tvDialogClose = (TextView) findViewById(R.id.tv_dialog_close);
    LoadImageView imgCloseView = (LoadImageView) findViewById(R.id.img_dialog_close);
    // A non-empty button2 shows a text close button with that label in place of the image close
    // button.
    if (!TextUtils.isEmpty(unlockRes.button2)) {
      tvDialogClose.setVisibility(View.VISIBLE);
      tvDialogClose.setText(unlockRes.button2);
      imgCloseView.setVisibility(View.GONE);
    } else {
          tvDialogClose.setVisibility(View.GONE);
          imgCloseView.setVisibility(View.VISIBLE);
    }

    imgCloseView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // dismiss runs onDismiss first, so the listener gets onDismiss(this) before onActionSelected(-2).
        dismiss();
        report("cancel", "click");
        if (listener != null) {
          listener.onActionSelected(-2);
        }
      }
    });

    tvDialogClose.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
        // The report name and the listener argument both carry unlockRes.action, and they come
        // after dismiss has already called onDismiss.
        report("cancel_" + unlockRes.action, "click");
        if (listener != null) {
          listener.onActionSelected(unlockRes.action);
        }
      }
    });

    // Started last, after buttonView is bound, so the first tick can relabel it.
    startCountdown();
  }
}
