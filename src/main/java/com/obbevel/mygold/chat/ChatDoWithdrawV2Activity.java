/*
 * Shows a screen where the user picks one withdrawal option from a two-column grid and submits it.
 * onCreate wires the back, help and submit buttons. loadWithdrawInfo then fetches the labels and
 * option list, fills the adapter and preselects the first option through selectOption.
 * selectOption records selectedIndex; QuickAdapter reads it to mark the chosen cell, and
 * tryWithdraw and sendWithdraw read it to pick the amount to send. The withdrawing flag, shared by
 * these methods and the request callbacks, keeps the submit button disabled from submission until
 * the request fails or the server reports an error; after a success the screen closes once the
 * dialog is confirmed.
 */
package com.obbevel.mygold.chat;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.style.TextStyle;
import com.bytedance.sdk.commonsdk.biz.proguard.text.StringUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import retrofit2.Call;
import retrofit2.Response;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.WebviewActivityPlus;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.service.AppServer;

import java.util.List;

public class ChatDoWithdrawV2Activity extends BaseActivity {

    public RecyclerView recyclerView;
    public QuickAdapter adapter;
    /**
     * Holds the last successful info response. It is null until that response arrives, so the help
     * and submit handlers check it before reading moreNote or reAskTitle.
     */
    public ChatsServiceBackend.GetMoneyInfoRes moneyInfo;
    /**
     * Adapter position of the chosen option; -1 means none, and tryWithdraw then sends nothing.
     * selectOption stores it before checking the item, so it can also hold a position with no item
     * behind it.
     */
    public int selectedIndex = -1;
    public View submitButton;
    public TextView noteText;
    public boolean firstResume = true;
    /**
     * True while a withdrawal request is pending. Only the failure paths clear it, so after a
     * success the button stays disabled until the screen closes.
     */
    private boolean withdrawing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initEnabled = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chat_withdraw_v2);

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
                // With no explain URL configured, help falls back to the loaded moreNote, shown as
                // HTML in a dialog. Before the info loads, or when moreNote is empty, tapping does
                // nothing.
                if (StringUtils.isEmpty(AppServer.getConfig(ChatDoWithdrawV2Activity.this).explain_url)) {
                    ChatsServiceBackend.GetMoneyInfoRes info = moneyInfo;
                    if (info != null && !StringUtils.isEmpty(info.moreNote)) {
                        DialogUtils.alertMsg(ChatDoWithdrawV2Activity.this, "提示", Html.fromHtml(ChatDoWithdrawV2Activity.this.moneyInfo.moreNote)).setMessageTextStyle(new TextStyle().setGravity(Gravity.CENTER).setTextGravity(3));
                    }
                } else {
                    Intent intent = new Intent(ChatDoWithdrawV2Activity.this, WebviewActivityPlus.class);
                    intent.putExtra("url", AppServer.getConfig(ChatDoWithdrawV2Activity.this).explain_url);
                    startActivity(intent);
                }
            }
        });
        submitButton = findViewById(R.id.button);
        // Starts disabled; only selectOption enables it, and only for an option whose enable flag
        // is true.
        submitButton.setEnabled(false);
        noteText = findViewById(com.shupingshijie.dj02.R.id.message);
        recyclerView = findViewById(R.id.input_box);
        adapter = new QuickAdapter(null);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                selectOption(i);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ChatsServiceBackend.GetMoneyInfoRes info = moneyInfo;
                // Without a re-ask title from the server, a tap submits straight away. Otherwise a
                // confirmation dialog comes first, and only its OK button calls tryWithdraw;
                // cancelling just reports the event.
                if (info == null || StringUtils.isEmpty(info.reAskTitle)) {
                    tryWithdraw();
                } else {
                    // 再次确认
                    DialogUtils.alertOkCancel(ChatDoWithdrawV2Activity.this, "提醒", moneyInfo.reAskTitle, moneyInfo.reAskOk, moneyInfo.reAskCancel)
                            .setOkButtonClickListener((dialog, v1) -> {
                                report("onClose", "withdraw", null);
                                tryWithdraw();
                                return false;
                            }).setCancelButtonClickListener((dialog, v12) -> {
                                report("onCancel", "withdraw", null);
                                return false;
                            }).setMessageTextStyle(new TextStyle().setBold(false).setGravity(Gravity.CENTER)).setCancelButtonTextStyle(new TextStyle().setBold(false).setFontColor(Color.rgb(128, 128, 128))).setOkButtonTextStyle(new TextStyle().setBold(false).setFontColor(getResources().getColor(R.color.main_color)));
                }
            }
        });
        loadWithdrawInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
        }
    }

    private void loadWithdrawInfo() {
        NetworkClient.getApiClient().create(ChatsServiceBackend.class).geWithdrawInfoV2().enqueue(new ActivityRequestCallback<ChatsServiceBackend.GetMoneyInfoRes>(this) {
            @Override
            public void onRequestFailure(Call<ChatsServiceBackend.GetMoneyInfoRes> call, Throwable t) {
                ToastUtils.show(ChatDoWithdrawV2Activity.this, "网络异常，请稍后再试");
            }

            @Override
            public void onRequestResponse(Call<ChatsServiceBackend.GetMoneyInfoRes> call, Response<ChatsServiceBackend.GetMoneyInfoRes> response) {
                // A failure or an empty body only shows a toast. moneyInfo stays null and the grid
                // stays empty, so the submit button remains disabled.
                if (response.isSuccessful() && response.body() != null) {
                    ChatDoWithdrawV2Activity.this.moneyInfo = response.body();
                    // The help marker is visible only when there is extra note text for the help
                    // dialog to show.
                    if (!StringUtils.isEmpty(ChatDoWithdrawV2Activity.this.moneyInfo.moreNote)) {
                        findViewById(R.id.help).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.help).setVisibility(View.GONE);
                    }
                    ((TextView)findViewById(R.id.money)).setText(StringUtils.nullToEmpty(ChatDoWithdrawV2Activity.this.moneyInfo.money));
                    ((TextView)findViewById(R.id.note)).setText(StringUtils.nullToEmpty(ChatDoWithdrawV2Activity.this.moneyInfo.note));
                    ((TextView)findViewById(R.id.name)).setText(StringUtils.nullToEmpty(ChatDoWithdrawV2Activity.this.moneyInfo.name));
                    // Replaces the grid contents and preselects the first option. If the list is
                    // empty or null, selectOption finds no item and leaves the button disabled.
                    adapter.setNewData(moneyInfo.items);
                    selectOption(0);
                } else {
                    ToastUtils.show(ChatDoWithdrawV2Activity.this, "网络异常，请稍后再试");
                }
            }
        });
    }

    private  void tryWithdraw() {
        // No selection means nothing to submit, so the button and flag are left untouched.
        if (selectedIndex < 0) {
            return;
        }
        ChatsServiceBackend.WithdrawConfigItem item = adapter.getItem(selectedIndex);
        if (item == null) {
            return;
        }
        // Disabling the button and setting withdrawing before the request stops a second tap from
        // sending a second request. It also stops a reselection during the request from
        // re-enabling the button.
        submitButton.setEnabled(false);
        withdrawing = true;
        sendWithdraw("");
    }

    private  void sendWithdraw(String str) {
        // The item is read again at send time, so the amount sent is item.rmb of whatever
        // selectedIndex points to when the request is built.
        ChatsServiceBackend.WithdrawConfigItem item = adapter.getItemOrNull(selectedIndex);
        if (item == null) {
            return;
        }
        ChatsServiceBackend.WithdrawReq req = new ChatsServiceBackend.WithdrawReq();
        req.amount = item.rmb;
        req.deviceToken = str;
        NetworkClient.getApiClient().create(ChatsServiceBackend.class).withdrawV2(req).enqueue(new ActivityRequestCallback<ChatsServiceBackend.WithdrawRes>(this) {
            @Override
            public void onRequestFailure(Call<ChatsServiceBackend.WithdrawRes> call, Throwable t) {
                // Clears the pending state and re-enables the button so the user can retry.
                withdrawing = false;
                submitButton.setEnabled(true);
                ToastUtils.show(ChatDoWithdrawV2Activity.this, "网络异常，请稍后再试");
            }

            @Override
            public void onRequestResponse(Call<ChatsServiceBackend.WithdrawRes> call, Response<ChatsServiceBackend.WithdrawRes> response) {
                if (response.body() != null && response.isSuccessful()) {
                    // An error code of 0 counts as success. The dialog's OK button closes the
                    // screen, and withdrawing stays true so the button cannot be used meanwhile.
                    if (response.body().error == 0) {
                        DialogUtils.alertOk(ChatDoWithdrawV2Activity.this, "提现成功", response.body().message, "确定")
                            .setOkButtonClickListener((dialog, v) -> {
                                finish();
                                return false;
                            }).setMessageTextStyle(new TextStyle().setBold(false).setGravity(Gravity.CENTER).setFontColor(getResources().getColor(R.color.main_color)));
                    } else {
                        // A non-zero error code re-enables submission and shows the server's
                        // message, or an empty message if it is null.
                        withdrawing = false;
                        submitButton.setEnabled(true);
                        DialogUtils.alertOk(ChatDoWithdrawV2Activity.this, "提现失败", StringUtils.nullToEmpty(response.body().message), "确定")
                                .setOkButtonClickListener((dialog, v) -> {
                                    return false;
                                }).setMessageTextStyle(new TextStyle().setBold(false).setGravity(Gravity.CENTER).setFontColor(getResources().getColor(R.color.main_color)));
                    }
                } else {
                    // An HTTP error status or an empty body is treated like a network failure: the
                    // pending state is reset and a toast is shown.
                    withdrawing = false;
                    submitButton.setEnabled(true);
                    ToastUtils.show(ChatDoWithdrawV2Activity.this, "网络异常，请稍后再试");
                }
            }
        });
    }

    public final void selectOption(int i) {
        // Stored before the item lookup, so an index with no item still replaces the previous
        // selection; a later submit then finds no item and returns without sending.
        selectedIndex = i;
        ChatsServiceBackend.WithdrawConfigItem item = adapter.getItemOrNull(selectedIndex);
        if (item == null) {
            return;
        }
        // Every row is redrawn so convert can clear the old cell's selected state and set the new
        // one.
        adapter.notifyDataSetChanged();
        submitButton.setEnabled(item.enable);
        // A pending withdrawal request keeps it disabled.
        if (withdrawing) submitButton.setEnabled(false);
        noteText.setText(StringUtils.nullToEmpty(item.note));
    }

    /**
     * Binds each withdrawal option to a grid cell, showing its amount text, optional title and at
     * most one badge, and marks the cell matching selectedIndex as selected.
     */
    public final class QuickAdapter extends BaseQuickAdapter<ChatsServiceBackend.WithdrawConfigItem, BaseViewHolder> {
        public QuickAdapter(List<ChatsServiceBackend.WithdrawConfigItem> list) {
            super(R.layout.item_money_withdraw_option, list);
        }

        @Override
        public void convert(@NonNull BaseViewHolder baseViewHolder, ChatsServiceBackend.WithdrawConfigItem type) {
            baseViewHolder.setText(R.id.tv_withdraw_option_money, type.rmbText);
            // The description view is hidden when the title is empty.
            baseViewHolder.setGone(R.id.tv_withdraw_option_desc, StringUtils.isEmpty(type.title));
            baseViewHolder.setText(R.id.tv_withdraw_option_desc, type.title);
            // Of the three badge views, only the one whose 1-based position equals type.flag shows
            // flagText. For example, flag 2 shows flag2 and hides flag1 and flag3. A flag outside
            // 1 to 3, or an empty flagText, hides all three.
            int[] flags = new int[]{R.id.flag1, R.id.flag2, R.id.flag3};
            int flagIndex = 0;
            for (int flag : flags) {
                if (type.flag == flagIndex + 1 && !StringUtils.isEmpty(type.flagText)) {
                    baseViewHolder.setText(flag, type.flagText);
                    baseViewHolder.setVisible(flag, true);
                } else {
                    baseViewHolder.setVisible(flag, false);
                }
                flagIndex++;
            }
            // The selected state comes from comparing this holder's adapter position with
            // selectedIndex. This is why selectOption must redraw all rows rather than only the
            // new one.
            if (selectedIndex == baseViewHolder.getAdapterPosition()) {
                baseViewHolder.itemView.setSelected(true);
            } else {
                baseViewHolder.itemView.setSelected(false);
            }
        }
    }
}
