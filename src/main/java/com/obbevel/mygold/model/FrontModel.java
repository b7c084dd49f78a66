package com.obbevel.mygold.model;

/**
 * Config.frontModel.
 */
public class FrontModel {
    public boolean enable;
}
