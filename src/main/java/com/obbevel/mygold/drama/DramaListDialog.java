package com.obbevel.mygold.drama;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shupingshijie.dj02.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The episode list of the player, shown at the bottom: one cell per episode, the one playing
 * marked. Choosing an episode tells the listener its number (from 1) and closes the list.
 */
public class DramaListDialog extends DialogFragment {
    public static final int COLUMNS = 6;

    public String title;
    public int currentIndex;
    public DramaItem drama;
    public boolean unlockAll;
    public OnEpisodeSelectedListener listener;

    public interface OnEpisodeSelectedListener {
        void onEpisodeSelected(int position);
    }

    public void setOnEpisodeSelectedListener(OnEpisodeSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Called before each show with the episode playing now and whether every episode is unlocked.
     */
    public void setDramaInfo(String title, int currentIndex, DramaItem drama, boolean unlockAll) {
        this.title = title;
        this.currentIndex = currentIndex;
        this.drama = drama;
        this.unlockAll = unlockAll;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_drama_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        view.findViewById(R.id.tv_desc).setVisibility(unlockAll ? View.VISIBLE : View.GONE);

        // A drama without a known total still lists up to the episode playing.
        int total = drama == null ? 0 : drama.totalOfEpisodes;
        total = Math.max(total, currentIndex);
        List<Integer> episodes = new ArrayList<>();
        for (int i = 1; i <= total; i++) {
            episodes.add(i);
        }

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), COLUMNS));
        EpisodeAdapter adapter = new EpisodeAdapter(episodes);
        adapter.setOnItemClickListener((a, v, position) -> onEpisodeClick(episodes.get(position)));
        recyclerView.setAdapter(adapter);
        if (currentIndex > 0) {
            recyclerView.scrollToPosition(currentIndex - 1);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    public final void onEpisodeClick(int episode) {
        dismissAllowingStateLoss();
        if (listener != null && episode != currentIndex) {
            listener.onEpisodeSelected(episode);
        }
    }

    public class EpisodeAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
        public EpisodeAdapter(List<Integer> episodes) {
            super(R.layout.item_drama_episode, episodes);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, Integer episode) {
            TextView text = holder.getView(R.id.tv_title);
            text.setText(String.valueOf(episode));
            boolean playing = episode == currentIndex;
            text.setTypeface(null, playing ? Typeface.BOLD : Typeface.NORMAL);
            text.setTextColor(ContextCompat.getColor(getContext(), playing ? R.color.main_color : R.color.text_color_black));
        }
    }
}
