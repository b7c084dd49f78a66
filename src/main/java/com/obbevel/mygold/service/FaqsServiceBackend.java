package com.obbevel.mygold.service;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The help page's questions. Faq is also a row of the profile page's menu
 * (UsersServiceBackend.LoginResponse.list).
 */
public interface FaqsServiceBackend {
    @GET("/faqs")
    Call<List<Faq>> getFaqs();

    final class Faq {
        public String question;
        public String answer;
        public String action;
        public String param0;
        public String param1;
        public String icon;
        public int groupNum; // 同组的行连在一起显示
        public int iconId; // 由 icon 得到的图标资源
        public int itemViewType; // 由相邻行的 groupNum 得到
    }
}
