/*
 * Immutable article row for WebListAdapter: a null desc hides the description and an img of 0
 * hides the picture. ArticleTest expects getHtml to be the url each row opens.
 */
package com.sq.jingqi.bean;

public class WebBean {
    private final String title;
    private final String desc;
    private final int img;
    private final String html;

    public WebBean(String title, String desc, int img, String html) {
        this.title = title;
        this.desc = desc;
        this.img = img;
        this.html = html;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public int getImg() {
        return img;
    }

    public String getHtml() {
        return html;
    }
}
