package com.obbevel.mygold.comment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.common.base.Strings;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.shupingshijie.dj02.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The comments on a target (the "message" page action: targetId, targetParam), kept as the
 * messages of the chat room of type "comment" named by targetId. It lists the latest comments
 * (commentItems, kept while the target stays the same) and posts what the user writes; a post
 * carries targetParam as its value.
 */
public class CommentDialog extends DialogFragment {
    public static final String ROOM_TYPE = "comment";

    public String targetId;
    public String targetParam;
    public List<ChatsServiceBackend.Message> commentItems = new ArrayList<>();
    public CommentsAdapter adapter;

    public static class CommentsAdapter extends BaseQuickAdapter<ChatsServiceBackend.Message, BaseViewHolder> {
        public CommentsAdapter(List<ChatsServiceBackend.Message> data) {
            super(R.layout.list_item_search_room, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, ChatsServiceBackend.Message item) {
            ImageView image = holder.getView(R.id.image);
            image.setImageDrawable(null);
            if (!Strings.isNullOrEmpty(item.avatar)) {
                Glide.with(image).load(item.avatar).into(image);
            }
            holder.setText(R.id.name, Strings.nullToEmpty(item.name));
            holder.setText(R.id.desc, Strings.nullToEmpty(item.text));
            holder.setGone(R.id.button, true);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_comment, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CommentsAdapter(commentItems);
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.close).setOnClickListener(v -> dismiss());
        EditText input = view.findViewById(R.id.text_input);
        view.findViewById(R.id.send).setOnClickListener(v -> postComment(input));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        loadComments();
    }

    public final void loadComments() {
        if (Strings.isNullOrEmpty(targetId)) {
            return;
        }
        NetworkClient.getApiClient().create(ChatsServiceBackend.class).getMessages(ROOM_TYPE, targetId, -1, -20)
                .enqueue(new ActivityRequestCallback<ChatsServiceBackend.GetMessagesRes>(getActivity()) {
                    @Override
                    public void onRequestResponse(Call<ChatsServiceBackend.GetMessagesRes> call, Response<ChatsServiceBackend.GetMessagesRes> response) {
                        if (!response.isSuccessful() || response.body() == null || adapter == null) {
                            return;
                        }
                        commentItems.clear();
                        if (response.body().items != null) {
                            commentItems.addAll(response.body().items);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onRequestFailure(Call<ChatsServiceBackend.GetMessagesRes> call, Throwable t) {
                        ToastUtils.showToast(getActivity(), "网络异常，请稍后再试");
                    }
                });
    }

    public final void postComment(EditText input) {
        String text = input.getText().toString().trim();
        if (Strings.isNullOrEmpty(text) || Strings.isNullOrEmpty(targetId)) {
            return;
        }
        ChatsServiceBackend.NewMessage message = new ChatsServiceBackend.NewMessage();
        message.roomType = ROOM_TYPE;
        message.roomId = targetId;
        message.type = "text";
        message.text = text;
        message.value = targetParam;
        NetworkClient.getApiClient().create(ChatsServiceBackend.class).postMessages(message)
                .enqueue(new ActivityRequestCallback<ChatsServiceBackend.NewMessageRes>(getActivity()) {
                    @Override
                    public void onRequestResponse(Call<ChatsServiceBackend.NewMessageRes> call, Response<ChatsServiceBackend.NewMessageRes> response) {
                        if (!response.isSuccessful() || response.body() == null) {
                            ToastUtils.showToast(getActivity(), "网络异常，请稍后再试");
                            return;
                        }
                        if (response.body().error != 0) {
                            ToastUtils.showToast(getActivity(), Strings.nullToEmpty(response.body().message));
                            return;
                        }
                        input.getText().clear();
                        loadComments();
                    }

                    @Override
                    public void onRequestFailure(Call<ChatsServiceBackend.NewMessageRes> call, Throwable t) {
                        ToastUtils.showToast(getActivity(), "网络异常，请稍后再试");
                    }
                });
    }
}
