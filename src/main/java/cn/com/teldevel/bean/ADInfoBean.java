/*
 * Holds one advertisement record as plain mutable fields: int type, target, playtime and skiptime,
 * plus string title, url, medias_url, publishs, watch and three wx-prefixed strings. An instance
 * is either made empty and filled through the setters, or filled in one call through the
 * twelve-argument constructor. Every getter and setter reads or writes its field directly, with no
 * checks or conversion, so null strings and any int value, negatives included, pass through
 * unchanged.
 */
package cn.com.teldevel.bean;

public class ADInfoBean {
    private int type;
    private String title;
    private String url;
    private int playtime;
    private int skiptime;
    private String medias_url;
    private String publishs;
    private String watch;
    private int target;
    private String wxUserName;
    private String wxPath;
    private String wxMiniProgramType;


    /**
     * Leaves every int field at 0 and every String field null until the setters run.
     */
    public ADInfoBean() {

    }

    /**
     * Assigns each argument to the same-named field in declaration order; the Strings are
     * positional, so swapping two of them, such as wxUserName and wxPath, still compiles and
     * silently stores each in the other's field.
     */
    public ADInfoBean(int type, String title, String url, int playtime, int skiptime, String medias_url, String publishs, String watch,
                      int target, String wxUserName, String wxPath, String wxMiniProgramType) {
        this.type = type;
        this.title = title;
        this.url = url;
        this.playtime = playtime;
        this.skiptime = skiptime;
        this.medias_url = medias_url;
        this.publishs = publishs;
        this.watch = watch;
        this.target = target;
        this.wxUserName = wxUserName;
        this.wxPath = wxPath;
        this.wxMiniProgramType = wxMiniProgramType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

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

    public int getPlaytime() {
        return playtime;
    }

    public void setPlaytime(int playtime) {
        this.playtime = playtime;
    }

    public int getSkiptime() {
        return skiptime;
    }

    public void setSkiptime(int skiptime) {
        this.skiptime = skiptime;
    }

    public String getMedias_url() {
        return medias_url;
    }

    public void setMedias_url(String medias_url) {
        this.medias_url = medias_url;
    }

    public String getPublishs() {
        return publishs;
    }

    public void setPublishs(String publishs) {
        this.publishs = publishs;
    }

    public String getWatch() {
        return watch;
    }

    public void setWatch(String watch) {
        this.watch = watch;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public String getWxUserName() {
        return wxUserName;
    }

    public void setWxUserName(String wxUserName) {
        this.wxUserName = wxUserName;
    }

    public String getWxPath() {
        return wxPath;
    }

    public void setWxPath(String wxPath) {
        this.wxPath = wxPath;
    }

    public String getWxMiniProgramType() {
        return wxMiniProgramType;
    }

    public void setWxMiniProgramType(String wxMiniProgramType) {
        this.wxMiniProgramType = wxMiniProgramType;
    }
}
