package prinovik.github.guardiansofminerva;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;


public class GameActivity extends AppCompatActivity implements HoneycombView.OnCellClickListener {

    HoneycombView honey;
    TextView warning_message;
    TextView turn_name;
    TextView gameTimer;
    ImageView turn_name_box;
    ImageView gameTimerBox;

    private int count = 0;

    public static LinkedHashMap<String, ImageView> imageUnitMap = new LinkedHashMap<String, ImageView>();

    public static LinkedHashMap<String, ImageView> enemyImageUnitMap = new LinkedHashMap<String, ImageView>();

    public static LinkedHashMap<String, ImageView> neutralObjectivesMap = new LinkedHashMap<String, ImageView>();

    public LinkedHashMap<ImageView, String> imageViewTypeMap = new LinkedHashMap<ImageView, String>();

    public static Activity thisActivity;

    private boolean deploymentEnded = false;

    public static LinkedHashMap<ImageView, Integer> idleAnimState = new LinkedHashMap<ImageView, Integer>();


    private class deployTroops extends AsyncTask<Integer, Integer, String> {
        long startTime;
        @Override
        protected void onPreExecute() {
            gameTimer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            gameTimer.setText("00:00:60");

            // Created here on the UI thread, so onTick and onFinish may touch views directly.
            new CountDownTimer(60000, 1000) {

                public void onTick(long millisUntilFinished) {
                    // Whole hours and minutes are subtracted so each field stays in range, e.g.
                    // 45000 ms gives 0 h, 0 min, 45 s, shown as "00:00:45".
                    gameTimer.setText("" + String.format("%02d:%02d:%02d",
                            TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                }

                public void onFinish() {
                    gameTimer.setText("--:--:--");
                    gameTimer.measure(0, 0);
                    // The text changed, so the box is sized again; thisActivity must already be
                    // set.
                    gameTimerBox.getLayoutParams().width = (int) (gameTimer.getMeasuredWidth() + 22 * 2 * thisActivity.getApplicationContext().getResources().getDisplayMetrics().density);
                    gameTimerBox.requestLayout();
                }
            }.start();

            // Measuring with 0 (unspecified) gives the text's natural width; the box is that width
            // plus 22 dp on each side, e.g. 100 px text at density 2 gives 188 px.
            gameTimer.measure(0, 0);//must call measure
            gameTimerBox.getLayoutParams().width = (int) (gameTimer.getMeasuredWidth() + 22 * 2 * thisActivity.getApplicationContext().getResources().getDisplayMetrics().density);
            gameTimerBox.requestLayout();

            turn_name.setText("Turn 0: Initial Deployment");
            turn_name.measure(0, 0);//must call measure!
            turn_name_box.getLayoutParams().width = (int) (turn_name.getMeasuredWidth() + 5 * 2 * thisActivity.getApplicationContext().getResources().getDisplayMetrics().density);
            turn_name_box.requestLayout();

            warning_message.clearAnimation();
            warning_message.setVisibility(View.VISIBLE);
            warning_message.setText("Tip: drag & drop your heroes onto the summoning platforms");

            deploymentEnded = false;

            Iterator iterArrows = honey.animateObjectivesView.keySet().iterator();
            while(iterArrows.hasNext()) {
                String axialKey = (String)iterArrows.next();
                // Each objective's idle state is reset to 0 before its animation restarts.
                idleAnimState.put(honey.animateObjectivesView.get(axialKey), 0);
                idleAnimationHelper(axialKey, honey.animateObjectivesView.get(axialKey), 0, 1);
            }


            Iterator iterType = imageViewTypeMap.keySet().iterator();
            while(iterType.hasNext()) {
                ImageView view = (ImageView)iterType.next();
                view.setOnTouchListener(new DeploymentTouchListener());
            }

            Iterator iterFriend = imageUnitMap.keySet().iterator();
            while(iterFriend.hasNext()) {
                String axialKey = (String)iterFriend.next();
                // Keys can map to null, and those are skipped.
                if(imageUnitMap.get(axialKey) != null) {
                    setUpFriendlyNoActionOnClickListener(axialKey);
                }
            }

            Iterator iterNeutral = neutralObjectivesMap.keySet().iterator();
            while(iterNeutral.hasNext()) {
                String axialKey = (String)iterNeutral.next();
                if(neutralObjectivesMap.get(axialKey) != null) {
                    setUpNeutralOnClickListener(axialKey);
                }
            }

            Iterator iterEnemy = enemyImageUnitMap.keySet().iterator();
            while(iterEnemy.hasNext()) {
                String axialKey = (String)iterEnemy.next();
                if(enemyImageUnitMap.get(axialKey) != null) {
                    setUpEnemyOnClickListener(axialKey);
                }
            }

            honey.setOnDragListener(new DeploymentDragListener());

            // Taken last so that the background wait counts from the end of this setup, not from
            // when the timer started.
            startTime = System.currentTimeMillis();
        }

        @Override
        protected String doInBackground(Integer... integers) {
            // The wait is timed from startTime, so only the first pass blocks; later passes see
            // more than 60000 ms elapsed and finish at once. Needs at least one argument, and a
            // first argument of zero or less returns immediately.
            for(int i = 0; i < integers[0]; i++) {
                //Busy-wait until the 60-second deployment window has passed
                while((System.currentTimeMillis() - startTime) <= 60000) {

                }
            }
            return "Troops Deployed.";
        }
    }
}
