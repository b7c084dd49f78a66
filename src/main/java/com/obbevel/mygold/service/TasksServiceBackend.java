package com.obbevel.mygold.service;

import com.obbevel.mygold.story.StoryConfigModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Tasks of the game center and of the simple tasks dialog, the calendar reminder and the novel
 * reader's lock settings.
 */
public interface TasksServiceBackend {
    @GET("/tasks/game-center")
    Call<TasksResponse> getGameCenterTasks();

    @GET("/tasks/simple")
    Call<SimpleTasksResponse> getSimpleTasks();

    @GET("/tasks/story-config")
    Call<StoryConfigModel> getStoryConfig();

    /**
     * type: the calendar reminder the user added.
     */
    @FormUrlEncoded
    @POST("/tasks/calendar")
    Call<Void> updateCalendar(@Field("type") String type);

    final class TasksResponse {
        public String note;
        public List<Task> tasks;
    }

    final class Task {
        public String type;
        public String title;
        public String desc;
        public String button;
        public String coin;
        public String money;
        public boolean hot;
        public boolean enable;
        public boolean done;
        public int atends; // 行类型: 0 = 任务, 1 = 已参与游戏的标题行
        public String action;
        public String param0;
    }

    final class SimpleTasksResponse {
        public String title;
        public String button;
        public List<SimpleTask> tasks;
    }

    final class SimpleTask {
        public String title;
        public String desc;
        public int progress;
        public String coin;
        public String money;
        public String button;
        public String action;
        public String param0;
    }

    final class TaskRewardRes {
    }
}
