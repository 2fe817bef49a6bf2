/*
 * Binds the activity's RecyclerView field by looking up its ID under a root view. unbind clears
 * that field and may run only once per binding object.
 */
package prinovik.github.guardiansofminerva;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ProblemSolvingActivity_ViewBinding implements Unbinder {
  private ProblemSolvingActivity target;

  @UiThread
  public ProblemSolvingActivity_ViewBinding(ProblemSolvingActivity target) {
    // With no explicit source, the window's decor view is the root for the ID lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProblemSolvingActivity_ViewBinding(ProblemSolvingActivity target, View source) {
    this.target = target;

    target.mainPageView = Utils.findRequiredViewAsType(source, R.id.question_answering_recycler_other_activity, "field 'mainPageView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProblemSolvingActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainPageView = null;
  }
}
