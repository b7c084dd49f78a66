package com.obbevel.mygold.login;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obbevel.mygold.dialog.BaseCenterPopupView;
import com.shupingshijie.dj02.R;

/**
 * Asks the user to log in again: a title, a message and two buttons. The first button only
 * closes the popup; the second closes it and runs the re-login action.
 */
public class LoginAgainDialog extends BaseCenterPopupView {

    private final String title;
    private final String content;
    private final String firstButtonName;
    private final String secondButtonName;
    private final Runnable reLoginRunnable;
    private View firstButton;
    private View secondButton;

    public LoginAgainDialog(@NonNull Context context, String title, String content, String firstButtonName, String secondButtonName, Runnable reLoginRunnable) {
        super(context);
        this.title = title;
        this.content = content;
        this.firstButtonName = firstButtonName;
        this.secondButtonName = secondButtonName;
        this.reLoginRunnable = reLoginRunnable;
    }

    public LoginAgainDialog(@NonNull Context context, Runnable reLoginRunnable) {
        this(context, "提示", "登录状态已失效，请重新登录", "取消", "重新登录", reLoginRunnable);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_login_again;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        View view = getPopupImplView();
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_content)).setText(content);
        TextView first = view.findViewById(R.id.tv_first);
        TextView second = view.findViewById(R.id.tv_second);
        first.setText(firstButtonName);
        second.setText(secondButtonName);
        firstButton = first;
        secondButton = second;
        viewClick(firstButton, secondButton);
    }

    @Override
    public void onClick(View view) {
        if (view == firstButton) {
            dismiss();
        } else if (view == secondButton) {
            dismiss();
            if (reLoginRunnable != null) {
                reLoginRunnable.run();
            }
        }
    }
}
