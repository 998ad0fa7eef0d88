/*
 * build() hands the four stored values to OptionsPickerView; the library's builder offers many
 * more options, which this stub lacks.
 */
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

/**
 * Stand-in for Android-PickerView OptionsPickerBuilder, written from the app's calls
 * (new OptionsPickerBuilder(context, listener).setSubmitText(..).setCancelText(..)
 * .setTitleText(..).setContentTextSize(..).build()).
 */
public class OptionsPickerBuilder {
    private final Context mContext;
    private final OnOptionsSelectListener mListener;
    private String mSubmitText = "确定";
    private String mCancelText = "取消";
    private String mTitleText = "";
    private int mContentTextSize = 18;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        mContext = context;
        mListener = listener;
    }

    public OptionsPickerBuilder setSubmitText(String textContentConfirm) {
        mSubmitText = textContentConfirm;
        return this;
    }

    public OptionsPickerBuilder setCancelText(String textContentCancel) {
        mCancelText = textContentCancel;
        return this;
    }

    public OptionsPickerBuilder setTitleText(String textContentTitle) {
        mTitleText = textContentTitle;
        return this;
    }

    /** Text size of the options, in sp. */
    public OptionsPickerBuilder setContentTextSize(int textSizeContent) {
        mContentTextSize = textSizeContent;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(mContext, mListener, mSubmitText, mCancelText, mTitleText, mContentTextSize);
    }
}
