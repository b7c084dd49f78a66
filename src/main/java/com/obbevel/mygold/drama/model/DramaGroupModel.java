package com.obbevel.mygold.drama.model;

import com.obbevel.mygold.drama.DramaItem;

import java.util.List;

/**
 * A section of the drama home page; style is "hot", "rec", "history", ...
 */
public class DramaGroupModel {
    public String style;
    public String title;
    public List<DramaItem> list;
}
