/*
 * Shows the entry screen that turns the "nonage" mode on: the user must tick the agreement box
 * before the open button starts NonagePassWordActivity in set mode. The agreement line is built
 * from two clickable spans: the first toggles the checkbox, and the second logs an event and opens
 * PrivacyWebActivity on the child-protection rules page. When the password chain ends with
 * ACTIVITY_RESULT_CODE, this screen finishes as well, so the user returns to where this screen was
 * started from.
 */
package com.obbevel.mygold.nonage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.commonsdk.biz.proguard.span.RichTextBuilder;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ViewUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ViewClickListener;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.PrivacyWebActivity;
import com.obbevel.mygold.databinding.ActivityNonageBinding;

public class NonageProtectActivity extends BaseActivity implements ViewClickListener {

    public ActivityNonageBinding binding;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed password flow returns another code, and this screen then stays
        // open.
        if(requestCode == NonagePassWordActivity.ACTIVITY_REQUEST_CODE && resultCode == NonagePassWordActivity.ACTIVITY_RESULT_CODE) {
            //当前界面自动关闭
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if(binding == null)
            return;
        if (v == binding.back) {
            finish();
        } else if (v == binding.agreeCheckBox) {
            binding.agreeCheckBox.toggle();
        } else if (v == binding.openButton) {
            // Without the agreement tick, a toast asks the user to accept the rules first and
            // nothing is launched.
            if(!binding.agreeCheckBox.isChecked()) {
                ToastUtils.showToast(NonageProtectActivity.this, "请先同意《儿童个人信息保护规则》");
                return;
            }
            // It uses startActivityForResult with the shared request code, so onActivityResult
            // here sees the outcome of the chain.
            NonagePassWordActivity.goToNonagePassWordActivity(this, NonagePassWordActivity.MODE_SET_PASSWORD);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityNonageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ViewUtils.adaptTitleBar(binding.titleBar);

        // Each setText is followed by its own colour and click span, so the builder applies the
        // styling to the text just added.
        CharSequence text = RichTextBuilder.newBuilder()
                .setText("  同意")
                .setColorRes(com.shupingshijie.dj02.R.color.black)
                .setClickable(binding.agreementText, new ClickableSpan() {//点击“同意”切换勾选状态
                    @Override
                    public void onClick(@NonNull View widget) {
                        // The span can fire after onDestroy has nulled the binding, hence the
                        // check.
                        if(binding != null)
                            binding.agreeCheckBox.toggle();
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // Underlines are removed from both spans so that the links look like plain
                        // coloured text.
                        ds.setUnderlineText(false);
                    }
                })
                .setText("《儿童个人信息保护规则》")
                .setColorRes(R.color.dodgerblue)
                .setClickable(binding.agreementText, new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // An event is logged before the rules page opens.
                        report("child_rule","showPrivacy",null);
                        //跳入html界面
                        Intent intent = new Intent(NonageProtectActivity.this, PrivacyWebActivity.class);
                        intent.putExtra("url", "https://policy.example/html/protectionofchildren.html");
                        widget.getContext().startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                })
                .build();
        binding.agreementText.setText(text);
        // The open button and back are registered with viewClick, and so is the container that
        // holds the agreement views.
        viewClick(binding.back, binding.container, binding.openButton);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the binding makes the onClick and span checks above return early after
        // destruction.
        binding = null;
    }
}
