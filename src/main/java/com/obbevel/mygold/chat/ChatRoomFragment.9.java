package com.obbevel.mygold.chat;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bytedance.sdk.commonsdk.biz.proguard.kc.d;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.orhanobut.logger.Logger;
import com.bytedance.sdk.commonsdk.biz.proguard.ad.FeedAdLoader;
import org.greenrobot.eventbus.EventBus;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.HtmlUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import retrofit2.Response;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.BaseUpFetchModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.module.UpFetchModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.lxj.xpopup.core.BasePopupView;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.ad.DialogAdManagerV2;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.ui.BaseFragment;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ChatRoomFragment extends BaseFragment implements FeedAdLoader.FeedAdListener, y0 {
    public final class QuickAdapter extends BaseQuickAdapter<ChatsServiceBackend.Message, BaseViewHolder> implements LoadMoreModule, UpFetchModule {

        public QuickAdapter() {
            super(0);
        }

        @Override
        public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
            return new BaseLoadMoreModule(baseQuickAdapter);
        }

        @NonNull
        @Override
        public BaseUpFetchModule addUpFetchModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
            return new BaseUpFetchModule(baseQuickAdapter);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, ChatsServiceBackend.Message item) {
            final ChatsServiceBackend.Message message = item;
            View imageBox = holder.getViewOrNull(R.id.image_box);
            if (imageBox != null) {
                imageBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!message.self) {
                            ChatRoomFragment.showUserProfile(ChatRoomFragment.this, message.from);
                        } else {
                            EventBus.getDefault().post(new GotoPageMessage("edit_profile"));
                        }
                    }
                });
            }

            ImageView imageView = holder.getViewOrNull(com.shupingshijie.dj02.R.id.image);
            if (imageView != null) {
                // Cleared first so a recycled row never shows the previous avatar; with no avatar
                // it stays empty.
                imageView.setImageDrawable(null);
                if (!Strings.isNullOrEmpty(item.avatar)) {
                    Glide.with(imageView)
                        .load(item.avatar)
                        .into(imageView);
                }
            }

            TextView textView = holder.getViewOrNull(R.id.name);
            if (textView != null) {
                textView.setText(HtmlUtils.parseHtml(Strings.nullToEmpty(item.name), textView));
            }

            CheckBox selected = holder.getViewOrNull(com.shupingshijie.dj02.R.id.selected);
            if (selected != null) {
                final int offset = item.offset;
                // The listener is set before setChecked below, so the call fires this item's
                // listener with this item's offset. In the other order it would fire the previous
                // item's listener and change the selection of the row that used this view before.
                selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (!isChecked) {
                            ChatRoomFragment.selectedMessagesOf(ChatRoomFragment.this).remove(offset);
                        } else {
                            ChatRoomFragment.selectedMessagesOf(ChatRoomFragment.this).put(offset, message);
                        }
                    }
                });

                if (ChatRoomFragment.isSelecting(ChatRoomFragment.this)) {
                    selected.setVisibility(View.VISIBLE);
                    // Selection is keyed by message offset, so the checked state survives
                    // recycling and is restored from the map on every bind.
                    if (ChatRoomFragment.selectedMessagesOf(ChatRoomFragment.this).get(item.offset) != null) {
                        selected.setChecked(true);
                    } else {
                        selected.setChecked(false);
                    }
                } else {
                    selected.setVisibility(View.GONE);
                }
            }

            if ("text".equals(item.type)) {
                bindTextMessage(holder, item);
            } else if ("notify".equals(item.type)) {
                bindNotifyMessage(holder, item);
            } else if ("redpacket".equals(item.type)) {
                bindRedPacketMessage(holder, item);
            } else if ("voice".equals(item.type)) {
                bindVoiceMessage(holder, item);
            } else if ("image".equals(item.type)) {
                bindImageMessage(holder, item);
            } else if ("video".equals(item.type)) {
                if ("useTTVideo".equals(item.value)) {
                    bindTTVideoMessage(holder, item);
                } else {
                    bindVideoMessage(holder, item);
                }
            } else if ("ad".equals(item.type)) {
                bindAdMessage(holder, item);
            } else if ("sign-in".equals(item.type)) {
                bindSignInMessage(holder, item);
            } else if ("action".equals(item.type)) {
                bindActionMessage(holder, item);
            } else {
                holder.setText(com.shupingshijie.dj02.R.id.text, "[当前版本不支持此消息]");
            }
        }

        public void bindActionMessage(BaseViewHolder holder, ChatsServiceBackend.Message item) {
            holder.setText(com.shupingshijie.dj02.R.id.text, Html.fromHtml(item.text));
            holder.setText(R.id.desc, Html.fromHtml(item.desc));

            ImageView image = holder.getViewOrNull(R.id.content_image);
            if (!Strings.isNullOrEmpty(item.file)) {
                Glide.with(image.getContext())
                        .load(item.file)
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .into(image);
            } else {
                // Cleared so a recycled row does not keep the image of an earlier action message.
                image.setImageDrawable(null);
            }
        }

        public void bindAdMessage(BaseViewHolder holder, ChatsServiceBackend.Message item) {
            // Clearing the tag and container before binding keeps a recycled row from showing
            // another message's ad when no ad is available.
            holder.itemView.setTag(null);
            FrameLayout ad_container = holder.getViewOrNull(R.id.ad_container);
            ad_container.removeAllViews();

            ChatRoomFragment.showFeedAd(ChatRoomFragment.this, holder, item);
        }

        @Override
        public int getDefItemViewType(int position) {
            // These view types must stay in step with the branches in convert, including the split
            // of video on the "useTTVideo" value.
            ChatsServiceBackend.Message message = (ChatsServiceBackend.Message) getData().get(position);
            if ("text".equals(message.type)) {
                return 1;
            } else if ("voice".equals(message.type)) {
                return 3;
            } else if ("image".equals(message.type)) {
                return 4;
            } else if ("video".equals(message.type)) {
                if ("useTTVideo".equals(message.value)) {
                    return 10;
                } else {
                    return 5;
                }
            } else if ("redpacket".equals(message.type)) {
                // Read and unread red packets get different view types, so a change of read state
                // only shows after the data set is notified and the type is evaluated again.
                if (!ChatRoomFragment.checkMessageRead(message)) {
                    return 6;
                } else {
                    return 7;
                }
            } else if ("sign-in".equals(message.type)) {
                return 8;
            } else if ("action".equals(message.type)) {
                return 9;
            } else if ("ad".equals(message.type)) {
                return 100;
            } else if ("notify".equals(message.type)) {
                return 101;
            }
            // Types not listed fall back to the default view type, and convert shows the
            // unsupported-message placeholder for them.
            return super.getDefItemViewType(position);
        }

        public void bindImageMessage(BaseViewHolder holder, ChatsServiceBackend.Message item) {
            ImageView image = holder.getViewOrNull(R.id.content_image);
            if (image != null) {
                image.setImageDrawable(null);
                // without known dimensions let the view size itself to the image
                if (item.width == 0 || item.height == 0) {
                    ViewGroup.LayoutParams params = image.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;

                    image.setAdjustViewBounds(true);
                    image.setLayoutParams(params);
                } else {
                    // Only reached when both dimensions are non-zero, so the size calculation
                    // never sees a zero side.
                    Size newSize = ChatRoomFragment.measureImageSize(ChatRoomFragment.this, item.width, item.height, 84, 84, 267, 180, true);
                    ViewGroup.LayoutParams params = image.getLayoutParams();
                    params.height = newSize.getHeight();
                    params.width = newSize.getWidth();

                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    image.setAdjustViewBounds(false);
                    image.setLayoutParams(params);
                }

                if (!Strings.isNullOrEmpty(item.file)) {
                    // SIZE_ORIGINAL makes Glide load the full-resolution image instead of one
                    // scaled to the view size.
                    Glide.with(image.getContext())
                            .load(item.file)
                            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .into(image);
                }
            }
        }
    }
	/**
	 * Filled by Gson from the calendar JSON by field name, so renaming a field stops it being
	 * read.
	 */
	public static class CalendarInfo {
		int start;
		int end;
		String title;
		String desc;
		String local;
		String type;
		String rule;
	}

    // ui elements
    public View inputLayout;
    public View selectLayout;
    public View footerView;
    public View headerView;
    public View newMessageTip;
    public View bottomView;
    public View titleBar;

    public RecyclerView messageList;
    public RecyclerView emojiList;

    public TextView titleView;
    public TextView countText;

    public QuickAdapter messageAdapter;
    public ChatHelper chatHelper;
    public FeedAdLoader feedAdLoader;
    public FeedAdLoader secondAdLoader;

    public OnItemClickListener itemClickListener;
    public EmojisQuickAdapter emojiAdapter;

    // state
    public long lastActionTime;
    public List<ChatsServiceBackend.Message> messages = new LinkedList<>();
    public boolean adShowing;
    public int[] location = new int[2];
    public String roomType;
    public String roomId;
    public boolean isLoading = false;
    public String shareText;
    public boolean firstLoad = true;
    public boolean autoScroll = true;
    public boolean clickLocked = false;
    public ChatsServiceBackend.Message selectedMessage;
    public ChatsServiceBackend.GetInfoRes roomInfo;
    public List<FeedAdLoader.FeedAdItem> feeds = new LinkedList<>();
    public Map<Integer, ChatsServiceBackend.Message> messageById = new HashMap<>();
    public boolean isAwaitingResult = false;

	public CalendarInfo calendarInfo = null;

    public final void requestSignIn(ChatsServiceBackend.Message message, ChatsServiceBackend.GetSignInInfoRes info) {
        ChatsServiceBackend.SignInReq req = new ChatsServiceBackend.SignInReq();
        req.roomId = roomId;
        req.roomType = roomType;
        req.key = message.param0;

        NetworkClient.getApiClient().create(ChatsServiceBackend.class).singIn(req).enqueue(new ActivityRequestCallback<ChatsServiceBackend.SignInRes>(getActivity()) {
            @Override
            public void onRequestFailure(retrofit2.Call<ChatsServiceBackend.SignInRes> call, Throwable t) {
                ToastUtils.showToast(ChatRoomFragment.this.getActivity(), "网络异常，请稍后再试");
            }

            @Override
            public void onRequestResponse(retrofit2.Call<ChatsServiceBackend.SignInRes> call, Response<ChatsServiceBackend.SignInRes> response) {
                if (response.isSuccessful() && response.body()!= null) {
                    if (response.body().error == 0) {
                        // A successful sign-in stores read state 1; a failure stores the server
                        // error code instead, so the stored state tells the two apart.
                        ChatRoomFragment.storeReadState(message, 1);

						// The reminder button is offered only when the response carries calendar
						// data, because confirming parses that data into CalendarInfo.
						if (!Strings.isNullOrEmpty(info.calendar)) {
							d.I((AppCompatActivity) ChatRoomFragment.this.getActivity(),
								"签到成功",
								"获得" + response.body().amount +"活跃度",
								"明天提醒我",
								"关闭")
									.E((dialog, v) -> {
										onCalendarConfirmed(info, dialog, v);
										return false;
									})
									.C((dialog, v) -> {
										onCancelClick(dialog, v);
										return false;
									})
									.A(new com.bytedance.sdk.commonsdk.biz.proguard.jc.c()
											.e(false)
											.g(Gravity.CENTER)
											.f(ChatRoomFragment.this.getResources().getColor(R.color.main_color)))
									.y(new com.bytedance.sdk.commonsdk.biz.proguard.jc.c()
										.e(false)
										.f(ChatRoomFragment.this.getResources().getColor(R.color.main_color)))
									.z(new com.bytedance.sdk.commonsdk.biz.proguard.jc.c()
										.e(false)
										.f(Color.rgb(128, 128, 128)));
						} else {
							d.H((AppCompatActivity) ChatRoomFragment.this.getActivity(),
								"签到成功",
								"获得" + response.body().amount +"活跃度",
								"关闭")
								.E((dialog, v) -> {
									onConfirmClick(dialog, v);
									return false;
								})
								.A(new com.bytedance.sdk.commonsdk.biz.proguard.jc.c()
										.e(false)
										.g(Gravity.CENTER)
										.f(ChatRoomFragment.this.getResources().getColor(R.color.main_color)))
										.y(new com.bytedance.sdk.commonsdk.biz.proguard.jc.c()
										.e(false)
										.f(Color.rgb(128, 128, 128)));
						}
                    } else {
                        ChatRoomFragment.storeReadState(message, response.body().error);

                        if (!Strings.isNullOrEmpty(response.body().message)) {
                            ToastUtils.showToast(ChatRoomFragment.this.getActivity(), response.body().message);
                        }
                    }
					// Runs after both success and error results so rows pick up the new read
					// state.
					ChatRoomFragment.getMessageAdapter(ChatRoomFragment.this).notifyDataSetChanged();
                } else {
                    // When isSuccessful() is false or body() is null, the same toast as a network failure is shown.
                    ToastUtils.showToast(ChatRoomFragment.this.getActivity(), "网络异常，请稍后再试");
                }
            }

			private boolean onCancelClick(com.kongzue.dialog.util.a_2 dialog, View v) {
				return false;
			}

			private boolean onCalendarConfirmed(ChatsServiceBackend.GetSignInInfoRes info, com.kongzue.dialog.util.a_2 dialog, View v) {
				ChatRoomFragment.this.calendarInfo = new Gson().fromJson(info.calendar, CalendarInfo.class);
				ChatRoomFragment.addCalendarReminder(ChatRoomFragment.this, true);
				return false;
			}

			private boolean onConfirmClick(com.kongzue.dialog.util.a_2 dialog, View v) {
				return false;
			}
		});
	}

	public final void showRewardAd(ChatsServiceBackend.Message item) {
		if (roomInfo == null) {
			return;
		}

		final ChatsServiceBackend.Message message = item;
		String adId = roomInfo.dlgCloseAd;
		String source = "";

		// Red packets use a different ad id and report source "1"; everything else uses the
		// dialog-close ad with an empty source.
		if ("redpacket".equals(message.type)) {
			adId = roomInfo.rewardCancelAd;
			source = "1";
		}

		// Nothing is shown when the message does not allow ads or the chosen ad id is empty.
		if (!message.showAd || Strings.isNullOrEmpty(adId)) {
			return;
		}

		com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.setAdScene(ImmutableMap.of(
				"roomType", Strings.nullToEmpty(roomType),
				"roomId", Strings.nullToEmpty(roomId),
				"msgId", message.offset +"",
				"msgUid", Strings.nullToEmpty(message.from) + ""));

		// The dialog ad is shown only when this check returns false.
		if (!com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.isFrequencyLimited(Strings.nullToEmpty(roomType),
				Strings.nullToEmpty(roomId),
				message.offset + "",
				source,
				1)) {
			// Pending feed ad loading is cancelled before the dialog ad is requested.
			cancelAdLoad();
			DialogAdManagerV2.showDialogAd(getActivity(), "", adId, new DialogAdManagerV2.DialogAdListener() {

				@Override
				public void onLoaded(boolean b) {
				}

				@Override
				public void onClosed(boolean b) {
					ChatRoomFragment.setAtBottom(ChatRoomFragment.this, false);
					com.bytedance.sdk.commonsdk.biz.proguard.vf.ActivityUtils.hideKeyboard(ChatRoomFragment.this.getActivity());
				}

				@Override
				public void onShow(String str) {
					ChatRoomFragment.onRewardAdShown(ChatRoomFragment.this);
				}
			});
		}
	}

    public final void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;

        if (autoScroll) {
            Logger.d("autoScroll on");
        } else {
            // Turning auto scroll off shows the new-message tip; turning it on does not hide it
            // again.
            newMessageTip.setVisibility(View.VISIBLE);
            Logger.d("autoScroll off");
        }
    }

    public void setBackButtonVisible(boolean b) {
        if (titleBar == null) {
            return;
        }

        View backButton = titleBar.findViewById(R.id.back_btn);
        // INVISIBLE keeps the button's space, so the title bar layout does not shift when it is
        // hidden.
        backButton.setVisibility(b ? View.VISIBLE: View.INVISIBLE);
    }

    public final FeedAdLoader.FeedAdItem bindFeedAd(BaseViewHolder holder, ChatsServiceBackend.Message message) {
        if (holder == null) {
            return null;
        }
        FrameLayout frameLayout = holder.getViewOrNull(R.id.ad_container);

        if (feedAdLoader == null) {
            return null;
        }

        FeedAdLoader.FeedAdItem feedAd = obtainFeedAd(message.offset);
        if (feedAd != null) {
            Logger.d("feedAdEvent show " + message.offset);
            // The tag marks which ad this row holds; bindAdMessage clears it so a row without an
            // ad never keeps the previous one.
            holder.itemView.setTag(feedAd);
            frameLayout.removeAllViews();
            // A View can have only one parent, and addView throws if it still has one, so the ad
            // view is detached first. This clears every child of the old parent, not just the ad.
            ViewGroup viewParent = (ViewGroup) feedAd.adView.getParent();
            if (viewParent != null) {
                viewParent.removeAllViews();
            }
            ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            frameLayout.addView(feedAd.adView, layout);
            feedAd.bind(getActivity(), () -> {
                ChatRoomFragment.this.onAdClosed(message, feedAd);
            });

            return feedAd;
        } else {
            Logger.d("feedAdEvent empty " + message.offset);
        }

        return null;
    }

    public final CharSequence buildLinkText(String html, View view) {
        Spanned text = HtmlUtils.parseHtml(html, view);
        // The Spanned is copied into a SpannableString so its link spans can be replaced; the
        // spans are read from the original text.
        SpannableString spannable = new SpannableString(text);
        URLSpan[] link_spans = text.getSpans(0, text.length(), URLSpan.class);
        for (URLSpan uri_span : link_spans) {
            replaceLinkSpan(spannable, uri_span);
        }

        return spannable;
    }

    public void setFooterVisible(boolean visible) {
        // The flag is stored even before the footer exists, so the state is kept when the view is
        // not yet created.
        this.adShowing = visible;
        if (this.footerView == null) {
            return;
        }

        if (visible) {
            this.footerView.setVisibility(View.VISIBLE);
        } else {
            this.footerView.setVisibility(View.GONE);
        }
    }

    public final FeedAdLoader.FeedAdItem obtainFeedAd(int offset) {
        // drop the lowest-ranked cached ad once the cache grows too big
        if (feeds.size() > 5) {
            FeedAdLoader.FeedAdItem ad = null;

            for (FeedAdLoader.FeedAdItem item : feeds) {
                if (ad == null || ad.showTime > item.showTime) {
                    ad = item;
                }
            }

            feeds.remove(ad);

            FeedAdLoader.release(ad);
        }

        // An ad already bound to this offset is returned first, so rebinding the same message
        // shows the same ad instead of taking another from the cache.
        for (int i = 0; i < feeds.size(); i++) {
            FeedAdLoader.FeedAdItem found = feeds.get(i);

            if (found.offset == offset) {
                return found;
            }
        }

        // reuse a detached ad that is still fresh and not used too often
        FeedAdLoader.FeedAdItem ad = null;
        for (int i = 0; i < feeds.size(); i++) {
            FeedAdLoader.FeedAdItem found = feeds.get(i);

            // loadTime is compared against SystemClock.elapsedRealtime, so it must be recorded on that
            // same clock. 10 * 60 * 1000 = 600000 ms, ten minutes. Only ads whose view is not
            // attached to a window are taken, so an ad on screen is never moved.
            if (!found.adView.isAttachedToWindow()
                    && SystemClock.elapsedRealtime() < found.loadTime + 10 * 60 * 1000
                    && found.showCount <= 10
                    && !found.closed) {
                ad = found;
                break;
            }
        }

        if (ad == null) {
            // When the loader has nothing ready, a load is started and null is returned; the row
            // stays empty until it is bound again.
            if (!feedAdLoader.isReady()) {
                feedAdLoader.load(getActivity());
                return null;
            }

            ad = feedAdLoader.takeAd();

            if (ad != null) {
                Logger.d("feedAdEvent new");
                feeds.add(ad);
            }
        }

        if (ad != null) {
            // Rebinding a reused ad to the new offset means the message that held it before no
            // longer finds it and will get another ad.
            ad.offset = offset;
        }

        return ad;
    }

    public final void showChatList() {
		// Every row is rebound so the list reflects the selection mode.
		this.clickLocked = true;
        this.messageAdapter.notifyDataSetChanged();
        this.selectLayout.setVisibility(View.VISIBLE);
        this.inputLayout.setVisibility(View.GONE);
        // The footer is hidden directly without changing adShowing.
        this.footerView.setVisibility(View.GONE);
    }

	public final void shareRoom(String desc) {
		// An empty argument falls back to the cached share text; the server is asked only when
		// both are empty.
		if (Strings.isNullOrEmpty(desc)) {
			desc = shareText;
		}

		if (Strings.isNullOrEmpty(desc)) {
			BasePopupView share = new com.bytedance.sdk.commonsdk.biz.proguard.hd.a_2.a_3(getActivity())
					.n(com.bytedance.sdk.commonsdk.biz.proguard.kd.b.NoAnimation)
					.k(false)
					.l(Boolean.TRUE)
					.j(Boolean.FALSE)
					.g(null, R.layout.loading)
					.J();

			NetworkClient.getApiClient().create(ChatsServiceBackend.class).getShareInfo(roomType, roomId).enqueue(new ActivityRequestCallback<ChatsServiceBackend.GetShareRes>(getActivity()) {
				@Override
				public void onRequestFailure(retrofit2.Call<ChatsServiceBackend.GetShareRes> call, Throwable t) {
					// The loading popup is dismissed first in both callbacks so it never stays
					// open after the request ends.
					share.r();
					ToastUtils.showToast(ChatRoomFragment.this.getActivity(), "网络异常，请稍后再试");
				}

				@Override
				public void onRequestResponse(retrofit2.Call<ChatsServiceBackend.GetShareRes> call, Response<ChatsServiceBackend.GetShareRes> response) {
					share.r();
					if (response.isSuccessful() && response.body() != null) {
						if (response.body().error != 0) {
							ToastUtils.showToast(ChatRoomFragment.this.getActivity(), "网络异常，请稍后再试");
							return;
						}
						// The fetched text is cached, so later calls share without another
						// request.
						ChatRoomFragment.setShareText(ChatRoomFragment.this, response.body().text);
						ChatRoomFragment fragment = ChatRoomFragment.this;
						ChatRoomFragment.startShare(fragment, ChatRoomFragment.getShareText(fragment));
					} else {
						ToastUtils.showToast(ChatRoomFragment.this.getActivity(), "网络异常，请稍后再试");
					}
				}
			});
		} else {
			showShareDialog(desc);
		}
	}
}
