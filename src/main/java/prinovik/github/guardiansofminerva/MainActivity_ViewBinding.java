/*
 * Looks up every view that MainActivity's code uses, by resource id, and stores each one into a
 * field of that activity, then clears them all again on unbind. A caller makes one instance per
 * activity. It passes either the activity alone, which searches the window's decor view, or the
 * activity plus an explicit root view. The constructor does every lookup at once, so the layout
 * holding these ids must already be inflated under that root. The instance keeps the activity in
 * its target field between binding and unbinding, and unbind can succeed only once because it
 * nulls that field and rejects a second call.
 */
package prinovik.github.guardiansofminerva;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Because it implements Unbinder, the activity can keep this object as a plain Unbinder and
 * release all bound views through unbind without depending on this class.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields get filled. It is non-null from construction until unbind, which
   * sets it to null and then uses that null to detect a repeated call.
   */
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Delegates with the window's decor view as the root, so the ids are searched across the whole
    // window, including the content set by setContentView. If this runs before that content
    // exists, the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against any given root, which lets the same field list be filled from a view other than
   * the window; every lookup below searches only beneath source.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    // Stored before the lookups so that unbind can later reach the activity. If any lookup throws,
    // the constructor never returns and the caller never gets an Unbinder.
    this.target = target;

    // Each findRequiredViewAsType call finds the id under source and casts the view to the given
    // class. A missing id or a view of another class throws IllegalStateException, with the quoted
    // field name in the message, so a layout mismatch shows up at bind time instead of as a later
    // null. For example, if findMatchHomePage is absent from the layout, binding stops here with
    // an error naming field 'findMatchButton'.
    target.findMatchButton = Utils.findRequiredViewAsType(source, R.id.findMatchHomePage, "field 'findMatchButton'", TextView.class);
    target.xpProgressBar = Utils.findRequiredViewAsType(source, R.id.xpProgressBar, "field 'xpProgressBar'", ProgressBar.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.usernameHomePage, "field 'username'", TextView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.emailHomePage, "field 'email'", TextView.class);
    target.fullName = Utils.findRequiredViewAsType(source, R.id.fullNameHomePage, "field 'fullName'", TextView.class);
    target.school = Utils.findRequiredViewAsType(source, R.id.schoolHomePage, "field 'school'", TextView.class);
    // The class argument must match both the field type and the layout view; here the id has to
    // resolve to a Chronometer, or the type check throws.
    target.matchmakingTimer = Utils.findRequiredViewAsType(source, R.id.findMatchTimerHomePage, "field 'matchmakingTimer'", Chronometer.class);
    target.xpText = Utils.findRequiredViewAsType(source, R.id.xpTextHomePage, "field 'xpText'", TextView.class);
    target.usernameBackground = Utils.findRequiredViewAsType(source, R.id.usernameBackground, "field 'usernameBackground'", ImageView.class);
    target.emailBackground = Utils.findRequiredViewAsType(source, R.id.emailBackground, "field 'emailBackground'", ImageView.class);
    target.fullNameBackground = Utils.findRequiredViewAsType(source, R.id.fullNameBackground, "field 'fullNameBackground'", ImageView.class);
    target.schoolBackground = Utils.findRequiredViewAsType(source, R.id.schoolBackground, "field 'schoolBackground'", ImageView.class);
    target.userAvatarBackground = Utils.findRequiredViewAsType(source, R.id.userAvatarBackground, "field 'userAvatarBackground'", ImageView.class);
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.userAvatar, "field 'userAvatar'", ImageView.class);
    target.menuBackground = Utils.findRequiredViewAsType(source, R.id.menuBackground, "field 'menuBackground'", ImageView.class);
    target.profileMenu = Utils.findRequiredViewAsType(source, R.id.profileMenu, "field 'profileMenu'", ImageView.class);
    target.rallyPointMenu = Utils.findRequiredViewAsType(source, R.id.rallyPointMenu, "field 'rallyPointMenu'", ImageView.class);
    target.gameDescriptionMainMenu = Utils.findRequiredViewAsType(source, R.id.gameDescriptionMainMenu, "field 'gameDescriptionMainMenu'", TextView.class);
    target.gomLogo = Utils.findRequiredViewAsType(source, R.id.gomLogo, "field 'gomLogo'", ImageView.class);
    target.luminervaLogo = Utils.findRequiredViewAsType(source, R.id.luminervaLogo, "field 'luminervaLogo'", ImageView.class);
    target.playButton = Utils.findRequiredViewAsType(source, R.id.playButton, "field 'playButton'", TextView.class);
    target.matchHistoryTitleBackground = Utils.findRequiredViewAsType(source, R.id.matchHistoryTitleBackground, "field 'matchHistoryTitleBackground'", ImageView.class);
    target.matchHistoryTitle = Utils.findRequiredViewAsType(source, R.id.matchHistoryTitle, "field 'matchHistoryTitle'", TextView.class);
    target.matchHistoryBackButton = Utils.findRequiredViewAsType(source, R.id.matchHistoryBackButton, "field 'matchHistoryBackButton'", ImageView.class);
    // RecyclerView here is the support-library class imported above, so the layout must use that
    // same class for this id, or the check fails.
    target.matchHistoryRecycler = Utils.findRequiredViewAsType(source, R.id.matchHistoryRecycler, "field 'matchHistoryRecycler'", RecyclerView.class);
    target.gameTypeBackgroundFindingMatch = Utils.findRequiredViewAsType(source, R.id.gameTypeBackgroundFindingMatch, "field 'gameTypeBackgroundFindingMatch'", ImageView.class);
    target.gameTypeProblemSolvingSettingRightArrowFindingMatch = Utils.findRequiredViewAsType(source, R.id.gameTypeProblemSolvingSettingRightArrowFindingMatch, "field 'gameTypeProblemSolvingSettingRightArrowFindingMatch'", ImageView.class);
    target.gameTypeTroopDeploymentgDownArrowFindingMatch = Utils.findRequiredViewAsType(source, R.id.gameTypeTroopDeploymentgDownArrowFindingMatch, "field 'gameTypeTroopDeploymentgDownArrowFindingMatch'", ImageView.class);
    target.problemsolvingSettingBackgroundFindingMatch = Utils.findRequiredViewAsType(source, R.id.problemsolvingSettingBackgroundFindingMatch, "field 'problemsolvingSettingBackgroundFindingMatch'", ImageView.class);
    target.troopDeploymentBackgroundFindingMatch = Utils.findRequiredViewAsType(source, R.id.troopDeploymentBackgroundFindingMatch, "field 'troopDeploymentBackgroundFindingMatch'", ImageView.class);
    target.troopDeploymentFindMatchButtonRightArrowFindingMatch = Utils.findRequiredViewAsType(source, R.id.troopDeploymentFindMatchButtonRightArrowFindingMatch, "field 'troopDeploymentFindMatchButtonRightArrowFindingMatch'", ImageView.class);
    target.problemSolvingSettingFindMatchButtonDownArrowFindingMatch = Utils.findRequiredViewAsType(source, R.id.problemSolvingSettingFindMatchButtonDownArrowFindingMatch, "field 'problemSolvingSettingFindMatchButtonDownArrowFindingMatch'", ImageView.class);
    target.findMatchButtonBackgroundFindingMatch = Utils.findRequiredViewAsType(source, R.id.findMatchButtonBackgroundFindingMatch, "field 'findMatchButtonBackgroundFindingMatch'", ImageView.class);
    target.gameTypeTitleFindingMatch = Utils.findRequiredViewAsType(source, R.id.gameTypeTitleFindingMatch, "field 'gameTypeTitleFindingMatch'", TextView.class);
    // This id is bound as a TextView even though the field name mentions a background. The check
    // follows the class argument, not the name, so the layout view must be a TextView.
    target.gameTypeContainerBackgroundFindingMatch = Utils.findRequiredViewAsType(source, R.id.gameTypeContainerBackgroundFindingMatch, "field 'gameTypeContainerBackgroundFindingMatch'", TextView.class);
    target.normalGameTypeTitleFindingMatch = Utils.findRequiredViewAsType(source, R.id.normalGameTypeTitleFindingMatch, "field 'normalGameTypeTitleFindingMatch'", TextView.class);
    target.problemSolvingSettingTitleFindingMatch = Utils.findRequiredViewAsType(source, R.id.problemSolvingSettingTitleFindingMatch, "field 'problemSolvingSettingTitleFindingMatch'", TextView.class);
    target.problemSolvingSettingSubjectTitleFindingMatch = Utils.findRequiredViewAsType(source, R.id.problemSolvingSettingSubjectTitleFindingMatch, "field 'problemSolvingSettingSubjectTitleFindingMatch'", TextView.class);
    target.problemSolvingSettingSubjectBackgroundFindingMatch = Utils.findRequiredViewAsType(source, R.id.problemSolvingSettingSubjectBackgroundFindingMatch, "field 'problemSolvingSettingSubjectBackgroundFindingMatch'", TextView.class);
    target.problemSolvingSettingSubjectFindingMatch = Utils.findRequiredViewAsType(source, R.id.problemSolvingSettingSubjectFindingMatch, "field 'problemSolvingSettingSubjectFindingMatch'", TextView.class);
    target.problemSolvingSettingConceptTitleFindingMatch = Utils.findRequiredViewAsType(source, R.id.problemSolvingSettingConceptTitleFindingMatch, "field 'problemSolvingSettingConceptTitleFindingMatch'", TextView.class);
    target.problemSolvingSettingConceptBackgroundFindingMatch = Utils.findRequiredViewAsType(source, R.id.problemSolvingSettingConceptBackgroundFindingMatch, "field 'problemSolvingSettingConceptBackgroundFindingMatch'", TextView.class);
    target.troopDeploymentTitleFindingMatch = Utils.findRequiredViewAsType(source, R.id.troopDeploymentTitleFindingMatch, "field 'troopDeploymentTitleFindingMatch'", TextView.class);
    target.troopDeploymentContainerBackgroundFindingMatch = Utils.findRequiredViewAsType(source, R.id.troopDeploymentContainerBackgroundFindingMatch, "field 'troopDeploymentContainerBackgroundFindingMatch'", TextView.class);
    // The five troop deployment background ids are bound in the order 3, 2, 4, 1, 5. The order has
    // no effect because each lookup is independent, and unbind clears these fields in the same
    // sequence.
    target.troopDeployment3BackgroundFindingMatch = Utils.findRequiredViewAsType(source, R.id.troopDeployment3BackgroundFindingMatch, "field 'troopDeployment3BackgroundFindingMatch'", ImageView.class);
    target.troopDeployment2BackgroundFindingMatch = Utils.findRequiredViewAsType(source, R.id.troopDeployment2BackgroundFindingMatch, "field 'troopDeployment2BackgroundFindingMatch'", ImageView.class);
    target.troopDeployment4BackgroundFindingMatch = Utils.findRequiredViewAsType(source, R.id.troopDeployment4BackgroundFindingMatch, "field 'troopDeployment4BackgroundFindingMatch'", ImageView.class);
    target.troopDeployment1BackgroundFindingMatch = Utils.findRequiredViewAsType(source, R.id.troopDeployment1BackgroundFindingMatch, "field 'troopDeployment1BackgroundFindingMatch'", ImageView.class);
    target.troopDeployment5BackgroundFindingMatch = Utils.findRequiredViewAsType(source, R.id.troopDeployment5BackgroundFindingMatch, "field 'troopDeployment5BackgroundFindingMatch'", ImageView.class);
    // Only stores the Spinner view; nothing in this binding sets its adapter or its selection.
    target.concept_choice_spinner = Utils.findRequiredViewAsType(source, R.id.concept_choice_spinner, "field 'concept_choice_spinner'", Spinner.class);
    // Uses findRequiredView with no class, so any View under this id is accepted and only its
    // presence is checked; changing its type in the layout cannot make this line fail.
    target.chooseUnitRectangleBackgroundFindMatch = Utils.findRequiredView(source, R.id.chooseUnitRectangleBackgroundFindMatch, "field 'chooseUnitRectangleBackgroundFindMatch'");
    target.chooseUnitPanelFindMatch = Utils.findRequiredViewAsType(source, R.id.chooseUnitPanelFindMatch, "field 'chooseUnitPanelFindMatch'", ImageView.class);
    target.chooseUnitPanelTitleFindMatch = Utils.findRequiredViewAsType(source, R.id.chooseUnitPanelTitleFindMatch, "field 'chooseUnitPanelTitleFindMatch'", TextView.class);
    target.chooseUnitPrototypeFindMatch = Utils.findRequiredViewAsType(source, R.id.chooseUnitPrototypeFindMatch, "field 'chooseUnitPrototypeFindMatch'", ImageView.class);
    target.chooseUnitPrototype2FindMatch = Utils.findRequiredViewAsType(source, R.id.chooseUnitPrototype2FindMatch, "field 'chooseUnitPrototype2FindMatch'", ImageView.class);
    target.chooseUnitPrototype3FindMatch = Utils.findRequiredViewAsType(source, R.id.chooseUnitPrototype3FindMatch, "field 'chooseUnitPrototype3FindMatch'", ImageView.class);
    target.chooseUnitPrototype4FindMatch = Utils.findRequiredViewAsType(source, R.id.chooseUnitPrototype4FindMatch, "field 'chooseUnitPrototype4FindMatch'", ImageView.class);
    target.chooseUnitPrototype5FindMatch = Utils.findRequiredViewAsType(source, R.id.chooseUnitPrototype5FindMatch, "field 'chooseUnitPrototype5FindMatch'", ImageView.class);
    target.chooseUnitPanelCancelButton = Utils.findRequiredViewAsType(source, R.id.chooseUnitPanelCancelButton, "field 'chooseUnitPanelCancelButton'", ImageView.class);
    target.normalGameTypeChooseFindingMatch = Utils.findRequiredViewAsType(source, R.id.normalGameTypeChooseFindingMatch, "field 'normalGameTypeChooseFindingMatch'", TextView.class);
    target.gameTypeChooseVerticalLineFindingMatch = Utils.findRequiredViewAsType(source, R.id.gameTypeChooseVerticalLineFindingMatch, "field 'gameTypeChooseVerticalLineFindingMatch'", ImageView.class);
    target.createCustomGameTypeChooseFindingMatch = Utils.findRequiredViewAsType(source, R.id.createCustomGameTypeChooseFindingMatch, "field 'createCustomGameTypeChooseFindingMatch'", TextView.class);
    target.joinCustomGameTypeChooseFindingMatch = Utils.findRequiredViewAsType(source, R.id.joinCustomGameTypeChooseFindingMatch, "field 'joinCustomGameTypeChooseFindingMatch'", TextView.class);
    target.createCustomGameOwnerTitleChooseFindingMatch = Utils.findRequiredViewAsType(source, R.id.createCustomGameOwnerTitleChooseFindingMatch, "field 'createCustomGameOwnerTitleChooseFindingMatch'", TextView.class);
    target.createCustomGameOwnerNameChooseFindingMatch = Utils.findRequiredViewAsType(source, R.id.createCustomGameOwnerNameChooseFindingMatch, "field 'createCustomGameOwnerNameChooseFindingMatch'", TextView.class);
    target.createCustomGamePasswordTitleChooseFindingMatch = Utils.findRequiredViewAsType(source, R.id.createCustomGamePasswordTitleChooseFindingMatch, "field 'createCustomGamePasswordTitleChooseFindingMatch'", TextView.class);
    target.customGameConfirmChooseFindingMatch = Utils.findRequiredViewAsType(source, R.id.customGameConfirmChooseFindingMatch, "field 'customGameConfirmChooseFindingMatch'", TextView.class);
    // Both the owner and password inputs are requested as EditText, so replacing either with a
    // plain TextView in the layout makes binding throw.
    target.createCustomGameOwnerTextChooseFindingMatchEditText = Utils.findRequiredViewAsType(source, R.id.createCustomGameOwnerTextChooseFindingMatchEditText, "field 'createCustomGameOwnerTextChooseFindingMatchEditText'", EditText.class);
    target.createCustomGamePasswordTextChooseFindingMatchEditText = Utils.findRequiredViewAsType(source, R.id.createCustomGamePasswordTextChooseFindingMatchEditText, "field 'createCustomGamePasswordTextChooseFindingMatchEditText'", EditText.class);
    target.cancelMatchButton = Utils.findRequiredViewAsType(source, R.id.cancelMatchButton, "field 'cancelMatchButton'", TextView.class);
    target.notificationOnGameResult = Utils.findRequiredViewAsType(source, R.id.notificationOnGameResult, "field 'notificationOnGameResult'", TextView.class);
    // Last lookup. Any new field added to the activity needs a line here and a matching null in
    // unbind; otherwise it stays unset after binding or keeps its view after unbind.
    target.passwordStatusNotification = Utils.findRequiredViewAsType(source, R.id.passwordStatusNotification, "field 'passwordStatusNotification'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the field into a local so the field can be cleared before the views are released.
    MainActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a later call hits the check above and this object no longer references
    // the activity.
    this.target = null;

    // Each bound field is nulled in the same order as in the constructor, so the activity stops
    // holding these views after unbind. Code that reads the fields afterwards gets null.
    target.findMatchButton = null;
    target.xpProgressBar = null;
    target.username = null;
    target.email = null;
    target.fullName = null;
    target.school = null;
    target.matchmakingTimer = null;
    target.xpText = null;
    target.usernameBackground = null;
    target.emailBackground = null;
    target.fullNameBackground = null;
    target.schoolBackground = null;
    target.userAvatarBackground = null;
    target.userAvatar = null;
    target.menuBackground = null;
    target.profileMenu = null;
    target.rallyPointMenu = null;
    target.gameDescriptionMainMenu = null;
    target.gomLogo = null;
    target.luminervaLogo = null;
    target.playButton = null;
    target.matchHistoryTitleBackground = null;
    target.matchHistoryTitle = null;
    target.matchHistoryBackButton = null;
    target.matchHistoryRecycler = null;
    target.gameTypeBackgroundFindingMatch = null;
    target.gameTypeProblemSolvingSettingRightArrowFindingMatch = null;
    target.gameTypeTroopDeploymentgDownArrowFindingMatch = null;
    target.problemsolvingSettingBackgroundFindingMatch = null;
    target.troopDeploymentBackgroundFindingMatch = null;
    target.troopDeploymentFindMatchButtonRightArrowFindingMatch = null;
    target.problemSolvingSettingFindMatchButtonDownArrowFindingMatch = null;
    target.findMatchButtonBackgroundFindingMatch = null;
    target.gameTypeTitleFindingMatch = null;
    target.gameTypeContainerBackgroundFindingMatch = null;
    target.normalGameTypeTitleFindingMatch = null;
    target.problemSolvingSettingTitleFindingMatch = null;
    target.problemSolvingSettingSubjectTitleFindingMatch = null;
    target.problemSolvingSettingSubjectBackgroundFindingMatch = null;
    target.problemSolvingSettingSubjectFindingMatch = null;
    target.problemSolvingSettingConceptTitleFindingMatch = null;
    target.problemSolvingSettingConceptBackgroundFindingMatch = null;
    target.troopDeploymentTitleFindingMatch = null;
    target.troopDeploymentContainerBackgroundFindingMatch = null;
    target.troopDeployment3BackgroundFindingMatch = null;
    target.troopDeployment2BackgroundFindingMatch = null;
    target.troopDeployment4BackgroundFindingMatch = null;
    target.troopDeployment1BackgroundFindingMatch = null;
    target.troopDeployment5BackgroundFindingMatch = null;
    target.concept_choice_spinner = null;
    target.chooseUnitRectangleBackgroundFindMatch = null;
    target.chooseUnitPanelFindMatch = null;
    target.chooseUnitPanelTitleFindMatch = null;
    target.chooseUnitPrototypeFindMatch = null;
    target.chooseUnitPrototype2FindMatch = null;
    target.chooseUnitPrototype3FindMatch = null;
    target.chooseUnitPrototype4FindMatch = null;
    target.chooseUnitPrototype5FindMatch = null;
    target.chooseUnitPanelCancelButton = null;
    target.normalGameTypeChooseFindingMatch = null;
    target.gameTypeChooseVerticalLineFindingMatch = null;
    target.createCustomGameTypeChooseFindingMatch = null;
    target.joinCustomGameTypeChooseFindingMatch = null;
    target.createCustomGameOwnerTitleChooseFindingMatch = null;
    target.createCustomGameOwnerNameChooseFindingMatch = null;
    target.createCustomGamePasswordTitleChooseFindingMatch = null;
    target.customGameConfirmChooseFindingMatch = null;
    target.createCustomGameOwnerTextChooseFindingMatchEditText = null;
    target.createCustomGamePasswordTextChooseFindingMatchEditText = null;
    target.cancelMatchButton = null;
    target.notificationOnGameResult = null;
    target.passwordStatusNotification = null;
  }
}
