package com.obbevel.mygold.story;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.commonsdk.biz.proguard.drama.DramaTrackHelper;
import com.bytedance.sdk.nov.api.model.NovStory;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obbevel.mygold.drama.DramaItem;
import com.shupingshijie.dj02.R;

/**
 * Rows of books (and, in the search, dramas): cover, title, description and a line of facts. The
 * item layout may leave out the description. showKind marks each row as a novel or a drama;
 * showProgress adds the chapter last read.
 */
public class StoryListAdapter extends BaseQuickAdapter<DramaItem, BaseViewHolder> implements LoadMoreModule {
    public boolean showKind;
    public boolean showProgress;

    public StoryListAdapter(int layoutResId) {
        super(layoutResId);
    }

    public static boolean isStory(DramaItem item) {
        return item != null && TextUtils.equals(DramaTrackHelper.SRC_STORY, item.src);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DramaItem item) {
        helper.setText(R.id.story_title, item.title == null ? "" : item.title);
        TextView desc = helper.getViewOrNull(R.id.story_desc);
        if (desc != null) {
            desc.setText(item.introduce == null ? "" : item.introduce);
        }
        StringBuilder info = new StringBuilder();
        if (showKind) {
            info.append(isStory(item) ? "小说" : "短剧");
        }
        if (!TextUtils.isEmpty(item.classifyId)) {
            if (info.length() > 0) {
                info.append(" · ");
            }
            info.append(item.classifyId);
        }
        if (showProgress) {
            int chapter = item.pos;
            if (item.novStory instanceof NovStory && ((NovStory) item.novStory).getIndex() > 0) {
                chapter = ((NovStory) item.novStory).getIndex();
            }
            if (chapter > 0) {
                if (info.length() > 0) {
                    info.append(" · ");
                }
                info.append("读到第 ").append(chapter).append(" 章");
            }
        }
        helper.setText(R.id.story_info, info.toString());
        ImageView cover = helper.getView(R.id.story_cover);
        if (TextUtils.isEmpty(item.coverImgUrl)) {
            Glide.with(cover).clear(cover);
        } else {
            Glide.with(cover).load(item.coverImgUrl).into(cover);
        }
    }
}
