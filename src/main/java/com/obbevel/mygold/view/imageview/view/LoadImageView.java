package com.obbevel.mygold.view.imageview.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.ArrayList;
import java.util.List;

/**
 * An ImageView that loads URLs and resources with Glide. The shape options (centerCrop,
 * circleCrop, setRadius, setBorder, setImageSize) are set first and apply to every later
 * setImage call:
 * {@code view.circleCrop().setBorder(px, color).setImage(url)}.
 */
public class LoadImageView extends AppCompatImageView {

    private boolean centerCrop;
    private boolean circleCrop;
    private int radius;
    private int borderWidth;
    private int borderColor;
    private int requestWidth;
    private int requestHeight;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF borderRect = new RectF();

    public LoadImageView(Context context) {
        this(context, null);
    }

    public LoadImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public LoadImageView centerCrop() {
        centerCrop = true;
        return this;
    }

    /**
     * The image is cut to a circle.
     */
    public LoadImageView circleCrop() {
        circleCrop = true;
        return this;
    }

    /**
     * Rounded corners of radius px.
     */
    public LoadImageView setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    /**
     * A line of width px in color around the image, following its circle or rounded corners.
     */
    public LoadImageView setBorder(int width, int color) {
        this.borderWidth = width;
        this.borderColor = color;
        invalidate();
        return this;
    }

    /**
     * Loads the image at this size (px) instead of the view's size.
     */
    public LoadImageView setImageSize(int width, int height) {
        this.requestWidth = width;
        this.requestHeight = height;
        return this;
    }

    public void setImage(String url) {
        load(Glide.with(this).load(url));
    }

    /**
     * resId 0 shows no image.
     */
    public void setImage(int resId) {
        if (resId == 0) {
            Glide.with(this).clear(this);
            setImageDrawable(null);
            return;
        }
        load(Glide.with(this).load(resId));
    }

    private void load(RequestBuilder<Drawable> request) {
        List<Transformation<Bitmap>> transformations = new ArrayList<>();
        if (centerCrop) {
            transformations.add(new CenterCrop());
        }
        if (circleCrop) {
            transformations.add(new CircleCrop());
        } else if (radius > 0) {
            transformations.add(new RoundedCorners(radius));
        }
        if (transformations.size() == 1) {
            request = request.transform(transformations.get(0));
        } else if (transformations.size() > 1) {
            request = request.transform(new MultiTransformation<>(transformations));
        }
        if (requestWidth > 0 && requestHeight > 0) {
            request = request.override(requestWidth, requestHeight);
        }
        request.into(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (borderWidth <= 0) {
            return;
        }
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        float half = borderWidth / 2f;
        if (circleCrop) {
            float circleRadius = Math.min(getWidth(), getHeight()) / 2f - half;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, circleRadius, borderPaint);
        } else {
            borderRect.set(half, half, getWidth() - half, getHeight() - half);
            canvas.drawRoundRect(borderRect, radius, radius, borderPaint);
        }
    }
}
