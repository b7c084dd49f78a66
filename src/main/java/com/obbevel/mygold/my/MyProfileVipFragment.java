/*
 * Shows a VIP profile screen: a header with a buy banner, three privilege lines and a tappable
 * item list, filled from one getUserInfoVip network response. refresh() fetches that response,
 * stores it in loginResponse, refills faqList in place, marks each item's position within its
 * group and then notifies the adapter. Item taps dispatch on the item's action string: they start
 * an activity, show a dialog, open WeChat customer service or post a GotoPageMessage on EventBus.
 * binding exists only between onCreateView and onDestroyView, so the asynchronous callback checks
 * it before touching views.
 */
package com.obbevel.mygold.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginState;
import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginSession;
import com.orhanobut.logger.Logger;
import com.bytedance.sdk.commonsdk.biz.proguard.span.TextStyle;
import org.greenrobot.eventbus.EventBus;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.DensityUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.PopupDialogs;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.Refreshable;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ViewClickListener;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ViewUtils;
import retrofit2.Response;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.EditProfileActivity;
import com.obbevel.mygold.HelpActivity;
import com.obbevel.mygold.PrivacyWebActivity;
import com.obbevel.mygold.WebviewActivityPlus;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.databinding.ItemVipProfileHeaderBinding;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.UsersServiceBackend;
import com.obbevel.mygold.service.FaqsServiceBackend;
import com.obbevel.mygold.ui.BaseFragment;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Profile screen whose header, subtitle lines and grouped item list all come from a single
 * getUserInfoVip response. It reloads on view creation, on login and when refreshProfile() is called.
 */
public class MyProfileVipFragment extends BaseFragment implements Refreshable, ViewClickListener {
    /**
     * Assigned in onCreateView and set to null in onDestroyView; the network callback in refresh
     * relies on that null to skip view updates.
     */
    public ItemVipProfileHeaderBinding binding;
    /**
     * Body of the latest successful response. It is null until one arrives, and it becomes null
     * again if a successful response has no body. onClick falls back to defaults while it is null.
     */
    public UsersServiceBackend.LoginResponse loginResponse;
    public MyAdapter adapter;
    /**
     * Passed to the adapter's constructor. refresh refills this same instance with clear and
     * addAll before calling notifyDataSetChanged.
     */
    public List<FaqsServiceBackend.Faq> faqList= new ArrayList<>();

    /**
     * Does nothing until a response has arrived. Views flVipBuy and tvVipBuyButton are only touched for non-VIP users;
     * for VIP users flVipBuy is hidden.
     */
    private void updateHeader(){
        if (loginResponse==null){
            return;
        }

        // The title is set for every response, VIP or not.
        binding.tvVipTitle.setText(loginResponse.title);
        if (loginResponse.isVip){
            binding.flVipBuy.setVisibility(View.GONE);
        }else{
            binding.flVipBuy.setVisibility(View.VISIBLE);
            binding.tvVipBuyButton.setText(loginResponse.button);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the root is returned for the fragment framework to attach.
        binding = ItemVipProfileHeaderBinding.inflate(inflater,container,false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, late network callbacks see a null binding and leave the views alone.
        binding = null;
    }


    @Override
    public void onLogin(LoginSession loginSession) {
        super.onLogin(loginSession);
        // Reloads so the header and list reflect the newly logged-in account.
        refresh();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewUtils.addStatusBarPadding(binding.viewVipStatusBar);

        adapter = new MyAdapter(faqList);
        // A white footer 30dp tall leaves blank space after the last list item.
        FrameLayout nullView = new FrameLayout(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 30.0F));
        nullView.setLayoutParams(layoutParams);
        nullView.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        adapter.addFooterView(nullView);
        binding.rvVipProfile.setAdapter(adapter);
        // onClick identifies this view by comparing references with binding.llVipBuyButton.
        viewClick(binding.llVipBuyButton);
        // Only cl_content views inside a row report clicks, and position indexes the adapter's
        // data.
        adapter.addChildClickViewIds(com.shupingshijie.dj02.R.id.cl_content);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Actions are tested in order and the first match wins. Any action not matched
                // falls through to the EventBus post at the end.
                FaqsServiceBackend.Faq faq = (FaqsServiceBackend.Faq) adapter.getItem(position);
                if (faq.action.equals("account")){
                    // Without a base login, a LoginState event is posted instead of opening the
                    // profile editor.
                    if (AppServer.hasBaseLogged()) {
                        Intent intent = new Intent(getContext(), EditProfileActivity.class);
                        startActivity(intent);
                    } else {
                        sendLoginEvent();
                    }
                }else if (faq.action.equals("webx5")){
                    Intent intent = new Intent(getContext(), WebviewActivityPlus.class);
                    intent.putExtra("title",faq.question);
                    intent.putExtra("url",faq.param0);
                    startActivity(intent);
                } else if (faq.action.equals("web")){
                    Intent intent = new Intent(getContext(), PrivacyWebActivity.class);
                    intent.putExtra("title",faq.question);
                    intent.putExtra("url",faq.param0);
                    startActivity(intent);
                }else if (faq.action.equals("contact")){
                    // Shows a confirm-only dialog whose body is faq.answer, with a bold title and
                    // a coloured button.
                    com.bytedance.sdk.commonsdk.biz.proguard.span.RichTextBuilder title = com.bytedance.sdk.commonsdk.biz.proguard.span.RichTextBuilder.newBuilder().setText("提示").setStyle(TextStyle.BOLD).build();
                    com.bytedance.sdk.commonsdk.biz.proguard.span.RichTextBuilder button = com.bytedance.sdk.commonsdk.biz.proguard.span.RichTextBuilder.newBuilder().setText("确定").setColorRes(com.shupingshijie.dj02.R.color.color_0848F0).build();
                    PopupDialogs.showOnlyConfirmDialog(getContext(), title, faq.answer, button);
                } else if (faq.action.equals("setting")){
                    Intent intent = new Intent(getContext(), HelpActivity.class);
                    startActivity(intent);
                } else if (faq.action.equals("message")){
                    Intent intent = new Intent(getContext(), MessageActivity.class);
                    startActivity(intent);
                } else if (faq.action.equals("online")) {
                    // Opens a customer-service chat through the WeChat SDK. The request is sent
                    // only when the installed app reports an API level at or above this threshold;
                    // otherwise a toast is shown.
                    IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
                    if (api.getWXAppSupportAPI() >= 671090490) {
                        WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                        req.corpId = faq.param1;  // 填企业ID
                        req.url = faq.param0;  // 填客服URL
                        api.sendReq(req);
                    } else {
                        ToastUtils.showToast(getContext(), "请更新微信版本");
                    }
                } else{
                    // Every other action is forwarded with both params, for whichever EventBus
                    // subscriber handles that page.
                    EventBus.getDefault().post(new GotoPageMessage(faq.action, faq.param0, faq.param1));
                }
            }
        });
        refresh();
    }

    public final void sendLoginEvent(){
        // Used when an account item is tapped before base login.
        EventBus.getDefault().post(new LoginState(false,"1"));
    }

    // Marks each item's position within its group: 0 single, 1 first, 2 middle, 3 last
    public final void updateItemViewTypes(){
        // A null or empty list has nothing to mark.
        if (faqList==null||faqList.size()==0){
            return;
        }
        int len = faqList.size();
        // With one item there are no neighbours, so it is always single.
        if (len==1){
            faqList.get(0).itemViewType = 0;
        }else{
            for (int i=0;i<len;i++){
                FaqsServiceBackend.Faq faq = faqList.get(i);
                int pre = i-1;
                int next = i+1;
                // -1 means there is no neighbour at that end, so a groupNum of -1 behaves like the
                // list edge.
                int groupNumPre = -1;
                int groupNumNext = -1;
                if (pre>=0){
                    groupNumPre = faqList.get(pre).groupNum;
                }
                if (next<len){
                    groupNumNext = faqList.get(next).groupNum;
                }

                // The first item starts a group (1) if the next item shares its groupNum;
                // otherwise it is single (0).
                if (groupNumPre==-1){
                    if (faq.groupNum!=groupNumNext){
                        faq.itemViewType=0;
                    }else{
                        faq.itemViewType=1;
                    }
                }else if (groupNumNext==-1){
                    if (faq.groupNum!=groupNumPre){
                        faq.itemViewType=0;
                    }else{
                        faq.itemViewType=3;
                    }
                }else{
                    if (faq.groupNum == groupNumPre&&faq.groupNum == groupNumNext){
                        faq.itemViewType=2;
                    }else{
                        if (faq.groupNum!=groupNumPre&&faq.groupNum!=groupNumNext){
                            faq.itemViewType=0;
                        }else if(faq.groupNum==groupNumPre&&faq.groupNum!=groupNumNext){
                            faq.itemViewType=3;
                        }else if(faq.groupNum!=groupNumPre&&faq.groupNum==groupNumNext){
                            faq.itemViewType=1;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void refresh() {
        // Each call sends a new request. If calls overlap, whichever response arrives last sets
        // loginResponse and the views.
        NetworkClient.getApiClient().create(ChatsServiceBackend.class).getUserInfoVip().enqueue(new ActivityRequestCallback<UsersServiceBackend.LoginResponse>(getActivity()) {
            @Override
            public void onRequestResponse(retrofit2.Call<UsersServiceBackend.LoginResponse> call, Response<UsersServiceBackend.LoginResponse> response) {
                // A non-2xx response is only logged, and the previous loginResponse and list are
                // kept.
                if (!response.isSuccessful()) {
                    Logger.e("UsersServiceBackend getData failed1,%s", response.message());
                    return;
                }
                loginResponse = response.body();
                // binding is null once the view is destroyed, so the response is stored but not
                // shown.
                if (null==loginResponse || binding == null){
                    return;
                }
                updateHeader();

                // Maps each item's icon name to a drawable, and names that match no case keep
                // icon_about. The response items are changed in place before they are added to
                // faqList.
                faqList.clear();
                for (FaqsServiceBackend.Faq faq:loginResponse.list){
                    int iconId = com.shupingshijie.dj02.R.mipmap.icon_about;
                    switch (faq.icon){
                        case "account":iconId = com.shupingshijie.dj02.R.mipmap.icon_my_head; break;
                        case "help":iconId = com.shupingshijie.dj02.R.mipmap.icon_help_2; break;
                        case "setting":iconId = com.shupingshijie.dj02.R.mipmap.icon_setting; break;
                        case "share":iconId = com.shupingshijie.dj02.R.mipmap.icon_share; break;
                        case "message":iconId = com.shupingshijie.dj02.R.mipmap.icon_message; break;
                    }
                    faq.iconId = iconId;
                }

                faqList.addAll(loginResponse.list);
                // View types must be computed after the list is filled and before the adapter is
                // notified, or rows would be drawn with stale group positions.
                updateItemViewTypes();
                adapter.notifyDataSetChanged();

                String txt1 = "免除剧集广告";
                String txt2 = "更新快人一步";
                String txt3 = "特权VIP短剧";
                // The server's subtitles replace the three built-in defaults only when exactly
                // three are sent; a list of two or four keeps all defaults.
                if (loginResponse.subTitleList!=null&&loginResponse.subTitleList.size()==3){
                    txt1 = loginResponse.subTitleList.get(0);
                    txt2 = loginResponse.subTitleList.get(1);
                    txt3 = loginResponse.subTitleList.get(2);
                }
                binding.tvVipPrivilege1.setText(txt1);
                binding.tvVipPrivilege2.setText(txt2);
                binding.tvVipPrivilege3.setText(txt3);

            }

            @Override
            public void onRequestFailure(retrofit2.Call<UsersServiceBackend.LoginResponse> call, Throwable t) {
                // A transport failure is only logged, and the screen keeps its earlier content.
                Logger.e("UsersServiceBackend getData failed2,%s", t.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Matched by reference against the view passed to viewClick in onViewCreated.
        if (v==binding.llVipBuyButton){
            reportState("btBuy","click",null);
            // The action defaults to "select" when there is no response or its action is empty.
            // Both params are null when there is no response.
            String action = "select";
            if (loginResponse!=null&&!TextUtils.isEmpty(loginResponse.action)){
                action = loginResponse.action;
            }
            String param0 = loginResponse != null ? loginResponse.param0 : null;
            String param1 = loginResponse != null ? loginResponse.param1 : null;
            EventBus.getDefault().post(new GotoPageMessage(action, param0, param1));
        }
    }

    public void refreshProfile() {
        // Same behaviour as refresh(), exposed under this name for callers holding the concrete
        // fragment type.
        refresh();
    }
}
