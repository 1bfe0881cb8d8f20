/*
 * Immutable; CareListAdapter shows getName as the label and passes getImgRes to
 * ImageView.setImageResource, so imgRes must be a drawable resource id.
 */
package com.sq.jingqi.bean;

/**
 * 关爱页推荐格子的一项：名字和图片。
 */
public class MyCareBean {
    private final String name;
    private final int imgRes;

    public MyCareBean(String name, int imgRes) {
        this.name = name;
        this.imgRes = imgRes;
    }

    public String getName() {
        return name;
    }

    public int getImgRes() {
        return imgRes;
    }
}
