/*
 * A full-screen dialog that asks the user to pick one of up to three options from a SexDramaModel,
 * or to skip. The first two options get colored styles for the values "female" and "male", and the
 * third is a plain text button. Any choice, including "jump", is reported, sent through
 * reportDramaSex, and closes the dialog right away. The submitting flag blocks a second request
 * until the network call finishes, and taps on the background are consumed.
 */
package com.obbevel.mygold.drama;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.StatusBarUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ViewClickListener;
import com.bytedance.sdk.commonsdk.biz.proguard.report.PopupReport;
import com.bytedance.sdk.commonsdk.biz.proguard.shape.ShapeHelper;
import com.bytedance.sdk.commonsdk.biz.proguard.span.RichTextBuilder;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.databinding.DialogSelectSexBinding;
import com.obbevel.mygold.dialog.BaseFullScreenPopupView;
import com.obbevel.mygold.service.ReadTimerBackend;
import com.obbevel.mygold.view.baseView.ShapeTextView;

public class SexSelectedDialog extends BaseFullScreenPopupView implements PopupReport, ViewClickListener {
    /**
     * Stays null when onCreate dismisses early and is cleared in onDestroy; onClick and the bind
     * helpers return early while it is null.
     */
    public DialogSelectSexBinding binding;
    public SexDramaModel model;
    /**
     * True from the moment a request is sent until Retrofit reports success or failure.
     */
    public boolean submitting;

    /**
     * Filled in onCreate from model.options at indexes 0, 1 and 2. A slot stays null when the
     * model has fewer options, and a tap on that button is then ignored.
     */
    public SexDramaModel.Option button1Option;
    public SexDramaModel.Option button2Option;
    public SexDramaModel.Option button3Option;

    public SexSelectedDialog(@NonNull Context context, SexDramaModel model) {
        super(context);
        this.model = model;
    }

    // 执行销毁逻辑
    @Override
    public void onDestroy() {
        // Records the dismissal and drops the binding, so clicks that arrive later are ignored.
        reportDismiss();
        binding = null;
    }

    // 执行创建后显示的逻辑
    @Override
    public void onShow() {
        super.onShow();
        reportShow();
    }

    /**
     * A tap while a request is still in flight is dropped. The dialog is dismissed at once and
     * does not wait for the response, and the result is not used beyond clearing the flag.
     */
    public final void submitSex(String str) {
        if (submitting) {
            return;
        }
        submitting = true;

        // The chosen value, for example "female" or "jump", is recorded with action "click" before
        // the request is sent.
        report(str, "click");

        NetworkClient.getApiClient().create(ReadTimerBackend.class)
                .reportDramaSex(str)
                .enqueue(new Callback<Integer>() {
                    @Override
                    public void onFailure(Call<Integer> call, Throwable t) {
                        submitting = false;
                    }

                    @Override
                    public void onResponse(Call<Integer> call, Response<Integer> response) {
                        submitting = false;
                    }
                });

        dismiss();
    }

    /**
     * pos 0 fills the first option's views and any other pos fills the second's. The value
     * "female" or "male" picks the background and text colors; any other value keeps the layout's
     * default colors. A null option, or a binding that is not ready, leaves the views as they are.
     */
    public final void bindOption(SexDramaModel.Option option, int pos) {
        if (option == null || binding == null) {
            return;
        }

        ShapeTextView textView;
        TextView textView1;
        TextView textView2;

        if (pos == 0) {
            textView = binding.tvOption1;
            textView1 = binding.tvOption1Desc;
            textView2 = binding.tvOption1SubDesc;
        } else {
            textView = binding.tvOption2;
            textView1 = binding.tvOption2Desc;
            textView2 = binding.tvOption2SubDesc;
        }

        ShapeHelper helper = textView.getHelper();

        RichTextBuilder.StyleBuilder style1 = RichTextBuilder.newBuilder()
                .setText(option.desc);

        RichTextBuilder.StyleBuilder style2 = RichTextBuilder.newBuilder()
                .setText(option.subDesc);

        String key = option.value;
        if (TextUtils.equals("female", key)) {
            helper.setSolidColor(R.color.color_F3E2E1).apply();
            style1.setColorRes(R.color.color_C35450);
            style2.setColorRes(R.color.color_AB8887);
        } else if (TextUtils.equals("male", key)) {
            helper.setSolidColor(R.color.color_DAE4F1).apply();
            style1.setColorRes(R.color.color_314561);
            style2.setColorRes(R.color.color_7D8A9C);
        }

        textView1.setText(style1.build());
        textView2.setText(style2.build());
    }

    /**
     * Fills the third option button with the option's desc, or hides the button when desc is empty
     * or null.
     */
    private void setButton2(SexDramaModel.Option option) {
        if (binding == null) {
            return;
        }

        if (TextUtils.isEmpty(option.desc)) {
            binding.tvOption3.setVisibility(View.GONE);
        } else {
            binding.tvOption3.setVisibility(View.VISIBLE);
            binding.tvOption3.setText(option.desc);
        }
    }

    // 返回依附的布局id
    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_select_sex;
    }

    @Override
    public void onClick(View view) {
        if (binding == null) {
            return;
        }

        if (view == binding.tvJump) {
            submitSex("jump");
        } else if (view == binding.tvOption1) {
            if (button1Option == null) {
                return;
            }
            submitSex(button1Option.value);
        } else if (view == binding.tvOption2) {
            if (button2Option == null) {
                return;
            }
            submitSex(button2Option.value);
        } else if (view == binding.tvOption3) {
            if (button3Option == null) {
                return;
            }
            submitSex(button3Option.value);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The context must be an Activity, because of this cast.
        StatusBarUtils.setLightStatusBar((Activity) getContext(), true);

        // Dismisses before binding, so binding stays null and onClick ignores any taps that come
        // later.
        if (model == null || model.options == null || model.options.size() == 0) {
            dismiss();
            return;
        }

        binding = DialogSelectSexBinding.bind(getPopupImplView());
        viewClick(binding.tvJump, binding.tvOption1, binding.tvOption2, binding.tvOption3);

        if (TextUtils.isEmpty(model.jumpText)) {
            binding.tvJump.setVisibility(View.GONE);
        } else {
            binding.tvJump.setVisibility(View.VISIBLE);
            binding.tvJump.setText(model.jumpText);
        }

        binding.tvTitle.setText(model.title);

        // Only indexes 0 to 2 are used; with four options, the fourth is never shown. With two
        // options, the third button's visibility is never changed here.
        for (int i = 0; i < model.options.size(); i ++) {
            SexDramaModel.Option option = model.options.get(i);
            if (i == 0) {
                bindOption(option, i);
                button1Option = option;
            } else if (i == 1) {
                bindOption(option, i);
                button2Option = option;
            } else if (i == 2) {
                setButton2(option);
                button3Option = option;
            }
        }

        // Consume clicks on the background so they do not fall through
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
