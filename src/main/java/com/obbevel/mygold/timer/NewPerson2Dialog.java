package com.obbevel.mygold.timer;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.obbevel.mygold.databinding.DialogNewPersonBinding;
import com.obbevel.mygold.dialog.BaseFullScreenViewBindingDialog;
import com.obbevel.mygold.login.LoginDialog;
import com.shupingshijie.dj02.R;

/**
 * The new user's login prompt over the whole window: a title (HTML), the WeChat login button and
 * a close button. The login button closes the dialog and tells the login listener; the close
 * button closes it and runs the close action. from names what asked for the prompt in the
 * reports.
 */
public class NewPerson2Dialog extends BaseFullScreenViewBindingDialog<DialogNewPersonBinding> {

    private final String from;
    private String title;
    private String button;
    private LoginDialog.LoginListener loginListener;
    private Runnable closeAction;

    public NewPerson2Dialog(Activity activity, String from) {
        super(activity, R.layout.dialog_new_person);
        this.from = from;
    }

    /**
     * Empty keeps the layout's text.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Empty keeps the layout's text.
     */
    public void setButton(String button) {
        this.button = button;
    }

    public void setLoginListener(LoginDialog.LoginListener loginListener, Runnable closeAction) {
        this.loginListener = loginListener;
        this.closeAction = closeAction;
    }

    @Override
    public DialogNewPersonBinding bindView(View view) {
        return DialogNewPersonBinding.bind(view);
    }

    @Override
    public void showContent() {
        if (!TextUtils.isEmpty(title)) {
            binding.tvTitle.setText(Html.fromHtml(title));
        }
        if (!TextUtils.isEmpty(button)) {
            binding.tvLogin.setText(button);
        }
        viewClick(binding.tvLogin, binding.imgClose);
        report("show", from, null);
    }

    @Override
    public void onClick(View view) {
        if (view == binding.tvLogin) {
            report("clickLogin", from, null);
            closeDialog();
            if (loginListener != null) {
                loginListener.onLogin(LoginDialog.RESULT_WECHAT, 0);
            }
        } else if (view == binding.imgClose) {
            report("clickClose", from, null);
            closeDialog();
            if (closeAction != null) {
                closeAction.run();
            }
        }
    }
}
