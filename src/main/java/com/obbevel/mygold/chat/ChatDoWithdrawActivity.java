/*
 * Runs a screen for withdrawing a balance: onCreate wires the views and starts loadWithdrawInfo,
 * whose response fills moneyInfo and the labels. Every edit to the amount field trims it to two
 * decimals, stores it in input and reruns checkInput, which validates it against moneyInfo and
 * sets the message line and the submit button. Submitting, after an optional confirmation dialog,
 * goes through submit to withdraw, which posts input and shows a success or failure dialog.
 * moneyInfo and input are the state these callbacks share.
 */
package com.obbevel.mygold.chat;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.sdk.commonsdk.biz.proguard.jc.TextInfo;
import com.google.common.base.Strings;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import retrofit2.Call;
import retrofit2.Response;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.WebviewActivityPlus;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.service.AppServer;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class ChatDoWithdrawActivity extends BaseActivity {

    /**
     * Null until the info request succeeds; checkInput, the note box, the all button and the
     * submit handler test for null before reading it.
     */
    public ChatsServiceBackend.GetMoneyInfoRes moneyInfo;

    /**
     * Latest text of the amount field after two-decimal trimming, in currency units as typed, e.g.
     * "1.5"; it is sent unchanged as the withdraw amount.
     */
    public String input;

    public TextView messageText;
    public View submitButton;
    public boolean firstResume = true;

    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;

        }
    }

    /**
     * The checks run in order and the first failing one wins: empty input, missing info or
     * withdrawal disabled, then a non-positive value, over the balance, under min, over max.
     */
    private void checkInput() {
        if (Strings.isNullOrEmpty(input) || moneyInfo == null || moneyInfo.enableWithdraw != true) {
            messageText.setText("");
            if (moneyInfo != null) {
                messageText.setText(Strings.nullToEmpty(moneyInfo.defaultMessage));
            }
            submitButton.setEnabled(false);
            return;
        }

        // amount, max and min are in ten-thousandths of the currency unit, the same scale as
        // v_input below.
        int amount = moneyInfo == null ? 0 : moneyInfo.amount;
        int max = moneyInfo == null ? 0 : moneyInfo.max;
        int min = moneyInfo == null ? 0 : moneyInfo.min;

        try {
            if (Float.valueOf(input) <= 0) {
                messageText.setText("输入金额不能是负数");
                submitButton.setEnabled(false);
                return;
            }

            // Scales the input to ten-thousandths: "1.5" becomes 15000 and "0.01" becomes 100;
            // Math.round absorbs float error, so 0.29f times 10000 still gives 2900.
            int v_input = Math.round(Float.valueOf(input) * 10000);
            if (v_input > amount) {
                messageText.setText("输入金额超过零钱余额");
                submitButton.setEnabled(false);
                return;
            }
            // A min of 0 turns the lower bound off. The message converts min back to currency
            // units with up to two decimals, so a min of 15000 shows as 1.5.
            if (v_input < min && min != 0) {
                DecimalFormat df = new DecimalFormat();
                df.setMaximumFractionDigits(2);
                messageText.setText("当前最小提现金额为" + df.format(min / 10000d) + "元");
                submitButton.setEnabled(false);
                return;
            }
            // The balance is checked first, so an amount over both the balance and max shows the
            // balance message.
            if (v_input > max) {
                messageText.setText("输入金额超过最大提现金额");
                submitButton.setEnabled(false);
                return;
            }

        } catch (Exception e) {
            // On a parse failure the message keeps whatever state the previous call left, and
            // the button is disabled.
            submitButton.setEnabled(false);
            return;
        }


        // All checks passed, so any earlier error text is cleared before the optional activity
        // note.
        messageText.setText("");
        try {
            if (moneyInfo.decrActive == true) {
                // The activity cost is input times 1000, truncated toward zero: "1.5" gives 1500.
                int res = (int) (Float.valueOf(input) * 1000);
                messageText.setText("本次提现将消耗" + res + "活跃度");
            }
        } catch (Exception e) {
        }
        // Enabled even if building the activity note threw, because that exception is swallowed
        // above.
        submitButton.setEnabled(true);
    }

    /**
     * On a failed or empty response only a toast appears, and moneyInfo keeps its previous value.
     */
    private void loadWithdrawInfo() {
        NetworkClient.getApiClient().create(ChatsServiceBackend.class).geWithdrawInfo()
                .enqueue(new ActivityRequestCallback<ChatsServiceBackend.GetMoneyInfoRes>(this) {
                    @Override
                    public void onRequestFailure(Call<ChatsServiceBackend.GetMoneyInfoRes> call, Throwable t) {
                        ToastUtils.showToast(ChatDoWithdrawActivity.this, "网络异常，请稍后再试");
                    }

                    @Override
                    public void onRequestResponse(Call<ChatsServiceBackend.GetMoneyInfoRes> call, Response<ChatsServiceBackend.GetMoneyInfoRes> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            moneyInfo = response.body();

                            //help
                            if (!Strings.isNullOrEmpty(moneyInfo.moreNote)) {
                                findViewById(R.id.help).setVisibility(View.VISIBLE);
                            } else {
                                findViewById(R.id.help).setVisibility(View.GONE);
                            }

                            ((TextView) findViewById(R.id.money)).setText(Strings.nullToEmpty(moneyInfo.money));
                            ((TextView) findViewById(R.id.note)).setText(Strings.nullToEmpty(moneyInfo.note));
                            ((TextView) findViewById(R.id.name)).setText(Strings.nullToEmpty(moneyInfo.name));

                            // Re-validates because the user may have typed an amount before this
                            // response arrived.
                            checkInput();
                            return;

                        }
                        ToastUtils.showToast(ChatDoWithdrawActivity.this, "网络异常，请稍后再试");
                    }
                });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initEnabled = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chat_withdraw);

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        findViewById(R.id.note_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report("help", "ButtonClick", null);

                // A configured explain_url takes precedence and opens in the web view; only
                // without it is moreNote shown, parsed as HTML, in a dialog.
                if (!Strings.isNullOrEmpty(AppServer.getConfig(ChatDoWithdrawActivity.this).explain_url)) {
                    startActivity(new Intent(ChatDoWithdrawActivity.this, WebviewActivityPlus.class).putExtra("url", AppServer.getConfig(ChatDoWithdrawActivity.this).explain_url));
                } else {
                    if (moneyInfo != null && !Strings.isNullOrEmpty(moneyInfo.moreNote)) {
                        com.bytedance.sdk.commonsdk.biz.proguard.kc.MessageDialog.show(ChatDoWithdrawActivity.this, "提示",
                                Html.fromHtml(moneyInfo.moreNote)).setMessageTextInfo(new TextInfo().withGravity(Gravity.CENTER).withFontSize(3));
                    }
                }
            }
        });

        submitButton = findViewById(R.id.button);
        // Stays disabled until checkInput approves an amount.
        submitButton.setEnabled(false);
        messageText = findViewById(com.shupingshijie.dj02.R.id.message);
        final EditText inputField = findViewById(R.id.input);

        findViewById(R.id.all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (moneyInfo != null) {
                    DecimalFormat df = new DecimalFormat();
                    df.setMaximumFractionDigits(2);
                    df.setRoundingMode(RoundingMode.DOWN);
                    // Fills in max, not the balance. The integer division by 100 drops the last
                    // two digits before 100d converts to currency units: a max of 123456 gives
                    // 1234 and then 12.34, and RoundingMode.DOWN stops the format from rounding
                    // up. Setting the text fires the watcher below, so checkInput runs.
                    inputField.setText(df.format(((moneyInfo.max / 100) / 100d)));
                }
            }
        });

        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String t = editable.toString();
                if (!Strings.isNullOrEmpty(t)) {
                    String[] v = t.split("\\.");
                    try {
                        // Keeps at most two fraction digits, so "1.234" becomes "1.23"; the
                        // replace fires this watcher again, and that call sees the trimmed text
                        // and leaves it alone.
                        if (v.length > 1 && v[1].length() > 2) {
                            String res = v[0] + "." + v[1].substring(0, 2);
                            editable.replace(0, editable.length(), res);
                        }
                    } catch (Exception e) {
                        editable.replace(0, editable.length(), "");
                    }
                }
                // Read after any trimming, so input holds the final text; empty text also ends up
                // here, and checkInput then disables the button.
                input = editable.toString();
                checkInput();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty reAskTitle turns on the confirmation dialog; only its OK button
                // calls submit, and each button reports which one was chosen.
                if (moneyInfo != null && !Strings.isNullOrEmpty(moneyInfo.reAskTitle)) {
                    com.bytedance.sdk.commonsdk.biz.proguard.kc.MessageDialog.show(ChatDoWithdrawActivity.this, "提醒",
                            moneyInfo.reAskTitle, moneyInfo.reAskOk, moneyInfo.reAskCancel)
                            .setOkButton((dialog, view) -> {
                                report("onClose", "withdraw", null);

                                submit();
                                return false;
                            })
                            .setCancelButton((dialog, view) -> {
                                report("onCancel", "withdraw", null);
                                return false;
                            }).setMessageTextInfo(new TextInfo().withBold(false).withGravity(Gravity.CENTER))
                            .setOkTextInfo(new TextInfo().withBold(false).withFontColor(Color.rgb(128, 128, 128)))
                            .setCancelTextInfo(new TextInfo().withBold(false).withFontColor(getResources().getColor(R.color.main_color)));

                } else {
                    submit();
                }
            }
        });

        loadWithdrawInfo();
    }

    /**
     * Disables the button first so repeated taps cannot send a second request while one is
     * pending; every outcome except success enables it again.
     */
    public final void submit() {
        submitButton.setEnabled(false);
        withdraw("");
    }

    public final void withdraw(String deviceToken) {
        ChatsServiceBackend.WithdrawReq req = new ChatsServiceBackend.WithdrawReq();
        // Sends the trimmed text as typed, e.g. "1.5", not the scaled value that checkInput
        // compared.
        req.amount = input;
        req.deviceToken = deviceToken;

        NetworkClient.getApiClient().create(ChatsServiceBackend.class).withdraw(req)
                .enqueue(new ActivityRequestCallback<ChatsServiceBackend.BaseRes>(this) {
                    @Override
                    public void onRequestFailure(Call<ChatsServiceBackend.BaseRes> call, Throwable t) {
                        submitButton.setEnabled(true);
                        ToastUtils.showToast(ChatDoWithdrawActivity.this, "网络异常，请稍后再试");
                    }


                    @Override
                    public void onRequestResponse(Call<ChatsServiceBackend.BaseRes> call, Response<ChatsServiceBackend.BaseRes> response) {
                        if (response.body() != null && response.isSuccessful()) {
                            // An error of 0 means success: the dialog's OK button closes the
                            // screen, and the submit button stays disabled.
                            if (response.body().error == 0) {
                                com.bytedance.sdk.commonsdk.biz.proguard.kc.MessageDialog.show(ChatDoWithdrawActivity.this, "提现成功", response.body().message, "确定")
                                        .setOkButton((dialog, view) -> {
                                            finish();
                                            return false;
                                        }).setMessageTextInfo(new TextInfo().withBold(false).withGravity(Gravity.CENTER).withFontColor(getResources().getColor(R.color.main_color)));
                                return;
                            } else {
                                submitButton.setEnabled(true);
                                com.bytedance.sdk.commonsdk.biz.proguard.kc.MessageDialog.show(ChatDoWithdrawActivity.this, "提现失败", Strings.nullToEmpty(response.body().message), "确定")
                                        .setOkButton((dialog, view) -> {
                                            return false;
                                        }).setMessageTextInfo(new TextInfo().withBold(false).withGravity(Gravity.CENTER).withFontColor(getResources().getColor(R.color.main_color)));
                                return;
                            }
                        }
                        // Reached for a non-2xx status or an empty body.
                        submitButton.setEnabled(true);
                        ToastUtils.showToast(ChatDoWithdrawActivity.this, "网络异常，请稍后再试");
                    }
                });
    }
}
