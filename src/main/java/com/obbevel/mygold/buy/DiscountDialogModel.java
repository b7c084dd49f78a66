package com.obbevel.mygold.buy;

import com.obbevel.mygold.drama.DramaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The VIP discount dialog: the dramas of its banner, the default package and pay method, an
 * explain link and typed buttons.
 */
public class DiscountDialogModel {
    public boolean show;
    public String url; // 说明页
    public String explain;
    public String pay_method;
    public int default_package_id;
    public List<ButtonModel> buttons;
    public List<DramaItem> banner;

    /**
     * The banner's dramas, to have their details filled in.
     */
    public List<DramaItem> getDramaItemFromBanner() {
        List<DramaItem> items = new ArrayList<>();
        if (banner != null) {
            items.addAll(banner);
        }
        return items;
    }

    /**
     * Takes the banner's dramas back with their details filled in.
     */
    public void translateModel(ArrayList<DramaItem> items) {
        if (items != null) {
            banner = items;
        }
    }
}
