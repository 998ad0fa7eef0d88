/*
 * One bean carries every kind of news item, and each screen fills only the fields it uses. Unset
 * strings stay null, except content, which starts as "" so getContent is not null unless null is
 * set explicitly. Lists of related items nest further NewsBean objects, and select is a plain UI
 * flag that is false by default.
 */
package cn.com.teldevel.bean;

import java.util.List;

/**
 * 新闻条目：列表、详情、杂志、专题、快讯共用
 */
public class NewsBean {
    /**
     * 0 until set; SearchActivity only sets it when the reply has "contentid".
     */
    private int contentId;
    /**
     * Stored as given; this class gives no meaning to its values.
     */
    private int type;
    private String title;
    private String thumb;
    private String video;
    private String url;
    /**
     * Has a setter but no getter here, unlike tags below, which has both.
     */
    private String tag;
    private String tags;
    private String source;
    /**
     * A long copied as-is from the reply's "published" number; no unit or conversion is applied
     * here.
     */
    private long published;
    private String category;
    /**
     * The two names with underscores match reply fields and keep that spelling in their getters
     * and setters.
     */
    private String pageName;
    private String edition_title;
    private String newsFlashDate;
    /**
     * These four share fields are what a share action would read. SetSkipActivity shares a url and
     * title from its own extras instead.
     */
    private String shareUrl;
    private String shareTitle;
    private String shareDesc;
    private String shareImg;
    private String description;
    /**
     * Starting at "" lets callers concatenate or measure the length without a null check.
     */
    private String content = "";
    private String editor;
    /**
     * Stored by reference, and each entry is itself a NewsBean, so related items can have related
     * items of their own.
     */
    private List<NewsBean> relateds;
    /**
     * A selection flag with no link to any other field.
     */
    private boolean select;

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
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

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getPublished() {
        return published;
    }

    public void setPublished(long published) {
        this.published = published;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getEdition_title() {
        return edition_title;
    }

    public void setEdition_title(String edition_title) {
        this.edition_title = edition_title;
    }

    public String getNewsFlashDate() {
        return newsFlashDate;
    }

    public void setNewsFlashDate(String newsFlashDate) {
        this.newsFlashDate = newsFlashDate;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEditor() {
        return editor;
    }

    public void setEditor(String editor) {
        this.editor = editor;
    }

    public List<NewsBean> getRelateds() {
        return relateds;
    }

    public void setRelateds(List<NewsBean> relateds) {
        this.relateds = relateds;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
