/*
 * Wires the ten views of one question list item into the view holder's package-private fields, and
 * unbind nulls them all again. Every lookup uses findRequiredViewAsType, so a layout missing any
 * of these IDs, or holding a different view type under one, fails at binding time instead of
 * leaving a null field.
 */
package prinovik.github.guardiansofminerva;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ProblemSolvingAdapter$ProblemSolvingViewHolder_ViewBinding implements Unbinder {
  private ProblemSolvingAdapter.ProblemSolvingViewHolder target;

  @UiThread
  public ProblemSolvingAdapter$ProblemSolvingViewHolder_ViewBinding(ProblemSolvingAdapter.ProblemSolvingViewHolder target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message if the view is missing or of the
    // wrong type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.question = Utils.findRequiredViewAsType(source, R.id.question, "field 'question'", TextView.class);
    target.rewardText = Utils.findRequiredViewAsType(source, R.id.reward_text, "field 'rewardText'", TextView.class);
    target.reward_upgrade_text = Utils.findRequiredViewAsType(source, R.id.reward_upgrade_text, "field 'reward_upgrade_text'", TextView.class);
    target.reward_upgrade_image = Utils.findRequiredViewAsType(source, R.id.reward_upgrade_image, "field 'reward_upgrade_image'", ImageView.class);
    target.reward_mana_text = Utils.findRequiredViewAsType(source, R.id.reward_mana_text, "field 'reward_mana_text'", TextView.class);
    target.reward_mana_image = Utils.findRequiredViewAsType(source, R.id.reward_mana_image, "field 'reward_mana_image'", ImageView.class);
    target.answer = Utils.findRequiredViewAsType(source, R.id.written_answer, "field 'answer'", EditText.class);
    target.submitButton = Utils.findRequiredViewAsType(source, R.id.submit_button, "field 'submitButton'", Button.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProblemSolvingAdapter.ProblemSolvingViewHolder target = this.target;
    // Guards against double unbinding: after the first call target is null and any later call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the item views, so they are not held
    // past unbinding.
    target.title = null;
    target.question = null;
    target.rewardText = null;
    target.reward_upgrade_text = null;
    target.reward_upgrade_image = null;
    target.reward_mana_text = null;
    target.reward_mana_image = null;
    target.answer = null;
    target.submitButton = null;
    target.status = null;
  }
}
