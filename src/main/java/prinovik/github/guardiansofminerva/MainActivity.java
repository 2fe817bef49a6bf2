/*
 * Runs the game's main menu. It shows the signed-in user's name, level and XP, and it switches in
 * place between a home page, an instructions page, a match-history page and a find-match page. It
 * does this by changing the visibility and drawables of one shared set of bound views, then hands
 * off to GameActivity once a match is made. Table reads and writes go through a DynamoDBMapper on
 * worker threads, and in the menu handlers, onActivityResult and onRestart the UI thread joins
 * those threads before going on. Matchmaking runs in the MatchFinding task, which reads the
 * choices made on the find-match page and puts game, player, concept and hero data into the
 * GameActivity intent. onActivityResult reads the code GameActivity returns, updates and saves XP
 * and level, and shows an outcome notice on the shared overlay panel.
 */
package prinovik.github.guardiansofminerva;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBQueryExpression;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBScanExpression;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.PaginatedQueryList;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.PaginatedScanList;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Activity that hosts every menu page in one layout; each page is a visibility state of the bound
 * views below, not a separate screen. It is also its own spinner listener, which is how the chosen
 * concept index reaches position.
 */
public class MainActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * These views are bound by ButterKnife.bind in onCreate and are null until that call, so no
     * page loader or listener may run before it. The same view objects are reused by every page,
     * and each page loader sets their visibility and drawables itself.
     */
    @BindView(R.id.usernameHomePage) TextView username;
    @BindView(R.id.emailHomePage) TextView email;
    @BindView(R.id.fullNameHomePage) TextView fullName;
    @BindView(R.id.schoolHomePage) TextView school;
    @BindView(R.id.xpTextHomePage) TextView xpText;
    @BindView(R.id.findMatchHomePage) TextView findMatchButton;
    @BindView(R.id.playButton) TextView playButton;
    @BindView(R.id.notificationOnGameResult) TextView notificationOnGameResult;
    @BindView(R.id.passwordStatusNotification) TextView passwordStatusNotification;

    @BindView(R.id.chooseUnitPanelTitleFindMatch) TextView chooseUnitPanelTitleFindMatch;
    @BindView(R.id.createCustomGameOwnerNameChooseFindingMatch) TextView createCustomGameOwnerNameChooseFindingMatch;

    @BindView(R.id.usernameBackground) ImageView usernameBackground;
    @BindView(R.id.emailBackground) ImageView emailBackground;
    @BindView(R.id.fullNameBackground) ImageView fullNameBackground;
    @BindView(R.id.schoolBackground) ImageView schoolBackground;
    @BindView(R.id.findMatchButtonBackgroundFindingMatch) ImageView findMatchButtonBackgroundFindingMatch;
    @BindView(R.id.gameTypeBackgroundFindingMatch) ImageView gameTypeBackgroundFindingMatch;
    @BindView(R.id.troopDeploymentBackgroundFindingMatch) ImageView troopDeploymentBackgroundFindingMatch;
    @BindView(R.id.troopDeployment1BackgroundFindingMatch) ImageView troopDeployment1BackgroundFindingMatch;
    @BindView(R.id.troopDeployment2BackgroundFindingMatch) ImageView troopDeployment2BackgroundFindingMatch;
    @BindView(R.id.troopDeployment3BackgroundFindingMatch) ImageView troopDeployment3BackgroundFindingMatch;
    @BindView(R.id.troopDeployment4BackgroundFindingMatch) ImageView troopDeployment4BackgroundFindingMatch;
    @BindView(R.id.troopDeployment5BackgroundFindingMatch) ImageView troopDeployment5BackgroundFindingMatch;
    @BindView(R.id.problemsolvingSettingBackgroundFindingMatch) ImageView problemsolvingSettingBackgroundFindingMatch;
    @BindView(R.id.troopDeploymentFindMatchButtonRightArrowFindingMatch) ImageView troopDeploymentFindMatchButtonRightArrowFindingMatch;
    @BindView(R.id.gameTypeProblemSolvingSettingRightArrowFindingMatch) ImageView gameTypeProblemSolvingSettingRightArrowFindingMatch;
    @BindView(R.id.problemSolvingSettingFindMatchButtonDownArrowFindingMatch) ImageView problemSolvingSettingFindMatchButtonDownArrowFindingMatch;
    @BindView(R.id.gameTypeTroopDeploymentgDownArrowFindingMatch) ImageView gameTypeTroopDeploymentgDownArrowFindingMatch;
    @BindView(R.id.userAvatarBackground) ImageView userAvatarBackground;
    @BindView(R.id.userAvatar) ImageView userAvatar;
    @BindView(R.id.menuBackground) ImageView menuBackground;
    @BindView(R.id.profileMenu) ImageView profileMenu;
    @BindView(R.id.rallyPointMenu) ImageView rallyPointMenu;
    @BindView(R.id.gomLogo) ImageView gomLogo;
    @BindView(R.id.luminervaLogo) ImageView luminervaLogo;
    @BindView(R.id.chooseUnitPanelCancelButton) ImageView chooseUnitPanelCancelButton;

    @BindView(R.id.gameDescriptionMainMenu) TextView gameDescriptionMainMenu;

    @BindView(R.id.gameTypeTitleFindingMatch) TextView gameTypeTitleFindingMatch;
    @BindView(R.id.gameTypeContainerBackgroundFindingMatch) TextView gameTypeContainerBackgroundFindingMatch;
    @BindView(R.id.normalGameTypeTitleFindingMatch) TextView normalGameTypeTitleFindingMatch;
    @BindView(R.id.problemSolvingSettingTitleFindingMatch) TextView problemSolvingSettingTitleFindingMatch;
    @BindView(R.id.problemSolvingSettingSubjectTitleFindingMatch) TextView problemSolvingSettingSubjectTitleFindingMatch;
    @BindView(R.id.problemSolvingSettingSubjectBackgroundFindingMatch) TextView problemSolvingSettingSubjectBackgroundFindingMatch;
    @BindView(R.id.problemSolvingSettingSubjectFindingMatch) TextView problemSolvingSettingSubjectFindingMatch;
    @BindView(R.id.problemSolvingSettingConceptTitleFindingMatch) TextView problemSolvingSettingConceptTitleFindingMatch;
    @BindView(R.id.problemSolvingSettingConceptBackgroundFindingMatch) TextView problemSolvingSettingConceptBackgroundFindingMatch;
    @BindView(R.id.troopDeploymentTitleFindingMatch) TextView troopDeploymentTitleFindingMatch;
    @BindView(R.id.troopDeploymentContainerBackgroundFindingMatch) TextView troopDeploymentContainerBackgroundFindingMatch;
    @BindView(R.id.matchHistoryTitle) TextView matchHistoryTitle;
    /**
     * Panel image shared by several overlays: the hero picker, the game-type picker, the concept
     * password prompt and the result notices. Each overlay installs its own click listeners on
     * this panel, the backdrop and the cancel button, so whichever overlay was opened last decides
     * what those clicks do.
     */
    @BindView(R.id.chooseUnitPanelFindMatch) ImageView chooseUnitPanelFindMatch;
    /**
     * Dimmed full-screen backdrop behind the overlay panel. Every overlay draws it at 0.3 alpha,
     * and in most of them a tap on it closes the overlay.
     */
    @BindView(R.id.chooseUnitRectangleBackgroundFindMatch) View chooseUnitRectangleBackgroundFindMatch;
    @BindView(R.id.chooseUnitPrototypeFindMatch) ImageView chooseUnitPrototypeFindMatch;
    @BindView(R.id.chooseUnitPrototype2FindMatch) ImageView chooseUnitPrototype2FindMatch;
    @BindView(R.id.chooseUnitPrototype3FindMatch) ImageView chooseUnitPrototype3FindMatch;
    @BindView(R.id.chooseUnitPrototype4FindMatch) ImageView chooseUnitPrototype4FindMatch;
    @BindView(R.id.chooseUnitPrototype5FindMatch) ImageView chooseUnitPrototype5FindMatch;

    @BindView(R.id.normalGameTypeChooseFindingMatch) TextView normalGameTypeChooseFindingMatch;
    @BindView(R.id.gameTypeChooseVerticalLineFindingMatch) ImageView gameTypeChooseVerticalLineFindingMatch;
    @BindView(R.id.createCustomGameTypeChooseFindingMatch) TextView createCustomGameTypeChooseFindingMatch;
    @BindView(R.id.joinCustomGameTypeChooseFindingMatch) TextView joinCustomGameTypeChooseFindingMatch;

    @BindView(R.id.createCustomGameOwnerTitleChooseFindingMatch) TextView createCustomGameOwnerTitleChooseFindingMatch;
    @BindView(R.id.createCustomGamePasswordTitleChooseFindingMatch) TextView createCustomGamePasswordTitleChooseFindingMatch;
    @BindView(R.id.createCustomGamePasswordTextChooseFindingMatchEditText) EditText createCustomGamePasswordTextChooseFindingMatchEditText;
    @BindView(R.id.createCustomGameOwnerTextChooseFindingMatchEditText) EditText createCustomGameOwnerTextChooseFindingMatchEditText;
    @BindView(R.id.customGameConfirmChooseFindingMatch) TextView customGameConfirmChooseFindingMatch;
    @BindView(R.id.cancelMatchButton) TextView cancelMatchButton;

    @BindView(R.id.matchHistoryBackButton) ImageView matchHistoryBackButton;
    @BindView(R.id.matchHistoryRecycler) RecyclerView matchHistoryRecycler;
    /**
     * Built anew by setupMatchHistory on each visit to the profile page, over the completedGames
     * list filled for that visit.
     */
    private MatchHistoryAdapter matchHistoryAdapter;
    private RecyclerView.LayoutManager matchHistoryAdapterLayoutManager;
    /**
     * Lists the names in conceptNames; onItemSelected copies its selection index into position.
     */
    @BindView(R.id.concept_choice_spinner) Spinner concept_choice_spinner;

    /**
     * Shows the time spent matchmaking. MatchFinding resets its base and starts it. Each end path,
     * either a game result or a failed or cancelled custom search, stops it and sets the base to
     * now so that it reads zero next time.
     */
    @BindView(R.id.findMatchTimerHomePage) Chronometer matchmakingTimer;
    @BindView(R.id.xpProgressBar) ProgressBar xpProgressBar;

    @BindView(R.id.matchHistoryTitleBackground) ImageView matchHistoryTitleBackground;

    /**
     * User passed in by the launching activity under CURRENT_USER. Its XP and level change after
     * each scored game, and the object is then saved back with mapper.save, so this is the copy
     * the activity keeps current.
     */
    private User currentUser;
    /**
     * Index of the selected spinner entry. It is used to index concepts both for the password
     * check and for the CONCEPT intent extra, and it stays -1 until onItemSelected reports a
     * selection.
     */
    private int position = -1;
    /**
     * Gate for the find-match page: every chooser and the Find Match button ignore clicks while it
     * is true. It starts true, so nothing responds until concepts are loaded and the listeners are
     * installed. It is set true again when a MatchFinding task starts, and back to false when a
     * custom search fails or is cancelled, or when a game result arrives.
     */
    private boolean inMatchFinding = true;
    /**
     * Stops a second GameActivity launch within the same matchmaking run. Each launch path in
     * MatchFinding checks that it is false and sets it before saving the Matchmaking row;
     * onActivityResult clears it.
     */
    private boolean alreadyStarted = false;
    /**
     * True when this user chose to create a custom game, false when joining one. MatchFinding
     * reads it to choose the CUSTOM branch, the button texts and whether a cancel button appears.
     */
    private boolean isOwner;
    /**
     * Username of the matched player. MatchFinding writes it on its worker thread and sends it as
     * PLAYER_2.
     */
    private String opponent;
    /**
     * NORMAL or CUSTOM once a choice is confirmed. It is null until then, and in that case
     * MatchFinding.onPreExecute falls back to NORMAL.
     */
    private String gameType;
    /**
     * Text in the password box when a custom choice was confirmed. For an owner it becomes the
     * game password if non-empty; for a joiner it is compared with the stored password.
     */
    private String password;
    /**
     * Username typed as the owner of the custom game to join; MatchFinding queries for games whose
     * player1 is this name.
     */
    private String owner;
    /**
     * Same object as this, kept so that code in anonymous classes and in the inner task can build
     * intents against the activity.
     */
    private Activity currentActivity;
    private int count;
    /**
     * Concepts loaded for the find-match page, one per distinct name, in the order given by
     * Concept's own sorting.
     */
    private ArrayList<Concept> concepts = new ArrayList<>();
    /**
     * Distinct concept names in alphabetical order, as shown by the spinner. The spinner index in
     * position is applied to concepts, so entry i in both lists must be the same concept. That
     * holds only while Concept sorts in the same order as its names.
     */
    private ArrayList<String> conceptNames = new ArrayList<>();
    private Matchmaking thisUser;
    /**
     * Hero names for the five deployment slots, index 0 to 4, with defaults set in onCreate. Index
     * i matches troopDeploymentViews index i and the UNIT_(i+1) intent extra. Each name,
     * lowercased, must also be a drawable name, because findMatchPageLoadViews looks the slot
     * image up that way.
     */
    private ArrayList<String> selectedUnitTypes = new ArrayList<>();
    /**
     * Match history rows for the profile page. The list is replaced on each visit and filled by
     * the worker thread before setupMatchHistory reads it.
     */
    private ArrayList<CompletedGame> completedGames = new ArrayList<>();
    /**
     * The five slot images of the troop deployment row in slot order, so that clicks and images
     * map to selectedUnitTypes by index.
     */
    private ArrayList<ImageView> troopDeploymentViews = new ArrayList<>();

    /**
     * Binds the views, reads the user, and removes any Matchmaking row stored under the username.
     * It then fills the home page and installs the listeners for Play and the two menu icons.
     * Network calls may not run on the UI thread, so the delete runs on a worker thread, and join
     * makes onCreate wait for it before going on.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //Bind Views
        ButterKnife.bind(this);

        currentActivity = this;

        // Must run before anything reads currentUser; the cast assumes the extra holds a User.
        currentUser = (User) getIntent().getSerializableExtra("CURRENT_USER");

        // Registers the slot views by number 0 to 4, so setUpTroopDeploymentViews and
        // findMatchPageLoadViews can address them by index.
        troopDeploymentViews.add(0, troopDeployment1BackgroundFindingMatch);
        troopDeploymentViews.add(1, troopDeployment2BackgroundFindingMatch);
        troopDeploymentViews.add(2, troopDeployment3BackgroundFindingMatch);
        troopDeploymentViews.add(3, troopDeployment4BackgroundFindingMatch);
        troopDeploymentViews.add(4, troopDeployment5BackgroundFindingMatch);

        //OnCreate parameters for widgets
        homePageOnActivityStartLoadViews();
        // Applies the bundled font and black text once. The page loaders change only visibility
        // and drawables, so these styles last across page switches.
        setFontsHomePage();

        // Credentials come from a Cognito identity pool in the US East 1 region. The same
        // provider, client and mapper setup is repeated everywhere the tables are used.
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                getApplicationContext(),
                "us-east-1:YOUR_IDENTITY_POOL_ID",
                Regions.US_EAST_1
        );

        AmazonDynamoDBClient ddbClient = new AmazonDynamoDBClient(credentialsProvider);
        final DynamoDBMapper mapper = new DynamoDBMapper(ddbClient);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Removes the Matchmaking row for this username; MatchFinding saves such a row
                // when it launches a game.
                Matchmaking matchmakingToDelete = new Matchmaking();
                matchmakingToDelete.setUsername(currentUser.getUsername());
                mapper.delete(matchmakingToDelete);
            }
        };

        Thread mythread = new Thread(runnable);
        mythread.start();

        try {

            // Waits for the delete before filling the page. An InterruptedException is only
            // printed, and the method then carries on.
            mythread.join();
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }

        //Home Page
        username.setText(currentUser.getUsername());
        fullName.setText(currentUser.getRealName());

        //Set progress bar
        xpProgressBar.setMax(currentUser.getLevel() * 100); //(from level and experience points)
        // Level L spans XP from L*(L-1)*50 up to L*(L+1)*50, a width of L*100, so the bar shows
        // progress within the current level. Example: level 3 with 450 XP gives a max of 300 and a
        // progress of 450 - 300 = 150, a half-full bar. updateXPBar repeats this computation.
        xpProgressBar.setProgress(currentUser.getXP() - currentUser.getLevel() * (currentUser.getLevel() - 1) * 50);
        xpText.setText(Integer.toString(currentUser.getLevel()));

        //Adjust width
        username.measure(0,0);
        // measure(0,0) asks both labels for their unconstrained size, so their widths are known
        // before the first layout pass.
        fullName.measure(0,0);

        // The name plate takes the wider of the two labels plus 40 pixels; labels 180 and 220 wide
        // give a plate 260 wide. requestLayout applies the new width.
        usernameBackground.getLayoutParams().width = Math.max(username.getMeasuredWidth() + 40, fullName.getMeasuredWidth() + 40);
        usernameBackground.requestLayout();

        // Default heroes for slots 1 to 5. These five names are also the only values the hero
        // picker writes into the slots.
        selectedUnitTypes = new ArrayList<>();
        selectedUnitTypes.add(0, "LUCY");
        selectedUnitTypes.add(1, "REINER");
        selectedUnitTypes.add(2, "YUNA");
        selectedUnitTypes.add(3, "GIGABIT");
        selectedUnitTypes.add(4, "ALYSSA");

        // Opens the instructions page. Its back-button listener is installed on each open, because
        // other pages replace that button's listener.
        rallyPointMenu.setOnClickListener( new View.OnClickListener() {
            @Override public void onClick(View v) {
                rallyPointPageLoadViews();

                matchHistoryBackButton.setOnClickListener( new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        homePageOnActivityStartLoadViews();
                    }
                });
            }
        });

        // Opens the match-history page, loads up to ten valid games that include the user on a
        // worker thread, then hands them to the recycler.
        profileMenu.setOnClickListener( new View.OnClickListener() {
            @Override public void onClick(View v) {
                // A fresh list on each visit, so rows from an earlier visit are never shown twice.
                completedGames = new ArrayList<CompletedGame>();
                matchHistoryPageLoadViews();

                CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                        getApplicationContext(),
                        "us-east-1:YOUR_IDENTITY_POOL_ID",
                        Regions.US_EAST_1
                );

                AmazonDynamoDBClient ddbClient = new AmazonDynamoDBClient(credentialsProvider);
                final DynamoDBMapper mapper = new DynamoDBMapper(ddbClient);

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        CompletedGame completedGameToFind1 = new CompletedGame();
                        completedGameToFind1.setPlayer1(currentUser.getUsername());
                        // Asks for games with the user as player1, in descending range-key order
                        // and with eventually consistent reads; the second query does the same
                        // with the user as player2. Each PaginatedQueryList fetches further pages
                        // as it is indexed.
                        DynamoDBQueryExpression queryExpression1 = new DynamoDBQueryExpression<CompletedGame>().withHashKeyValues(completedGameToFind1).withConsistentRead(false).withScanIndexForward(false);
                        PaginatedQueryList<CompletedGame> cgs1 = mapper.query(CompletedGame.class, queryExpression1);

                        CompletedGame completedGameToFind2 = new CompletedGame();
                        completedGameToFind2.setPlayer2(currentUser.getUsername());
                        DynamoDBQueryExpression queryExpression2 = new DynamoDBQueryExpression<CompletedGame>().withHashKeyValues(completedGameToFind2).withConsistentRead(false).withScanIndexForward(false);
                        PaginatedQueryList<CompletedGame> cgs2 = mapper.query(CompletedGame.class, queryExpression2);

                        // Takes at most ten valid games from each list. Games that fail
                        // isCompletedGameValid are skipped and do not count. The inner break stops
                        // the loop once the tenth is added, so later pages are not fetched.
                        int numAdded1 = 0;
                        int numAdded2 = 0;
                        ArrayList<CompletedGame> combinedCompletedGames = new ArrayList<CompletedGame>();
                        for(int i = 0; i < cgs1.size(); i++) {
                            if(numAdded1 < 10 && isCompletedGameValid(cgs1.get(i))) {
                                combinedCompletedGames.add(cgs1.get(i));
                                numAdded1++;

                                if(numAdded1 >= 10) {
                                    break;
                                }
                            }
                        }

                        for(int i = 0; i < cgs2.size(); i++) {
                            if(numAdded2 < 10 && isCompletedGameValid(cgs2.get(i))) {
                                combinedCompletedGames.add(cgs2.get(i));
                                numAdded2++;

                                if(numAdded2 >= 10) {
                                    break;
                                }
                            }
                        }

                        // Merges the two lists using CompletedGame's own ordering, then keeps the
                        // first ten. Example: 7 games as player1 and 10 as player2 give 17 rows,
                        // and only ten of them are shown.
                        Collections.sort(combinedCompletedGames);

                        for(int i = 0; i < Math.min(10, combinedCompletedGames.size()); i++) {
                            completedGames.add(i, combinedCompletedGames.get(i));
                        }

                        // Adapters and views may be touched only on the UI thread. The posted task
                        // runs after this click handler returns, because the UI thread is waiting
                        // in join until then.
                        runOnUiThread(new Runnable() {
                            @Override public void run() {
                                setupMatchHistory();
                            }
                        });

                    }
                };

                Thread mythread = new Thread(runnable);
                mythread.start();

                try {
                    // The handler waits for both queries, so completedGames is complete before
                    // setupMatchHistory can run.
                    mythread.join();
                } catch(InterruptedException e) {
                    e.printStackTrace();
                }

                // Going back from history also detaches the adapter, so the recycler holds no rows
                // until the page is opened again.
                matchHistoryBackButton.setOnClickListener( new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        homePageOnActivityStartLoadViews();
                        matchHistoryRecycler.setAdapter(null);
                    }

                });
            }
        });

        // Opens the find-match page. It shows the page in a loading state and loads concepts on a
        // worker thread. Then, on the UI thread, it fills the spinner, enables the page and
        // installs the chooser listeners. The Find Match button's own listener is installed in
        // this handler right after the join.
        playButton.setOnClickListener( new View.OnClickListener() {
            @Override public void onClick(View v) {
                findMatchPageLoadViews();
                // Empty text marks the loading state. The button stays inert, because
                // inMatchFinding remains true until the UI task below clears it.
                findMatchButton.setText(""); //set loading screen

                CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                        getApplicationContext(),
                        "us-east-1:YOUR_IDENTITY_POOL_ID",
                        Regions.US_EAST_1
                );

                AmazonDynamoDBClient ddbClient = new AmazonDynamoDBClient(credentialsProvider);
                final DynamoDBMapper mapper = new DynamoDBMapper(ddbClient);

                Runnable runnable = new Runnable() {
                    @Override public void run() {
                        // The lists are replaced rather than cleared, so each visit starts from
                        // empty lists.
                        concepts = new ArrayList<>();
                        conceptNames = new ArrayList<>();

                        //Load concepts, keeping one entry per concept name
                        DynamoDBScanExpression scanExpression = new DynamoDBScanExpression();
                        // Scans the whole Concept table; the scan list loads further pages as it
                        // is walked. Only the first item seen for each concept name is kept, so
                        // items named A, B, A leave two entries.
                        PaginatedScanList<Concept> result = mapper.scan(Concept.class, scanExpression);

                        int i;
                        for(i = 0; i < result.size(); i++) {
                            if(!conceptNames.contains(result.get(i).getConcept())) {
                                concepts.add(result.get(i));
                                conceptNames.add(result.get(i).getConcept());
                            }
                        }

                        // Both lists are sorted so that a spinner index and a concept index name
                        // the same concept; see conceptNames.
                        Collections.sort(conceptNames);
                        Collections.sort(concepts);

                        //Views are set on the UI thread
                        runOnUiThread(new Runnable() {
                            @Override public void run() {
                                // From here the page is live: the spinner is filled, the button
                                // takes its normal look, and clearing inMatchFinding lets chooser
                                // and button clicks through.
                                setupSpinner(conceptNames);

                                findMatchButton.setText("Find Match");
                                findMatchButton.setBackgroundResource(R.drawable.info_stat_bar_fill);
                                inMatchFinding = false;

                                //Set Listener for choose starts here (game type, troop deployment, problem solving)
                                normalGameTypeTitleFindingMatch.setOnClickListener( new View.OnClickListener() {
                                    @Override public void onClick(View v) {
                                        //Check if already inside any match making subloop that shouldn't be disrupted
                                        if(!inMatchFinding) {
                                            // Opens the game-type overlay with its three choices.
                                            // The panel gets a do-nothing listener, which makes it
                                            // clickable, so taps on it are consumed instead of
                                            // reaching the backdrop. Tapping the backdrop or
                                            // cancel closes the overlay and keeps the previous
                                            // choice.
                                            setUpGameTypeSelectionPanel1();

                                            chooseUnitPanelFindMatch.setOnClickListener( new View.OnClickListener() {
                                                @Override public void onClick(View v) {
                                                    //safety measure
                                                }
                                            });

                                            chooseUnitRectangleBackgroundFindMatch.setOnClickListener( new View.OnClickListener() {
                                                @Override public void onClick(View v) {
                                                    clearGameTypeSelectionPanel();
                                                    //defaults to original
                                                }
                                            });

                                            chooseUnitPanelCancelButton.setOnClickListener( new View.OnClickListener() {
                                                @Override public void onClick(View v) {
                                                    clearGameTypeSelectionPanel();
                                                    //defaults to original
                                                }
                                            });

                                            // The Normal choice closes the overlay, records NORMAL
                                            // and puts back the plain Find Match label.
                                            normalGameTypeChooseFindingMatch.setOnClickListener( new View.OnClickListener() {
                                                @Override public void onClick(View v) {
                                                    clearGameTypeSelectionPanel();
                                                    normalGameTypeTitleFindingMatch.setText("NORMAL");
                                                    gameType = "NORMAL";
                                                    findMatchButton.setText("Find Match");
                                                }
                                            });

                                            // The Create choice swaps the overlay to the owner and
                                            // password form. The backdrop is made inert, so only
                                            // Confirm closes the form. Confirm marks this user as
                                            // owner of a CUSTOM game.
                                            createCustomGameTypeChooseFindingMatch.setOnClickListener( new View.OnClickListener() {
                                                @Override public void onClick(View v) {
                                                    setUpGameTypeSelectionPanelCreate(currentUser.getUsername());

                                                    chooseUnitRectangleBackgroundFindMatch.setOnClickListener( new View.OnClickListener() {
                                                        @Override public void onClick(View v) {
                                                            //already set, safety measure
                                                        }
                                                    });

                                                    customGameConfirmChooseFindingMatch.setOnClickListener( new View.OnClickListener() {
                                                        @Override public void onClick(View v) {
                                                            // The password is read when Confirm is pressed. An
                                                            // empty box gives an empty string, which
                                                            // MatchFinding treats as no password.
                                                            password = createCustomGamePasswordTextChooseFindingMatchEditText.getText().toString();
                                                            isOwner = true;
                                                            gameType = "CUSTOM";
                                                            normalGameTypeTitleFindingMatch.setText("CUSTOM");
                                                            clearGameTypeSelectionPanel();
                                                            findMatchButton.setText("Create Match");
                                                        }
                                                    });
                                                }
                                            });

                                            // The Join choice shows boxes for the owner name and
                                            // the password. Confirm stores both as typed, marks
                                            // this user as a joiner and records CUSTOM. As with
                                            // Create, the backdrop no longer closes the form.
                                            joinCustomGameTypeChooseFindingMatch.setOnClickListener( new View.OnClickListener() {
                                                @Override public void onClick(View v) {
                                                    setUpGameTypeSelectionPanelJoin();

                                                    chooseUnitRectangleBackgroundFindMatch.setOnClickListener( new View.OnClickListener() {
                                                        @Override public void onClick(View v) {
                                                            //already set, safety measure
                                                        }
                                                    });

                                                    customGameConfirmChooseFindingMatch.setOnClickListener( new View.OnClickListener() {
                                                        @Override public void onClick(View v) {
                                                            // The owner text is used exactly as typed, with no
                                                            // trimming, so it must equal the owner's username.
                                                            owner = createCustomGameOwnerTextChooseFindingMatchEditText.getText().toString();
                                                            password = createCustomGamePasswordTextChooseFindingMatchEditText.getText().toString();
                                                            isOwner = false;
                                                            gameType = "CUSTOM";
                                                            normalGameTypeTitleFindingMatch.setText("CUSTOM");
                                                            clearGameTypeSelectionPanel();
                                                            findMatchButton.setText("Join Match");
                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    }
                                });

                                // Connects each of the five slot images to the hero picker for
                                // that slot.
                                for(int i = 0; i < troopDeploymentViews.size(); i++) {
                                    setUpTroopDeploymentViews(i);
                                }
                            }
                        });
                    }
                };

                Thread mythread = new Thread(runnable);
                mythread.start();

                try {
                    // Waits for the concept scan. The UI task it posted runs only after this
                    // handler returns, and until then the gate stays closed.
                    mythread.join();
                } catch(InterruptedException e) {
                    e.printStackTrace();
                }

                // Back from the find-match page. MatchFinding hides this button while a search
                // runs.
                matchHistoryBackButton.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        homePageOnActivityStartLoadViews();
                    }
                });

                // Starts matchmaking for the selected concept. A concept with a non-empty password
                // opens the password overlay first, and a null or empty one starts the search at
                // once. Starting sets inMatchFinding, so no second search or chooser can begin
                // during this one.
                findMatchButton.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        //Check if already inside any match making subloop that shouldn't be disrupted
                        if (!inMatchFinding) {
                            if (concepts.get(position).getPassword() != null) {
                                if (!concepts.get(position).getPassword().equals("")) {
                                    setUpConceptPasswordValidation();

                                    // The password prompt closes on a backdrop or cancel tap
                                    // without starting a search.
                                    chooseUnitRectangleBackgroundFindMatch.setOnClickListener(new View.OnClickListener() {
                                        @Override public void onClick(View v) {
                                            //Reset to unconnected button styles and texts
                                            clearConceptPasswordValidation();
                                        }
                                    });

                                    chooseUnitPanelCancelButton.setOnClickListener(new View.OnClickListener() {
                                        @Override public void onClick(View v) {
                                            //Reset to unconnected button styles and texts
                                            clearConceptPasswordValidation();
                                        }
                                    });

                                    chooseUnitPanelFindMatch.setOnClickListener( new View.OnClickListener() {
                                        @Override public void onClick(View v) {
                                            //safety measure
                                        }
                                    });

                                    customGameConfirmChooseFindingMatch.setOnClickListener(new View.OnClickListener() {
                                        @Override public void onClick (View v){
                                            // Compares the typed text with the concept password
                                            // exactly, case included. On a match the overlay
                                            // closes and the search starts. On a mismatch the
                                            // button shows Incorrect! in its pressed style for 500
                                            // ms, then returns to Submit, and the overlay stays
                                            // open for another try.
                                            if (concepts.get(position).getPassword().equals(createCustomGamePasswordTextChooseFindingMatchEditText.getText().toString())) {
                                                clearConceptPasswordValidation();
                                                inMatchFinding = true;
                                                // The argument 1 makes doInBackground run its loop
                                                // body once.
                                                new MatchFinding().execute(1);
                                            } else {
                                                customGameConfirmChooseFindingMatch.setText("Incorrect!");
                                                customGameConfirmChooseFindingMatch.setBackgroundResource(R.drawable.info_stat_bar_fill_blue_pressed);
                                                final Handler handler = new Handler();
                                                handler.postDelayed(new Runnable() {
                                                    @Override public void run() {
                                                        customGameConfirmChooseFindingMatch.setText("Submit");
                                                        customGameConfirmChooseFindingMatch.setBackgroundResource(R.drawable.info_stat_bar_fill_blue);
                                                    }
                                                }, 500);
                                            }
                                        }
                                    });
                                } else {
                                    // A concept with an empty password starts at once, the same as
                                    // one with no password.
                                    inMatchFinding = true;
                                    new MatchFinding().execute(1);
                                }
                            } else {
                                inMatchFinding = true;
                                new MatchFinding().execute(1);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Gives slot i a click listener that opens the hero picker. Each of the five hero buttons then
     * writes its name into selectedUnitTypes at i, shows that hero in slot i and closes the
     * picker. Because i is captured, the picker listeners installed on a click always target the
     * slot that was clicked, and they replace those from the previous click.
     */
    public void setUpTroopDeploymentViews(final int i) {
        troopDeploymentViews.get(i).setOnClickListener( new View.OnClickListener() {
            @Override public void onClick(View v) {
                //Check if already inside any match making subloop that shouldn't be disrupted
                if(!inMatchFinding) {
                    // The picker opens only while the find-match gate is open, so heroes cannot
                    // change during a search.
                    setUpUnitChoosingPanel();

                    chooseUnitPrototypeFindMatch.setOnClickListener( new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            // Name and image must agree, because findMatchPageLoadViews later
                            // redraws the slot from the lowercased name; REINER must have a reiner
                            // drawable.
                            selectedUnitTypes.set(i, "REINER");
                            troopDeploymentViews.get(i).setImageResource(R.drawable.reiner);
                            clearUnitChoosingPanel();
                        }
                    });

                    chooseUnitPrototype2FindMatch.setOnClickListener( new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            selectedUnitTypes.set(i, "YUNA");
                            troopDeploymentViews.get(i).setImageResource(R.drawable.yuna);
                            clearUnitChoosingPanel();
                        }
                    });

                    chooseUnitPrototype3FindMatch.setOnClickListener( new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            selectedUnitTypes.set(i, "GIGABIT");
                            troopDeploymentViews.get(i).setImageResource(R.drawable.gigabit);
                            clearUnitChoosingPanel();
                        }
                    });

                    chooseUnitPrototype4FindMatch.setOnClickListener( new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            selectedUnitTypes.set(i, "LUCY");
                            troopDeploymentViews.get(i).setImageResource(R.drawable.lucy);
                            clearUnitChoosingPanel();
                        }
                    });

                    chooseUnitPrototype5FindMatch.setOnClickListener( new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            selectedUnitTypes.set(i, "ALYSSA");
                            troopDeploymentViews.get(i).setImageResource(R.drawable.alyssa);
                            clearUnitChoosingPanel();
                        }
                    });

                    // A backdrop or cancel tap closes the picker and keeps the slot's current
                    // hero.
                    chooseUnitRectangleBackgroundFindMatch.setOnClickListener( new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            clearUnitChoosingPanel();
                            //defaults to original
                        }
                    });

                    chooseUnitPanelCancelButton.setOnClickListener( new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            clearUnitChoosingPanel();
                            //defaults to original
                        }
                    });

                    chooseUnitPanelFindMatch.setOnClickListener( new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            //safety measure
                        }
                    });
                }
            }
        });
    }

    /**
     * Accepts a finished game only when every listed text field is non-null and non-empty,
     * finishTime is non-zero, and each paired field splits on # into exactly two parts. Examples:
     * a kd of 3#5 passes; 3 fails with one part, 3#5#1 fails with three, and 3# fails with one,
     * since split drops trailing empty parts. #5 passes with two parts, the first of them empty.
     */
    private boolean isCompletedGameValid(CompletedGame cg) {
        return  cg.getGameID() != null &&
                cg.getPlayer1() != null &&
                cg.getPlayer2() != null &&
                cg.getType() != null &&
                cg.getVictoryStatus() != null &&
                cg.getPlayer1UnitType() != null && cg.getPlayer2UnitType() != null && cg.getKd() != null && cg.getScore() != null && cg.getRanking() != null &&
                cg.getSubject() != null && cg.getConcept() != null && cg.getAverageDifficulty() != null && cg.getSolveRate() != null && !cg.getGameID().equals("") &&
                !cg.getPlayer1().equals("") && !cg.getPlayer2().equals("") && !cg.getType().equals("") && !cg.getVictoryStatus().equals("") && !cg.getPlayer1UnitType().equals("") && !cg.getPlayer2UnitType().equals("") &&
                !cg.getKd().equals("") && !cg.getScore().equals("") && !cg.getRanking().equals("") && !cg.getSubject().equals("") && !cg.getConcept().equals("") && !cg.getAverageDifficulty().equals("") && !cg.getSolveRate().equals("") &&
                cg.getFinishTime() != 0 &&
                cg.getVictoryStatus().split("#").length == 2 && cg.getKd().split("#").length == 2 && cg.getScore().split("#").length == 2 && cg.getRanking().split("#").length == 2
                && cg.getSubject().split("#").length == 2 && cg.getConcept().split("#").length == 2 && cg.getAverageDifficulty().split("#").length == 2 &&
                cg.getSolveRate().split("#").length == 2;
    }

    /**
     * Attaches a new adapter and a new linear layout manager on each call, built from
     * completedGames and the username.
     */
    public void setupMatchHistory() {
        matchHistoryAdapter = new MatchHistoryAdapter(completedGames, currentUser.getUsername());
        matchHistoryAdapterLayoutManager = new LinearLayoutManager(this);
        matchHistoryRecycler.setLayoutManager(matchHistoryAdapterLayoutManager);
        matchHistoryRecycler.setAdapter(matchHistoryAdapter);

        // Asks the recycler to bind all rows from the adapter's current list.
        matchHistoryAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the concept spinner with the given names using the platform's simple item layouts, and
     * makes this activity the selection listener.
     */
    public void setupSpinner(ArrayList<String> conceptNames) {
        // subList over the whole range is a view of the same list, so it holds the same names in
        // the same order.
        List<String> actualNames = conceptNames.subList(0, conceptNames.size());
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, actualNames);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        concept_choice_spinner.setAdapter(dataAdapter);
        concept_choice_spinner.setOnItemSelectedListener(this);
    }

    /**
     * Records the chosen index; this is the only place that writes position.
     */
    @Override public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        position = pos;
    }

    /**
     * A cleared selection leaves the previous index in position.
     */
    @Override public void onNothingSelected(AdapterView<?> arg0) {

    }

    /**
     * Adds the menu_main items to the action bar.
     */
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // The settings item is reported as handled but does nothing else.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //Updates user level and xp on return from GameActivity with result
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only request code 1, the code MatchFinding uses to start GameActivity. Result
        // codes 1 and 7 carry WINNER and SCORE and grant XP; codes 2 to 6 only show a notice. Each
        // handled code reloads the home page, reopens the find-match gate, stops and zeroes the
        // timer, and clears alreadyStarted so a new search can launch a game.
        if(requestCode == 1) {
            if(resultCode == 1) {
                //Background
                RelativeLayout layout = (RelativeLayout) findViewById(R.id.mainRelativeLayout);
                // Restores the home background that onPostExecute removed when the game started,
                // and brings back the home views that unbindAllViewsOnGameStart hid.
                layout.setBackgroundResource(R.drawable.homepage_background_2);
                homePageOnActivityStartLoadViews();
                inMatchFinding = false;

                //Update xp
                String winner = data.getStringExtra("WINNER");
                // SCORE defaults to 0 when the extra is missing, which grants no XP.
                int score = data.getIntExtra("SCORE", 0);

                //Currently hard-coded for now
                if(winner.equals(currentUser.getUsername())) {
                    // The winner gets six times the score and the other player three times; a
                    // score of 10 gives 60 or 30 XP.
                    currentUser.setXP(currentUser.getXP() + score * 6);
                }
                else {
                    currentUser.setXP(currentUser.getXP() + score * 3);
                }

                // Raises the level by one when XP passes the top of the current level, L*(L+1)*50.
                // Example: at level 3 the top is 600, so 610 XP makes level 4, whose bar runs from
                // 600 to 1000. Only one level is added per result, even if XP passes more than one
                // top.
                if(currentUser.getXP() > currentUser.getLevel() * (currentUser.getLevel() + 1) * 50) {
                    currentUser.setLevel(currentUser.getLevel() + 1);
                }

                // Redraws the bar for the new level and XP; see the example in onCreate.
                updateXPBar();

                //Stop timer
                matchmakingTimer.stop();
                // Stops the matchmaking clock and sets its base to now, so it reads zero when the
                // find-match page shows again.
                matchmakingTimer.setBase(SystemClock.elapsedRealtime());
                alreadyStarted = false;

                CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                        getApplicationContext(),
                        "us-east-1:YOUR_IDENTITY_POOL_ID",
                        Regions.US_EAST_1
                );

                AmazonDynamoDBClient ddbClient = new AmazonDynamoDBClient(credentialsProvider);
                final DynamoDBMapper mapper = new DynamoDBMapper(ddbClient);

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Writes the changed XP and level to the user table; the UI thread waits
                        // for the save to finish.
                        mapper.save(currentUser);
                    }
                };

                Thread mythread = new Thread(runnable);
                mythread.start();

                try {
                    mythread.join();
                }
                catch(InterruptedException e) {
                    e.printStackTrace();
                }
            }
            else if(resultCode == 2) {
                //Backgrounds
                RelativeLayout layout = (RelativeLayout) findViewById(R.id.mainRelativeLayout);
                layout.setBackgroundResource(R.drawable.homepage_background_2);
                homePageOnActivityStartLoadViews();
                inMatchFinding = false;

                //Stop timer
                matchmakingTimer.stop();
                matchmakingTimer.setBase(SystemClock.elapsedRealtime());
                alreadyStarted = false;

                // Code 2: this user left the game. The notice reuses the overlay panel; the panel
                // listener swallows taps, and a backdrop or cancel tap dismisses the notice.
                setUpNotification("Disconnected from the game!");

                chooseUnitPanelFindMatch.setOnClickListener( new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        //safety measure
                    }
                });

                chooseUnitRectangleBackgroundFindMatch.setOnClickListener( new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        clearNotification();
                    }
                });

                chooseUnitPanelCancelButton.setOnClickListener( new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        clearNotification();
                    }
                });
            }
            else if(resultCode == 3) {
                //Backgrounds
                RelativeLayout layout = (RelativeLayout) findViewById(R.id.mainRelativeLayout);
                layout.setBackgroundResource(R.drawable.homepage_background_2);
                homePageOnActivityStartLoadViews();
                inMatchFinding = false;

                //Stop timer
                matchmakingTimer.stop();
                matchmakingTimer.setBase(SystemClock.elapsedRealtime());
                alreadyStarted = false;

                // Code 3: the opponent left. The notice is handled the same way as for code 2.
                setUpNotification("Opponent disconnected from the game!");

                chooseUnitPanelFindMatch.setOnClickListener( new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        //safety measure
                    }
                });

                chooseUnitRectangleBackgroundFindMatch.setOnClickListener( new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        clearNotification();
                    }
                });

                chooseUnitPanelCancelButton.setOnClickListener( new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        clearNotification();
                    }
                });
            }
            else if(resultCode == 4) {
                //Backgrounds
                RelativeLayout layout = (RelativeLayout) findViewById(R.id.mainRelativeLayout);
                layout.setBackgroundResource(R.drawable.homepage_background_2);
                homePageOnActivityStartLoadViews();
                inMatchFinding = false;

                //Stop timer
                matchmakingTimer.stop();
                matchmakingTimer.setBase(SystemClock.elapsedRealtime());
                alreadyStarted = false;

                // Code 4: GameActivity reports that either the opponent left or the network
                // failed, without saying which.
                setUpNotification("Either your opponent disconnected from the game or you are experiencing network difficulties!");

                chooseUnitPanelFindMatch.setOnClickListener( new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        //safety measure
                    }
                });

                chooseUnitRectangleBackgroundFindMatch.setOnClickListener( new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        clearNotification();
                    }
                });

                chooseUnitPanelCancelButton.setOnClickListener( new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        clearNotification();
                    }
                });
            }
            else if(resultCode == 5) {
                //Backgrounds
                RelativeLayout layout = (RelativeLayout) findViewById(R.id.mainRelativeLayout);
                layout.setBackgroundResource(R.drawable.homepage_background_2);
                homePageOnActivityStartLoadViews();
                inMatchFinding = false;

                //Stop timer
                matchmakingTimer.stop();
                matchmakingTimer.setBase(SystemClock.elapsedRealtime());
                alreadyStarted = false;

                // Code 5: the opponent left while heroes were being deployed.
                setUpNotification("Opponent disconnected during hero deployment!");

                chooseUnitPanelFindMatch.setOnClickListener( new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        //safety measure
                    }
                });

                chooseUnitRectangleBackgroundFindMatch.setOnClickListener( new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        clearNotification();
                    }
                });

                chooseUnitPanelCancelButton.setOnClickListener( new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        clearNotification();
                    }
                });
            }
            else if(resultCode == 6) {
                //Backgrounds
                RelativeLayout layout = (RelativeLayout) findViewById(R.id.mainRelativeLayout);
                layout.setBackgroundResource(R.drawable.homepage_background_2);
                homePageOnActivityStartLoadViews();
                inMatchFinding = false;

                //Stop timer
                matchmakingTimer.stop();
                matchmakingTimer.setBase(SystemClock.elapsedRealtime());
                alreadyStarted = false;

                // Code 6: like code 4, but during hero deployment.
                setUpNotification("Either your opponent disconnected during hero deployment or you are experiencing network difficulties!");

                chooseUnitPanelFindMatch.setOnClickListener( new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        //safety measure
                    }
                });

                chooseUnitRectangleBackgroundFindMatch.setOnClickListener( new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        clearNotification();
                    }
                });

                chooseUnitPanelCancelButton.setOnClickListener( new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        clearNotification();
                    }
                });
            }
            else if(resultCode == 7) {
                //Backgrounds
                RelativeLayout layout = (RelativeLayout) findViewById(R.id.mainRelativeLayout);
                // Code 7: the opponent left and this user wins by default. XP is granted and saved
                // as for code 1, and the notice is shown after the save.
                layout.setBackgroundResource(R.drawable.homepage_background_2);
                homePageOnActivityStartLoadViews();
                inMatchFinding = false;

                //Update xp
                String winner = data.getStringExtra("WINNER");
                int score = data.getIntExtra("SCORE", 0);

                //Currently hard-coded for now
                if(winner.equals(currentUser.getUsername())) {
                    currentUser.setXP(currentUser.getXP() + score * 6);
                }
                else {
                    currentUser.setXP(currentUser.getXP() + score * 3);
                }

                if(currentUser.getXP() > currentUser.getLevel() * (currentUser.getLevel() + 1) * 50) {
                    currentUser.setLevel(currentUser.getLevel() + 1);
                }

                updateXPBar();

                //Stop timer
                matchmakingTimer.stop();
                matchmakingTimer.setBase(SystemClock.elapsedRealtime());
                alreadyStarted = false;

                CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                        getApplicationContext(),
                        "us-east-1:YOUR_IDENTITY_POOL_ID",
                        Regions.US_EAST_1
                );

                AmazonDynamoDBClient ddbClient = new AmazonDynamoDBClient(credentialsProvider);
                final DynamoDBMapper mapper = new DynamoDBMapper(ddbClient);

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        mapper.save(currentUser);
                    }
                };

                Thread mythread = new Thread(runnable);
                mythread.start();

                try {
                    mythread.join();
                }
                catch(InterruptedException e) {
                    e.printStackTrace();
                }

                setUpNotification("Opponent disconnected from the game! You have been awarded an automatic victory!");

                chooseUnitPanelFindMatch.setOnClickListener( new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        //safety measure
                    }
                });

                chooseUnitRectangleBackgroundFindMatch.setOnClickListener( new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        clearNotification();
                    }
                });

                chooseUnitPanelCancelButton.setOnClickListener( new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        clearNotification();
                    }
                });
            }
        }
    }

    /**
     * Recomputes the bar range, the fill and the level label from currentUser, using the level
     * bands described in onCreate.
     */
    private void updateXPBar() {
        xpProgressBar.setMax(currentUser.getLevel() * 100); //(from level and experience points)
        xpProgressBar.setProgress(currentUser.getXP() - currentUser.getLevel() * (currentUser.getLevel() - 1) * 50);
        xpText.setText(Integer.toString(currentUser.getLevel()));
    }

    /**
     * Left empty so the back key never leaves this activity; the on-screen back buttons are the
     * only navigation.
     */
    @Override public void onBackPressed() {
        // Immediately disables backPressed!
    }

    /**
     * Runs when the activity comes back from the background or from GameActivity. It deletes the
     * user's Matchmaking row again. If the find-match page was showing, it rebuilds that page with
     * the concepts already loaded instead of scanning the table again.
     */
    @Override public void onRestart() {
        super.onRestart();

        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                getApplicationContext(),
                "us-east-1:YOUR_IDENTITY_POOL_ID",
                Regions.US_EAST_1
        );

        AmazonDynamoDBClient ddbClient = new AmazonDynamoDBClient(credentialsProvider);
        final DynamoDBMapper mapper = new DynamoDBMapper(ddbClient);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Matchmaking matchmakingToDelete = new Matchmaking();
                matchmakingToDelete.setUsername(currentUser.getUsername());
                // Same delete as in onCreate; onRestart waits for it before touching the views.
                mapper.delete(matchmakingToDelete);
            }
        };

        Thread mythread = new Thread(runnable);
        mythread.start();

        try {

            mythread.join();
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }

        // findMatchButton is visible only on the find-match page, so this tells whether that page
        // was up when the activity stopped.
        if(findMatchButton.getVisibility() == View.VISIBLE) {
            findMatchPageLoadViews();
            // Reloading the page redraws the slot images from selectedUnitTypes. The spinner keeps
            // its earlier adapter and selection.
            findMatchButton.setText(""); //set loading screen

            Runnable runnable2 = new Runnable() {
                @Override public void run() {
                    findMatchButton.setText("Find Match");
                    findMatchButton.setBackgroundResource(R.drawable.info_stat_bar_fill);
                    // Reopens the gate that the loading state closed. runOnUiThread called on the
                    // UI thread runs this at once, so the listeners below are in place before
                    // onRestart returns.
                    inMatchFinding = false;

                    //Set Listener for choose starts here (game type, troop deployment, problem solving)
                    normalGameTypeTitleFindingMatch.setOnClickListener( new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            //Check if already inside any match making subloop that shouldn't be disrupted
                            if(!inMatchFinding) {
                                setUpGameTypeSelectionPanel1();

                                chooseUnitPanelFindMatch.setOnClickListener( new View.OnClickListener() {
                                    @Override public void onClick(View v) {
                                        //safety measure
                                    }
                                });

                                chooseUnitRectangleBackgroundFindMatch.setOnClickListener( new View.OnClickListener() {
                                    @Override public void onClick(View v) {
                                        clearGameTypeSelectionPanel();
                                        //defaults to original
                                    }
                                });

                                chooseUnitPanelCancelButton.setOnClickListener( new View.OnClickListener() {
                                    @Override public void onClick(View v) {
                                        clearGameTypeSelectionPanel();
                                        //defaults to original
                                    }
                                });

                                normalGameTypeChooseFindingMatch.setOnClickListener( new View.OnClickListener() {
                                    @Override public void onClick(View v) {
                                        clearGameTypeSelectionPanel();
                                        normalGameTypeTitleFindingMatch.setText("NORMAL");
                                        gameType = "NORMAL";
                                        findMatchButton.setText("Find Match");
                                    }
                                });

                                createCustomGameTypeChooseFindingMatch.setOnClickListener( new View.OnClickListener() {
                                    @Override public void onClick(View v) {
                                        setUpGameTypeSelectionPanelCreate(currentUser.getUsername());

                                        chooseUnitRectangleBackgroundFindMatch.setOnClickListener( new View.OnClickListener() {
                                            @Override public void onClick(View v) {
                                                //already set, safety measure
                                            }
                                        });

                                        customGameConfirmChooseFindingMatch.setOnClickListener( new View.OnClickListener() {
                                            @Override public void onClick(View v) {
                                                password = createCustomGamePasswordTextChooseFindingMatchEditText.getText().toString();
                                                isOwner = true;
                                                gameType = "CUSTOM";
                                                normalGameTypeTitleFindingMatch.setText("CUSTOM");
                                                clearGameTypeSelectionPanel();
                                                findMatchButton.setText("Create Match");
                                            }
                                        });
                                    }
                                });

                                joinCustomGameTypeChooseFindingMatch.setOnClickListener( new View.OnClickListener() {
                                    @Override public void onClick(View v) {
                                        setUpGameTypeSelectionPanelJoin();

                                        chooseUnitRectangleBackgroundFindMatch.setOnClickListener( new View.OnClickListener() {
                                            @Override public void onClick(View v) {
                                                //already set, safety measure
                                            }
                                        });

                                        customGameConfirmChooseFindingMatch.setOnClickListener( new View.OnClickListener() {
                                            @Override public void onClick(View v) {
                                                owner = createCustomGameOwnerTextChooseFindingMatchEditText.getText().toString();
                                                password = createCustomGamePasswordTextChooseFindingMatchEditText.getText().toString();
                                                isOwner = false;
                                                gameType = "CUSTOM";
                                                normalGameTypeTitleFindingMatch.setText("CUSTOM");
                                                clearGameTypeSelectionPanel();
                                                findMatchButton.setText("Join Match");
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    });

                    // Connects the five slots to the hero picker again, as on the first visit.
                    for(int i = 0; i < troopDeploymentViews.size(); i++) {
                        setUpTroopDeploymentViews(i);
                    }
                }
            };

            runOnUiThread(runnable2);

            matchHistoryBackButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    homePageOnActivityStartLoadViews();
                }
            });

            // Same start logic as the Find Match listener in onCreate, installed again because the
            // page was rebuilt.
            findMatchButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    //Check if already inside any match making subloop that shouldn't be disrupted
                    if (!inMatchFinding) {
                        if (concepts.get(position).getPassword() != null) {
                            if (!concepts.get(position).getPassword().equals("")) {
                                setUpConceptPasswordValidation();

                                chooseUnitRectangleBackgroundFindMatch.setOnClickListener(new View.OnClickListener() {
                                    @Override public void onClick(View v) {
                                        //Reset to unconnected button styles and texts
                                        clearConceptPasswordValidation();
                                    }
                                });

                                chooseUnitPanelCancelButton.setOnClickListener(new View.OnClickListener() {
                                    @Override public void onClick(View v) {
                                        //Reset to unconnected button styles and texts
                                        clearConceptPasswordValidation();
                                    }
                                });

                                chooseUnitPanelFindMatch.setOnClickListener( new View.OnClickListener() {
                                    @Override public void onClick(View v) {
                                        //safety measure
                                    }
                                });

                                customGameConfirmChooseFindingMatch.setOnClickListener(new View.OnClickListener() {
                                    @Override public void onClick (View v){
                                        if (concepts.get(position).getPassword().equals(createCustomGamePasswordTextChooseFindingMatchEditText.getText().toString())) {
                                            clearConceptPasswordValidation();
                                            inMatchFinding = true;
                                            new MatchFinding().execute(1);
                                        } else {
                                            customGameConfirmChooseFindingMatch.setText("Incorrect!");
                                            customGameConfirmChooseFindingMatch.setBackgroundResource(R.drawable.info_stat_bar_fill_blue_pressed);
                                            final Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override public void run() {
                                                    customGameConfirmChooseFindingMatch.setText("Submit");
                                                    customGameConfirmChooseFindingMatch.setBackgroundResource(R.drawable.info_stat_bar_fill_blue);
                                                }
                                            }, 500);
                                        }
                                    }
                                });
                            } else {
                                inMatchFinding = true;
                                new MatchFinding().execute(1);
                            }
                        } else {
                            inMatchFinding = true;
                            new MatchFinding().execute(1);
                        }
                    }
                }
            });
        }
    }

    /**
     * Applies the bundled bold font to the menu labels, buttons and overlay fields, and sets most
     * of them to black text.
     */
    private void setFontsHomePage() {
        // createFromAsset reads the font file on each call, so one Typeface is built here and
        // shared by all the views.
        Typeface font = Typeface.createFromAsset(getAssets(), "Exo-Bold.ttf");
        username.setTypeface(font);
        email.setTypeface(font);
        school.setTypeface(font);
        matchmakingTimer.setTypeface(font);
        xpText.setTypeface(font);
        findMatchButton.setTypeface(font);
        playButton.setTypeface(font);
        matchHistoryTitle.setTypeface(font);

        gameTypeTitleFindingMatch.setTypeface(font);
        gameTypeContainerBackgroundFindingMatch.setTypeface(font);
        normalGameTypeTitleFindingMatch.setTypeface(font);
        problemSolvingSettingTitleFindingMatch.setTypeface(font);
        problemSolvingSettingSubjectTitleFindingMatch.setTypeface(font);
        problemSolvingSettingSubjectBackgroundFindingMatch.setTypeface(font);
        problemSolvingSettingSubjectFindingMatch.setTypeface(font);
        problemSolvingSettingConceptTitleFindingMatch.setTypeface(font);
        problemSolvingSettingConceptBackgroundFindingMatch.setTypeface(font);
        troopDeploymentTitleFindingMatch.setTypeface(font);
        troopDeploymentContainerBackgroundFindingMatch.setTypeface(font);
        troopDeploymentTitleFindingMatch.setTypeface(font);
        gameDescriptionMainMenu.setTypeface(font);

        chooseUnitPanelTitleFindMatch.setTypeface(font);
        normalGameTypeChooseFindingMatch.setTypeface(font);
        createCustomGameTypeChooseFindingMatch.setTypeface(font);
        joinCustomGameTypeChooseFindingMatch.setTypeface(font);
        createCustomGameOwnerTitleChooseFindingMatch.setTypeface(font);
        createCustomGameOwnerNameChooseFindingMatch.setTypeface(font);
        createCustomGameOwnerTextChooseFindingMatchEditText.setTypeface(font);
        createCustomGamePasswordTitleChooseFindingMatch.setTypeface(font);
        createCustomGamePasswordTextChooseFindingMatchEditText.setTypeface(font);
        customGameConfirmChooseFindingMatch.setTypeface(font);

        notificationOnGameResult.setTypeface(font);

        passwordStatusNotification.setTypeface(font);

        // #000000 parses to opaque black.
        username.setTextColor(Color.parseColor("#" + "000000"));
        email.setTextColor(Color.parseColor("#" + "000000"));
        school.setTextColor(Color.parseColor("#" + "000000"));
        matchmakingTimer.setTextColor(Color.parseColor("#" + "000000"));
        xpText.setTextColor(Color.parseColor("#" + "000000"));
        playButton.setTextColor(Color.parseColor("#" + "000000"));
        matchHistoryTitle.setTextColor(Color.parseColor("#" + "000000"));
        gameTypeTitleFindingMatch.setTextColor(Color.parseColor("#" + "000000"));
        problemSolvingSettingTitleFindingMatch.setTextColor(Color.parseColor("#" + "000000"));
        problemSolvingSettingSubjectTitleFindingMatch.setTextColor(Color.parseColor("#" + "000000"));
        problemSolvingSettingConceptTitleFindingMatch.setTextColor(Color.parseColor("#" + "000000"));
        troopDeploymentTitleFindingMatch.setTextColor(Color.parseColor("#" + "000000"));
        troopDeploymentTitleFindingMatch.setTextColor(Color.parseColor("#" + "000000"));
        gameDescriptionMainMenu.setTextColor(Color.parseColor("#" + "000000"));

        chooseUnitPanelTitleFindMatch.setTextColor(Color.parseColor("#" + "000000"));
        createCustomGameOwnerTitleChooseFindingMatch.setTextColor(Color.parseColor("#" + "000000"));
        createCustomGameOwnerNameChooseFindingMatch.setTextColor(Color.parseColor("#" + "000000"));
        createCustomGameOwnerTextChooseFindingMatchEditText.setTextColor(Color.parseColor("#" + "000000"));
        createCustomGamePasswordTitleChooseFindingMatch.setTextColor(Color.parseColor("#" + "000000"));
        createCustomGamePasswordTextChooseFindingMatchEditText.setTextColor(Color.parseColor("#" + "000000"));

        notificationOnGameResult.setTextColor(Color.parseColor("#" + "000000"));

        passwordStatusNotification.setTextColor(Color.parseColor("#" + "000000"));
    }

    /**
     * Hides the page and overlay views and drops their drawables, leaving an empty screen;
     * onPostExecute calls it 5 s after a match starts. Backgrounds are cleared with
     * setBackgroundResource(0) and images with setImageDrawable(null), so hidden views no longer
     * reference their images. The home views come back through homePageOnActivityStartLoadViews in
     * onActivityResult.
     */
    private void unbindAllViewsOnGameStart() {
        findMatchButton.setVisibility(View.GONE);
        email.setVisibility(View.GONE);
        school.setVisibility(View.GONE);
        matchmakingTimer.setVisibility(View.GONE);
        emailBackground.setVisibility(View.GONE);
        fullNameBackground.setVisibility(View.GONE);
        schoolBackground.setVisibility(View.GONE);
        matchHistoryTitle.setVisibility(View.GONE);
        matchHistoryTitleBackground.setVisibility(View.GONE);
        matchHistoryBackButton.setVisibility(View.GONE);
        matchHistoryRecycler.setVisibility(View.GONE);
        gameTypeBackgroundFindingMatch.setVisibility(View.GONE);
        gameTypeProblemSolvingSettingRightArrowFindingMatch.setVisibility(View.GONE);
        gameTypeTroopDeploymentgDownArrowFindingMatch.setVisibility(View.GONE);
        problemsolvingSettingBackgroundFindingMatch.setVisibility(View.GONE);
        troopDeploymentBackgroundFindingMatch.setVisibility(View.GONE);
        troopDeploymentFindMatchButtonRightArrowFindingMatch.setVisibility(View.GONE);
        problemSolvingSettingFindMatchButtonDownArrowFindingMatch.setVisibility(View.GONE);
        findMatchButtonBackgroundFindingMatch.setVisibility(View.GONE);
        gameTypeTitleFindingMatch.setVisibility(View.GONE);
        gameTypeContainerBackgroundFindingMatch.setVisibility(View.GONE);
        normalGameTypeTitleFindingMatch.setVisibility(View.GONE);
        problemSolvingSettingTitleFindingMatch.setVisibility(View.GONE);
        problemSolvingSettingSubjectTitleFindingMatch.setVisibility(View.GONE);
        problemSolvingSettingSubjectBackgroundFindingMatch.setVisibility(View.GONE);
        problemSolvingSettingSubjectFindingMatch.setVisibility(View.GONE);
        problemSolvingSettingConceptTitleFindingMatch.setVisibility(View.GONE);
        problemSolvingSettingConceptBackgroundFindingMatch.setVisibility(View.GONE);
        troopDeploymentTitleFindingMatch.setVisibility(View.GONE);
        troopDeploymentContainerBackgroundFindingMatch.setVisibility(View.GONE);
        troopDeployment3BackgroundFindingMatch.setVisibility(View.GONE);
        troopDeployment2BackgroundFindingMatch.setVisibility(View.GONE);
        troopDeployment4BackgroundFindingMatch.setVisibility(View.GONE);
        troopDeployment1BackgroundFindingMatch.setVisibility(View.GONE);
        troopDeployment5BackgroundFindingMatch.setVisibility(View.GONE);

        findMatchButton.setVisibility(View.GONE);
        matchmakingTimer.setVisibility(View.GONE);
        concept_choice_spinner.setVisibility(View.GONE);
        cancelMatchButton.setVisibility(View.GONE);
        chooseUnitRectangleBackgroundFindMatch.setVisibility(View.GONE);
        chooseUnitPanelFindMatch.setVisibility(View.GONE);
        chooseUnitPanelTitleFindMatch.setVisibility(View.GONE);
        chooseUnitPrototypeFindMatch.setVisibility(View.GONE);
        chooseUnitPrototype2FindMatch.setVisibility(View.GONE);
        chooseUnitPrototype3FindMatch.setVisibility(View.GONE);
        chooseUnitPrototype4FindMatch.setVisibility(View.GONE);
        chooseUnitPrototype5FindMatch.setVisibility(View.GONE);
        chooseUnitPanelCancelButton.setVisibility(View.GONE);

        normalGameTypeChooseFindingMatch.setVisibility(View.GONE);
        gameTypeChooseVerticalLineFindingMatch.setVisibility(View.GONE);
        createCustomGameTypeChooseFindingMatch.setVisibility(View.GONE);
        joinCustomGameTypeChooseFindingMatch.setVisibility(View.GONE);

        createCustomGameOwnerTitleChooseFindingMatch.setVisibility(View.GONE);
        createCustomGameOwnerNameChooseFindingMatch.setVisibility(View.GONE);
        createCustomGamePasswordTitleChooseFindingMatch.setVisibility(View.GONE);
        createCustomGameOwnerTextChooseFindingMatchEditText.setVisibility(View.GONE);
        createCustomGamePasswordTextChooseFindingMatchEditText.setVisibility(View.GONE);

        customGameConfirmChooseFindingMatch.setVisibility(View.GONE);
        notificationOnGameResult.setVisibility(View.GONE);
        passwordStatusNotification.setVisibility(View.GONE);

        emailBackground.setBackgroundResource(0);
        fullNameBackground.setBackgroundResource(0);
        schoolBackground.setBackgroundResource(0);
        matchHistoryTitleBackground.setBackgroundResource(0);
        matchHistoryBackButton.setBackgroundResource(0);
        gameTypeBackgroundFindingMatch.setBackgroundResource(0);
        gameTypeProblemSolvingSettingRightArrowFindingMatch.setImageDrawable(null);
        gameTypeTroopDeploymentgDownArrowFindingMatch.setImageDrawable(null);
        problemsolvingSettingBackgroundFindingMatch.setBackgroundResource(0);
        troopDeploymentBackgroundFindingMatch.setBackgroundResource(0);
        troopDeploymentFindMatchButtonRightArrowFindingMatch.setImageDrawable(null);
        problemSolvingSettingFindMatchButtonDownArrowFindingMatch.setImageDrawable(null);
        findMatchButtonBackgroundFindingMatch.setBackgroundResource(0);
        gameTypeTitleFindingMatch.setBackgroundResource(0);
        gameTypeContainerBackgroundFindingMatch.setBackgroundResource(0);
        normalGameTypeTitleFindingMatch.setBackgroundResource(0);
        problemSolvingSettingTitleFindingMatch.setBackgroundResource(0);
        problemSolvingSettingSubjectTitleFindingMatch.setBackgroundResource(0);
        problemSolvingSettingSubjectBackgroundFindingMatch.setBackgroundResource(0);
        problemSolvingSettingSubjectFindingMatch.setBackgroundResource(0);
        problemSolvingSettingConceptTitleFindingMatch.setBackgroundResource(0);
        problemSolvingSettingConceptBackgroundFindingMatch.setBackgroundResource(0);
        troopDeploymentTitleFindingMatch.setBackgroundResource(0);
        troopDeploymentContainerBackgroundFindingMatch.setBackgroundResource(0);
        troopDeployment3BackgroundFindingMatch.setBackgroundResource(0);
        troopDeployment2BackgroundFindingMatch.setBackgroundResource(0);
        troopDeployment4BackgroundFindingMatch.setBackgroundResource(0);
        troopDeployment1BackgroundFindingMatch.setBackgroundResource(0);
        troopDeployment5BackgroundFindingMatch.setBackgroundResource(0);

        troopDeployment3BackgroundFindingMatch.setImageDrawable(null);
        troopDeployment2BackgroundFindingMatch.setImageDrawable(null);
        troopDeployment4BackgroundFindingMatch.setImageDrawable(null);
        troopDeployment1BackgroundFindingMatch.setImageDrawable(null);
        troopDeployment5BackgroundFindingMatch.setImageDrawable(null);

        findMatchButton.setBackgroundResource(0);
        matchmakingTimer.setBackgroundResource(0);
        concept_choice_spinner.setBackgroundResource(0);
        cancelMatchButton.setBackgroundResource(0);
        chooseUnitRectangleBackgroundFindMatch.setBackgroundResource(0);
        chooseUnitPanelFindMatch.setBackgroundResource(0);
        chooseUnitPrototypeFindMatch.setImageDrawable(null);
        chooseUnitPrototype2FindMatch.setImageDrawable(null);
        chooseUnitPrototype3FindMatch.setImageDrawable(null);
        chooseUnitPrototype4FindMatch.setImageDrawable(null);
        chooseUnitPrototype5FindMatch.setImageDrawable(null);
        chooseUnitPrototypeFindMatch.setBackgroundResource(0);
        chooseUnitPrototype2FindMatch.setBackgroundResource(0);
        chooseUnitPrototype3FindMatch.setBackgroundResource(0);
        chooseUnitPrototype4FindMatch.setBackgroundResource(0);
        chooseUnitPrototype5FindMatch.setBackgroundResource(0);
        chooseUnitPanelCancelButton.setImageDrawable(null);

        normalGameTypeChooseFindingMatch.setBackgroundResource(0);
        gameTypeChooseVerticalLineFindingMatch.setBackgroundResource(0);
        createCustomGameTypeChooseFindingMatch.setBackgroundResource(0);
        joinCustomGameTypeChooseFindingMatch.setBackgroundResource(0);

        createCustomGameOwnerTextChooseFindingMatchEditText.setBackgroundResource(0);
        createCustomGamePasswordTextChooseFindingMatchEditText.setBackgroundResource(0);
        customGameConfirmChooseFindingMatch.setBackgroundResource(0);

        //Home Page
        xpProgressBar.setVisibility(View.GONE);
        username.setVisibility(View.GONE);
        fullName.setVisibility(View.GONE);
        xpText.setVisibility(View.GONE);
        usernameBackground.setVisibility(View.GONE);
        userAvatarBackground.setVisibility(View.GONE);
        userAvatar.setVisibility(View.GONE);
        menuBackground.setVisibility(View.GONE);
        profileMenu.setVisibility(View.GONE);
        rallyPointMenu.setVisibility(View.GONE);
        gameDescriptionMainMenu.setVisibility(View.GONE);
        gomLogo.setVisibility(View.GONE);
        luminervaLogo.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);

        // The home drawables are released along with their views, because the home loader sets
        // them again.
        xpProgressBar.setBackgroundResource(0);
        usernameBackground.setBackgroundResource(0);
        userAvatarBackground.setBackgroundResource(0);
        userAvatar.setImageDrawable(null);
        menuBackground.setBackgroundResource(0);
        profileMenu.setImageDrawable(null);
        profileMenu.setBackgroundResource(0);
        rallyPointMenu.setImageDrawable(null);
        rallyPointMenu.setBackgroundResource(0);
        gameDescriptionMainMenu.setBackgroundResource(0);
        gomLogo.setImageDrawable(null);
        luminervaLogo.setImageDrawable(null);
        playButton.setBackgroundResource(0);
    }

    /**
     * Shows the home page: avatar, name plate, XP bar, logos, menu icons and Play button. The
     * find-match, history, instructions and overlay views are hidden and stripped of drawables. It
     * runs on start, from the back buttons and after each game result, so it must leave no overlay
     * showing.
     */
    private void homePageOnActivityStartLoadViews() {
        findMatchButton.setVisibility(View.GONE);
        email.setVisibility(View.GONE);
        school.setVisibility(View.GONE);
        matchmakingTimer.setVisibility(View.GONE);
        emailBackground.setVisibility(View.GONE);
        fullNameBackground.setVisibility(View.GONE);
        schoolBackground.setVisibility(View.GONE);
        matchHistoryTitle.setVisibility(View.GONE);
        matchHistoryTitleBackground.setVisibility(View.GONE);
        matchHistoryBackButton.setVisibility(View.GONE);
        matchHistoryRecycler.setVisibility(View.GONE);
        gameDescriptionMainMenu.setVisibility(View.GONE);
        gameTypeBackgroundFindingMatch.setVisibility(View.GONE);
        gameTypeProblemSolvingSettingRightArrowFindingMatch.setVisibility(View.GONE);
        gameTypeTroopDeploymentgDownArrowFindingMatch.setVisibility(View.GONE);
        problemsolvingSettingBackgroundFindingMatch.setVisibility(View.GONE);
        troopDeploymentBackgroundFindingMatch.setVisibility(View.GONE);
        troopDeploymentFindMatchButtonRightArrowFindingMatch.setVisibility(View.GONE);
        problemSolvingSettingFindMatchButtonDownArrowFindingMatch.setVisibility(View.GONE);
        findMatchButtonBackgroundFindingMatch.setVisibility(View.GONE);
        gameTypeTitleFindingMatch.setVisibility(View.GONE);
        gameTypeContainerBackgroundFindingMatch.setVisibility(View.GONE);
        normalGameTypeTitleFindingMatch.setVisibility(View.GONE);
        problemSolvingSettingTitleFindingMatch.setVisibility(View.GONE);
        problemSolvingSettingSubjectTitleFindingMatch.setVisibility(View.GONE);
        problemSolvingSettingSubjectBackgroundFindingMatch.setVisibility(View.GONE);
        problemSolvingSettingSubjectFindingMatch.setVisibility(View.GONE);
        problemSolvingSettingConceptTitleFindingMatch.setVisibility(View.GONE);
        problemSolvingSettingConceptBackgroundFindingMatch.setVisibility(View.GONE);
        troopDeploymentTitleFindingMatch.setVisibility(View.GONE);
        troopDeploymentContainerBackgroundFindingMatch.setVisibility(View.GONE);
        troopDeployment3BackgroundFindingMatch.setVisibility(View.GONE);
        troopDeployment2BackgroundFindingMatch.setVisibility(View.GONE);
        troopDeployment4BackgroundFindingMatch.setVisibility(View.GONE);
        troopDeployment1BackgroundFindingMatch.setVisibility(View.GONE);
        troopDeployment5BackgroundFindingMatch.setVisibility(View.GONE);

        findMatchButton.setVisibility(View.GONE);
        matchmakingTimer.setVisibility(View.GONE);
        concept_choice_spinner.setVisibility(View.GONE);
        cancelMatchButton.setVisibility(View.GONE);
        chooseUnitRectangleBackgroundFindMatch.setVisibility(View.GONE);
        chooseUnitPanelFindMatch.setVisibility(View.GONE);
        chooseUnitPanelTitleFindMatch.setVisibility(View.GONE);
        chooseUnitPrototypeFindMatch.setVisibility(View.GONE);
        chooseUnitPrototype2FindMatch.setVisibility(View.GONE);
        chooseUnitPrototype3FindMatch.setVisibility(View.GONE);
        chooseUnitPrototype4FindMatch.setVisibility(View.GONE);
        chooseUnitPrototype5FindMatch.setVisibility(View.GONE);
        chooseUnitPanelCancelButton.setVisibility(View.GONE);

        normalGameTypeChooseFindingMatch.setVisibility(View.GONE);
        gameTypeChooseVerticalLineFindingMatch.setVisibility(View.GONE);
        createCustomGameTypeChooseFindingMatch.setVisibility(View.GONE);
        joinCustomGameTypeChooseFindingMatch.setVisibility(View.GONE);

        createCustomGameOwnerTitleChooseFindingMatch.setVisibility(View.GONE);
        createCustomGameOwnerNameChooseFindingMatch.setVisibility(View.GONE);
        createCustomGamePasswordTitleChooseFindingMatch.setVisibility(View.GONE);
        createCustomGameOwnerTextChooseFindingMatchEditText.setVisibility(View.GONE);
        createCustomGamePasswordTextChooseFindingMatchEditText.setVisibility(View.GONE);

        customGameConfirmChooseFindingMatch.setVisibility(View.GONE);
        notificationOnGameResult.setVisibility(View.GONE);
        passwordStatusNotification.setVisibility(View.GONE);

        emailBackground.setBackgroundResource(0);
        fullNameBackground.setBackgroundResource(0);
        schoolBackground.setBackgroundResource(0);
        matchHistoryTitleBackground.setBackgroundResource(0);
        matchHistoryBackButton.setBackgroundResource(0);
        gameDescriptionMainMenu.setBackgroundResource(0);
        gameTypeBackgroundFindingMatch.setBackgroundResource(0);
        gameTypeProblemSolvingSettingRightArrowFindingMatch.setImageDrawable(null);
        gameTypeTroopDeploymentgDownArrowFindingMatch.setImageDrawable(null);
        problemsolvingSettingBackgroundFindingMatch.setBackgroundResource(0);
        troopDeploymentBackgroundFindingMatch.setBackgroundResource(0);
        troopDeploymentFindMatchButtonRightArrowFindingMatch.setImageDrawable(null);
        problemSolvingSettingFindMatchButtonDownArrowFindingMatch.setImageDrawable(null);
        findMatchButtonBackgroundFindingMatch.setBackgroundResource(0);
        gameTypeTitleFindingMatch.setBackgroundResource(0);
        gameTypeContainerBackgroundFindingMatch.setBackgroundResource(0);
        normalGameTypeTitleFindingMatch.setBackgroundResource(0);
        problemSolvingSettingTitleFindingMatch.setBackgroundResource(0);
        problemSolvingSettingSubjectTitleFindingMatch.setBackgroundResource(0);
        problemSolvingSettingSubjectBackgroundFindingMatch.setBackgroundResource(0);
        problemSolvingSettingSubjectFindingMatch.setBackgroundResource(0);
        problemSolvingSettingConceptTitleFindingMatch.setBackgroundResource(0);
        problemSolvingSettingConceptBackgroundFindingMatch.setBackgroundResource(0);
        troopDeploymentTitleFindingMatch.setBackgroundResource(0);
        troopDeploymentContainerBackgroundFindingMatch.setBackgroundResource(0);
        troopDeployment3BackgroundFindingMatch.setBackgroundResource(0);
        troopDeployment2BackgroundFindingMatch.setBackgroundResource(0);
        troopDeployment4BackgroundFindingMatch.setBackgroundResource(0);
        troopDeployment1BackgroundFindingMatch.setBackgroundResource(0);
        troopDeployment5BackgroundFindingMatch.setBackgroundResource(0);

        troopDeployment3BackgroundFindingMatch.setImageDrawable(null);
        troopDeployment2BackgroundFindingMatch.setImageDrawable(null);
        troopDeployment4BackgroundFindingMatch.setImageDrawable(null);
        troopDeployment1BackgroundFindingMatch.setImageDrawable(null);
        troopDeployment5BackgroundFindingMatch.setImageDrawable(null);

        findMatchButton.setBackgroundResource(0);
        matchmakingTimer.setBackgroundResource(0);
        concept_choice_spinner.setBackgroundResource(0);
        cancelMatchButton.setBackgroundResource(0);
        chooseUnitRectangleBackgroundFindMatch.setBackgroundResource(0);
        chooseUnitPanelFindMatch.setBackgroundResource(0);
        chooseUnitPrototypeFindMatch.setImageDrawable(null);
        chooseUnitPrototype2FindMatch.setImageDrawable(null);
        chooseUnitPrototype3FindMatch.setImageDrawable(null);
        chooseUnitPrototype4FindMatch.setImageDrawable(null);
        chooseUnitPrototype5FindMatch.setImageDrawable(null);
        chooseUnitPrototypeFindMatch.setBackgroundResource(0);
        chooseUnitPrototype2FindMatch.setBackgroundResource(0);
        chooseUnitPrototype3FindMatch.setBackgroundResource(0);
        chooseUnitPrototype4FindMatch.setBackgroundResource(0);
        chooseUnitPrototype5FindMatch.setBackgroundResource(0);
        chooseUnitPanelCancelButton.setImageDrawable(null);

        normalGameTypeChooseFindingMatch.setBackgroundResource(0);
        gameTypeChooseVerticalLineFindingMatch.setBackgroundResource(0);
        createCustomGameTypeChooseFindingMatch.setBackgroundResource(0);
        joinCustomGameTypeChooseFindingMatch.setBackgroundResource(0);

        createCustomGameOwnerTextChooseFindingMatchEditText.setBackgroundResource(0);
        createCustomGamePasswordTextChooseFindingMatchEditText.setBackgroundResource(0);
        customGameConfirmChooseFindingMatch.setBackgroundResource(0);

        //Home Page
        xpProgressBar.setVisibility(View.VISIBLE);
        username.setVisibility(View.VISIBLE);
        fullName.setVisibility(View.VISIBLE);
        xpText.setVisibility(View.VISIBLE);
        usernameBackground.setVisibility(View.VISIBLE);
        userAvatarBackground.setVisibility(View.VISIBLE);
        userAvatar.setVisibility(View.VISIBLE);
        menuBackground.setVisibility(View.VISIBLE);
        profileMenu.setVisibility(View.VISIBLE);
        rallyPointMenu.setVisibility(View.VISIBLE);
        gomLogo.setVisibility(View.VISIBLE);
        luminervaLogo.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);

        // Drawables are set here rather than left to the layout, because the other loaders clear
        // them when they hide these views.
        xpProgressBar.setBackgroundResource(R.drawable.xp_progress_circle_background);
        usernameBackground.setBackgroundResource(R.drawable.window_36);
        userAvatarBackground.setBackgroundResource(R.drawable.button_01);
        userAvatar.setImageResource(R.drawable.giraffe);
        menuBackground.setBackgroundResource(R.drawable.window_29);
        profileMenu.setImageResource(R.drawable.white_profile);
        profileMenu.setBackgroundResource(R.drawable.icon_3);
        rallyPointMenu.setImageResource(R.drawable.white_rally_point);
        rallyPointMenu.setBackgroundResource(R.drawable.icon_3);
        gomLogo.setImageResource(R.drawable.gom_logo_fullcolor);
        luminervaLogo.setImageResource(R.drawable.fullcolor_logo);
        playButton.setBackgroundResource(R.drawable.text_1);
    }

    /**
     * Shows the find-match page: the game type, concept and troop deployment boxes joined by
     * arrows, the Find Match button, the timer, the spinner and the back button. Home, history and
     * overlay views are hidden. Slot images are redrawn from selectedUnitTypes, so hero picks
     * survive leaving and reopening the page.
     */
    private void findMatchPageLoadViews() {
        findMatchButton.setVisibility(View.GONE);
        email.setVisibility(View.GONE);
        school.setVisibility(View.GONE);
        matchmakingTimer.setVisibility(View.GONE);
        emailBackground.setVisibility(View.GONE);
        fullNameBackground.setVisibility(View.GONE);
        schoolBackground.setVisibility(View.GONE);
        matchHistoryTitle.setVisibility(View.GONE);
        matchHistoryTitleBackground.setVisibility(View.GONE);
        // The back button is shown here; MatchFinding hides it while a search runs, and a failed
        // or cancelled custom search shows it again.
        matchHistoryBackButton.setVisibility(View.VISIBLE);
        matchHistoryRecycler.setVisibility(View.GONE);
        gameTypeBackgroundFindingMatch.setVisibility(View.VISIBLE);
        gameTypeProblemSolvingSettingRightArrowFindingMatch.setVisibility(View.VISIBLE);
        gameTypeTroopDeploymentgDownArrowFindingMatch.setVisibility(View.VISIBLE);
        problemsolvingSettingBackgroundFindingMatch.setVisibility(View.VISIBLE);
        troopDeploymentBackgroundFindingMatch.setVisibility(View.VISIBLE);
        troopDeploymentFindMatchButtonRightArrowFindingMatch.setVisibility(View.VISIBLE);
        problemSolvingSettingFindMatchButtonDownArrowFindingMatch.setVisibility(View.VISIBLE);
        findMatchButtonBackgroundFindingMatch.setVisibility(View.VISIBLE);
        gameTypeTitleFindingMatch.setVisibility(View.VISIBLE);
        gameTypeContainerBackgroundFindingMatch.setVisibility(View.VISIBLE);
        normalGameTypeTitleFindingMatch.setVisibility(View.VISIBLE);
        problemSolvingSettingTitleFindingMatch.setVisibility(View.VISIBLE);
        problemSolvingSettingSubjectTitleFindingMatch.setVisibility(View.VISIBLE);
        problemSolvingSettingSubjectBackgroundFindingMatch.setVisibility(View.VISIBLE);
        problemSolvingSettingSubjectFindingMatch.setVisibility(View.VISIBLE);
        problemSolvingSettingConceptTitleFindingMatch.setVisibility(View.VISIBLE);
        problemSolvingSettingConceptBackgroundFindingMatch.setVisibility(View.VISIBLE);
        troopDeploymentTitleFindingMatch.setVisibility(View.VISIBLE);
        troopDeploymentContainerBackgroundFindingMatch.setVisibility(View.VISIBLE);
        troopDeployment3BackgroundFindingMatch.setVisibility(View.VISIBLE);
        troopDeployment2BackgroundFindingMatch.setVisibility(View.VISIBLE);
        troopDeployment4BackgroundFindingMatch.setVisibility(View.VISIBLE);
        troopDeployment1BackgroundFindingMatch.setVisibility(View.VISIBLE);
        troopDeployment5BackgroundFindingMatch.setVisibility(View.VISIBLE);

        findMatchButton.setVisibility(View.VISIBLE);
        matchmakingTimer.setVisibility(View.VISIBLE);
        concept_choice_spinner.setVisibility(View.VISIBLE);
        cancelMatchButton.setVisibility(View.GONE);
        chooseUnitRectangleBackgroundFindMatch.setVisibility(View.GONE);
        chooseUnitPanelFindMatch.setVisibility(View.GONE);
        chooseUnitPanelTitleFindMatch.setVisibility(View.GONE);
        chooseUnitPrototypeFindMatch.setVisibility(View.GONE);
        chooseUnitPrototype2FindMatch.setVisibility(View.GONE);
        chooseUnitPrototype3FindMatch.setVisibility(View.GONE);
        chooseUnitPrototype4FindMatch.setVisibility(View.GONE);
        chooseUnitPrototype5FindMatch.setVisibility(View.GONE);
        chooseUnitPanelCancelButton.setVisibility(View.GONE);

        normalGameTypeChooseFindingMatch.setVisibility(View.GONE);
        gameTypeChooseVerticalLineFindingMatch.setVisibility(View.GONE);
        createCustomGameTypeChooseFindingMatch.setVisibility(View.GONE);
        joinCustomGameTypeChooseFindingMatch.setVisibility(View.GONE);

        createCustomGameOwnerTitleChooseFindingMatch.setVisibility(View.GONE);
        createCustomGameOwnerNameChooseFindingMatch.setVisibility(View.GONE);
        createCustomGamePasswordTitleChooseFindingMatch.setVisibility(View.GONE);
        createCustomGameOwnerTextChooseFindingMatchEditText.setVisibility(View.GONE);
        createCustomGamePasswordTextChooseFindingMatchEditText.setVisibility(View.GONE);

        customGameConfirmChooseFindingMatch.setVisibility(View.GONE);
        notificationOnGameResult.setVisibility(View.GONE);
        passwordStatusNotification.setVisibility(View.GONE);

        emailBackground.setBackgroundResource(0);
        fullNameBackground.setBackgroundResource(0);
        schoolBackground.setBackgroundResource(0);
        matchHistoryTitleBackground.setBackgroundResource(0);
        matchHistoryBackButton.setBackgroundResource(R.drawable.back_1);
        gameTypeBackgroundFindingMatch.setBackgroundResource(R.drawable.window_15);
        gameTypeProblemSolvingSettingRightArrowFindingMatch.setImageResource(R.drawable.blue_sliderright);
        gameTypeTroopDeploymentgDownArrowFindingMatch.setImageResource(R.drawable.blue_sliderdown);
        problemsolvingSettingBackgroundFindingMatch.setBackgroundResource(R.drawable.window_10);
        troopDeploymentBackgroundFindingMatch.setBackgroundResource(R.drawable.window_10);
        troopDeploymentFindMatchButtonRightArrowFindingMatch.setImageResource(R.drawable.blue_sliderright);
        problemSolvingSettingFindMatchButtonDownArrowFindingMatch.setImageResource(R.drawable.blue_sliderdown);
        findMatchButtonBackgroundFindingMatch.setBackgroundResource(R.drawable.window_15);
        gameTypeTitleFindingMatch.setBackgroundResource(R.drawable.info_stat_bar_fill_orange);
        gameTypeContainerBackgroundFindingMatch.setBackgroundResource(R.drawable.info_stat_bar_fill_orange);
        normalGameTypeTitleFindingMatch.setBackgroundResource(R.drawable.info_stat_bar_fill_light_blue);
        problemSolvingSettingTitleFindingMatch.setBackgroundResource(R.drawable.info_stat_bar_fill_orange);
        problemSolvingSettingSubjectTitleFindingMatch.setBackgroundResource(R.drawable.info_stat_bar_fill_orange);
        problemSolvingSettingSubjectBackgroundFindingMatch.setBackgroundResource(R.drawable.info_stat_bar_fill_orange);
        problemSolvingSettingSubjectFindingMatch.setBackgroundResource(R.drawable.info_stat_bar_fill_light_blue);
        problemSolvingSettingConceptTitleFindingMatch.setBackgroundResource(R.drawable.info_stat_bar_fill_orange);
        problemSolvingSettingConceptBackgroundFindingMatch.setBackgroundResource(R.drawable.info_stat_bar_fill_orange);
        troopDeploymentTitleFindingMatch.setBackgroundResource(R.drawable.info_stat_bar_fill_yellow);
        troopDeploymentContainerBackgroundFindingMatch.setBackgroundResource(R.drawable.info_stat_bar_fill_yellow);
        troopDeployment3BackgroundFindingMatch.setBackgroundResource(R.drawable.blue_button06);
        troopDeployment2BackgroundFindingMatch.setBackgroundResource(R.drawable.blue_button06);
        troopDeployment4BackgroundFindingMatch.setBackgroundResource(R.drawable.blue_button06);
        troopDeployment1BackgroundFindingMatch.setBackgroundResource(R.drawable.blue_button06);
        troopDeployment5BackgroundFindingMatch.setBackgroundResource(R.drawable.blue_button06);

        for(int i = 0; i < troopDeploymentViews.size(); i++) {
            troopDeploymentViews.get(i).setImageResource(getResources().getIdentifier(selectedUnitTypes.get(i).toLowerCase(Locale.ROOT), "drawable", getPackageName()));
        }

        findMatchButton.setBackgroundResource(R.drawable.info_stat_bar_fill);
        matchmakingTimer.setBackgroundResource(R.drawable.green_button13);
        concept_choice_spinner.setBackgroundResource(R.drawable.info_stat_bar_fill_light_blue);
        cancelMatchButton.setBackgroundResource(0);
        chooseUnitRectangleBackgroundFindMatch.setBackgroundResource(0);
        chooseUnitPanelFindMatch.setBackgroundResource(0);
        chooseUnitPrototypeFindMatch.setImageDrawable(null);
        chooseUnitPrototype2FindMatch.setImageDrawable(null);
        chooseUnitPrototype3FindMatch.setImageDrawable(null);
        chooseUnitPrototype4FindMatch.setImageDrawable(null);
        chooseUnitPrototype5FindMatch.setImageDrawable(null);
        chooseUnitPrototypeFindMatch.setBackgroundResource(0);
        chooseUnitPrototype2FindMatch.setBackgroundResource(0);
        chooseUnitPrototype3FindMatch.setBackgroundResource(0);
        chooseUnitPrototype4FindMatch.setBackgroundResource(0);
        chooseUnitPrototype5FindMatch.setBackgroundResource(0);
        chooseUnitPanelCancelButton.setImageDrawable(null);

        normalGameTypeChooseFindingMatch.setBackgroundResource(0);
        gameTypeChooseVerticalLineFindingMatch.setBackgroundResource(0);
        createCustomGameTypeChooseFindingMatch.setBackgroundResource(0);
        joinCustomGameTypeChooseFindingMatch.setBackgroundResource(0);

        createCustomGameOwnerTextChooseFindingMatchEditText.setBackgroundResource(0);
        createCustomGamePasswordTextChooseFindingMatchEditText.setBackgroundResource(0);
        customGameConfirmChooseFindingMatch.setBackgroundResource(0);

        //Home Page
        xpProgressBar.setVisibility(View.GONE);
        username.setVisibility(View.GONE);
        fullName.setVisibility(View.GONE);
        xpText.setVisibility(View.GONE);
        usernameBackground.setVisibility(View.GONE);
        userAvatarBackground.setVisibility(View.GONE);
        userAvatar.setVisibility(View.GONE);
        menuBackground.setVisibility(View.GONE);
        profileMenu.setVisibility(View.GONE);
        rallyPointMenu.setVisibility(View.GONE);
        gameDescriptionMainMenu.setVisibility(View.GONE);
        gomLogo.setVisibility(View.GONE);
        luminervaLogo.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);

        xpProgressBar.setBackgroundResource(0);
        usernameBackground.setBackgroundResource(0);
        userAvatarBackground.setBackgroundResource(0);
        userAvatar.setImageDrawable(null);
        menuBackground.setBackgroundResource(0);
        profileMenu.setImageDrawable(null);
        profileMenu.setBackgroundResource(0);
        rallyPointMenu.setImageDrawable(null);
        rallyPointMenu.setBackgroundResource(0);
        gameDescriptionMainMenu.setBackgroundResource(0);
        gomLogo.setImageDrawable(null);
        luminervaLogo.setImageDrawable(null);
        playButton.setBackgroundResource(0);
    }

    /**
     * Shows the instructions page. It reuses the history title, title banner and back button,
     * retitled Instructions for Gameplay, and shows the game description panel; the other pages'
     * views are hidden.
     */
    private void rallyPointPageLoadViews() {
        findMatchButton.setVisibility(View.GONE);
        email.setVisibility(View.GONE);
        school.setVisibility(View.GONE);
        matchmakingTimer.setVisibility(View.GONE);
        emailBackground.setVisibility(View.GONE);
        fullNameBackground.setVisibility(View.GONE);
        schoolBackground.setVisibility(View.GONE);
        matchHistoryTitle.setVisibility(View.VISIBLE);
        // The title view is shared with the history page, so each of the two loaders sets its own
        // text.
        matchHistoryTitle.setText("Instructions for Gameplay");
        matchHistoryTitleBackground.setVisibility(View.VISIBLE);
        matchHistoryBackButton.setVisibility(View.VISIBLE);
        matchHistoryRecycler.setVisibility(View.GONE);
        gameTypeBackgroundFindingMatch.setVisibility(View.GONE);
        gameTypeProblemSolvingSettingRightArrowFindingMatch.setVisibility(View.GONE);
        gameTypeTroopDeploymentgDownArrowFindingMatch.setVisibility(View.GONE);
        problemsolvingSettingBackgroundFindingMatch.setVisibility(View.GONE);
        troopDeploymentBackgroundFindingMatch.setVisibility(View.GONE);
        troopDeploymentFindMatchButtonRightArrowFindingMatch.setVisibility(View.GONE);
        problemSolvingSettingFindMatchButtonDownArrowFindingMatch.setVisibility(View.GONE);
        findMatchButtonBackgroundFindingMatch.setVisibility(View.GONE);
        gameTypeTitleFindingMatch.setVisibility(View.GONE);
        gameTypeContainerBackgroundFindingMatch.setVisibility(View.GONE);
        normalGameTypeTitleFindingMatch.setVisibility(View.GONE);
        problemSolvingSettingTitleFindingMatch.setVisibility(View.GONE);
        problemSolvingSettingSubjectTitleFindingMatch.setVisibility(View.GONE);
        problemSolvingSettingSubjectBackgroundFindingMatch.setVisibility(View.GONE);
        problemSolvingSettingSubjectFindingMatch.setVisibility(View.GONE);
        problemSolvingSettingConceptTitleFindingMatch.setVisibility(View.GONE);
        problemSolvingSettingConceptBackgroundFindingMatch.setVisibility(View.GONE);
        troopDeploymentTitleFindingMatch.setVisibility(View.GONE);
        troopDeploymentContainerBackgroundFindingMatch.setVisibility(View.GONE);
        troopDeployment3BackgroundFindingMatch.setVisibility(View.GONE);
        troopDeployment2BackgroundFindingMatch.setVisibility(View.GONE);
        troopDeployment4BackgroundFindingMatch.setVisibility(View.GONE);
        troopDeployment1BackgroundFindingMatch.setVisibility(View.GONE);
        troopDeployment5BackgroundFindingMatch.setVisibility(View.GONE);

        findMatchButton.setVisibility(View.GONE);
        matchmakingTimer.setVisibility(View.GONE);
        concept_choice_spinner.setVisibility(View.GONE);
        cancelMatchButton.setVisibility(View.GONE);
        chooseUnitRectangleBackgroundFindMatch.setVisibility(View.GONE);
        chooseUnitPanelFindMatch.setVisibility(View.GONE);
        chooseUnitPanelTitleFindMatch.setVisibility(View.GONE);
        chooseUnitPrototypeFindMatch.setVisibility(View.GONE);
        chooseUnitPrototype2FindMatch.setVisibility(View.GONE);
        chooseUnitPrototype3FindMatch.setVisibility(View.GONE);
        chooseUnitPrototype4FindMatch.setVisibility(View.GONE);
        chooseUnitPrototype5FindMatch.setVisibility(View.GONE);
        chooseUnitPanelCancelButton.setVisibility(View.GONE);

        normalGameTypeChooseFindingMatch.setVisibility(View.GONE);
        gameTypeChooseVerticalLineFindingMatch.setVisibility(View.GONE);
        createCustomGameTypeChooseFindingMatch.setVisibility(View.GONE);
        joinCustomGameTypeChooseFindingMatch.setVisibility(View.GONE);

        createCustomGameOwnerTitleChooseFindingMatch.setVisibility(View.GONE);
        createCustomGameOwnerNameChooseFindingMatch.setVisibility(View.GONE);
        createCustomGamePasswordTitleChooseFindingMatch.setVisibility(View.GONE);
        createCustomGameOwnerTextChooseFindingMatchEditText.setVisibility(View.GONE);
        createCustomGamePasswordTextChooseFindingMatchEditText.setVisibility(View.GONE);

        customGameConfirmChooseFindingMatch.setVisibility(View.GONE);
        notificationOnGameResult.setVisibility(View.GONE);
        passwordStatusNotification.setVisibility(View.GONE);

        emailBackground.setBackgroundResource(0);
        fullNameBackground.setBackgroundResource(0);
        schoolBackground.setBackgroundResource(0);
        matchHistoryTitleBackground.setBackgroundResource(R.drawable.match_history_title);
        matchHistoryBackButton.setBackgroundResource(R.drawable.back_1);
        gameTypeBackgroundFindingMatch.setBackgroundResource(0);
        gameTypeProblemSolvingSettingRightArrowFindingMatch.setImageDrawable(null);
        gameTypeTroopDeploymentgDownArrowFindingMatch.setImageDrawable(null);
        problemsolvingSettingBackgroundFindingMatch.setBackgroundResource(0);
        troopDeploymentBackgroundFindingMatch.setBackgroundResource(0);
        troopDeploymentFindMatchButtonRightArrowFindingMatch.setImageDrawable(null);
        problemSolvingSettingFindMatchButtonDownArrowFindingMatch.setImageDrawable(null);
        findMatchButtonBackgroundFindingMatch.setBackgroundResource(0);
        gameTypeTitleFindingMatch.setBackgroundResource(0);
        gameTypeContainerBackgroundFindingMatch.setBackgroundResource(0);
        normalGameTypeTitleFindingMatch.setBackgroundResource(0);
        problemSolvingSettingTitleFindingMatch.setBackgroundResource(0);
        problemSolvingSettingSubjectTitleFindingMatch.setBackgroundResource(0);
        problemSolvingSettingSubjectBackgroundFindingMatch.setBackgroundResource(0);
        problemSolvingSettingSubjectFindingMatch.setBackgroundResource(0);
        problemSolvingSettingConceptTitleFindingMatch.setBackgroundResource(0);
        problemSolvingSettingConceptBackgroundFindingMatch.setBackgroundResource(0);
        troopDeploymentTitleFindingMatch.setBackgroundResource(0);
        troopDeploymentContainerBackgroundFindingMatch.setBackgroundResource(0);
        troopDeployment3BackgroundFindingMatch.setBackgroundResource(0);
        troopDeployment2BackgroundFindingMatch.setBackgroundResource(0);
        troopDeployment4BackgroundFindingMatch.setBackgroundResource(0);
        troopDeployment1BackgroundFindingMatch.setBackgroundResource(0);
        troopDeployment5BackgroundFindingMatch.setBackgroundResource(0);

        troopDeployment3BackgroundFindingMatch.setImageDrawable(null);
        troopDeployment2BackgroundFindingMatch.setImageDrawable(null);
        troopDeployment4BackgroundFindingMatch.setImageDrawable(null);
        troopDeployment1BackgroundFindingMatch.setImageDrawable(null);
        troopDeployment5BackgroundFindingMatch.setImageDrawable(null);

        findMatchButton.setBackgroundResource(0);
        matchmakingTimer.setBackgroundResource(0);
        concept_choice_spinner.setBackgroundResource(0);
        cancelMatchButton.setBackgroundResource(0);
        chooseUnitRectangleBackgroundFindMatch.setBackgroundResource(0);
        chooseUnitPanelFindMatch.setBackgroundResource(0);
        chooseUnitPrototypeFindMatch.setImageDrawable(null);
        chooseUnitPrototype2FindMatch.setImageDrawable(null);
        chooseUnitPrototype3FindMatch.setImageDrawable(null);
        chooseUnitPrototype4FindMatch.setImageDrawable(null);
        chooseUnitPrototype5FindMatch.setImageDrawable(null);
        chooseUnitPrototypeFindMatch.setBackgroundResource(0);
        chooseUnitPrototype2FindMatch.setBackgroundResource(0);
        chooseUnitPrototype3FindMatch.setBackgroundResource(0);
        chooseUnitPrototype4FindMatch.setBackgroundResource(0);
        chooseUnitPrototype5FindMatch.setBackgroundResource(0);
        chooseUnitPanelCancelButton.setImageDrawable(null);

        normalGameTypeChooseFindingMatch.setBackgroundResource(0);
        gameTypeChooseVerticalLineFindingMatch.setBackgroundResource(0);
        createCustomGameTypeChooseFindingMatch.setBackgroundResource(0);
        joinCustomGameTypeChooseFindingMatch.setBackgroundResource(0);

        createCustomGameOwnerTextChooseFindingMatchEditText.setBackgroundResource(0);
        createCustomGamePasswordTextChooseFindingMatchEditText.setBackgroundResource(0);
        customGameConfirmChooseFindingMatch.setBackgroundResource(0);

        //Home Page
        xpProgressBar.setVisibility(View.GONE);
        username.setVisibility(View.GONE);
        fullName.setVisibility(View.GONE);
        xpText.setVisibility(View.GONE);
        usernameBackground.setVisibility(View.GONE);
        userAvatarBackground.setVisibility(View.GONE);
        userAvatar.setVisibility(View.GONE);
        menuBackground.setVisibility(View.GONE);
        profileMenu.setVisibility(View.GONE);
        rallyPointMenu.setVisibility(View.GONE);
        gameDescriptionMainMenu.setVisibility(View.VISIBLE);
        gomLogo.setVisibility(View.GONE);
        luminervaLogo.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);

        xpProgressBar.setBackgroundResource(0);
        usernameBackground.setBackgroundResource(0);
        userAvatarBackground.setBackgroundResource(0);
        userAvatar.setImageDrawable(null);
        menuBackground.setBackgroundResource(0);
        profileMenu.setImageDrawable(null);
        profileMenu.setBackgroundResource(0);
        rallyPointMenu.setImageDrawable(null);
        rallyPointMenu.setBackgroundResource(0);
        gameDescriptionMainMenu.setBackgroundResource(R.drawable.window_16);
        gomLogo.setImageDrawable(null);
        luminervaLogo.setImageDrawable(null);
        playButton.setBackgroundResource(0);
    }

    /**
     * Shows the history page with its title, banner, back button and recycler. The rows are
     * attached separately by setupMatchHistory once the queries finish.
     */
    private void matchHistoryPageLoadViews() {
        findMatchButton.setVisibility(View.GONE);
        email.setVisibility(View.GONE);
        school.setVisibility(View.GONE);
        matchmakingTimer.setVisibility(View.GONE);
        emailBackground.setVisibility(View.GONE);
        fullNameBackground.setVisibility(View.GONE);
        schoolBackground.setVisibility(View.GONE);
        matchHistoryTitle.setVisibility(View.VISIBLE);
        // Resets the shared title that the instructions page changes.
        matchHistoryTitle.setText("Match History");
        matchHistoryTitleBackground.setVisibility(View.VISIBLE);
        matchHistoryBackButton.setVisibility(View.VISIBLE);
        matchHistoryRecycler.setVisibility(View.VISIBLE);
        gameTypeBackgroundFindingMatch.setVisibility(View.GONE);
        gameTypeProblemSolvingSettingRightArrowFindingMatch.setVisibility(View.GONE);
        gameTypeTroopDeploymentgDownArrowFindingMatch.setVisibility(View.GONE);
        problemsolvingSettingBackgroundFindingMatch.setVisibility(View.GONE);
        troopDeploymentBackgroundFindingMatch.setVisibility(View.GONE);
        troopDeploymentFindMatchButtonRightArrowFindingMatch.setVisibility(View.GONE);
        problemSolvingSettingFindMatchButtonDownArrowFindingMatch.setVisibility(View.GONE);
        findMatchButtonBackgroundFindingMatch.setVisibility(View.GONE);
        gameTypeTitleFindingMatch.setVisibility(View.GONE);
        gameTypeContainerBackgroundFindingMatch.setVisibility(View.GONE);
        normalGameTypeTitleFindingMatch.setVisibility(View.GONE);
        problemSolvingSettingTitleFindingMatch.setVisibility(View.GONE);
        problemSolvingSettingSubjectTitleFindingMatch.setVisibility(View.GONE);
        problemSolvingSettingSubjectBackgroundFindingMatch.setVisibility(View.GONE);
        problemSolvingSettingSubjectFindingMatch.setVisibility(View.GONE);
        problemSolvingSettingConceptTitleFindingMatch.setVisibility(View.GONE);
        problemSolvingSettingConceptBackgroundFindingMatch.setVisibility(View.GONE);
        troopDeploymentTitleFindingMatch.setVisibility(View.GONE);
        troopDeploymentContainerBackgroundFindingMatch.setVisibility(View.GONE);
        troopDeployment3BackgroundFindingMatch.setVisibility(View.GONE);
        troopDeployment2BackgroundFindingMatch.setVisibility(View.GONE);
        troopDeployment4BackgroundFindingMatch.setVisibility(View.GONE);
        troopDeployment1BackgroundFindingMatch.setVisibility(View.GONE);
        troopDeployment5BackgroundFindingMatch.setVisibility(View.GONE);

        findMatchButton.setVisibility(View.GONE);
        matchmakingTimer.setVisibility(View.GONE);
        concept_choice_spinner.setVisibility(View.GONE);
        cancelMatchButton.setVisibility(View.GONE);
        chooseUnitRectangleBackgroundFindMatch.setVisibility(View.GONE);
        chooseUnitPanelFindMatch.setVisibility(View.GONE);
        chooseUnitPanelTitleFindMatch.setVisibility(View.GONE);
        chooseUnitPrototypeFindMatch.setVisibility(View.GONE);
        chooseUnitPrototype2FindMatch.setVisibility(View.GONE);
        chooseUnitPrototype3FindMatch.setVisibility(View.GONE);
        chooseUnitPrototype4FindMatch.setVisibility(View.GONE);
        chooseUnitPrototype5FindMatch.setVisibility(View.GONE);
        chooseUnitPanelCancelButton.setVisibility(View.GONE);

        normalGameTypeChooseFindingMatch.setVisibility(View.GONE);
        gameTypeChooseVerticalLineFindingMatch.setVisibility(View.GONE);
        createCustomGameTypeChooseFindingMatch.setVisibility(View.GONE);
        joinCustomGameTypeChooseFindingMatch.setVisibility(View.GONE);

        createCustomGameOwnerTitleChooseFindingMatch.setVisibility(View.GONE);
        createCustomGameOwnerNameChooseFindingMatch.setVisibility(View.GONE);
        createCustomGamePasswordTitleChooseFindingMatch.setVisibility(View.GONE);
        createCustomGameOwnerTextChooseFindingMatchEditText.setVisibility(View.GONE);
        createCustomGamePasswordTextChooseFindingMatchEditText.setVisibility(View.GONE);

        customGameConfirmChooseFindingMatch.setVisibility(View.GONE);
        notificationOnGameResult.setVisibility(View.GONE);
        passwordStatusNotification.setVisibility(View.GONE);

        emailBackground.setBackgroundResource(0);
        fullNameBackground.setBackgroundResource(0);
        schoolBackground.setBackgroundResource(0);
        matchHistoryTitleBackground.setBackgroundResource(R.drawable.match_history_title);
        matchHistoryBackButton.setBackgroundResource(R.drawable.back_1);
        gameTypeBackgroundFindingMatch.setBackgroundResource(0);
        gameTypeProblemSolvingSettingRightArrowFindingMatch.setImageDrawable(null);
        gameTypeTroopDeploymentgDownArrowFindingMatch.setImageDrawable(null);
        problemsolvingSettingBackgroundFindingMatch.setBackgroundResource(0);
        troopDeploymentBackgroundFindingMatch.setBackgroundResource(0);
        troopDeploymentFindMatchButtonRightArrowFindingMatch.setImageDrawable(null);
        problemSolvingSettingFindMatchButtonDownArrowFindingMatch.setImageDrawable(null);
        findMatchButtonBackgroundFindingMatch.setBackgroundResource(0);
        gameTypeTitleFindingMatch.setBackgroundResource(0);
        gameTypeContainerBackgroundFindingMatch.setBackgroundResource(0);
        normalGameTypeTitleFindingMatch.setBackgroundResource(0);
        problemSolvingSettingTitleFindingMatch.setBackgroundResource(0);
        problemSolvingSettingSubjectTitleFindingMatch.setBackgroundResource(0);
        problemSolvingSettingSubjectBackgroundFindingMatch.setBackgroundResource(0);
        problemSolvingSettingSubjectFindingMatch.setBackgroundResource(0);
        problemSolvingSettingConceptTitleFindingMatch.setBackgroundResource(0);
        problemSolvingSettingConceptBackgroundFindingMatch.setBackgroundResource(0);
        troopDeploymentTitleFindingMatch.setBackgroundResource(0);
        troopDeploymentContainerBackgroundFindingMatch.setBackgroundResource(0);
        troopDeployment3BackgroundFindingMatch.setBackgroundResource(0);
        troopDeployment2BackgroundFindingMatch.setBackgroundResource(0);
        troopDeployment4BackgroundFindingMatch.setBackgroundResource(0);
        troopDeployment1BackgroundFindingMatch.setBackgroundResource(0);
        troopDeployment5BackgroundFindingMatch.setBackgroundResource(0);

        troopDeployment3BackgroundFindingMatch.setImageDrawable(null);
        troopDeployment2BackgroundFindingMatch.setImageDrawable(null);
        troopDeployment4BackgroundFindingMatch.setImageDrawable(null);
        troopDeployment1BackgroundFindingMatch.setImageDrawable(null);
        troopDeployment5BackgroundFindingMatch.setImageDrawable(null);

        findMatchButton.setBackgroundResource(0);
        matchmakingTimer.setBackgroundResource(0);
        concept_choice_spinner.setBackgroundResource(0);
        cancelMatchButton.setBackgroundResource(0);
        chooseUnitRectangleBackgroundFindMatch.setBackgroundResource(0);
        chooseUnitPanelFindMatch.setBackgroundResource(0);
        chooseUnitPrototypeFindMatch.setImageDrawable(null);
        chooseUnitPrototype2FindMatch.setImageDrawable(null);
        chooseUnitPrototype3FindMatch.setImageDrawable(null);
        chooseUnitPrototype4FindMatch.setImageDrawable(null);
        chooseUnitPrototype5FindMatch.setImageDrawable(null);
        chooseUnitPrototypeFindMatch.setBackgroundResource(0);
        chooseUnitPrototype2FindMatch.setBackgroundResource(0);
        chooseUnitPrototype3FindMatch.setBackgroundResource(0);
        chooseUnitPrototype4FindMatch.setBackgroundResource(0);
        chooseUnitPrototype5FindMatch.setBackgroundResource(0);
        chooseUnitPanelCancelButton.setImageDrawable(null);

        normalGameTypeChooseFindingMatch.setBackgroundResource(0);
        gameTypeChooseVerticalLineFindingMatch.setBackgroundResource(0);
        createCustomGameTypeChooseFindingMatch.setBackgroundResource(0);
        joinCustomGameTypeChooseFindingMatch.setBackgroundResource(0);

        createCustomGameOwnerTextChooseFindingMatchEditText.setBackgroundResource(0);
        createCustomGamePasswordTextChooseFindingMatchEditText.setBackgroundResource(0);
        customGameConfirmChooseFindingMatch.setBackgroundResource(0);

        //Home Page
        xpProgressBar.setVisibility(View.GONE);
        username.setVisibility(View.GONE);
        fullName.setVisibility(View.GONE);
        xpText.setVisibility(View.GONE);
        usernameBackground.setVisibility(View.GONE);
        userAvatarBackground.setVisibility(View.GONE);
        userAvatar.setVisibility(View.GONE);
        menuBackground.setVisibility(View.GONE);
        profileMenu.setVisibility(View.GONE);
        rallyPointMenu.setVisibility(View.GONE);
        gameDescriptionMainMenu.setVisibility(View.GONE);
        gomLogo.setVisibility(View.GONE);
        luminervaLogo.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);

        xpProgressBar.setBackgroundResource(0);
        usernameBackground.setBackgroundResource(0);
        userAvatarBackground.setBackgroundResource(0);
        userAvatar.setImageDrawable(null);
        menuBackground.setBackgroundResource(0);
        profileMenu.setImageDrawable(null);
        profileMenu.setBackgroundResource(0);
        rallyPointMenu.setImageDrawable(null);
        rallyPointMenu.setBackgroundResource(0);
        gameDescriptionMainMenu.setBackgroundResource(0);
        gomLogo.setImageDrawable(null);
        luminervaLogo.setImageDrawable(null);
        playButton.setBackgroundResource(0);
    }

    /**
     * Opens the hero picker overlay: the dim backdrop, the panel, the title and five hero buttons
     * in the order Reiner, Yuna, Gigabit, Lucy, Alyssa. This order must match the names that the
     * listeners in setUpTroopDeploymentViews write for each button.
     */
    private void setUpUnitChoosingPanel() {
        chooseUnitRectangleBackgroundFindMatch.setVisibility(View.VISIBLE);
        chooseUnitPanelFindMatch.setVisibility(View.VISIBLE);
        chooseUnitPanelTitleFindMatch.setVisibility(View.VISIBLE);
        chooseUnitPrototypeFindMatch.setVisibility(View.VISIBLE);
        chooseUnitPrototype2FindMatch.setVisibility(View.VISIBLE);
        chooseUnitPrototype3FindMatch.setVisibility(View.VISIBLE);
        chooseUnitPrototype4FindMatch.setVisibility(View.VISIBLE);
        chooseUnitPrototype5FindMatch.setVisibility(View.VISIBLE);
        chooseUnitPanelCancelButton.setVisibility(View.VISIBLE);

        chooseUnitRectangleBackgroundFindMatch.setBackgroundResource(R.drawable.rectangle_background);
        // At 0.3 alpha the page shows through the backdrop; the other overlays use the same value.
        chooseUnitRectangleBackgroundFindMatch.setAlpha(.3f);
        chooseUnitPanelFindMatch.setBackgroundResource(R.drawable.general_info_panel);
        chooseUnitPrototypeFindMatch.setImageResource(R.drawable.reiner);
        chooseUnitPrototype2FindMatch.setImageResource(R.drawable.yuna);
        chooseUnitPrototype3FindMatch.setImageResource(R.drawable.gigabit);
        chooseUnitPrototype4FindMatch.setImageResource(R.drawable.lucy);
        chooseUnitPrototype5FindMatch.setImageResource(R.drawable.alyssa);
        chooseUnitPrototypeFindMatch.setBackgroundResource(R.drawable.blue_button06);
        chooseUnitPrototype2FindMatch.setBackgroundResource(R.drawable.blue_button06);
        chooseUnitPrototype3FindMatch.setBackgroundResource(R.drawable.blue_button06);
        chooseUnitPrototype4FindMatch.setBackgroundResource(R.drawable.blue_button06);
        chooseUnitPrototype5FindMatch.setBackgroundResource(R.drawable.blue_button06);
        chooseUnitPanelCancelButton.setImageResource(R.drawable.cancel);

        chooseUnitPanelTitleFindMatch.setText("Select Hero");
    }

    /**
     * Hides the hero picker and clears its drawables. The backdrop, panel and cancel button are
     * shared with the other overlays, so they are hidden too.
     */
    private void clearUnitChoosingPanel() {
        chooseUnitRectangleBackgroundFindMatch.setVisibility(View.GONE);
        chooseUnitPanelFindMatch.setVisibility(View.GONE);
        chooseUnitPanelTitleFindMatch.setVisibility(View.GONE);
        chooseUnitPrototypeFindMatch.setVisibility(View.GONE);
        chooseUnitPrototype2FindMatch.setVisibility(View.GONE);
        chooseUnitPrototype3FindMatch.setVisibility(View.GONE);
        chooseUnitPrototype4FindMatch.setVisibility(View.GONE);
        chooseUnitPrototype5FindMatch.setVisibility(View.GONE);
        chooseUnitPanelCancelButton.setVisibility(View.GONE);

        chooseUnitRectangleBackgroundFindMatch.setBackgroundResource(0);
        chooseUnitPanelFindMatch.setBackgroundResource(0);
        chooseUnitPrototypeFindMatch.setImageDrawable(null);
        chooseUnitPrototype2FindMatch.setImageDrawable(null);
        chooseUnitPrototype3FindMatch.setImageDrawable(null);
        chooseUnitPrototype4FindMatch.setImageDrawable(null);
        chooseUnitPrototype5FindMatch.setImageDrawable(null);
        chooseUnitPrototypeFindMatch.setBackgroundResource(0);
        chooseUnitPrototype2FindMatch.setBackgroundResource(0);
        chooseUnitPrototype3FindMatch.setBackgroundResource(0);
        chooseUnitPrototype4FindMatch.setBackgroundResource(0);
        chooseUnitPrototype5FindMatch.setBackgroundResource(0);
        chooseUnitPanelCancelButton.setImageDrawable(null);
    }

    /**
     * Opens the game-type overlay at its first step: Normal, Create Custom and Join Custom with a
     * divider, plus a cancel button. The create and join form fields are hidden explicitly, since
     * an earlier form may have left them showing.
     */
    private void setUpGameTypeSelectionPanel1() {
        chooseUnitRectangleBackgroundFindMatch.setVisibility(View.VISIBLE);
        chooseUnitPanelFindMatch.setVisibility(View.VISIBLE);
        chooseUnitPanelTitleFindMatch.setVisibility(View.VISIBLE);
        normalGameTypeChooseFindingMatch.setVisibility(View.VISIBLE);
        gameTypeChooseVerticalLineFindingMatch.setVisibility(View.VISIBLE);
        createCustomGameTypeChooseFindingMatch.setVisibility(View.VISIBLE);
        joinCustomGameTypeChooseFindingMatch.setVisibility(View.VISIBLE);

        createCustomGameOwnerTitleChooseFindingMatch.setVisibility(View.GONE);
        createCustomGameOwnerNameChooseFindingMatch.setVisibility(View.GONE);
        createCustomGamePasswordTitleChooseFindingMatch.setVisibility(View.GONE);
        customGameConfirmChooseFindingMatch.setVisibility(View.GONE);

        createCustomGameOwnerTextChooseFindingMatchEditText.setVisibility(View.GONE);
        createCustomGamePasswordTextChooseFindingMatchEditText.setVisibility(View.GONE);
        chooseUnitPanelCancelButton.setVisibility(View.VISIBLE);

        chooseUnitRectangleBackgroundFindMatch.setBackgroundResource(R.drawable.rectangle_background);
        chooseUnitRectangleBackgroundFindMatch.setAlpha(.3f);
        chooseUnitPanelFindMatch.setBackgroundResource(R.drawable.general_info_panel);
        normalGameTypeChooseFindingMatch.setBackgroundResource(R.drawable.info_stat_bar_fill_light_blue);
        gameTypeChooseVerticalLineFindingMatch.setBackgroundResource(R.drawable.health_background);
        createCustomGameTypeChooseFindingMatch.setBackgroundResource(R.drawable.info_stat_bar_fill_light_blue);
        joinCustomGameTypeChooseFindingMatch.setBackgroundResource(R.drawable.info_stat_bar_fill_light_blue);

        customGameConfirmChooseFindingMatch.setBackgroundResource(0);
        createCustomGameOwnerTextChooseFindingMatchEditText.setBackgroundResource(0);
        createCustomGamePasswordTextChooseFindingMatchEditText.setBackgroundResource(0);
        chooseUnitPanelCancelButton.setImageResource(R.drawable.cancel);

        chooseUnitPanelTitleFindMatch.setText("Select Game Type");
    }

    /**
     * Switches the overlay to the create form. The owner row shows the given name as fixed text,
     * only the password box is editable, and the cancel button is hidden, so Confirm is the only
     * way out. The parameter is the username string, not the User field of the same name. The
     * password box is emptied each time the form opens.
     */
    private void setUpGameTypeSelectionPanelCreate(String currentUser) {
        chooseUnitRectangleBackgroundFindMatch.setVisibility(View.VISIBLE);
        chooseUnitPanelFindMatch.setVisibility(View.VISIBLE);
        chooseUnitPanelTitleFindMatch.setVisibility(View.VISIBLE);
        normalGameTypeChooseFindingMatch.setVisibility(View.GONE);
        gameTypeChooseVerticalLineFindingMatch.setVisibility(View.GONE);
        createCustomGameTypeChooseFindingMatch.setVisibility(View.GONE);
        joinCustomGameTypeChooseFindingMatch.setVisibility(View.GONE);

        createCustomGameOwnerTitleChooseFindingMatch.setVisibility(View.VISIBLE);
        createCustomGameOwnerNameChooseFindingMatch.setVisibility(View.VISIBLE);
        createCustomGamePasswordTitleChooseFindingMatch.setVisibility(View.VISIBLE);
        customGameConfirmChooseFindingMatch.setVisibility(View.VISIBLE);

        createCustomGameOwnerTextChooseFindingMatchEditText.setVisibility(View.GONE);
        createCustomGamePasswordTextChooseFindingMatchEditText.setVisibility(View.VISIBLE);
        chooseUnitPanelCancelButton.setVisibility(View.GONE);

        chooseUnitRectangleBackgroundFindMatch.setBackgroundResource(R.drawable.rectangle_background);
        chooseUnitRectangleBackgroundFindMatch.setAlpha(.3f);
        chooseUnitPanelFindMatch.setBackgroundResource(R.drawable.general_info_panel);
        normalGameTypeChooseFindingMatch.setBackgroundResource(0);
        gameTypeChooseVerticalLineFindingMatch.setBackgroundResource(0);
        createCustomGameTypeChooseFindingMatch.setBackgroundResource(0);
        joinCustomGameTypeChooseFindingMatch.setBackgroundResource(0);

        customGameConfirmChooseFindingMatch.setBackgroundResource(R.drawable.info_stat_bar_fill_blue);
        createCustomGameOwnerTextChooseFindingMatchEditText.setBackgroundResource(0);
        createCustomGamePasswordTextChooseFindingMatchEditText.setBackgroundResource(R.drawable.edittext_round);
        chooseUnitPanelCancelButton.setImageDrawable(null);

        createCustomGameOwnerNameChooseFindingMatch.setText(currentUser);
        chooseUnitPanelTitleFindMatch.setText("Select Game Type");
        createCustomGameOwnerTitleChooseFindingMatch.setText("Owner: ");
        createCustomGamePasswordTitleChooseFindingMatch.setText("Password (Optional):");
        customGameConfirmChooseFindingMatch.setText("Confirm");
        createCustomGamePasswordTextChooseFindingMatchEditText.setText("");
    }

    /**
     * Switches the overlay to the join form. The owner name becomes an editable box instead of
     * fixed text, the password box is emptied, and the cancel button is hidden. The owner box
     * keeps whatever text it held before.
     */
    private void setUpGameTypeSelectionPanelJoin() {
        chooseUnitRectangleBackgroundFindMatch.setVisibility(View.VISIBLE);
        chooseUnitPanelFindMatch.setVisibility(View.VISIBLE);
        chooseUnitPanelTitleFindMatch.setVisibility(View.VISIBLE);
        normalGameTypeChooseFindingMatch.setVisibility(View.GONE);
        gameTypeChooseVerticalLineFindingMatch.setVisibility(View.GONE);
        createCustomGameTypeChooseFindingMatch.setVisibility(View.GONE);
        joinCustomGameTypeChooseFindingMatch.setVisibility(View.GONE);

        createCustomGameOwnerTitleChooseFindingMatch.setVisibility(View.VISIBLE);
        createCustomGameOwnerNameChooseFindingMatch.setVisibility(View.GONE);
        createCustomGamePasswordTitleChooseFindingMatch.setVisibility(View.VISIBLE);
        customGameConfirmChooseFindingMatch.setVisibility(View.VISIBLE);

        createCustomGameOwnerTextChooseFindingMatchEditText.setVisibility(View.VISIBLE);
        createCustomGamePasswordTextChooseFindingMatchEditText.setVisibility(View.VISIBLE);
        chooseUnitPanelCancelButton.setVisibility(View.GONE);

        chooseUnitRectangleBackgroundFindMatch.setBackgroundResource(R.drawable.rectangle_background);
        chooseUnitRectangleBackgroundFindMatch.setAlpha(.3f);
        chooseUnitPanelFindMatch.setBackgroundResource(R.drawable.general_info_panel);
        normalGameTypeChooseFindingMatch.setBackgroundResource(0);
        gameTypeChooseVerticalLineFindingMatch.setBackgroundResource(0);
        createCustomGameTypeChooseFindingMatch.setBackgroundResource(0);
        joinCustomGameTypeChooseFindingMatch.setBackgroundResource(0);

        customGameConfirmChooseFindingMatch.setBackgroundResource(R.drawable.info_stat_bar_fill_blue);
        createCustomGameOwnerTextChooseFindingMatchEditText.setBackgroundResource(R.drawable.edittext_round);
        createCustomGamePasswordTextChooseFindingMatchEditText.setBackgroundResource(R.drawable.edittext_round);
        chooseUnitPanelCancelButton.setImageDrawable(null);

        chooseUnitPanelTitleFindMatch.setText("Select Game Type");
        createCustomGameOwnerTitleChooseFindingMatch.setText("Owner: ");
        createCustomGamePasswordTitleChooseFindingMatch.setText("Password (Optional):");
        customGameConfirmChooseFindingMatch.setText("Confirm");
        createCustomGamePasswordTextChooseFindingMatchEditText.setText("");
    }

    /**
     * Closes the game-type overlay from any of its three states by hiding and clearing each view
     * those states show.
     */
    private void clearGameTypeSelectionPanel() {
        chooseUnitRectangleBackgroundFindMatch.setVisibility(View.GONE);
        chooseUnitPanelFindMatch.setVisibility(View.GONE);
        chooseUnitPanelTitleFindMatch.setVisibility(View.GONE);
        normalGameTypeChooseFindingMatch.setVisibility(View.GONE);
        gameTypeChooseVerticalLineFindingMatch.setVisibility(View.GONE);
        createCustomGameTypeChooseFindingMatch.setVisibility(View.GONE);
        joinCustomGameTypeChooseFindingMatch.setVisibility(View.GONE);

        createCustomGameOwnerTitleChooseFindingMatch.setVisibility(View.GONE);
        createCustomGameOwnerNameChooseFindingMatch.setVisibility(View.GONE);
        createCustomGamePasswordTitleChooseFindingMatch.setVisibility(View.GONE);
        customGameConfirmChooseFindingMatch.setVisibility(View.GONE);

        createCustomGameOwnerTextChooseFindingMatchEditText.setVisibility(View.GONE);
        createCustomGamePasswordTextChooseFindingMatchEditText.setVisibility(View.GONE);
        chooseUnitPanelCancelButton.setVisibility(View.GONE);

        chooseUnitRectangleBackgroundFindMatch.setBackgroundResource(0);
        chooseUnitPanelFindMatch.setBackgroundResource(0);
        normalGameTypeChooseFindingMatch.setBackgroundResource(0);
        gameTypeChooseVerticalLineFindingMatch.setBackgroundResource(0);
        createCustomGameTypeChooseFindingMatch.setBackgroundResource(0);
        joinCustomGameTypeChooseFindingMatch.setBackgroundResource(0);

        customGameConfirmChooseFindingMatch.setBackgroundResource(0);
        createCustomGameOwnerTextChooseFindingMatchEditText.setBackgroundResource(0);
        createCustomGamePasswordTextChooseFindingMatchEditText.setBackgroundResource(0);
        chooseUnitPanelCancelButton.setImageDrawable(null);
    }

    /**
     * Opens the concept password prompt on the shared overlay, reusing the custom-game password
     * label, box and confirm button. The owner title is shown with empty text, and the box is
     * cleared so an earlier entry is never submitted again.
     */
    private void setUpConceptPasswordValidation() {
        chooseUnitRectangleBackgroundFindMatch.setVisibility(View.VISIBLE);
        chooseUnitPanelFindMatch.setVisibility(View.VISIBLE);
        chooseUnitPanelTitleFindMatch.setVisibility(View.VISIBLE);
        passwordStatusNotification.setVisibility(View.VISIBLE);

        createCustomGamePasswordTitleChooseFindingMatch.setVisibility(View.VISIBLE);
        customGameConfirmChooseFindingMatch.setVisibility(View.VISIBLE);
        createCustomGamePasswordTextChooseFindingMatchEditText.setVisibility(View.VISIBLE);
        chooseUnitPanelCancelButton.setVisibility(View.VISIBLE);

        createCustomGameOwnerTitleChooseFindingMatch.setVisibility(View.VISIBLE);

        chooseUnitRectangleBackgroundFindMatch.setBackgroundResource(R.drawable.rectangle_background);
        chooseUnitRectangleBackgroundFindMatch.setAlpha(.3f);
        chooseUnitPanelFindMatch.setBackgroundResource(R.drawable.general_info_panel);

        customGameConfirmChooseFindingMatch.setBackgroundResource(R.drawable.info_stat_bar_fill_blue);
        createCustomGamePasswordTextChooseFindingMatchEditText.setBackgroundResource(R.drawable.edittext_round);
        chooseUnitPanelCancelButton.setImageResource(R.drawable.cancel);

        chooseUnitPanelTitleFindMatch.setText("Password Required");
        passwordStatusNotification.setText("The chosen concept is password protected.");
        createCustomGamePasswordTitleChooseFindingMatch.setText("Enter Password:");
        customGameConfirmChooseFindingMatch.setText("Submit");
        createCustomGamePasswordTextChooseFindingMatchEditText.setText("");
        createCustomGameOwnerTitleChooseFindingMatch.setText("");
    }

    /**
     * Closes the concept password prompt, hiding and clearing the same views
     * setUpConceptPasswordValidation showed.
     */
    private void clearConceptPasswordValidation() {
        chooseUnitRectangleBackgroundFindMatch.setVisibility(View.GONE);
        chooseUnitPanelFindMatch.setVisibility(View.GONE);
        chooseUnitPanelTitleFindMatch.setVisibility(View.GONE);
        passwordStatusNotification.setVisibility(View.GONE);
        createCustomGamePasswordTitleChooseFindingMatch.setVisibility(View.GONE);
        customGameConfirmChooseFindingMatch.setVisibility(View.GONE);
        createCustomGamePasswordTextChooseFindingMatchEditText.setVisibility(View.GONE);
        chooseUnitPanelCancelButton.setVisibility(View.GONE);
        createCustomGameOwnerTitleChooseFindingMatch.setVisibility(View.GONE);

        chooseUnitRectangleBackgroundFindMatch.setBackgroundResource(0);
        chooseUnitPanelFindMatch.setBackgroundResource(0);
        customGameConfirmChooseFindingMatch.setBackgroundResource(0);
        createCustomGamePasswordTextChooseFindingMatchEditText.setBackgroundResource(0);
        chooseUnitPanelCancelButton.setImageDrawable(null);
    }

    /**
     * Shows the given text as a notice on the shared overlay, with a Notification title and a
     * cancel button; the caller installs the listeners that close it.
     */
    private void setUpNotification(String notificationText) {
        chooseUnitRectangleBackgroundFindMatch.setVisibility(View.VISIBLE);
        chooseUnitPanelFindMatch.setVisibility(View.VISIBLE);
        chooseUnitPanelTitleFindMatch.setVisibility(View.VISIBLE);
        chooseUnitPanelCancelButton.setVisibility(View.VISIBLE);
        notificationOnGameResult.setVisibility(View.VISIBLE);

        chooseUnitRectangleBackgroundFindMatch.setBackgroundResource(R.drawable.rectangle_background);
        chooseUnitRectangleBackgroundFindMatch.setAlpha(.3f);
        chooseUnitPanelFindMatch.setBackgroundResource(R.drawable.general_info_panel);
        chooseUnitPanelCancelButton.setImageResource(R.drawable.cancel);

        chooseUnitPanelTitleFindMatch.setText("Notification");
        notificationOnGameResult.setText(notificationText);
    }

    /**
     * Hides the notice and the shared overlay views it used, and clears their drawables.
     */
    private void clearNotification() {
        chooseUnitRectangleBackgroundFindMatch.setVisibility(View.GONE);
        chooseUnitPanelFindMatch.setVisibility(View.GONE);
        chooseUnitPanelTitleFindMatch.setVisibility(View.GONE);
        chooseUnitPanelCancelButton.setVisibility(View.GONE);
        notificationOnGameResult.setVisibility(View.GONE);

        chooseUnitRectangleBackgroundFindMatch.setBackgroundResource(0);
        chooseUnitPanelFindMatch.setBackgroundResource(0);
        chooseUnitPanelCancelButton.setImageDrawable(null);
    }

    /**
     * Runs one matchmaking attempt off the UI thread. onPreExecute sets the button text and starts
     * the timer. doInBackground pairs this user with another through the Game table, launches
     * GameActivity and returns a result string, which onPostExecute turns into UI. Game rows are
     * read and written by game id and timestamp, and pairing is detected by polling a row until
     * its player2 is filled.
     */
    private class MatchFinding extends AsyncTask<Integer, Integer, String> {
        /**
         * Fields are set up when the task is constructed on the UI thread, so each task builds its
         * own provider, client and mapper.
         */
        final CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                getApplicationContext(),
                "us-east-1:YOUR_IDENTITY_POOL_ID",
                Regions.US_EAST_1
        );

        AmazonDynamoDBClient ddbClient = new AmazonDynamoDBClient(credentialsProvider);
        final DynamoDBMapper mapper = new DynamoDBMapper(ddbClient);
        /**
         * Set by the cancel button on the UI thread and read by the owner's wait loop in
         * doInBackground, which stops waiting for a joiner when it turns true.
         */
        boolean shouldEnd = false;

        @Override protected void onPreExecute() {
            matchHistoryBackButton.setVisibility(View.GONE);
            matchmakingTimer.setBase(SystemClock.elapsedRealtime());
            matchmakingTimer.start();

            // The button text shows the kind of search: finding a normal match, waiting as a
            // custom owner, or joining a custom game.
            if(gameType != null) {
                if(gameType.equals("NORMAL")) {
                    findMatchButton.setText("Finding Match...");
                }
                else {
                    if(isOwner) {
                        findMatchButton.setText("Waiting for Opponent...");
                    }
                    else {
                        findMatchButton.setText("Joining Match...");
                    }
                }
            }
            else {
                // Set here, before doInBackground runs, because doInBackground calls equals on
                // gameType.
                gameType = "NORMAL"; //default when no game type was chosen
                findMatchButton.setText("Finding Match...");
            }

            findMatchButton.setBackgroundResource(R.drawable.info_stat_bar_fill_pressed);

            // Only a custom-game owner gets a cancel button; the normal and join paths have none.
            if(gameType.equals("CUSTOM") && isOwner) {
                cancelMatchButton.setVisibility(View.VISIBLE);
                cancelMatchButton.setBackgroundResource(R.drawable.info_stat_bar_fill_blue);

                cancelMatchButton.setOnClickListener( new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        cancelMatchButton.setVisibility(View.GONE);
                        cancelMatchButton.setBackgroundResource(0);
                        // The wait loop sees the flag on its next pass and the task returns Custom
                        // Match Cancelled.
                        shouldEnd = true;
                    }
                });
            }
        }

        //Another player's NORMAL game that no one has joined yet
        private boolean waitsForOpponent(Game game) {
            // True for another player's NORMAL game with no player2 yet. The user's own open games
            // are skipped, so a client never joins the game it is hosting.
            return game.getType().equals("NORMAL") && game.getPlayer2() == null && !game.getPlayer1().equals(currentUser.getUsername());
        }

        /**
         * Performs the pairing for the chosen game type on the worker thread and returns a result
         * string naming the outcome. On success it saves a Matchmaking row and starts GameActivity
         * with request code 1.
         */
        @Override protected String doInBackground(Integer... params) {
            String resultString = null;
            int count;
            Intent intent;

            // The only caller passes 1, so the body runs once; each break below leaves this loop
            // with resultString set.
            for(count = 0; count < params[0]; count++) {
                // onProgressUpdate runs on the UI thread and starts the timer again.
                publishProgress(count);

                if(gameType.equals("NORMAL")) {
                    //Hosts only when no other player's NORMAL game waits for an opponent, else joins one below
                    boolean openGameFound = false;
                    // Scans every game and ORs the check across all of them. The user hosts only
                    // if no other player's NORMAL game is waiting, and joins otherwise. Example:
                    // rows for the user's own open NORMAL game, another player's CUSTOM game and
                    // another player's open NORMAL game give true, so the join path runs.
                    for(Game game : mapper.scan(Game.class, new DynamoDBScanExpression())) {
                        openGameFound |= waitsForOpponent(game);
                    }

                    if(!openGameFound) {
                        Game newGame = new Game();

                        // A random id plus the creation time form the key pair that load uses
                        // later to read this row again.
                        String id = UUID.randomUUID().toString();
                        long timestamp = System.currentTimeMillis();

                        newGame.setGameID(id);
                        newGame.setPlayer1(currentUser.getUsername());
                        newGame.setPlayer2(null);
                        newGame.setTurn(0);
                        newGame.setMapData(new LinkedHashMap<String, String>());
                        newGame.setTimestamp(timestamp);
                        newGame.setGridHeight(0);
                        newGame.setGridWidth(0);
                        newGame.setGridOrientation(null);
                        newGame.setGridLayout(null);
                        newGame.setGridRadius(30.0); //Default radius
                        newGame.setUnitData(new LinkedHashMap<String, String>());
                        newGame.setType(gameType);
                        newGame.setPassword(null);
                        newGame.setPlayer1Status(null);
                        newGame.setPlayer2Status(null);

                        // Saving the row with player2 null makes this game visible to joiners'
                        // scans.
                        mapper.save(newGame);

                        // Reloads the row back to back until a joiner writes player2. This NORMAL
                        // host path has no cancel, so the loop ends only when someone joins.
                        while(mapper.load(Game.class, id, timestamp).getPlayer2() == null) {

                        }

                        // Spins for 3 s, then reads player2 again. Joiners also wait 3 s and check
                        // that their own name is still in player2 before launching, so the name
                        // read after the pause is the joiner who remains.
                        long startTime = System.currentTimeMillis();

                        while(System.currentTimeMillis() - startTime <= 3000);

                        opponent = mapper.load(Game.class, id, timestamp).getPlayer2();

                        // Launches only if this client has not launched a game in this run. The
                        // Matchmaking row for the username is saved first, and onCreate and
                        // onRestart delete it again. A further 3 s pause comes before the launch.
                        if(!alreadyStarted) {
                            alreadyStarted = true;

                            Matchmaking newMatchmaking = new Matchmaking();
                            newMatchmaking.setUsername(currentUser.getUsername());
                            mapper.save(newMatchmaking);

                            startTime = System.currentTimeMillis();

                            while(System.currentTimeMillis() - startTime <= 3000);

                            // Each client sends itself as PLAYER_1 and the other player as
                            // PLAYER_2, and OWNER names the host, here this user. UNIT_1 to UNIT_5
                            // carry slots 0 to 4 of selectedUnitTypes.
                            intent = new Intent(currentActivity, GameActivity.class);
                            intent.putExtra("GAME_ID", id);
                            intent.putExtra("TIMESTAMP", timestamp);
                            intent.putExtra("PLAYER_1", currentUser.getUsername());
                            intent.putExtra("PLAYER_2", opponent);
                            // The whole selected concept is passed; the cast requires Concept to
                            // be Serializable at run time.
                            intent.putExtra("CONCEPT", (Serializable) concepts.get(position));
                            intent.putExtra("UNIT_1", selectedUnitTypes.get(0));
                            intent.putExtra("UNIT_2", selectedUnitTypes.get(1));
                            intent.putExtra("UNIT_3", selectedUnitTypes.get(2));
                            intent.putExtra("UNIT_4", selectedUnitTypes.get(3));
                            intent.putExtra("UNIT_5", selectedUnitTypes.get(4));
                            intent.putExtra("GAME_TYPE", gameType);
                            intent.putExtra("OWNER", currentUser.getUsername());
                            // Request code 1 sends the game's result to onActivityResult.
                            startActivityForResult(intent, 1);
                            resultString = "Normal Match Started";
                            break;
                        }
                    }
                    else {
                        String gameID;
                        long timestamp;
                        long startTime;

                        // Join path: keeps trying until this user is player2 of a waiting game and
                        // launches it. Each pass first clears the previous attempt's match
                        // details.
                        while(true) {
                            boolean matchFound = false;
                            opponent = null;
                            gameID = null;
                            timestamp = 0;

                            // Scans the table repeatedly until a waiting game turns up, then
                            // claims the first one in scan order by writing this username as
                            // player2 and saving.
                            while (!matchFound) {
                                DynamoDBScanExpression scanExpression = new DynamoDBScanExpression();

                                PaginatedScanList<Game> result = mapper.scan(Game.class, scanExpression);

                                int i;
                                for (i = 0; i < result.size(); i++) {
                                    if (waitsForOpponent(result.get(i))) {
                                        Game newGame = result.get(i);

                                        // Two joiners may claim the same game at close times; the
                                        // check after the pause below decides which one keeps it.
                                        newGame.setPlayer2(currentUser.getUsername());
                                        mapper.save(newGame);

                                        opponent = newGame.getPlayer1();
                                        gameID = newGame.getGameID();
                                        timestamp = newGame.getTimestamp();
                                        matchFound = true;
                                        break;
                                    }
                                }
                            }

                            startTime = System.currentTimeMillis();

                            while (System.currentTimeMillis() - startTime <= 3000);

                            // After 3 s the row is reloaded. If player2 still holds this username
                            // and no game was launched yet, this client launches; otherwise the
                            // outer loop starts over with a new scan. Example: if B and C both
                            // claim A's game and C's save lands last, B reads C's name here and
                            // searches again.
                            if (mapper.load(Game.class, gameID, timestamp).getPlayer2().equals(currentUser.getUsername()) && !alreadyStarted) {
                                alreadyStarted = true;

                                Matchmaking newMatchmaking = new Matchmaking();
                                newMatchmaking.setUsername(currentUser.getUsername());
                                mapper.save(newMatchmaking);

                                startTime = System.currentTimeMillis();

                                while (System.currentTimeMillis() - startTime <= 3000);

                                intent = new Intent(currentActivity, GameActivity.class);
                                intent.putExtra("GAME_ID", gameID);
                                intent.putExtra("TIMESTAMP", timestamp);
                                intent.putExtra("PLAYER_1", currentUser.getUsername());
                                intent.putExtra("PLAYER_2", opponent);
                                intent.putExtra("CONCEPT", (Serializable) concepts.get(position));
                                intent.putExtra("UNIT_1", selectedUnitTypes.get(0));
                                intent.putExtra("UNIT_2", selectedUnitTypes.get(1));
                                intent.putExtra("UNIT_3", selectedUnitTypes.get(2));
                                intent.putExtra("UNIT_4", selectedUnitTypes.get(3));
                                intent.putExtra("UNIT_5", selectedUnitTypes.get(4));
                                intent.putExtra("GAME_TYPE", gameType);
                                // OWNER is the host, who is player1 of the claimed row.
                                intent.putExtra("OWNER", opponent);
                                startActivityForResult(intent, 1);
                                resultString = "Normal Match Started";
                                break;
                            }
                        }
                    }
                }
                else if(gameType.equals("CUSTOM")) {
                    // Custom join path: takes the first custom game returned for the typed owner
                    // and joins it if it is open and the password matches. Each outcome sets a
                    // result string and breaks out.
                    if(!isOwner) {
                        String gameID;
                        long timestamp;
                        Game gameToLoad = null;

                        //Find the owner's most recent custom game
                        Game gameToFind = new Game();
                        gameToFind.setPlayer1(owner);
                        // Queries games whose player1 is the typed owner, in descending range-key
                        // order. The loop keeps the first CUSTOM one, so the owner's NORMAL games
                        // are passed over.
                        DynamoDBQueryExpression queryExpression = new DynamoDBQueryExpression<Game>().withHashKeyValues(gameToFind).withConsistentRead(false).withScanIndexForward(false);

                        PaginatedQueryList<Game> cgs = mapper.query(Game.class, queryExpression);
                        int c;
                        for(c = 0; c < cgs.size(); c++) {
                            if(cgs.get(c).getType().equals("CUSTOM")) {
                                gameToLoad = cgs.get(c);
                                break;
                            }
                        }

                        // If the owner has no custom game, the result is Custom Match Credentials
                        // Failed, the same as for a wrong password.
                        if(cgs.size() > 0 && gameToLoad != null) {
                            // A game that already has a player2, or one owned by this user, is
                            // reported as full.
                            if (gameToLoad.getPlayer2() == null && !gameToLoad.getPlayer1().equals(currentUser.getUsername())) {
                                // The password check applies when either side has a password.
                                // Examples: a game with no password and an empty entry is joined
                                // directly; password abc with entry abc joins; no password with
                                // entry x fails, since x does not equal null; password abc with an
                                // empty entry fails.
                                if (gameToLoad.getPassword() != null || (password != null && !password.equals(""))) {
                                    if (password != null && password.equals(gameToLoad.getPassword())) {
                                        gameToLoad.setPlayer2(currentUser.getUsername());
                                        mapper.save(gameToLoad);

                                        opponent = gameToLoad.getPlayer1();
                                        gameID = gameToLoad.getGameID();
                                        timestamp = gameToLoad.getTimestamp();

                                        long startTime;

                                        // As in the normal join, waits 3 s and reloads to see
                                        // whether this client's claim held. If another joiner's
                                        // name is in player2, the result is Custom Match Game
                                        // Already Filled, and no retry follows.
                                        startTime = System.currentTimeMillis();

                                        while (System.currentTimeMillis() - startTime <= 3000) ;

                                        if (mapper.load(Game.class, gameID, timestamp).getPlayer2().equals(currentUser.getUsername())) {
                                            if (!alreadyStarted) {
                                                alreadyStarted = true;

                                                Matchmaking newMatchmaking = new Matchmaking();
                                                newMatchmaking.setUsername(currentUser.getUsername());
                                                mapper.save(newMatchmaking);

                                                startTime = System.currentTimeMillis();

                                                while (System.currentTimeMillis() - startTime <= 3000) ;

                                                intent = new Intent(currentActivity, GameActivity.class);
                                                intent.putExtra("GAME_ID", gameID);
                                                intent.putExtra("TIMESTAMP", timestamp);
                                                intent.putExtra("PLAYER_1", currentUser.getUsername());
                                                intent.putExtra("PLAYER_2", opponent);
                                                intent.putExtra("CONCEPT", (Serializable) concepts.get(position));
                                                intent.putExtra("UNIT_1", selectedUnitTypes.get(0));
                                                intent.putExtra("UNIT_2", selectedUnitTypes.get(1));
                                                intent.putExtra("UNIT_3", selectedUnitTypes.get(2));
                                                intent.putExtra("UNIT_4", selectedUnitTypes.get(3));
                                                intent.putExtra("UNIT_5", selectedUnitTypes.get(4));
                                                intent.putExtra("GAME_TYPE", gameType);
                                                intent.putExtra("OWNER", opponent);
                                                startActivityForResult(intent, 1);
                                                resultString = "Custom Match Started";
                                                break;
                                            }
                                        } else {
                                            // Another joiner's save replaced this client's claim
                                            // during the pause.
                                            resultString = "Custom Match Game Already Filled";
                                            break;
                                        }
                                    } else {
                                        // Reached when the game has a password, or one was typed,
                                        // and the two differ.
                                        resultString = "Custom Match Credentials Failed";
                                        break;
                                    }
                                }
                                else {
                                    // Open custom game with no password on either side: claimed
                                    // and checked the same way as in the password branch.
                                    gameToLoad.setPlayer2(currentUser.getUsername());
                                    mapper.save(gameToLoad);

                                    opponent = gameToLoad.getPlayer1();
                                    gameID = gameToLoad.getGameID();
                                    timestamp = gameToLoad.getTimestamp();

                                    long startTime;

                                    startTime = System.currentTimeMillis();

                                    while(System.currentTimeMillis() - startTime <= 3000);

                                    if (mapper.load(Game.class, gameID, timestamp).getPlayer2().equals(currentUser.getUsername())) {
                                        if (!alreadyStarted) {
                                            alreadyStarted = true;

                                            Matchmaking newMatchmaking = new Matchmaking();
                                            newMatchmaking.setUsername(currentUser.getUsername());
                                            mapper.save(newMatchmaking);

                                            startTime = System.currentTimeMillis();

                                            while (System.currentTimeMillis() - startTime <= 3000) ;

                                            intent = new Intent(currentActivity, GameActivity.class);
                                            intent.putExtra("GAME_ID", gameID);
                                            intent.putExtra("TIMESTAMP", timestamp);
                                            intent.putExtra("PLAYER_1", currentUser.getUsername());
                                            intent.putExtra("PLAYER_2", opponent);
                                            intent.putExtra("CONCEPT", (Serializable) concepts.get(position));
                                            intent.putExtra("UNIT_1", selectedUnitTypes.get(0));
                                            intent.putExtra("UNIT_2", selectedUnitTypes.get(1));
                                            intent.putExtra("UNIT_3", selectedUnitTypes.get(2));
                                            intent.putExtra("UNIT_4", selectedUnitTypes.get(3));
                                            intent.putExtra("UNIT_5", selectedUnitTypes.get(4));
                                            intent.putExtra("GAME_TYPE", gameType);
                                            intent.putExtra("OWNER", opponent);
                                            startActivityForResult(intent, 1);
                                            resultString = "Custom Match Started";
                                            break;
                                        }
                                    }
                                        else {
                                        resultString = "Custom Match Game Already Filled";
                                        break;
                                    }
                                }
                            } else {
                                // Reached when the found game already has a player2 or belongs to
                                // this user.
                                resultString = "Custom Match Game Already Filled";
                                System.out.println("#####################################################" + gameToLoad.getTimestamp());
                                break;
                            }
                        }
                        else {
                            // Reached when the owner query gave no custom game.
                            resultString = "Custom Match Credentials Failed";
                            break;
                        }
                    }
                    else {
                        // Custom owner path: saves a new game with the password only when it is
                        // non-empty. An empty entry is stored as null, which joiners treat as no
                        // password.
                        Game newGame = new Game();

                        String id = UUID.randomUUID().toString();
                        long timestamp = System.currentTimeMillis();

                        newGame.setGameID(id);
                        newGame.setPlayer1(currentUser.getUsername());
                        newGame.setPlayer2(null);
                        newGame.setTurn(0);
                        newGame.setMapData(new LinkedHashMap<String, String>());
                        newGame.setTimestamp(timestamp);
                        newGame.setGridHeight(0);
                        newGame.setGridWidth(0);
                        newGame.setGridOrientation(null);
                        newGame.setGridLayout(null);
                        newGame.setGridRadius(30.0); //Default radius
                        newGame.setUnitData(new LinkedHashMap<String, String>());
                        if(password != null && !password.equals("")) {
                            newGame.setPassword(password);
                        }
                        else {
                            newGame.setPassword(null);
                        }
                        newGame.setType(gameType);
                        newGame.setPlayer1Status(null);
                        newGame.setPlayer2Status(null);

                        mapper.save(newGame);

                        // Reloads until a joiner fills player2 or the cancel button sets
                        // shouldEnd.
                        while(mapper.load(Game.class, id, timestamp).getPlayer2() == null && !shouldEnd) {

                        }

                        // Cancellation ends the attempt before any opponent is read or a game
                        // launched.
                        if(shouldEnd) {
                            resultString = "Custom Match Cancelled";
                            break;
                        }

                        long startTime = System.currentTimeMillis();

                        while(System.currentTimeMillis() - startTime <= 3000) ;

                        // Read after the 3 s pause, as in the normal host path.
                        opponent = mapper.load(Game.class, id, timestamp).getPlayer2();

                        // Same launch guard and Matchmaking save as in the other launch paths.
                        if(!alreadyStarted) {
                            alreadyStarted = true;

                            Matchmaking newMatchmaking = new Matchmaking();
                            newMatchmaking.setUsername(currentUser.getUsername());
                            mapper.save(newMatchmaking);

                            startTime = System.currentTimeMillis();

                            while(System.currentTimeMillis() - startTime <= 3000) ;

                            intent = new Intent(currentActivity, GameActivity.class);
                            intent.putExtra("GAME_ID", id);
                            intent.putExtra("TIMESTAMP", timestamp);
                            intent.putExtra("PLAYER_1", currentUser.getUsername());
                            intent.putExtra("PLAYER_2", opponent);
                            intent.putExtra("CONCEPT", (Serializable) concepts.get(position));
                            intent.putExtra("UNIT_1", selectedUnitTypes.get(0));
                            intent.putExtra("UNIT_2", selectedUnitTypes.get(1));
                            intent.putExtra("UNIT_3", selectedUnitTypes.get(2));
                            intent.putExtra("UNIT_4", selectedUnitTypes.get(3));
                            intent.putExtra("UNIT_5", selectedUnitTypes.get(4));
                            intent.putExtra("GAME_TYPE", gameType);
                            // The owner names itself as OWNER, and the joiner sends the owner's
                            // name, so both sides agree on who hosts.
                            intent.putExtra("OWNER", currentUser.getUsername());
                            startActivityForResult(intent, 1);
                            resultString = "Custom Match Started";
                            break;
                        }
                    }
                }
            }

            return resultString;
        }

        /**
         * Turns the result string into button state on the UI thread. A started match shows a
         * found message and, 5 s later, clears the layout background and hides the menu views. A
         * failed or cancelled custom search shows the back button again, stops and zeroes the
         * timer and reopens the gate.
         */
        @Override protected void onPostExecute(String result) {
            // These strings must exactly match the ones doInBackground sets; a string that matches
            // no branch changes nothing here.
            if(result.equals("Normal Match Started")) {
                findMatchButton.setText("Match Found!");
                findMatchButton.setBackgroundResource(R.drawable.info_stat_bar_fill_pressed);

                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override public void run() {
                        //Background
                        RelativeLayout layout = (RelativeLayout) findViewById(R.id.mainRelativeLayout);
                        layout.setBackgroundResource(0);

                        // The views stay hidden until onActivityResult reloads the home page.
                        unbindAllViewsOnGameStart();
                    }
                }, 5000);
            }
            else if(result.equals("Custom Match Started")) {
                // The started text depends on whether this user was the custom game's owner or a
                // joiner.
                if(isOwner) {
                    findMatchButton.setText("Opponent Found!");
                }
                else {
                    findMatchButton.setText("Joined Match!");
                }
                findMatchButton.setBackgroundResource(R.drawable.info_stat_bar_fill_pressed);

                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override public void run() {
                        //Background
                        RelativeLayout layout = (RelativeLayout) findViewById(R.id.mainRelativeLayout);
                        layout.setBackgroundResource(0);

                        unbindAllViewsOnGameStart();
                    }
                }, 5000);
            }
            else if(result.equals("Custom Match Credentials Failed")) {
                // Shows the failure message for 3 s, then puts back the Join Match label so the
                // user can try again with other input.
                matchHistoryBackButton.setVisibility(View.VISIBLE);
                findMatchButton.setText("Incorrect Credentials! Failed to Join Match!");
                findMatchButton.setBackgroundResource(R.drawable.info_stat_bar_fill);
                matchmakingTimer.stop();
                matchmakingTimer.setBase(SystemClock.elapsedRealtime());

                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override public void run() {
                        findMatchButton.setText("Join Match");
                    }
                }, 3000);


                // Reopens the gate so the game type and the credentials can be changed.
                inMatchFinding = false;
            }
            else if(result.equals("Custom Match Game Already Filled")) {
                // Same handling as a credentials failure, with a Match Full! message.
                matchHistoryBackButton.setVisibility(View.VISIBLE);
                findMatchButton.setText("Match Full!");
                findMatchButton.setBackgroundResource(R.drawable.info_stat_bar_fill);
                matchmakingTimer.stop();
                matchmakingTimer.setBase(SystemClock.elapsedRealtime());

                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override public void run() {
                        findMatchButton.setText("Join Match");
                    }
                }, 3000);


                inMatchFinding = false;
            }
            else if(result.equals("Custom Match Cancelled")) {
                // A cancel puts back the Create Match label at once, with no timed message.
                matchHistoryBackButton.setVisibility(View.VISIBLE);
                findMatchButton.setText("Create Match");
                findMatchButton.setBackgroundResource(R.drawable.info_stat_bar_fill);
                matchmakingTimer.stop();
                matchmakingTimer.setBase(SystemClock.elapsedRealtime());

                inMatchFinding = false;
            }
            else if(result.equals("Custom Match Deleted")) {
                // Shows the owner-disconnected message, and after 3 s the Join Match label.
                matchHistoryBackButton.setVisibility(View.VISIBLE);
                findMatchButton.setText("Match Owner Disconnected!");
                findMatchButton.setBackgroundResource(R.drawable.info_stat_bar_fill);
                matchmakingTimer.stop();
                matchmakingTimer.setBase(SystemClock.elapsedRealtime());

                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override public void run() {
                        findMatchButton.setText("Join Match");
                    }
                }, 3000);

                inMatchFinding = false;
            }
        }

        /**
         * Restarts the timer on the UI thread once per loop pass; onPreExecute has already started
         * it.
         */
        @Override protected void onProgressUpdate(Integer... values) {
            matchmakingTimer.start();
        }
    }
}
