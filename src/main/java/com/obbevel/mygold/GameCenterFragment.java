/*
 * Shows a list of earning tasks from a task service, where each task row can carry up to four game
 * tiles from one of three game list services, xianwan, duoyu and yuwan, plus one row of
 * in-progress games at the top. refresh drives everything. It signs and enqueues the three short
 * game lists synchronously, then fetches the task list. When the tasks arrive it runs the xianwan,
 * duoyou and yuwan attends requests one after another, each appending to the shared attendItems
 * list, and the last one inserts a synthetic row at the top. The signatures and encoded device IDs
 * made by the list loaders are stored in fields and reused by the attends requests, so the list
 * loaders must run first. Taps on task rows, game tiles and attends tiles each need a logged-in
 * user and pass through a one-time storage permission prompt before being dispatched by type.
 */
package com.obbevel.mygold;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginSession;
import com.google.common.base.Strings;
import com.google.common.collect.Iterators;
import com.google.common.collect.ImmutableMap;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.AppInfoUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.DebouncedClickListener;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.Refreshable;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.PermissionUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.StatusBarUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import retrofit2.Call;
import retrofit2.Response;
import com.chad.library.adapter.base.BaseDelegateMultiAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.DuoyuServiceBackend;
import com.obbevel.mygold.service.TasksServiceBackend;
import com.obbevel.mygold.service.XianwanServiceBackend;
import com.obbevel.mygold.service.YuwanServiceBackend;
import com.obbevel.mygold.ui.BaseFragment;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class GameCenterFragment extends BaseFragment implements Refreshable {
    // Nothing to do once the permission request returns.
    public static void onPermissionResult(Boolean permissionGranted) {
    }

    /**
     * Display data for one game tile. The name and icon are shown as given, price already carries
     * its unit suffix, and appId is passed unchanged to the invoke method on click.
     */
    public static class GameItem {
        public String appName;
        public String appIcon;
        public String appId;
        public String price;
    }

    /**
     * Renders the task list with two row layouts chosen by each task's atends value: 0 gives a
     * task row with reward labels and game tiles, and 1 gives the single row that hosts the nested
     * attends list.
     */
    public final class QuickAdapter extends BaseDelegateMultiAdapter<TasksServiceBackend.Task, BaseViewHolder> {
        public QuickAdapter() {
            setMultiTypeDelegate(
                    new BaseMultiTypeDelegate<TasksServiceBackend.Task>() {
                        @Override
                        public int getItemType(List<? extends TasksServiceBackend.Task> data, int position) {
                            // The atends value is used directly as the view type, and only 0 and 1
                            // have a layout registered below.
                            return data.get(position).atends;
                        }
                    });
            getMultiTypeDelegate()
                    .addItemType(0, R.layout.list_item_task_moneygames)
                    .addItemType(1, R.layout.list_item_task_atends);
        }

        /**
         * Handles taps in the nested attends list. Without a login it posts a LoginState event and
         * stops. The first tap made without storage permission only raises the prompt. After that,
         * the item's type string selects the invoke method, and a null item or an unknown type
         * does nothing. These type strings match the ones the attends loaders write, including
         * "duoyou".
         */
        public final void onAttendItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (!AppServer.hasBaseLogged() || Strings.isNullOrEmpty(AppServer.getUid())) {
                EventBus.getDefault().post(new com.bytedance.sdk.commonsdk.biz.proguard.events.LoginState());
                return;
            }
            if (requestStoragePermission()) {
                return; // 如果已请求，则不继续执行点击操作
            }
            AttendItem attendItem = (AttendItem) adapter.getItemOrNull(position);
            if (attendItem != null) {
                if ("xianwan".equals(attendItem.type)) {
                    invokeXianwanAction(attendItem.id);
                } else if ("yuwan".equals(attendItem.type)) {
                    invokeYuwanAction(attendItem.id);
                } else if ("duoyou".equals(attendItem.type)) {
                    invokeDuoyuAction(attendItem.id);
                }
            }
        }

        @Override
        public void convert(BaseViewHolder helper, TasksServiceBackend.Task item) {
            // Case 0 binds an ordinary task row and case 1 fills the row that hosts the attends
            // list.
            switch (helper.getItemViewType()) {
                case 0: {
                    TextView done = helper.getViewOrNull(R.id.done);
                    // The done label replaces the button only when the task is both done and
                    // enabled and the layout has a done view. In every other case the button stays
                    // visible; for example, a done but disabled task still shows its button,
                    // disabled.
                    if (item.done && item.enable && done != null) {
                        done.setVisibility(View.VISIBLE);
                        done.setText(item.button);
                        helper.setVisible(R.id.button, false);
                    } else {
                        if (done != null) {
                            done.setVisibility(View.GONE);
                        }
                        helper.setVisible(R.id.button, true);
                    }
                    helper.setText(com.shupingshijie.dj02.R.id.title, item.title);
                    helper.setText(R.id.desc, item.desc);
                    helper.setText(R.id.button, item.button);
                    helper.setEnabled(R.id.button, item.enable);
                    // The coin and money blocks are each hidden when their text is null or empty,
                    // so a task that offers only coins shows no money block.
                    if (!Strings.isNullOrEmpty(item.coin)) {
                        helper.setVisible(R.id.coin, true);
                        helper.setText(R.id.coin_note, item.coin);
                    } else {
                        helper.setVisible(R.id.coin, false);
                    }
                    if (!Strings.isNullOrEmpty(item.money)) {
                        helper.setVisible(R.id.money, true);
                        helper.setText(R.id.money_note,  item.money);
                    } else {
                        helper.setVisible(R.id.money, false);
                    }
                    // The task's type picks which cached games list feeds the tiles. For any other
                    // type, neither the fire icon nor the games container is set during this bind.
                    if ("xianwan".equals(item.type)) {
                        helper.setVisible(R.id.fire, item.hot);
                        bindGames("xianwan", xianwanGames, helper, item);
                    } else if ("duoyu".equals(item.type)) {
                        helper.setVisible(R.id.fire, item.hot);
                        bindGames("duoyu", duoyuGames, helper, item);
                    } else if ("yuwan".equals(item.type)) {
                        helper.setVisible(R.id.fire, item.hot);
                        bindGames("yuwan", yuwanGames, helper, item);
                    }
                    break;
                }
                case 1: {
                    // Builds a new nested adapter on every bind and stores it, together with the
                    // nested list view, in the fragment's fields. The adapter receives the
                    // attendItems list object itself, which the attends chain has already filled.
                    // When attendItems is null or empty, nothing is attached.
                    if (attendItems != null && attendItems.size() > 0 ) {
                        attendsRecycler = (RecyclerView) helper.getViewOrNull(R.id.recyclerView);
                        attendsAdapter = new AtendsQuickAdapter();
                        attendsRecycler.setAdapter(attendsAdapter);
                        attendsAdapter.setNewData(attendItems);
                        attendsAdapter.setOnItemClickListener((adapter, view, position) ->onAttendItemClick(adapter, view, position));
                    }
                    break;
                }
            }
        }

        /**
         * Fills up to four fixed tile slots from games, and hides the whole container when games
         * is null or empty. With three games, slots game1 to game3 get that game's icon, name,
         * price and click listener, while game4 is set gone. A fifth or later game is never shown,
         * which matches the page size of 4 that the duoyu and xianwan list requests ask for.
         */
        public final void bindGames(final String type, final List<GameItem> games, BaseViewHolder helper, TasksServiceBackend.Task item) {
            if (games == null || games.isEmpty()) {
                helper.setVisible(R.id.games, false);
                return;
            }
            helper.setVisible(R.id.games, true);
            int[] viewIds = new int[]{R.id.game1, R.id.game2, R.id.game3, R.id.game4};
            for(int i = 0; i < 4; i++) {
                if (i >= games.size()) {
                    helper.setGone(viewIds[i], true);
                    continue;
                }
                helper.setGone(viewIds[i], false);
                final GameItem game = games.get(i);
                final String adId = game.appId;
                ViewGroup groupT = helper.getViewOrNull(viewIds[i]);
                // Each tile gets a new listener that captures its own type and adId, so rebinding
                // a recycled row replaces the listener with one for the new game.
                groupT.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View view) {
                        if (GameCenterFragment.this.requestStoragePermission()) {
                            return; // 如果已请求，则不继续执行点击操作
                        }
                        // Each type calls its invoke method first with an empty id and then, when
                        // the tile has an id, a second time with that id. Task rows use the same
                        // two-step sequence.
                        if ("xianwan".equals(type)) {
                            invokeXianwanAction("");
                            if (!Strings.isNullOrEmpty(adId)) {
                                invokeXianwanAction(adId);
                            }
                        }
                        if ("yuwan".equals(type)) {
                            invokeYuwanAction("");
                            if (!Strings.isNullOrEmpty(adId)) {
                                invokeYuwanAction(adId);
                            }
                        }
                        if ("duoyu".equals(type)) {
                            invokeDuoyuAction("");
                            if (!Strings.isNullOrEmpty(adId)) {
                                invokeDuoyuAction(adId);
                            }
                        }
                    }

                });
                ImageView imageView = groupT.findViewById(com.shupingshijie.dj02.R.id.icon);
                // Glide loads the icon URL asynchronously into the tile's image view.
                Glide.with(imageView).load(game.appIcon).into(imageView);
                ((TextView) groupT.findViewById(R.id.name)).setText(game.appName);
                ((TextView) groupT.findViewById(R.id.reward)).setText(game.price);
            }
        }

    }

    /**
     * One in-progress game in the attends list. type is the string the click handler dispatches
     * on, and id is the value passed to the invoke method. regTime is in seconds since the epoch;
     * it is filled only for xianwan items whose registration time parses, and stays 0 otherwise.
     * reward is the parsed numeric payout.
     */
    public static class AttendItem {
        public String type;
        public String title;
        public String icon;
        public String id;
        public long regTime;
        public float reward;
    }

    public final class AtendsQuickAdapter extends BaseQuickAdapter< AttendItem,  BaseViewHolder> {
        public AtendsQuickAdapter() {
            // Layout 0 is passed to the base constructor because onCreateDefViewHolder below
            // supplies the real item layout for every view type.
            super(0);
        }

        @Override
        public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            return createBaseViewHolder(parent, R.layout.item_atends);
        }

        @Override
        public void convert(BaseViewHolder helper, AttendItem item) {
            // Only the icon and title are shown; reward and regTime are kept on the item but not
            // displayed.
            ImageView imageView = (ImageView) helper.getViewOrNull(com.shupingshijie.dj02.R.id.icon);
            Glide.with(imageView).load(item.icon).into(imageView);
            ((TextView) helper.getViewOrNull(R.id.name)).setText(item.title);
        }
    }

    public View rootView;

    public RecyclerView recyclerView;
    public QuickAdapter taskAdapter;
    public View footerView;

    public RecyclerView attendsRecycler;
    public AtendsQuickAdapter attendsAdapter;

    /**
     * Signatures computed by the list loaders and reused unchanged by the attends request of the
     * same source, so each must be set before its attends call is made.
     */
    public String xianwanSign;
    public String duoyuSign;
    public String yuwanSign;
    /**
     * URL-encoded JSON of the device identifiers. It is built in loadDuoyouList and sent again by
     * loadDuoyouAttends.
     */
    public String deviceIds;

    /**
     * The pending task request, kept so that refresh and onDestroyView can cancel it.
     */
    public Call<TasksServiceBackend.TasksResponse> tasksCall;
    public TasksServiceBackend.TasksResponse tasksResponse;
    /**
     * Cached tiles for each source. Each is replaced by a successful list response and read by
     * bindGames while rows bind.
     */
    public List<GameItem> xianwanGames;
    public List<GameItem> duoyuGames;
    public List<GameItem> yuwanGames;
    /**
     * Set to a new empty list on every refresh, then appended to by the attends callbacks in chain
     * order: xianwan, then duoyou, then yuwan.
     */
    public List<AttendItem> attendItems;

    /**
     * Kept so that the next call of the same loader can cancel the earlier list request before
     * sending a new one.
     */
    public Call<XianwanServiceBackend.GetListRes> xianwanQuickCall;
    public Call<DuoyuServiceBackend.GetListRes> duoyuQuickCall;
    public Call<YuwanServiceBackend.GetListRes> yuwanListCall;

    /**
     * At most one of these is referenced at a time, because every attends loader cancels and
     * clears all three before sending its own request.
     */
    public Call<XianwanServiceBackend.GetListRes> xianwanAttendsCall;
    public Call<DuoyuServiceBackend.GetListRes> duoyuAttendsCall;
    public Call<YuwanServiceBackend.GetListRes> yuwanAttendsCall;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_game_center, container, false);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        View statusBar = rootView.findViewById(R.id.statusBar);
        statusBar.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        taskAdapter = new QuickAdapter();
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_task_game_center_footer, recyclerView, false);
        // The footer sits below all task rows, and later receives the HTML note from the task
        // response.
        taskAdapter.addFooterView(footerView);

        recyclerView.setAdapter(taskAdapter);
        // Taps on task rows go to onTaskItemClick, which checks the login, the permission and the
        // enable flag.
        taskAdapter.setOnItemClickListener((adapter, view, position) -> onTaskItemClick(adapter, view, position));
        // Starts loading as soon as the adapter is attached. onResume calls refresh again, and
        // that second call cancels the requests this one left in flight.
        refresh();
        // INVISIBLE rather than GONE keeps the back button's space in the header.
        rootView.findViewById(R.id.money_income_back).setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.logs).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                Intent intent = new Intent(GameCenterFragment.this.getContext(), ImmediatelyWithdrawActivity.class);
                GameCenterFragment.this.startActivity(intent);
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cancelling makes the task callback receive the Canceled IOException, which its failure
        // handler ignores, so no toast appears after the view is destroyed.
        if (tasksCall != null) {
            tasksCall.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the transition to visible reapplies the dark status-bar text.
        if (!hidden) {
            showTaskNotice();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every list each time the fragment resumes, then applies the status-bar style.
        refresh();
        showTaskNotice();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginSession event) {
        // The subscription is sticky, so a login posted before this subscriber registered is still
        // delivered. Removing the sticky event stops it from being delivered again to later
        // registrations, and the screen then reloads for the new user.
        EventBus.getDefault().removeStickyEvent(event);
        refresh();
    }

    @Override
    public void refresh() {
        // Without an attached activity, the device IDs can't be read and the callbacks have no
        // activity, so nothing is loaded.
        if (getActivity() == null) {
            return;
        }
        // Both branches create a new empty list, so every refresh builds the attends rows from
        // nothing.
        if (attendItems != null) {
            attendItems = new LinkedList<>();
        } else {
            attendItems = new LinkedList<>();
        }
        // Each loader is guarded on its own. An exception in one, such as Integer.valueOf failing
        // on a null or non-numeric uid in loadYuwanList, is only printed, and the other loaders
        // and the task request still go out.
        try {
            loadDuoyouList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            loadXianwanList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            loadYuwanList();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Old task and attends requests are cancelled before the new task request. A cancelled
        // attends request ends in its failure callback, so an earlier chain stops instead of
        // appending to the new attendItems list.
        if (tasksCall != null) {
            tasksCall.cancel();
        }
        if (xianwanAttendsCall != null) {
            xianwanAttendsCall.cancel();
            xianwanAttendsCall = null;
        }
        if (duoyuAttendsCall != null) {
            duoyuAttendsCall.cancel();
            duoyuAttendsCall = null;
        }
        if (yuwanAttendsCall != null) {
            yuwanAttendsCall.cancel();
            yuwanAttendsCall = null;
        }
        TasksServiceBackend tasksService = NetworkClient.getApiClient().create(TasksServiceBackend.class);
        tasksCall = tasksService.getGameCenterTasks();
        tasksCall.enqueue(new ActivityRequestCallback<TasksServiceBackend.TasksResponse>(getActivity()) {
            @Override
            public void onRequestFailure(Call<TasksServiceBackend.TasksResponse> call, Throwable t) {
                // A cancelled call reports an IOException whose message is "Canceled"; that case
                // is silent, so only real network errors show the toast.
                if (t instanceof IOException && "Canceled".equals(t.getMessage())) {
                    return;
                }
                ToastUtils.showToast(GameCenterFragment.this.getActivity(), "网络异常");
            }
            @Override
            public void onRequestResponse(Call<TasksServiceBackend.TasksResponse> call, Response<TasksServiceBackend.TasksResponse> response) {
                tasksResponse = response.body();
                if (!response.isSuccessful() || tasksResponse == null) {
                    ToastUtils.showToast(GameCenterFragment.this.getActivity(), "网络异常");
                    return;
                }
                // Tasks whose action is "yuwan" are dropped, and all others keep their order. Only
                // a non-empty task list replaces the adapter data and starts the attends chain, so
                // an empty list keeps the previous rows and adds no attends row.
                if (taskAdapter != null && tasksResponse.tasks!= null && tasksResponse.tasks.size() > 0) {
                    List<TasksServiceBackend.Task> tasksT = new ArrayList<>();
                    for (TasksServiceBackend.Task t : tasksResponse.tasks) {
                        switch (t.action) {
                            case "yuwan":
                                break;
                            default:
                                tasksT.add(t);
                                break;
                        }
                    }
                    taskAdapter.setNewData(tasksT);
                    // The chain starts after setNewData, so the synthetic row that
                    // loadYuwanAttends inserts at position 0 lands in the new task list.
                    loadXianwanAttends();
                }
                if (footerView != null) {
                    TextView textView = footerView.findViewById(com.shupingshijie.dj02.R.id.text);
                    if (textView != null) {
                        // The note is rendered as HTML, and a null note shows as empty text.
                        textView.setText(Html.fromHtml(Strings.nullToEmpty(tasksResponse.note)));
                    }
                }
            }
        });
    }

    public void showTaskNotice() {
        // Only a visible fragment applies dark status-bar text.
        if (isHidden()) {
            return;
        }
        StatusBarUtils.setDarkText(getActivity(), true);
    }

    /**
     * Uses the same login and permission gates as the attends taps. The tap is reported with the
     * task's action before the enable check, so taps on disabled tasks are still reported but do
     * nothing more. Dispatch reads the task's action, while binding reads its type. A matching
     * action calls its invoke method with an empty id, and then with param0 when param0 is
     * non-empty.
     */
    public final void onTaskItemClick(BaseQuickAdapter adapter, View view, int position){
        if (!AppServer.hasBaseLogged() || Strings.isNullOrEmpty(AppServer.getUid())) {
            EventBus.getDefault().post(new com.bytedance.sdk.commonsdk.biz.proguard.events.LoginState());
            return;
        }
        if (requestStoragePermission()) {
            return; // 如果已请求，则不继续执行点击操作
        }
        TasksServiceBackend.Task task = (TasksServiceBackend.Task) adapter.getItem(position);
        reportState("OnItemClick", task.action, null);
        if (!task.enable) {
            return;
        }

        if ("xianwan".equals(task.action)) {
            invokeXianwanAction("");
            if (!Strings.isNullOrEmpty(task.param0)) {
                invokeXianwanAction(task.param0);
            }
        }

        if ("duoyu".equals(task.action)) {
            invokeDuoyuAction("");
            if (!Strings.isNullOrEmpty(task.param0)) {
                invokeDuoyuAction(task.param0);
            }
        }

        if ("yuwan".equals(task.action)) {
            invokeYuwanAction("");
            if (!Strings.isNullOrEmpty(task.param0)) {
                invokeYuwanAction(task.param0);
            }
        }
    }


    /**
     * Sorts the keys and joins every entry except "sign" as key=value&, appends the secret as a
     * final key entry, and returns the lowercase MD5 from AppServer.md5. For {user_id=u,
     * media_id=m} and secret s, the hashed text is media_id=m&user_id=u&key=s. A null value is
     * appended as the text null. Values go in exactly as stored, so the already URL-encoded
     * device_ids is signed in its encoded form.
     */
    public static String buildSign(Map<String, String> params, String secret) throws Exception {
        Set<String> keys = params.keySet();
        String[] keysArr = keys.toArray(new String[keys.size()]);
        Arrays.sort(keysArr);
        StringBuilder sb = new StringBuilder();
        for (String k: keysArr) {
            if (k.equals("sign")) {
                continue;
            }
            sb.append(k);
            sb.append("=");
            sb.append(params.get(k));
            sb.append("&");
        }
        sb.append("key=");
        sb.append(secret);
        return AppServer.md5(sb.toString()).toLowerCase();
    }


    /**
     * Builds the duoyu short list request. It puts four device identifiers into a JSON object,
     * URL-encodes it into deviceIds, signs device_ids, device_type, media_id and user_id with
     * buildSign, and asks for page 1 with 4 items. deviceIds and duoyuSign are both stored in
     * fields before the request is sent, because loadDuoyouAttends reuses them later.
     */
    public final void loadDuoyouList() throws Exception {
        if (getActivity() == null) {
            return;
        }
        Strings.isNullOrEmpty(AppInfoUtils.getDeviceId(getContext()));
        String did1 = AppInfoUtils.getDeviceId(getContext());
        String did3 = AppInfoUtils.getAndroidId(getContext());
        String did6 = AppInfoUtils.getUuid(getContext());
        String did7 = AppInfoUtils.getOaid(getContext());

        final String mediaId = "YOUR_DUOYOU_MEDIA_ID";
        final String enSecret = "YOUR_DUOYOU_SECRET";
        final String type = "2";
        final int page = 1;
        final int size = 4;
        Map<String, String> m = new HashMap<>();
        JSONObject deviceIdsObj = new JSONObject();
        deviceIdsObj.put("1", did1);
        deviceIdsObj.put("3", did3);
        deviceIdsObj.put("6", did6);
        deviceIdsObj.put("7", did7);
        // Encodes the JSON text as UTF-8 URL form. The encoded text is both what is signed and
        // what is sent.
        deviceIds = URLEncoder.encode(deviceIdsObj.toString(), "utf-8");
        m.put("device_ids", deviceIds);
        m.put("device_type", type);
        m.put("media_id", mediaId);
        m.put("user_id", AppServer.getUid());
        duoyuSign = buildSign(m, enSecret);
        // Cancels the previous short list request so that only the newest response updates
        // duoyuGames.
        if (duoyuQuickCall != null) {
            duoyuQuickCall.cancel();
            duoyuQuickCall = null;
        }
        DuoyuServiceBackend quickService = NetworkClient.getApiClient().create(DuoyuServiceBackend.class);
        duoyuQuickCall = quickService.getQuickEarnList(mediaId, AppServer.getUid(), deviceIds, type, page, size, duoyuSign);
        duoyuQuickCall.enqueue(new ActivityRequestCallback<DuoyuServiceBackend.GetListRes>(getActivity()) {
            @Override
            public void onRequestFailure(Call<DuoyuServiceBackend.GetListRes> call, Throwable t) {
                GameCenterFragment.this.reportState("onFailure", "loadDuoyouList",
                        ImmutableMap.of("error", Strings.nullToEmpty(t.getMessage())));
            }

            @Override
            public void onRequestResponse(Call<DuoyuServiceBackend.GetListRes> call, Response<DuoyuServiceBackend.GetListRes> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    GameCenterFragment.this.reportState("onResponseFailure", "loadDuoyouList",
                            ImmutableMap.of("error", Strings.nullToEmpty(response.message())));
                    return;
                }
                // An HTTP success still counts as a failure unless the body's status_code is 200.
                // Failures are only passed to reportState and leave the earlier duoyuGames in
                // place.
                if (response.body().status_code != 200) {
                    GameCenterFragment.this.reportState("onFailure", "loadDuoyouList",
                            ImmutableMap.of("status", Integer.toString(response.body().status_code), "error", Strings.nullToEmpty(response.body().message)));
                    return;
                }
                // The cache is replaced only when data is present, so a response without data
                // keeps the old tiles. Each price gets the 元 suffix; for example, a
                // fast_earn_price_desc of 1.5 shows as 1.5元.
                if (response.body().data != null) {
                    duoyuGames = new LinkedList<>();
                    for (DuoyuServiceBackend.AdItem ad: response.body().data) {
                        GameItem gameItem = new GameItem();
                        gameItem.appName = ad.title;
                        gameItem.appIcon = ad.product_icon;
                        gameItem.price = ad.fast_earn_price_desc + "元";
                        gameItem.appId = Integer.toString(ad.advert_id);
                        duoyuGames.add(gameItem);
                    }
                }
                if (taskAdapter != null) {
                    // Rows are redrawn only when some task's type is "duoyu"; Iterators.indexOf
                    // returns -1 when none matches.
                    int p = Iterators.indexOf(taskAdapter.getData().iterator(), task->"duoyu".equals(task.type));
                    if (p >= 0) {
                        taskAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    public final void invokeDuoyuAction(String adId) {
    }

    /**
     * Second step of the attends chain, called from the xianwan attends response. It asks for up
     * to 100 duoyu entries, using the deviceIds and duoyuSign left by loadDuoyouList, appends them
     * to attendItems as "duoyou" items, and then calls loadYuwanAttends. Any failure or caught
     * exception ends the chain here, so no attends row is inserted on that refresh.
     */
    public void loadDuoyouAttends() {
        try {
            if (xianwanAttendsCall != null) {
                xianwanAttendsCall.cancel();
                xianwanAttendsCall = null;
            }
            if (duoyuAttendsCall != null) {
                duoyuAttendsCall.cancel();
                duoyuAttendsCall = null;
            }
            if (yuwanAttendsCall != null) {
                yuwanAttendsCall.cancel();
                yuwanAttendsCall = null;
            }
            final String deviceType = "2";
            DuoyuServiceBackend duoyouService = NetworkClient.getApiClient().create(DuoyuServiceBackend.class);
            String mediaId = "YOUR_DUOYOU_MEDIA_ID";
            duoyuAttendsCall = duoyouService.attends(mediaId, AppServer.getUid(), deviceIds, deviceType, 1, 100, duoyuSign);
            duoyuAttendsCall.enqueue(new ActivityRequestCallback<DuoyuServiceBackend.GetListRes>(getActivity()) {
                @Override
                public void onRequestFailure(Call<DuoyuServiceBackend.GetListRes> call, Throwable t) {
                    GameCenterFragment.this.reportState("onFailure", "DuoyouAttends", ImmutableMap.of("error", Strings.nullToEmpty(t.getMessage())));
                }

                @Override
                public void onRequestResponse(Call<DuoyuServiceBackend.GetListRes> call, Response<DuoyuServiceBackend.GetListRes> response) {
                    if (!response.isSuccessful() || response.body() == null) {
                        GameCenterFragment.this.reportState("onResponseFailure", "DuoyouAttends",
                                ImmutableMap.of("error", Strings.nullToEmpty(response.message())));
                        return;
                    }
                    if (response.body().status_code != 200) {
                        GameCenterFragment.this.reportState("onFailure", "DuoyouAttends",
                                ImmutableMap.of("status", Integer.toString(response.body().status_code), "error", Strings.nullToEmpty(response.body().message)));
                        return;
                    }
                    if (response.body().data != null) {
                        for (DuoyuServiceBackend.AdItem game: response.body().data) {
                            AttendItem item = new AttendItem();
                            item.type = "duoyou";
                            item.title = game.title;
                            item.icon = game.product_icon;
                            item.reward = Float.valueOf(game.member_income);
                            item.id = Integer.toString(game.advert_id);
                            attendItems.add(item);
                        }
                    }
                    loadYuwanAttends();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Signs and sends the xianwan short list request. The signature is the MD5 of appId, deviceId,
     * channel (the OAID), the SDK level as text, deviceType, uid and secret, joined in that order;
     * unlike the other two sources, it is not lowercased here. On an SDK 33 device, versionCode is
     * "33". xianwanSign is kept for loadXianwanAttends, which sends the same inputs.
     */
    public final void loadXianwanList() {
        String deviceId = AppInfoUtils.getDeviceId(getContext());
        // Falls back to "0" when Strings.isNullOrEmpty(deviceId) is true. The same value goes into both the
        // signature and the request.
        deviceId = Strings.isNullOrEmpty(deviceId) ? "0" : deviceId;
        String channel = AppInfoUtils.getOaid(getContext());
        int sdkVersion = Build.VERSION.SDK_INT;
        final String versionCode = Integer.toString(sdkVersion);
        final int pageIndex = 1;
        final int pageSize = 4;
        final String appId = "YOUR_XIANWAN_APP_ID";
        final String deviceType = "2";
        final String secret = "YOUR_XIANWAN_SECRET";
        StringBuilder buffer = new StringBuilder();
        buffer.append(appId);
        buffer.append(deviceId);
        buffer.append(channel);
        buffer.append(versionCode);
        buffer.append(deviceType);
        buffer.append(AppServer.getUid());
        buffer.append(secret);
        xianwanSign = AppServer.md5(buffer.toString());
        if (xianwanQuickCall != null) {
            xianwanQuickCall.cancel();
            xianwanQuickCall = null;
        }
        XianwanServiceBackend quickService = NetworkClient.getApiClient().create(XianwanServiceBackend.class);
        xianwanQuickCall = quickService.getQuickEarnList(deviceType, deviceId, versionCode, channel, appId, AppServer.getUid(), deviceType, xianwanSign, pageIndex, pageSize);
        xianwanQuickCall.enqueue(new ActivityRequestCallback<XianwanServiceBackend.GetListRes>(getActivity()) {
            @Override
            public void onRequestFailure(Call<XianwanServiceBackend.GetListRes> call, Throwable t) {
                GameCenterFragment.this.reportState("onFailure", "QuickEarnListCall", ImmutableMap.of("error", Strings.nullToEmpty(t.getMessage())));
            }

            @Override
            public void onRequestResponse(Call<XianwanServiceBackend.GetListRes> call, Response<XianwanServiceBackend.GetListRes> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    GameCenterFragment.this.reportState("onResponseFailure", "QuickEarnListCall", ImmutableMap.of("error", Strings.nullToEmpty(response.message())));
                    return;
                }
                // For this source, success is a body status of 0. Any other status is reported and
                // leaves the cache unchanged.
                if (response.body().status != 0) {
                    GameCenterFragment.this.reportState("onXianwanFailure", "QuickEarnListCall",
                            ImmutableMap.of("status", Integer.toString(response.body().status), "error", Strings.nullToEmpty(response.body().msg)));
                    return;
                }
                // After a success the cache is always replaced, so a null list gives an empty
                // cache and bindGames hides the games container.
                xianwanGames = new LinkedList<>();
                if (response.body().list != null)
                for (XianwanServiceBackend.AdItem ad: response.body().list) {
                    GameItem gameItem = new GameItem();
                    gameItem.appName = ad.adnamecut;
                    gameItem.appIcon = ad.imgurl;
                    gameItem.price = ad.earnmoney + "元";
                    gameItem.appId = ad.adid;
                    xianwanGames.add(gameItem);
                }
                if (taskAdapter != null) {
                    int p = Iterators.indexOf(taskAdapter.getData().iterator(), task->"xianwan".equals(task.type));
                    if (p >= 0) {
                        taskAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * First step of the attends chain, started from the task response. It rebuilds the same
     * deviceId, channel and versionCode as loadXianwanList so they match the stored xianwanSign,
     * asks for up to 100 entries with an extra "0" argument, appends them as "xianwan" items, and
     * then calls loadDuoyouAttends.
     */
    public void loadXianwanAttends(){
        String deviceId = AppInfoUtils.getDeviceId(getContext());
        deviceId = Strings.isNullOrEmpty(deviceId) ? "0" : deviceId;
        String channel = AppInfoUtils.getOaid(getContext());
        int sdkVersion = Build.VERSION.SDK_INT;
        final String versionCode = Integer.toString(sdkVersion);
        final int pageIndex = 1;
        final int pageSize = 100;
        final String appId = "YOUR_XIANWAN_APP_ID";
        final String deviceType = "2";
        // Clears all three attends calls, not only its own, so no request from an earlier chain
        // stays referenced.
        if (xianwanAttendsCall != null) {
            xianwanAttendsCall.cancel();
            xianwanAttendsCall = null;
        }
        if (duoyuAttendsCall != null) {
            duoyuAttendsCall.cancel();
            duoyuAttendsCall = null;
        }
        if (yuwanAttendsCall != null) {
            yuwanAttendsCall.cancel();
            yuwanAttendsCall = null;
        }
        XianwanServiceBackend attendsService = NetworkClient.getApiClient().create(XianwanServiceBackend.class);
        xianwanAttendsCall = attendsService.attends(deviceType, deviceId, versionCode, channel, appId, AppServer.getUid(), deviceType, xianwanSign, "0", pageIndex, pageSize);
        xianwanAttendsCall.enqueue(new ActivityRequestCallback<XianwanServiceBackend.GetListRes>(getActivity()) {
            @Override
            public void onRequestFailure(Call<XianwanServiceBackend.GetListRes> call, Throwable t) {
                GameCenterFragment.this.reportState("onFailure", "XianwanAttends", ImmutableMap.of("error", Strings.nullToEmpty(t.getMessage())));
            }

            @Override
            public void onRequestResponse(Call<XianwanServiceBackend.GetListRes> call, Response<XianwanServiceBackend.GetListRes> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    GameCenterFragment.this.reportState("onResponseFailure", "XianwanAttends", ImmutableMap.of("error", Strings.nullToEmpty(response.message())));
                    return;
                }
                if (response.body().status != 0) {
                    GameCenterFragment.this.reportState("onFailure", "XianwanAttends",
                            ImmutableMap.of("status", Integer.toString(response.body().status), "error", Strings.nullToEmpty(response.body().msg)));
                    return;
                }
                if (response.body().list != null) {
                    for (XianwanServiceBackend.AdItem game: response.body().list) {
                        // regtime is parsed as yyyy-MM-dd HH:mm:ss in GMT+8 and stored in seconds,
                        // by dividing the epoch milliseconds by 1000. A missing or malformed
                        // regtime leaves regTime at 0.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
                        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                        AttendItem item = new AttendItem();
                        item.type = "xianwan";
                        item.title = game.adnamecut;
                        item.icon = game.imgurl;
                        item.id = game.adid;
                        item.reward = Float.valueOf(game.earnmoney);
                        try {
                            Date date = simpleDateFormat.parse(game.regtime);
                            item.regTime = date.getTime() / 1000;
                        } catch (Exception e) {
                            // keep the item without a registration time
                        }
                        attendItems.add(item);
                    }
                }
                // Continues the chain only after a successful response, so a xianwan failure
                // leaves attendItems empty and no attends row is added.
                loadDuoyouAttends();
            }
        });
    }

    public final void invokeXianwanAction(String adId) {
    }

    /**
     * Last step of the attends chain. Here deviceId falls back to the OAID rather than "0". The
     * request reuses yuwanSign and the task id from loadYuwanList's signing scheme, and parses the
     * uid with Integer.valueOf.
     */
    public void loadYuwanAttends() {
        String deviceId = AppInfoUtils.getDeviceId(getContext());
        deviceId = Strings.isNullOrEmpty(deviceId) ? AppInfoUtils.getOaid(getContext()) : deviceId;
        final int taskId = 1404;
        if (xianwanAttendsCall != null) {
            xianwanAttendsCall.cancel();
            xianwanAttendsCall = null;
        }
        if (duoyuAttendsCall != null) {
            duoyuAttendsCall.cancel();
            duoyuAttendsCall = null;
        }
        if (yuwanAttendsCall != null) {
            yuwanAttendsCall.cancel();
            yuwanAttendsCall = null;
        }
        YuwanServiceBackend yuwanService = NetworkClient.getApiClient().create(YuwanServiceBackend.class);
        // The leading 1 matches the literal "1" that loadYuwanList hashes into yuwanSign.
        yuwanAttendsCall = yuwanService.atends(1, deviceId, taskId, Integer.valueOf(AppServer.getUid()), yuwanSign);
        yuwanAttendsCall.enqueue(new ActivityRequestCallback<YuwanServiceBackend.GetListRes>(getActivity()) {
            @Override
            public void onRequestFailure(Call<YuwanServiceBackend.GetListRes> call, Throwable t) {
                GameCenterFragment.this.reportState("onFailure", "YuwanAttends", ImmutableMap.of("error", Strings.nullToEmpty(t.getMessage())));
            }

            @Override
            public void onRequestResponse(Call<YuwanServiceBackend.GetListRes> call, Response<YuwanServiceBackend.GetListRes> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    GameCenterFragment.this.reportState("onResponseFailure", "YuwanAttends", ImmutableMap.of("error", Strings.nullToEmpty(response.message())));
                    return;
                }
                if (response.body().code != 200) {
                    GameCenterFragment.this.reportState("onFailure", "YuwanAttends",
                            ImmutableMap.of("status", Integer.toString(response.body().code), "error", Strings.nullToEmpty(response.body().msg)));
                    return;
                }

                if (response.body().data != null) {
                    for (YuwanServiceBackend.AdItem game: response.body().data) {
                        AttendItem item = new AttendItem();
                        item.type = "yuwan";
                        item.title = game.adName;
                        item.icon = game.appIcon;
                        item.id = "" + game.stageId;
                        item.reward = Float.valueOf(game.userReceivedReward);
                        attendItems.add(item);
                    }
                }
                // After all three sources are appended, a non-empty attendItems adds one blank
                // task with atends 1 at position 0. QuickAdapter binds that task with the attends
                // layout and the nested list, and the list scrolls up to show it. If none of the
                // three sources returned an in-progress game, no attends row appears.
                if (attendItems != null && attendItems.size() > 0 && taskAdapter != null) {
                    TasksServiceBackend.Task localTask = new TasksServiceBackend.Task();
                    localTask.atends = 1;
                    taskAdapter.addData(0, localTask);
                    recyclerView.scrollToPosition(0);
                }
            }
        });
    }

    /**
     * Signs and sends the yuwan list request. The hashed text is the secret, the uid, the literal
     * 1 and the task id in that order, and the MD5 is lowercased. For uid 42, the text is the
     * secret followed by 4211404. yuwanSign is kept for loadYuwanAttends.
     */
    public final void loadYuwanList() {
        String deviceId = AppInfoUtils.getDeviceId(getContext());
        deviceId = Strings.isNullOrEmpty(deviceId) ? AppInfoUtils.getOaid(getContext()) : deviceId;
        final String secret = "YOUR_YUWAN_SECRET";
        final int taskId = 1404;
        StringBuilder buffer = new StringBuilder();
        buffer.append(secret);
        buffer.append(AppServer.getUid());
        buffer.append("1");
        buffer.append(taskId);
        yuwanSign = AppServer.md5(buffer.toString()).toLowerCase();
        if (yuwanListCall != null) {
            yuwanListCall.cancel();
            yuwanListCall = null;
        }
        YuwanServiceBackend quickService = NetworkClient.getApiClient().create(YuwanServiceBackend.class);
        // Integer.valueOf throws for a null or non-numeric uid before anything is enqueued, and
        // refresh catches that exception.
        yuwanListCall = quickService.getList(1, deviceId, taskId, Integer.valueOf(AppServer.getUid()), yuwanSign);
        yuwanListCall.enqueue(new ActivityRequestCallback<YuwanServiceBackend.GetListRes>(getActivity()) {
            @Override
            public void onRequestFailure(Call<YuwanServiceBackend.GetListRes> call, Throwable t) {
                GameCenterFragment.this.reportState("onFailure", "QuickEarnListCall", ImmutableMap.of("error", Strings.nullToEmpty(t.getMessage())));
            }

            @Override
            public void onRequestResponse(Call<YuwanServiceBackend.GetListRes> call, Response<YuwanServiceBackend.GetListRes> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    GameCenterFragment.this.reportState("onResponseFailure", "QuickEarnListCall", ImmutableMap.of("error", Strings.nullToEmpty(response.message())));
                    return;
                }
                // For this source, success is a body code of 200.
                if (response.body().code != 200) {
                    GameCenterFragment.this.reportState("onYuwanFailure", "getList",
                            ImmutableMap.of("status", Integer.toString(response.body().code), "error", Strings.nullToEmpty(response.body().msg)));
                    return;
                }
                // After a success the cache is always replaced, so a null data list gives an empty
                // cache.
                yuwanGames = new LinkedList<>();
                if (response.body().data != null)
                for (YuwanServiceBackend.AdItem ad: response.body().data) {
                    GameItem gameItem = new GameItem();
                    gameItem.appName = ad.adName;
                    gameItem.appIcon = ad.appIcon;
                    // The price text is the total reward followed directly by the currency name.
                    gameItem.price = ad.taskTotalReward + ad.mediaCurrencyName;
                    gameItem.appId = "" + ad.stageId;
                    yuwanGames.add(gameItem);
                }
                if (taskAdapter != null) {
                    int p = Iterators.indexOf(taskAdapter.getData().iterator(), task->"yuwan".equals(task.type));
                    if (p >= 0) {
                        taskAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    public final void invokeYuwanAction(String adId) {
    }

    /**
     * Set on the first prompt and never reset in this fragment, so the prompt is shown at most
     * once per fragment instance, whether or not it is granted.
     */
    public boolean permissionAsked = false;
    /**
     * Returns true only when it has just started the prompt: the permission is missing, it was not
     * asked before, and the context is a BaseActivity. Callers treat true as consuming the tap, so
     * the first tap only asks, and a later tap proceeds even if the user refused.
     */
    public final boolean requestStoragePermission() {
        if (!permissionAsked && !PermissionUtils.hasPermission(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE") && getContext() instanceof BaseActivity) {
            permissionAsked = true; // 标记为已请求
            BaseActivity activity = (BaseActivity) getContext();
            activity.requestOnePermission(activity.getRequestPermissionModel("android.permission.WRITE_EXTERNAL_STORAGE"),
                    GameCenterFragment::onPermissionResult);
            return true;
        }
        return false;
    }
}
