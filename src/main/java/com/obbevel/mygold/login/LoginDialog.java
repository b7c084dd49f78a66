package com.obbevel.mygold.login;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.dialog.BaseCenterPopupView;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.AppServerBackend;
import com.shupingshijie.dj02.R;

/**
 * The login popup: the configured title and WeChat button, a device-login link when the config
 * allows device login, and a close button. WeChat login closes the popup and tells the login
 * listener, whose host starts the WeChat login; device login closes it and starts the host
 * BaseActivity's device login; close closes it and runs the close action.
 */
public class LoginDialog extends BaseCenterPopupView {

    /**
     * The result the login listener gets for the WeChat button.
     */
    public static final String RESULT_WECHAT = "wechat";

    public interface LoginListener {
        /**
         * which is the index of the chosen login button (0 for WeChat).
         */
        void onLogin(String result, int which);
    }

    private final Activity activity;
    private LoginListener loginListener;
    private Runnable closeAction;
    private TextView loginView;
    private TextView deviceLoginView;
    private View closeView;

    public LoginDialog(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setLoginListener(LoginListener loginListener, Runnable closeAction) {
        this.loginListener = loginListener;
        this.closeAction = closeAction;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_login;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        View content = getPopupImplView();
        TextView titleView = content.findViewById(R.id.tv_title);
        loginView = content.findViewById(R.id.tv_login);
        deviceLoginView = content.findViewById(R.id.tv_login_device);
        closeView = content.findViewById(R.id.img_close);
        AppServerBackend.Config config = AppServer.getConfig(activity);
        if (!TextUtils.isEmpty(config.loginTitle)) {
            titleView.setText(Html.fromHtml(config.loginTitle));
        }
        if (!TextUtils.isEmpty(config.loginButton)) {
            loginView.setText(config.loginButton);
        }
        deviceLoginView.setVisibility(config.loginWithDevice ? VISIBLE : GONE);
        viewClick(loginView, deviceLoginView, closeView);
    }

    @Override
    public void onClick(View view) {
        if (view == loginView) {
            dismiss();
            if (loginListener != null) {
                loginListener.onLogin(RESULT_WECHAT, 0);
            }
        } else if (view == deviceLoginView) {
            dismiss();
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).loginWithDevice();
            }
        } else if (view == closeView) {
            dismiss();
            if (closeAction != null) {
                closeAction.run();
            }
        }
    }
}
