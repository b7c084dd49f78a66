package com.shupingshijie.dj02.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;

import com.obbevel.mygold.HelpActivity;
import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.buy.DepthLinkActivity;
import com.shupingshijie.dj02.AppHarness;
import com.shupingshijie.dj02.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The dj02://open deep links (manifest VIEW filter, DepthLinkActivity) and the launcher shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    static final String UNINSTALL = "dj02://open?path=main&action=ExitAppDialog&param1=shortcut&from=delete";

    @After
    public void tearDown() {
        AppHarness.stopServer();
    }

    @Test
    public void theConfiguredShortcutIsADeepLinkIntoTheApp() throws Exception {
        AppHarness.startServer();
        AppHarness.startApp();
        List<ShortcutInfoCompat> shortcuts = ShortcutManagerCompat.getDynamicShortcuts(RuntimeEnvironment.getApplication());
        assertEquals(1, shortcuts.size());
        assertEquals("卸载", shortcuts.get(0).getShortLabel().toString());
        Intent open = shortcuts.get(0).getIntent();
        assertEquals(UNINSTALL, open.getDataString());
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(open, 0);
        assertEquals(DepthLinkActivity.class.getName(), target.activityInfo.name);

        // A shortcut that asks to go once used.
        BuyTest.openLink(Uri.parse(UNINSTALL + "&clickAndDelete=true"));
        assertTrue(ShortcutManagerCompat.getDynamicShortcuts(RuntimeEnvironment.getApplication()).isEmpty());
    }

    @Test
    public void aShortcutToAViewOfALinkNoAppOpensLeavesTheAppRunning() throws Exception {
        AppHarness.startServer();
        AppHarness.startApp();
        // Android throws for a start no installed app can take (Robolectric only when asked to).
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Uri link = Uri.parse("dj02://open?path=main&action=actionView&param0=" + Uri.encode("nosuchapp://x") + "&param1=shortcut");
        // The link's screen hands the action on and closes, as with any other link.
        assertTrue(Robolectric.buildActivity(DepthLinkActivity.class, new Intent(Intent.ACTION_VIEW, link)).create().get().isFinishing());
    }

    @Test
    public void aShortcutOnAColdStartOpensMainWithItsAction() throws Exception {
        AppHarness.startServer();
        BuyTest.openLink(Uri.parse(UNINSTALL));
        AppHarness.startNext(MainActivityV2.class, 5000);
        AppHarness.dialogWith(R.id.tv_exit, 10000);
    }

    @Test
    public void aLinkOnAColdStartWaitsForTheSplashThenOpensItsPage() throws Exception {
        AppHarness.startServer();
        BuyTest.openLink(Uri.parse("dj02://open?path=main&action=setting"));
        AppHarness.startApp();
        AppHarness.startNext(HelpActivity.class, 5000);
    }
}
