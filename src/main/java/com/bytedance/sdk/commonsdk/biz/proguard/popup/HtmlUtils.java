/*
 * Turns HTML into a Spanned whose images load asynchronously. Each image tag gets an empty
 * WrappedDrawable at once, sized by an optional "#fit=width,height" suffix; Glide then loads the
 * URI, swaps the loaded drawable into that placeholder and resizes it, and a TextView host gets
 * its text set again so the spans are laid out with the new size. The wrapper passes drawing,
 * state and sizing through to whatever drawable it holds, and reports itself to its own callback.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.popup;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.request.target.CustomTarget;
import com.bytedance.sdk.commonsdk.biz.proguard.text.StringUtils;
import com.bumptech.glide.request.transition.Transition;

import java.lang.ref.WeakReference;

import okhttp3.HttpUrl;

public class HtmlUtils {
    /**
     * No tag handler is given, so unknown tags are left to Html's default handling; images go
     * through ViewImageGetter bound to the view.
     */
    public static Spanned parseHtml(String html, View view) {
        Spanned result = Html.fromHtml(html, new ViewImageGetter(view), null);
        return result;
    }

    /**
     * Stands in for a drawable that may arrive later; while empty it draws nothing, reports
     * intrinsic size -1, alpha 255 and TRANSPARENT opacity.
     */
    public static class WrappedDrawable extends Drawable implements Drawable.Callback {
        public Drawable wrapped;

        public WrappedDrawable(@Nullable Drawable drawable) {
            this.wrapped = drawable;
        }

        @Nullable
        public Drawable getWrapped() {
            return wrapped;
        }

        /**
         * The old drawable is detached so its invalidations no longer reach this wrapper; the new
         * one receives the wrapper's visibility, state, level and bounds so it matches what the
         * wrapper was already given.
         */
        public void setWrapped(@Nullable Drawable drawable) {
            if (wrapped != null) {
                wrapped.setCallback(null);
            }

            this.wrapped = drawable;
            if (drawable != null) {
                drawable.setCallback(this);
                drawable.setVisible(isVisible(), true);
                drawable.setState(getState());
                drawable.setLevel(getLevel());
                drawable.setBounds(getBounds());
            }

            invalidateSelf();
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            if (wrapped != null) {
                wrapped.draw(canvas);
            }
        }

        @Override
        public int getAlpha() {
            return wrapped != null ? wrapped.getAlpha() : 255;
        }

        @Override
        public int getChangingConfigurations() {
            // Combines the wrapper's own flags with those of the inner drawable.
            return super.getChangingConfigurations() | (wrapped != null ? wrapped.getChangingConfigurations() : 0);
        }

        @Override
        public ColorFilter getColorFilter() {
            final Drawable drawable = getWrapped();
            return drawable != null ? drawable.getColorFilter() : super.getColorFilter();
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void getHotspotBounds(@NonNull Rect outRect) {
            // With no inner drawable the hotspot area falls back to the wrapper's bounds.
            if (wrapped != null) {
                wrapped.getHotspotBounds(outRect);
            } else {
                outRect.set(getBounds());
            }
        }

        @Override
        public int getIntrinsicHeight() {
            return wrapped != null ? wrapped.getIntrinsicHeight() : -1;
        }

        @Override
        public int getIntrinsicWidth() {
            return wrapped != null ? wrapped.getIntrinsicWidth() : -1;
        }

        @Override
        public int getOpacity() {
            return wrapped != null ? wrapped.getOpacity() : PixelFormat.TRANSPARENT;
        }

        @Override
        public void getOutline(@NonNull Outline outline) {
            if (wrapped != null) {
                wrapped.getOutline(outline);
            } else {
                super.getOutline(outline);
            }
        }

        @Override
        public boolean getPadding(@NonNull Rect padding) {
            // Reports no padding when empty.
            return wrapped != null && wrapped.getPadding(padding);
        }

        /**
         * The host is told that this wrapper changed, since the span holds the wrapper rather than
         * the inner drawable; scheduling below works the same way.
         */
        @Override
        public void invalidateDrawable(@NonNull Drawable drawable) {
            final Callback callback = getCallback();
            if (callback != null) {
                callback.invalidateDrawable(this);
            }
        }

        @Override
        public boolean isStateful() {
            return wrapped != null && wrapped.isStateful();
        }

        /**
         * Drawable.setBounds calls this, so sizing the wrapper resizes the inner drawable to the
         * same rectangle.
         */
        @Override
        public void onBoundsChange(@NonNull Rect bounds) {
            if (wrapped != null) {
                wrapped.setBounds(bounds);
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public boolean onLayoutDirectionChanged(int layoutDirection) {
            return wrapped != null && wrapped.setLayoutDirection(layoutDirection);
        }

        @Override
        public boolean onLevelChange(int level) {
            return wrapped != null && wrapped.setLevel(level);
        }

        /**
         * State is forwarded only to a stateful inner drawable; when it changes, the current
         * bounds are applied again.
         */
        @Override
        public boolean onStateChange(int[] state) {
            if (wrapped != null && wrapped.isStateful()) {
                final boolean changed = wrapped.setState(state);
                if (changed) {
                    onBoundsChange(getBounds());
                }

                return changed;
            }

            return false;
        }

        @Override
        public void scheduleDrawable(@NonNull Drawable drawable, @NonNull Runnable runnable, long when) {
            final Callback callback = getCallback();
            if (callback != null) {
                callback.scheduleDrawable(this, runnable, when);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            if (wrapped != null) {
                wrapped.setAlpha(alpha);
            }
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            if (wrapped != null) {
                wrapped.setColorFilter(colorFilter);
            }
        }

        @Override
        public void setHotspot(float x, float y) {
            if (wrapped != null) {
                wrapped.setHotspot(x, y);
            }
        }

        @Override
        public void setHotspotBounds(int left, int top, int right, int bottom) {
            if (wrapped != null) {
                wrapped.setHotspotBounds(left, top, right, bottom);
            }
        }

        @Override
        public void setTintList(@Nullable ColorStateList tint) {
            if (wrapped != null) {
                wrapped.setTintList(tint);
            }
        }

        @Override
        public void setTintMode(@Nullable PorterDuff.Mode tintMode) {
            if (wrapped != null) {
                wrapped.setTintMode(tintMode);
            }
        }

        /**
         * The superclass is updated first, so the wrapper's own visibility changes even while
         * empty; the result is true when either the wrapper or the inner drawable changed.
         */
        @Override
        public boolean setVisible(boolean visible, boolean restart) {
            final boolean changed = super.setVisible(visible, restart);
            return (wrapped != null && wrapped.setVisible(visible, restart)) | changed;
        }

        @Override
        public void unscheduleDrawable(@NonNull Drawable drawable, @NonNull Runnable runnable) {
            final Callback callback = getCallback();
            if (callback != null) {
                callback.unscheduleDrawable(this, runnable);
            }
        }
    }

    /**
     * Holds the view weakly, so pending image loads do not keep it alive.
     */
    public static class ViewImageGetter implements Html.ImageGetter {
        public final WeakReference<View> viewRef;

        public ViewImageGetter(View view) {
            viewRef = new WeakReference(view);
        }

        /**
         * Returns the placeholder synchronously; Html embeds it before the image exists.
         */
        @Override
        public Drawable getDrawable(String uri) {
            final WrappedDrawable wrapped = new WrappedDrawable(null);

            // An optional "#fit=width,height" suffix gives the initial bounds
            int w = 0, h = 0;
            // The text after "#" is read as a query string against a dummy base URL. Example:
            // "img.png#fit=100,50" gives w 100 and h 50; "12.7" truncates to 12. A "#" at index 0
            // is ignored, and any parse error leaves both sizes at 0.
            int i = uri.indexOf("#");
            if (i > 0) {
                try {
                    HttpUrl url = HttpUrl.parse("http://localhost?" + uri.substring(i + 1));
                    String fit = url.queryParameter("fit");
                    if (!StringUtils.isEmpty(fit)) {
                        String[] parts = fit.split(",");
                        // Only the first two parts are used; any further values are ignored.
                        if (parts != null && parts.length >= 2) {
                            w = (int) Float.parseFloat(parts[0]);
                            h = (int) Float.parseFloat(parts[1]);
                            wrapped.setBounds(0, 0, w, h);
                        }
                    }
                } catch (Exception ignored) {}
            }

            // Without a live view no load starts and the placeholder stays empty.
            final View view = viewRef.get();
            if (view != null) {
                int finalW = w, finalH = h;
                // Glide loads the whole URI, including any "#fit" suffix.
                com.bumptech.glide.Glide.with(view.getContext())
                        .load(uri)
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }

                            @Override
                            public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition transition) {
                                wrapped.setWrapped(drawable);
                                // A "#fit" size is used only when both values are nonzero;
                                // otherwise the loaded drawable's intrinsic size is used.
                                if (finalW != 0 && finalH != 0) {
                                    wrapped.setBounds(0, 0, finalW, finalH);
                                } else {
                                    wrapped.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                }
                                // Read again because the view may have been collected while the
                                // load ran.
                                final View view = viewRef.get();
                                if (view != null) {
                                    if (view instanceof TextView) {
                                        // Setting the text again lays the spans out with the new image size.
                                        TextView textView = (TextView) view;
                                        textView.setText(textView.getText());
                                    }
                                    // Non-TextView hosts are only redrawn.
                                    view.postInvalidate();
                                }
                            }
                        });
            }

            return wrapped;
        }
    }
}
