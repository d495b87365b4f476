package com.gartelor.bakingrecipeconverter;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Hosts the ingredients, methods and notes fragments for one recipe collection and handles pasting
 * and deleting their entries. Each list is a table named by collectionNameEscape in its own
 * database, and each table's rows are numbered from 1 in a step column. The click handlers below
 * take the tapped list row as their View and reach its parts by child index, so they depend on the
 * child order of each row layout.
 */
public class RecipeContentHolder_Frames extends AppCompatActivity {
    /**
     * Handle to ConverterDB, whose per-recipe table holds the ingredient rows (listNumberDB,
     * inputValueDB, inputUnitDB, itemTypeDB, outputValueDB, outputUnitDB). Each handler that uses
     * it opens it with openOrCreateDatabase and closes it before it returns, so the field only
     * holds a usable handle during such a call.
     */
    public SQLiteDatabase db;
    /**
     * Handle to MethodDB, whose per-recipe table has methodStepNumber and methodStepText; step
     * numbers are written as quoted text such as '3' and matched the same way in every WHERE
     * clause.
     */
    public SQLiteDatabase methodDB;
    /**
     * CopyIngredientDB holds one table per source recipe with the ingredient rows last cut or
     * copied from it, renumbered 1..k in selection order; pasteSelectedEntries reads them back by
     * those numbers.
     */
    public SQLiteDatabase copyIngredientsDB;
    /**
     * ShareIngredientDB gets its table for this recipe dropped and rebuilt on every share, then
     * filled with the rows being shared.
     */
    public SQLiteDatabase shareIngredientsDB;
    /**
     * TempDB holds the recipe's baking temperature; shareRecipe reads the tempInput,
     * tempInputUnit, tempOutput and tempOutputUnit columns of its first row, and rename and delete
     * move or drop its table with the others.
     */
    public SQLiteDatabase tempDB;
    /**
     * NotesDB's per-recipe table has notesStepNumber and notesStepText, numbered 1..n like the
     * method steps.
     */
    public SQLiteDatabase notesDB;
    /**
     * DefaultFractionsDB keeps, per recipe, a single defaultSetting row: 1 shows imperial
     * fractions, 0 does not. onCreate seeds the row and settingsDialogConfirm updates it.
     */
    public SQLiteDatabase defaultFractionsDB;
    /**
     * The copy databases for notes and methods mirror CopyIngredientDB with the two-column layout
     * of their source lists.
     */
    public SQLiteDatabase copyNotesDB;
    public SQLiteDatabase shareNotesDB;
    public SQLiteDatabase copyMethodsDB;
    public SQLiteDatabase shareMethodsDB;

    //For differentiating custom/noncustom ingredients
    public boolean customIngredient;


    /**
     * Which list an action targets: 0 ingredients, 1 method, 2 notes. The handlers only overwrite
     * it when a fragment reports a selection, so with none it keeps the last value, and an int
     * field starts at 0.
     */
    public int selectionInt;

    /**
     * Filled from the default display in toggleIngredientExpansion to turn the dp row heights into
     * pixels.
     */
    DisplayMetrics displayMetrics;

    /**
     * List numbers picked for delete, cut, copy or share. The delete methods consume it, removing
     * its largest value on each pass until it is empty.
     */
    List<Integer> selectionList;

    /**
     * Set to 1 when a delete removes the only entry of a list and to 0 when later entries had to
     * be renumbered.
     */
    public int newOrLoad;


    //Used for ingredients list contour animation.
    RelativeLayout.LayoutParams buttonDeleteParams;



    //fragments refreshed after list changes
    private Fragment methodsFragment;
    /**
     * Kept so each handler can detach and attach the same instance that onCreate placed in its
     * frame.
     */
    private Fragment ingredientsFragment;
    private Fragment notesFragment;




    /**
     * Set as the support action bar in onCreate; both its menu clicks and its navigation button
     * are routed through listeners set there.
     */
    private Toolbar toolbar;






    /**
     * Static, so it outlives this activity instance; cut, copy and the menu delete store
     * selectionInt here and pasteSelectedEntries switches on it to pick the target list. Until one
     * of them runs it is 0, the ingredients list.
     */
    private static int CURRENT_FRAME;

    public static int getCurrentFrame() {
        return CURRENT_FRAME;
    }

    /**
     * Written from selectionInt, so only 0, 1 and 2 are stored by the shown callers.
     */
    public static void setCurrentFrame(int currentFrame) {
        CURRENT_FRAME = currentFrame;
    }

    /**
     * Resting Y of the main tablet button in pixels, captured one second after onCreate or a
     * configuration change; the other three buttons start from and return to this Y.
     */
    private static float LOCATION_Y_MAIN;

    /**
     * Read by buttonTabletFABMain both as the start of the opening slide and as the end of the
     * closing one.
     */
    public static float getLocationYMain() {
        return LOCATION_Y_MAIN;
    }

    public static void setLocationYMain(float locationYMain) {
        LOCATION_Y_MAIN = locationYMain;
    }

    /**
     * Open-state Y of the ingredients button: in onCreate it is read from the laid-out view, after
     * a configuration change it is set to 216 dp above the main button.
     */
    private static float LOCATION_Y_INGREDIENTS;

    public static float getLocationYIngredients() {
        return LOCATION_Y_INGREDIENTS;
    }

    public static void setLocationYIngredients(float locationYIngredients) {
        LOCATION_Y_INGREDIENTS = locationYIngredients;
    }

    /**
     * Open-state Y of the method button; after a configuration change it is 144 dp above the main
     * button.
     */
    private static float LOCATION_Y_METHOD;

    public static float getLocationYMethod() {
        return LOCATION_Y_METHOD;
    }

    public static void setLocationYMethod(float locationYMethod) {
        LOCATION_Y_METHOD = locationYMethod;
    }

    /**
     * Open-state Y of the notes button, the one nearest the main button; after a configuration
     * change it is 72 dp above it.
     */
    private static float LOCATION_Y_NOTES;

    public static float getLocationYNotes() {
        return LOCATION_Y_NOTES;
    }

    public static void setLocationYNotes(float locationYNotes) {
        LOCATION_Y_NOTES = locationYNotes;
    }



    // Strips the surrounding quote characters and turns doubled single quotes back into one.
    public String unescapeString(String string) {

        // A null argument is passed straight through as null.
        String resultString = null;

        if (string == null) {
            resultString = null;
        } else {

            // Reverses DatabaseUtils.sqlEscapeString. For "'it''s'": deleting index 0 gives
            // "it''s'", the second StringBuilder measures that shorter string so the second
            // deleteCharAt removes its last character, giving "it''s", and replaceAll turns the
            // doubled quote into one: "it's".
            resultString = new StringBuilder(string).deleteCharAt(0).deleteCharAt(new StringBuilder(string).deleteCharAt(0).length() -1).toString().replaceAll("''", "'");
        }

        return resultString;
    }




    /**
     * Name of the recipe whose ingredient rows were last written to ShareIngredientDB; both share
     * methods set it.
     */
    private static String SHARE_SOURCE_INGREDIENTS;

    public static String getShareSourceIngredients() {
        return SHARE_SOURCE_INGREDIENTS;
    }

    public static void setShareSourceIngredients(String shareSourceIngredients) {
        SHARE_SOURCE_INGREDIENTS = shareSourceIngredients;
    }

    /**
     * Name of the recipe whose steps were last written to ShareMethodDB.
     */
    private static String SHARE_SOURCE_METHODS;

    public static String getShareSourceMethods() {
        return SHARE_SOURCE_METHODS;
    }

    public static void setShareSourceMethods(String shareSourceMethods) {
        SHARE_SOURCE_METHODS = shareSourceMethods;
    }

    /**
     * Name of the recipe whose notes were last written to ShareNotesDB.
     */
    private static String SHARE_SOURCE_NOTES;

    public static String getShareSourceNotes() {
        return SHARE_SOURCE_NOTES;
    }

    public static void setShareSourceNotes(String shareSourceNotes) {
        SHARE_SOURCE_NOTES = shareSourceNotes;
    }

    /**
     * Name of the recipe whose ingredient rows are waiting in CopyIngredientDB. The copy table is
     * named after this source recipe while paste inserts into the current one, and the field is
     * static, so rows copied in one recipe can be pasted after opening another. onCreate turns
     * null into "" so paste's equals check has a string to test.
     */
    private static String COPY_SOURCE_INGREDIENTS;

    public static String getCopySourceIngredients() {
        return COPY_SOURCE_INGREDIENTS;
    }

    public static void setCopySourceIngredients(String copySourceIngredients) {
        COPY_SOURCE_INGREDIENTS = copySourceIngredients;
    }

    /**
     * Same role for CopyMethodDB: set by cut and copy of method steps, read by the method branch
     * of paste.
     */
    private static String COPY_SOURCE_METHODS;

    public static String getCopySourceMethods() {
        return COPY_SOURCE_METHODS;
    }

    public static void setCopySourceMethods(String copySourceMethods) {
        COPY_SOURCE_METHODS = copySourceMethods;
    }

    /**
     * Same role for CopyNotesDB: set by cut and copy of notes, read by the notes branch of paste.
     */
    private static String COPY_SOURCE_NOTES;

    public static String getCopySourceNotes() {
        return COPY_SOURCE_NOTES;
    }

    public static void setCopySourceNotes(String copySourceNotes) {
        COPY_SOURCE_NOTES = copySourceNotes;
    }

    // share drop down menu item
    private ShareActionProvider shareActionProvider;


    // Fans the tablet action buttons out from the main button, or folds them back in when they are shown.
    public void buttonTabletFABMain (View view) {
        // Display density, so every 4 * scale below is a 4 dp overshoot expressed in pixels.
        final float scale = getResources().getDisplayMetrics().density;

        // Alpha animators for the opening branch; their start delays (ingredients 120 ms, method
        // 60 ms, notes 0 ms) make the notes button, which sits nearest the main button, appear
        // first.
        final ValueAnimator animatorFABIngredientsIn = ValueAnimator.ofFloat(0,1);
        final ValueAnimator animatorFABMethodIn = ValueAnimator.ofFloat(0,1);
        final ValueAnimator animatorFABNotesIn = ValueAnimator.ofFloat(0,1);

        // A start delay postpones the first update as well, so the setVisibility(VISIBLE) inside
        // this animator's listener only happens after 120 ms.
        animatorFABIngredientsIn.setDuration(350).setStartDelay(120);
        animatorFABIngredientsIn.setInterpolator(new DecelerateInterpolator());

        System.out.println("animatorIngredient interpolator = " + animatorFABIngredientsIn.getInterpolator());

        // Method fades in after 60 ms, between the other two.
        animatorFABMethodIn.setDuration(350).setStartDelay(60);
        animatorFABMethodIn.setInterpolator(new DecelerateInterpolator());
        // Notes fades in with no delay since it has the shortest distance to travel.
        animatorFABNotesIn.setDuration(350).setStartDelay(0);
        animatorFABNotesIn.setInterpolator(new DecelerateInterpolator());

        // Alpha animators for the closing branch, staggered the other way round: ingredients at 0
        // ms, method at 60 ms, notes at 120 ms.
        final ValueAnimator animatorFABIngredientsOut = ValueAnimator.ofFloat(1,0);
        final ValueAnimator animatorFABMethodOut = ValueAnimator.ofFloat(1,0);
        final ValueAnimator animatorFABNotesOut = ValueAnimator.ofFloat(1,0);

        // Closing fades are shorter than the opening ones: 225 ms against 350 ms.
        animatorFABIngredientsOut.setDuration(225);
        animatorFABMethodOut.setDuration(225).setStartDelay(60);
        animatorFABNotesOut.setDuration(225).setStartDelay(120);

        // Opening spin: the main button turns to 55 degrees in 100 ms and the second animator,
        // starting as the first ends, settles it back to 45, giving a small overshoot.
        final ValueAnimator animatorFABMainRotateOn = ValueAnimator.ofFloat(0,55);
        animatorFABMainRotateOn.setDuration(100);
        // Its 100 ms start delay equals the first stage's duration, so the two stages run back to
        // back without listeners chaining them.
        final ValueAnimator animatorFABMainRotateOnTwo = ValueAnimator.ofFloat(55,45);
        animatorFABMainRotateOnTwo.setDuration(50).setStartDelay(100);
        animatorFABMainRotateOnTwo.setInterpolator(new FastOutLinearInInterpolator());

        // Closing spin: from 45 degrees past zero to -10 in 75 ms, then from -10 to 0 in 35 ms
        // after a 75 ms delay, the same overshoot pattern reversed.
        final ValueAnimator animatorFABMainRotateOff = ValueAnimator.ofFloat(45,-10);
        animatorFABMainRotateOff.setDuration(75);
        final ValueAnimator animatorFABMainRotateOffTwo = ValueAnimator.ofFloat(-10,0);
        animatorFABMainRotateOffTwo.setDuration(35).setStartDelay(75);
        animatorFABMainRotateOffTwo.setInterpolator(new FastOutLinearInInterpolator());

        // All three buttons are put at the main button's Y before either branch runs; the opening
        // slide starts from there, and the closing slide restarts from the stored open positions
        // on its first frame.
        buttonTabletFABIngredients.setY(getLocationYMain());
        buttonTabletFABMethod.setY(getLocationYMain());
        buttonTabletFABNotes.setY(getLocationYMain());

        // First stage of each opening slide: from the main button's Y to 4 dp beyond the button's
        // open position (a smaller Y is higher). With density 2 and an ingredients Y of 500, this
        // stage ends at 492.
        final ValueAnimator locationYIngredientsIn = ValueAnimator.ofFloat(getLocationYMain(),getLocationYIngredients() - (4 * scale));
        final ValueAnimator locationYMethodIn = ValueAnimator.ofFloat(getLocationYMain(), getLocationYMethod() - (4 * scale));
        final ValueAnimator locationYNotesIn = ValueAnimator.ofFloat(getLocationYMain(), getLocationYNotes() - (4 * scale));

        // Durations grow with distance: ingredients, the farthest, takes 180 ms, method 150 ms and
        // notes 120 ms.
        locationYIngredientsIn.setDuration(180);
        locationYMethodIn.setDuration(150);
        locationYNotesIn.setDuration(120);

        locationYIngredientsIn.setInterpolator(new DecelerateInterpolator());
        locationYMethodIn.setInterpolator(new DecelerateInterpolator());
        locationYNotesIn.setInterpolator(new DecelerateInterpolator());

        // Second stage settles each button the last 4 dp into place; in the example above, from
        // 492 back to 500 in 50 ms.
        final ValueAnimator locationYIngredientsInTwo = ValueAnimator.ofFloat(getLocationYIngredients() - (4 * scale),getLocationYIngredients());
        final ValueAnimator locationYMethodInTwo = ValueAnimator.ofFloat(getLocationYMethod() - (4 * scale),getLocationYMethod());
        final ValueAnimator locationYNotesInTwo = ValueAnimator.ofFloat(getLocationYNotes() - (4 * scale),getLocationYNotes());

        // Each second stage is delayed by exactly its first stage's duration (180, 150, 120 ms),
        // so it begins where the first one stops.
        locationYIngredientsInTwo.setDuration(50).setStartDelay(180);
        locationYMethodInTwo.setDuration(50).setStartDelay(150);
        locationYNotesInTwo.setDuration(50).setStartDelay(120);

        // Closing slides bring each button from its open position back to the main button's Y.
        final ValueAnimator locationYIngredientsOut = ValueAnimator.ofFloat(getLocationYIngredients(), getLocationYMain());
        final ValueAnimator locationYMethodOut = ValueAnimator.ofFloat(getLocationYMethod(), getLocationYMain());
        final ValueAnimator locationYNotesOut = ValueAnimator.ofFloat(getLocationYNotes(), getLocationYMain());

        // All closing slides start at once; method takes 150 ms, the other two 120 ms.
        locationYIngredientsOut.setDuration(120).setStartDelay(0);
        locationYMethodOut.setDuration(150).setStartDelay(0);
        locationYNotesOut.setDuration(120).setStartDelay(0);

        // FastOutSlowIn on the way back, against DecelerateInterpolator on the way out.
        locationYIngredientsOut.setInterpolator(new FastOutSlowInInterpolator());
        locationYMethodOut.setInterpolator(new FastOutSlowInInterpolator());
        locationYNotesOut.setInterpolator(new FastOutSlowInInterpolator());

        // The ingredients button's visibility is the open/closed state: INVISIBLE means the menu
        // is closed and runs the opening branch, and any other state runs the closing branch. The
        // closing branch sets INVISIBLE again, which keeps the next tap consistent.
        if (buttonTabletFABIngredients.getVisibility() == View.INVISIBLE) {

            // Each animator gets its own listener that writes the animated value into one view
            // property; all of them run concurrently and are sequenced only by their start delays.
            animatorFABMainRotateOn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    buttonTabletFABMain.setRotation((float)animation.getAnimatedValue());
                }
            });
            // Start order does not matter here, only the configured start delays.
            animatorFABMainRotateOn.start();

            animatorFABMainRotateOnTwo.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    buttonTabletFABMain.setRotation((float)animation.getAnimatedValue());
                }
            });
            animatorFABMainRotateOnTwo.start();

            animatorFABIngredientsIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Visibility is set inside the listener rather than before start, so a delayed
                    // button stays INVISIBLE until its first frame, when its alpha is near 0.
                    buttonTabletFABIngredients.setVisibility(View.VISIBLE);
                    buttonTabletFABIngredients.setAlpha((float)animation.getAnimatedValue());
                }
            });
            // The ingredients fade in starts 120 ms late while its slide below starts at once, so
            // it moves for a while before it shows.
            animatorFABIngredientsIn.start();

            // Moves the ingredients button through the first stage, up to 4 dp past its open Y.
            locationYIngredientsIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    buttonTabletFABIngredients.setY((float)animation.getAnimatedValue());
                }
            });
            // Both position stages are started together; the second one is held back only by its
            // start delay.
            locationYIngredientsIn.start();

            // Drops the ingredients button the last 4 dp onto its stored open position.
            locationYIngredientsInTwo.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    buttonTabletFABIngredients.setY((float)animation.getAnimatedValue());
                }
            });
            locationYIngredientsInTwo.start();

            // Method button fade in, delayed 60 ms.
            animatorFABMethodIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    buttonTabletFABMethod.setVisibility(View.VISIBLE);
                    buttonTabletFABMethod.setAlpha((float)animation.getAnimatedValue());
                }
            });
            animatorFABMethodIn.start();

            locationYMethodIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    buttonTabletFABMethod.setY((float)animation.getAnimatedValue());
                }
            });
            locationYMethodIn.start();

            locationYMethodInTwo.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    buttonTabletFABMethod.setY((float)animation.getAnimatedValue());
                }
            });
            locationYMethodInTwo.start();

            // Notes button fade in with no delay.
            animatorFABNotesIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    buttonTabletFABNotes.setVisibility(View.VISIBLE);
                    buttonTabletFABNotes.setAlpha((float)animation.getAnimatedValue());
                }
            });
            animatorFABNotesIn.start();

            locationYNotesIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    buttonTabletFABNotes.setY((float)animation.getAnimatedValue());
                }
            });
            locationYNotesIn.start();

            locationYNotesInTwo.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    buttonTabletFABNotes.setY((float)animation.getAnimatedValue());
                }
            });
            locationYNotesInTwo.start();

        } else {

            // Closing branch: rotation back to zero in the two stages set up above.
            animatorFABMainRotateOff.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    buttonTabletFABMain.setRotation((float)animation.getAnimatedValue());
                }
            });
            animatorFABMainRotateOff.start();

            animatorFABMainRotateOffTwo.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    buttonTabletFABMain.setRotation((float)animation.getAnimatedValue());
                }
            });
            animatorFABMainRotateOffTwo.start();

            // Ingredients fade out, starting at once.
            animatorFABIngredientsOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // INVISIBLE is set on the first frame of the fade-out, and alpha is carried
                    // down to 0, which the next opening fade raises again from 0.
                    buttonTabletFABIngredients.setVisibility(View.INVISIBLE);
                    buttonTabletFABIngredients.setAlpha((float)animation.getAnimatedValue());
                }
            });
            animatorFABIngredientsOut.start();

            // Ingredients slides back to the main button's Y.
            locationYIngredientsOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    buttonTabletFABIngredients.setY((float)animation.getAnimatedValue());
                }
            });
            locationYIngredientsOut.start();

            // Method fade out, 60 ms after the ingredients one.
            animatorFABMethodOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    buttonTabletFABMethod.setVisibility(View.INVISIBLE);
                    buttonTabletFABMethod.setAlpha((float)animation.getAnimatedValue());
                }
            });
            animatorFABMethodOut.start();

            locationYMethodOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    buttonTabletFABMethod.setY((float)animation.getAnimatedValue());
                }
            });
            locationYMethodOut.start();

            // Notes fade out, last at 120 ms.
            animatorFABNotesOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    buttonTabletFABNotes.setVisibility(View.INVISIBLE);
                    buttonTabletFABNotes.setAlpha((float)animation.getAnimatedValue());
                }
            });
            animatorFABNotesOut.start();

            locationYNotesOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    buttonTabletFABNotes.setY((float)animation.getAnimatedValue());
                }
            });
            locationYNotesOut.start();
        }
    }

    //For calling click function on the FAB off-click listener
    FloatingActionButton buttonTabletFABMain;
    FloatingActionButton buttonTabletFABIngredients;
    FloatingActionButton buttonTabletFABMethod;
    FloatingActionButton buttonTabletFABNotes;






    /**
     * Dialogs are created anew each time their menu item or button is used and kept in fields so
     * the dialog's own button handlers can reach their views.
     */
    Dialog settingsDialog;
    Dialog exitDialog;
    Dialog renameTableDialog;
    Dialog deleteTableDialog;

    //Used for converting dp to pixels in the ingredient expansion animation
    WindowManager windowManager;
    //For dialog boxes for method/notes addition
    Dialog methodStepDialog;
    Dialog notesStepDialog;
    Dialog editNoteDialog;
    Dialog deleteNoteDialog;
    Dialog editMethodDialog;
    Dialog deleteMethodDialog;

    /**
     * Runs the rename confirm when Enter is pressed in the rename field. actionId 0 is
     * EditorInfo.IME_NULL, reported with a key event; only its ACTION_DOWN triggers the confirm,
     * so the matching ACTION_UP does not run it a second time.
     */
    TextView.OnEditorActionListener renameListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == 0 && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                // renameTableDialogConfirm does not read its View argument, so the button found
                // here only fills that parameter.
                Button confirmButton = (Button) renameTableDialog.findViewById(R.id
                        .buttonTitleSettingsBackupCancel);
                RecipeContentHolder_Frames.this.renameTableDialogConfirm(confirmButton);
            }
            // Returning true consumes every editor action in this field, whether or not it
            // confirmed.
            return true;
        }
    };


    /**
     * Enter in the method edit field runs methodListEntryEditConfirm, the same as tapping its
     * confirm button.
     */
    TextView.OnEditorActionListener editMethodEntryListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == 0 && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                Button confirmButton = (Button) editMethodDialog.findViewById(R.id.buttonTitleSettingsConfirm);
                RecipeContentHolder_Frames.this.methodListEntryEditConfirm(confirmButton);
            }
            return true;
        }
    };

    /**
     * Enter in the notes edit field runs notesListEntryEditConfirm.
     */
    TextView.OnEditorActionListener editNotesEntryListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == 0 && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                Button confirmButton = (Button) editNoteDialog.findViewById(R.id.buttonNotesEditDialogConfirm);
                RecipeContentHolder_Frames.this.notesListEntryEditConfirm(confirmButton);
            }
            return true;
        }
    };

    /**
     * Enter in the add-method field runs methodAddClickConfirm, which may split the text into
     * several steps.
     */
    TextView.OnEditorActionListener methodDialogListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == 0 && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                Button buttonMethodAddDialogConfirm = (Button) methodStepDialog.findViewById(R.id.buttonMethodAddDialogConfirm);
                RecipeContentHolder_Frames.this.methodAddClickConfirm(buttonMethodAddDialogConfirm);
            }
            return true;
        }
    };

    /**
     * Enter in the add-notes field runs notesAddClickConfirm.
     */
    TextView.OnEditorActionListener notesDialogListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == 0 && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                Button buttonNotesAddDialogConfirm = (Button) notesStepDialog.findViewById(R.id.buttonNotesAddDialogConfirm);
                RecipeContentHolder_Frames.this.notesAddClickConfirm(buttonNotesAddDialogConfirm);
            }
            return true;
        }
    };


    /**
     * Row of the settings dialog that forwards its clicks to the fraction checkbox, so tapping
     * anywhere on the row toggles it.
     */
    ViewGroup relativeFrac;
    /**
     * Labels for the seek bar positions; index i here names the value at index i of
     * batchMultiplierList, and the seek bar's progress indexes both.
     */
    List<String> batchMultiplierFractions;

    /**
     * Seek bar position of the current multiplier, found in batchMultiplier by indexOf in
     * batchMultiplierList and updated on apply.
     */
    int batchMultiplierPosition;

    /**
     * The seven multipliers offered: 0.5, 1, 1.5, 2, 2.5, 3 and 4, filled in onCreate.
     */
    List<Double> batchMultiplierList;

    /**
     * Value chosen on apply; it goes to IngredientsListFragment and to this recipe's
     * BatchMultiplierDB table.
     */
    double batchMultiplierValue;


    //For animating the height of the ingredient entry
    ViewGroup.LayoutParams layoutParams;
    /**
     * Only used to log ViewCompat.isLaidOut from tempSwitch.
     */
    AppBarLayout topBarView;


    Dialog batchMultiplierDialog;
    /**
     * Temperature unit labels of the row tapped in tempSwitch; children 2 and 5 of the same
     * parent.
     */
    TextView textTempInputUnit;
    TextView textTempOutputUnit;
    /**
     * Fraction checkbox of the settings dialog, looked up by the id R.id.textHelpContainer.
     */
    CheckBox checkBoxImpFrac;
    public SQLiteDatabase batchMultiplierDB;
    /**
     * Label showing the multiplier's fraction text; its X is moved to follow the seek bar thumb.
     */
    TextView textSeekValue;
    /**
     * Delete confirmation dialog shared by the row delete button and the selection menu; its
     * confirm is deleteSelectedEntries(View).
     */
    Dialog modDeleteDialog;
    ViewPager viewPager;

    /**
     * Scratch rows for cut, copy and paste: row i holds the column strings of the i-th entry
     * handled. Rows are addressed by position, so the list must be empty when one of those methods
     * starts; each clears it before returning from its work.
     */
    List<List<String>> storeList;
    /**
     * The recipe name passed through DatabaseUtils.sqlEscapeString, so Mom's Bread becomes 'Mom''s
     * Bread'; SQLite accepts that quoted string where a table name is expected. It is fixed for
     * the life of the activity, which is why rename restarts it.
     */
    String collectionNameEscape;
    SeekBar seekBarBatchMultiplier;

    // share recipe interface
    List<List<String>> shareMethodsList = new ArrayList<List<String>>();
    /**
     * Per-entry column strings gathered by the share methods; cleared at the start of each share.
     */
    List<List<String>> shareNotesList = new ArrayList<List<String>>();
    List<List<String>> shareIngredientsList = new ArrayList<List<String>>();

    /**
     * List numbers taken from the tapped row when an edit or delete dialog opens, and read by that
     * dialog's confirm.
     */
    int editNote;
    int editStore;
    int editMethod;
    /**
     * Set by buttonModDelete(View) from the tapped ingredient row; the delete itself goes through
     * selectionList.
     */
    int deleteStore;
    int deleteNote;
    int deleteMethod;
    /**
     * Looked up by the ingredient row handlers; they take the row from the clicked view's parent
     * instead.
     */
    LinearLayout linearListTest;

    /**
     * Shows the recipe name in the Quicksand font at 34 sp.
     */
    TextView textRecipeTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The tablet layout holds all three list frames side by side, so all three fragments are
        // live at once.
        setContentView(R.layout.tablet_main_frames);

        // Starts the Mobile Ads SDK before the banner below requests an ad.
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");

        Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        // Loads one ad into the banner with a default request.
        AdView mAdView = (AdView) findViewById(R.id.adViewTabletMain);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The four buttons are kept in fields because buttonTabletFABMain and the position
        // runnables reach them outside onCreate.
        buttonTabletFABMain = findViewById(R.id.buttonTabletFABMain);
        buttonTabletFABIngredients = findViewById(R.id.buttonTabletFABIngredients);
        buttonTabletFABMethod = findViewById(R.id.buttonTabletFABMethod);
        buttonTabletFABNotes = findViewById(R.id.buttonTabletFABNotes);

        // Computed once here; every later query and the rename use this escaped name.
        collectionNameEscape = DatabaseUtils.sqlEscapeString(IngredientsListFragment.getCollectionName());

        // Reads this recipe's fraction setting before the fragments are added, so
        // IngredientsListFragment has its fraction flag when it first builds its list.
        defaultFractionsDB = this.openOrCreateDatabase("DefaultFractionsDB", MODE_PRIVATE, null);
        // Creates the one-column table on first open of a recipe, so the SELECT below always has a
        // table to read.
        defaultFractionsDB.execSQL("CREATE TABLE IF NOT EXISTS " + collectionNameEscape + " (defaultSetting INTEGER);");
        Cursor fractionDataCheck = defaultFractionsDB.rawQuery("SELECT * FROM " + collectionNameEscape, null);
        System.out.println("fractionDataCheck.getCount() = " + fractionDataCheck.getCount());

        // A stored 1 turns imperial fractions on and a 0 turns them off; any other value leaves
        // the flag as it was.
        if (fractionDataCheck.moveToFirst()) {
            int testRecipeFraction = fractionDataCheck.getInt(fractionDataCheck.getColumnIndex("defaultSetting"));
            System.out.println("fractionDataCheck.moveToFirst(), testRecipeFraction = " + testRecipeFraction);

            if (testRecipeFraction == 1) {
                IngredientsListFragment.setImperialFractions(true);
            }
            else if (testRecipeFraction == 0) {
                    IngredientsListFragment.setImperialFractions(false);
            }
        }
        System.out.println("getDatabasePath(\"DefaultFractionsDB\") = " + getDatabasePath("DefaultFractionsDB"));
        // An empty table means a recipe opened for the first time here: it is seeded with the
        // app-wide default so that settingsDialogConfirm's UPDATE later finds a row to change.
        if (fractionDataCheck.getCount() == 0) {
            int defaultFractionInt;
            System.out.println("testDefaultInt != 0, != 1");
            if (MainActivity.isDefaultImperialFractions()) {
                defaultFractionInt = 1;
            }
            else {
                defaultFractionInt = 0;
            }
            // The value is written as the text '1' or '0'; the INTEGER column converts it, so
            // getInt reads it back as 1 or 0.
            defaultFractionsDB.execSQL("INSERT INTO " + collectionNameEscape + " VALUES('" + defaultFractionInt + "')");
            // Sets the fragment flag to the same default just stored, so screen and table agree.
            IngredientsListFragment.setImperialFractions(MainActivity.isDefaultImperialFractions());
        }
        // Both the cursor and the database are closed here; later handlers reopen
        // DefaultFractionsDB themselves.
        fractionDataCheck.close();
        defaultFractionsDB.close();

        //set up the toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Needed before getSupportActionBar is used further down.
        setSupportActionBar(toolbar);

        // Fresh scratch list for cut, copy and paste in this activity instance.
        storeList = new ArrayList<>();
        // The copy source names are static and start as null; setting them to "" lets paste
        // compare them with "" before any copy has happened.
        if (getCopySourceIngredients() == null) {
            setCopySourceIngredients("");
        }
        if (getCopySourceMethods() == null) {
            setCopySourceMethods("");
        }
        if (getCopySourceNotes() == null) {
            setCopySourceNotes("");
        }
        // The share lists are replaced by new empty lists on every creation of the activity.
        shareIngredientsList = new ArrayList<>();
        shareMethodsList = new ArrayList<>();
        shareNotesList = new ArrayList<>();

        //handle overflow menu item clicks
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

            // Each case runs the matching handler and returns true; the default returns false so
            // any other item id is left to the system.
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch(item.getItemId()) {
                    case R.id.menuMainBatchSize :
                        // batch multiplier menu opens
                        batchMultiplier(item);
                        break;
                    case R.id.menuShareRecipe :
                        // share entire recipe data
                        shareRecipe(item);
                        break;
                    case R.id.menuPasteEntries :
                        // paste previous copied entries
                        pasteSelectedEntries(item);
                        break;
                    case R.id.menuRenameRecipe :
                        // rename collection
                        renameTableMethod(item);
                        break;
                    case R.id.menuDeleteRecipe :
                        // delete collection
                        deleteTableMethod(item);
                        break;
                    case R.id.menuSettings :
                        // opens settings dialog
                        settingsDialog(item);
                        break;
                    case R.id.menuSelectionShare :
                        // share all selected entries
                        menuShareSelected(item);
                        break;
                    case R.id.menuSelectionSelectAll :
                        // select all entries in list
                        menuSelectAll(item);
                        break;
                    case R.id.menuSelectionCut :
                        // cut all selected entries
                        cutSelectedEntries(item);
                        break;
                    case R.id.menuSelectionCopy :
                        // copy all selected entries
                        copySelectedEntries(item);
                        break;
                    case R.id.menuSelectionDeleteEntries :
                        // delete all selected entries
                        buttonModDelete(item);
                        break;
                    default:
                        return false;
                }

                return true;
            }
        });

        // New fragment instances are created on every onCreate, including the restart after a
        // rename, and replace whatever the three frames held.
        ingredientsFragment = new IngredientsListFragment();
        methodsFragment = new MethodListFragment();
        notesFragment = new NotesListFragment();

        // One transaction places all three fragments, so they are added together.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.replace(R.id.frameIngredients, ingredientsFragment)
                .replace(R.id.frameMethods, methodsFragment)
                .replace(R.id.frameNotes, notesFragment)
                .commit();

        //hide virtual keyboard at startup
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        //toolbar navigation: clear active selections first, otherwise go back
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            // Ingredients is checked first, then method, then notes; only the first list with a
            // selection is cleared, and only with no selection at all does navigation leave for
            // MainActivity.
            @Override
            public void onClick(View v) {
                if (IngredientsListFragment.isLongSelection() || IngredientsListFragment.isSelectAllClick()) {
                    // The flag is set before the detach and attach so the fragment's view is
                    // created again while the flag is true.
                    IngredientsListFragment.setClearSelections(true);
                    getSupportFragmentManager()
                            .beginTransaction()
                            .detach(ingredientsFragment)
                            .attach(ingredientsFragment)
                            .commit();
                    System.out.println("toolbar Navigation listener check - ingredients long select");
                }
                else if (MethodListFragment.isLongSelection() || MethodListFragment.isSelectAllClick()) {
                    // Same clearing for the method list.
                    MethodListFragment.setClearSelections(true);
                    getSupportFragmentManager()
                            .beginTransaction()
                            .detach(methodsFragment)
                            .attach(methodsFragment)
                            .commit();
                }
                else if (NotesListFragment.isLongSelection() || NotesListFragment.isSelectAllClick()) {
                    NotesListFragment.setClearSelections(true);
                    getSupportFragmentManager()
                            .beginTransaction()
                            .detach(notesFragment)
                            .attach(notesFragment)
                            .commit();
                }
                else {
                    // No selection anywhere: leaves for MainActivity and finishes this activity.
                    buttonBackClick(v);
                    System.out.println("second ingredientslistfragment toolbar check");
                }
            }
        });

        //put new table name in GUI
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Shows the raw, unescaped recipe name.
        textRecipeTitle = (TextView) findViewById(R.id.textRecipeTitle);
        textRecipeTitle.setText(IngredientsListFragment.getCollectionName());
        // The font file is loaded from the app's assets each time the activity is created.
        Typeface mainFont = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Regular.otf");
        textRecipeTitle.setTypeface(mainFont);
        textRecipeTitle.setTextSize(34);

        // Order matters: the seek bar progress is used as an index into this list and into
        // batchMultiplierFractions below.
        batchMultiplierList = new ArrayList<>();
        batchMultiplierList.add(0.5);
        batchMultiplierList.add(1.0);
        batchMultiplierList.add(1.5);
        batchMultiplierList.add(2.0);
        batchMultiplierList.add(2.5);
        batchMultiplierList.add(3.0);
        batchMultiplierList.add(4.0);

        // Fraction labels shown above the seek bar, in the same order as the values.
        batchMultiplierFractions = new ArrayList<>();
        batchMultiplierFractions.add("½");
        batchMultiplierFractions.add("1");
        batchMultiplierFractions.add("1½");
        batchMultiplierFractions.add("2");
        batchMultiplierFractions.add("2½");
        batchMultiplierFractions.add("3");
        batchMultiplierFractions.add("4");

        //store initial FAB positions in tablet layout
        buttonTabletFABIngredients.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The ingredients button's laid-out Y becomes its open position for
                // buttonTabletFABMain.
                setLocationYIngredients(buttonTabletFABIngredients.getY());
                System.out.println("buttonTabletFABIngredients.getY = " + getLocationYIngredients());
            }
        }, 1000);
        buttonTabletFABMethod.postDelayed(new Runnable() {
            @Override
            public void run() {
                setLocationYMethod(buttonTabletFABMethod.getY());
                System.out.println("buttonTabletFABMethod.getY = " + getLocationYMethod());
            }
        }, 1000);
        // Same capture for the notes button; the setY call writes back the value just read.
        buttonTabletFABNotes.postDelayed(new Runnable() {
            @Override
            public void run() {
                setLocationYNotes(buttonTabletFABNotes.getY());
                System.out.println("buttonTabletFABNotes.getY = " + getLocationYNotes());
                buttonTabletFABNotes.setY(getLocationYNotes());
            }
        }, 1000);
        // The main button's laid-out Y is the point the other three slide from and back to.
        buttonTabletFABMain.postDelayed(new Runnable() {
            @Override
            public void run() {
                setLocationYMain(buttonTabletFABMain.getY());
                System.out.println("buttonTabletFABMain.getY = " + getLocationYMain());
                buttonTabletFABMain.setY(getLocationYMain());
            }
        }, 1000);

        //initiate topBarView to determine if isLaidOut executes true or false
        topBarView = findViewById(R.id.topBarView);
    }

    /**
     * Swaps the °F and °C labels of the tapped temperature row; only the labels change here, and
     * text other than those two symbols leaves both labels as they are.
     */
    public void tempSwitch(View v) {
        // Both lookups use the same parent, the row that holds the tapped view.
        ViewGroup tempRecipeInput = (ViewGroup) v.getParent();
        // Child 2 of the row is the input unit label and child 5 the output unit label.
        textTempInputUnit = (TextView) tempRecipeInput.getChildAt(2);

        ViewGroup tempRecipeOutput = (ViewGroup) v.getParent();
        textTempOutputUnit = (TextView) tempRecipeOutput.getChildAt(5);

        // Input °F becomes °C and output becomes °F, so the two labels always show opposite units
        // after a swap.
        if (textTempInputUnit.getText().toString().equals("°F")) {
            textTempOutputUnit.setText("°F");
            textTempInputUnit.setText("°C");
            System.out.println("isLaidOut = " + ViewCompat.isLaidOut(topBarView));
        }
        else if (textTempInputUnit.getText().toString().equals("°C")) {
            textTempOutputUnit.setText("°C");
            textTempInputUnit.setText("°F");
            System.out.println("isLaidOut = " + ViewCompat.isLaidOut(topBarView));
        }
    }

    /**
     * Menu version of the rename dialog; the View overload below builds the same dialog for a
     * button's onClick.
     */
    public void renameTableMethod(MenuItem item) {
        renameTableDialog = new Dialog(RecipeContentHolder_Frames.this);
        renameTableDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        renameTableDialog.setContentView(R.layout.dialog_recipe_rename);
        // Shows the soft keyboard with the dialog, since the dialog opens with the name field
        // ready for typing.
        renameTableDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        EditText renameTableDialogInput = renameTableDialog.findViewById(R.id.renameTableDialogInput);
        renameTableDialogInput.setOnEditorActionListener(renameListener);
        // The field starts with the current name, and select-all on focus makes the first
        // keystroke replace it.
        renameTableDialogInput.setText(IngredientsListFragment.getCollectionName());
        renameTableDialogInput.setSelectAllOnFocus(true);
        renameTableDialog.show();
    }

    /**
     * Button version of renameTableMethod; identical dialog setup.
     */
    public void renameTableMethod(View view) {
        renameTableDialog = new Dialog(RecipeContentHolder_Frames.this);
        renameTableDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        renameTableDialog.setContentView(R.layout.dialog_recipe_rename);
        renameTableDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        EditText renameTableDialogInput = renameTableDialog.findViewById(R.id.renameTableDialogInput);
        renameTableDialogInput.setOnEditorActionListener(renameListener);
        renameTableDialogInput.setText(IngredientsListFragment.getCollectionName());
        renameTableDialogInput.setSelectAllOnFocus(true);
        renameTableDialog.show();
    }

    /**
     * Cancelling also puts the activity's keyboard mode back to hidden, undoing the VISIBLE mode
     * the dialog used.
     */
    public void renameTableDialogCancel(View view) {
        renameTableDialog.cancel();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Renames this recipe's table in all six per-recipe databases, then restarts the activity so
     * onCreate builds collectionNameEscape from the new name. A blank name only shows a toast, and
     * the dialog stays open.
     */
    public void renameTableDialogConfirm(View view) {
        EditText renameTableDialogInput = renameTableDialog.findViewById(R.id.renameTableDialogInput);

        ArrayList<String> renameTableCheckList = new ArrayList<String>();
        // The trim check alone also covers the empty string; both reject names of only spaces.
        if (renameTableDialogInput.getText().toString().equals("") || renameTableDialogInput.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "Please enter a valid recipe name!", Toast.LENGTH_LONG).show();
        }
        else {
            // All six databases are opened up front because every branch below that renames does
            // so in all of them.
            db = this.openOrCreateDatabase("ConverterDB", MODE_PRIVATE, null);
            methodDB = this.openOrCreateDatabase("MethodDB", MODE_PRIVATE, null);
            tempDB = this.openOrCreateDatabase("TempDB", MODE_PRIVATE, null);
            notesDB = this.openOrCreateDatabase("NotesDB", MODE_PRIVATE, null);
            batchMultiplierDB = this.openOrCreateDatabase("BatchMultiplierDB", MODE_PRIVATE, null);
            defaultFractionsDB = this.openOrCreateDatabase("DefaultFractionsDB", MODE_PRIVATE, null);

            // Creates the notes table if this recipe has never had one, so the ALTER TABLE on
            // NotesDB below has a table to rename.
            notesDB.execSQL("CREATE TABLE IF NOT EXISTS " + collectionNameEscape
                    + "(notesStepNumber VARCHAR,notesStepText VARCHAR);");

            // Existing names are taken from ConverterDB's sqlite_master only, so the clash check
            // covers the ingredient tables.
            Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
            if (c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    renameTableCheckList.add(c.getString(c.getColumnIndex("name")));

                    c.moveToNext();
                }
            }
            // The names are copied into a list so the cursor can be closed before the comparison.
            c.close();
            String renamedRecipeName = renameTableDialogInput.getText().toString();
            // Escaped the same way as collectionNameEscape, so the new table name follows the same
            // quoting.
            String renamedRecipeNameEscape = DatabaseUtils.sqlEscapeString(renamedRecipeName);
            System.out.println("renamedRecipeName = " + renamedRecipeName);
            System.out.println("renameTableCheckList = " + renameTableCheckList);
            // Stays 0 unless some existing ingredient table matches the new name, ignoring case:
            // with a table Bread, the input bread sets it to 1.
            int renameTableCheckInt = 0;

            for (int i = 0; i < renameTableCheckList.size(); i++) {
                if (renameTableCheckList.get(i).equalsIgnoreCase(renamedRecipeName)) {
                    renameTableCheckInt = 1;
                }
            }
            // Unchanged name: nothing is renamed; the activity is only restarted and the dialog
            // closed. This case is tested before the clash check, since the recipe's own table
            // would always count as a clash.
            if (renamedRecipeName.equals(IngredientsListFragment.getCollectionName())) {
                finish();
                // Restarting without animation makes the reload look like an in-place refresh.
                Intent restartActivity = new Intent(RecipeContentHolder_Frames.this, RecipeContentHolder_Frames.class);
                startActivity(restartActivity);
                overridePendingTransition(0, 0);
                renameTableDialog.hide();
                renameTableDialog.dismiss();
                // The databases are closed only after the restart is queued; finish and
                // startActivity do not end this method early.
                db.close();
                methodDB.close();
                tempDB.close();
                notesDB.close();
                batchMultiplierDB.close();
                defaultFractionsDB.close();
            }
            else if (renamedRecipeName.equalsIgnoreCase(IngredientsListFragment.getCollectionName())) {
                // case-only rename goes through a temporary name
                String tempName = "'tempEntryNameRename'";
                // SQLite compares table names without regard to ASCII case, so a name differing
                // only in case is renamed to tempEntryNameRename first and then to the new
                // spelling in a second step.
                db.execSQL("ALTER TABLE " + collectionNameEscape
                        + " RENAME TO " + tempName + ";");
                methodDB.execSQL("ALTER TABLE " + collectionNameEscape
                        + " RENAME TO " + tempName + ";");
                tempDB.execSQL("ALTER TABLE " + collectionNameEscape
                        + " RENAME TO " + tempName + ";");
                notesDB.execSQL("ALTER TABLE " + collectionNameEscape
                        + " RENAME TO " + tempName + ";");
                batchMultiplierDB.execSQL("ALTER TABLE " + collectionNameEscape
                        + " RENAME TO " + tempName + ";");
                defaultFractionsDB.execSQL("ALTER TABLE " + collectionNameEscape
                        + " RENAME TO " + tempName + ";");

                // Second step: the temporary table takes the new spelling in each database.
                db.execSQL("ALTER TABLE " + tempName
                        + " RENAME TO " + renamedRecipeNameEscape + ";");
                methodDB.execSQL("ALTER TABLE " + tempName
                        + " RENAME TO " + renamedRecipeNameEscape + ";");
                tempDB.execSQL("ALTER TABLE " + tempName
                        + " RENAME TO " + renamedRecipeNameEscape + ";");
                notesDB.execSQL("ALTER TABLE " + tempName
                        + " RENAME TO " + renamedRecipeNameEscape + ";");
                batchMultiplierDB.execSQL("ALTER TABLE " + tempName
                        + " RENAME TO " + renamedRecipeNameEscape + ";");
                defaultFractionsDB.execSQL("ALTER TABLE " + tempName
                        + " RENAME TO " + renamedRecipeNameEscape + ";");
                // Stored before the restart so the new activity instance escapes and shows the new
                // name.
                IngredientsListFragment.setCollectionName(renamedRecipeName);

                finish();
                Intent restartActivity = new Intent(RecipeContentHolder_Frames.this, RecipeContentHolder_Frames.class);
                startActivity(restartActivity);
                overridePendingTransition(0, 0);
                renameTableDialog.hide();
                renameTableDialog.dismiss();
                db.close();
                methodDB.close();
                tempDB.close();
                notesDB.close();
                batchMultiplierDB.close();
                defaultFractionsDB.close();
            }
            else if (renameTableCheckInt == 1) {
                Toast.makeText(this, "The chosen recipe name already exists! Please choose another name.", Toast.LENGTH_LONG).show();
            }
            else {
                // Plain rename: one ALTER TABLE per database. Each database must already hold a
                // table under the old name for its statement to succeed.
                db.execSQL("ALTER TABLE " + collectionNameEscape
                        + " RENAME TO " + renamedRecipeNameEscape + ";");
                methodDB.execSQL("ALTER TABLE " + collectionNameEscape
                        + " RENAME TO " + renamedRecipeNameEscape + ";");
                tempDB.execSQL("ALTER TABLE " + collectionNameEscape
                        + " RENAME TO " + renamedRecipeNameEscape + ";");
                notesDB.execSQL("ALTER TABLE " + collectionNameEscape
                        +  " RENAME TO " + renamedRecipeNameEscape + ";");
                batchMultiplierDB.execSQL("ALTER TABLE " + collectionNameEscape
                        +  " RENAME TO " + renamedRecipeNameEscape + ";");
                defaultFractionsDB.execSQL("ALTER TABLE " + collectionNameEscape
                        +  " RENAME TO " + renamedRecipeNameEscape + ";");
                // As in the case-only branch, the new name must be stored before the restart.
                IngredientsListFragment.setCollectionName(renamedRecipeName);

                finish();
                Intent restartActivity = new Intent(RecipeContentHolder_Frames.this, RecipeContentHolder_Frames.class);
                startActivity(restartActivity);
                overridePendingTransition(0, 0);
                renameTableDialog.hide();
                renameTableDialog.dismiss();
                db.close();
                methodDB.close();
                tempDB.close();
                notesDB.close();
                batchMultiplierDB.close();
                defaultFractionsDB.close();
            }
        }
    }
    /**
     * Only shows the confirmation; the drop happens in deleteTableDialogConfirm.
     */
    public void deleteTableMethod(MenuItem item) {
        deleteTableDialog = new Dialog(RecipeContentHolder_Frames.this);
        deleteTableDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteTableDialog.setContentView(R.layout.dialog_recipe_delete);
        deleteTableDialog.show();
    }

    public void deleteTableDialogCancel(View view) {
        deleteTableDialog.cancel();
    }

    //handlers for deleting, editing and confirming changes to the notes and method list entries

    public void notesListEntryDelete(View v) {
        //click the delete button in the linear layout of methodList or notesList
        ViewGroup vg = (ViewGroup) (v.getParent());
        // In a notes row, child 3 holds the note's list number as text; it must parse as an int.
        TextView tv = (TextView) (vg.getChildAt(3));
        // The number is written into the tag and read straight back, so deleteNote ends up equal
        // to the parsed number.
        v.setTag(Integer.parseInt(tv.getText().toString()));
        deleteNote = (Integer) v.getTag();
        // The confirm reads deleteNote, so the number is stored before the dialog is shown.
        deleteNoteDialog = new Dialog(RecipeContentHolder_Frames.this);
        deleteNoteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteNoteDialog.setContentView(R.layout.dialog_notes_delete);
        deleteNoteDialog.show();
    }

    /**
     * Deletes one note and renumbers the notes above it so the list stays numbered 1..n, which
     * adding, sharing and pasting depend on.
     */
    public void notesListEntryDeleteConfirm(View v) {
        notesDB = openOrCreateDatabase("NotesDB", MODE_PRIVATE, null);
        int maxListNumber;
        // The maximum must be read before the DELETE, because the renumbering loop runs up to the
        // old highest step number. MAX compares the VARCHAR numbers as text ("9" > "12"); the notes
        // are numbered 1..n, so the row count is the highest number.
        SQLiteStatement maxListNumberStatement = notesDB.compileStatement("SELECT MAX(notesStepNumber) FROM " + collectionNameEscape);
        maxListNumber = RecipeContentHolder.highestNumber(maxListNumberStatement, notesDB, collectionNameEscape);
        System.out.println("maxListNumber before deletion = " + maxListNumber + " deleteNote before loop = " + deleteNote);
        // The WHERE compares with the quoted number, matching how the step numbers are stored.
        notesDB.execSQL("DELETE FROM " + collectionNameEscape + " WHERE notesStepNumber='" + deleteNote + "'");
        // First note that has to move down: the one right after the deleted note.
        int testDeleteEntry = deleteNote + 1;
        // The minimum and maximum read after the delete are only printed.
        SQLiteStatement minAfterDelete = notesDB.compileStatement("SELECT MIN(notesStepNumber) FROM " + collectionNameEscape);
        int minAfterDeleteInt = (int) minAfterDelete.simpleQueryForLong();
        System.out.println("minAfterDelete = " + minAfterDeleteInt);
        SQLiteStatement maxAfterDelete = notesDB.compileStatement("SELECT MAX(notesStepNumber) FROM " + collectionNameEscape);
        int maxAfterDeleteInt = (int) maxAfterDelete.simpleQueryForLong();
        System.out.println("maxAfterDelete = " + maxAfterDeleteInt + " deleteNote before loop, after delete = " + deleteNote);
        //need to rename the list items so they don't get clobbered
        if (maxListNumber == 1) {
            // Only one note existed, so it was the one deleted and nothing needs renumbering.
            System.out.println("maxListNumber == 1");
        } else if (maxListNumber == deleteNote) {
            System.out.println("Apparently they are equal! maxListNumber = " + maxListNumber + " deleteNote = " + deleteNote);
        } else {
            System.out.println("Somewhere in the middle!");
            // Example: notes 1..5 and note 2 deleted. The loop runs from 3 to 5 and moves 3 to 2,
            // 4 to 3 and 5 to 4. Going upwards, each target number has just been freed by the
            // previous step, so no two rows share a number.
            int listIntFragment = 0;
            System.out.println("listIntFragment = " + listIntFragment);
            // maxListNumber + 1 as the bound keeps the old last note inside the loop.
            for (listIntFragment = testDeleteEntry; listIntFragment < maxListNumber + 1; listIntFragment++) {
                notesDB.execSQL("UPDATE " + collectionNameEscape
                        + " SET notesStepNumber='" + (listIntFragment - 1) + "' WHERE notesStepNumber='" + listIntFragment + "'");
                System.out.println("Did loop! listIntFragment = " + listIntFragment + "; maxListNumber = " + maxListNumber + " ; deleteNote = " + deleteNote);
            }
            boolean isGreater = listIntFragment > deleteNote;
            System.out.println("After loop, listIntFragment = " + listIntFragment + " deleteNote = " + deleteNote + "; is listIntFragment > deleteNote? = " + isGreater);
        }
        // hide and then dismiss; the dismissed dialog is replaced by a new one on the next delete.
        deleteNoteDialog.hide();
        deleteNoteDialog.dismiss();
        notesDB.close();
        // Keyboard mode goes back to hidden once the dialog is gone.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Detach and attach rebuild the notes fragment's view, so the list shows the new
        // numbering.
        getSupportFragmentManager().beginTransaction().detach(notesFragment).attach(notesFragment).commit();
    }

    public void notesListEntryDeleteCancel(View v) {
        deleteNoteDialog.cancel();
    }

    /**
     * Opens the edit dialog for one note, prefilled with its current text; the note number is kept
     * in editNote for the confirm.
     */
    public void notesListEntryEdit(View v) {
        //click the edit button in the linear layout of methodList or notesList
        ViewGroup vg = (ViewGroup) (v.getParent());
        // Same row layout as in the delete handler: child 3 is the number.
        TextView tv = (TextView) (vg.getChildAt(3));
        v.setTag(Integer.parseInt(tv.getText().toString()));
        editNote = (Integer) v.getTag();
        editNoteDialog = new Dialog(RecipeContentHolder_Frames.this);
        editNoteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        editNoteDialog.setContentView(R.layout.dialog_notes_edit);
        String currentEntry;
        editNoteDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        EditText editNotesDialogInput = (EditText) editNoteDialog.findViewById(R.id.notesEditContentInput);
        editNotesDialogInput.setOnEditorActionListener(editNotesEntryListener);
        // Child 0 of the notes row holds the note text shown in the list.
        TextView tv1 = (TextView) (vg.getChildAt(0));
        currentEntry = tv1.getText().toString();
        editNotesDialogInput.setText(currentEntry);
        // With select-all on focus, typing replaces the old text, while the cursor keys allow
        // editing it.
        editNotesDialogInput.setSelectAllOnFocus(true);
        editNoteDialog.show();
    }

    /**
     * Replaces the text of note editNote; the number does not change, so no renumbering is needed.
     */
    public void notesListEntryEditConfirm(View v) {
        EditText editNoteContentInput = (EditText) editNoteDialog.findViewById(R.id.notesEditContentInput);
        // Blank or whitespace-only text shows a toast and keeps the dialog open.
        if (editNoteContentInput.getText().toString().equals("") || editNoteContentInput.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "Please enter a valid notes entry!", Toast.LENGTH_LONG).show();
        } else {
            notesDB = openOrCreateDatabase("NotesDB", MODE_PRIVATE, null);
            // The new text is escaped with sqlEscapeString, so quotes in the note are stored as
            // typed.
            notesDB.execSQL("UPDATE " + collectionNameEscape + " SET notesStepText=" +
                    DatabaseUtils.sqlEscapeString(editNoteContentInput.getText().toString()) +
                    " WHERE notesStepNumber='" + editNote + "';");
            editNoteDialog.hide();
            editNoteDialog.dismiss();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            notesDB.close();
            // Rebuilds the notes fragment so the edited text shows.
            getSupportFragmentManager().beginTransaction().detach(notesFragment).attach(notesFragment).commit();
        }
    }

    public void notesListEntryEditCancel(View v) {
        editNoteDialog.cancel();
    }

    /**
     * Method rows are laid out differently from notes rows: the step number is child 1, not child
     * 3.
     */
    public void methodListEntryDelete(View v) {
        //click the delete button in the linear layout of methodList or notesList
        ViewGroup vg = (ViewGroup) (v.getParent());
        // The step number text must parse as an int.
        TextView tv = (TextView) (vg.getChildAt(1));
        v.setTag(Integer.parseInt(tv.getText().toString()));
        deleteMethod = (Integer) v.getTag();
        deleteMethodDialog = new Dialog(RecipeContentHolder_Frames.this);
        deleteMethodDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteMethodDialog.setContentView(R.layout.dialog_method_delete);
        deleteMethodDialog.show();
    }

    /**
     * Same delete-then-renumber scheme as notesListEntryDeleteConfirm, applied to MethodDB's
     * methodStepNumber.
     */
    public void methodListEntryDeleteConfirm(View v) {
        methodDB = openOrCreateDatabase("MethodDB", MODE_PRIVATE, null);
        int maxListNumber;
        // Read before the DELETE, because the loop below needs the highest step number as it was
        // before the row went away. MAX compares the numbers as text, so the row count of the
        // steps numbered 1..n gives the highest number.
        SQLiteStatement maxListNumberStatement = methodDB.compileStatement("SELECT MAX(methodStepNumber) FROM " + collectionNameEscape);
        maxListNumber = RecipeContentHolder.highestNumber(maxListNumberStatement, methodDB, collectionNameEscape);
        System.out.println("maxListNumber before deletion = " + maxListNumber + " deleteMethod before loop = " + deleteMethod);
        // Removes the step by its quoted number.
        methodDB.execSQL("DELETE FROM " + collectionNameEscape + " WHERE methodStepNumber='" + deleteMethod + "'");
        // First step that has to move down after the gap.
        int testDeleteEntry = deleteMethod + 1;

        // The minimum and maximum after the delete are only printed.
        SQLiteStatement minAfterDelete = methodDB.compileStatement("SELECT MIN(methodStepNumber) FROM " + collectionNameEscape);
        int minAfterDeleteInt = (int) minAfterDelete.simpleQueryForLong();
        System.out.println("minAfterDelete = " + minAfterDeleteInt);
        SQLiteStatement maxAfterDelete = methodDB.compileStatement("SELECT MAX(methodStepNumber) FROM " + collectionNameEscape);
        int maxAfterDeleteInt = (int) maxAfterDelete.simpleQueryForLong();
        System.out.println("maxAfterDelete = " + maxAfterDeleteInt + " deleteMethod before loop, after delete = " + deleteMethod);
        //need to rename the list items so they don't get clobbered
        if (maxListNumber == 1) {
            System.out.println("maxListNumber == 1");
        } else if (maxListNumber == deleteMethod) {
            System.out.println("Apparently they are equal! maxListNumber = " + maxListNumber + " deleteStore = " + deleteMethod);
        } else {
            System.out.println("Somewhere in the middle!");
            int listIntFragment = 0;
            System.out.println("listIntFragment = " + listIntFragment);
            // Example: steps 1..4, step 1 deleted: 2 moves to 1, 3 to 2, 4 to 3.
            for (listIntFragment = testDeleteEntry; listIntFragment < maxListNumber + 1; listIntFragment++) {
                methodDB.execSQL("UPDATE " + collectionNameEscape
                        + " SET methodStepNumber='" + (listIntFragment - 1) + "' WHERE methodStepNumber='" + listIntFragment + "'");
                System.out.println("Did loop! listIntFragment = " + listIntFragment + "; maxListNumber = " + maxListNumber + " ; deleteMethod = " + deleteMethod);
            }
            boolean isGreater = listIntFragment > deleteMethod;
            System.out.println("After loop, listIntFragment = " + listIntFragment + " deleteMethod = " + deleteMethod + "; is listIntFragment > deleteMethod? = " + isGreater);
        }

        System.out.println("deleteSelectedEntries success!");
        // Here the fragment is refreshed before the dialog closes, the reverse of the notes
        // handler; both happen in the same call.
        getSupportFragmentManager().beginTransaction().detach(methodsFragment).attach(methodsFragment).commit();
        deleteMethodDialog.hide();
        deleteMethodDialog.dismiss();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        methodDB.close();
    }

    public void methodListEntryDeleteCancel(View v) {
        deleteMethodDialog.cancel();
    }

    /**
     * Opens the edit dialog for one method step; the step number comes from child 1 and the
     * current text from child 0.
     */
    public void methodListEntryEdit(View v) {
        //click the edit button in the linear layout of methodList or notesList
        ViewGroup vg = (ViewGroup) (v.getParent());
        TextView tv = (TextView) (vg.getChildAt(1));
        v.setTag(Integer.parseInt(tv.getText().toString()));
        editMethod = (Integer) v.getTag();
        editMethodDialog = new Dialog(RecipeContentHolder_Frames.this);
        editMethodDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        editMethodDialog.setContentView(R.layout.dialog_method_edit);
        String currentEntry;
        editMethodDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        EditText renameMethodDialogInput = (EditText) editMethodDialog.findViewById(R.id.methodEditContentInput);
        renameMethodDialogInput.setOnEditorActionListener(editMethodEntryListener);
        // Child 0 of the method row is the step text, used to prefill the field.
        TextView tv1 = (TextView) (vg.getChildAt(0));
        currentEntry = tv1.getText().toString();
        renameMethodDialogInput.setText(currentEntry);
        renameMethodDialogInput.setSelectAllOnFocus(true);
        editMethodDialog.show();
    }

    /**
     * Edits step editMethod. If the new text contains step markers such as "1." it is split, the
     * first part replaces the edited step and the rest become new steps right after it, with later
     * steps shifted up to make room.
     */
    public void methodListEntryEditConfirm(View v) {
        EditText renameMethodDialogInput = (EditText) editMethodDialog.findViewById(R.id.methodEditContentInput);
        // Blank input shows a toast and keeps the dialog open.
        if (renameMethodDialogInput.getText().toString().equals("") || renameMethodDialogInput.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "Please enter a valid method entry!", Toast.LENGTH_LONG).show();
        } else {
            methodDB = openOrCreateDatabase("MethodDB", MODE_PRIVATE, null);
            // Row count of the method list; since steps are numbered 1..n it is also the number of
            // the last step.
            Cursor methodListCursor = methodDB.rawQuery("SELECT * FROM " + collectionNameEscape, null);
            int totalEntries = methodListCursor.getCount();
            methodListCursor.close();
            List<String> methodContentList;
            String editMethodEntry;
            String[] methodContentArray;
            // Text exactly as typed; only its split parts are trimmed.
            editMethodEntry = renameMethodDialogInput.getText().toString();
            //split the entry into separate steps wherever a "n." step number appears
            methodContentArray = editMethodEntry.split("(\\d+\\.(?!\\d))");
            // Holds the non-empty split parts, trimmed, in order.
            methodContentList = new ArrayList<>();
            System.out.println("methodContentArray = " + Arrays.toString(methodContentArray));
            // More than one piece means at least one step marker was found and the entry becomes
            // several steps.
            if (methodContentArray.length > 1) {
                // An empty piece arises before a marker at the very start, as in "1. Mix", and is
                // dropped.
                for (String part : methodContentArray) {
                    if (!part.equals("")) {
                        methodContentList.add(part.trim());
                    }
                }
                // How far later steps must move: one place for each extra part.
                int sizeToShift = methodContentList.size() - 1;
                System.out.println("methodContentList = " + methodContentList.toString());
                // Editing the last step needs no shifting; the extra parts are simply appended
                // after it.
                if (editMethod == totalEntries) {
                    System.out.println("editMethod = " + editMethod + " totalEntries = " + totalEntries);
                    // The first part replaces the edited step's text.
                    methodDB.execSQL("UPDATE " + collectionNameEscape + " SET methodStepText=" +
                            DatabaseUtils.sqlEscapeString(methodContentList.get(0)) +
                            " WHERE methodStepNumber='" + editMethod + "';");
                    // Appended after the last step: with 4 steps and parts [A, B, C], B becomes 5
                    // and C becomes 6.
                    for (int i = 1; i < methodContentList.size(); i++) {
                        methodDB.execSQL("INSERT INTO " + collectionNameEscape + " VALUES('" +
                                (totalEntries + i) + "'," +
                                DatabaseUtils.sqlEscapeString(methodContentList.get(i)) + ");");
                    }
                } else {
                    // Middle step: the first part replaces the edited step's text before the later
                    // steps move.
                    methodDB.execSQL("UPDATE " + collectionNameEscape + " SET methodStepText=" +
                            DatabaseUtils.sqlEscapeString(methodContentList.get(0)) +
                            " WHERE methodStepNumber='" + editMethod + "';");
                    System.out.println("inside edit else, before first loop!");
                    // Shifting runs from the last step down to editMethod+1, so each row moves up
                    // by sizeToShift onto a number that is already free.
                    for (int j = totalEntries; j > editMethod; j--) {
                        System.out.println("inside edit else, inside first loop! j = " + j);
                        // Example: steps 1..4, step 2 edited to "1. A 2. B 3. C" gives parts [A,
                        // B, C] and sizeToShift 2; step 4 moves to 6, then step 3 to 5, freeing 3
                        // and 4.
                        methodDB.execSQL("UPDATE " + collectionNameEscape + " SET methodStepNumber='" +
                                (sizeToShift + j) + "' WHERE methodStepNumber='" + j + "';");
                    }
                    System.out.println("inside edit else, after first loop!");
                    // Fills the freed numbers: in the example, B is inserted as 3 and C as 4,
                    // giving 1, A, B, C, old 3, old 4.
                    for (int i = 1; i < methodContentList.size(); i++) {
                        System.out.println("inside edit else, inside second loop! i = " + i);
                        // editMethod + i starts just after the edited step, matching the gap the
                        // shift opened.
                        methodDB.execSQL("INSERT INTO " + collectionNameEscape + " VALUES('" +
                                (editMethod + i) + "'," +
                                DatabaseUtils.sqlEscapeString(methodContentList.get(i)) + ");");
                    }
                    System.out.println("inside edit else, after second loop!");
                }
            } else {
                // No step markers: the whole text replaces the step's text.
                methodDB.execSQL("UPDATE " + collectionNameEscape + " SET methodStepText=" +
                        DatabaseUtils.sqlEscapeString(editMethodEntry) +
                        " WHERE methodStepNumber='" + editMethod + "';");
            }
            // Rebuilds the method fragment so the changed or added steps show.
            getSupportFragmentManager().beginTransaction().detach(methodsFragment).attach(methodsFragment).commit();
            editMethodDialog.hide();
            editMethodDialog.dismiss();
            methodDB.close();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    public void methodListEntryEditCancel(View v) {
        editMethodDialog.cancel();
    }

    public void deleteTableDialogConfirm(View v) {
        //drop this recipe's table from every database, then return to the main screen
        db = openOrCreateDatabase("ConverterDB", MODE_PRIVATE, null);
        // All six databases are opened because the recipe owns one table in each of them.
        methodDB = openOrCreateDatabase("MethodDB", MODE_PRIVATE, null);
        tempDB = openOrCreateDatabase("TempDB", MODE_PRIVATE, null);
        notesDB = openOrCreateDatabase("NotesDB", MODE_PRIVATE, null);
        batchMultiplierDB = openOrCreateDatabase("BatchMultiplierDB", MODE_PRIVATE, null);
        defaultFractionsDB = openOrCreateDatabase("DefaultFractionsDB", MODE_PRIVATE, null);
        // IF EXISTS lets the drop pass in a database where this recipe never got a table.
        db.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
        methodDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
        tempDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
        notesDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
        batchMultiplierDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
        defaultFractionsDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
        // Resets a MainActivity flag before going back to it.
        MainActivity.setReturningFromClose(0);
        // Opens MainActivity and finishes this activity, so Back from there does not return to the
        // deleted recipe.
        final Intent i = new Intent(this, MainActivity.class);
        RecipeContentHolder_Frames.this.finish();
        RecipeContentHolder_Frames.this.startActivity(i);
        // The handles are closed after the navigation calls, which only queue the switch.
        db.close();
        methodDB.close();
        tempDB.close();
        notesDB.close();
        batchMultiplierDB.close();
        defaultFractionsDB.close();
    }

    //Function to toggle viewing and selection of input amount and unit
    //in the ingredients list
    public void toggleIngredientExpansion(View view) {

        //Function expands the entry by animating its height
        //and shows additional editing/selection elements. It also moves the delete button
        //to the top of the entry.

        //Retrieve and assign view object to animate altered elements
        final ViewGroup viewGroup = (ViewGroup)view;

        // Children of an ingredient row used here: 1 input value, 2 input unit, 4 output unit, 5
        // output value, 7 delete button, 8 edit button, 9 input label, 10 output label, 11
        // fraction text. Changing the row layout's child order breaks these lookups.
        final TextView inputTextLabel = (TextView)viewGroup.getChildAt(9);
        final TextView inputTextValue = (TextView)viewGroup.getChildAt(1);
        final TextView inputTextUnit = (TextView)viewGroup.getChildAt(2);

        final TextView outputTextLabel = (TextView)viewGroup.getChildAt(10);
        final TextView outputTextValue = (TextView)viewGroup.getChildAt(5);
        final TextView outputTextUnit = (TextView)viewGroup.getChildAt(4);

        //Use TextView.setLayoutParams to alter left margin.

        //Retrieve pixel density of current device for px/sp conversion
        float density = getResources().getDisplayMetrics().density;
        // New params for the input label, rebuilt on every toggle rather than edited in place.
        RelativeLayout.LayoutParams textLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // In landscape the screen height is checked and otherwise the width, so both branches test
        // the shorter side against 600 dp.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            if (getResources().getConfiguration().screenHeightDp <= 600) {

                // A shorter side of 600 dp or less gives a left margin of a twentieth of the width
                // value: a width of 960 gives 48.
                textLabelParams.setMargins(getResources().getConfiguration().screenWidthDp/20, 0, 0, 0);
                textLabelParams.addRule(RelativeLayout.ALIGN_BASELINE, inputTextUnit.getId());
                inputTextLabel.setLayoutParams(textLabelParams);
            } else {
                // Larger screens get a tenth of the width value: a width of 1280 gives 128.
                textLabelParams.setMargins(getResources().getConfiguration().screenWidthDp/10, 0, 0, 0);
                textLabelParams.addRule(RelativeLayout.ALIGN_BASELINE, inputTextUnit.getId());
                inputTextLabel.setLayoutParams(textLabelParams);
            }
        } else {
            if (getResources().getConfiguration().screenWidthDp <= 600) {

                textLabelParams.setMargins(getResources().getConfiguration().screenWidthDp/20, 0, 0, 0);
                textLabelParams.addRule(RelativeLayout.ALIGN_BASELINE, inputTextUnit.getId());
                inputTextLabel.setLayoutParams(textLabelParams);
            } else {
                textLabelParams.setMargins(getResources().getConfiguration().screenWidthDp/10, 0, 0, 0);
                textLabelParams.addRule(RelativeLayout.ALIGN_BASELINE, inputTextUnit.getId());
                inputTextLabel.setLayoutParams(textLabelParams);
            }
        }

        // A row with an empty input unit is not expanded or collapsed; only the label margin above
        // was changed.
        if (inputTextUnit.getText().equals("")) {
            System.out.println("is it working??");
            //Don't do anything!
        } else {

            //The delete button to be moved is the child view (7)
            final ViewGroup listEntryParent = (ViewGroup)viewGroup.getParent();
            // The delete button's own params object is kept, so the rule changes below act on the
            // view's current layout.
            buttonDeleteParams = (RelativeLayout.LayoutParams)viewGroup.getChildAt(7).getLayoutParams();

            //Get display screen dimensions and convert dp to pixels for easier design
            displayMetrics = new DisplayMetrics();
            // The window manager is used only to fill displayMetrics with the default display's
            // density.
            windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);

            //Convert dp to pixels
            final int buttonLayoutParamsNormalHeight = (int)(86 * displayMetrics.density);
            // Collapsed height 86 dp and expanded height 120 dp, in pixels: with density 2 that is
            // 172 and 240.
            final int buttonLayoutParamsExpandedHeight = (int)(120 * displayMetrics.density);

            //Instantiate the animators and set durations
            final ValueAnimator ingredientExpansionOut = ValueAnimator.ofInt(listEntryParent.getMeasuredHeight(), buttonLayoutParamsExpandedHeight);
            // Height changes take 150 ms, the same as the output text size change.
            ingredientExpansionOut.setDuration(150);

            // Collapse target is the 86 dp height.
            final ValueAnimator ingredientExpansionIn = ValueAnimator.ofInt(listEntryParent.getMeasuredHeight(), buttonLayoutParamsNormalHeight);
            ingredientExpansionIn.setDuration(150);

            //Fetching child view link to view UI elements different from the parentView
            final View buttonEdit = viewGroup.getChildAt(8);
            // Child 11 is the fraction text, shown only when it is not empty.
            final View fractionIn = viewGroup.getChildAt(11);

            //OPENING animators. Output display text
            final ValueAnimator inputTextLabelFadeIn = ValueAnimator.ofFloat(0, 1);
            // Fades for the input parts run for 350 ms, longer than the 150 ms height change.
            final ValueAnimator inputTextValueFadeIn = ValueAnimator.ofFloat(0, 1);
            final ValueAnimator inputTextUnitFadeIn = ValueAnimator.ofFloat(0, 1);
            final ValueAnimator outputTextLabelFadeIn = ValueAnimator.ofFloat(0, 1);
            // Output value and unit sizes go between 16 and 18 sp.
            final ValueAnimator outputTextValueSizeUp = ValueAnimator.ofFloat(16, 18);
            final ValueAnimator outputTextUnitSizeUp = ValueAnimator.ofFloat(16, 18);
            final ValueAnimator buttonEditFadeIn = ValueAnimator.ofFloat(0, 1);
            final ValueAnimator fractionInFadeIn = ValueAnimator.ofFloat(0, 1);

            // Every fade shares one duration so the parts appear together.
            inputTextLabelFadeIn.setDuration(350);
            inputTextValueFadeIn.setDuration(350);
            inputTextUnitFadeIn.setDuration(350);
            outputTextLabelFadeIn.setDuration(350);
            // Text size changes follow the row height timing.
            outputTextValueSizeUp.setDuration(150);
            outputTextUnitSizeUp.setDuration(150);
            buttonEditFadeIn.setDuration(350);
            fractionInFadeIn.setDuration(350);


            //CLOSING animators (for input entries)
            final ValueAnimator inputTextLabelFadeOut = ValueAnimator.ofFloat(1, 0);
            // Mirror animators for hiding the same parts.
            final ValueAnimator inputTextValueFadeOut = ValueAnimator.ofFloat(1, 0);
            final ValueAnimator inputTextUnitFadeOut = ValueAnimator.ofFloat(1, 0);
            final ValueAnimator outputTextLabelFadeOut = ValueAnimator.ofFloat(1, 0);
            // Reverse size change from 18 sp down to 16 sp.
            final ValueAnimator outputTextValueSizeDown= ValueAnimator.ofFloat(18, 16);
            final ValueAnimator outputTextUnitSizeDown = ValueAnimator.ofFloat(18, 16);
            final ValueAnimator buttonEditFadeOut = ValueAnimator.ofFloat(1, 0);
            final ValueAnimator fractionInFadeOut = ValueAnimator.ofFloat(1, 0);


            inputTextLabelFadeOut.setDuration(350);
            inputTextValueFadeOut.setDuration(350);
            inputTextUnitFadeOut.setDuration(350);
            outputTextLabelFadeOut.setDuration(350);
            outputTextValueSizeDown.setDuration(150);
            outputTextUnitSizeDown.setDuration(150);
            buttonEditFadeOut.setDuration(350);
            fractionInFadeOut.setDuration(350);

            System.out.println("toggleIngredientExpansion view.getParent() = " + viewGroup.getParent());

            //Toggle input elements visibility
            if (inputTextValue.isShown()) {
                // The toggle is done by flipping the input value's visibility first; its new value
                // then chooses between the collapse branch and the expand branch below.
                inputTextValue.setVisibility(View.GONE);
            } else {
                inputTextValue.setVisibility(View.VISIBLE);
            }

            // Now GONE: the row collapses. The input parts, labels, edit button and fraction text
            // are hidden, and the row shrinks to 86 dp.
            if ((inputTextValue.getVisibility() == View.GONE)) {
                // Each listener sets GONE on every frame; a GONE view takes no space, so the alpha
                // fade that follows is not drawn and the part vanishes at once.
                inputTextValueFadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {

                        inputTextValue.setVisibility(View.GONE);
                        inputTextValue.setAlpha((float)(animation.getAnimatedValue()));
                    }
                });
                // All collapse animators start together in the same frame.
                inputTextValueFadeOut.start();
                inputTextUnitFadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {

                        inputTextUnit.setVisibility(View.GONE);
                        inputTextUnit.setAlpha((float)(animation.getAnimatedValue()));
                    }
                });
                inputTextUnitFadeOut.start();
                inputTextLabelFadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {

                        inputTextLabel.setVisibility(View.GONE);
                        inputTextLabel.setAlpha((float)(animation.getAnimatedValue()));
                    }
                });
                inputTextLabelFadeOut.start();
                outputTextLabelFadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {

                        outputTextLabel.setVisibility(View.GONE);
                        outputTextLabel.setAlpha((float)(animation.getAnimatedValue()));
                    }
                });
                outputTextLabelFadeOut.start();
                // Collapse height: the row's layout height follows the animated pixel value from
                // its current height to 86 dp.
                ingredientExpansionIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // The params are fetched and set again on every frame; setLayoutParams is
                        // what makes the row lay out at the new height.
                        layoutParams = listEntryParent.getLayoutParams();
                        layoutParams.height = (Integer)animation.getAnimatedValue();
                        listEntryParent.setLayoutParams(layoutParams);
                    }
                });
                ingredientExpansionIn.start();
                buttonEditFadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {

                        buttonEdit.setVisibility(View.GONE);
                        buttonEdit.setAlpha((float)(animation.getAnimatedValue()));
                    }
                });
                buttonEditFadeOut.start();
                fractionInFadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {

                        fractionIn.setVisibility(View.GONE);
                        fractionIn.setAlpha((float)(animation.getAnimatedValue()));
                    }
                });
                fractionInFadeOut.start();
                // In the collapsed state the output value and unit grow from 16 to 18 sp, filling
                // the space the input line left.
                outputTextUnitSizeUp.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // setTextSize with one argument reads the value as sp.
                        outputTextUnit.setTextSize((Float)animation.getAnimatedValue());
                    }
                });
                outputTextUnitSizeUp.start();
                outputTextValueSizeUp.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        outputTextValue.setTextSize((Float)animation.getAnimatedValue());
                    }
                });
                outputTextValueSizeUp.start();
            } else {
                //Assign update listeners
                inputTextValueFadeIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {

                        // Expand branch: each input part is made VISIBLE on its first frame and
                        // then fades from 0 to 1.
                        inputTextValue.setVisibility(View.VISIBLE);
                        inputTextValue.setAlpha((float)(animation.getAnimatedValue()));
                    }
                });
                inputTextValueFadeIn.start();
                inputTextUnitFadeIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {

                        inputTextUnit.setVisibility(View.VISIBLE);
                        inputTextUnit.setAlpha((float)(animation.getAnimatedValue()));
                    }
                });
                inputTextUnitFadeIn.start();
                inputTextLabelFadeIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {

                        inputTextLabel.setVisibility(View.VISIBLE);
                        inputTextLabel.setAlpha((float)(animation.getAnimatedValue()));
                    }
                });
                inputTextLabelFadeIn.start();
                outputTextLabelFadeIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {

                        outputTextLabel.setVisibility(View.VISIBLE);
                        outputTextLabel.setAlpha((float)(animation.getAnimatedValue()));
                    }
                });
                outputTextLabelFadeIn.start();
                // Expand height: from the row's current height to 120 dp.
                ingredientExpansionOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        layoutParams = listEntryParent.getLayoutParams();
                        layoutParams.height = (Integer)animation.getAnimatedValue();
                        listEntryParent.setLayoutParams(layoutParams);
                    }
                });
                ingredientExpansionOut.start();
                // The delete button drops its LEFT_OF and CENTER_VERTICAL rules and is pinned to
                // the row's top, making room for the extra lines.
                buttonDeleteParams.removeRule(RelativeLayout.LEFT_OF);
                buttonDeleteParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                buttonDeleteParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                // The params must be set back on the view for the changed rules to take effect.
                viewGroup.getChildAt(7).setLayoutParams(buttonDeleteParams);
                //Change visibility of fractionIn child view (11) based on content
                if (!((TextView)viewGroup.getChildAt(11)).getText().equals("")) {
                    // The fraction text appears only when it has content; an empty one is faded
                    // out instead.
                    fractionInFadeIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            fractionIn.setVisibility(View.VISIBLE);
                            fractionIn.setAlpha((float)(animation.getAnimatedValue()));
                        }
                    });
                    fractionInFadeIn.start();
                } else {
                    fractionInFadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            fractionIn.setVisibility(View.GONE);
                            fractionIn.setAlpha((float)(animation.getAnimatedValue()));
                        }
                    });
                    fractionInFadeOut.start();
                }
                //Change visibility of buttonEdit (child view (8)) based on customIngredient value
                if (!customIngredient) {
                    // The edit button is shown only while customIngredient is false.
                    buttonEditFadeIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            buttonEdit.setVisibility(View.VISIBLE);
                            buttonEdit.setAlpha((float)(animation.getAnimatedValue()));
                        }
                    });
                    buttonEditFadeIn.start();
                } else {
                    // For a custom ingredient the edit button stays hidden.
                    System.out.println("Inside RecipeContentHolder, customIngredient true!");
                    buttonEditFadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            buttonEdit.setVisibility(View.GONE);
                            buttonEdit.setAlpha((float)(animation.getAnimatedValue()));
                        }
                    });
                    buttonEditFadeOut.start();
                }
                // While expanded, the output text shrinks back from 18 to 16 sp.
                outputTextUnitSizeDown.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        outputTextUnit.setTextSize((Float)animation.getAnimatedValue());
                    }
                });
                outputTextUnitSizeDown.start();
                outputTextValueSizeDown.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        outputTextValue.setTextSize((Float)animation.getAnimatedValue());
                    }
                });
                outputTextValueSizeDown.start();
            }
        }
    }

    //Function to toggle display of 'Edit' TextView in Methods listView
    public void toggleMethodExpansion(View view) {

        //Assign variables to current View for animation/visibility alter
        ViewGroup viewGroup = (ViewGroup)view;

        // Child 3 of a method row is its edit control; the row layout's child order must keep it
        // there.
        final View methodEdit = viewGroup.getChildAt(3);
        //If visible (true) --> hide. If hidden (false) --> make visible.
        if (methodEdit.isShown()) {
            // Visibility is flipped first, and the new state selects the fade below.
            methodEdit.setVisibility(View.GONE);
        } else {
            methodEdit.setVisibility(View.VISIBLE);
        }

        //Transform view alpha from 0 to 1 --> fade in TextView.
        ValueAnimator methodEditFadeIn = ValueAnimator.ofFloat(0, 1);
        // 200 ms for both fades.
        methodEditFadeIn.setDuration(200);

        ValueAnimator methodEditFadeOut = ValueAnimator.ofFloat(1, 0);
        methodEditFadeOut.setDuration(200);

        //If the view is GONE --> fade out, otherwise fade in
        if (methodEdit.getVisibility() == View.GONE) {
            // The hide listener sets GONE on each frame, so the edit control vanishes at once and
            // its alpha ends at 0.
            methodEditFadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    methodEdit.setVisibility(View.GONE);
                    methodEdit.setAlpha((float)(animation.getAnimatedValue()));
                }
            });
            methodEditFadeOut.start();
        } else {
            methodEditFadeIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    methodEdit.setVisibility(View.VISIBLE);
                    methodEdit.setAlpha((float)(animation.getAnimatedValue()));
                }
            });
            methodEditFadeIn.start();
        }
    }

    //Function to toggle the expansion of the selected notes entry, in view for edit/delete
    public void toggleNotesExpansion(View view) {
        // Notes rows keep their edit control as child 2.
        ViewGroup viewGroup = (ViewGroup)view;

        //View for editing of notes entries
        final View notesEdit = viewGroup.getChildAt(2);

        // Same flip-then-fade pattern as toggleMethodExpansion.
        if (notesEdit.isShown()) {
            notesEdit.setVisibility(View.GONE);
        } else {
            notesEdit.setVisibility(View.VISIBLE);
        }

        ValueAnimator notesEditFadeIn = ValueAnimator.ofFloat(0, 1);
        notesEditFadeIn.setDuration(200);

        ValueAnimator notesEditFadeOut = ValueAnimator.ofFloat(1, 0);
        notesEditFadeOut.setDuration(200);

        // GONE means the control was just hidden, so the fade out runs; otherwise the fade in
        // does.
        if (notesEdit.getVisibility() == View.GONE) {

            notesEditFadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    notesEdit.setVisibility(View.GONE);
                    notesEdit.setAlpha((float)(animation.getAnimatedValue()));
                }
            });
            notesEditFadeOut.start();

        } else {

            notesEditFadeIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    notesEdit.setVisibility(View.VISIBLE);
                    notesEdit.setAlpha((float)(animation.getAnimatedValue()));
                }
            });
            notesEditFadeIn.start();
        }
    }

    /**
     * Picks the menu from the fragments' static flags: the selection menu (share, select all, cut,
     * copy, delete) while any list has a selection, otherwise the tablet main menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both menus are inflated with the same inflater; which one depends only on the flags at
        // the time this runs.
        MenuInflater inflater = getMenuInflater();

        System.out.println("inside onCreateOptionsMenu");

        //Check for state of any ongoing multi-selections (checks for booleans in any of the pages' Fragments)
        if (IngredientsListFragment.isLongSelection() || IngredientsListFragment.isSelectAllClick() || MethodListFragment.isLongSelection() || MethodListFragment.isSelectAllClick() || NotesListFragment.isLongSelection() || NotesListFragment.isSelectAllClick()) {
            inflater.inflate(R.menu.selection_menu, menu);
        } else {
            inflater.inflate(R.menu.main_menu_tablet, menu);
        }
        // true lets the inflated menu be shown.
        return true;
    }

    //Function to open dialog box after clicking on methodEditButtonAdd (onButtonClick)
    public void buttonMethodAddClick(View view) {
        // A new add-step dialog is built on each tap; methodAddClickConfirm and
        // methodAddClickCancel reach it through this field.
        methodStepDialog = new Dialog(this);
        methodStepDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        methodStepDialog.setContentView(R.layout.dialog_method_add);

        //Set windowSoftInputMode for the dialog
        methodStepDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // The field's editor listener lets Enter confirm the entry.
        EditText methodContentInput = (EditText)methodStepDialog.findViewById(R.id.methodEditContentInput);
        methodContentInput.setOnEditorActionListener(methodDialogListener);
        methodStepDialog.show();
    }

    //Function to verify values entered into the method addition dialog
    public void methodAddClickConfirm(View view) {
        // Adds one or more steps after the last one. A blank entry only shows a toast, and
        // everything after it, including closing the dialog, happens only for valid input.
        EditText methodContentInput = (EditText)methodStepDialog.findViewById(R.id.methodEditContentInput);

        //Check for blank entry
        if (methodContentInput.getText().toString().equals("") || methodContentInput.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "Please enter a valid method entry!", Toast.LENGTH_LONG).show();
        } else {
            //Create new entry in the SQLite database
            methodDB = openOrCreateDatabase("MethodDB", MODE_PRIVATE, null);

            //Check the existence of prior entries to generate the appropriate entry ID by counting the number of rows
            Cursor countEntries = methodDB.rawQuery("SELECT * FROM " + collectionNameEscape, null);
            // Row count of the method list, which is also the number of the last step since steps
            // are numbered 1..n.
            int entryNumber = countEntries.getCount();
            countEntries.close();

            // The text as typed; pieces are trimmed only when it is split.
            String methodContentString = methodContentInput.getText().toString();
            // Splits on a step number followed by a dot. For example, "1. Mix 2. Bake" gives ["",
            // " Mix ", " Bake"]. The leading empty piece is dropped below and the rest are
            // trimmed. A decimal point such as in "2.5" is not a step marker.
            String[] methodContentArray = methodContentString.split("(\\d+\\.(?!\\d))");
            List<String> methodContentList = new ArrayList<>();
            System.out.println("methodContentArray = " + Arrays.toString(methodContentArray));

            //Check whether the content was split into numbered steps
            if (methodContentArray.length > 1) {

                for (String part : methodContentArray) {
                    if (!part.equals("")) {
                        methodContentList.add(part.trim());
                    }
                }

                System.out.println("methodContentList = " + methodContentList.toString());
                //Insert entries into DB, increment entryNumber for each new entry.
                for (int i = 0; i < methodContentList.size(); i++) {
                    // Each piece gets the next free number: with 3 steps and "1. Mix 2. Bake", Mix
                    // becomes 4 and Bake 5.
                    methodDB.execSQL("INSERT INTO " + collectionNameEscape + " VALUES('"
                            + (i + entryNumber + 1) + "',"
                            + DatabaseUtils.sqlEscapeString(methodContentList.get(i))
                            + ");");
                }
            } else {
                // No markers found: the whole text becomes a single new step numbered count + 1.
                methodDB.execSQL("INSERT INTO " + collectionNameEscape + " VALUES('"
                        + (entryNumber + 1) + "',"
                        + DatabaseUtils.sqlEscapeString(methodContentString)
                         + ");");
            }


        //Detach / attach the fragment to reload the parent container. Mimics refresh functionality.
        getSupportFragmentManager().beginTransaction().detach(methodsFragment).attach(methodsFragment).commit();

        //Dismiss the dialog
        methodStepDialog.hide();
        // The dialog is dismissed only after the insert and refresh have been queued.
        methodStepDialog.dismiss();

        //Close database object
        methodDB.close();

        //Hide the soft keyboard on the activity window
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        //Clearing FAB multi-action state (perform a request click on the FAB to return FAB to its inactive state)
        buttonTabletFABMain.performClick();
        }
    }

    //Function to start dialog to allow for addition of free-form notes and grouping them into a collection
    public void buttonNotesAddClick(View view) {
        // Builds the add-note dialog; notesAddClickConfirm and notesAddClickCancel reach it
        // through notesStepDialog.
        notesStepDialog = new Dialog(this);
        notesStepDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        notesStepDialog.setContentView(R.layout.dialog_notes_add);

        //Set window soft input state to show the keyboard with the dialog
        notesStepDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // Enter in this field confirms through notesDialogListener.
        EditText editTextNotesContentInput = (EditText)notesStepDialog.findViewById(R.id.notesAddContentInput);
        editTextNotesContentInput.setOnEditorActionListener(notesDialogListener);
        notesStepDialog.show();
    }

    /* Add an entry to the notes list. */
    public void notesAddClickConfirm(View view) {
        // Adds one note with the next number; unlike method entries, the text is never split.
        EditText notesContentInput = (EditText) notesStepDialog.findViewById(R.id.notesAddContentInput);

        // Blank or whitespace-only text shows a toast, and the dialog stays open.
        if (
                notesContentInput.getText().toString().equals("")
                        || notesContentInput.getText().toString().trim().length() == 0
                ) {
            Toast.makeText(RecipeContentHolder_Frames.this, "Please enter a valid notes entry!",
                    Toast.LENGTH_LONG).show();
        } else {
            notesDB = openOrCreateDatabase("NotesDB", MODE_PRIVATE, null);
            Cursor testCursor = notesDB.rawQuery("SELECT * FROM " + collectionNameEscape, null);
            // Count of existing notes; since notes are numbered 1..n, count + 1 is the next free
            // number.
            int additionNumber = testCursor.getCount();
            testCursor.close();

            String notesContentString = notesContentInput.getText().toString();
            // The note number goes in as quoted text; the body is escaped by sqlEscapeString.
            notesDB.execSQL("INSERT INTO " + collectionNameEscape + " VALUES('" + (additionNumber + 1)
                    + "'," + DatabaseUtils.sqlEscapeString(notesContentString) + ");");

            // The dialog is closed only after a successful insert.
            notesStepDialog.hide();
            notesStepDialog.dismiss();

            notesDB.close();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            // Rebuilds the notes fragment so the new note appears.
            getSupportFragmentManager().beginTransaction()
                    .detach(notesFragment)
                    .attach(notesFragment)
                    .commit();

            // Taps the main action button in code after adding, as the method confirm does.
            buttonTabletFABMain.performClick();
        }
    }

    /* AddClick and cancel methods for entries */
    public void notesAddClickCancel(View view) {
        // cancel closes the dialog without writing anything.
        notesStepDialog.cancel();
    }

    public void methodAddClickCancel(View view) {
        methodStepDialog.cancel();
    }

    public void buttonAddClick(View view) {
        // The unit converter screen adds ingredients.
        Intent intentConverterOpen = new Intent(RecipeContentHolder_Frames.this, UnitConverter.class);
        // Taps the main action button in code before leaving.
        buttonTabletFABMain.performClick();
        // This activity is finished before the converter starts, so it is not left on the back
        // stack.
        finish();
        startActivity(intentConverterOpen);
    }

    public void buttonBackClick(View view) {
        // Starts MainActivity before finishing, so the user lands on the main screen.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    public void buttonBackClick(MenuItem item) {
        // MenuItem overload with the same behaviour, for menu callers.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Back follows the same order as the toolbar's navigation button: clear a selection in the
     * first list that has one, otherwise go to MainActivity.
     */
    @Override
    public void onBackPressed() {
        System.out.println("IngredientsListFragment.isLongSelection() = " + IngredientsListFragment.isLongSelection());
        if (IngredientsListFragment.isLongSelection() || IngredientsListFragment.isSelectAllClick()) {
            // Set before the detach and attach so the rebuilt view is created while the flag is
            // set.
            IngredientsListFragment.setClearSelections(true);

            getSupportFragmentManager().beginTransaction()
                    .detach(ingredientsFragment)
                    .attach(ingredientsFragment)
                    .commit();
            System.out.println("Detach worked!");
        } else if (MethodListFragment.isLongSelection() || MethodListFragment.isSelectAllClick()) {
            MethodListFragment.setClearSelections(true);

            getSupportFragmentManager().beginTransaction()
                    .detach(methodsFragment)
                    .attach(methodsFragment)
                    .commit();
        } else if (NotesListFragment.isLongSelection() || NotesListFragment.isSelectAllClick()) {
            NotesListFragment.setClearSelections(true);

            getSupportFragmentManager().beginTransaction()
                    .detach(notesFragment)
                    .attach(notesFragment)
                    .commit();
        } else {
            // buttonBackClick does not read its View argument, so any view, or none found, can be
            // passed.
            Button buttonBack = (Button) findViewById(R.id.buttonExitDialogOk);
            buttonBackClick(buttonBack);
            System.out.println("second ingredientslistfragment toolbar check");
        }
    }

    public void exitDialogOk(View view) {
        // Returns to MainActivity and finishes this screen.
        startActivity(new Intent(RecipeContentHolder_Frames.this, MainActivity.class));
        finish();
    }

    public void exitDialogCancel(View view) {
        // Closes the exit dialog, leaving the activity as it is.
        exitDialog.cancel();
    }

    public void buttonModEdit(View view) {
        // The handlers use the clicked view's parent instead of this list.
        linearListTest = (LinearLayout)findViewById(R.id.linearList);
        View parentView = (View) view.getParent();
        // Child 0 of an ingredient row holds its list number as text; it must parse as an int.
        View firstChildView = ((ViewGroup)parentView).getChildAt(0);

        TextView textView = (TextView)firstChildView;
        String textVal = textView.getText().toString();
        int listNumberExport = Integer.parseInt(textVal);
        // Stored in the tag and read back, so editStore equals the parsed number.
        view.setTag(listNumberExport);

        editStore = (int)view.getTag();
        System.out.println("editStore = " + editStore);
        // UnitConverter gets the number as the editStore extra, which identifies the ingredient
        // row to edit.
        Intent intentLaunchModifyEntry = new Intent(RecipeContentHolder_Frames.this, UnitConverter.class);
        intentLaunchModifyEntry.putExtra("editStore", editStore);
        // This activity is not finished here, so it stays on the back stack under the converter.
        startActivity(intentLaunchModifyEntry);
    }

    /* Delete dialog for the ingredient of the tapped row (its number is child 0 of the row) */
    public void buttonModDelete(View view) {
        // The handlers take the row from the clicked view's parent; this lookup is not used to
        // find it.
        linearListTest = (LinearLayout)findViewById(R.id.linearList);
        // A one-element list with the tapped row's number, so deleteSelectedEntries(View) can
        // delete a single row the same way as a selection.
        selectionList = new ArrayList<>(Collections.singletonList(Integer.parseInt(((TextView) ((ViewGroup) view.getParent()).getChildAt(0)).getText().toString())));
        // Kept alongside selectionList.
        deleteStore = selectionList.get(0);
        // 0 sends the confirm to the ingredients branch of deleteSelectedEntries(View).
        selectionInt = 0;
        modDeleteDialog = new Dialog(this);
        modDeleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        modDeleteDialog.setContentView(R.layout.dialog_ingredient_delete);
        modDeleteDialog.show();
    }

    public void buttonModDelete(MenuItem item) {
        // Menu delete for a multi-selection; the dialog's confirm is the same
        // deleteSelectedEntries(View) used for single rows.
        modDeleteDialog = new Dialog(this);
        modDeleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        modDeleteDialog.setContentView(R.layout.dialog_ingredient_delete);
        // The dialog label is replaced to name the list being deleted from.
        TextView menuDeleteLabel = (TextView) modDeleteDialog.findViewById(R.id.textModDeleteDialog);

        /* Determine which tab is currently active, and request a list of the selections */
        if (IngredientsListFragment.isLongSelection() || IngredientsListFragment.isSelectAllClick()) {
            menuDeleteLabel.setText("Confirm deletion of selected ingredients");
            // The numbers to delete come from the selecting fragment's stored selection.
            selectionList = IngredientsListFragment.getSelectionListOutput();
            selectionInt = 0;
            // The chosen list is also stored in CURRENT_FRAME, the value paste reads.
            setCurrentFrame(selectionInt);
        } else if (MethodListFragment.isLongSelection() || MethodListFragment.isSelectAllClick()) {
            menuDeleteLabel.setText("Confirm deletion of selected methods");
            selectionList = MethodListFragment.getSelectionListOutput();
            selectionInt = 1;
            setCurrentFrame(selectionInt);
        } else if (NotesListFragment.isLongSelection() || NotesListFragment.isSelectAllClick()) {
            menuDeleteLabel.setText("Confirm deletion of selected notes");
            selectionList = NotesListFragment.getSelectionListOutput();
            selectionInt = 2;
            setCurrentFrame(selectionInt);
        }
        // The dialog is shown whichever list matched; the confirm handler acts on the fields set
        // above.
        modDeleteDialog.show();

    }

    /* Cut the selections by saving them in the copy database and then removing them */
    public void cutSelectedEntries(MenuItem item) {

        // Picks the list from the first fragment with a selection, in the order ingredients,
        // method, notes, and records it for paste.
        if (IngredientsListFragment.isLongSelection() || IngredientsListFragment.isSelectAllClick()) {
            selectionInt = 0;
            setCurrentFrame(selectionInt);
        } else if (MethodListFragment.isLongSelection() || MethodListFragment.isSelectAllClick()) {
            selectionInt = 1;
            setCurrentFrame(selectionInt);
        } else if (NotesListFragment.isLongSelection() || NotesListFragment.isSelectAllClick()) {
            selectionInt = 2;
            setCurrentFrame(selectionInt);
        }

        // Each case copies the selected rows to the copy database, records the source recipe, then
        // deletes them from their list.
        switch (selectionInt) {
            case 0:
                // Numbers of the selected ingredient rows, in selection order.
                selectionList = IngredientsListFragment.getSelectionListOutput();
                db = openOrCreateDatabase("ConverterDB", MODE_PRIVATE, null);

                copyIngredientsDB = openOrCreateDatabase("CopyIngredientDB", MODE_PRIVATE, null);
                // Remembers which recipe's table now holds the copied rows, so paste can find it
                // later.
                setCopySourceIngredients(IngredientsListFragment.getCollectionName());

                // Drops any earlier copy from this recipe first, so the copy table holds only the
                // current selection.
                copyIngredientsDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
                // Same columns as the ingredient table in ConverterDB.
                copyIngredientsDB.execSQL("CREATE TABLE IF NOT EXISTS " + collectionNameEscape
                        + "(listNumberDB VARCHAR,inputValueDB VARCHAR,inputUnitDB VARCHAR,itemTypeDB VARCHAR,outputValueDB VARCHAR,outputUnitDB VARCHAR);");

                // Each selected number must match a row, or the INSERT below finds no column
                // values at get(1) and throws.
                for (int i = 0; i < selectionList.size(); i++) {
                    // Row i of storeList receives the columns of the i-th selected entry, which is
                    // why storeList has to start empty.
                    storeList.add(new ArrayList<String>());

                    int indexedEntry = selectionList.get(i);
                    // The number is matched as quoted text, as it is stored.
                    Cursor editCursor = db.rawQuery("SELECT * FROM " + collectionNameEscape
                            + " WHERE listNumberDB='" + indexedEntry + "'", null);
                    // A number matching more than one row appends all their columns to the same
                    // storeList row.
                    if (editCursor.moveToFirst()) {
                        while (!editCursor.isAfterLast()) {
                            for (int cursorI = 0; cursorI < editCursor.getColumnCount(); cursorI++) {
                                storeList.get(i).add(editCursor.getString(cursorI));
                                System.out.println("editCursor.getString(cursorI) = "
                                        + editCursor.getString(cursorI));
                                System.out.println("editList = " + storeList.get(i));
                            }
                            editCursor.moveToNext();
                        }
                    }

                    editCursor.close();
                    // The copy gets new numbers 1..k in selection order: selection [5, 2] stores
                    // old 5 as 1 and old 2 as 2. Columns 1 to 5 are the values; column 0, the old
                    // number, is replaced.
                    copyIngredientsDB.execSQL("INSERT INTO " + collectionNameEscape + " VALUES('" + (i + 1)
                            + "'," + DatabaseUtils.sqlEscapeString(String.valueOf(storeList.get(i).get(1))) + ","
                            + DatabaseUtils.sqlEscapeString(String.valueOf(storeList.get(i).get(2))) + ","
                            + DatabaseUtils.sqlEscapeString(String.valueOf(storeList.get(i).get(3))) + ","
                            + DatabaseUtils.sqlEscapeString(String.valueOf(storeList.get(i).get(4))) + ","
                            + DatabaseUtils.sqlEscapeString(String.valueOf(storeList.get(i).get(5))) + ");");
                }

                // Deletion reads selectionList and picks its list from the fragments' selection
                // flags, so those flags must still be set at this point; it clears them itself
                // before returning.
                deleteSelectedEntries();
                // The fragment's stored selection is cleared once the rows are gone.
                IngredientsListFragment.setSelectionListOutput(null);
                // Emptied for the next cut, copy or paste.
                storeList.clear();
                IngredientsListFragment.setLongSelection(false);
                IngredientsListFragment.setSelectAllClick(false);

                // Rebuilds the ingredients fragment without the cut rows.
                getSupportFragmentManager().beginTransaction()
                        .detach(ingredientsFragment)
                        .attach(ingredientsFragment).commit();

                Toast.makeText(RecipeContentHolder_Frames.this, "Selected entries cut",
                        Toast.LENGTH_SHORT).show();
                // Both databases are closed at the end of the case.
                db.close();
                copyIngredientsDB.close();
                break;
            case 1:
                selectionList = MethodListFragment.getSelectionListOutput();
                methodDB = openOrCreateDatabase("MethodDB", MODE_PRIVATE, null);

                copyMethodsDB = openOrCreateDatabase("CopyMethodDB", MODE_PRIVATE, null);
                setCopySourceMethods(IngredientsListFragment.getCollectionName());

                copyMethodsDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
                copyMethodsDB.execSQL("CREATE TABLE IF NOT EXISTS " + collectionNameEscape
                        + "(methodStepNumber VARCHAR,methodStepText VARCHAR);");

                for (int i = 0; i < selectionList.size(); i++) {
                    storeList.add(new ArrayList<String>());

                    int indexedEntry = selectionList.get(i);
                    Cursor editCursor = methodDB.rawQuery("SELECT * FROM " + collectionNameEscape
                            + " WHERE methodStepNumber='" + indexedEntry + "'", null);
                    if (editCursor.moveToFirst()) {
                        while (!editCursor.isAfterLast()) {
                            for (int cursorI = 0; cursorI < editCursor.getColumnCount(); cursorI++) {
                                storeList.get(i).add(editCursor.getString(cursorI));
                                System.out.println("editCursor.getString(cursorI) = "
                                        + editCursor.getString(cursorI));
                                System.out.println("editList = " + storeList.get(i));
                            }
                            editCursor.moveToNext();
                        }
                    }
                    editCursor.close();
                    // Method steps keep only the text, column 1; the copy gets numbers 1..k in
                    // selection order.
                    copyMethodsDB.execSQL("INSERT INTO " + collectionNameEscape + " VALUES('" + (i + 1)
                            + "'," + DatabaseUtils.sqlEscapeString(storeList.get(i).get(1)) + ");");
                }

                // As for ingredients, the selection flags must still be set here for the deletion
                // to pick the method list.
                deleteSelectedEntries();
                MethodListFragment.setSelectionListOutput(null);
                storeList.clear();
                MethodListFragment.setLongSelection(false);
                MethodListFragment.setSelectAllClick(false);

                getSupportFragmentManager().beginTransaction()
                        .detach(methodsFragment)
                        .attach(methodsFragment).commit();

                Toast.makeText(RecipeContentHolder_Frames.this, "Selected entries cut", Toast.LENGTH_SHORT).show();
                methodDB.close();
                copyMethodsDB.close();
                break;
            case 2:
                selectionList = NotesListFragment.getSelectionListOutput();
                notesDB = openOrCreateDatabase("NotesDB", MODE_PRIVATE, null);

                copyNotesDB = openOrCreateDatabase("CopyNotesDB", MODE_PRIVATE, null);
                setCopySourceNotes(IngredientsListFragment.getCollectionName());

                copyNotesDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
                copyNotesDB.execSQL("CREATE TABLE IF NOT EXISTS " + collectionNameEscape
                        + "(notesStepNumber VARCHAR,notesStepText VARCHAR);");

                for (int i = 0; i < selectionList.size(); i++) {
                    storeList.add(new ArrayList<String>());

                    int indexedEntry = selectionList.get(i);
                    Cursor editCursor = notesDB.rawQuery("SELECT * FROM " + collectionNameEscape
                            + " WHERE notesStepNumber='" + indexedEntry + "'", null);
                    if (editCursor.moveToFirst()) {
                        while (!editCursor.isAfterLast()) {
                            for (int cursorI = 0; cursorI < editCursor.getColumnCount(); cursorI++) {
                                storeList.get(i).add(editCursor.getString(cursorI));
                                System.out.println("editCursor.getString(cursorI) = "
                                        + editCursor.getString(cursorI));
                                System.out.println("editList = " + storeList.get(i));
                            }
                            editCursor.moveToNext();
                        }
                    }

                    editCursor.close();
                    // Notes are copied like method steps: new number i + 1 and the escaped text.
                    copyNotesDB.execSQL("INSERT INTO " + collectionNameEscape + " VALUES('" + (i + 1)
                            + "'," + DatabaseUtils.sqlEscapeString(storeList.get(i).get(1)) + ");");
                }

                // The notes selection flags are still set, so deletion targets the notes list.
                deleteSelectedEntries();

                NotesListFragment.setSelectionListOutput(null);
                storeList.clear();
                NotesListFragment.setLongSelection(false);
                NotesListFragment.setSelectAllClick(false);

                getSupportFragmentManager().beginTransaction()
                        .detach(notesFragment)
                        .attach(notesFragment).commit();

                Toast.makeText(RecipeContentHolder_Frames.this, "Selected entries cut", Toast.LENGTH_SHORT).show();
                notesDB.close();
                copyNotesDB.close();
                break;
        }
    }

    /* Copy the selections by saving them in the copy database, leaving the originals in place */
    public void copySelectedEntries(MenuItem item) {
        // Same list choice as cut; copy also stores CURRENT_FRAME so paste targets the same list.
        if (IngredientsListFragment.isLongSelection() || IngredientsListFragment.isSelectAllClick()) {
            selectionInt = 0;
            setCurrentFrame(selectionInt);
        } else if (MethodListFragment.isLongSelection() || MethodListFragment.isSelectAllClick()) {
            selectionInt = 1;
            setCurrentFrame(selectionInt);
        } else if (NotesListFragment.isLongSelection() || NotesListFragment.isSelectAllClick()) {
            selectionInt = 2;
            setCurrentFrame(selectionInt);
        }

        // Each case repeats cut's copying but leaves the source rows in place.
        switch (selectionInt) {
            case 0:
                selectionList = IngredientsListFragment.getSelectionListOutput();
                db = openOrCreateDatabase("ConverterDB", MODE_PRIVATE, null);

                copyIngredientsDB = openOrCreateDatabase("CopyIngredientDB", MODE_PRIVATE, null);
                setCopySourceIngredients(IngredientsListFragment.getCollectionName());

                // A new copy replaces the previous copy from this recipe.
                copyIngredientsDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
                copyIngredientsDB.execSQL("CREATE TABLE IF NOT EXISTS " + collectionNameEscape
                        + "(listNumberDB VARCHAR,inputValueDB VARCHAR,inputUnitDB VARCHAR,itemTypeDB VARCHAR,outputValueDB VARCHAR,outputUnitDB VARCHAR);");

                for (int i = 0; i < selectionList.size(); i++) {
                    storeList.add(new ArrayList<String>());

                    int indexedEntry = selectionList.get(i);
                    Cursor editCursor = db.rawQuery("SELECT * FROM " + collectionNameEscape
                            + " WHERE listNumberDB='" + indexedEntry + "'", null);
                    if (editCursor.moveToFirst()) {
                        while (!editCursor.isAfterLast()) {
                            for (int cursorI = 0; cursorI < editCursor.getColumnCount(); cursorI++) {
                                storeList.get(i).add(editCursor.getString(cursorI));
                                System.out.println("editCursor.getString(cursorI) = "
                                        + editCursor.getString(cursorI));
                                System.out.println("editList = " + storeList.get(i));
                            }
                            editCursor.moveToNext();
                        }
                    }

                    editCursor.close();
                    // Renumbered 1..k in selection order, as in cut.
                    copyIngredientsDB.execSQL("INSERT INTO " + collectionNameEscape + " VALUES('" + (i + 1)
                            + "'," + DatabaseUtils.sqlEscapeString(String.valueOf(storeList.get(i).get(1))) + ","
                            + DatabaseUtils.sqlEscapeString(String.valueOf(storeList.get(i).get(2))) + ","
                            + DatabaseUtils.sqlEscapeString(String.valueOf(storeList.get(i).get(3))) + ","
                            + DatabaseUtils.sqlEscapeString(String.valueOf(storeList.get(i).get(4))) + ","
                            + DatabaseUtils.sqlEscapeString(String.valueOf(storeList.get(i).get(5))) + ");");
                }

                // The selection is cleared after copying, leaving the list unchanged except for
                // the selection.
                storeList.clear();
                IngredientsListFragment.setSelectionListOutput(null);
                IngredientsListFragment.setLongSelection(false);
                IngredientsListFragment.setSelectAllClick(false);

                getSupportFragmentManager().beginTransaction()
                        .detach(ingredientsFragment)
                        .attach(ingredientsFragment).commit();

                Toast.makeText(RecipeContentHolder_Frames.this, "Selected entries copied",
                        Toast.LENGTH_SHORT).show();
                db.close();
                copyIngredientsDB.close();
                break;
            case 1:
                selectionList = MethodListFragment.getSelectionListOutput();
                methodDB = openOrCreateDatabase("MethodDB", MODE_PRIVATE, null);

                copyMethodsDB = openOrCreateDatabase("CopyMethodDB", MODE_PRIVATE, null);
                setCopySourceMethods(IngredientsListFragment.getCollectionName());

                copyMethodsDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
                copyMethodsDB.execSQL("CREATE TABLE IF NOT EXISTS " + collectionNameEscape
                        + "(methodStepNumber VARCHAR,methodStepText VARCHAR);");

                for (int i = 0; i < selectionList.size(); i++) {
                    storeList.add(new ArrayList<String>());

                    int indexedEntry = selectionList.get(i);
                    Cursor editCursor = methodDB.rawQuery("SELECT * FROM " + collectionNameEscape
                            + " WHERE methodStepNumber='" + indexedEntry + "'", null);
                    if (editCursor.moveToFirst()) {
                        while (!editCursor.isAfterLast()) {
                            for (int cursorI = 0; cursorI < editCursor.getColumnCount(); cursorI++) {
                                storeList.get(i).add(editCursor.getString(cursorI));
                                System.out.println("editCursor.getString(cursorI) = "
                                        + editCursor.getString(cursorI));
                                System.out.println("editList = " + storeList.get(i));
                            }
                            editCursor.moveToNext();
                        }
                    }
                    editCursor.close();
                    // Method steps are copied by their text only.
                    copyMethodsDB.execSQL("INSERT INTO " + collectionNameEscape + " VALUES('" + (i + 1)
                            + "'," + DatabaseUtils.sqlEscapeString(storeList.get(i).get(1)) + ");");
                }

                storeList.clear();
                MethodListFragment.setSelectionListOutput(null);
                MethodListFragment.setLongSelection(false);
                MethodListFragment.setSelectAllClick(false);

                getSupportFragmentManager().beginTransaction()
                        .detach(methodsFragment)
                        .attach(methodsFragment).commit();

                Toast.makeText(RecipeContentHolder_Frames.this, "Selected entries copied", Toast.LENGTH_SHORT).show();
                methodDB.close();
                copyMethodsDB.close();
                break;
            case 2:
                selectionList = NotesListFragment.getSelectionListOutput();
                notesDB = openOrCreateDatabase("NotesDB", MODE_PRIVATE, null);

                copyNotesDB = openOrCreateDatabase("CopyNotesDB", MODE_PRIVATE, null);
                setCopySourceNotes(IngredientsListFragment.getCollectionName());

                copyNotesDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
                copyNotesDB.execSQL("CREATE TABLE IF NOT EXISTS " + collectionNameEscape
                        + "(notesStepNumber VARCHAR,notesStepText VARCHAR);");

                for (int i = 0; i < selectionList.size(); i++) {
                    storeList.add(new ArrayList<String>());

                    int indexedEntry = selectionList.get(i);
                    Cursor editCursor = notesDB.rawQuery("SELECT * FROM " + collectionNameEscape
                            + " WHERE notesStepNumber='" + indexedEntry + "'", null);
                    if (editCursor.moveToFirst()) {
                        while (!editCursor.isAfterLast()) {
                            for (int cursorI = 0; cursorI < editCursor.getColumnCount(); cursorI++) {
                                storeList.get(i).add(editCursor.getString(cursorI));
                                System.out.println("editCursor.getString(cursorI) = "
                                        + editCursor.getString(cursorI));
                                System.out.println("editList = " + storeList.get(i));
                            }
                            editCursor.moveToNext();
                        }
                    }

                    editCursor.close();
                    // Notes are copied by their text only.
                    copyNotesDB.execSQL("INSERT INTO " + collectionNameEscape + " VALUES('" + (i + 1)
                            + "'," + DatabaseUtils.sqlEscapeString(storeList.get(i).get(1)) + ");");
                }

                storeList.clear();
                NotesListFragment.setSelectionListOutput(null);
                NotesListFragment.setLongSelection(false);
                NotesListFragment.setSelectAllClick(false);

                getSupportFragmentManager().beginTransaction()
                        .detach(notesFragment)
                        .attach(notesFragment).commit();

                Toast.makeText(RecipeContentHolder_Frames.this,
                        "Selected entries copied", Toast.LENGTH_SHORT).show();
                notesDB.close();
                copyNotesDB.close();
                break;
        }
    }

    public void pasteSelectedEntries(MenuItem pasteSelected) {

        // Guards the indexed use of storeList below.
        if (storeList == null) {
            storeList = new ArrayList<>();
        }

        // The target list is the one stored by the last cut, copy or menu delete; the current
        // selection state is not checked.
        switch (getCurrentFrame()) {

            case 0:

                System.out.println("paste viewpager case 0");

                // An empty source name means nothing has been cut or copied from ingredients since
                // the static fields were set up.
                if (getCopySourceIngredients().equals("") || getCopySourceIngredients().trim().length() == 0) {
                    Toast.makeText(RecipeContentHolder_Frames.this, "There are no copied entries to paste", Toast.LENGTH_SHORT).show();
                    // Nothing to paste; the toast is shown and no database is opened.
                    break;
                } else {

                    //COPY INGREDIENT TABLE NAME NEEDS ESCAPE////////////////

                    String ingredientsSourceEscape = DatabaseUtils.sqlEscapeString(getCopySourceIngredients());
                    // Target table is the current recipe's ingredient list.
                    db = openOrCreateDatabase("ConverterDB", Context.MODE_PRIVATE, null);
                    Cursor checkConverter;
                    checkConverter = db.rawQuery("SELECT * FROM " + collectionNameEscape, null);
                    // Number of rows already in the target; pasted rows are numbered after them.
                    int converterNumber = checkConverter.getCount();
                    checkConverter.close();

                    // Source table is the one named after the recipe the rows were copied from,
                    // which may be another recipe.
                    copyIngredientsDB = openOrCreateDatabase("CopyIngredientDB", Context.MODE_PRIVATE, null);
                    Cursor check;
                    // The copy table for the stored source name must exist in CopyIngredientDB.
                    check = copyIngredientsDB.rawQuery("SELECT * FROM " + ingredientsSourceEscape, null);
                    // Number of copied rows, numbered 1..k by cut or copy.
                    int copyEntryNumber = check.getCount();
                    check.close();

                    System.out.println("copyEntryNumber = " + copyEntryNumber);
                    System.out.println("checkNumber = " + check.toString());

                    // A copy table with no rows gets the same toast, and both databases are closed
                    // before leaving.
                    if (copyEntryNumber == 0) {
                        Toast.makeText(RecipeContentHolder_Frames.this, "There are no copied entries to paste", Toast.LENGTH_SHORT).show();
                        db.close();
                        copyIngredientsDB.close();
                        break;
                    }

                    System.out.println("paste before for loop");

                    // Each copied row is fetched by its number 1..k and appended to the target.
                    for (int x = 0; x < copyEntryNumber; x++) {

                        // storeList row x collects the columns of copied row x + 1.
                        storeList.add(new ArrayList<String>());
                        System.out.println("INGREDIENTS ADDED LIST storeList = " + storeList.toString());

                        int insertEntryNumber = x+1;
                        System.out.println("paste inside for loop");

                        Cursor cursor;
                        // Copied rows are looked up by their quoted number.
                        cursor = copyIngredientsDB.rawQuery("SELECT * FROM " + ingredientsSourceEscape + " WHERE listNumberDB=" + "'" + insertEntryNumber + "'", null);

                        if (cursor.moveToFirst()) {
                            while (!cursor.isAfterLast()) {
                                for (int i = 0; i < cursor.getColumnCount(); i++) {
                                    storeList.get(x).add(cursor.getString(i));
                                    System.out.println("storeList (paste) = " + storeList.get(x));
                                }
                                cursor.moveToNext();
                            }
                        }
                        cursor.close();

                        System.out.println("paste storeList = " + storeList);

                        // Appended after the existing rows: with 4 ingredients and 2 copied rows,
                        // they become 5 and 6. Bound arguments carry the five values, so no
                        // escaping is needed here.
                        db.execSQL("INSERT INTO " + collectionNameEscape + " VALUES(?,?,?,?,?,?);",
                                new Object[]{String.valueOf(converterNumber+insertEntryNumber),
                                storeList.get(x).get(1), storeList.get(x).get(2),
                                storeList.get(x).get(3), storeList.get(x).get(4),
                                storeList.get(x).get(5)});
                    }

                    System.out.println("got through paste loop");

                    // Emptied so the next use starts at index 0.
                    storeList.clear();

                    //SET selectionListOutput TO NULL BECAUSE NOW NOTHING IS SELECTED
                    IngredientsListFragment.setSelectionListOutput(null);
                    // Clears any selection left in the ingredients list after pasting.
                    IngredientsListFragment.setLongSelection(false);
                    IngredientsListFragment.setSelectAllClick(false);
                    // Rebuilds the ingredients fragment with the pasted rows.
                    getSupportFragmentManager().beginTransaction().detach(ingredientsFragment).attach(ingredientsFragment).commit();

                    db.close();
                    copyIngredientsDB.close();
                    break;
                }

            // Method paste: the same scheme with MethodDB and CopyMethodDB, carrying only the step
            // text.
            case 1:

                System.out.println("paste viewpager case 1");

                // No method copy recorded: toast and stop.
                if (getCopySourceMethods().equals("") || getCopySourceMethods().trim().length() == 0) {
                    Toast.makeText(RecipeContentHolder_Frames.this, "There are no copied entries to paste", Toast.LENGTH_SHORT).show();
                    break;
                } else {

                    //COPY METHOD TABLE NAME NEEDS ESCAPE////////////////

                    String methodSourceEscape = DatabaseUtils.sqlEscapeString(getCopySourceMethods());
                    // Current row count of the target gives the numbering offset.
                    methodDB = openOrCreateDatabase("MethodDB", Context.MODE_PRIVATE, null);
                    Cursor checkConverter;
                    checkConverter = methodDB.rawQuery("SELECT * FROM " + collectionNameEscape, null);
                    int converterNumber = checkConverter.getCount();
                    checkConverter.close();

                    copyMethodsDB = openOrCreateDatabase("CopyMethodDB", Context.MODE_PRIVATE, null);
                    Cursor check;
                    check = copyMethodsDB.rawQuery("SELECT * FROM " + methodSourceEscape, null);
                    // Number of copied steps, numbered 1..k.
                    int copyEntryNumber = check.getCount();
                    check.close();

                    // An empty copy table only shows the toast, after closing both databases.
                    if (copyEntryNumber == 0) {
                        Toast.makeText(RecipeContentHolder_Frames.this, "There are no copied entries to paste", Toast.LENGTH_SHORT).show();
                        methodDB.close();
                        copyMethodsDB.close();
                        break;
                    }

                    System.out.println("paste before for loop");

                    // Each copied step is fetched by number and appended.
                    for (int x = 0; x < copyEntryNumber; x++) {

                        storeList.add(new ArrayList<String>());
                        System.out.println("METHOD ADDED LIST storeList = " + storeList.toString());

                        int insertEntryNumber = x+1;
                        System.out.println("paste inside for loop");

                        Cursor cursor;
                        // Copied steps are matched by quoted number.
                        cursor = copyMethodsDB.rawQuery("SELECT * FROM " + methodSourceEscape + " WHERE methodStepNumber=" + "'" + insertEntryNumber + "'", null);

                        if (cursor.moveToFirst()) {
                            while (!cursor.isAfterLast()) {
                                for (int i = 0; i < cursor.getColumnCount(); i++) {
                                    storeList.get(x).add(cursor.getString(i));
                                    System.out.println("storeList (paste) = " + storeList.get(x));
                                }
                                cursor.moveToNext();
                            }
                        }
                        cursor.close();

                        System.out.println("paste storeList = " + storeList);

                        // New number = existing count + position: 3 steps plus 2 pasted gives 4
                        // and 5. The text is escaped by sqlEscapeString.
                        methodDB.execSQL("INSERT INTO " + collectionNameEscape + " VALUES('" + (converterNumber+insertEntryNumber) + "'," +
                                DatabaseUtils.sqlEscapeString(storeList.get(x).get(1)) + ");");
                    }

                    System.out.println("got through paste loop");

                    // Clears the scratch rows for the next operation.
                    storeList.clear();

                    //SET selectionListOutput TO NULL BECAUSE NOW NOTHING IS SELECTED
                    MethodListFragment.setSelectionListOutput(null);
                    MethodListFragment.setLongSelection(false);
                    MethodListFragment.setSelectAllClick(false);
                    getSupportFragmentManager().beginTransaction().detach(methodsFragment).attach(methodsFragment).commit();

                    methodDB.close();
                    copyMethodsDB.close();
                    break;
                }

            // Notes paste follows the method scheme with NotesDB and CopyNotesDB.
            case 2:

                System.out.println("paste viewpager case 1");

                // No notes copy recorded: toast and stop.
                if (getCopySourceNotes().equals("") || getCopySourceNotes().trim().length() == 0) {
                    Toast.makeText(RecipeContentHolder_Frames.this, "There are no copied entries to paste", Toast.LENGTH_SHORT).show();
                    break;
                } else {

                    //COPY NOTES TABLE NAME NEEDS ESCAPE////////////////

                    String notesSourceEscape = DatabaseUtils.sqlEscapeString(getCopySourceNotes());
                    notesDB = openOrCreateDatabase("NotesDB", Context.MODE_PRIVATE, null);
                    Cursor checkConverter;
                    checkConverter = notesDB.rawQuery("SELECT * FROM " + collectionNameEscape, null);
                    int converterNumber = checkConverter.getCount();
                    checkConverter.close();

                    copyNotesDB = openOrCreateDatabase("CopyNotesDB", Context.MODE_PRIVATE, null);
                    Cursor check;
                    // Number of copied notes, numbered 1..k.
                    check = copyNotesDB.rawQuery("SELECT * FROM " + notesSourceEscape, null);
                    int copyEntryNumber = check.getCount();
                    check.close();

                    if (copyEntryNumber == 0) {
                        Toast.makeText(RecipeContentHolder_Frames.this, "There are no copied entries to paste", Toast.LENGTH_SHORT).show();
                        notesDB.close();
                        copyNotesDB.close();
                        break;
                    }

                    System.out.println("paste before for loop");

                    for (int x = 0; x < copyEntryNumber; x++) {

                        storeList.add(new ArrayList<String>());
                        System.out.println("NOTES ADDED LIST storeList = " + storeList.toString());

                        int insertEntryNumber = x+1;
                        System.out.println("paste inside for loop");

                        Cursor cursor;
                        cursor = copyNotesDB.rawQuery("SELECT * FROM " + notesSourceEscape + " WHERE notesStepNumber=" + "'" + insertEntryNumber + "'", null);

                        if (cursor.moveToFirst()) {
                            while (!cursor.isAfterLast()) {
                                for (int i = 0; i < cursor.getColumnCount(); i++) {
                                    storeList.get(x).add(cursor.getString(i));
                                    System.out.println("storeList (paste) = " + storeList.get(x));
                                }
                                cursor.moveToNext();
                            }
                        }
                        cursor.close();

                        System.out.println("paste storeList = " + storeList);

                        // Appended after the existing notes with the escaped text.
                        notesDB.execSQL("INSERT INTO " + collectionNameEscape + " VALUES('" + (converterNumber+insertEntryNumber) + "'," +
                                DatabaseUtils.sqlEscapeString(storeList.get(x).get(1)) + ");");
                    }

                    System.out.println("got through paste loop");

                    storeList.clear();

                    //SET selectionListOutput TO NULL BECAUSE NOW NOTHING IS SELECTED
                    NotesListFragment.setSelectionListOutput(null);
                    NotesListFragment.setLongSelection(false);
                    NotesListFragment.setSelectAllClick(false);
                    getSupportFragmentManager().beginTransaction().detach(notesFragment).attach(notesFragment).commit();

                    notesDB.close();
                    copyNotesDB.close();
                    break;
                }

        }
    }

    /**
     * Deletion used by cut: removes every number in selectionList from the list chosen by the
     * fragments' selection flags and renumbers the rest so the list stays 1..n. It empties
     * selectionList on the way.
     */
    public void deleteSelectedEntries() {
        System.out.println("deleteSelectedEntries triggered");

        System.out.println("selectionList = " + selectionList);

        // Taken before the loop because selectionList shrinks by one on each pass.
        int fullSelectionLength = selectionList.size();

        // With no fragment selecting, selectionInt keeps its previous value.
        if (IngredientsListFragment.isLongSelection() || IngredientsListFragment.isSelectAllClick()) {
            selectionInt = 0;
        } else if (MethodListFragment.isLongSelection() || MethodListFragment.isSelectAllClick()) {
            selectionInt = 1;
        } else if (NotesListFragment.isLongSelection() || NotesListFragment.isSelectAllClick()) {
            selectionInt = 2;
        }

        // The three cases differ only in database, column and fragment.
        switch (selectionInt) {

            case 0:

                // Largest number first: renumbering only moves entries above the deleted one, so
                // the smaller numbers still waiting in selectionList keep naming the right rows.
                // Example: rows 1..5 and selection [2, 4]: 4 is deleted and 5 becomes 4, then 2 is
                // deleted and 3 and 4 become 2 and 3.
                for (int x = 0; x < fullSelectionLength; x++) {

                    // The database is reopened on each pass and closed once after the loop.
                    db = openOrCreateDatabase("ConverterDB", Context.MODE_PRIVATE, null);

                    //INTEGER TARGETMAX INDICATES THE CONTENT POSITION IN THE LIST, NOT WHAT VALUE IT HAS IN THE LIST!.....
                    //IT WILL DELETE THE SELECTIONLIST LIST VALUES IN DESCENDING NUMERICAL ORDER!!!
                    int targetMax = selectionList.indexOf(Collections.max(selectionList));
                    //INTEGER DELETEENTRY GETS THE VALUE OF THAT MAX LIST POSITION
                    int deleteEntry = selectionList.get(targetMax);

                    // Debug output of the current maximum and its position.
                    System.out.println("selectionList max = " + Collections.max(selectionList) + " targetMax = " + targetMax);
                    System.out.println("for loop iteration deleteIndex = " + x + " selectionList = " + selectionList);

                    // The statement is compiled and passed on; the count of numbered rows is what
                    // serves as the maximum.
                    SQLiteStatement maxListNumberStatement = db.compileStatement("SELECT MAX(listNumberDB) FROM " + collectionNameEscape);

                    // The maximum is read before the delete, so it still counts the deleted row.
                    // That is what lets the branch below tell whether the last entry was removed.
                    // MAX compares the numbers as text ("9" > "12"); the entries are numbered
                    // 1..n, so the row count is the highest number.
                    int maxListNumber = RecipeContentHolder.highestNumber(maxListNumberStatement, db, collectionNameEscape);

                    // Removes the row with the largest remaining selected number.
                    db.execSQL("DELETE FROM " + collectionNameEscape + " WHERE listNumberDB=" + "'" + deleteEntry + "'");

                    // These after-delete values are only logged.
                    SQLiteStatement minListNumberStatement = db.compileStatement("SELECT MIN(listNumberDB) FROM " + collectionNameEscape);
                    int minAfterDelete = (int) minListNumberStatement.simpleQueryForLong();
                    System.out.println("minAfterDelete = " + minAfterDelete);

                    // Read after the delete for logging.
                    SQLiteStatement afterDeleteMaxListStatement = db.compileStatement("SELECT MAX(listNumberDB) FROM " + collectionNameEscape);
                    int maxAfterDelete = (int) afterDeleteMaxListStatement.simpleQueryForLong();

                    // The list had a single row, which is now gone; nothing to renumber.
                    if (maxListNumber == 1) {
                        // Records that the list has become empty.
                        newOrLoad = 1;
                        System.out.println("newOrLoad = " + newOrLoad);
                    } else if (maxListNumber == deleteEntry) {
                        System.out.println("Apparently they are equal! maxListNumber = " + maxListNumber + " targetMax = " + targetMax);
                    } else {
                        // Shift the following entries down by one to close the gap
                        for (int i = deleteEntry; i < maxListNumber + 1; i++) {
                            // The loop starts at the deleted number itself; its row is already
                            // gone, so the first UPDATE changes nothing and the real shifting
                            // starts one above.
                            db.execSQL("UPDATE " + collectionNameEscape + " SET listNumberDB='" + (i - 1) + "' WHERE listNumberDB='" + i + "'");
                            newOrLoad = 0;
                        }
                    }

                    // Removes by index, not by value, since targetMax is a position in the list.
                    selectionList.remove(targetMax);
                }

                // Closed once, after all selected rows are gone.
                db.close();

                //SET selectionListOutput TO NULL BECAUSE NOW NOTHING IS SELECTED
                IngredientsListFragment.setLongSelection(false);
                // The selection flags are cleared here, after the switch above has used them.
                IngredientsListFragment.setSelectAllClick(false);
                IngredientsListFragment.setSelectionListOutput(null);
                getSupportFragmentManager().beginTransaction().detach(ingredientsFragment).attach(ingredientsFragment).commit();

                break;

            case 1:

                for (int x = 0; x < fullSelectionLength; x++) {

                    // Same largest-first loop for method steps.
                    methodDB = openOrCreateDatabase("MethodDB", Context.MODE_PRIVATE, null);

                    int targetMax = selectionList.indexOf(Collections.max(selectionList));
                    int deleteEntry = selectionList.get(targetMax);

                    System.out.println("selectionList max = " + Collections.max(selectionList) + " targetMax = " + targetMax);
                    System.out.println("for loop iteration deleteIndex = " + x + " selectionList = " + selectionList);

                    SQLiteStatement maxListNumberStatement = methodDB.compileStatement("SELECT MAX(methodStepNumber) FROM " + collectionNameEscape);

                    // Row count of the method list before this pass's delete.
                    int maxListNumber = RecipeContentHolder.highestNumber(maxListNumberStatement, methodDB, collectionNameEscape);

                    // Deletes the step with the largest remaining selected number.
                    methodDB.execSQL("DELETE FROM " + collectionNameEscape + " WHERE methodStepNumber=" + "'" + deleteEntry + "'");

                    SQLiteStatement minListNumberStatement = methodDB.compileStatement("SELECT MIN(methodStepNumber) FROM " + collectionNameEscape);
                    int minAfterDelete = (int) minListNumberStatement.simpleQueryForLong();
                    System.out.println("minAfterDelete = " + minAfterDelete);

                    SQLiteStatement afterDeleteMaxListStatement = methodDB.compileStatement("SELECT MAX(methodStepNumber) FROM " + collectionNameEscape);
                    int maxAfterDelete = (int) afterDeleteMaxListStatement.simpleQueryForLong();

                    if (maxListNumber == 1) {
                        newOrLoad = 1;
                        System.out.println("newOrLoad = " + newOrLoad);
                    } else if (maxListNumber == deleteEntry) {
                        System.out.println("Apparently they are equal! maxListNumber = " + maxListNumber + " targetMax = " + targetMax);
                    } else {
                        // Moves every later step down by one to close the gap.
                        for (int i = deleteEntry; i < maxListNumber + 1; i++) {
                            methodDB.execSQL("UPDATE " + collectionNameEscape + " SET methodStepNumber='" + (i - 1) + "' WHERE methodStepNumber='" + i + "'");
                            newOrLoad = 0;
                        }
                    }

                    // Drops the handled number from selectionList.
                    selectionList.remove(targetMax);
                }

                methodDB.close();

                //SET selectionListOutput TO NULL BECAUSE NOW NOTHING IS SELECTED
                MethodListFragment.setLongSelection(false);
                MethodListFragment.setSelectAllClick(false);
                MethodListFragment.setSelectionListOutput(null);
                getSupportFragmentManager().beginTransaction().detach(methodsFragment).attach(methodsFragment).commit();

                break;

            case 2:

                // Same largest-first loop for notes.
                for (int x = 0; x < fullSelectionLength; x++) {

                    notesDB = openOrCreateDatabase("NotesDB", Context.MODE_PRIVATE, null);

                    int targetMax = selectionList.indexOf(Collections.max(selectionList));
                    int deleteEntry = selectionList.get(targetMax);

                    System.out.println("selectionList max = " + Collections.max(selectionList) + " targetMax = " + targetMax);
                    System.out.println("for loop iteration deleteIndex = " + x + " selectionList = " + selectionList);

                    SQLiteStatement maxListNumberStatement = notesDB.compileStatement("SELECT MAX(notesStepNumber) FROM " + collectionNameEscape);

                    // Row count of the notes list before this pass's delete.
                    int maxListNumber = RecipeContentHolder.highestNumber(maxListNumberStatement, notesDB, collectionNameEscape);

                    notesDB.execSQL("DELETE FROM " + collectionNameEscape + " WHERE notesStepNumber=" + "'" + deleteEntry + "'");

                    SQLiteStatement minListNumberStatement = notesDB.compileStatement("SELECT MIN(notesStepNumber) FROM " + collectionNameEscape);
                    int minAfterDelete = (int) minListNumberStatement.simpleQueryForLong();
                    System.out.println("minAfterDelete = " + minAfterDelete);

                    SQLiteStatement afterDeleteMaxListStatement = notesDB.compileStatement("SELECT MAX(notesStepNumber) FROM " + collectionNameEscape);
                    int maxAfterDelete = (int) afterDeleteMaxListStatement.simpleQueryForLong();

                    if (maxListNumber == 1) {
                        newOrLoad = 1;
                        System.out.println("newOrLoad = " + newOrLoad);
                    } else if (maxListNumber == deleteEntry) {
                        System.out.println("Apparently they are equal! maxListNumber = " + maxListNumber + " targetMax = " + targetMax);
                    } else {
                        // Moves every later note down by one.
                        for (int i = deleteEntry; i < maxListNumber + 1; i++) {
                            notesDB.execSQL("UPDATE " + collectionNameEscape + " SET notesStepNumber='" + (i - 1) + "' WHERE notesStepNumber='" + i + "'");
                            newOrLoad = 0;
                        }
                    }

                    // Drops the handled number from selectionList.
                    selectionList.remove(targetMax);
                }

                notesDB.close();

                //SET selectionListOutput TO NULL BECAUSE NOW NOTHING IS SELECTED
                NotesListFragment.setLongSelection(false);
                NotesListFragment.setSelectAllClick(false);
                NotesListFragment.setSelectionListOutput(null);
                getSupportFragmentManager().beginTransaction().detach(notesFragment).attach(notesFragment).commit();

                break;

        }
    }

    /**
     * Confirm of the delete dialog: the same largest-first delete and renumbering as
     * deleteSelectedEntries(), then the dialog is closed.
     */
    public void deleteSelectedEntries (View view) {
        System.out.println("deleteSelectedEntries triggered");
        System.out.println("selectionList = " + selectionList);
        // Fixed before the loop since every pass removes one element from selectionList.
        final int fullSelectionLength = selectionList.size();
        // The list (0 ingredients, 1 method, 2 notes) and its numbers were set by the
        // buttonModDelete that opened this dialog: the tapped ingredient row, or the selection.
        switch (selectionInt) {
            // Ingredients: either the single tapped row or the menu selection.
            case 0:
                // Each pass removes the largest remaining number, as in the no-argument version.
                for (int deleteIndex = 0; deleteIndex < fullSelectionLength; deleteIndex++) {
                    int targetMax, deleteEntry;
                    int maxListNumber, minAfterDelete, maxAfterDelete;
                    // The database is opened on every pass and closed after the loop.
                    db = openOrCreateDatabase("ConverterDB", MODE_PRIVATE, null);
                    // Position of the largest number left in selectionList.
                    targetMax = selectionList.indexOf(Collections.max(selectionList));
                    // The list number to delete on this pass.
                    deleteEntry = selectionList.get(targetMax);
                    System.out.println("selectionList max = " + Collections.max(selectionList) + " targetMax = " + targetMax);
                    System.out.println("for loop iteration deleteIndex = " + deleteIndex + " selectionList = " + selectionList);
                    SQLiteStatement getMaxListNumber = db.compileStatement("SELECT MAX(listNumberDB) FROM " + collectionNameEscape);
                    // The maximum is read before the delete, so the renumbering loop below still
                    // covers the last row even when the deleted one was the maximum. MAX compares
                    // the numbers as text, so the row count of the list numbered 1..n is used.
                    maxListNumber = RecipeContentHolder.highestNumber(getMaxListNumber, db, collectionNameEscape);
                    // The number is matched as quoted text.
                    db.execSQL("DELETE FROM " + collectionNameEscape + " WHERE listNumberDB='" + deleteEntry + "'");
                    SQLiteStatement getMinAfterDelete = db.compileStatement("SELECT MIN(listNumberDB) FROM " + collectionNameEscape);
                    minAfterDelete = (int) getMinAfterDelete.simpleQueryForLong();
                    System.out.println("minAfterDelete = " + minAfterDelete);
                    SQLiteStatement getMaxAfterDelete = db.compileStatement("SELECT MAX(listNumberDB) FROM " + collectionNameEscape);
                    maxAfterDelete = (int) getMaxAfterDelete.simpleQueryForLong();
                    // One row before the delete means the list is now empty.
                    if (maxListNumber == 1) {
                        newOrLoad = 1;
                        System.out.println("newOrLoad = " + newOrLoad);
                    } else if (maxListNumber == deleteEntry) {
                        System.out.println("Apparently they are equal! maxListNumber = " + maxListNumber + " targetMax = " + targetMax);
                    } else {
                        // Shift the following entries down to close the gap
                        int i = deleteEntry;
                        // Runs from the deleted number up to the old last row; the first step
                        // finds the just-deleted number and changes nothing.
                        while (i < (maxListNumber + 1)) {
                            // Moves row i to i − 1: with 4 rows and row 2 deleted, 3 becomes 2 and
                            // 4 becomes 3.
                            db.execSQL("UPDATE " + collectionNameEscape + " SET listNumberDB='" + (i - 1) + "' WHERE listNumberDB='" + i + "'");
                            newOrLoad = 0;
                            i++;
                        }
                    }
                    // By index, the same position found above.
                    selectionList.remove(targetMax);
                }
                // After all passes the flags are cleared and the fragment rebuilt.
                db.close();
                IngredientsListFragment.setLongSelection(false);
                IngredientsListFragment.setSelectAllClick(false);
                IngredientsListFragment.setSelectionListOutput(null);
                // Rebuilds the ingredients fragment so the new numbering shows.
                getSupportFragmentManager().beginTransaction().detach(ingredientsFragment).attach(ingredientsFragment).commit();
                break;

            case 1:
                // Method steps: same passes on MethodDB.
                for (int deleteIndex = 0; deleteIndex < fullSelectionLength; deleteIndex++) {
                    int targetMax, deleteEntry;
                    int maxListNumber, minAfterDelete, maxAfterDelete;
                    methodDB = openOrCreateDatabase("MethodDB", MODE_PRIVATE, null);
                    targetMax = selectionList.indexOf(Collections.max(selectionList));
                    deleteEntry = selectionList.get(targetMax);
                    System.out.println("selectionList max = " + Collections.max(selectionList) + " targetMax = " + targetMax);
                    System.out.println("for loop iteration deleteIndex = " + deleteIndex + " selectionList = " + selectionList);
                    SQLiteStatement getMaxListNumber = methodDB.compileStatement("SELECT MAX(methodStepNumber) FROM " + collectionNameEscape);
                    maxListNumber = RecipeContentHolder.highestNumber(getMaxListNumber, methodDB, collectionNameEscape);
                    methodDB.execSQL("DELETE FROM " + collectionNameEscape + " WHERE methodStepNumber='" + deleteEntry + "'");
                    SQLiteStatement getMinAfterDelete = methodDB.compileStatement("SELECT MIN(methodStepNumber) FROM " + collectionNameEscape);
                    minAfterDelete = (int) getMinAfterDelete.simpleQueryForLong();
                    System.out.println("minAfterDelete = " + minAfterDelete);
                    SQLiteStatement getMaxAfterDelete = methodDB.compileStatement("SELECT MAX(methodStepNumber) FROM " + collectionNameEscape);
                    maxAfterDelete = (int) getMaxAfterDelete.simpleQueryForLong();
                    if (maxListNumber == 1) {
                        newOrLoad = 1;
                        System.out.println("newOrLoad = " + newOrLoad);
                    } else if (maxListNumber == deleteEntry) {
                        System.out.println("Apparently they are equal! maxListNumber = " + maxListNumber + " targetMax = " + targetMax);
                    } else {
                        // Shifts the later steps down one by one up to the old last step.
                        int i = deleteEntry;
                        while (i < (maxListNumber + 1)) {
                            methodDB.execSQL("UPDATE " + collectionNameEscape + " SET methodStepNumber='" + (i - 1) + "' WHERE methodStepNumber='" + i + "'");
                            newOrLoad = 0;
                            i++;
                        }
                    }
                    selectionList.remove(targetMax);
                }
                methodDB.close();
                MethodListFragment.setLongSelection(false);
                MethodListFragment.setSelectAllClick(false);
                MethodListFragment.setSelectionListOutput(null);
                getSupportFragmentManager().beginTransaction().detach(methodsFragment).attach(methodsFragment).commit();
                break;

            case 2:
                // Notes: same passes on NotesDB.
                for (int deleteIndex = 0; deleteIndex < fullSelectionLength; deleteIndex++) {
                    int targetMax, deleteEntry;
                    int maxListNumber, minAfterDelete, maxAfterDelete;
                    notesDB = openOrCreateDatabase("NotesDB", MODE_PRIVATE, null);
                    targetMax = selectionList.indexOf(Collections.max(selectionList));
                    deleteEntry = selectionList.get(targetMax);
                    System.out.println("selectionList max = " + Collections.max(selectionList) + " targetMax = " + targetMax);
                    System.out.println("for loop iteration deleteIndex = " + deleteIndex + " selectionList = " + selectionList);
                    SQLiteStatement getMaxListNumber = notesDB.compileStatement("SELECT MAX(notesStepNumber) FROM " + collectionNameEscape);
                    maxListNumber = RecipeContentHolder.highestNumber(getMaxListNumber, notesDB, collectionNameEscape);
                    notesDB.execSQL("DELETE FROM " + collectionNameEscape + " WHERE notesStepNumber='" + deleteEntry + "'");
                    SQLiteStatement getMinAfterDelete = notesDB.compileStatement("SELECT MIN(notesStepNumber) FROM " + collectionNameEscape);
                    minAfterDelete = (int) getMinAfterDelete.simpleQueryForLong();
                    System.out.println("minAfterDelete = " + minAfterDelete);
                    SQLiteStatement getMaxAfterDelete = notesDB.compileStatement("SELECT MAX(notesStepNumber) FROM " + collectionNameEscape);
                    maxAfterDelete = (int) getMaxAfterDelete.simpleQueryForLong();
                    if (maxListNumber == 1) {
                        newOrLoad = 1;
                        System.out.println("newOrLoad = " + newOrLoad);
                    } else if (maxListNumber == deleteEntry) {
                        System.out.println("Apparently they are equal! maxListNumber = " + maxListNumber + " targetMax = " + targetMax);
                    } else {
                        // Shifts the later notes down up to the old last note.
                        int i = deleteEntry;
                        while (i < (maxListNumber + 1)) {
                            notesDB.execSQL("UPDATE " + collectionNameEscape + " SET notesStepNumber='" + (i - 1) + "' WHERE notesStepNumber='" + i + "'");
                            newOrLoad = 0;
                            i++;
                        }
                    }
                    selectionList.remove(targetMax);
                }
                notesDB.close();
                NotesListFragment.setLongSelection(false);
                NotesListFragment.setSelectAllClick(false);
                NotesListFragment.setSelectionListOutput(null);
                getSupportFragmentManager().beginTransaction().detach(notesFragment).attach(notesFragment).commit();
                break;
        }
        // The dialog closes after whichever case ran.
        modDeleteDialog.hide();
        modDeleteDialog.dismiss();
        // Keyboard mode goes back to hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Cancel closes the dialog; selectionList and selectionInt stay as buttonModDelete set them.
     */
    public void buttonModDeleteDialogCancel(View view) {
        modDeleteDialog.cancel();
    }

    /**
     * Opens the multiplier dialog with a seek bar whose progress is an index into
     * batchMultiplierList, and keeps the fraction label centred above the thumb.
     */
    public void batchMultiplier(MenuItem item) {
        batchMultiplierDialog = new Dialog(this);
        batchMultiplierDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        batchMultiplierDialog.setContentView(R.layout.dialog_batch_multiplier);
        // The seek bar and label are kept in fields for the change listener and for
        // batchMultiplierDialogApply.
        seekBarBatchMultiplier = (SeekBar) batchMultiplierDialog.findViewById(R.id.seekBarBatchMultiplier);
        textSeekValue = (TextView) batchMultiplierDialog.findViewById(R.id.textSeekValue);
        // Shown before the position is set; the label is placed later in a posted runnable.
        batchMultiplierDialog.show();
        // Below API 23 the progress drawable is tinted with a color filter.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            seekBarBatchMultiplier.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.colorPrimaryLighter), PorterDuff.Mode.MULTIPLY));
        }
        // Index of the fragment's current multiplier in batchMultiplierList, used as the seek bar
        // position.
        batchMultiplierPosition = batchMultiplierList.indexOf(IngredientsListFragment.getBatchMultiplier());
        System.out.println("seekbar = " + seekBarBatchMultiplier);
        // setProgress may also call onProgressChanged, but the listener is only attached further
        // down.
        seekBarBatchMultiplier.setProgress(batchMultiplierPosition);
        // Label text for the current position.
        textSeekValue.setText(batchMultiplierFractions.get(batchMultiplierPosition));
        // Posted so it runs after the dialog has been laid out and the seek bar's left, right and
        // padding are known.
        seekBarBatchMultiplier.post(new Runnable() {
            @Override
            public void run() {
                // Left end of the track: the bar's left edge plus its left padding, in its
                // parent's coordinates.
                int left = seekBarBatchMultiplier.getLeft() + seekBarBatchMultiplier.getPaddingLeft();
                // Right end of the track: the right edge minus the right padding.
                int right = seekBarBatchMultiplier.getRight() - seekBarBatchMultiplier.getPaddingRight();
                // Thumb centre by proportion, in integer arithmetic: left 40, right 440, progress
                // 2, max 6 gives 40 + 800 / 6 = 40 + 133 = 173.
                int seekPosition = left + ((right - left) * seekBarBatchMultiplier.getProgress() / seekBarBatchMultiplier.getMax());
                System.out.println("left = " + left + ", right = " + right + "seekBar.getProgress() = " + seekBarBatchMultiplier.getProgress() + "bar max = " + seekBarBatchMultiplier.getMax());
                System.out.println("(seekPosition - textSeekValue.getWidth() / 2) = " + (seekPosition - textSeekValue.getWidth() / 2) + " textSeekValue.getX() = " + textSeekValue.getX());
                // Center the value label above the seek bar thumb
                textSeekValue.setX(seekPosition - textSeekValue.getWidth() / 2);
            }
        });
        // Keeps the label's text and position in step with the thumb as it moves.
        seekBarBatchMultiplier.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Reads the progress from the bar itself, which equals the progress argument.
                int progressChanged = seekBarBatchMultiplier.getProgress();
                // The new fraction label for the position.
                textSeekValue.setText(batchMultiplierFractions.get(progressChanged));
                int left = seekBarBatchMultiplier.getLeft() + seekBarBatchMultiplier.getPaddingLeft();
                int right = seekBarBatchMultiplier.getRight() - seekBarBatchMultiplier.getPaddingRight();
                // Same thumb formula as in the posted runnable.
                int seekPosition = left + ((right - left) * seekBarBatchMultiplier.getProgress() / seekBarBatchMultiplier.getMax());
                // Half the label width is subtracted so its centre sits over the thumb: with the
                // thumb at 173 and a 30 px label, X becomes 158.
                textSeekValue.setX(seekPosition - textSeekValue.getWidth() / 2);
                System.out.println("left = " + left + ", right = " + right + "seekBar.getProgress() = " + seekBarBatchMultiplier.getProgress() + "bar max = " + seekBarBatchMultiplier.getMax());
                System.out.println("(seekPosition - textSeekValue.getWidth() / 2) = " + (seekPosition - textSeekValue.getWidth() / 2) + " textSeekValue.getX() = " + textSeekValue.getX());
            }

            // Touch start and stop need no handling; only position changes matter.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Cancel leaves the stored multiplier unchanged.
     */
    public void batchMultiplierDialogCancel (View view) {
        batchMultiplierDialog.cancel();
    }

    /**
     * Applies the chosen multiplier to the fragment and to this recipe's BatchMultiplierDB table,
     * then rebuilds the ingredients list.
     */
    public void batchMultiplierDialogApply (View view) {
        batchMultiplierPosition = seekBarBatchMultiplier.getProgress();
        // Progress is the index into batchMultiplierList: position 2 gives 1.5.
        batchMultiplierValue = batchMultiplierList.get(seekBarBatchMultiplier.getProgress());
        // The fragment's static multiplier is set before the rebuild below.
        IngredientsListFragment.setBatchMultiplier(batchMultiplierValue);
        batchMultiplierDB = openOrCreateDatabase("BatchMultiplierDB", MODE_PRIVATE, null);
        // Updates every row of the recipe's table with the value as text, for example '1.5'; an
        // UPDATE needs an existing row to change.
        batchMultiplierDB.execSQL("UPDATE " + collectionNameEscape + " SET batchMultiplier='" + batchMultiplierValue + "';");
        batchMultiplierDB.close();
        // Rebuilds the ingredients fragment with the new multiplier.
        getSupportFragmentManager().beginTransaction().detach(ingredientsFragment).attach(ingredientsFragment).commit();
        batchMultiplierDialog.hide();
        batchMultiplierDialog.dismiss();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Opens the settings dialog with its checkbox set from the fragment's current
     * imperial-fraction flag.
     */
    public void settingsDialog (MenuItem item) {
        settingsDialog = new Dialog(this);
        settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        settingsDialog.setContentView(R.layout.dialog_settings);
        defaultFractionsDB = openOrCreateDatabase("DefaultFractionsDB", MODE_PRIVATE, null);
        // The checkbox is looked up by R.id.textHelpContainer.
        checkBoxImpFrac = (CheckBox) settingsDialog.findViewById(R.id.textHelpContainer);
        relativeFrac = (ViewGroup) settingsDialog.findViewById(R.id.relativeFrac);
        // The checkbox reflects the static flag loaded in onCreate or set by the last confirm.
        if (IngredientsListFragment.isImperialFractions()) {
            checkBoxImpFrac.setChecked(true);
            System.out.println("updated fractions to true");
        } else {
            checkBoxImpFrac.setChecked(false);
            System.out.println("updated fractions to false");
        }
        // The database handle opened above is closed before the dialog is shown.
        defaultFractionsDB.close();
        // A click on the row is forwarded to the checkbox, so its checked state toggles.
        relativeFrac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBoxImpFrac.performClick();
            }
        });
        settingsDialog.show();
    }

    public void settingsDialogCancel (View view) {
        settingsDialog.cancel();
    }

    /**
     * Saves the checkbox state to the fragment flag and to this recipe's DefaultFractionsDB row,
     * then rebuilds the ingredients list.
     */
    public void settingsDialogConfirm (View view) {
        // Looked up again from the open dialog.
        checkBoxImpFrac = (CheckBox) settingsDialog.findViewById(R.id.textHelpContainer);
        defaultFractionsDB = openOrCreateDatabase("DefaultFractionsDB", MODE_PRIVATE, null);
        // Checked means 1, unchecked 0, the values onCreate reads back.
        if (checkBoxImpFrac.isChecked()) {
            IngredientsListFragment.setImperialFractions(true);
            // Updates every row of the table; onCreate seeds a single row per recipe.
            defaultFractionsDB.execSQL("UPDATE " + collectionNameEscape + " SET defaultSetting='1'");
            System.out.println("dialog imperial fractions = " + IngredientsListFragment.isImperialFractions());
        } else {
            IngredientsListFragment.setImperialFractions(false);
            defaultFractionsDB.execSQL("UPDATE " + collectionNameEscape + " SET defaultSetting='0'");
            System.out.println("dialog imperial fractions = " + IngredientsListFragment.isImperialFractions());
        }
        defaultFractionsDB.close();
        // Rebuilds the ingredients fragment with the new fraction setting.
        getSupportFragmentManager().beginTransaction().detach(ingredientsFragment).attach(ingredientsFragment).commit();
        settingsDialog.hide();
        settingsDialog.dismiss();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Turns on select-all for the list that currently has a selection and rebuilds that fragment's
     * view.
     */
    public void menuSelectAll (MenuItem item) {
        if(IngredientsListFragment.isLongSelection() || IngredientsListFragment.isSelectAllClick()) {
            selectionInt = 0;
        } else if(MethodListFragment.isLongSelection() || MethodListFragment.isSelectAllClick()) {
            selectionInt = 1;
        } else if(NotesListFragment.isLongSelection() || NotesListFragment.isSelectAllClick()){
            selectionInt = 2;
        }
        // Uses the value just chosen, or the previous one if no list is selecting.
        switch (selectionInt) {
            case 0:
                // The flag is set before the detach and attach, so the rebuilt view is created
                // with it set.
                IngredientsListFragment.setSelectAllClick(true);
                getSupportFragmentManager().beginTransaction().detach(ingredientsFragment).attach(ingredientsFragment).commit();
                break;
            case 1:
                MethodListFragment.setSelectAllClick(true);
                getSupportFragmentManager().beginTransaction().detach(methodsFragment).attach(methodsFragment).commit();
                break;
            case 2:
                NotesListFragment.setSelectAllClick(true);
                getSupportFragmentManager().beginTransaction().detach(notesFragment).attach(notesFragment).commit();
                break;
        }
    }

    @Override
    public void onResume() {
        // Soft input is kept hidden each time the activity resumes.
        super.onResume();
        // Keep the soft keyboard hidden
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onConfigurationChanged (Configuration newConfig) {
        // Button positions are measured again one second after the change, as onCreate does after
        // first layout.
        super.onConfigurationChanged(newConfig);
        System.out.println("onconfigurationchanged buttonTabletFABMain.getY = " + buttonTabletFABMain.getY());
        // Density for turning the dp offsets below into pixels.
        final float scale = getResources().getDisplayMetrics().density;
        // The main button's new Y is read after a delay so layout for the new configuration has
        // run.
        buttonTabletFABMain.postDelayed(new Runnable() {
            @Override public void run () {
                // Overwrites the stored resting Y that the other three buttons slide from.
                setLocationYMain(buttonTabletFABMain.getY());
                System.out.println("buttonTabletFABMain.getY = " + getLocationYMain());
                buttonTabletFABMain.setY(getLocationYMain());
            }
        }, 1000);
        // The other three runnables are posted after the main one with the same delay, so they run
        // after it and see its new Y.
        buttonTabletFABIngredients.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Offsets are in dp, scaled to pixels by the display density
                setLocationYIngredients(getLocationYMain() - scale * 216);
                // Example: density 2 and main Y 1000 give ingredients 1000 − 432 = 568.
                System.out.println("buttonTabletFABIngredients.getY = " + getLocationYIngredients());
            }
        }, 1000);
        buttonTabletFABMethod.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Method sits 144 dp above: 712 in the same example.
                setLocationYMethod(getLocationYMain() - scale * 144);
                System.out.println("buttonTabletFABMethod.getY = " + getLocationYMethod());
            }
        }, 1000);
        buttonTabletFABNotes.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Notes sits 72 dp above: 856 in the example.
                setLocationYNotes(getLocationYMain() - scale * 72);
                System.out.println("buttonTabletFABNotes.getY = " + getLocationYNotes());
                // Moves the notes button straight to its computed open position.
                buttonTabletFABNotes.setY(getLocationYNotes());
            }
        }, 1000);
        // Keep the soft keyboard hidden
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    // Call to update the share intent
    private void setShareIntent(Intent shareIntent) {
        // Passes the intent on only while a provider has been obtained from a share menu item.
        if (shareActionProvider != null) {
            shareActionProvider.setShareIntent(shareIntent);
        }
    }

    // Recipe sharing: gathers the selected or full ingredients, methods and notes from their databases
    // into lists, then builds the text and launches a share chooser.

    public void shareRecipe(MenuItem menuItem) {

        // selectionInt is updated here, but the share below covers all three lists.
        if (IngredientsListFragment.isLongSelection()||IngredientsListFragment.isSelectAllClick()) {
            selectionInt = 0;
        } else if (MethodListFragment.isLongSelection()||MethodListFragment.isSelectAllClick()) {
            selectionInt = 1;
        } else if (NotesListFragment.isLongSelection()||NotesListFragment.isSelectAllClick()) {
            selectionInt = 2;
        }


        // The provider is taken from the menu item that launched the share.
        shareActionProvider = (ShareActionProvider)
                MenuItemCompat.getActionProvider(menuItem);
        // Cleared so indexes 0..n−1 line up with list numbers 1..n again.
        shareIngredientsList.clear();
        shareMethodsList.clear();
        shareNotesList.clear();

        //**************************************
        // create and access ingredients databases
        db = openOrCreateDatabase("ConverterDB", Context.MODE_PRIVATE, null);
        // The share table is dropped and created again on each share, so it holds only this run's
        // rows.
        shareIngredientsDB = openOrCreateDatabase("ShareIngredientDB", Context.MODE_PRIVATE, null);
        // Records the recipe whose rows are now in ShareIngredientDB.
        setShareSourceIngredients(IngredientsListFragment.getCollectionName());
        shareIngredientsDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
        shareIngredientsDB.execSQL("CREATE TABLE IF NOT EXISTS "
                                        + collectionNameEscape
                                        + "(listNumberDB VARCHAR,inputValueDB VARCHAR,inputUnitDB VARCHAR,"
                                        + "itemTypeDB VARCHAR,outputValueDB VARCHAR,outputUnitDB VARCHAR);");

        // The statement is compiled and passed to the helper.
        SQLiteStatement getMaxIngredientNumber = db.compileStatement("SELECT MAX(listNumberDB) FROM "
                                                                       + collectionNameEscape);
        // The step numbers are stored as VARCHAR, so MAX compares them as text ("9" > "12"); the
        // entries are numbered 1..n, so the row count is the highest number. The loop below asks
        // for every number from 1 up to this value. Each of those numbers must have a row: the
        // INSERT calls get(0) on that number's list, and an empty list throws
        // IndexOutOfBoundsException.
        int maxIngredientNumber = RecipeContentHolder.highestNumber(getMaxIngredientNumber, db, collectionNameEscape);

        // get all ingredient items
        for (int i = 1 ; i <= maxIngredientNumber; i++) {
            // Row i − 1 collects the columns of ingredient i.
            shareIngredientsList.add(new ArrayList<String>());
            // Fetches ingredient i by its quoted number.
            Cursor editCursor = db.rawQuery("SELECT * FROM "
                                                + collectionNameEscape
                                                + " WHERE listNumberDB='"
                                                + i
                                                + "'",
                                            null);
            // The loop walks the cursor; each matching row's columns are appended to the same
            // list.
            if (editCursor.moveToFirst()) {
                while (!editCursor.isAfterLast() ) {
                    for (int cursorI = 0; cursorI < editCursor.getColumnCount(); cursorI++) {
                        // Column order follows the table: 0 number, 1 input value, 2 input unit, 3
                        // item type, 4 output value, 5 output unit.
                        shareIngredientsList.get(i-1).add(editCursor.getString(cursorI));
                        System.out.println("editCursor.getString(cursorI) = "+editCursor.getString(cursorI));
                        System.out.println("editList = "+shareIngredientsList.get(i-1));
                    }
                    editCursor.moveToNext();
                }
            }
            // The cursor is closed before the row is written to the share table.
            editCursor.close();
            //update database
            shareIngredientsDB.execSQL("INSERT INTO "
                                               + collectionNameEscape
                                               + " VALUES(?,?,?,?,?,?);",
                                       new Object[]{
                                               shareIngredientsList.get(i-1).get(0),
                                               shareIngredientsList.get(i-1).get(1),
                                               shareIngredientsList.get(i-1).get(2),
                                               shareIngredientsList.get(i-1).get(3),
                                               shareIngredientsList.get(i-1).get(4),
                                               shareIngredientsList.get(i-1).get(5)});
        }
        // Both ingredient databases are closed before the method part opens its own.
        db.close();
        shareIngredientsDB.close();
        //**************************************
        // create and access method databases
        methodDB = openOrCreateDatabase("MethodDB", Context.MODE_PRIVATE, null);
        // Same rebuild for method steps in ShareMethodDB.
        shareMethodsDB = openOrCreateDatabase("ShareMethodDB", Context.MODE_PRIVATE, null);
        setShareSourceMethods(IngredientsListFragment.getCollectionName());
        shareMethodsDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
        shareMethodsDB.execSQL("CREATE TABLE IF NOT EXISTS "
                                               + collectionNameEscape
                                               + "(methodStepNumber VARCHAR,methodStepText VARCHAR);");


        // Compiled and passed to the helper as for ingredients.
        SQLiteStatement getMaxMethodNumber = methodDB.compileStatement("SELECT MAX(methodStepNumber) FROM "
                                                                              + collectionNameEscape);
        // Same rule as the ingredients: methodStepNumber is text, so the row count stands for
        // MAX, and every step from 1 to this value must exist in MethodDB.
        int maxMethodNumber = RecipeContentHolder.highestNumber(getMaxMethodNumber, methodDB, collectionNameEscape);

        // get all method items
        for (int i = 1 ; i <= maxMethodNumber; i++) {
            // Row i − 1 collects step i: its number and its text.
            shareMethodsList.add(new ArrayList<String>());
            Cursor editCursor = methodDB.rawQuery("SELECT * FROM "
                                                          +collectionNameEscape
                                                          +" WHERE methodStepNumber='"
                                                          +i
                                                          +"'",
                                                  null);
            if (editCursor.moveToFirst()) {
                while (!editCursor.isAfterLast() ) {
                    for (int cursorI = 0; cursorI < editCursor.getColumnCount(); cursorI++) {
                        shareMethodsList.get(i-1).add(editCursor.getString(cursorI));
                        System.out.println("editCursor.getString(cursorI) = "+editCursor.getString(cursorI));
                        System.out.println("editList = "+shareMethodsList.get(i-1));
                    }
                    editCursor.moveToNext();
                }
            }
            // Closed before inserting into ShareMethodDB.
            editCursor.close();

            //update database
            shareMethodsDB.execSQL("INSERT INTO "
                                           + collectionNameEscape
                                           +" VALUES('"
                                           +shareMethodsList.get(i-1).get(0)
                                           +"',"
                                           +DatabaseUtils.sqlEscapeString(shareMethodsList.get(i-1).get(1))
                                           +");");
        }
        // Method databases are closed before the notes part.
        methodDB.close();
        shareMethodsDB.close();

        //**************************************
        // create and access notes databases
        notesDB = openOrCreateDatabase("NotesDB", Context.MODE_PRIVATE, null);
        // Same rebuild for notes in ShareNotesDB.
        shareNotesDB = openOrCreateDatabase("ShareNotesDB",  Context.MODE_PRIVATE, null);
        setShareSourceNotes(IngredientsListFragment.getCollectionName());
        shareNotesDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
        shareNotesDB.execSQL("CREATE TABLE IF NOT EXISTS "
                                               + collectionNameEscape
                                               + "(notesStepNumber VARCHAR,notesStepText VARCHAR);");

        // Compiled and passed to the helper as for the other lists.
        SQLiteStatement getMaxNotesNumber = notesDB.compileStatement("SELECT MAX(notesStepNumber) FROM "
                                                                            + collectionNameEscape);
        // Same rule again (the row count stands for MAX): every notes number from 1 to this value
        // must exist in NotesDB, or the INSERT below throws on an empty list.
        int maxNotesNumber = RecipeContentHolder.highestNumber(getMaxNotesNumber, notesDB, collectionNameEscape);

        // get all notes items
        for (int i = 1 ; i <= maxNotesNumber; i++) {
            // Row i − 1 collects note i: number and text.
            shareNotesList.add(new ArrayList<String>());
            Cursor editCursor = notesDB.rawQuery("SELECT * FROM "
                                                        +collectionNameEscape
                                                        +" WHERE notesStepNumber='"
                                                        +i
                                                        +"'",
                                                 null);
            if (editCursor.moveToFirst()) {
                while (!editCursor.isAfterLast() ) {
                    for (int cursorI = 0; cursorI < editCursor.getColumnCount(); cursorI++) {
                        shareNotesList.get(i-1).add(editCursor.getString(cursorI));
                        System.out.println("editCursor.getString(cursorI) = "+editCursor.getString(cursorI));
                        System.out.println("editList = "+shareNotesList.get(i-1));
                    }
                    editCursor.moveToNext();
                }
            }
            editCursor.close();

            //update database
            shareNotesDB.execSQL("INSERT INTO "
                                         + collectionNameEscape
                                         +" VALUES('"
                                         +shareNotesList.get(i-1).get(0)
                                         +"',"
                                         +DatabaseUtils.sqlEscapeString(shareNotesList.get(i-1).get(1))
                                         +");");
        }
        // Notes databases closed; everything needed is now in the share lists.
        notesDB.close();
        shareNotesDB.close();

        System.out.println("shareIngredientsList = "+shareIngredientsList);
        System.out.println("shareMethodsList = "+shareMethodsList);
        System.out.println("shareNotesList = "+shareNotesList);

        // get current temperature

        String tempInput = "";
        // Empty strings stand in when the recipe has no temperature row.
        String tempInputUnit = "";
        String tempOutput = "";
        String tempOutputUnit = "";

        // Temperature for the text comes from this recipe's TempDB table.
        tempDB = openOrCreateDatabase("TempDB", Context.MODE_PRIVATE, null);

        // The recipe's TempDB table must exist for this query.
        final Cursor tempCursor = tempDB.rawQuery("SELECT * FROM " + collectionNameEscape,null);
        // Only the first row is used.
        if (tempCursor.getCount() != 0 && tempCursor.moveToFirst()) {
            // Temperatures are read as ints and turned into text; units are read as strings.
            tempInput = String.valueOf(tempCursor.getInt(tempCursor.getColumnIndex("tempInput")));
            tempInputUnit = tempCursor.getString(tempCursor.getColumnIndex("tempInputUnit"));
            tempOutput = String.valueOf(tempCursor.getInt(tempCursor.getColumnIndex("tempOutput")));
            tempOutputUnit = tempCursor.getString(tempCursor.getColumnIndex("tempOutputUnit"));
        }
        // Closed before the text is built.
        tempCursor.close();
        tempDB.close();

        // The text starts with the recipe name, then the Ingredients heading.
        String outputString = IngredientsListFragment.getCollectionName()+"\n\n\n" +
                "Ingredients\n\n";
        // Plain-text ACTION_SEND intent, offered through a chooser below.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // get ingredients info
        for (int i = 0; i < shareIngredientsList.size() ; i++) {
            // One block per ingredient: a row of 1, 2, cups, flour, 250, g becomes "- flour", then
            // "input 2 cups" and "output 250 g" on tab-indented lines.
            outputString = outputString
                    + "- "
                    +shareIngredientsList.get(i).get(3)
                    +"\n\t input "
                    +shareIngredientsList.get(i).get(1)
                    +" "
                    +shareIngredientsList.get(i).get(2)
                    +"\n\t output "
                    +shareIngredientsList.get(i).get(4)
                    +" "
                    +shareIngredientsList.get(i).get(5)
                    +"\n\n";
        }
        // get temperature info
        outputString = outputString
                +"\nMethod\n\n"
                + "   Baking temperature\n"
                + "      "
                + tempInput
                + " "
                + tempInputUnit
                + " ("
                + tempOutput
                + " "
                + tempOutputUnit
                + ") "
                +"\n\n";
        // get method info
        for (int i = 0; i < shareMethodsList.size() ; i++) {
            // Each step prints as its number, a dot and its text: "3. Bake".
            outputString = outputString
                    +shareMethodsList.get(i).get(0)
                    +". "
                    +shareMethodsList.get(i).get(1)
                    +"\n\n";
        }
        // Notes heading after the steps.
        outputString = outputString+"\nNotes\n\n";
        // get notes info
        for (int i = 0; i < shareNotesList.size() ; i++) {
            // Notes print as dashes without their numbers.
            outputString = outputString
                    +"- "
                    +shareNotesList.get(i).get(1)
                    +"\n\n";
        }

        // Subject line is the recipe name followed by " recipe".
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, IngredientsListFragment.getCollectionName()+" recipe");
        shareIntent.putExtra(Intent.EXTRA_TEXT, outputString);
        // MIME type text/plain, so the chooser offers apps that accept text.
        shareIntent.setType("text/plain");

        // The chooser opens each time, even when one app is the default.
        startActivity(Intent.createChooser(shareIntent, "Share recipe to..."));
    }

    /**
     * Shares only the selected entries of the list that has a selection, in selection order, then
     * opens a chooser with the text.
     */
    public void menuShareSelected(MenuItem menuItem) {

        // Same list choice as the other selection handlers: the first list with a selection wins,
        // otherwise selectionInt keeps its previous value.
        if (IngredientsListFragment.isLongSelection()||IngredientsListFragment.isSelectAllClick()) {
            selectionInt = 0;
        } else if (MethodListFragment.isLongSelection()||MethodListFragment.isSelectAllClick()) {
            selectionInt = 1;
        } else if (NotesListFragment.isLongSelection()||NotesListFragment.isSelectAllClick()) {
            selectionInt = 2;
        }


        // The provider is taken from the tapped menu item.
        shareActionProvider = (ShareActionProvider)
                MenuItemCompat.getActionProvider(menuItem);
        // All three share lists are cleared, though only one is filled below.
        shareIngredientsList.clear();
        shareMethodsList.clear();
        shareNotesList.clear();

        // Only the chosen list is read and written to its share database.
        switch (selectionInt) {
            case 0:
                // Numbers of the selected ingredients, in the order the fragment stored them.
                selectionList = IngredientsListFragment.getSelectionListOutput();
                //**************************************
                // create and access ingredients databases
                db = openOrCreateDatabase("ConverterDB", Context.MODE_PRIVATE, null);
                // ShareIngredientDB gets a new table holding only the selection.
                shareIngredientsDB = openOrCreateDatabase("ShareIngredientDB", Context.MODE_PRIVATE, null);
                setShareSourceIngredients(IngredientsListFragment.getCollectionName());
                // Drops the previous share of this recipe first.
                shareIngredientsDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
                shareIngredientsDB.execSQL("CREATE TABLE IF NOT EXISTS "
                                                   + collectionNameEscape
                                                   + "(listNumberDB VARCHAR,inputValueDB VARCHAR,inputUnitDB VARCHAR,"
                                                   + "itemTypeDB VARCHAR,outputValueDB VARCHAR,outputUnitDB VARCHAR);");


                // get all selectionList items
                for (int i = 0 ; i < selectionList.size(); i++) {
                    // Row i collects the i-th selected ingredient, which is why the list starts
                    // cleared.
                    shareIngredientsList.add(new ArrayList<String>());
                    // The stored list number of the i-th selection.
                    int itemNumber = selectionList.get(i);
                    // Fetches that ingredient by its quoted number; each selected number must
                    // match a row, or the INSERT's get calls on an empty row throw.
                    Cursor editCursor = db.rawQuery("SELECT * FROM "
                                                            + collectionNameEscape
                                                            + " WHERE listNumberDB='"
                                                            + itemNumber
                                                            + "'",
                                                    null);
                    // Columns of every matching row are appended to row i.
                    if (editCursor.moveToFirst()) {
                        while (!editCursor.isAfterLast() ) {
                            for (int cursorI = 0; cursorI < editCursor.getColumnCount(); cursorI++) {
                                shareIngredientsList.get(i).add(editCursor.getString(cursorI));
                                System.out.println("editCursor.getString(cursorI) = "+editCursor.getString(cursorI));
                                System.out.println("editList = "+shareIngredientsList.get(i));
                            }
                            editCursor.moveToNext();
                        }
                    }
                    editCursor.close();
                    //update database
                    shareIngredientsDB.execSQL("INSERT INTO "
                                                       + collectionNameEscape
                                                       + " VALUES(?,?,?,?,?,?);",
                                               new Object[]{
                                                       shareIngredientsList.get(i).get(0),
                                                       shareIngredientsList.get(i).get(1),
                                                       shareIngredientsList.get(i).get(2),
                                                       shareIngredientsList.get(i).get(3),
                                                       shareIngredientsList.get(i).get(4),
                                                       shareIngredientsList.get(i).get(5)});
                }
                // Closes both databases before the text is built.
                db.close();
                shareIngredientsDB.close();
                break;

            // Method selection: the same steps with MethodDB and ShareMethodDB.
            case 1:
                //**************************************
                // create and access method databases
                selectionList = MethodListFragment.getSelectionListOutput();
                methodDB = openOrCreateDatabase("MethodDB", Context.MODE_PRIVATE, null);
                shareMethodsDB = openOrCreateDatabase("ShareMethodDB", Context.MODE_PRIVATE, null);
                setShareSourceMethods(IngredientsListFragment.getCollectionName());
                shareMethodsDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
                shareMethodsDB.execSQL("CREATE TABLE IF NOT EXISTS "
                                               + collectionNameEscape
                                               + "(methodStepNumber VARCHAR,methodStepText VARCHAR);");


                // get all selected method items
                for (int i = 0; i < selectionList.size(); i++) {
                    // Row i collects the i-th selected step.
                    shareMethodsList.add(new ArrayList<String>());
                    int itemNumber = selectionList.get(i);
                    Cursor editCursor = methodDB.rawQuery("SELECT * FROM "
                                                                  + collectionNameEscape
                                                                  + " WHERE methodStepNumber='"
                                                                  + itemNumber
                                                                  + "'",
                                                          null);
                    if (editCursor.moveToFirst()) {
                        while (!editCursor.isAfterLast() ) {
                            for (int cursorI = 0; cursorI < editCursor.getColumnCount(); cursorI++) {
                                shareMethodsList.get(i).add(editCursor.getString(cursorI));
                                System.out.println("editCursor.getString(cursorI) = "+editCursor.getString(cursorI));
                                System.out.println("editList = "+shareMethodsList.get(i));
                            }
                            editCursor.moveToNext();
                        }
                    }
                    editCursor.close();

                    //update database
                    shareMethodsDB.execSQL("INSERT INTO "
                                                   + collectionNameEscape
                                                   + " VALUES('"
                                                   +shareMethodsList.get(i).get(0)
                                                   +"',"
                                                   +DatabaseUtils.sqlEscapeString(shareMethodsList.get(i).get(1))
                                                   +");");
                }
                // Method databases closed.
                methodDB.close();
                shareMethodsDB.close();
                break;

            // Notes selection: the same steps with NotesDB and ShareNotesDB.
            case 2:
                //**************************************
                // create and access notes databases
                selectionList = NotesListFragment.getSelectionListOutput();
                notesDB = openOrCreateDatabase("NotesDB", Context.MODE_PRIVATE, null);
                shareNotesDB = openOrCreateDatabase("ShareNotesDB",  Context.MODE_PRIVATE, null);
                setShareSourceNotes(IngredientsListFragment.getCollectionName());
                shareNotesDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
                shareNotesDB.execSQL("CREATE TABLE IF NOT EXISTS "
                                             + collectionNameEscape
                                             + "(notesStepNumber VARCHAR,notesStepText VARCHAR);");


                // get all selected notes items
                for (int i = 0 ; i < selectionList.size(); i++) {
                    // Row i collects the i-th selected note.
                    shareNotesList.add(new ArrayList<String>());
                    int itemNumber = selectionList.get(i);
                    Cursor editCursor = notesDB.rawQuery("SELECT * FROM "
                                                                  +collectionNameEscape
                                                                  +" WHERE notesStepNumber='"
                                                                  +itemNumber
                                                                  +"'",
                                                          null);
                    if (editCursor.moveToFirst()) {
                        while (!editCursor.isAfterLast() ) {
                            for (int cursorI = 0; cursorI < editCursor.getColumnCount(); cursorI++) {
                                shareNotesList.get(i).add(editCursor.getString(cursorI));
                                System.out.println("editCursor.getString(cursorI) = "+editCursor.getString(cursorI));
                                System.out.println("editList = "+shareNotesList.get(i));
                            }
                            editCursor.moveToNext();
                        }
                    }
                    editCursor.close();
                //update database
                    shareNotesDB.execSQL("INSERT INTO "
                                                 + collectionNameEscape
                                                 + " VALUES('"
                                                 +shareNotesList.get(i).get(0)
                                                 +"',"
                                                 +DatabaseUtils.sqlEscapeString(shareNotesList.get(i).get(1))
                                                 +");");
                }
                // Notes databases closed.
                notesDB.close();
                shareNotesDB.close();
                break;
        }

        // The text starts with the recipe name only; a heading for the chosen list follows.
        String outputString = IngredientsListFragment.getCollectionName()+"\n\n";
        // Plain-text ACTION_SEND, as in shareRecipe.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // Builds text only for the list that was read above.
        switch (selectionInt) {
            case 0:
                // Ingredient blocks use the same layout as the full-recipe share.
                outputString = outputString +
                "\nIngredients\n\n";
                // get ingredients info
                for (int i = 0; i < shareIngredientsList.size(); i++) {
                    outputString = outputString
                            + "- "
                            + shareIngredientsList.get(i).get(3)
                            + "\n\t input "
                            + shareIngredientsList.get(i).get(1)
                            + " "
                            + shareIngredientsList.get(i).get(2)
                            + "\n\t output "
                            + shareIngredientsList.get(i).get(4)
                            + " "
                            + shareIngredientsList.get(i).get(5)
                            + "\n\n";
                }
                break;
            case 1:
                outputString = outputString +
                        "\nMethods\n\n";
                for (int i = 0; i < shareMethodsList.size() ; i++) {
                    // Selected steps keep their own numbers: picking steps 2 and 5 prints "2." and
                    // "5.".
                    outputString = outputString
                                + shareMethodsList.get(i).get(0)
                                +". "
                                +shareMethodsList.get(i).get(1)
                                +"\n\n";
                }
                break;
            case 2:
                outputString = outputString +
                        "\nNotes\n\n";
                // get notes info
                for (int i = 0; i < shareNotesList.size() ; i++) {
                    // Selected notes print as dashes with their text.
                    outputString = outputString
                            +"- "
                            +shareNotesList.get(i).get(1)
                            +"\n\n";
                }
                break;
        }

        // Subject names the recipe even though only part of it is shared.
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, IngredientsListFragment.getCollectionName()+" recipe");
        shareIntent.putExtra(Intent.EXTRA_TEXT, outputString);
        shareIntent.setType("text/plain");

        // Opens the chooser with the selection text.
        startActivity(Intent.createChooser(shareIntent, "Share selection to..."));
    }
}
