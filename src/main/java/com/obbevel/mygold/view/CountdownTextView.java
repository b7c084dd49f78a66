package com.obbevel.mygold.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * A TextView that counts down: start shows the notice followed by the time left, updated every
 * second until it reaches zero; stop ends the count and leaves the text as it is.
 */
public class CountdownTextView extends AppCompatTextView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::onTick;
    private String notice;
    private int secondsLeft;

    public CountdownTextView(Context context) {
        this(context, null);
    }

    public CountdownTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * countDown is in seconds; the notice may hold HTML.
     */
    public void start(int countDown, String notice) {
        stop();
        this.notice = notice == null ? "" : notice;
        this.secondsLeft = Math.max(0, countDown);
        show();
        if (secondsLeft > 0) {
            handler.postDelayed(tick, 1000);
        }
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    private void onTick() {
        secondsLeft--;
        show();
        if (secondsLeft > 0) {
            handler.postDelayed(tick, 1000);
        }
    }

    private void show() {
        setText(Html.fromHtml(notice + format(secondsLeft)));
    }

    private static String format(int seconds) {
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int rest = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, rest);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, rest);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }
}
