package com.shupingshijie.dj02.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.InterceptInstrumentation;
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity;
import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.ad.InterceptAdHelper;
import com.obbevel.mygold.ad.InterceptAdModel;
import com.obbevel.mygold.message.GotoPageMessage;
import com.shupingshijie.dj02.AppHarness;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;

/** The ad screens named in interceptAdList get the app's InterceptInstrumentation. */
@RunWith(RobolectricTestRunner.class)
public class InterceptAdTest {
    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    private static Instrumentation instrumentationOf(Activity activity) throws ReflectiveOperationException {
        Field field = Activity.class.getDeclaredField("mInstrumentation");
        field.setAccessible(true);
        return (Instrumentation) field.get(activity);
    }

    private static InterceptAdModel entry(Class<?> activity) {
        InterceptAdModel model = new InterceptAdModel();
        model.activityName = activity.getName();
        return model;
    }

    @Test
    public void listedAdScreenGetsTheInterceptInstrumentation() throws Exception {
        // A new process: the list is read once per process.
        InterceptAdHelper.interceptAdMap = null;
        InterceptAdModel adScreen = entry(Stub_Standard_Portrait_Activity.class);
        AppHarness.startServer();
        AppHarness.server.editConfig(c -> {
            c.interceptAdList = new ArrayList<>();
            c.interceptAdList.add(adScreen);
            // The app's own screens are never intercepted, listed or not.
            c.interceptAdList.add(entry(MainActivityV2.class));
        });
        MainActivityV2 main = AppHarness.startApp();
        assertFalse(instrumentationOf(main) instanceof InterceptInstrumentation);

        EventBus.getDefault().post(new GotoPageMessage("showAd", "sign", "reward_main"));
        ActivityController<?> ad = AppHarness.nextAd(10000);
        Instrumentation swapped = instrumentationOf(ad.get());
        assertTrue(swapped instanceof InterceptInstrumentation);
        assertEquals(Stub_Standard_Portrait_Activity.class.getName(), ((InterceptInstrumentation) swapped).adModel.activityName);
        InterceptAdHelper.interceptAdMap = null;
    }
}
