/*
 * Another MyCareBean subtype with no fields or behaviour of its own.
 */
package com.sq.jingqi.bean;

public class MyCareDietBean extends MyCareBean {
    public MyCareDietBean(String name, int imgRes) {
        super(name, imgRes);
    }
}
