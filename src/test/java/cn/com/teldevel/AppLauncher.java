package cn.com.teldevel;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.teldevel.activity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/** The start: the launcher screen, consent, startup ad and main screen, each printed and saved as a PNG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        TestSupport.server();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0).activityInfo;
        launch.setClassName(info.packageName, info.name);
        @SuppressWarnings("unchecked")
        Activity splash = TestSupport.launch((Class<? extends Activity>) Class.forName(info.name), launch);
        show("splash", splash.getWindow().getDecorView());

        TestSupport.waitUntil("the consent popup", () -> TestSupport.popup() != null);
        View popup = TestSupport.popup().getContentView();
        View decor = splash.getWindow().getDecorView();
        popup.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        popup.layout(0, 0, decor.getWidth(), decor.getHeight());
        show("consent", popup);
        popup.findViewById(R.id.pop_agree).performClick();

        TestSupport.waitUntil("the startup ad", () -> splash.findViewById(R.id.splash_bn) != null
                && splash.findViewById(R.id.splash_bn).getVisibility() == View.VISIBLE);
        show("ad", splash.getWindow().getDecorView());

        TestSupport.waitUntil("the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity main = TestSupport.follow(splash);
        View home = main.getWindow().getDecorView();
        TestSupport.waitUntil("the home column", () -> rows(home) > 0);
        show("main", home);
    }

    /** Prints the text the view shows on screen and saves it as target/screens/NAME.png. */
    private static void show(String name, View v) throws Exception {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        System.out.println("==== " + name + " ====\n" + sb);
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(saved " + file + ")\n");
    }

    /** Texts of the views on screen: pages of a pager outside the window are left out. */
    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE || (v.getParent() instanceof View && !v.getGlobalVisibleRect(new Rect()))) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** Rows of the lists shown on screen. */
    private static int rows(View v) {
        if (v.getVisibility() != View.VISIBLE || (v.getParent() instanceof View && !v.getGlobalVisibleRect(new Rect()))) {
            return 0;
        }
        int n = v instanceof RecyclerView ? ((RecyclerView) v).getChildCount() : 0;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                n += rows(((ViewGroup) v).getChildAt(i));
            }
        }
        return n;
    }
}
