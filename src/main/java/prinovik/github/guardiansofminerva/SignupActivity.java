/*
 * Runs the account-creation screen: onCreate binds the form views and wires the sign-up button and
 * login link, and signup validates the form, looks the username up in DynamoDB, hashes the
 * password and saves a new User. The lookup runs on a worker thread that the UI thread joins,
 * while the save runs on a second thread that a main-looper Handler polls. Results pass between
 * threads through the static fields duplicate, lookupFailed and currentUser. Each attempt ends in
 * onSignupSuccess, which opens MainActivity with the saved user, or onSignupFailed, which shows a
 * toast and re-enables the button.
 */
package prinovik.github.guardiansofminerva;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;

public class SignupActivity extends AppCompatActivity {
    private static final String TAG = "SignupActivity";
    /**
     * Static, so it is shared by all instances and kept between attempts; the save thread writes
     * it through setUser, and the polling runnable and onSignupSuccess read it.
     */
    private static User currentUser;
    /**
     * Written by the lookup thread and read after join; Thread.join makes that write visible to
     * the UI thread.
     */
    private static boolean duplicate = false;
    /**
     * Set true when the load throws and reset to false after a load that returns, so each attempt
     * overwrites the previous result.
     */
    private static boolean lookupFailed = false;

    @BindView(R.id.input_username) EditText _nameText;
    @BindView(R.id.input_realName) EditText _realNameText;
    @BindView(R.id.input_email) EditText _emailText;
    @BindView(R.id.input_school) EditText _schoolText;
    @BindView(R.id.input_password) EditText _passwordText;
    @BindView(R.id.input_reEnterPassword) EditText _reEnterPasswordText;
    @BindView(R.id.btn_signup) Button _signupButton;
    @BindView(R.id.link_login) TextView _loginLink;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        // Must follow setContentView, because binding finds the annotated views in the inflated
        // layout and the fields stay null without it.
        ButterKnife.bind(this);

        _signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signup();
            }
        });

        _loginLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finish the registration screen and return to the Login activity
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
                finish();
                // Called right after startActivity and finish so the push-left animations replace
                // the default transition.
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }

    private void setDuplicateToNegative() {
        duplicate = false;
    }

    private void setDuplicateToPositive() {
        duplicate = true;
    }

    public void setUser(User user){
        currentUser = user;
    }

    public void signup() {
        Log.d(TAG, "Signup");

        // validate has already marked each bad field, so only the toast and the button re-enable
        // remain.
        if (!validate()) {
            onSignupFailed();
            return;
        }

        // Disabled so a second tap cannot start another signup while this one runs; onSignupFailed
        // and onSignupSuccess enable it again.
        _signupButton.setEnabled(false);

        final String name = _nameText.getText().toString();
        final String realName = _realNameText.getText().toString();
        final String email = _emailText.getText().toString();
        final String school = _schoolText.getText().toString();
        final String password = _passwordText.getText().toString();
        final String reEnterPassword = _reEnterPasswordText.getText().toString();

        // Cognito identity pool supplies the AWS credentials
        // Note: You must specify your valid Cognito pool ID.
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                getApplicationContext(),
                "YOUR_COGNITO_IDENTITY_POOL_ID", // ID
                Regions.US_EAST_1 // Region
        );

        // Create a client that supports service calls.
        AmazonDynamoDBClient ddbClient = new AmazonDynamoDBClient(credentialsProvider);

        // Create a DynamoDBMapper object using the AmazonDynamoDB client
        final DynamoDBMapper mapper = new DynamoDBMapper(ddbClient);

        //check if username is in the database
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Looks up by username as the key. Null means no stored item has this name, so it
                // counts as free. A failed lookup leaves the name unchecked, so signup stops.
                User selectedUser;
                try {
                    selectedUser = mapper.load(User.class, name);
                    lookupFailed = false;
                } catch (RuntimeException e) {
                    lookupFailed = true;
                    e.printStackTrace();
                    return;
                }
                if (selectedUser != null) {
                    setDuplicateToPositive();
                }
                else {
                    setDuplicateToNegative();
                }
            }
        };

        //wait for runnable to finish
        Thread mythread = new Thread(runnable);
        // Android forbids network calls on the main thread, so the load runs on a worker, yet join
        // still blocks the UI thread until it returns.
        mythread.start();
        try {
            mythread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Checked before duplicate because a failed lookup returns early without touching
        // duplicate, which may still hold an earlier attempt's value.
        if (lookupFailed) {
            onSignupFailed();
        }
        else if (duplicate) {
            // Puts the error on the username field so the user sees which input caused the
            // failure.
            _nameText.setError("this username already exists");
            onSignupFailed();
        }
        else {
            //Generate hash of password, if fail, cannot proceed signup process
            final String generatedSecuredPasswordHashCopy;
            // Hashing runs on the UI thread before any dialog shows, and any exception stops
            // signup here. The final local declared above is assigned only inside the try and the
            // catch returns, so it is definitely assigned where runnable2 captures it.
            try {
                String generatedSecuredPasswordHash = PasswordAuthentication.generateStrongPasswordHash(password);
                generatedSecuredPasswordHashCopy = generatedSecuredPasswordHash;
            } catch (Exception e) {
                _nameText.setError("app error: failed to sign up");
                onSignupFailed();
                return;
            }

            // Indeterminate because the save reports no progress; the delayed runnable below
            // dismisses it.
            final ProgressDialog progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Creating Account...");
            progressDialog.show();

            Runnable runnable2 = new Runnable() {
                @Override
                public void run() {
                    User user = new User();
                    user.setUsername(name);
                    // Only the hash from PasswordAuthentication is stored in the item, not the
                    // typed password.
                    user.setPassword(generatedSecuredPasswordHashCopy);
                    user.setRealName(realName);
                    user.setEmail(email);
                    user.setSchool(school);
                    // A new account starts at ELO 0, level 1 and XP 0.
                    user.setELO(0);
                    user.setLevel(1);
                    user.setXP(0);

                    try {
                        mapper.save(user); // Insert the item

                        // Publishes the saved user to the static currentUser, which onSignupSuccess
                        // passes to MainActivity. A failed save leaves it null.
                        setUser(user);
                    } catch (RuntimeException e) {
                        setUser(null);
                        e.printStackTrace();
                    }
                }
            };

            //run the runnable
            Thread mythread2 = new Thread(runnable2);
            // Not joined, so the UI thread stays free during the save and the delayed runnable
            // below checks for completion instead.
            mythread2.start();

            // Runs 3000 ms later on this thread's looper, and again every 100 ms until mythread2 has
            // ended. The dialog is dismissed after onSignupSuccess, or onSignupFailed if the save failed.
            new Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            // The Handler was created on the UI thread, so each check runs there
                            // and may touch views and start activities. For a save ending at 3.25
                            // s, checks run at 3.0, 3.1, 3.2 and 3.3 s, and the 3.3 s check goes
                            // on.
                            if (mythread2.isAlive()) {
                                new Handler().postDelayed(this, 100);
                                return;
                            }
                            // A null user means the save threw and setUser(null) ran.
                            if (currentUser != null) {
                                onSignupSuccess();
                            }
                            else {
                                onSignupFailed();
                            }
                            // Dismissed last, after MainActivity has been started or the failure
                            // toast shown.
                            progressDialog.dismiss();
                        }
                    }, 3000);

        }
    }


    public void onSignupSuccess() {
        _signupButton.setEnabled(true);
        // Reports success to any activity that started this one for a result; no data intent is
        // attached.
        setResult(RESULT_OK, null);
        Intent intent = new Intent(this, MainActivity.class);
        // Sends the user that the save thread has just saved.
        intent.putExtra("CURRENT_USER", currentUser);
        startActivity(intent);
        finish();
    }

    public void onSignupFailed() {
        // The same message is shown for every failure, whether from validation, lookup, duplicate
        // name, hashing or save.
        Toast.makeText(getBaseContext(), "Registration/Login failed", Toast.LENGTH_LONG).show();
        _signupButton.setEnabled(true);
    }

    public boolean validate() {
        // Starts true and only ever turns false, so every field is checked and each bad one shows
        // its own error in a single pass.
        boolean valid = true;

        String name = _nameText.getText().toString();
        String realName = _realNameText.getText().toString();
        String email = _emailText.getText().toString();
        String school = _schoolText.getText().toString();
        String password = _passwordText.getText().toString();
        String reEnterPassword = _reEnterPasswordText.getText().toString();

        // The length test already covers the empty case; for example "ab" fails here and "abc"
        // goes on to the character check.
        if (name.isEmpty() || name.length() < 3) {
            _nameText.setError("at least 3 characters");
            valid = false;
        }
        else {
            // Names containing # or = are rejected even when long enough.
            if (name.contains("#") || name.contains("=")) {
                _nameText.setError("cannot contain the # or = characters");
                valid = false;
            }
            else {
                // Passing null clears an error left from an earlier attempt.
                _nameText.setError(null);
            }
        }

        if (realName.isEmpty()) {
            _realNameText.setError("Enter Your Name");
            valid = false;
        } else {
            _realNameText.setError(null);
        }

        // Uses Android's built-in email address pattern after the empty check.
        if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            _emailText.setError("enter a valid email address");
            valid = false;
        } else {
            _emailText.setError(null);
        }

        if (school.isEmpty()) {
            _schoolText.setError("Enter Valid School Name");
            valid = false;
        } else {
            _schoolText.setError(null);
        }

        // Only length is tested, 4 to 25 inclusive: 3 characters fail, 4 and 25 pass, 26 fail, and
        // any characters are accepted.
        if (password.isEmpty() || password.length() < 4 || password.length() > 25) {
            _passwordText.setError("between 4 and 25 alphanumeric characters");
            valid = false;
        } else {
            _passwordText.setError(null);
        }

        // The second entry must meet the same length range and equal the first; when both share an
        // invalid length, both fields show an error.
        if (reEnterPassword.isEmpty() || reEnterPassword.length() < 4 || reEnterPassword.length() > 25 || !(reEnterPassword.equals(password))) {
            _reEnterPasswordText.setError("Passwords do not match");
            valid = false;
        } else {
            _reEnterPasswordText.setError(null);
        }

        return valid;
    }
}
