package com.obbevel.mygold;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginState;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.DebouncedClickListener;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.text.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.TasksServiceBackend;
import com.shupingshijie.dj02.R;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The "search" action's screen: the user's tasks (getSimpleTasks) as a list. A task's button
 * works as in SimpleTasksDialog: it needs a login, "video" goes back to the videos, any other
 * action is posted as a page message.
 */
public class SearchTasksActivity extends BaseActivity {
    public TasksAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_tasks);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TasksAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadTasks();
    }

    public final void loadTasks() {
        NetworkClient.getApiClient().create(TasksServiceBackend.class).getSimpleTasks().enqueue(new ActivityRequestCallback<TasksServiceBackend.SimpleTasksResponse>(this) {
            @Override
            public void onRequestResponse(Call<TasksServiceBackend.SimpleTasksResponse> call, Response<TasksServiceBackend.SimpleTasksResponse> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    ToastUtils.showToast(SearchTasksActivity.this, "网络异常，请稍后再试");
                    return;
                }
                if (!StringUtils.isEmpty(response.body().title)) {
                    ((TextView) findViewById(R.id.tv_page_title)).setText(response.body().title);
                }
                adapter.setNewInstance(response.body().tasks);
            }

            @Override
            public void onRequestFailure(Call<TasksServiceBackend.SimpleTasksResponse> call, Throwable t) {
                ToastUtils.showToast(SearchTasksActivity.this, "网络异常，请稍后再试");
            }
        });
    }

    public final void onTaskClick(TasksServiceBackend.SimpleTask task) {
        if (!AppServer.hasBaseLogged()) {
            report("clickLogin", "SearchTasks", null);
            EventBus.getDefault().post(new LoginState(true));
            return;
        }
        report(StringUtils.nullToEmpty(task.action), "SearchTasks", null);
        if ("video".equals(task.action)) {
            finish();
        } else if (!StringUtils.isEmpty(task.action)) {
            EventBus.getDefault().post(new GotoPageMessage(task.action, task.param0));
        }
    }

    /**
     * Rows of the game center's task layout without its games: coin wins over money.
     */
    public final class TasksAdapter extends BaseQuickAdapter<TasksServiceBackend.SimpleTask, BaseViewHolder> {
        public TasksAdapter() {
            super(R.layout.list_item_task_moneygames);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, TasksServiceBackend.SimpleTask task) {
            holder.setText(R.id.title, task.title);
            holder.setText(R.id.desc, task.desc);
            holder.setText(R.id.button, task.button);
            holder.setGone(R.id.fire, true);
            holder.setGone(R.id.done, true);
            holder.setGone(R.id.games, true);
            holder.setGone(R.id.coin, StringUtils.isEmpty(task.coin));
            holder.setText(R.id.coin_note, task.coin);
            holder.setGone(R.id.money, !StringUtils.isEmpty(task.coin) || StringUtils.isEmpty(task.money));
            holder.setText(R.id.money_note, task.money);
            holder.getView(R.id.button).setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    onTaskClick(task);
                }
            });
        }
    }
}
