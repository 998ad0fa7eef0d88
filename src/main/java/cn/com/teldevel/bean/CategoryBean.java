/*
 * Holds a category's title, address, type and sub-category list, with a getter and setter for
 * each.
 */
package cn.com.teldevel.bean;

import java.util.List;

/**
 * 首页栏目，可由 Gson 存取
 */
public class CategoryBean {
    private String title;
    private String url;
    private int type;
    /**
     * May be null when never set. The list is stored by reference, so later changes to it show
     * through this bean.
     */
    private List<SubcatBean> subcatList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<SubcatBean> getSubcatList() {
        return subcatList;
    }

    public void setSubcatList(List<SubcatBean> subcatList) {
        this.subcatList = subcatList;
    }
}
