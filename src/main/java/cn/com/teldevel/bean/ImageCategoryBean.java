/*
 * Pairs a pictureNote string with a picturesUrl string; both start null, and being package-private
 * they can be set without the setters.
 */
package cn.com.teldevel.bean;

public class ImageCategoryBean {
    String pictureNote;
    String picturesUrl;

    public String getPictureNote() {
        return pictureNote;
    }

    public void setPictureNote(String pictureNote) {
        this.pictureNote = pictureNote;
    }

    public String getPicturesUrl() {
        return picturesUrl;
    }

    public void setPicturesUrl(String picturesUrl) {
        this.picturesUrl = picturesUrl;
    }
}
