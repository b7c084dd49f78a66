/*
 * Shows the help screen: a FAQ list fetched from the server on every resume, plus policy links,
 * logout, account deletion and a device-login entry. Each FAQ's action string decides what tapping
 * it does. A locally appended closeSilence row carries a switch bound to the keepsilent flag in
 * MMKV instead. On the baidu channel only, once the list has been laid out,
 * adjustRecyclerViewHeight resizes the list through its bottom margins and then starts a one-time
 * scroll down and back to the top. That scroll is driven by the shared fields scrollState and
 * listener, which playHelpAnimation sets and its scroll listener advances.
 */
package com.obbevel.mygold;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginState;
import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginSession;
import com.bytedance.sdk.commonsdk.biz.proguard.kc.MessageDialog;
import com.google.common.base.Strings;
import com.orhanobut.logger.Logger;
import org.greenrobot.eventbus.EventBus;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityStack;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.AppInfoUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.DebouncedClickListener;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.DensityUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.DjxSdkManager;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.PrivacyUrls;
import retrofit2.Response;
import com.bytedance.sdk.commonsdk.biz.proguard.drama.TTDramaList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.luck.picture.lib.decoration.WrapContentLinearLayoutManager;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.dialog.TestAdDialog;
import com.obbevel.mygold.drama.dialog.SearchDramaRemoveDialog;
import com.obbevel.mygold.login.LoginOutEvent;
import com.obbevel.mygold.nonage.NonagePassWordActivity;
import com.obbevel.mygold.nonage.NonageProtectActivity;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.FaqsServiceBackend;
import com.obbevel.mygold.utils.ItemDecoration.SpacesItemDecoration;
import com.tencent.mmkv.MMKV;

import java.util.List;

public class HelpActivity extends BaseActivity {
        /**
         * Login state decides whether the device-login entry shows, so its visibility is
         * recomputed whenever a login result arrives, on top of the check in onResume.
         */
        @Override
    public void onLoginResult(LoginSession loginSession) {
                super.onLoginResult(loginSession);
                updateLoginDeviceVisibility();
        }


    /**
     * Binds each Faq to one faq_item row and picks its trailing control from the action: a switch
     * for closeSilence, the more indicator for everything else.
     */
    public static final class FaqAdapter extends BaseQuickAdapter<FaqsServiceBackend.Faq, BaseViewHolder> {
        public FaqAdapter() {
            super(R.layout.faq_item);
        }

        /**
         * Stores the switch state under keepsilent in the multi-process MMKV instance, the key
         * convert reads back when binding; the view argument only matches the
         * OnCheckedChangeListener signature.
         */
        public static void saveKeepSilentSetting(CompoundButton view, boolean check) {
            MMKV mmkv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);

            mmkv.putBoolean("keepsilent", check).commit();
        }

        @Override
        public void convert(@NonNull BaseViewHolder baseViewHolder, FaqsServiceBackend.Faq item) {
            baseViewHolder.setText(R.id.question, item.question);

            // Both branches set both views explicitly because holders are recycled; a holder last
            // used for the closeSilence row must get its more indicator back and its switch
            // hidden.
            if (TextUtils.equals(item.action, "closeSilence")) {
                baseViewHolder.setGone(R.id.more, true);
                baseViewHolder.setGone(R.id.checked, false);

                SwitchCompat switchCompat = baseViewHolder.getView(R.id.checked);
                // The listener is attached before setChecked, so if a recycled switch holds a
                // different state, setChecked fires it and rewrites keepsilent with the value just
                // read, which leaves the stored value unchanged.
                switchCompat.setOnCheckedChangeListener(FaqAdapter::saveKeepSilentSetting);

                MMKV mmkv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);

                switchCompat.setChecked(mmkv.getBoolean("keepsilent", false));
            } else {
                baseViewHolder.setGone(R.id.more, false);
                baseViewHolder.setGone(R.id.checked, true);
            }
        }
    }

    public FaqAdapter faqAdapter;
    /**
     * Scroll listener of the current help animation, kept in a field so a new run or the listener
     * itself can detach it.
     */
    public RecyclerView.OnScrollListener listener;

    /**
     * Animation phase: 1 while scrolling toward the target row, 2 while scrolling back to row 0,
     * and 0 otherwise.
     */
    public int scrollState = 0;

    public LinearLayoutManager layoutManager;
    /**
     * Set on the first baidu-channel pass so the height adjustment happens at most once per
     * activity instance, although onResume schedules it after every successful load.
     */
    public boolean heightAdjusted;
    /**
     * Divider height in pixels (1dp); the item decoration draws it and adjustRecyclerViewHeight
     * adds it between rows.
     */
    public int spacingPx;
    public RecyclerView faqsRecyclerView;

    public TextView loginDeviceText; // 登录设备

    /**
     * Runs only on the baidu channel and only while the persisted has_show_help_animate flag is
     * unset; the flag is written before playing, so the animation plays once across launches even
     * if it is interrupted.
     */
    public final void startHelpAnimation(int targetPosition) {
        if (TextUtils.equals("baidu", AppInfoUtils.getChannel(this))) {  // 仅百度渠道
            MMKV mmkv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
            if (mmkv.decodeBool("has_show_help_animate")) {
                return;
            }

            mmkv.encode("has_show_help_animate", true);
            playHelpAnimation(targetPosition);
        }
    }

    /**
     * Scrolls down to at most three rows past targetPosition, fewer when the list ends sooner,
     * then back to row 0 once the first scroll settles. With 10 rows and targetPosition 4,
     * remaining is 6, so lastPos is 4 + 3 = 7.
     */
    private void playHelpAnimation(int targetPosition) {
        int remaining = faqAdapter.getData().size() - targetPosition;
        int lastPos = targetPosition;

        if (remaining > 3) {
            lastPos = targetPosition + 3;

        } else {
            lastPos = targetPosition + remaining;
        }

        faqsRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
                // Returning false leaves every touch to the list's normal handling.
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
                if (listener != null) {
                    com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger.info("xxq", "onTouchEvent: 移除自动滚动事件");
                    scrollState = 0;

                    faqsRecyclerView.removeOnScrollListener(listener);


                }
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }
        });

        // A previous run's listener is detached first so only one phase machine reacts to idle
        // events.
        if (listener != null) {
            faqsRecyclerView.removeOnScrollListener(listener);
        }

        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Only settling matters: idle in phase 1 means the downward scroll finished, so it
                // switches to phase 2 and heads for row 0; idle in phase 2 ends the run by
                // removing the listener.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (scrollState == 1) { // 到目标位置了
                        scrollState = 2;
                        recyclerView.smoothScrollToPosition(0);

                    } else if (scrollState == 2) {  // 回到顶部了
                        // 移除监听器
                        recyclerView.removeOnScrollListener(listener);
                    }
                }


            }
        };

        // Assigned before adding because the listener removes itself through this field at the end
        // of phase 2.
        listener = scrollListener;

        faqsRecyclerView.addOnScrollListener(listener);

        // Phase 1 is set before the scroll starts, so the first idle event is read as arrival at
        // lastPos.
        scrollState = 1;
        faqsRecyclerView.smoothScrollToPosition(lastPos);
    }

    /**
     * Treats the first row's height as every row's height. It changes nothing when row 0 is not
     * laid out or the last row is already visible. When the rows up to lastVisible do not fully
     * fit, it moves the bottom margins toward a list height that ends halfway through row
     * lastVisible - 1, then starts the help animation from that row.
     */
    public final void adjustRecyclerViewHeight() {
        if (heightAdjusted) return;

        if (TextUtils.equals("baidu", AppInfoUtils.getChannel(this))) {  // 仅百度渠道
            heightAdjusted = true;

            // findViewByPosition is null when row 0 is not laid out; height then stays 0 and
            // nothing changes, while heightAdjusted is already true.
            View view = layoutManager.findViewByPosition(0);
            int height = 0;

            if (view != null) {
                height = view.getHeight();
            }

            if (height > 0) {
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                int recyclerViewHeight = faqsRecyclerView.getHeight();

                // 如果最后一个显示完整则不需要设置
                if (lastVisible == faqAdapter.getData().size() - 1) {
                    com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger.info("xxq", "setRecyclerViewHeight: 显示完整，不需要修改");
                    return;
                }

                // 计算显示到最后一个可见item所需的高度（含间距）
                int lastItemVisibleHeight = height * (lastVisible + 1) + spacingPx * lastVisible;

                // Example with row height 100, spacing 3, lastVisible 5 and list height 520: fully
                // showing rows 0 to 5 needs 100 * 6 + 3 * 5 = 615, more than 520, so the target
                // becomes 100 * 4 + 3 * 4 + 50 = 462 and bottomMargin grows by 520 - 462 = 58.
                if (recyclerViewHeight < lastItemVisibleHeight) {
                    // 显示不安全，最后一个显示1/2时安全
                    lastItemVisibleHeight = height * (lastVisible - 1) + spacingPx * (lastVisible - 1) + height / 2;

                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) faqsRecyclerView.getLayoutParams();
                    int newMargin = 0;
                    int margin1 = params.bottomMargin;
                    int margin2 = params.goneBottomMargin;

                    // A goneBottomMargin of zero or less is marked -1 and left untouched; a
                    // positive one shifts by the same delta as bottomMargin.
                    if (margin2 <= 0) {
                        margin2 = -1;
                    }

                    if (recyclerViewHeight > lastItemVisibleHeight) {
                        int delta = recyclerViewHeight - lastItemVisibleHeight;
                        newMargin = margin1 + delta;

                        if (margin2 != -1) {
                            margin2 = margin2 + delta;
                        }

                    } else if (recyclerViewHeight < lastItemVisibleHeight) {
                        int delta = lastItemVisibleHeight - recyclerViewHeight;
                        newMargin = margin1 - delta;

                        if (margin2 != -1) {
                            margin2 = margin2 - delta;
                        }
                    }

                    // bottomMargin is written only when the result is positive, so a change that
                    // would bring it to zero or below keeps the old margin.
                    if (newMargin > 0) {
                        params.bottomMargin = newMargin;

                    }

                    if (margin2 != -1) {
                        params.goneBottomMargin = margin2;
                    }

                    faqsRecyclerView.setLayoutParams(params);

                    if (TextUtils.equals("baidu", AppInfoUtils.getChannel(this))) {  // 仅百度渠道
                        // Posted so the animation starts after the relayout triggered by the new
                        // layout params; it targets lastVisible - 1, the row the new height cuts
                        // in half.
                        faqsRecyclerView.post(() -> {
                            startHelpAnimation(lastVisible - 1);
                        });
                    }
                } else {
                    com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger.info("xxq", "高度在范围内，不需要修改");
                }
            }
        }
    }

    public final void updateLoginDeviceVisibility() {
        // 仅百度发行，仅未登录展示
        if ("baidu".equals(AppInfoUtils.getChannel(this)) && !AppServer.hasBaseLogged()) {
            loginDeviceText.setVisibility(View.VISIBLE);

        } else {
            loginDeviceText.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up views and listeners once; the FAQ rows arrive later from onResume's request, so the
     * list starts empty.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        loginDeviceText = findViewById(R.id.loginDevice);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        faqAdapter = new FaqAdapter();
        faqsRecyclerView = findViewById(R.id.faqs);
        faqsRecyclerView.setAdapter(faqAdapter);

        // Replaces the default smooth scroll with a slower LinearSmoothScroller; startSmoothScroll
        // stops the scroller the super call just started. The speed is 600 / densityDpi
        // milliseconds per pixel, so on a 480 dpi screen each pixel takes 1.25 ms and a 1000-pixel
        // scroll about 1.25 s.
        layoutManager = new WrapContentLinearLayoutManager(this) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                super.smoothScrollToPosition(recyclerView, state, position);

                RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        return 600f / displayMetrics.densityDpi; // 调整数值控制速度（数值越大越慢）
                    }
                };

                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };

        faqsRecyclerView.setLayoutManager(layoutManager);

        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(this, 1, 0, 1);
        // spacingPx must equal the divider height the decoration draws, because
        // adjustRecyclerViewHeight adds it between rows when computing heights.
        spacingPx = DensityUtils.dp2px(1.0F);

        spacesItemDecoration.setParam(R.color.color_F0F0F0, spacingPx, 12.0F, 12.0F);
        faqsRecyclerView.addItemDecoration(spacesItemDecoration);

        faqAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Reads the tapped row from the adapter's current data, which each reload in onResume
            // replaces.
            FaqsServiceBackend.Faq item = (FaqsServiceBackend.Faq)adapter.getData().get(position);

            // When Strings.isNullOrEmpty(action) holds, the answer text shows in a dialog. Otherwise the action
            // picks a screen or dialog, and unknown actions do nothing.
            if (Strings.isNullOrEmpty(item.action)) {
                MessageDialog.show(HelpActivity.this, "提示", item.answer);
            } else {
                if ("web".equals(item.action)) {
                    Intent intent = new Intent(HelpActivity.this, WebviewActivityPlus.class);
                    // param0 carries the page URL and param1 its title for the web screen.
                    intent.putExtra("url", item.param0);
                    intent.putExtra("title", item.param1);
                    startActivity(intent);

                } else if ("privacy_config".equals(item.action)) {
                    startActivity(new Intent(HelpActivity.this, PrivacyConfigActivity.class));

                } else {
                    if ("editUserInformation".equals(item.action)) {
                        // Without a base login, posts LoginState(false) on the event bus instead of opening
                        // profile editing.
                        if (!AppServer.hasBaseLogged()) {
                            EventBus.getDefault().post(new LoginState(false));

                        } else {
                            startActivity(new Intent(HelpActivity.this, EditProfileActivity.class));
                        }
                    } else {
                        if ("push".equals(item.action)) {
                            Intent intent = new Intent();
                            // Opens the system app-details settings screen for this package.
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                        } else {
                            if ("getTTDramaList".equals(item.action)) {
                                TTDramaList.show(HelpActivity.this);

                            } else if ("getTTDramaListXiajia".equals(item.action)) {
                                new com.bytedance.sdk.commonsdk.biz.proguard.hd.XPopup.Builder(HelpActivity.this)
                                        .asCustom(new SearchDramaRemoveDialog(HelpActivity.this))
                                        .show();

                            } else if ("openNonage".equals(item.action)) {
                                startActivity(new Intent(HelpActivity.this, NonageProtectActivity.class));

                            } else if ("closeNonage".equals(item.action)) {
                                NonagePassWordActivity.goToNonagePassWordActivity(HelpActivity.this, 3);

                            } else if (TextUtils.equals(item.action, "testAd")) {
                                new com.bytedance.sdk.commonsdk.biz.proguard.hd.XPopup.Builder(HelpActivity.this)
                                        .asCustom(new TestAdDialog(HelpActivity.this))
                                        .show();
                            }
                        }
                    }
                }
            }
        });

        // Reports the close click before finishing.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report("click", "close", null);
                finish();
            }
        });

        TextView version = (TextView) findViewById(R.id.version);
        version.setText("版本号: v1.0.0.2511113");

        findViewById(R.id.user_policy).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                report("click", "userpolicy", null);

                Intent intent = new Intent(HelpActivity.this, PrivacyWebActivity.class);
                intent.putExtra("url", PrivacyUrls.userPolicyUrl());

                startActivity(intent);
            }
        });

        findViewById(R.id.privacy_policy).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                report("click", "privacypolicy", null);

                Intent intent = new Intent(HelpActivity.this, PrivacyWebActivity.class);
                intent.putExtra("url", PrivacyUrls.privacyPolicyUrl());

                startActivity(intent);
            }
        });


        // Visibility of logout and delete is decided only here, so it does not change on resume
        // within the same activity; their click listeners are still attached below.
        if (!AppServer.hasBaseLogged()) {
            findViewById(R.id.exit).setVisibility(View.GONE);
            findViewById(R.id.delete).setVisibility(View.GONE);
        }

        findViewById(R.id.exit).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Logout clears the same stored values DeleteUserCallback clears after deletion
                // and also calls DjxSdkManager.logout2. It then posts LoginOutEvent and finishes
                // this screen.
                MessageDialog.show(HelpActivity.this, "是否退出登录", "请确认是否退出登录，退出不会删除任何数据，下次登录依然可以使用本帐号", "确认", "取消")
                        .setOkButton((dialog, view) -> {
                            //退出登录
                            AppServer.setToken("");
                            AppServer.getUid();

                            AppServer.setUid("");
                            AppServer.setPush(false);

                            DjxSdkManager.logout2();
                            EventBus.getDefault().post(new LoginOutEvent());

                            finish();

                            return false;
                        })
                        .setCancelButton((dialog, view) -> {
                            return false;
                        })
                        .setOnShowListener(dialog ->{
                            // Show and dismiss record exitDialog in ActivityStack as a true and
                            // false pair, as the delete dialog does with deleteUserDialog.
                            ActivityStack.getInstance().recordDialog(true, "exitDialog");
                        })
                        .setOnDismissListener(() ->{
                            ActivityStack.getInstance().recordDialog(false, "exitDialog");
                        });
            }
        });

        loginDeviceText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                loginWithDevice();
            }
        });


        // DeleteAccountClickListener keeps this activity so its request callback can toast and
        // finish it.
        findViewById(R.id.delete).setOnClickListener(new DeleteAccountClickListener(this));
    }

    /**
     * Refreshes the device-login entry and reloads the FAQ list on every resume, so returning from
     * any screen opened here shows the server's current list.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateLoginDeviceVisibility();

        NetworkClient.getApiClient().create(FaqsServiceBackend.class).getFaqs()
                .enqueue(new ActivityRequestCallback<List<FaqsServiceBackend.Faq>>(HelpActivity.this) {
                    @Override
                    public void onRequestResponse(retrofit2.Call<List<FaqsServiceBackend.Faq>> call, Response<List<FaqsServiceBackend.Faq>> response) {
                        // A response outside 2xx is only logged and the list keeps its previous
                        // rows.
                        if (!response.isSuccessful()) {
                            Logger.e("FaqsServiceBackend getFaqs failed1,%s", response.message());
                            return;
                        }

                        List<FaqsServiceBackend.Faq> list = response.body();

                        // A null body is ignored; otherwise the closeSilence row is appended
                        // locally after the server's rows, so it always shows last with its
                        // switch.
                        if (list != null) {
                            FaqsServiceBackend.Faq item2 = new FaqsServiceBackend.Faq();
                            item2.action = "closeSilence";
                            item2.question = "关闭音效";

                            list.add(item2);

                            if (HelpActivity.this.faqAdapter != null) {
                                // setList replaces all rows; the height check it schedules has
                                // effect only on the first baidu-channel pass because
                                // heightAdjusted then stays true.
                                HelpActivity.this.faqAdapter.setList(list);

                                // 高度校验需要在列表布局完毕后
                                HelpActivity.this.faqsRecyclerView.post(() -> {
                                    adjustRecyclerViewHeight();
                                });
                            }
                        }
                    }

                    @Override
                    public void onRequestFailure(retrofit2.Call<List<FaqsServiceBackend.Faq>> call, Throwable t) {
                        // Failures are only logged; the list keeps whatever it showed before.
                        Logger.e("FaqsServiceBackend getFaqs failed2,%s", t.getMessage());
                    }
                });
    }
}
