package com.obbevel.mygold.chat;
import android.content.res.ColorStateList;
import android.text.method.LinkMovementMethod;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.google.common.base.Strings;
import com.orhanobut.logger.Logger;
import com.bytedance.sdk.commonsdk.biz.proguard.ad.FeedAdLoader;
import com.bytedance.sdk.dp.IDPElement;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.module.UpFetchModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.ui.BaseFragment;
import com.tencent.mmkv.MMKV;
import java.util.LinkedList;
import java.util.List;

public class ChatRoomFragment extends BaseFragment implements FeedAdLoader.FeedAdListener, y0 {
    public com.obbevel.mygold.chat.ChatHelper chatHelper;
    public TextView countText;
    public View menuView;
    public ChatsServiceBackend.RequireQttFAdRes requireQttFAdRes;

    public String roomId;
    public List<ChatsServiceBackend.Message> messages = new LinkedList<>();
    public QuickAdapter messageAdapter;
    public EmojisQuickAdapter emojiAdapter;
    public OnItemClickListener itemClickListener;

    public String lastMessageId;
    /**
     * Reused buffer for view locations, two ints for x and y.
     */
    public int[] viewLocation = new int[2];
    public boolean firstLoad = true;

    public static final class ToolsQuickAdapter extends BaseQuickAdapter<ChatsServiceBackend.Tool, BaseViewHolder> {
        public ToolsQuickAdapter(List<ChatsServiceBackend.Tool> data) {
            super(R.layout.list_item_chat_room_tool, data);
        }

        @Override
        public void convert(BaseViewHolder holder, ChatsServiceBackend.Tool tool) {
            holder.setText(com.shupingshijie.dj02.R.id.title, tool.name);
            ImageView image = holder.getViewOrNull(com.shupingshijie.dj02.R.id.image);
            if (image != null) {
                // Cleared first so a recycled row never keeps the previous tool's image; when
                // Strings.isNullOrEmpty(tool.image) is true it stays blank.
                image.setImageDrawable(null);
                if (!Strings.isNullOrEmpty(tool.image)) {
                    Glide.with(image).load(tool.image).into(image);
                }
            }
        }
    }

    public final class QuickAdapter extends BaseQuickAdapter<ChatsServiceBackend.Message, BaseViewHolder> implements LoadMoreModule, UpFetchModule {

        final ChatRoomFragment getFragment() {
            return ChatRoomFragment.this;
        }

        @Override
        public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            // View type 2 and any unlisted type fall back to the normal layout.
            if (viewType == 1) {
                return createBaseViewHolder(parent, R.layout.list_item_chat_message_normal);
            } else if (viewType == 3) {
                return createBaseViewHolder(parent, R.layout.list_item_chat_message_voice);
            } else if (viewType == 4) {
                return createBaseViewHolder(parent, R.layout.list_item_chat_message_image);
            } else if (viewType == 5) {
                return createBaseViewHolder(parent, R.layout.list_item_chat_message_video);
            } else if (viewType == 6) {
                return createBaseViewHolder(parent, R.layout.list_item_chat_message_redpacket);
            } else if (viewType == 7) {
                return createBaseViewHolder(parent, R.layout.list_item_chat_message_redpacket_opened);
            } else if (viewType == 8) {
                return createBaseViewHolder(parent, R.layout.list_item_chat_message_sign);
            } else if (viewType == 9) {
                return createBaseViewHolder(parent, R.layout.list_item_chat_message_action);
            } else if (viewType == 10) {
                return createBaseViewHolder(parent, R.layout.list_item_chat_message_ttvideo);
            } else if (viewType == 100) {
                return createBaseViewHolder(parent, R.layout.list_item_chat_message_ad);
            } else if (viewType == 101) {
                // notify view
                return createBaseViewHolder(parent, R.layout.list_item_chat_message_notify);
            } else {
                return createBaseViewHolder(parent, R.layout.list_item_chat_message_normal);
            }
        }

        /**
         * Only viewType 100 gets extra handling here.
         */
        @Override
        public void onViewAttachedToWindow(BaseViewHolder holder) {
            int viewType = holder.getItemViewType();
            if (viewType == 100) {
                // For feeds ad event
                Object tag = holder.itemView.getTag();
                ChatsServiceBackend.Message message = ChatRoomFragment.getMessageAdapter(ChatRoomFragment.this).getItemOrNull(holder.getPosition());
                FeedAdLoader.FeedAdItem feedAdState;
                // The FeedAdItem tag is reused only while its offset equals this message's offset; a recycled
                // holder bound to another message falls through and gets a new one.
                if (message != null && (tag instanceof FeedAdLoader.FeedAdItem) && (feedAdState = (FeedAdLoader.FeedAdItem) tag).offset == message.offset) {
                    ChatRoomFragment.onViewHolderAttached(ChatRoomFragment.this, feedAdState);
                } else if (message != null) {
                    if (tag instanceof FeedAdLoader.FeedAdItem) {
                        // A FeedAdItem tag left over from another message is logged and then replaced.
                        Logger.d("feedAdEvent conflict");
                    }
                    // The old tag is dropped first so nothing stale stays on the view if
                    // createViewHolder returns null.
                    holder.itemView.setTag(null);
                    feedAdState = ChatRoomFragment.createViewHolder(ChatRoomFragment.this, holder, message);
                    if (feedAdState != null) {
                        ChatRoomFragment.onViewHolderAttached(ChatRoomFragment.this, feedAdState);
                    }
                }
            }
            // The super call comes last, after the ad state for viewType 100 is handled.
            super.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
            // The tag is read before the super call, and the detach callback runs after it.
            Object tag = holder.itemView.getTag();
            super.onViewDetachedFromWindow(holder);
            if (tag instanceof FeedAdLoader.FeedAdItem) {
                ChatRoomFragment.onViewHolderDetached(ChatRoomFragment.this, (FeedAdLoader.FeedAdItem) tag);
            }
        }

        public final void bindTextMessage(BaseViewHolder holder, ChatsServiceBackend.Message message) {
            TextView textView = holder.getViewOrNull(com.shupingshijie.dj02.R.id.text);
            textView.setOnLongClickListener(new android.view.View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ChatRoomFragment.onItemClicked(ChatRoomFragment.this, holder.itemView, message);
                    return true;
                }
            });
            textView.setText(ChatRoomFragment.formatMessageText(ChatRoomFragment.this, message.text, textView));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        public void bindHotIcons(BaseViewHolder helper, final ChatsServiceBackend.Message message) {
            helper.setText(com.shupingshijie.dj02.R.id.text, message.text);
            helper.setText(R.id.desc, message.desc);
            // Hot messages show openIcon2 and fire, others show openIcon1; each view is touched
            // only if the layout has it.
            if (message.hot) {
                if (helper.findView(R.id.openIcon1) != null)
                    helper.setVisible(R.id.openIcon1, false);
                if (helper.findView(R.id.openIcon2) != null)
                    helper.setVisible(R.id.openIcon2, true);
                if (helper.findView(R.id.fire) != null)
                    helper.setVisible(R.id.fire, true);
            } else {
                if (helper.findView(R.id.openIcon1) != null)
                    helper.setVisible(R.id.openIcon1, true);
                if (helper.findView(R.id.openIcon2) != null)
                    helper.setVisible(R.id.openIcon2, false);
                if (helper.findView(R.id.fire) != null)
                    helper.setVisible(R.id.fire, false);
            }

            LottieAnimationView helpFinger = helper.getViewOrNull(R.id.help_finger);
            if (helpFinger != null) {
                // Multi-process mode lets the redpackFingerShow flag be read across processes.
                MMKV mmkv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
                // The finger shows only while redpackFingerShow is unset and the room info exists
                // with finger0 true; otherwise it is hidden, after j() when q() is true.
                if (!mmkv.getBoolean("redpackFingerShow", false) && ChatRoomFragment.getRoomInfo2(ChatRoomFragment.this) != null && ChatRoomFragment.getRoomInfo2(ChatRoomFragment.this).finger0) {
                    helpFinger.setVisibility(View.VISIBLE);
                    helpFinger.playAnimation();
                } else {
                    if (helpFinger.isAnimating()) {
                        helpFinger.cancelAnimation();
                    }
                    helpFinger.setVisibility(View.GONE);
                }
            }
        }

        public void bindUnreadFlag(BaseViewHolder helper, final ChatsServiceBackend.Message message) {
            helper.setText(com.shupingshijie.dj02.R.id.text, message.text);
            helper.setText(R.id.desc, message.desc);
            View unreadFlag = helper.getViewOrNull(R.id.unread_flag);
            // A read count above zero dims the triangle and box to 0.3 alpha and hides the flag;
            // otherwise both stay at full alpha and the flag shows.
            if (readCountOf(message) > 0) {
                helper.getViewOrNull(R.id.msg_triangle).setAlpha(0.3F);
                helper.getViewOrNull(R.id.content_box).setAlpha(0.3F);
                unreadFlag.setVisibility(View.GONE);
            } else {
                helper.getViewOrNull(R.id.msg_triangle).setAlpha(1F);
                helper.getViewOrNull(R.id.content_box).setAlpha(1F);
                unreadFlag.setVisibility(View.VISIBLE);
            }
        }

        public void bindAdElement(BaseViewHolder holder, ChatsServiceBackend.Message message) {
            Object tag = holder.itemView.getTag();
            if (tag instanceof ElementInfo) {
                ElementInfo elementInfo = (ElementInfo) tag;
                // Returns early only when a live element is bound and was bound for this same
                // message offset, so a rebind of the same message keeps its element.
                if (elementInfo.element != null && message.offset == elementInfo.position) {
                    // the element is already attached to this view
                    return;
                }
                // release the previous element
                for (Object element : ChatRoomFragment.getElementQueue(ChatRoomFragment.this)) {
                    if (element == elementInfo.element) {
                        ChatRoomFragment.getElementQueue(ChatRoomFragment.this).remove(elementInfo.element);
                        break;
                    }
                }
                elementInfo.element.destroy();
                holder.itemView.setTag(null);
            }

            IDPElement elementBackend = ChatRoomFragment.getVideoPlayer(ChatRoomFragment.this).pollElement();
            IDPElement element;
            // Runs after every poll, whether or not an element came back.
            ChatRoomFragment.getVideoPlayer(ChatRoomFragment.this).preloadElements();
            ViewGroup contentImage = holder.getViewOrNull(R.id.content_image);
            // A recycled holder may still hold the previous element's view, so the container is
            // emptied before anything is added.
            contentImage.removeAllViews();
            // With no element, the title is hidden and the tag stays null, so the next bind of
            // this holder polls again.
            if ((element = elementBackend) == null) {
                holder.setGone(com.shupingshijie.dj02.R.id.text, true);
            } else {
                element.getApiDatas();
                if (Strings.isNullOrEmpty(element.getTitle())) {
                    holder.setGone(com.shupingshijie.dj02.R.id.text, true);
                } else {
                    holder.setVisible(com.shupingshijie.dj02.R.id.text, true);
                    holder.setText(com.shupingshijie.dj02.R.id.text, element.getTitle());
                }
                ChatRoomFragment.getElementQueue(ChatRoomFragment.this).push(elementBackend);
                // Records the message offset with the element so a later bind of this holder can
                // tell whether the element still belongs to the same message.
                holder.itemView.setTag(new ElementInfo(elementBackend, message.offset));
                contentImage.addView(elementBackend.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        public final void bindBubble(BaseViewHolder holder, ChatsServiceBackend.Message message) {
            // Only the "voice" action shows the playing indicator; it is reset to hidden otherwise
            // because holders are recycled.
            if ("voice".equals(message.action)) {
                holder.setVisible(R.id.voice_playing, true);
            } else {
                holder.setVisible(R.id.voice_playing, false);
            }

            TextView textView = holder.getViewOrNull(com.shupingshijie.dj02.R.id.text);
            textView.setText(ChatRoomFragment.formatMessageText(ChatRoomFragment.this, message.text, textView));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // The listener set next makes the view long-clickable again, so long presses still
            // reach onItemClicked.
            textView.setLongClickable(false);
            textView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ChatRoomFragment.onItemClicked(ChatRoomFragment.this, holder.itemView, message);
                    return true;
                }
            });
            View contentBox = holder.getViewOrNull(R.id.content_box);
            ImageView triangle = holder.getViewOrNull(R.id.msg_triangle);
            // Self messages take the self tint and background, others take white tint and the v2
            // background; both branches set the values so a recycled holder never keeps the other
            // style.
            if (message.self) {
                if (triangle != null)
                    triangle.setImageTintList(ColorStateList.valueOf(triangle.getResources().getColor(R.color.self_chat_background)));
                textView.setBackground(contentBox.getResources().getDrawable(R.drawable.chat_message_background_self));
            } else {
                if (triangle != null)
                    triangle.setImageTintList(ColorStateList.valueOf(triangle.getResources().getColor(com.shupingshijie.dj02.R.color.white)));
                textView.setBackground(contentBox.getResources().getDrawable(R.drawable.chat_message_background_v2));
            }
        }

        public void bindImage(BaseViewHolder holder, ChatsServiceBackend.Message message) {
            ImageView imageView = holder.getViewOrNull(R.id.content_image);
            if (imageView != null) {
                // Clears the drawable first so a recycled view does not show the previous
                // message's image while loading or when there is no file.
                imageView.setImageDrawable(null);
                // A zero width or height counts as unknown size, so the view falls back to
                // wrap_content with adjusted bounds.
                if (message.width != 0 && message.height != 0) {
                    Size size;
                    size = ChatRoomFragment.measureImageSize(ChatRoomFragment.this, message.width, message.height, 84, 150, 267, 313, false);
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    layoutParams.height = size.getHeight();
                    layoutParams.width = size.getWidth();
                    imageView.setAdjustViewBounds(false);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setLayoutParams(layoutParams);
                } else {
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    imageView.setAdjustViewBounds(true);
                    imageView.setLayoutParams(layoutParams);
                }
                if (!Strings.isNullOrEmpty(message.file)) {
                    // SIZE_ORIGINAL makes Glide load the full-size image instead of sizing it to
                    // the view.
                    Glide.with(imageView.getContext()).load(message.file).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(imageView);
                }
            }
        }

        public void bindNormalMessage(BaseViewHolder holder, ChatsServiceBackend.Message message) {
            TextView textView = holder.getViewOrNull(com.shupingshijie.dj02.R.id.text);

            holder.getViewOrNull(R.id.convert).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ChatRoomFragment.onItemClicked(ChatRoomFragment.this, holder.itemView, message);
                    return true;
                }
            });
            holder.getViewOrNull(R.id.convert).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION comes back while the holder is being removed or laid out, and
                    // then the click is ignored.
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Adapter positions count header views, so they are subtracted to get the data
                    // index; with one header, adapter position 5 becomes item 4.
                    position -= ChatRoomFragment.getMessageAdapter(ChatRoomFragment.this).getHeaderLayoutCount();
                    itemClickListener.onItemClick(QuickAdapter.this, holder.itemView, position);
                }
            });

            if (!Strings.isNullOrEmpty(message.text)) {
                textView.setText(ChatRoomFragment.formatMessageText(ChatRoomFragment.this, message.text, textView));
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                // With no text, the duration is shown in seconds, so duration 12 gives "12 秒".
                holder.setText(com.shupingshijie.dj02.R.id.text, message.duration + " 秒");
            }
            View contentBox = holder.getViewOrNull(R.id.content_box);
            View unreadFlag = holder.getViewOrNull(R.id.unread_flag);

            // The unread flag shows only on messages from others that checkMessageRead reports as
            // unread.
            if (!message.self && !checkMessageRead(message)) {
                unreadFlag.setVisibility(View.VISIBLE);
            } else {
                unreadFlag.setVisibility(View.GONE);
            }

            ImageView triangle = holder.getViewOrNull(R.id.msg_triangle);
            if (message.self) {
                if (triangle != null)
                    triangle.setImageTintList(ColorStateList.valueOf(triangle.getResources().getColor(R.color.self_chat_background)));
            } else {
                if (triangle != null)
                    triangle.setImageTintList(ColorStateList.valueOf(triangle.getResources().getColor(com.shupingshijie.dj02.R.color.white)));
            }

            if (message.self) {
                contentBox.setBackground(contentBox.getResources().getDrawable(R.drawable.chat_message_background_self));
            } else {
                contentBox.setBackground(contentBox.getResources().getDrawable(R.drawable.chat_message_background_v2));
            }

        }
    }

    public static final class EmojisQuickAdapter extends BaseQuickAdapter<String, BaseViewHolder> implements LoadMoreModule {
        public EmojisQuickAdapter() {
            // The data is the fixed emoji list built once per adapter.
            super(R.layout.list_item_chat_emoji_item, createEmojiList());
        }

        public static List<String> createEmojiList() {
            final String[] emojis = new String[]{
                    "😃", "😄", "😁", "😆", "😅", "😂", "🙂", "🙃", "😉", "😊", "😇", "😍", "😘", "😗", "☺️", "😚", "😙", "😋", "😛", "😜", "😝", "🤑", "🤗",
                    "🤔", "🤐", "😐", "😑", "😶", "😏", "😒", "🙄", "😬", "😌", "😔", "😪", "😴", "😷", "🤒", "🤕", "😵", "😎", "🤓", "😕", "😟", "🙁", "☹️", "😮", "😯", "😲", "😳", "😦",
                    "😧", "😨", "😰", "😥", "😢", "😭", "😱", "😖", "😣", "😞", "😓", "😩", "😫", "😤", "😡", "😠", "😈", "☠️", "💩", "💋", "💔", "❤️", "💯", "💣", "👌", "✌️", "👍", "👎",
                    "👏", "🙏", "🐵", "🐶", "🐷",
            };

            List<String> list = new LinkedList<>();
            // The bound must match the array length: the array holds 84 entries (0 to 83), and a
            // shorter array would throw ArrayIndexOutOfBoundsException.
            for (int i = 0; i <= 83; i++) {
                list.add(emojis[i]);
            }
            return list;
        }

        @NonNull
        @Override
        public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
            return new BaseLoadMoreModule(baseQuickAdapter);
        }

        @Override
        public void convert(BaseViewHolder holder, String maybeEmoji) {
            holder.setText(com.shupingshijie.dj02.R.id.title, maybeEmoji);
        }
    }

    // Remembers which element is bound to a view and for which message offset
    public static class ElementInfo {
        /**
         * Holds the message offset passed in at bind time, not an adapter position.
         */
        public int position;
        public IDPElement element;

        public ElementInfo(IDPElement element, int position) {
            this.position = position;
            this.element = element;
        }
    }

}
