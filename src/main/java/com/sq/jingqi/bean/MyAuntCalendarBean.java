/*
 * Carries the day-state name that MyUtils.getAuntState returns.
 */
package com.sq.jingqi.bean;

public class MyAuntCalendarBean {
    private final String name;

    public MyAuntCalendarBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
