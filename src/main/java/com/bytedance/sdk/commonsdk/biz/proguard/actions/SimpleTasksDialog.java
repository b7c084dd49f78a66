/*
 * Shows a task-list dialog built from a server response. showSimpleTasksDialog first dismisses any
 * dialog held in the static currentDialog, reports the show, and then fetches the tasks
 * asynchronously through Retrofit. On a successful response with a body, and only while the
 * activity is still alive, it inflates dialog_tasks, fills the title, the main button and up to
 * four task rows, and stores the new dialog in currentDialog. Each button click is reported
 * through Reporter. A click on the main button or a task button by a user who is not logged in
 * posts LoginState(true) on EventBus instead of running the task. Network failures and
 * unsuccessful responses show the same toast.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.actions;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.commonsdk.biz.proguard.text.StringUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ActivityRequestCallback;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.DebouncedClickListener;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.NetworkClient;
import com.bytedance.sdk.commonsdk.biz.proguard.popup.ToastUtils;
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.DialogBuilder;
import org.greenrobot.eventbus.EventBus;
import com.bytedance.sdk.commonsdk.biz.proguard.events.LoginState;
import retrofit2.Call;
import retrofit2.Response;
import com.shupingshijie.dj02.R;
import com.obbevel.mygold.message.GotoPageMessage;
import com.obbevel.mygold.service.AppServer;
import com.obbevel.mygold.service.TasksServiceBackend;
import com.obbevel.mygold.utils.Reporter;

public class SimpleTasksDialog {

    /**
     * Single shared dialog reference. It is set only when a response arrives and cleared only at
     * the start of the next call, so after the user closes the dialog it still points to that
     * dialog.
     */
    public static DialogBuilder currentDialog = null;

    public static void showSimpleTasksDialog(AppCompatActivity activity) {
        // Dismisses a dialog left from an earlier call before the new request starts; a request
        // that is already in flight is not cancelled.
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
        // The show event is reported before the request is sent, so it is counted even when
        // loading fails.
        Reporter.report(activity.getClass().getName(), "", 0, 0, "show", "SimpleTasksDialog", null);
        // A new service proxy and call are made on every invocation; enqueue runs the request
        // asynchronously and delivers the outcome to the callback below.
        Call<TasksServiceBackend.SimpleTasksResponse> call = NetworkClient.getApiClient().create(TasksServiceBackend.class).getSimpleTasks();
        call.enqueue(new ActivityRequestCallback<TasksServiceBackend.SimpleTasksResponse>(activity) {
            @Override
            public void onRequestResponse(Call<TasksServiceBackend.SimpleTasksResponse> call, Response<TasksServiceBackend.SimpleTasksResponse> response) {
                // A non-2xx status or a null body falls through to the toast in the else branch.
                if (response.isSuccessful() && response.body() != null) {
                    TasksServiceBackend.SimpleTasksResponse data = response.body();
                    // The response can arrive after the user has left the activity. Showing a
                    // dialog then would attach it to a finishing or destroyed window, so the
                    // result is dropped.
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    currentDialog = DialogBuilder.show(activity, R.layout.dialog_tasks, new DialogBuilder.ViewBinder() {
                        @Override
                        public void bindView(DialogBuilder dialog, View v) {
                            // The close button only reports and dismisses; it does not check
                            // login.
                            v.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Reporter.report(activity.getClass().getName(), "", 0, 0, "clickClose", "SimpleTasksDialog", null);
                                    dialog.dismiss();
                                }
                            });
                            TextView button = v.findViewById(R.id.button_main);
                            button.setText(data.button);
                            button.setOnClickListener(new DebouncedClickListener() {
                                @Override
                                public void onDebouncedClick(View v) {
                                    // dismiss() is called before the login check, unlike the task
                                    // buttons, which call it only after login.
                                    dialog.dismiss();
                                    if (!AppServer.hasBaseLogged()) {
                                        Reporter.report(activity.getClass().getName(), "", 0, 0, "clickLogin", "SimpleTasksDialog", null);
                                        EventBus.getDefault().post(new LoginState(true));
                                    } else {
                                        Reporter.report(activity.getClass().getName(), "", 0, 0, "clickOk", "SimpleTasksDialog", null);
                                    }
                                }
                            });
                            TextView title = v.findViewById(R.id.dialog_title);
                            title.setText(data.title);
                            // Rows are filled in order from the four fixed ids, up to the smaller
                            // of 4 and the task count. Six tasks fill all four rows and ignore the
                            // rest, while two tasks make only task_1 and task_2 visible here.
                            int[] list = new int[]{R.id.task_1, R.id.task_2, R.id.task_3, R.id.task_4};
                            for (int i = 0; i < 4 && i < data.tasks.size(); i++) {
                                ViewGroup task = v.findViewById(list[i]);
                                task.setVisibility(View.VISIBLE);
                                TasksServiceBackend.SimpleTask simpleTask = data.tasks.get(i);
                                TextView tv = task.findViewById(com.shupingshijie.dj02.R.id.title);
                                tv.setText(simpleTask.title);
                                tv = task.findViewById(R.id.progress_text);
                                tv.setText(simpleTask.desc);
                                ProgressBar pb = task.findViewById(R.id.progress);
                                pb.setProgress(simpleTask.progress);
                                tv = task.findViewById(R.id.button);
                                tv.setText(simpleTask.button);
                                tv.setOnClickListener(new DebouncedClickListener() {
                                    @Override
                                    public void onDebouncedClick(View view) {
                                        // Without a login, only a login request is posted, and dismiss()
                                        // is not called.
                                        if (!AppServer.hasBaseLogged()) {
                                            Reporter.report(activity.getClass().getName(), "", 0, 0, "clickLogin2", "SimpleTasksDialog", null);
                                            EventBus.getDefault().post(new LoginState(true));
                                        } else {
                                            // The task's action string is also used as the
                                            // reported event name.
                                            Reporter.report(activity.getClass().getName(), "", 0, 0, simpleTask.action, "SimpleTasksDialog", null);
                                            // Both branches call dismiss(). Only non-video actions also
                                            // post a GotoPageMessage with the action and param0.
                                            if ("video".equals(simpleTask.action)) {
                                                dialog.dismiss();
                                            } else {
                                                dialog.dismiss();
                                                EventBus.getDefault().post(new GotoPageMessage(simpleTask.action, simpleTask.param0));
                                            }
                                        }
                                    }
                                });
                                // A non-empty coin takes priority: the money view is hidden and
                                // the coin note is shown. Money is used only when coin is empty.
                                // When both are empty, the row keeps the layout's own visibility
                                // for both views.
                                if (!StringUtils.isNullOrEmpty(simpleTask.coin)) {
                                    task.findViewById(R.id.money).setVisibility(View.GONE);
                                    task.findViewById(R.id.coin).setVisibility(View.VISIBLE);
                                    tv = task.findViewById(R.id.coin_note);
                                    tv.setText(simpleTask.coin);
                                } else {
                                    if (!StringUtils.isNullOrEmpty(simpleTask.money)) {
                                        task.findViewById(R.id.money).setVisibility(View.VISIBLE);
                                        task.findViewById(R.id.coin).setVisibility(View.GONE);
                                        tv = task.findViewById(R.id.money_note);
                                        tv.setText(simpleTask.money);
                                    }
                                }
                            }
                        }
                    }).setOnBackClickListener(() -> true).setCancelable(true);
                    currentDialog.setTheme(R.style.Theme2_Dialog);
                } else {
                    // Covers unsuccessful status codes and null bodies with the same text as a
                    // transport failure.
                    ToastUtils.showToast(activity, "网络异常，请稍后再试");
                }
            }

            @Override
            public void onRequestFailure(Call<TasksServiceBackend.SimpleTasksResponse> call, Throwable t) {
                // Runs when the request itself fails, for example with no connection; no dialog is
                // shown.
                ToastUtils.showToast(activity, "网络异常，请稍后再试");
            }
        });
    }
}
