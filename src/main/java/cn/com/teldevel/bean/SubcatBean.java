/*
 * Carries a sub-category's title, address and type through a Parcel so it can go into a Bundle.
 * writeToParcel and the Parcel constructor must handle the fields in the same order: title, url,
 * then type. Changing one without the other mixes up the values.
 */
package cn.com.teldevel.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 子栏目，放在 Bundle 中传给栏目页面
 */
public class SubcatBean implements Parcelable {
    private String title;
    private String url;
    private int type;

    public SubcatBean() {
    }

    /**
     * Reads title, url and type in exactly the order writeToParcel writes them. A null string
     * written as null is read back as null.
     */
    protected SubcatBean(Parcel in) {
        title = in.readString();
        url = in.readString();
        type = in.readInt();
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild objects from a Parcel, so it must
     * stay public static.
     */
    public static final Creator<SubcatBean> CREATOR = new Creator<SubcatBean>() {
        @Override
        public SubcatBean createFromParcel(Parcel in) {
            return new SubcatBean(in);
        }

        @Override
        public SubcatBean[] newArray(int size) {
            return new SubcatBean[size];
        }
    };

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

    /**
     * type has a setter but no getter, yet it still travels through the Parcel.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
        dest.writeInt(type);
    }
}
