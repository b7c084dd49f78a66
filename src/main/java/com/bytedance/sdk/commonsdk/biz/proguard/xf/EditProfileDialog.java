package com.bytedance.sdk.commonsdk.biz.proguard.xf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.obbevel.mygold.service.UgcVideoServiceBackend;
import com.shupingshijie.dj02.R;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Edits the profile's name (editType = 0) or description (editType = 1). Each show() starts from initialText and limits the
 * text to the length set with setMaxLength(). Confirm sends the text to the server (editauthor) and hands the
 * answer to the listener; the dialog closes once the answer came.
 */
public class EditProfileDialog extends Dialog {

    /** Hears the server's answer to an edit. */
    public interface OnEditListener {
        void onEdited(UgcVideoServiceBackend.EditAuthorRes res);
    }

    /** The text the dialog starts from. */
    public String initialText;
    /** 0 = the name, 1 = the description. */
    public int editType;

    private final Activity owner;
    private int maxLength;
    private OnEditListener listener;
    private TextView titleView;
    private EditText inputView;
    private boolean sending;

    public EditProfileDialog(Activity activity) {
        super(activity, R.style.Theme2_Dialog);
        owner = activity;
        setContentView(R.layout.xf_edit_text);
        titleView = findViewById(R.id.tv_title);
        inputView = findViewById(R.id.et_input);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> submit());
    }

    /** Longest text accepted, in characters; 0 or less means no limit. */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setOnEditListener(OnEditListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().setLayout(getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void show() {
        titleView.setText(editType == 0 ? "修改昵称" : "修改简介");
        inputView.setFilters(maxLength > 0 ? new InputFilter[]{new InputFilter.LengthFilter(maxLength)} : new InputFilter[0]);
        inputView.setText(initialText == null ? "" : initialText);
        inputView.setSelection(inputView.getText().length());
        inputView.requestFocus();
        super.show();
    }

    private void submit() {
        String text = inputView.getText().toString().trim();
        if (text.isEmpty()) {
            ToastUtils.showToast(getContext(), "内容不能为空");
            return;
        }
        if (sending) {
            return;
        }
        sending = true;
        NetworkClient.getApiClient().create(UgcVideoServiceBackend.class).editauthor(editType, text)
                .enqueue(new ActivityRequestCallback<UgcVideoServiceBackend.EditAuthorRes>(owner) {
                    @Override
                    public void onRequestResponse(@NonNull Call<UgcVideoServiceBackend.EditAuthorRes> call, @NonNull Response<UgcVideoServiceBackend.EditAuthorRes> response) {
                        sending = false;
                        if (!response.isSuccessful() || response.body() == null) {
                            ToastUtils.showToast(getContext(), "网络异常, 请稍后再试");
                            return;
                        }
                        dismiss();
                        if (listener != null) {
                            listener.onEdited(response.body());
                        }
                    }

                    @Override
                    public void onRequestFailure(@NonNull Call<UgcVideoServiceBackend.EditAuthorRes> call, @NonNull Throwable t) {
                        sending = false;
                        ToastUtils.showToast(getContext(), "网络异常, 请稍后再试");
                    }
                });
    }
}
