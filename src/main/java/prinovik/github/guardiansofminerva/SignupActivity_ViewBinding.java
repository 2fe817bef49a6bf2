/*
 * Wires the signup screen's six text inputs, signup button and login link into the activity's
 * fields, and releases them again. The one-argument constructor searches the window's decor view,
 * and the two-argument one searches any given root. Either fills every field in one pass. unbind
 * clears the stored activity first, so a second call fails instead of touching fields that are
 * already null.
 */
package prinovik.github.guardiansofminerva;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the eight views of the signup layout; unbind clears them again.
 */
public class SignupActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings are already
   * gone.
   */
  private SignupActivity target;

  @UiThread
  public SignupActivity_ViewBinding(SignupActivity target) {
    // Looks up views under the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignupActivity_ViewBinding(SignupActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another class, so every field is
    // non-null once the constructor returns.
    target._nameText = Utils.findRequiredViewAsType(source, R.id.input_username, "field '_nameText'", EditText.class);
    target._realNameText = Utils.findRequiredViewAsType(source, R.id.input_realName, "field '_realNameText'", EditText.class);
    target._emailText = Utils.findRequiredViewAsType(source, R.id.input_email, "field '_emailText'", EditText.class);
    target._schoolText = Utils.findRequiredViewAsType(source, R.id.input_school, "field '_schoolText'", EditText.class);
    target._passwordText = Utils.findRequiredViewAsType(source, R.id.input_password, "field '_passwordText'", EditText.class);
    target._reEnterPasswordText = Utils.findRequiredViewAsType(source, R.id.input_reEnterPassword, "field '_reEnterPasswordText'", EditText.class);
    target._signupButton = Utils.findRequiredViewAsType(source, R.id.btn_signup, "field '_signupButton'", Button.class);
    target._loginLink = Utils.findRequiredViewAsType(source, R.id.link_login, "field '_loginLink'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All eight fields are nulled, so the activity must not touch these views after unbind.
    target._nameText = null;
    target._realNameText = null;
    target._emailText = null;
    target._schoolText = null;
    target._passwordText = null;
    target._reEnterPasswordText = null;
    target._signupButton = null;
    target._loginLink = null;
  }
}
