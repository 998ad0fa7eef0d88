/*
 * Holds a content item's reply status, message, like count and favourite flag. msg can be set but
 * has no getter here.
 */
package cn.com.teldevel.bean;

/**
 * 内容状态：点赞数、是否收藏
 */
public class ContentInfoBean {
    private int status;
    private String msg;
    private int likes;
    /**
     * An int rather than a boolean, kept in the reply's own field name. It is 0 until set.
     */
    private int is_favorites;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getIs_favorites() {
        return is_favorites;
    }

    public void setIs_favorites(int is_favorites) {
        this.is_favorites = is_favorites;
    }
}
