package prinovik.github.guardiansofminerva;

import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import prinovik.github.guardiansofminerva.api.Hexagon;
import prinovik.github.guardiansofminerva.backport.Optional;
import java.util.LinkedHashMap;

public class GameActivity extends AppCompatActivity implements HoneycombView.OnCellClickListener {
    public boolean inProgressUpdate = false;
    HoneycombView honey;

    ImageView unit_info;
    ImageView upgrade;
    ImageView unitPanel;
    private boolean movedEnded;

    ImageView unitAvatar;
    ImageView unitAvatarRing;
    TextView unitName;
    TextView unitPanelStatusText;

    ImageView ability1;
    ImageView ability2;
    TextView ability1Rounds;
    TextView ability2Rounds;

    ImageView affected_ability_1;
    ImageView affected_ability_2;
    ImageView affected_ability_3;
    ImageView affected_ability_4;
    ImageView affected_ability_5;
    ImageView affected_ability_6;

    TextView warning_message;
    /**
     * Static and insertion-ordered, so these maps outlive any single activity instance and iterate
     * in the order entries were added.
     */
    public static LinkedHashMap<String, ImageView> imageUnitMap = new LinkedHashMap<>();
    public static LinkedHashMap<String, ImageView> enemyImageUnitMap = new LinkedHashMap<>();
    public static LinkedHashMap<String, ImageView> neutralObjectivesMap = new LinkedHashMap<>();
    public static RelativeLayout layout;
    public static String currentUnitLocation;
    public static String currentTargetLocation;
    public static LinkedHashMap<String, Move> moveStatusData = new LinkedHashMap<>();

    /**
     * Runs one turn in the background. onPostExecute and onProgressUpdate run on the UI thread, so
     * they may touch views and start another AsyncTask.
     */
    private class singleTurn extends
          AsyncTask<Integer, Integer, String> {

        protected void onPostExecute(String result) {
            // Cleared first so other code sees that no update is in progress.
            inProgressUpdate = false;
            movedEnded = true;
            // GONE also removes these views from layout, not just from sight.
            unit_info.setVisibility(View.GONE);
            upgrade.setVisibility(View.GONE);
            unitPanel.setVisibility(View.GONE);
            unitAvatar.setVisibility(View.GONE);
            unitAvatarRing.setVisibility(View.GONE);
            unitName.setVisibility(View.GONE);
            unitPanelStatusText.setVisibility(View.GONE);
            ability1.setVisibility(View.GONE);
            ability2.setVisibility(View.GONE);
            ability1Rounds.setVisibility(View.GONE);
            ability2Rounds.setVisibility(View.GONE);

            affected_ability_1.setVisibility(View.GONE);
            affected_ability_2.setVisibility(View.GONE);
            affected_ability_3.setVisibility(View.GONE);
            affected_ability_4.setVisibility(View.GONE);
            affected_ability_5.setVisibility(View.GONE);
            affected_ability_6.setVisibility(View.GONE);

            // Hide global panel
            makeUnitInfoPanelDisappear();
            // Hide upgrade panel
            makeUpgradePanelDisappear();

            // Remove the current drawables
            unit_info.setImageDrawable(null);
            // Dropping the drawables leaves no stale images to reappear before the next selection
            // sets them.
            upgrade.setImageDrawable(null);
            unitPanel.setImageDrawable(null);
            unitAvatar.setImageDrawable(null);
            unitAvatarRing.setImageDrawable(null);
            ability1.setImageDrawable(null);
            ability2.setImageDrawable(null);

            affected_ability_1.setImageDrawable(null);
            affected_ability_2.setImageDrawable(null);
            affected_ability_3.setImageDrawable(null);
            affected_ability_4.setImageDrawable(null);
            affected_ability_5.setImageDrawable(null);
            affected_ability_6.setImageDrawable(null);

            // With no unit or target selected, the next turn starts with nothing chosen.
            currentUnitLocation = null;
            currentTargetLocation = null;

            // Stops any running animation before the warning is hidden and emptied.
            warning_message.clearAnimation();
            warning_message.setVisibility(View.GONE);
            warning_message.setText("");

            // Destroy the hexagons that are in move range of the current unit
            for (String key : honey.inMoveRangeImageView.keySet()) {
                honey.inMoveRangeImageView.get(key).setVisibility(View.GONE);
                honey.inMoveRangeImageView.get(key).setImageDrawable(null);
                layout.removeView(honey.inMoveRangeImageView.get(key));
            }
            // Destroy the hexagons that are in attack range of the current unit
            for (String key : honey.inAttackRangeImageView.keySet()) {
                honey.inAttackRangeImageView.get(key).setVisibility(View.GONE);
                honey.inAttackRangeImageView.get(key).setImageDrawable(null);
                layout.removeView(honey.inAttackRangeImageView.get(key));
            }
            for (String k : honey.highlightedUnitImageView.keySet()) {
                honey.highlightedUnitImageView.get(k).setVisibility(View.GONE);
                honey.highlightedUnitImageView.get(k).setImageDrawable(null);
                layout.removeView(honey.highlightedUnitImageView.get(k));
            }

            // make them empty (replace with new instances)
            honey.highlightedUnitImageView = new LinkedHashMap<>();
            // The maps are replaced only after the three loops above finish, because those loops
            // are still iterating over the old maps.
            honey.inAttackRangeImageView = new LinkedHashMap<>();
            honey.inMoveRangeImageView = new LinkedHashMap<>();
            // Redraws the honeycomb now that the range overlays are gone.
            honey.invalidate();


            // on all units we remove long on click touch, so you won't be able to drag them
            for (String key : imageUnitMap.keySet()) {
                // Values in these maps can be null, so each one is checked before use.
                if (imageUnitMap.get(key) != null) {
                    // A touch listener that returns false consumes nothing, replacing any listener
                    // that started a drag.
                    imageUnitMap.get(key).setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return false;
                        }
                    });
                    // An empty click handler replaces any earlier click action, but the view stays
                    // clickable.
                    imageUnitMap.get(key).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                }
            }

            // on all enemy units we remove long on click touch, so you won't be able to drag them
            for (String key : enemyImageUnitMap.keySet()) {
                if (enemyImageUnitMap.get(key) != null) {
                    enemyImageUnitMap.get(key).setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return false;
                        }
                    });
                    enemyImageUnitMap.get(key).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                }
            }

            // on all neutral objectives we remove long on click touch, so you won't be able to drag them
            for (String key : neutralObjectivesMap.keySet()) {
                if (neutralObjectivesMap.get(key) != null) {
                    neutralObjectivesMap.get(key).setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return false;
                        }
                    });
                    neutralObjectivesMap.get(key).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                }
            }

            // The ability icons lose their touch handling too until a new selection sets it again.
            ability1.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            ability2.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

            // Set all of the states to clicked, moved, attacked and abilities used to false
            for (String key : moveStatusData.keySet()) {
                // Unlike the image maps, every value here must be non-null or this reset throws.
                moveStatusData.get(key).setClicked(false);
                moveStatusData.get(key).setMoved(false);
                moveStatusData.get(key).setAttacked(false);
                moveStatusData.get(key).setAbility1Used(false);
                moveStatusData.get(key).setAbility2Used(false);
                moveStatusData.get(key).setAbility3Used(false);
                moveStatusData.get(key).setAbility4Used(false);
            }

            // Run the simulated move
            new simulateMove().execute(1);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

            // Runs once for each progress update published by this task.
            executeActionQueue();

        }

    }

    class MoveDragListener implements View.OnDragListener {
        int functionToCall = 0;
        /**
         * Starts as null, not as an empty Optional, so it must be null-checked before use.
         */
        Optional<Hexagon> startHexagon = null;
        String targetKey = null;

    }
}
