package com.obbevel.mygold.buy;

import java.util.List;

/**
 * A VIP offer shown on a tab (dialog style 1 or 2, 0 = none; the floating buy guide), with the
 * benefits it lists.
 */
public class DramaTabBuyInfoModel {
    public boolean show;
    public int style;
    public List<BuyInfoItem> items;

    public static class BuyInfoItem {
        public String icon;
        public String title;
        public String desc;
    }
}
