package com.obbevel.mygold.drama;

import java.util.List;

/**
 * The drama preference question (Config.hobbyToast).
 */
public class SexDramaModel {
    public String title;
    public String jumpText;
    public List<Option> options;

    public static class Option {
        public String desc;
        public String subDesc;
        public String value; // 上报的取值
    }
}
