/*
 * Shows the login form, fetches the user record for the typed username from DynamoDB on a worker
 * thread and waits for it, then checks the typed password against the stored hash. On success the
 * loaded user goes to MainActivity as an intent extra and this screen closes. A missing field,
 * missing user, wrong password or error all show the same failure toast, and the sign-up link
 * replaces this screen with SignupActivity.
 */
package prinovik.github.guardiansofminerva;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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

/**
 * Launcher screen. It loads the User by username, checks the typed password against the stored
 * hash and opens MainActivity with that user; the link opens SignupActivity.
 */
public class LoginActivity extends AppCompatActivity {
    /**
     * Written by the worker thread in login(); join() makes it visible before it is read.
     */
    private User loadedUser;

    /**
     * Bound by ButterKnife.bind in onCreate, so they are null before that call.
     */
    @BindView(R.id.input_username) EditText _nameText;
    @BindView(R.id.input_password) EditText _passwordText;
    @BindView(R.id.btn_login) Button _loginButton;
    @BindView(R.id.link_signup) TextView _signupLink;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Must follow setContentView, because binding looks the views up in the layout just set.
        ButterKnife.bind(this);

        _loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        _signupLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finish the login screen and go to the Signup activity
                Intent intent = new Intent(getApplicationContext(), SignupActivity.class);
                startActivity(intent);
                // Finishing here means Back from sign-up does not return to this screen.
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }

    public void login() {
        final String name = _nameText.getText().toString();
        String password = _passwordText.getText().toString();
        // Empty input fails at once, without any network call.
        if (name.isEmpty() || password.isEmpty()) {
            onLoginFailed();
            return;
        }

        // Cognito identity pool supplies the AWS credentials
        // Note: You must specify your valid Cognito pool ID.
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                getApplicationContext(),
                "YOUR_COGNITO_IDENTITY_POOL_ID", // ID
                Regions.US_EAST_1 // Region
        );
        // A new client and mapper are built on every login attempt.
        AmazonDynamoDBClient ddbClient = new AmazonDynamoDBClient(credentialsProvider);
        final DynamoDBMapper mapper = new DynamoDBMapper(ddbClient);

        // Null means no stored user has this name.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Loads by the hash key, which is the username. A runtime failure such as a
                    // network error is handled as if no user existed.
                    loadedUser = mapper.load(User.class, name);
                } catch (RuntimeException e) {
                    loadedUser = null;
                    e.printStackTrace();
                }
            }
        };

        //wait for runnable to finish
        Thread mythread = new Thread(runnable);
        mythread.start();
        try {
            // Blocks the calling thread until the load ends, so loadedUser is set before the check
            // below.
            mythread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        try {
            // The typed plain text is checked against the stored hash. A null user and a thrown
            // exception both end in the failure toast.
            if (loadedUser != null && PasswordAuthentication.validatePassword(password, loadedUser.getPassword())) {
                Intent intent = new Intent(this, MainActivity.class);
                // The whole User object goes to MainActivity under the "CURRENT_USER" key.
                intent.putExtra("CURRENT_USER", loadedUser);
                startActivity(intent);
                finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for a wrong password, a missing user or an exception alike.
        onLoginFailed();
    }

    public void onLoginFailed() {
        // One message covers every failure, so the user can't tell which check failed.
        Toast.makeText(getBaseContext(), "Registration/Login failed", Toast.LENGTH_LONG).show();
    }
}
