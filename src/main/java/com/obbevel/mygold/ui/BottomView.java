/*
 * A bottom-bar tab that inflates one of two layouts depending on AppServer.isDuoduoVersion() and
 * binds a title, an icon and a red dot. setSelectedIndex recolors the title and swaps the icon,
 * but only for parts enabled by setTabName (hasText) or setIconResource(s) (hasIcon). So those
 * setters must run before selection for the tab to update. The color fields hold color resource
 * ids, which are resolved through getResources().getColor when applied.
 */
package com.obbevel.mygold.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.bytedance.sdk.commonsdk.biz.proguard.popup.DensityUtils;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.service.AppServer;

public class BottomView extends RelativeLayout {
   public TextView titleView;//文字名称View
   public String tabName;//文字名称
    public ImageView iconView;//图片
    public View redDotView;
    public int textColorNormal, textColorSelected, textColorDefault;

    public int currentColor;
    public int iconRes;

    public int normalIconRes;
    public int activeIconRes;
    /**
     * Starts at -1 so the first setSelectedIndex call with 0, 1 or 2 is not skipped by the
     * equality check.
     */
    public int selectedIndex = -1;
    public boolean dirty = false;
    public boolean pressed = false;
    public boolean hasIcon = false;
    public boolean hasText = false;
    /**
     * Set while the tab offers "back to top" instead of its own page.
     */
    public boolean backTop = false;



    public BottomView(Context context) {
        this(context, null);
    }

    public BottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        //初始化View
        if(AppServer.isDuoduoVersion()){
            // Both layouts need the ids that bindViews looks up; a missing id leaves its field
            // null.
            LayoutInflater.from(getContext()).inflate(R.layout.layout_main_bottom_view_v2, BottomView.this, true);
        }else {
            LayoutInflater.from(getContext()).inflate(R.layout.layout_main_bottom_view, BottomView.this, true);
        }

        bindViews();

        if(AppServer.isDuoduoVersion()){
            textColorNormal = R.color.text_color_black;
            textColorSelected = R.color.gray_9b;
        }else {
            textColorNormal = R.color.main_color;
            textColorSelected = R.color.color_CBCBCB;
        }

        // The same resource in both variants.
        textColorDefault = R.color.white_80;
    }

    public final void bindViews() {
        titleView = findViewById(R.id.tv_tab_name);
        iconView = findViewById(R.id.img_tab);
        redDotView = findViewById(R.id.red_red_dot);
    }

    public final void setTabDrawable(TextView tv, int resID, int colorID) {
        Drawable pic = getResources().getDrawable(resID);
        // mutate() gives this drawable its own state, so the tint does not reach other drawables
        // loaded from the same resource.
        Drawable wrap = DrawableCompat.wrap(pic).mutate();
        DrawableCompat.setTint(wrap, getResources().getColor(colorID));
        // 设置图片显示的宽度和高度
        int sizeInDp =  DensityUtils.dp2px(getContext(), 22.0F);
        // setCompoundDrawables draws nothing without bounds, so a 22dp square is set first.
        wrap.setBounds(0, 0, sizeInDp, sizeInDp);
        // 设置图片显示在textview中
        tv.setCompoundDrawables(null, wrap, null, null);//只放上边
        // 设置图片与文字的间距
        tv.setCompoundDrawablePadding(DensityUtils.dp2px(getContext(), 3.0F));
    }

    /**
     * Returns early when the index is unchanged. Indexes 0, 1 and 2 pick the normal, selected and
     * default color, and any other value keeps the previous currentColor.
     */
    public void setSelectedIndex(int index, boolean animated) {
        if (selectedIndex == index) {
            return;
        }
        selectedIndex = index;
        if (hasText) {
            if (selectedIndex == 0) {
                currentColor = textColorNormal;
            } else if (selectedIndex == 1) {
                currentColor = textColorSelected;
            } else if (selectedIndex == 2) {
                currentColor = textColorDefault;
            }
            if (titleView != null) {
                if(AppServer.isDuoduoVersion()){
                    // In this variant the title always takes textColorNormal whatever the index,
                    // and no top drawable is set.
                    titleView.setTextColor(getResources().getColor(textColorNormal));
                }else {
                    titleView.setTextColor(getResources().getColor(currentColor));
                }

                if(!AppServer.isDuoduoVersion()){
                    // iconRes comes from setTabName and must be a valid drawable id, because
                    // getDrawable throws Resources.NotFoundException for an unknown id.
                    setTabDrawable(titleView, iconRes, currentColor);
                }
            }
        }
        // The active icon is shown only for index 2. The swap is skipped when either icon id is
        // still 0.
        if (hasIcon && activeIconRes != 0 && normalIconRes != 0) {
            if (selectedIndex == 2) {
                iconView.setImageResource(activeIconRes);
            } else {
                iconView.setImageResource(normalIconRes);
            }
        }
    }

    /**
     * Only stores the ids; nothing is drawn until the next selection change.
     */
    public void setIconResources(int normalIconRes, int activeIconRes) {
        hasIcon = true;
        this.normalIconRes = normalIconRes;
        this.activeIconRes = activeIconRes;
    }

    /**
     * The color and the top drawable are applied only by a later setSelectedIndex with a different
     * index.
     */
    public void setTabName(String tabName, int iconRes) {
        hasText = true;
        this.tabName = tabName;
        titleView.setText(tabName);
        this.iconRes = iconRes;
    }

    /**
     * Like setIconResources, but shows the normal icon immediately.
     */
    public void setIconResource(int normalIconRes, int activeIconRes) {
        hasIcon = true;
        this.normalIconRes = normalIconRes;
        this.activeIconRes = activeIconRes;
        iconView.setImageResource(normalIconRes);
    }

    public String getTabName() {
        return tabName;
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setRedRedDot(int visibility){
        redDotView.setVisibility(visibility);
    }


    /**
     * Changes only the displayed text; getTabName still returns the value from setTabName.
     */
    public void setText(String text){
        titleView.setText(text);
    }
}
