/*
 * Only the single-list setPicker exists here, unlike the library's two- and three-level forms, so
 * options2 and options3 always come back as 0.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Android-PickerView OptionsPickerView, written from the app's calls
 * (setPicker(list), show()): a dialog with the title, a single-choice list of the options and
 * submit/cancel buttons; submit reports the chosen position as options1.
 */
public class OptionsPickerView<T> {
    private final Context mContext;
    private final OnOptionsSelectListener mListener;
    private final String mSubmitText;
    private final String mCancelText;
    private final String mTitleText;
    private final int mContentTextSize;
    private final List<String> mItems = new ArrayList<>();
    private int mSelected;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String submitText,
                             String cancelText, String titleText, int contentTextSize) {
        mContext = context;
        mListener = listener;
        mSubmitText = submitText;
        mCancelText = cancelText;
        mTitleText = titleText;
        mContentTextSize = contentTextSize;
    }

    public void setPicker(List<T> optionsItems) {
        mItems.clear();
        for (T item : optionsItems) {
            mItems.add(String.valueOf(item));
        }
        mSelected = 0;
    }

    public void show() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
                android.R.layout.simple_list_item_single_choice, mItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextSize(mContentTextSize);
                return view;
            }
        };
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setTitle(mTitleText)
                .setSingleChoiceItems(adapter, mSelected, (d, which) -> mSelected = which)
                .setPositiveButton(mSubmitText, null)
                .setNegativeButton(mCancelText, null)
                .create();
        dialog.show();
        View submit = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            if (mListener != null) {
                mListener.onOptionsSelect(mSelected, 0, 0, v);
            }
        });
    }
}
