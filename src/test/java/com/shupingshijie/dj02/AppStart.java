package com.shupingshijie.dj02;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.obbevel.mygold.MainActivityV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start example (README): launches the app from SplashActivity against the backend stand-in,
 * agrees to the privacy dialog as a user would, reaches MainActivityV2, prints the visible texts
 * and writes target/screens/main.png. Run with `mvn -B test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        AppHarness.startServer();
        try {
            MainActivityV2 main = AppHarness.startApp();
            AppHarness.run(3000);
            StringBuilder texts = new StringBuilder();
            AppHarness.texts(main.getWindow().getDecorView(), texts);
            System.out.println("Visible texts of " + main.getClass().getSimpleName() + ":\n" + texts);
            screenshot(main, "main");
        } finally {
            AppHarness.stopServer();
        }
    }

    static void screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote target/screens/" + name + ".png");
    }
}
