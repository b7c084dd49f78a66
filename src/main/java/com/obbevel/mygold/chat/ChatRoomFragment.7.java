package com.obbevel.mygold.chat;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginState;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.bytedance.sdk.commonsdk.biz.proguard.service.AdManager;
import com.bytedance.sdk.commonsdk.biz.proguard.ad.FeedAdLoader;
import org.greenrobot.eventbus.EventBus;
import com.bytedance.sdk.commonsdk.biz.proguard.vf.SoundEffects;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.s0;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.DebouncedClickListener;
import com.bytedance.sdk.dp.IDPElement;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.listener.OnUpFetchListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.Application;
import com.obbevel.mygold.ad.DialogAdManagerV2;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.ui.BaseFragment;
import com.tencent.mmkv.MMKV;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Chat room screen. onCreateView inflates fragment_chat_room, looks up every child view into
 * fields, sets up the three adapters, and wires all click, focus, scroll and touch listeners.
 */
public class ChatRoomFragment extends BaseFragment implements FeedAdLoader.FeedAdListener, y0 {

    public View headerView;
    public View emojiBox;
    public View contentView;
    public View bottom;
    public View bottomView;
    public TextView nameText;
    public View loadingView;
    public RecyclerView messageList;
    public RecyclerView emojiList;
    public FeedAdLoader chatConnection;
    public View adContainer;
    public View dividerView;
    public View menuView;
    public View headerView2;
    public View signHot;
    public View taskHot;
    public TextView signName;
    public TextView balanceView;
    public TextView savingName;
    public TextView hintView;
    public View inputContainer;
    public LottieAnimationView levelProgressView;
    public View overlayView;
    public QuickAdapter messageAdapter;
    public ToolsQuickAdapter toolAdapter;
    public boolean adShowing;
    public EmojisQuickAdapter emojiAdapter;
    public boolean afkPending;
    public ChatHelper chatHelper;
    public boolean isLoadingMore;
    public View sendButton;
    public long autoRefreshTime;
    public TextView titleView;
    public long lastNotifyTime;
    public Handler mainHandler;
    public Handler afkHandler;
    public Handler handler;
    public Handler adHandler;
    public String lastMessageId;
    public TextView balanceText;
    public TextView balanceText2;
    public TextView noticeText;
    public TextView countText;
    public LottieAnimationView progressAnim;
    public LottieAnimationView recordAnimation;
    public LottieAnimationView signFinger;
    public LottieAnimationView loadAnimation;
    public View adView;
    public AdManager adHost;
    public LinearLayoutManager layoutManager;
    public boolean adLoading;
    public View contentView2;
    public BlockAcsView adBlockView;
    public RecyclerView adRecyclerView;
    public EditText inputEditText;
    public OnItemClickListener itemClickListener;
    public boolean isLoading = false;
    public boolean autoScroll = true;
    public List<FeedAdLoader.FeedAdItem> feedAds = new LinkedList<>();
    public Map<Integer, ChatsServiceBackend.Message> messageById = new HashMap<>();
    public LinkedList<IDPElement> dpElements = new LinkedList<>();

    /**
     * Binds each Tool to list_item_chat_room_tool, showing its name and, when present, its image
     * loaded through Glide.
     */
    public static final class ToolsQuickAdapter extends BaseQuickAdapter<ChatsServiceBackend.Tool, BaseViewHolder> {

        public ToolsQuickAdapter(List<ChatsServiceBackend.Tool> data) {
            super(R.layout.list_item_chat_room_tool, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder baseViewHolder, ChatsServiceBackend.Tool tool) {
            baseViewHolder.setText(com.shupingshijie.dj02.R.id.title, tool.name);
            // getViewOrNull yields null when the item layout has no such id, so the image is
            // optional and the title still binds.
            ImageView imageView = (ImageView) baseViewHolder.getViewOrNull(com.shupingshijie.dj02.R.id.image);
            if (imageView != null) {
                // Clear the old drawable first: holders are recycled, and when Strings.isNullOrEmpty(tool.image) is
                // true no load starts, so without this the row would keep the previous tool's
                // picture.
                imageView.setImageDrawable(null);
                if (!Strings.isNullOrEmpty(tool.image))
                    Glide.with(imageView).load(tool.image).into(imageView);
            }
        }

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        // Attaching it here as well would add it to the container twice.
        contentView2 = inflater.inflate(R.layout.fragment_chat_room, container, false);
        adBlockView = contentView2.findViewById(com.shupingshijie.dj02.R.id.root);

        // The adHost callbacks are registered before any view lookup, and each callback calls back
        // into this fragment.
        adHost = new AdManager();
        adHost.setOnRefreshListener(() -> refreshVideoItems());
        adHost.setOnStopListener(() -> prepareStopAd());
        chatHelper = new ChatHelper();
        // Handlers created without a Looper bind to the current thread's looper. onCreateView runs
        // on the main thread, so all four post there.
        afkHandler = new Handler();
        adHandler = new Handler();
        mainHandler = new Handler();
        handler = new Handler();
        adContainer = contentView2.findViewById(R.id.withdraw_box);
        recordAnimation = contentView2.findViewById(R.id.withdraw_finger);
        inputContainer = contentView2.findViewById(R.id.saving_box);
        overlayView = contentView2.findViewById(R.id.saving_hot);
        levelProgressView = contentView2.findViewById(R.id.saving_finger);
        savingName = contentView2.findViewById(R.id.saving_name);
        hintView = contentView2.findViewById(R.id.saving_desc);
        loadAnimation = contentView2.findViewById(R.id.task_finger);
        signFinger = contentView2.findViewById(R.id.sign_finger);
        menuView = contentView2.findViewById(R.id.task_box);
        adView = contentView2.findViewById(R.id.float_box);
        headerView2 = contentView2.findViewById(R.id.sign_box);
        signHot = contentView2.findViewById(R.id.sign_hot);
        taskHot = contentView2.findViewById(R.id.task_hot);
        signName = contentView2.findViewById(R.id.sign_name);
        balanceView = contentView2.findViewById(R.id.sign_desc);
        balanceText = contentView2.findViewById(R.id.lv_text);
        // balanceText2 is looked up inside adContainer rather than the root, so the balance id
        // resolves within withdraw_box.
        balanceText2 = adContainer.findViewById(R.id.balance);
        dividerView = contentView2.findViewById(R.id.progress_box);
        progressAnim = contentView2.findViewById(R.id.progress);
        // task_name and task_desc are looked up inside menuView, scoping them to task_box.
        noticeText = menuView.findViewById(R.id.task_name);
        countText = menuView.findViewById(R.id.task_desc);
        inputEditText = contentView2.findViewById(R.id.text_input);
        titleView = contentView2.findViewById(com.shupingshijie.dj02.R.id.title);
        adRecyclerView = contentView2.findViewById(R.id.recycler_view);
        messageList = contentView2.findViewById(R.id.tools);
        emojiList = contentView2.findViewById(R.id.emojis);
        headerView = contentView2.findViewById(R.id.tools_box);
        emojiBox = contentView2.findViewById(R.id.emoji_box);
        contentView = contentView2.findViewById(R.id.report_box);
        bottom = contentView2.findViewById(com.shupingshijie.dj02.R.id.bottom);
        bottomView = contentView2.findViewById(R.id.reference_box);
        nameText = contentView2.findViewById(R.id.reference_text);
        loadingView = contentView2.findViewById(R.id.return_to_bottom);

        contentView2.findViewById(R.id.showInput).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatRoomFragment.this.setFooterVisible(!ChatRoomFragment.isRecording(ChatRoomFragment.this));
            }
        });
        // The footer starts hidden. The showInput button then flips it using the current
        // isRecording value.
        setFooterVisible(false);
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatRoomFragment.getToolList(ChatRoomFragment.this).scrollToPosition(ChatRoomFragment.getMessageAdapter(ChatRoomFragment.this).getItemCount() - 1);
                ChatRoomFragment.onVisibilityChanged(ChatRoomFragment.this, true);
            }
        });
        // The close-dialog ad is preloaded before WithdrawOkDialog opens, so it can load while the
        // dialog is up. Preload and show use the same test: getRoomInfo2 is non-null and
        // Strings.isNullOrEmpty(dlgCloseAd) is false.
        adContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportState("click", "withdrawBtn", null);
                if (ChatRoomFragment.getRoomInfo2(ChatRoomFragment.this) != null && !Strings.isNullOrEmpty(ChatRoomFragment.getRoomInfo2(ChatRoomFragment.this).dlgCloseAd)) {
                    com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.setAdScene(ImmutableMap.of("roomType", Strings.nullToEmpty(ChatRoomFragment.getRoomId(ChatRoomFragment.this)),
                            "roomId", Strings.nullToEmpty(ChatRoomFragment.getSessionKey(ChatRoomFragment.this))));
                    DialogAdManagerV2.preload(getActivity(), ChatRoomFragment.getRoomInfo2(ChatRoomFragment.this).dlgCloseAd);
                }
                WithdrawOkDialog.show((AppCompatActivity) getActivity(), "level", new Runnable() {
                    @Override
                    public void run() {
                        // This runs after the dialog finishes. getRoomInfo2 is read again here
                        // because room info may have changed while the dialog was open.
                        ChatRoomFragment.onRefreshTick(ChatRoomFragment.this);
                        if (ChatRoomFragment.getRoomInfo2(ChatRoomFragment.this) != null && !Strings.isNullOrEmpty(ChatRoomFragment.getRoomInfo2(ChatRoomFragment.this).dlgCloseAd))
                            DialogAdManagerV2.showAdWithListener(getActivity(), "", ChatRoomFragment.getRoomInfo2(ChatRoomFragment.this).dlgCloseAd,
                                    new DialogAdManagerV2.DialogAdListener() {
                                        @Override
                                        public void onShow(String requestId) {
                                        }

                                        @Override
                                        public void onLoaded(boolean success) {

                                        }

                                        @Override
                                        public void onClosed(boolean adShown) {
                                            // When the ad closes, hideKeyboard is called and
                                            // setAtBottom(false) is applied. This runs after
                                            // loadInitialData below has already been called,
                                            // because the ad is shown asynchronously.
                                            com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.hideKeyboard(getActivity());
                                            ChatRoomFragment.setAtBottom(ChatRoomFragment.this, false);
                                        }
                                    });
                        ChatRoomFragment.loadInitialData(ChatRoomFragment.this);
                    }
                });
                if (ChatRoomFragment.getRecordAnimation(ChatRoomFragment.this) != null && ChatRoomFragment.getRecordAnimation(ChatRoomFragment.this).getVisibility() == View.VISIBLE) {
                    ChatRoomFragment.getRecordAnimation(ChatRoomFragment.this).setVisibility(View.GONE);
                    ChatRoomFragment.getRecordAnimation(ChatRoomFragment.this).cancelAnimation();
                }
                // The flag is written even if room info is null. Note that this withdraw box
                // writes "taskBtnClicked", not a withdraw key.
                MMKV.defaultMMKV(2, null).putBoolean("taskBtnClicked", true).commit();
            }
        });
        headerView2.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                reportState("click", "signBtn", null);
                // The preload runs before the null return below, under its own check, so a missing
                // room info skips both.
                if (ChatRoomFragment.getRoomInfo2(ChatRoomFragment.this) != null && !Strings.isNullOrEmpty(ChatRoomFragment.getRoomInfo2(ChatRoomFragment.this).dlgCloseAd)) {
                    com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.setAdScene(ImmutableMap.of("roomType", Strings.nullToEmpty(ChatRoomFragment.getRoomId(ChatRoomFragment.this)),
                            "roomId", Strings.nullToEmpty(ChatRoomFragment.getSessionKey(ChatRoomFragment.this))));
                    DialogAdManagerV2.preload(getActivity(), ChatRoomFragment.getRoomInfo2(ChatRoomFragment.this).dlgCloseAd);
                }
                if (ChatRoomFragment.getRoomInfo2(ChatRoomFragment.this) == null)
                    return;
                // When Strings.isNullOrEmpty(signAction) is true, the built-in sign-in dialog opens. Otherwise the
                // configured signAction and its two params are posted as a GotoPageMessage.
                if (Strings.isNullOrEmpty(ChatRoomFragment.getRoomInfo2(ChatRoomFragment.this).signAction)) {
                    WithdrawOkDialog.show((AppCompatActivity) getActivity(), "signin", new Runnable() {
                        @Override
                        public void run() {
                            ChatRoomFragment.onRefreshTick(ChatRoomFragment.this);
                            if (ChatRoomFragment.getRoomInfo2(ChatRoomFragment.this) != null && !Strings.isNullOrEmpty(ChatRoomFragment.getRoomInfo2(ChatRoomFragment.this).dlgCloseAd))
                                DialogAdManagerV2.showAdWithListener(getActivity(), "", ChatRoomFragment.getRoomInfo2(ChatRoomFragment.this).dlgCloseAd,
                                        new DialogAdManagerV2.DialogAdListener() {
                                            @Override
                                            public void onShow(String requestId) {
                                            }

                                            @Override
                                            public void onLoaded(boolean success) {

                                            }

                                            @Override
                                            public void onClosed(boolean adShown) {
                                                com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.hideKeyboard(getActivity());
                                                ChatRoomFragment.setAtBottom(ChatRoomFragment.this, false);
                                            }
                                        });
                            ChatRoomFragment.loadInitialData(ChatRoomFragment.this);
                        }
                    });
                } else
                    EventBus.getDefault().post(new GotoPageMessage(ChatRoomFragment.getRoomInfo2(ChatRoomFragment.this).signAction,
                            ChatRoomFragment.getRoomInfo2(ChatRoomFragment.this).signParam0,
                            ChatRoomFragment.getRoomInfo2(ChatRoomFragment.this).signParam1));

                if (ChatRoomFragment.getTypingAnimation(ChatRoomFragment.this) != null && ChatRoomFragment.getTypingAnimation(ChatRoomFragment.this).getVisibility() == View.VISIBLE) {
                    ChatRoomFragment.getTypingAnimation(ChatRoomFragment.this).setVisibility(View.GONE);
                    ChatRoomFragment.getTypingAnimation(ChatRoomFragment.this).cancelAnimation();
                }
                MMKV.defaultMMKV(2, null).putBoolean("signBtnClicked", true).commit();
            }
        });
        inputContainer.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                reportState("click", "savingBox", null);
                // The guiding animation is dismissed before the room-info check, so it hides even
                // when there is nothing to open.
                if (ChatRoomFragment.getVoiceAnimation(ChatRoomFragment.this) != null && ChatRoomFragment.getVoiceAnimation(ChatRoomFragment.this).getVisibility() == View.VISIBLE) {
                    ChatRoomFragment.getVoiceAnimation(ChatRoomFragment.this).setVisibility(View.GONE);
                    ChatRoomFragment.getVoiceAnimation(ChatRoomFragment.this).cancelAnimation();
                }
                if (ChatRoomFragment.getRoomInfo2(ChatRoomFragment.this) != null) {
                    EventBus.getDefault().post(new GotoPageMessage(ChatRoomFragment.getRoomInfo2(ChatRoomFragment.this).savingAction,
                            ChatRoomFragment.getRoomInfo2(ChatRoomFragment.this).savingParam0,
                            ChatRoomFragment.getRoomInfo2(ChatRoomFragment.this).savingParam1));
                    // The key is Strings.nullToEmpty(savingAction) followed by "ActionClicked", so each action
                    // keeps its own clicked flag.
                    MMKV.defaultMMKV(2, null).putBoolean(Strings.nullToEmpty(ChatRoomFragment.getRoomInfo2(ChatRoomFragment.this).savingAction) + "ActionClicked", true).commit();
                }
            }
        });
        menuView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                reportState("click", "taskBtn", null);
                if (ChatRoomFragment.getLoadAnimation(ChatRoomFragment.this) != null && ChatRoomFragment.getLoadAnimation(ChatRoomFragment.this).getVisibility() == View.VISIBLE) {
                    ChatRoomFragment.getLoadAnimation(ChatRoomFragment.this).setVisibility(View.GONE);
                    ChatRoomFragment.getLoadAnimation(ChatRoomFragment.this).cancelAnimation();
                }
                if (ChatRoomFragment.getRoomInfo2(ChatRoomFragment.this) != null) {
                    // A configured taskAction other than "tasks" opens its own page. An empty one
                    // (per Strings.isNullOrEmpty), or "tasks" itself, falls back to the built-in "tasks" page after
                    // setPlayingVoice(true).
                    if (!Strings.isNullOrEmpty(ChatRoomFragment.getRoomInfo2(ChatRoomFragment.this).taskAction) && !"tasks".equals(ChatRoomFragment.getRoomInfo2(ChatRoomFragment.this).taskAction)) {
                        EventBus.getDefault().post(new GotoPageMessage(ChatRoomFragment.getRoomInfo2(ChatRoomFragment.this).taskAction,
                                ChatRoomFragment.getRoomInfo2(ChatRoomFragment.this).taskParam0,
                                ChatRoomFragment.getRoomInfo2(ChatRoomFragment.this).taskParam1));
                    } else {
                        ChatRoomFragment.setPlayingVoice(ChatRoomFragment.this, true);
                        EventBus.getDefault().post(new GotoPageMessage("tasks"));
                    }
                    // The key is built from taskAction even when the fallback page opened, so an
                    // action that Strings.isNullOrEmpty rejects still gets a flag named from nullToEmpty's result.
                    MMKV.defaultMMKV(2, null).putBoolean(Strings.nullToEmpty(ChatRoomFragment.getRoomInfo2(ChatRoomFragment.this).taskAction) + "ActionClicked", true).commit();
                }
            }
        });

        messageAdapter = new QuickAdapter();
        toolAdapter = new ToolsQuickAdapter(null);
        emojiAdapter = new EmojisQuickAdapter();
        // The layout manager is kept in a field so the scroll listener can ask for the last
        // completely visible position.
        layoutManager = new LinearLayoutManager(getContext());
        adRecyclerView.setLayoutManager(layoutManager);
        contentView2.findViewById(R.id.reference_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatRoomFragment.setReplyMessage(ChatRoomFragment.this, null);
                ChatRoomFragment.getRetryView(ChatRoomFragment.this).setVisibility(View.GONE);
            }
        });
        adRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // This only acts once a scroll settles and no interaction is in progress. Reaching
                // the last fully visible item, or an empty list, marks the view as at the bottom.
                if (!ChatRoomFragment.isInteracting(ChatRoomFragment.this) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisiblePosition = ChatRoomFragment.getLayoutManager(ChatRoomFragment.this).findLastCompletelyVisibleItemPosition();
                    if (ChatRoomFragment.getMessageAdapter(ChatRoomFragment.this).getItemCount() == 0 ||
                            lastVisiblePosition == ChatRoomFragment.getMessageAdapter(ChatRoomFragment.this).getItemCount() - 1) { // 列表为空或已滑到最后一条
                        ChatRoomFragment.onVisibilityChanged(ChatRoomFragment.this, true);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy < 0 means the content moved toward older messages, so the at-bottom state is
                // dropped while the user is interacting.
                if (ChatRoomFragment.isInteracting(ChatRoomFragment.this) && dy < 0)
                    ChatRoomFragment.onVisibilityChanged(ChatRoomFragment.this, false);
            }
        });
        // If focus sits on another view, touching the message list clears it. The guards skip this
        // once the fragment is detached or its activity is finishing or destroyed, since
        // getActivity() is dereferenced. Returning false lets the RecyclerView still scroll.
        adRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!ChatRoomFragment.this.isDetached() && !ChatRoomFragment.checkActivityFinishing(ChatRoomFragment.this) &&
                        !ChatRoomFragment.checkActivityDestroyed(ChatRoomFragment.this)) {
                    View currentFocus = ChatRoomFragment.this.getActivity().getCurrentFocus();
                    if (currentFocus != null && currentFocus != v) {
                        currentFocus.clearFocus();
                    }
                }
                return false;
            }
        });
        contentView2.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportState("back", "ButtonClick", null);
                ChatRoomFragment.onCloseRequested(ChatRoomFragment.this);
            }
        });
        contentView2.findViewById(R.id.emoji_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportState("emoji", "ButtonClick", null);
                if (ChatRoomFragment.getInputBar(ChatRoomFragment.this).getVisibility() == View.VISIBLE) {
                    ChatRoomFragment.getInputBar(ChatRoomFragment.this).setVisibility(View.GONE);
                } else {
                    ChatRoomFragment.getInputBar(ChatRoomFragment.this).setVisibility(View.VISIBLE);
                    ChatRoomFragment.getInputBar(ChatRoomFragment.this).requestFocus();
                }
            }
        });

        contentView2.findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportState("more", "ButtonClick", null);
                if (ChatRoomFragment.getEmptyStateView(ChatRoomFragment.this).getVisibility() == View.VISIBLE) {
                    ChatRoomFragment.getEmptyStateView(ChatRoomFragment.this).setVisibility(View.GONE);
                } else {
                    ChatRoomFragment.getEmptyStateView(ChatRoomFragment.this).setVisibility(View.VISIBLE);
                    ChatRoomFragment.getEmptyStateView(ChatRoomFragment.this).requestFocus();
                }

            }
        });

        inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus loss the keyboard is hidden first. The scroll to the last item waits
                // 500 ms so it applies to the layout after the keyboard change, not before.
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ChatRoomFragment.getToolList(ChatRoomFragment.this).scrollToPosition(ChatRoomFragment.getMessageAdapter(ChatRoomFragment.this).getItemCount() - 1);
                            ChatRoomFragment.onVisibilityChanged(ChatRoomFragment.this, true);
                        }
                    }, 500);
                } else {
                    // On focus gain only a scroll is queued, after 100 ms. The at-bottom flag is
                    // left untouched here, unlike the focus-loss path.
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ChatRoomFragment.getToolList(ChatRoomFragment.this).scrollToPosition(ChatRoomFragment.getMessageAdapter(ChatRoomFragment.this).getItemCount() - 1);
                        }
                    }, 100);
                }
            }
        });
        // Losing focus hides the view returned by getInputBar, the same view the emoji button
        // toggles and focuses.
        emojiBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    ChatRoomFragment.getInputBar(ChatRoomFragment.this).setVisibility(View.GONE);
                }
            }
        });
        // Losing focus hides the view returned by getEmptyStateView, the same view the more button
        // toggles and focuses.
        headerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                    ChatRoomFragment.getEmptyStateView(ChatRoomFragment.this).setVisibility(View.GONE);
            }
        });

        contentView2.findViewById(R.id.microphone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportState("microphone", "ButtonClick", null);
                // Users who are not logged in get an i(false) event and nothing else happens.
                if (!AppServer.hasBaseLogged()) {
                    EventBus.getDefault().post(new LoginState(false));
                    return;
                }
                // The microphone toggle flips isFabVisible. Exactly one of voice_input and
                // text_input is then visible, and microphone_img is selected while voice input
                // shows.
                ChatRoomFragment.setFabVisible(ChatRoomFragment.this, !ChatRoomFragment.isFabVisible(ChatRoomFragment.this));
                if (ChatRoomFragment.isFabVisible(ChatRoomFragment.this)) {
                    ChatRoomFragment.isAtBottomReached(ChatRoomFragment.this);
                }
                ChatRoomFragment.getInputContainer(ChatRoomFragment.this).findViewById(R.id.microphone_img).setSelected(ChatRoomFragment.isFabVisible(ChatRoomFragment.this));
                ChatRoomFragment.getInputContainer(ChatRoomFragment.this).findViewById(R.id.voice_input).setVisibility(ChatRoomFragment.isFabVisible(ChatRoomFragment.this) ? View.VISIBLE : View.GONE);
                ChatRoomFragment.getInputContainer(ChatRoomFragment.this).findViewById(R.id.text_input).setVisibility(ChatRoomFragment.isFabVisible(ChatRoomFragment.this) ? View.GONE : View.VISIBLE);
            }
        });
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // send and more swap places: send shows only while Strings.isNullOrEmpty reports the input text as
                // false, and more shows otherwise.
                if (Strings.isNullOrEmpty(s.toString())) {
                    ChatRoomFragment.getInputContainer(ChatRoomFragment.this).findViewById(R.id.send).setVisibility(View.GONE);
                    ChatRoomFragment.getInputContainer(ChatRoomFragment.this).findViewById(R.id.more).setVisibility(View.VISIBLE);
                } else {
                    ChatRoomFragment.getInputContainer(ChatRoomFragment.this).findViewById(R.id.send).setVisibility(View.VISIBLE);
                    ChatRoomFragment.getInputContainer(ChatRoomFragment.this).findViewById(R.id.more).setVisibility(View.GONE);
                }
            }
        });
        sendButton = contentView2.findViewById(R.id.send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportState("send", "ButtonClick", null);
                if (!AppServer.hasBaseLogged()) {
                    EventBus.getDefault().post(new LoginState(false));
                    return;
                }
                // The keyboard is hidden and sendText runs only when Strings.isNullOrEmpty(text) is false. An input
                // that Strings.isNullOrEmpty accepts does nothing after the login check.
                String text = ChatRoomFragment.getInputField(ChatRoomFragment.this).getText().toString();
                if (!Strings.isNullOrEmpty(text)) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    ChatRoomFragment.sendText(ChatRoomFragment.this, text);
                }
            }
        });
        contentView2.findViewById(R.id.send_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatRoomFragment.onPauseAction(ChatRoomFragment.this);
            }
        });
        contentView2.findViewById(R.id.cancle_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatRoomFragment.refreshData(ChatRoomFragment.this);
            }
        });

        contentView2.findViewById(R.id.more_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppServer.hasBaseLogged()) {
                    EventBus.getDefault().post(new LoginState(false));
                    return;
                }
                // Only roomId values "room" and "user" lead anywhere. "room" opens room settings
                // with the room id and session key; "user" opens the user page with the session
                // key and "1".
                if ("room".equals(ChatRoomFragment.getRoomId(ChatRoomFragment.this))) {
                    EventBus.getDefault().post(new GotoPageMessage("room_setting", ChatRoomFragment.getRoomId(ChatRoomFragment.this), ChatRoomFragment.getSessionKey(ChatRoomFragment.this)));
                } else if ("user".equals(ChatRoomFragment.getRoomId(ChatRoomFragment.this))) {
                    EventBus.getDefault().post(new GotoPageMessage("user", ChatRoomFragment.getSessionKey(ChatRoomFragment.this), "1"));
                }
            }
        });

        Button voiceButton = (Button) contentView2.findViewById(R.id.voice_input);

        // Records while the voice Button is held. ACTION_UP always runs the stop calls, even when
        // ACTION_DOWN did not start because isAtBottomReached returned false. Returning false
        // leaves the event to the Button's own handling; a Button is clickable, so it still claims
        // the gesture and MOVE and UP keep arriving here.
        voiceButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        if (ChatRoomFragment.isAtBottomReached(ChatRoomFragment.this)) {
                            SoundEffects.pause();
                            com.bytedance.sdk.commonsdk.biz.proguard.dd.b.A(getActivity()).M();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        SoundEffects.resume();
                        com.bytedance.sdk.commonsdk.biz.proguard.dd.b.A(getActivity()).O();
                        com.bytedance.sdk.commonsdk.biz.proguard.dd.b.A(getActivity()).x();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // On every move, handleTouch decides which of the two calls runs, so the
                        // state can switch back and forth during one press.
                        if (ChatRoomFragment.handleTouch(ChatRoomFragment.this, v, event)) {
                            com.bytedance.sdk.commonsdk.biz.proguard.dd.b.A(getActivity()).P();
                        } else {
                            com.bytedance.sdk.commonsdk.biz.proguard.dd.b.A(getActivity()).v();
                        }
                        break;
                }
                return false;
            }
        });

        // The emoji grid has 7 columns and the tool grid has 4. Load-more is disabled for emojis,
        // so the list is fixed once set.
        emojiList.setLayoutManager(new GridLayoutManager(getActivity(), 7));
        emojiAdapter.getLoadMoreModule().setEnableLoadMore(false);
        emojiList.setAdapter(emojiAdapter);

        messageList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        messageList.setAdapter(toolAdapter);

        // Load-more at the end is off and up-fetch is on, so older messages arrive only by pulling
        // at the top, which calls refreshAfterAction.
        messageAdapter.getLoadMoreModule().setEnableLoadMore(false);
        messageAdapter.getUpFetchModule().setUpFetchEnable(true);
        // Messages live in adRecyclerView (R.id.recycler_view) through messageAdapter. messageList
        // (R.id.tools) holds the tool grid.
        adRecyclerView.setAdapter(messageAdapter);


        // Before binding, focus is cleared from the text input and from the two panel views, so
        // their focus-loss listeners hide the keyboard or panels.
        itemClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                View currentFocus = getActivity().getCurrentFocus();
                if (currentFocus == ChatRoomFragment.getInputField(ChatRoomFragment.this)) {
                    currentFocus.clearFocus();
                } else if (currentFocus == ChatRoomFragment.getEmptyStateView(ChatRoomFragment.this)) {
                    currentFocus.clearFocus();
                } else if (currentFocus == ChatRoomFragment.getInputBar(ChatRoomFragment.this)) {
                    currentFocus.clearFocus();
                }
                ChatsServiceBackend.Message message = (ChatsServiceBackend.Message) adapter.getItem(position);
                reportState("" + message.action, "onItemClickMessage",
                        ImmutableMap.of("action", "" + message.action, "param0", "" + message.param0, "param1", "" + message.param1));
                ChatRoomFragment.bindMessageView(ChatRoomFragment.this, message, view, message.action, message.param0, message.param1);
            }
        };
        messageAdapter.setOnItemClickListener(itemClickListener);

        // Returning true consumes the long press, so the normal item click does not also fire for
        // the same gesture.
        messageAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                ChatsServiceBackend.Message message = (ChatsServiceBackend.Message) adapter.getItem(position);
                ChatRoomFragment.onItemClicked(ChatRoomFragment.this, view, message);
                return true;
            }
        });
        // Hiding the panel and reporting both happen before the login check, so clicks from users
        // who are not logged in are still recorded.
        toolAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                ChatRoomFragment.getEmptyStateView(ChatRoomFragment.this).setVisibility(View.GONE);
                ChatsServiceBackend.Tool tool = (ChatsServiceBackend.Tool) adapter.getItem(position);
                reportState("" + tool.action, "onItemClickTool",
                        ImmutableMap.of("action", "" + tool.action, "param0", "" + tool.param0, "param1", "" + tool.param1));
                if (!AppServer.hasBaseLogged()) {
                    EventBus.getDefault().post(new LoginState(false));
                    return;
                }
                ChatRoomFragment.openRoomPage(ChatRoomFragment.this, tool.action, tool.param0, tool.param1, true);
            }
        });
        // Unlike tool clicks, emoji clicks check login before reporting, so taps from users who
        // are not logged in are not recorded.
        emojiAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (!AppServer.hasBaseLogged()) {
                    EventBus.getDefault().post(new LoginState(false));
                    return;
                }
                String emoji = (String) adapter.getItem(position);
                reportState("" + emoji, "onItemClickEmoji", null);
                ChatRoomFragment.showNoticeText(ChatRoomFragment.this, emoji);
                ChatRoomFragment.getInputBar(ChatRoomFragment.this).setVisibility(View.GONE);
            }
        });

        messageAdapter.getUpFetchModule().setOnUpFetchListener(new OnUpFetchListener() {
            @Override
            public void onUpFetch() {
                ChatRoomFragment.refreshAfterAction(ChatRoomFragment.this);
            }
        });

        contentView2.findViewById(R.id.note_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ChatRoomFragment.getRoomInfo2(ChatRoomFragment.this) == null)
                    return;
                reportState("onClick", "requirePermission",
                        ImmutableMap.of("type", "" + ChatRoomFragment.getRoomInfo2(ChatRoomFragment.this).reqPms));
                // reqPms 1 calls s0.b, and 2 asks for install permission. Any other value is only
                // reported.
                if (ChatRoomFragment.getRoomInfo2(ChatRoomFragment.this).reqPms == 1) {
                    s0.b(getActivity());
                } else if (ChatRoomFragment.getRoomInfo2(ChatRoomFragment.this).reqPms == 2) {
                    Application.doRequireInstallPermission();
                }
            }
        });
        contentView2.findViewById(R.id.note_close).setOnClickListener(new RequirePermissionClickListener(this));
        contentView2.findViewById(R.id.float_top).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                ChatRoomFragment.canLoadMore(ChatRoomFragment.this);
            }
        });
        contentView2.findViewById(R.id.float_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportState("clickCloseBtn", "QttPullAliveAd", null);
                // Before "qttadClicked" is set, the close button acts like float_top. Afterwards
                // it resets the last sync time to 0 and hides the help view and ad finger.
                if (!MMKV.defaultMMKV(2, null).getBoolean("qttadClicked", false)) {
                    ChatRoomFragment.canLoadMore(ChatRoomFragment.this);
                } else {
                    ChatRoomFragment.setLastSyncTime(ChatRoomFragment.this, 0L);
                    ChatRoomFragment.getHelpView(ChatRoomFragment.this).setVisibility(View.GONE);
                    ChatRoomFragment.getInputContainer(ChatRoomFragment.this).findViewById(R.id.ad_finger).setVisibility(View.GONE);
                }
            }
        });
        return contentView2;
    }

}
