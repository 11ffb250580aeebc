/*
 * Injects MessangerActivity's bound views. The constructor looks up each id in the source view,
 * checks its type and assigns it to the matching field. unbind nulls those fields and drops the
 * target. Construct once and unbind at most once.
 */
package updates.com.updates;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MessangerActivity_ViewBinding<T extends MessangerActivity> implements Unbinder {
  protected T target;

  /**
   * Must be called on the main thread, since it reads the view hierarchy.
   */
  @UiThread
  public MessangerActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view has a
    // different type; the string names the field in that error.
    target.pbarUpdateMsg = Utils.findRequiredViewAsType(source, R.id.pbarUpdateMsg, "field 'pbarUpdateMsg'", ProgressBar.class);
    target.pbarAPK = Utils.findRequiredViewAsType(source, R.id.pbarAPK, "field 'pbarAPK'", ProgressBar.class);
    target.llDownload = Utils.findRequiredViewAsType(source, R.id.llDownload, "field 'llDownload'", LinearLayout.class);
    target.llAPKDwload = Utils.findRequiredViewAsType(source, R.id.llAPKDwload, "field 'llAPKDwload'", LinearLayout.class);
    // The field tvInstallVersn is bound to the id tvInstalledVersn.
    target.tvInstallVersn = Utils.findRequiredViewAsType(source, R.id.tvInstalledVersn, "field 'tvInstallVersn'", TextView.class);
    target.tvUpdatedVersn = Utils.findRequiredViewAsType(source, R.id.tvUpdatedVersn, "field 'tvUpdatedVersn'", TextView.class);
    target.tvDownloadAPK = Utils.findRequiredViewAsType(source, R.id.tvDownloadAPK, "field 'tvDownloadAPK'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pbarUpdateMsg = null;
    target.pbarAPK = null;
    target.llDownload = null;
    target.llAPKDwload = null;
    target.tvInstallVersn = null;
    target.tvUpdatedVersn = null;
    target.tvDownloadAPK = null;

    // Clearing target releases the reference to the activity.
    this.target = null;
  }
}
