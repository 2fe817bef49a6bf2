/*
 * Copies the views of one match-history card into a MatchHistoryAdapter.MatchHistoryViewHolder and
 * later clears them again. The constructor looks up each of the sixteen view ids under source,
 * checks the view's type and stores it in the matching holder field. unbind reverses this by
 * nulling the same fields. The class keeps the holder in target only between the two calls, so
 * unbind works exactly once per binding.
 */
package prinovik.github.guardiansofminerva;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Unbinder implementation whose instance is created when ButterKnife.bind is called on a
 * MatchHistoryViewHolder.
 */
public class MatchHistoryAdapter$MatchHistoryViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value here marks the bindings as already
   * cleared.
   */
  private MatchHistoryAdapter.MatchHistoryViewHolder target;

  /**
   * Must run on the UI thread because it reads the view tree under source.
   */
  @UiThread
  public MatchHistoryAdapter$MatchHistoryViewHolder_ViewBinding(
      MatchHistoryAdapter.MatchHistoryViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the field through the quoted
    // description, if the id is missing under source or the view has a different class, so every
    // id here must exist in the inflated card layout.
    target.completed_game_item_background = Utils.findRequiredViewAsType(source, R.id.completed_game_item_background, "field 'completed_game_item_background'", ImageView.class);
    target.completed_game_item_type = Utils.findRequiredViewAsType(source, R.id.completed_game_item_type, "field 'completed_game_item_type'", TextView.class);
    target.completed_game_item_date = Utils.findRequiredViewAsType(source, R.id.completed_game_item_date, "field 'completed_game_item_date'", TextView.class);
    target.completed_game_item_turns = Utils.findRequiredViewAsType(source, R.id.completed_game_item_turns, "field 'completed_game_item_turns'", TextView.class);
    target.completed_game_item_victoryStatus = Utils.findRequiredViewAsType(source, R.id.completed_game_item_victoryStatus, "field 'completed_game_item_victoryStatus'", TextView.class);
    target.completed_game_item_unit1 = Utils.findRequiredViewAsType(source, R.id.completed_game_item_unit1, "field 'completed_game_item_unit1'", ImageView.class);
    target.completed_game_item_unit2 = Utils.findRequiredViewAsType(source, R.id.completed_game_item_unit2, "field 'completed_game_item_unit2'", ImageView.class);
    target.completed_game_item_unit3 = Utils.findRequiredViewAsType(source, R.id.completed_game_item_unit3, "field 'completed_game_item_unit3'", ImageView.class);
    target.completed_game_item_concept = Utils.findRequiredViewAsType(source, R.id.completed_game_item_concept, "field 'completed_game_item_concept'", TextView.class);
    target.completed_game_item_subject = Utils.findRequiredViewAsType(source, R.id.completed_game_item_subject, "field 'completed_game_item_subject'", ImageView.class);
    target.completed_game_item_difficultyIcon = Utils.findRequiredViewAsType(source, R.id.completed_game_item_difficultyIcon, "field 'completed_game_item_difficultyIcon'", ImageView.class);
    target.completed_game_item_difficultyText = Utils.findRequiredViewAsType(source, R.id.completed_game_item_difficultyText, "field 'completed_game_item_difficultyText'", TextView.class);
    target.completed_game_item_solveRateText = Utils.findRequiredViewAsType(source, R.id.completed_game_item_solveRateText, "field 'completed_game_item_solveRateText'", TextView.class);
    target.completed_game_item_killText = Utils.findRequiredViewAsType(source, R.id.completed_game_item_killText, "field 'completed_game_item_killText'", TextView.class);
    target.completed_game_item_deathText = Utils.findRequiredViewAsType(source, R.id.completed_game_item_deathText, "field 'completed_game_item_deathText'", TextView.class);
    target.completed_game_item_rankingText = Utils.findRequiredViewAsType(source, R.id.completed_game_item_rankingText, "field 'completed_game_item_rankingText'", TextView.class);
  }

  /**
   * Subclasses that override this must call super so the holder's fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    MatchHistoryAdapter.MatchHistoryViewHolder target = this.target;
    // A second call finds target already null and fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so the cleared state is recorded even though
    // the holder is still reachable through the local copy.
    this.target = null;

    // Nulls the same sixteen fields the constructor set, which drops the holder's references to
    // the card's views.
    target.completed_game_item_background = null;
    target.completed_game_item_type = null;
    target.completed_game_item_date = null;
    target.completed_game_item_turns = null;
    target.completed_game_item_victoryStatus = null;
    target.completed_game_item_unit1 = null;
    target.completed_game_item_unit2 = null;
    target.completed_game_item_unit3 = null;
    target.completed_game_item_concept = null;
    target.completed_game_item_subject = null;
    target.completed_game_item_difficultyIcon = null;
    target.completed_game_item_difficultyText = null;
    target.completed_game_item_solveRateText = null;
    target.completed_game_item_killText = null;
    target.completed_game_item_deathText = null;
    target.completed_game_item_rankingText = null;
  }
}
