package cn.com.teldevel.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 居中显示的 Toast
 */
public class NewToast {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }
}
