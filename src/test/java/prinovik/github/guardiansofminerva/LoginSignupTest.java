/*
 * Drives the login and signup screens under Robolectric, then reads back through a DynamoDBMapper
 * what the screens wrote. Each test first points the gom.store.dir property at its own temporary
 * folder and only then builds the mapper, so no user carries over from another test. Helpers fill
 * the form fields and click. The checks look at field errors, toasts, the next started activity
 * and the stored user. One test moves the property to a plain file partway through, so that both
 * screens fail.
 */
package prinovik.github.guardiansofminerva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

@RunWith(RobolectricTestRunner.class)
public class LoginSignupTest {
    /**
     * TemporaryFolder creates a new folder before each test and deletes it afterwards. Its root
     * becomes the store location, and the unreachable-store test also takes a file from it.
     */
    @Rule public TemporaryFolder store = new TemporaryFolder();
    private DynamoDBMapper mapper;

    @Before
    public void useFreshStore() {
        System.setProperty("gom.store.dir", store.getRoot().getPath());
        // Created after the property is set, so it works on the folder the property now names.
        mapper = new DynamoDBMapper(new AmazonDynamoDBClient(null));
    }

    /**
     * Writes an account straight to the store, hashing the password the way signup is checked to,
     * so login tests have a user without going through signup. The fixed real name is what the
     * login test later finds in the started intent.
     */
    private void saveUser(String name, String password) throws Exception {
        User user = new User();
        user.setUsername(name);
        user.setPassword(PasswordAuthentication.generateStrongPasswordHash(password));
        user.setRealName("Ada Lovelace");
        user.setLevel(1);
        mapper.save(user);
    }

    /** The launcher that the manifest names, started as the system starts the app. */
    private LoginActivity startApp() throws Exception {
        // Asks the package manager for the manifest's launch intent, so the cast below throws, and
        // the test fails, if the launcher is any class other than LoginActivity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        return (LoginActivity) Robolectric.buildActivity(launcher.asSubclass(Activity.class), launch).setup().get();
    }

    /**
     * Fills all six signup fields and clicks the button, returning the activity so callers can
     * read field errors and started intents; only the name, email and the two passwords vary
     * between tests.
     */
    private SignupActivity signup(String name, String email, String password, String again) {
        SignupActivity activity = Robolectric.buildActivity(SignupActivity.class).setup().get();
        activity._nameText.setText(name);
        activity._realNameText.setText("Ada Lovelace");
        activity._emailText.setText(email);
        activity._schoolText.setText("Minerva High");
        activity._passwordText.setText(password);
        activity._reEnterPasswordText.setText(again);
        activity._signupButton.performClick();
        return activity;
    }

    @Test
    public void signupStoresHashedUserAndOpensMainActivity() throws Exception {
        SignupActivity activity = signup("ada", "ada@example.com", "secret1", "secret1");
        // The 3 s pass at once here, most likely before the save has ended: success waits for it.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = null;
        // Polls at most 100 times; each round sleeps 50 ms of real time for the save's thread,
        // then advances the looper 100 ms, giving the save about 5 s; the loop stops at the first
        // started intent.
        for (int i = 0; i < 100 && (next = shadowOf(activity).getNextStartedActivity()) == null; i++) {
            LockSupport.parkNanos(50_000_000);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ada", ((User) next.getSerializableExtra("CURRENT_USER")).getUsername());
        assertTrue(activity.isFinishing());

        User stored = mapper.load(User.class, "ada");
        // The stored password must not contain the plain text, and validatePassword then shows
        // that the stored value is a hash of it.
        assertFalse(stored.getPassword().contains("secret1"));
        assertTrue(PasswordAuthentication.validatePassword("secret1", stored.getPassword()));
        assertEquals(1, stored.getLevel());
    }

    @Test
    public void signupWithBadFieldsShowsErrorsAndStoresNothing() {
        // Three faults at once: a 2-character name, a malformed address and two passwords that
        // differ. Each field gets its own error, and a single toast reports the failure.
        SignupActivity activity = signup("ad", "not-an-email", "secret1", "secret2");
        assertEquals("at least 3 characters", activity._nameText.getError().toString());
        assertEquals("enter a valid email address", activity._emailText.getError().toString());
        assertEquals("Passwords do not match", activity._reEnterPasswordText.getError().toString());
        assertEquals("Registration/Login failed", ShadowToast.getTextOfLatestToast());
        // Nothing is saved under the rejected name, and no screen opens.
        assertNull(mapper.load(User.class, "ad"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void signupWithTakenNameIsRefused() throws Exception {
        saveUser("ada", "other");
        SignupActivity activity = signup("ada", "ada@example.com", "secret1", "secret1");
        assertEquals("this username already exists", activity._nameText.getError().toString());
        // The existing account keeps its old password, so the refused signup wrote nothing over
        // it.
        assertTrue(PasswordAuthentication.validatePassword("other", mapper.load(User.class, "ada").getPassword()));
    }

    @Test
    public void loginWithRightPasswordOpensMainActivity() throws Exception {
        saveUser("ada", "secret1");
        LoginActivity activity = startApp();
        activity._nameText.setText("ada");
        activity._passwordText.setText("secret1");
        activity._loginButton.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Ada Lovelace", ((User) next.getSerializableExtra("CURRENT_USER")).getRealName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginWithWrongPasswordOrUnknownNameStays() throws Exception {
        saveUser("ada", "secret1");
        LoginActivity activity = startApp();
        // Uses the same activity for both attempts: a known name with a wrong password, then an
        // unknown name with a right one. Neither attempt may start MainActivity or close the
        // screen.
        for (String[] typed : new String[][] {{"ada", "wrong"}, {"bob", "secret1"}}) {
            activity._nameText.setText(typed[0]);
            activity._passwordText.setText(typed[1]);
            activity._loginButton.performClick();
            assertEquals("Registration/Login failed", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void loginOrSignupWhileTheStoreCannotBeReachedFailsWithoutACrash() throws Exception {
        // Started while the folder still works; only the clicks below meet the broken store.
        LoginActivity activity = startApp();
        SignupActivity signup;
        // Points the store at a regular file instead of a folder, which is the condition this test
        // treats as an unreachable store.
        System.setProperty("gom.store.dir", store.newFile().getPath());
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // Collects uncaught exceptions from any thread, including background work the clicks
        // start, instead of letting them end the run. The finally block restores the previous
        // handler so that later tests are unaffected.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            activity._nameText.setText("ada");
            activity._passwordText.setText("secret1");
            activity._loginButton.performClick();
            signup = signup("ada", "ada@example.com", "secret1", "secret1");
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(Collections.emptyList(), crashes);
        assertEquals("Registration/Login failed", ShadowToast.getTextOfLatestToast());
        // Exactly two toasts, one for the failed login and one for the failed signup; the later of
        // the two carries the failure text.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(shadowOf(signup).getNextStartedActivity());
    }

    @Test
    public void loginLinksToSignupAndBack() throws Exception {
        LoginActivity login = startApp();
        // Each link starts the other screen. The signup screen is built fresh here instead of from
        // the intent the login link started.
        login._signupLink.performClick();
        assertEquals(SignupActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        signup._loginLink.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(signup).getNextStartedActivity().getComponent().getClassName());
    }
}
