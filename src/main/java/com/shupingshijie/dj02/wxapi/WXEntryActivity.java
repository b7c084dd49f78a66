package com.shupingshijie.dj02.wxapi;

import com.obbevel.mygold.BaseWXEntryActivity;

/**
 * The activity WeChat starts with its answers, under the name WeChat looks for in this package.
 * All the work is done by BaseWXEntryActivity.
 */
public class WXEntryActivity extends BaseWXEntryActivity {
}
