/*
 * Fills SplashActivity's three bound view fields by id from a given view tree, and sets them back
 * to null in unbind. ButterKnife.bind(this) in initADImage reaches it after the ad layout is set.
 */
package cn.com.teldevel.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target) {
    // The activity overload searches the window's decor view, so the ad layout must already be the
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field description when the id is missing or the view has
    // the wrong type.
    target.splashIv = Utils.findRequiredViewAsType(source, R.id.splash_iv, "field 'splashIv'", ImageView.class);
    target.splashBn = Utils.findRequiredViewAsType(source, R.id.splash_bn, "field 'splashBn'", Button.class);
    target.splashRl = Utils.findRequiredView(source, R.id.splash_rl, "field 'splashRl'");
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.splashIv = null;
    target.splashBn = null;
    target.splashRl = null;
  }
}
