/*
 * Lets the user pick a room type and returns it to the calling screen. loadRoomTypes shows a wait
 * dialog, fetches the type list and flattens it into group headers followed by rows of at most two
 * types. QuickAdapter draws those two kinds of entries with separate layouts. Tapping either half
 * of a row sets result code 1 with "typeId" and "typeName" extras and closes the screen. A load
 * failure closes it without setting a result.
 */
package com.obbevel.mygold.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.commonsdk.biz.proguard.kc.WaitDialog;
import com.google.common.base.Strings;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import retrofit2.Call;
import retrofit2.Response;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.chat.service.ChatsServiceBackend;

import java.util.LinkedList;
import java.util.List;

public class SelectRoomTypeActivity extends BaseActivity {
    /**
     * Display fields copied from one server room type.
     */
    public static class RoomTypeItem {
        public String id;
        public String icon;
        public String name;
    }

    public static class GroupItem {
        public String group;
    }

    /**
     * One list row of up to two types; right is null when a group has an odd count, and every row
     * that loadRoomTypes adds has left set.
     */
    public static class RowItem {
        public RoomTypeItem left;
        public RoomTypeItem right;
    }

    /**
     * Holds a mixed list of GroupItem and RowItem; the layout id 0 passed to super is not where
     * rows get their layout, since onCreateDefViewHolder picks one per view type.
     */
    public final class QuickAdapter extends BaseQuickAdapter<Object, BaseViewHolder> implements LoadMoreModule {
        public QuickAdapter() {
            super(0);
        }

        @Override
        public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
            return new BaseLoadMoreModule(baseQuickAdapter);
        }

        @Override
        public int getDefItemViewType(int position) {
            Object item = getData().get(position);
            if (item instanceof GroupItem) {
                return 1;
            } else if (item instanceof RowItem) {
                return 2;
            } else {
                return super.getDefItemViewType(position);
            }
        }

        @Override
        public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                return createBaseViewHolder(parent, R.layout.list_item_room_types_header);
            } else if (viewType == 2) {
                return createBaseViewHolder(parent, R.layout.list_item_room_types);
            } else {
                return null;
            }
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, Object object) {
            if (object instanceof GroupItem) {
                GroupItem item = (GroupItem) object;
                holder.setText(R.id.name, Strings.nullToEmpty(item.group));
            } else if (object instanceof RowItem) {
                RowItem item = (RowItem) object;
                // A missing half is hidden with setVisible false, which keeps its space, so a lone
                // type keeps the left column's width.
                if (item.left != null) {
                    holder.setVisible(R.id.select1, true);
                    holder.setText(R.id.select1_icon, Strings.nullToEmpty(item.left.icon));
                    holder.setText(R.id.select1_name, Strings.nullToEmpty(item.left.name));
                } else {
                    holder.setVisible(R.id.select1, false);
                }

                if (item.right != null) {
                    holder.setVisible(R.id.select2, true);
                    holder.setText(R.id.select2_icon, Strings.nullToEmpty(item.right.icon));
                    holder.setText(R.id.select2_name, Strings.nullToEmpty(item.right.name));
                } else {
                    holder.setVisible(R.id.select2, false);
                }

                // The listeners are reattached on every bind so they read the item of the row
                // being bound.
                holder.getViewOrNull(R.id.select1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("typeId", item.left.id);
                        intent.putExtra("typeName", item.left.name);
                        // Result code 1 rather than RESULT_OK, so the caller must check for 1
                        // before reading the extras.
                        setResult(1, intent);
                        finish();
                    }
                });

                holder.getViewOrNull(R.id.select2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("typeId", item.right.id);
                        intent.putExtra("typeName", item.right.name);
                        setResult(1, intent);
                        finish();
                    }
                });
            }
        }
    }

    public RecyclerView recyclerView;
    public QuickAdapter adapter;

    private void loadRoomTypes() {
        // Shown before the request and dismissed first in both callbacks.
        final WaitDialog dialog = com.bytedance.sdk.commonsdk.biz.proguard.kc.WaitDialog.show(this, "");
        NetworkClient.getApiClient().create(ChatsServiceBackend.class)
                .getRoomTypes()
                .enqueue(new ActivityRequestCallback<ChatsServiceBackend.GetRoomTypesRes>(this) {
                    @Override
                    public void onRequestFailure(Call<ChatsServiceBackend.GetRoomTypesRes> call, Throwable t) {
                        // Without the list there is nothing to pick, so the screen closes;
                        // setResult is never called on this path, leaving the caller with
                        // RESULT_CANCELED.
                        dialog.doDismiss();
                        ToastUtils.showToast(SelectRoomTypeActivity.this, "网络异常, 请稍后再试");
                        finish();
                    }

                    @Override
                    public void onRequestResponse(Call<ChatsServiceBackend.GetRoomTypesRes> call, Response<ChatsServiceBackend.GetRoomTypesRes> response) {
                        dialog.doDismiss();
                        // A server error code or a null types list is treated the same as a
                        // transport failure.
                        if (!response.isSuccessful() || response.body() == null || response.body().error != 0 || response.body().types == null) {
                            ToastUtils.showToast(SelectRoomTypeActivity.this, "网络异常, 请稍后再试");
                            finish();
                            return;
                        }
                        // Room types are listed under group headers, two per row
                        List<Object> objectList = new LinkedList<>();
                        // A header is added whenever the group differs from the previous type's,
                        // so types must arrive ordered by group or a group gets a second header;
                        // starting from "" gives leading types with a null or empty group no
                        // header.
                        String lastGroup = "";
                        RowItem row = new RowItem();
                        for (ChatsServiceBackend.RoomType item : response.body().types) {
                            if (!lastGroup.equals(Strings.nullToEmpty(item.group))) {
                                lastGroup = Strings.nullToEmpty(item.group);

                                GroupItem groupItem = new GroupItem();
                                groupItem.group = lastGroup;

                                // Before a new header, a half-filled row from the previous group
                                // is added; a full row was already added when its right side was
                                // filled.
                                if (row.left != null && row.right == null) {
                                    objectList.add(row);
                                }
                                objectList.add(groupItem);

                                row = new RowItem();
                            }

                            RoomTypeItem roomTypeItem = new RoomTypeItem();
                            roomTypeItem.icon = item.icon;
                            roomTypeItem.name = item.name;
                            roomTypeItem.id = item.id;

                            // Example: A, B, C in g1 then D in g2 gives g1, row(A,B), row(C), g2,
                            // row(D); B fills right and adds the row, C finds it full and starts a
                            // new one, D's group change adds row(C), and the check after the loop
                            // adds row(D).
                            if (row.left == null) {
                                row.left = roomTypeItem;
                            } else if (row.right == null) {
                                row.right = roomTypeItem;
                                objectList.add(row);
                            } else {
                                row = new RowItem();
                                row.left = roomTypeItem;
                            }
                        }
                        // Adds a final half-filled row, which the loop never adds itself.
                        if (row.left!=null && row.right == null) {
                            objectList.add(row);
                        }
                        adapter.setNewData(objectList);
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initEnabled = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_typies);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter = new QuickAdapter();
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Load more is off because the whole list arrives in one response.
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        recyclerView.setAdapter(adapter);
        loadRoomTypes();
    }
}
