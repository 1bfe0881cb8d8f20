/*
 * A MyCareBean subtype adding nothing beyond its name and image.
 */
package com.sq.jingqi.bean;

public class MyCareActivityBean extends MyCareBean {
    public MyCareActivityBean(String name, int imgRes) {
        super(name, imgRes);
    }
}
