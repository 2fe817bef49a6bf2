package prinovik.github.guardiansofminerva;

import android.app.Activity;
import android.content.ClipData;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import prinovik.github.guardiansofminerva.api.Hexagon;
import prinovik.github.guardiansofminerva.backport.Optional;

import java.text.NumberFormat;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Game screen. Among other things it holds the background turn and animation tasks
 * and the touch listener that lets the player press, hold and drag units on the board.
 */
public class GameActivity extends AppCompatActivity implements HoneycombView.OnCellClickListener {
    TextView gameTimer;
    ImageView gameTimerBox;

    public static Activity thisActivity;
    /**
     * These maps are static, so every instance of the screen shares them.
     */
    public static LinkedHashMap<String, ImageView> imageUnitMap =
            new LinkedHashMap<>();
    public static LinkedHashMap<String, Move> moveStatusData =
            new LinkedHashMap<>();
    public static LinkedHashMap<ImageView, String> extraImageViewMap =
            new LinkedHashMap<>();
    public static LinkedHashMap<ImageView, Boolean> extraImageViewStationaryMap =
            new LinkedHashMap<>();


    HoneycombView honey;


    /***************************** BACKGROUND ASYNC TASKS ********************************/

    private class singleTurn extends AsyncTask<Integer, Integer, String> {
        /**
         * Each task instance builds its own credentials provider, client and mapper.
         */
        long startTime;
        final CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                getApplicationContext(), "YOUR_IDENTITY_POOL_ID", Regions.US_EAST_1);
        AmazonDynamoDBClient ddbClient = new AmazonDynamoDBClient(credentialsProvider);
        final DynamoDBMapper mapper = new DynamoDBMapper(ddbClient);

    }


    private class simulateMove extends AsyncTask<Integer, Integer, String> {

        @Override
        protected void onProgressUpdate(Integer... values) {
            // A progress value of 2 refreshes the animation countdown. Any other value runs the
            // action queue on the UI thread.
            if (values[0] == 2) { // animation countdown
                gameTimer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                // This shows the remaining time plus one second, never below zero. A finish time
                // 2500 ms away shows 3,500 ms, with digits grouped by locale.
                gameTimer.setText("Animating:  " + NumberFormat.getIntegerInstance().format(
                        Math.max(0, (int) (animationFinishedTime - System.currentTimeMillis() + 1*1000))) + "ms");

                // Measuring with unspecified specs gives the text's natural width. The box is then
                // made 44 dp wider, which is 88 px at density 2.
                gameTimer.measure(0, 0);
                gameTimerBox.getLayoutParams().width = (int) (gameTimer.getMeasuredWidth() +
                        (44 * (thisActivity.getApplicationContext().getResources().getDisplayMetrics().density)));
                gameTimerBox.requestLayout();
            } else {
                executeActionQueue();
            }
        }
    }

    public long animationFinishedTime;

/***************************** TOUCH LISTENER ********************************/


    public final class MoveTouchListener implements View.OnTouchListener {
        Optional<Hexagon> target;
        String startKey;
        View view;

        final Handler handler = new Handler();

        Runnable mLongPressed = new Runnable() {
            public void run() {
                if (target.isPresent()) {
                    String targetKey = target.get().getCubeCoordinate().toAxialKey();

                    if (moveStatusData.get(targetKey) != null) {
                        // A drag starts only for a clicked unit that still has a move or an attack
                        // left.
                        if (moveStatusData.get(targetKey).getClicked() &&
                                (!(moveStatusData.get(targetKey).getMoved()) ||
                                        !(moveStatusData.get(targetKey).getAttacked()))) {
                            ClipData data = ClipData.newPlainText("", "");
                            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                            view.startDrag(data, shadowBuilder, view, 0);
                            // The source view is hidden during the drag so that only the shadow
                            // shows. Every other path makes it visible again.
                            view.setVisibility(View.INVISIBLE);
                         } else {
                            view.setVisibility(View.VISIBLE);
                        }
                    } else {
                        view.setVisibility(View.VISIBLE);
                    }
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            }
        };

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            view = v;
            // The board lookup takes screen coordinates shifted by the current viewport, and the
            // vertical offset is stretched by 2/sqrt(3) (about 1.1547). A raw Y of 300 with a
            // viewport bottom of 100 therefore becomes 200 * 1.1547, or about 230.9.
            target = honey.getMap().getByPixelCoordinate(event.getRawX() + honey.getMCurrentViewport().left,
                    (event.getRawY() - honey.getMCurrentViewport().bottom) * (2 / Math.sqrt(3)));

            if (target.isPresent()) {
                String targetKey = target.get().getCubeCoordinate().toAxialKey();

                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    startKey = targetKey;

                    if (extraImageViewMap.get(v) == null) {
                        // Views are matched by id, not by reference, and the first matching key
                        // wins.
                        for (String key_ : imageUnitMap.keySet()) {
                            if (imageUnitMap.get(key_) != null &&
                                    imageUnitMap.get(key_).getId() == v.getId()) {
                                Unit object_ = getUnitFromAxialKey(key_);

                                if (object_ != null && !object_.type.equals("HEXCORE")
                                        && !object_.type.equals("CANNON")
                                        && !object_.type.equals("BARRACKS")
                                        && !object_.type.equals("MANA BARREL")
                                        && !object_.type.equals("TAVERN")
                                        && !object_.type.equals("WORKSHOP")
                                        && !object_.type.equals("CRYSTAL MINE")) {
                                    // This starts the long press after 100 ms, and only for units
                                    // that are not one of the listed building types. Buildings
                                    // never drag.
                                    handler.postDelayed(mLongPressed, 100);
                                }
                                break;
                            }
                        }
                    } else if ( extraImageViewStationaryMap.get(v) ){
                        for (String key_ : imageUnitMap.keySet()) {
                            if (imageUnitMap.get(key_) != null &&
                                    imageUnitMap.get(key_).getId() == v.getId()) {
                                Unit object_ = getUnitFromAxialKey(key_);

                                if (object_ != null && !object_.type.equals("HEXCORE")
                                        && !object_.type.equals("CANNON")
                                        && !object_.type.equals("BARRACKS")
                                        && !object_.type.equals("MANA BARREL")
                                        && !object_.type.equals("TAVERN")
                                        && !object_.type.equals("WORKSHOP")
                                        && !object_.type.equals("CRYSTAL MINE")) {
                                    handler.postDelayed(mLongPressed, 100);
                                }
                                break;
                            }
                        }
                    }
                    // Returning true on ACTION_DOWN is what makes Android deliver the later
                    // ACTION_UP for this gesture. Returning false here would stop taps and drags
                    // from ever completing.
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {

                    for (String key_ : imageUnitMap.keySet()) {
                        if (imageUnitMap.get(key_) != null &&
                                imageUnitMap.get(key_).getId() == v.getId()) {
                            Unit object_ = getUnitFromAxialKey(key_);

                            if (object_ != null && !object_.type.equals("HEXCORE")
                                    && !object_.type.equals("CANNON")
                                    && !object_.type.equals("BARRACKS")
                                    && !object_.type.equals("MANA BARREL")
                                    && !object_.type.equals("TAVERN")
                                    && !object_.type.equals("WORKSHOP")
                                    && !object_.type.equals("CRYSTAL MINE")) {
                                // Releasing within 100 ms cancels the pending long press, so a
                                // quick tap never starts a drag.
                                handler.removeCallbacks(mLongPressed);
                            }
                            break;
                        }
                    }

                    // A click counts only when the press and the release land on the same hex.
                    if (startKey != null && startKey.equals(targetKey)) {
                        if (moveStatusData.get(targetKey) != null) {

                            // An extra image view reacts to clicks only while it is marked
                            // stationary. Main unit views always react.
                            if (extraImageViewMap.get(v) != null) {
                                if (extraImageViewStationaryMap.get(v) ) {
                                    executeUnitClick(targetKey, (ImageView)v);
                                }
                            } else {
                                executeUnitClick(targetKey, (ImageView)v);
                            }
                        }
                        return false;
                    } else {
                        return false;
                    }
                }
            }
            // Touches off the board, and any action other than down or up, restore the view's
            // visibility.
            v.setVisibility(View.VISIBLE);

            return false;
        }
    }
}
