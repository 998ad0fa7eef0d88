// Stand-in for the Umeng share SDK class com.umeng.socialize.media.UMWeb, written from the app's calls.
package com.umeng.socialize.media;

/** A web link card to share. */
public class UMWeb {

    final String url;
    String title;
    String description;
    UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
