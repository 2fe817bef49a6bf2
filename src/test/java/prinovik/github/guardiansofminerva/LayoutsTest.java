package prinovik.github.guardiansofminerva;

import static org.junit.Assert.assertNotNull;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Every screen and list item inflates with the app theme.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void layoutsInflate() {
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        int[] layouts = {R.layout.activity_main, R.layout.activity_problem_solving, R.layout.activity_signup,
                R.layout.completed_game_item, R.layout.question_item};
        for (int layout : layouts) {
            assertNotNull(inflater.inflate(layout, null));
        }
    }
}
