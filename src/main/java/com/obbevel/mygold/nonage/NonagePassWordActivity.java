/*
 * Drives a four-mode password screen for the "nonage" feature: setting a password, confirming it,
 * removing it, and unlocking. The mode comes from the launching Intent and decides the texts shown
 * in onCreate and the branch taken in onClick. Setting a password chains two instances: the
 * set-mode screen starts a confirm-mode screen carrying the first entry. When the confirm screen
 * saves the password it returns ACTIVITY_RESULT_CODE, and each screen below it forwards that code
 * and finishes in onActivityResult. The static hasOpenUnlock flag is shared by all instances:
 * goToUnlock sets it, and only an unlock-mode instance clears it in onDestroy.
 */
package com.obbevel.mygold.nonage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.KeyboardUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ViewUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ViewClickListener;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.AppInfoUtils;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.NotifyTabEvent;
import com.obbevel.mygold.databinding.ActivityNonageSetPasswordBinding;

public class NonagePassWordActivity extends BaseActivity implements ViewClickListener {
    /**
     * onCreate reads the mode from the "mode" extra and falls back to MODE_SET_PASSWORD when the
     * extra is absent.
     */
    public static final int MODE_SET_PASSWORD = 1;
    public static final int MODE_SURE_PASSWORD = 2;
    public static final int MODE_CANCEL = 3;
    public static final int MODE_UNLOCK = 4;

    public int mode;

    public ActivityNonageSetPasswordBinding binding;
    /**
     * Set only from the "lastInputPassword" extra, so it is non-null only when a set-mode screen
     * opened this confirm-mode screen.
     */
    public String lastPassword;
    /**
     * This is overwritten on every text change, even when the length is wrong; a click can only
     * use it because the confirm button is disabled until the length is correct.
     */
    public String inputPassword;//当前输入的密码
    /**
     * While this is true, further goToUnlock calls return at once, until the unlock screen is
     * destroyed.
     */
    public static boolean hasOpenUnlock;//是否已启动了解锁页面，防止重复启动

    /**
     * Incremented only by goToUnlock and used only in its log line.
     */
    public static int num;

    /**
     * All three launchers use this request code, and both activities in this package check for it
     * together with ACTIVITY_RESULT_CODE.
     */
    public static int ACTIVITY_REQUEST_CODE = 10086;//打开当前界面的请求码
    public static int ACTIVITY_RESULT_CODE = 1008611;//设置密码成功后的结果码

    //以指定模式打开密码界面
    public static void goToNonagePassWordActivity(Activity activity, int mode) {
        Intent intent = new Intent(activity, NonagePassWordActivity.class);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
    }

    //以指定模式打开密码界面，并带上上次输入的密码
    public static void goToNonagePassWordActivity(Activity activity, int mode, String lastInputPassword) {
        Intent intent = new Intent(activity, NonagePassWordActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("lastInputPassword", lastInputPassword);
        activity.startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
    }

    //跳入解锁页面
    public static void goToUnlock(Activity activity, String title, String desc) {
        // A second unlock request made before the first screen is destroyed is dropped, not
        // queued.
        if(hasOpenUnlock) return;//页面已打开，不要重复打开了
        hasOpenUnlock = true;
        num++;
        Logger.info("xxq", "goToUnlock: num = " + num);
        Intent intent = new Intent(activity, NonagePassWordActivity.class);
        intent.putExtra("mode", MODE_UNLOCK);
        intent.putExtra("title", title);
        intent.putExtra("desc", desc);
        activity.startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
    }

    /**
     * Called by the input's text-change listener; the button tag keeps the previous isCorrectLen,
     * so the colour is repainted only on a change. Example: the tag is false and a correct-length
     * event arrives, so dark red is applied and the tag becomes true; a second correct-length
     * event skips the repaint.
     */
    public final void setConfirmEnabled(String input, boolean isCorrectLen) {
        if(binding == null) return;
        if (isCorrectLen) {
            binding.confirmButton.setEnabled(true);
            //修改显示效果 淡红 ->  深红
            if (!((boolean)binding.confirmButton.getTag())) {
                binding.confirmButton.getHelper()
                        .setSolidColor(R.color.color_E1442E)
                        .apply();
            }
        } else {
            binding.confirmButton.setEnabled(false);
            if ((boolean)binding.confirmButton.getTag()) {
                binding.confirmButton.getHelper()
                        .setSolidColor(R.color.color_EFC9C2)
                        .apply();
            }
        }
        // Stored after the colour check so that the next call compares against this state.
        binding.confirmButton.setTag(isCorrectLen);
        inputPassword = input;
    }

    /**
     * Runs 500 ms after onCreate through postDelayed; the binding check covers a screen destroyed
     * before the delay ends.
     */
    public final void showSoftKeyboard() {
        if(binding == null) return;
        binding.passwordInput.setFocusable(true);
        binding.passwordInput.setFocusableInTouchMode(true);
        binding.passwordInput.requestFocus();
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(binding.passwordInput, InputMethodManager.SHOW_IMPLICIT);//打开软键盘
    }

    @Override
    public void finish() {
        // Hides the keyboard only while the binding still exists, because onDestroy nulls it.
        super.finish();
        if(binding != null) {
            KeyboardUtils.hideSoftInput(binding.passwordInput);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The confirm screen returned success, so this set-mode screen passes the same code to its
        // own caller, which lets NonageProtectActivity close as well.
        if(requestCode == ACTIVITY_REQUEST_CODE && resultCode == ACTIVITY_RESULT_CODE) {
            //结束当前界面，继续反馈结果码
            setResult(ACTIVITY_RESULT_CODE);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if(binding == null) return;
        if (v == binding.back) {
            finish();
        } else if (v == binding.confirmButton) {
            if (mode == MODE_SET_PASSWORD) {//设置密码
                // The confirm screen is stacked above this one, and this screen stays open until
                // its result arrives.
                goToNonagePassWordActivity(this, MODE_SURE_PASSWORD, inputPassword);
            } else if (mode == MODE_SURE_PASSWORD) {//确认密码
                // TextUtils.equals also treats two nulls as equal.
                if (TextUtils.equals(lastPassword, inputPassword)) {//密码一致
                    //保存密码
                    AppInfoUtils.setNonagePassword(inputPassword);
                    // Set before finish so that the caller receives the success code.
                    setResult(ACTIVITY_RESULT_CODE);
                    ToastUtils.showToast(this, "你已开启青少年模式");
                    //发送通知更新标签页的青少年模式状态
                    EventBus.getDefault().post(new NotifyTabEvent());
                    finish();
                } else { //密码不一致
                    ToastUtils.showToast(this, "两次输入的密码不一致");
                }
            } else if (mode == MODE_CANCEL) {//移除青少年模式，输入密码
                String password = AppInfoUtils.getNonagePassword();
                if (TextUtils.equals(password, inputPassword)) {//密码一致
                    //移除密码
                    AppInfoUtils.setNonagePassword("");
                    ToastUtils.showToast(this, "你已关闭青少年模式");
                    //发送通知更新标签页的青少年模式状态
                    EventBus.getDefault().post(new NotifyTabEvent());
                    finish();
                } else { //密码不一致
                    ToastUtils.showToast(this, "密码错误");
                }
            } else if (mode == MODE_UNLOCK) {//青少年模式解锁，输入密码
                String password = AppInfoUtils.getNonagePassword();
                if (TextUtils.equals(password, inputPassword)) {//密码一致
                    // No result is set here, so the caller gets the default result for a finished
                    // activity.
                    AppInfoUtils.setNonageUnlocked(true);//解锁
                    finish();
                } else { //密码不一致
                    ToastUtils.showToast(this, "密码错误");
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityNonageSetPasswordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        mode = getIntent().getIntExtra("mode", MODE_SET_PASSWORD);
        lastPassword = getIntent().getStringExtra("lastInputPassword");
        // The tag must hold a Boolean before any text event, because setConfirmEnabled casts it.
        binding.confirmButton.setTag(false);

        ViewUtils.adaptTitleBar(binding.titleBar);

        // In unlock mode the title and description come from extras and may be null; the button
        // keeps its default text in every mode except set mode.
        String title = "", desc = "", buttonText = "确定";
        if (mode == MODE_SET_PASSWORD) {
            title = "设置密码";
            desc = "启动青少年模式，需先设置密码\n" +
                    "该密码用于关闭青少年模式";
            buttonText = "下一步";
        } else if (mode == MODE_SURE_PASSWORD) {
            title = "确认密码";
            desc = "请再次输入密码\n";
        } else if (mode == MODE_CANCEL) {
            title = "关闭青少年模式";
            desc = "请输入开启青少年模式时，设置的密码\n";
        } else if (mode == MODE_UNLOCK) {
            title = getIntent().getStringExtra("title");
            desc = getIntent().getStringExtra("desc");
        }
        binding.titleText.setText(title);
        binding.descText.setText(desc);
        binding.confirmButton.setText(buttonText);
        viewClick(binding.back, binding.confirmButton);

        //监听输入框
        binding.passwordInput.setOnTextChangeListener((input,isCorrectLen) -> NonagePassWordActivity.this.setConfirmEnabled(input,isCorrectLen));

        //打开软键盘
        binding.passwordInput.postDelayed(()->showSoftKeyboard(),500);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the binding makes a pending keyboard callback or a late click return early.
        binding = null;
        // Only goToUnlock sets the flag, so only an unlock-mode screen clears it.
        if(mode == MODE_UNLOCK) {
            hasOpenUnlock = false;
        }
    }
}
