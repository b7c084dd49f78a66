/*
 * Feeds a RecyclerView with three kinds of row, chosen from each DramaItem's contents: a section
 * title, a row holding a nested card list, and a single drama card. convert dispatches on the view
 * type. Single cards load a sharp cover and a blurred background, each sized to fixed dp values.
 * Card-list rows pass item.list to loader.prepareItems and bind the result in bindCardList, which
 * sizes the blurred background from the card's measured size, through LayoutChangeListener when
 * the card is not yet laid out. Image load failures are sent through Reporter, and taps inside the
 * nested lists reach the listener field through ItemClickListener.
 */
package com.obbevel.mygold.drama;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.commonsdk.biz.proguard.actions.ResultCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.drama.DramaTrackHelper;
import com.bytedance.sdk.commonsdk.biz.proguard.drama.OnDramaItemClickListener;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.engine.GlideException;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.CommonParams;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.DensityUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.Logger;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ViewUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.span.RichTextBuilder;
import com.chad.library.adapter.base.BaseDelegateMultiAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.utils.ItemDecoration.SpacesItemDecoration;
import com.obbevel.mygold.utils.Reporter;
import com.obbevel.mygold.view.imageview.view.LoadImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DramaV5Adapter extends BaseDelegateMultiAdapter<DramaItem, BaseViewHolder> implements LoadMoreModule {

    /**
     * Only used for card-list rows, where prepareItems gets item.list and calls back with the list
     * to show; it is set once in the constructor.
     */
    public DramaTrackHelper loader;
    /**
     * Read at click time by ItemClickListener; while it is null, taps on nested cards do nothing.
     */
    public OnDramaItemClickListener listener;
    public String tag;

    public DramaV5Adapter(DramaTrackHelper loader) {
        this.loader = loader;
        // A non-empty itemType wins over everything else, so an item with itemType "Hot" and a
        // three-element list is still a title row (0); otherwise a non-empty list gives a
        // card-list row (1), and anything else, including a null list, gives a single card (2).
        setMultiTypeDelegate(new BaseMultiTypeDelegate<DramaItem>() {
            @Override
            public int getItemType(@NonNull List<? extends DramaItem> data, int position) {
                DramaItem item = data.get(position);
                if (!TextUtils.isEmpty(item.itemType)) {
                    return 0;
                } else if (item.list != null && item.list.size() > 0) {
                    return 1;
                } else {
                    return 2;
                }
            }
        });

        // These type numbers must stay in step with the values returned by getItemType above, or
        // rows would inflate the wrong layout.
        getMultiTypeDelegate()
                .addItemType(0, R.layout.item_drama_title_v5)
                .addItemType(1, R.layout.item_drama_list)
                .addItemType(2, R.layout.item_drama_v5);

        setDiffCallback(new DramaDiffCallback());

        // Taps on these child views go to the adapter's child-click listener and not to the row
        // click.
        addChildClickViewIds(R.id.ll_more, R.id.tv_item_close_2, R.id.tv_collect);
    }

    /**
     * Every event is tagged with this class's name and the shared CommonParams, so callers only
     * supply the action, page and extra fields.
     */
    private void report(String action, String page, Map<String, String> ext) {
        Reporter.report(getClass().getName(), "", 0, CommonParams.get(), action, page, ext);
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

    /**
     * Loads url at exactly w by h, blurred with BlurTransformation(25, 30). If that fails it shows
     * bg_vip_buy with the same blur, so the background is never left bare. The failure report
     * always sends item.coverImgUrl, which can differ from url.
     */
    public final void loadCover(final ImageView imageView, String url, int w, int h, DramaItem item) {
        com.bumptech.glide.Glide
                .with(getContext())
                .load(url)
                .override(w, h)
                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(25, 30)))
                .error(com.bumptech.glide.Glide.with(getContext()).load(R.mipmap.bg_vip_buy).apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(25, 30))))
                .listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException glideException, Object o, Target<Drawable> i, boolean b) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("id", item.id);
                        map.put("title", item.title);
                        map.put("image", item.coverImgUrl);
                        report("imageLoadFailed", "DramaFragmentV5", map);
                        // Returning false lets Glide go on to its error request and set the result
                        // on the target; true would stop that.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> i, com.bumptech.glide.load.DataSource dataSource, boolean b) {
                        return false;
                    }
                }).into(imageView);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, DramaItem item) {
        // Holds the number getItemType picked for this position, 0, 1 or 2.
        int viewType = holder.getItemViewType();

        if (viewType == 0) {
            holder.setText(R.id.tv_title, item.itemType);
        } else if (viewType == 2) {
            ImageView imageView = holder.getView(R.id.img_cover);
            ImageView imageView1 = holder.getView(R.id.img_bg);

            // The cover is decoded at a fixed 160 x 218 dp, and null means nobody is told how the
            // load ended.
            loadImageWithCallback(imageView, item.coverImgUrl, DensityUtils.dp2px(160.0F), DensityUtils.dp2px(218.0F), item, null);

            // Full screen width less 24 dp; for example, a 1080 px screen at density 3 gives 1080
            // - 72 = 1008 px.
            int w = DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(24.0F);

            // A view that has not been measured yet (width 0) gets the computed width set by hand.
            // A recycled holder keeps its laid-out width.
            if (imageView1.getWidth() == 0) {
                ViewUtils.setWidth(imageView1, w);
            }
            loadCover(imageView1, item.coverImgUrl, w, DensityUtils.dp2px(218.0F), item);

            LoadImageView likeView = holder.getView(R.id.img_like);
            likeView.setImage(item.history ? R.mipmap.icon_like : R.mipmap.icon_unlike);
            holder.setText(R.id.tv_title, item.title);

            TextView textView = holder.getView(R.id.tv_status);
            // Status text on the first line and classifyId on the second, as one styled string.
            textView.setText(RichTextBuilder.newBuilder().
                    setText(item.statusDesc).setText("\n")
                    .setText(item.classifyId).build());

            LinearLayout hotLayout = holder.getView(R.id.ll_hot);
            // Both branches set visibility because holders are reused: a row with no lookNum must
            // hide a hot block left visible by an earlier item.
            if (!TextUtils.isEmpty(item.lookNum)) {
                hotLayout.setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_hot_num, item.lookNum);
            } else {
                hotLayout.setVisibility(View.GONE);
            }

            holder.setText(R.id.tv_desc_1, item.introduce);
        } else if (viewType == 1) {
            holder.setText(R.id.tv_title, item.title);
            ImageView imageView1 = holder.getView(R.id.img_bg);
            RecyclerView recyclerView = holder.getView(R.id.rv_drama_list);
            CardView cardView = holder.getView(R.id.cd_item_content);

            // The nested list is bound only when the loader calls back, so what the row shows
            // depends on the loader's result and not directly on item.list.
            loader.prepareItems(item.list, list -> bindCardList(cardView, recyclerView, imageView1, list));
        }
    }

    /**
     * Shows the nested horizontal list and its blurred background; a null or empty list hides the
     * whole card and loads nothing.
     */
    public final void bindCardList(CardView cardView, RecyclerView recyclerView, ImageView imageView1, List<DramaItem> list) {
        if (list == null || list.size() == 0) {
            cardView.setVisibility(View.GONE);
            return;
        }

        cardView.setVisibility(View.VISIBLE);

        // The nested adapter, its 8 dp spacing decoration and its click bridge are created only
        // when the RecyclerView has no DramaSingeTypeAdapter yet; later rebinds of a recycled row
        // just swap the data.
        if (recyclerView.getAdapter() == null || !(recyclerView.getAdapter() instanceof DramaSingeTypeAdapter)) {
            DramaSingeTypeAdapter adapter = new DramaSingeTypeAdapter(getContext());
            recyclerView.setAdapter(adapter);
            SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(getContext(), 0, 0, 0);
            spacesItemDecoration.setParam(R.color.trans, DensityUtils.dp2px(8.0F), 0, 0);
            recyclerView.addItemDecoration(spacesItemDecoration);
            adapter.setOnItemClickListener(new ItemClickListener(this, adapter));
        }
        ((DramaSingeTypeAdapter) recyclerView.getAdapter()).setList(list);
        // A recycled row may still be scrolled from its last item, so each bind returns it to the
        // start.
        recyclerView.scrollToPosition(0);

        // The background uses the second card when there are at least two; for example, a
        // five-card list uses index 1 and a one-card list uses index 0.
        DramaItem item = list.size() > 1 ? list.get(1) : list.get(0);

        String url = item.coverImgUrl;

        int height = imageView1.getHeight();
        int width = imageView1.getWidth();
        // If the background already has a measured size, the cover loads at that size right away.
        // Otherwise a one-shot layout listener on the nested list waits for layout and then uses
        // the card's size.
        if (height != 0 && width != 0) {
            Logger.info("xxq", "已经有宽高了: width = " + width + " height = " + height);
            loadCover(imageView1, url, width, height, item);
        } else {
            // Size the background once the list has been laid out
            recyclerView.addOnLayoutChangeListener(new LayoutChangeListener(
                    DramaV5Adapter.this, cardView, imageView1, url, item
            ));
        }
    }

    /**
     * Loads url at w by h with no transformation; if it fails, the error request tries the same
     * url again. When callback is not null it gets false on failure and true once the image is
     * ready.
     */
    public final void loadImageWithCallback(ImageView imageView, String url, int w, int h, DramaItem item, ResultCallback<Boolean> callback) {
        com.bumptech.glide.Glide
                .with(getContext())
                .load(url)
                .override(w, h)
                .error(
                        com.bumptech.glide.Glide.with(getContext()).load(url)
                )
                .listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException glideException, Object o, Target<Drawable> i, boolean b) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("id", item.id);
                        map.put("title", item.title);
                        map.put("image", item.coverImgUrl);
                        report("imageLoadFailed", "DramaFragmentV5", map);

                        // The callback may be null, as convert passes, so it is checked on both
                        // the failure path and the success path.
                        if (callback != null) {
                            callback.onResult(false);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> i, com.bumptech.glide.load.DataSource dataSource, boolean b) {
                        if (callback != null) {
                            callback.onResult(true);
                        }
                        return false;
                    }
                }).into(imageView);
    }

    /**
     * Returns the adapter so it can be set up in a chain.
     */
    public DramaV5Adapter setListener(OnDramaItemClickListener listener) {
        this.listener = listener;
        return this;
    }
}
