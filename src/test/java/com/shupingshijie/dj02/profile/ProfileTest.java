package com.shupingshijie.dj02.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obbevel.mygold.EditProfileActivity;
import com.obbevel.mygold.HelpActivity;
import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.buy.BuyActivity;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.my.MyProfileVipFragment;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.AppServerBackend;
import com.obbevel.mygold.service.UsersServiceBackend;
import com.shupingshijie.dj02.AppHarness;
import com.shupingshijie.dj02.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The My (VIP) tab and editing the profile. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    /** Taps the bottom tab of the type; the tab's fragment once its first answer came. */
    static MyProfileVipFragment openMyTab(MainActivityV2 main) {
        ViewGroup bottom = main.findViewById(R.id.main_bottom_layout);
        for (int i = 0; i < bottom.getChildCount(); i++) {
            if ("my_vip".equals(((AppServerBackend.Config.ItemV2) bottom.getChildAt(i).getTag()).type)) {
                bottom.getChildAt(i).performClick();
            }
        }
        AppHarness.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("my_vip") != null, 5000);
        MyProfileVipFragment my = (MyProfileVipFragment) main.getSupportFragmentManager().findFragmentByTag("my_vip");
        AppHarness.waitUntil(() -> my.loginResponse != null && my.faqList.size() == 4, 5000);
        AppHarness.run(500);
        return my;
    }

    /** Taps the menu row with the text. */
    static void tapRow(MyProfileVipFragment my, String text) {
        for (int i = 0; i < my.faqList.size(); i++) {
            if (text.equals(my.faqList.get(i).question)) {
                my.binding.rvVipProfile.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.cl_content).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Whether a dialog on screen shows the text. */
    static boolean shown(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            StringBuilder texts = new StringBuilder();
            AppHarness.texts(d.getWindow().getDecorView(), texts);
            if (d.isShowing() && texts.toString().contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void myTabShowsTheUserAndOffersVip() throws Exception {
        AppHarness.startServer();
        MainActivityV2 main = AppHarness.startAppLoggedIn();
        MyProfileVipFragment my = openMyTab(main);
        assertEquals("用户" + AppServer.getUid(), my.binding.tvVipTitle.getText().toString());
        assertEquals(View.VISIBLE, my.binding.flVipBuy.getVisibility());

        my.binding.llVipBuyButton.performClick();
        AppHarness.startNext(BuyActivity.class, 5000);
        tapRow(my, "设置");
        AppHarness.startNext(HelpActivity.class, 5000);
        tapRow(my, "联系客服");
        AppHarness.waitUntil(() -> shown("客服在线时间"), 5000);

        // Once the backend counts an order as paid the tab drops its buy button.
        EventBus.getDefault().post(new GotoPageMessage("buy", "{\"pay_mode\":\"Alipay\",\"package_id\":2,\"from\":\"my\"}"));
        AppHarness.waitUntil(() -> main.outTradeNo != null, 5000);
        AppHarness.server.markOrderPaid(main.outTradeNo);
        my.refreshProfile();
        AppHarness.waitUntil(() -> my.binding.flVipBuy.getVisibility() == View.GONE, 5000);
    }

    @Test
    public void anAnswerAfterTheTabsViewIsGoneIsDropped() throws Exception {
        AppHarness.startServer();
        MainActivityV2 main = AppHarness.startAppLoggedIn();
        MyProfileVipFragment my = openMyTab(main);
        UsersServiceBackend.LoginResponse before = my.loginResponse;
        my.refreshProfile();
        main.getSupportFragmentManager().beginTransaction().remove(my).commitNow();
        // The answer still comes and is kept, with no view left to show it on.
        AppHarness.waitUntil(() -> my.loginResponse != before, 5000);
    }

    @Test
    public void myTabAsksALoggedOutUserToLogIn() throws Exception {
        AppHarness.startServer();
        MyProfileVipFragment my = openMyTab(AppHarness.startApp());
        assertEquals("点击登录", my.binding.tvVipTitle.getText().toString());
        tapRow(my, "编辑资料");
        AppHarness.dialogWith(R.id.tv_login, 5000).dismiss();
        my.binding.llVipBuyButton.performClick();
        AppHarness.dialogWith(R.id.tv_login, 5000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void editProfileRenamesTheUserAndUploadsTheAvatar() throws Exception {
        AppHarness.startServer();
        MainActivityV2 main = AppHarness.startAppLoggedIn();
        String uid = AppServer.getUid();
        tapRow(openMyTab(main), "编辑资料");
        EditProfileActivity a = AppHarness.startNext(EditProfileActivity.class, 5000);
        AppHarness.waitUntil(() -> a.profile != null, 5000);
        assertEquals(uid, ((TextView) a.findViewById(R.id.tv_user_id)).getText().toString());

        a.findViewById(R.id.authorlayout).performClick();
        EditText input = a.editDialog.findViewById(R.id.et_input);
        input.setText(" ");
        a.editDialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        input.setText("小明");
        a.editDialog.findViewById(R.id.tv_confirm).performClick();
        AppHarness.waitUntil(() -> "小明".contentEquals(((TextView) a.findViewById(R.id.author)).getText()), 5000);
        assertEquals("小明", AppHarness.server.user(uid).name);

        // The picture the picker hands back (its crop) goes up to the upload path, then becomes the avatar.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        a.onImageSelected(picked.getPath());
        AppHarness.waitUntil(() -> AppHarness.server.user(uid).avatar != null, 5000);
        assertTrue(AppHarness.server.user(uid).avatar.endsWith(".png"));
    }
}
