/*
 * A Parcelable question model, filled from the questions json and handed to each DaTiFragment page
 * inside a Bundle.
 */
package com.calvaria.daka.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A questionnaire question and its four options. */
public class ToolBean implements Parcelable {
    private String title;
    private String a;
    private String b;
    private String c;
    private String d;

    protected ToolBean(Parcel in) {
        // Fields are read in the same order writeToParcel writes them, title then a to d; changing
        // one order without the other shifts every value.
        title = in.readString();
        a = in.readString();
        b = in.readString();
        c = in.readString();
        d = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild the object when a Bundle holding it is read, for example by
     * getParcelable.
     */
    public static final Creator<ToolBean> CREATOR = new Creator<ToolBean>() {
        @Override
        public ToolBean createFromParcel(Parcel in) {
            return new ToolBean(in);
        }

        @Override
        public ToolBean[] newArray(int size) {
            return new ToolBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0, because the object holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(a);
        dest.writeString(b);
        dest.writeString(c);
        dest.writeString(d);
    }

    public String getTitle() {
        return title;
    }

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }

    public String getD() {
        return d;
    }
}
