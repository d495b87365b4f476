package com.gartelor.bakingrecipeconverter;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import java.util.List;

public class RecipeContentHolder_Frames extends AppCompatActivity {
    public SQLiteDatabase db;
    public SQLiteDatabase methodDB;
    public SQLiteDatabase copyIngredientsDB;
    public SQLiteDatabase shareIngredientsDB;
    public SQLiteDatabase tempDB;
    public SQLiteDatabase notesDB;
    public SQLiteDatabase defaultFractionsDB;
    public SQLiteDatabase copyNotesDB;
    public SQLiteDatabase shareNotesDB;
    public SQLiteDatabase copyMethodsDB;
    public SQLiteDatabase shareMethodsDB;

    public boolean customIngredient;


    public int selectionInt;

    DisplayMetrics displayMetrics;

    List<Integer> selectionList;

    public int newOrLoad;


    RelativeLayout.LayoutParams buttonDeleteParams;



    private Fragment methodsFragment;
    private Fragment ingredientsFragment;
    private Fragment notesFragment;




    private Toolbar toolbar;






    /**
     * Static state is shared by every instance of this activity and survives the activity being
     * recreated. A new instance sees the frame left by the previous one until it sets its own.
     */
    private static int CURRENT_FRAME;

    public static int getCurrentFrame() {
        return CURRENT_FRAME;
    }

    public static void setCurrentFrame(int currentFrame) {
        CURRENT_FRAME = currentFrame;
    }

    /**
     * Y position of the main button, in pixels. The three smaller buttons start and end each fan
     * animation here, so it must be set before buttonTabletFABMain runs, or they collapse toward
     * 0.
     */
    private static float LOCATION_Y_MAIN;

    public static float getLocationYMain() {
        return LOCATION_Y_MAIN;
    }

    public static void setLocationYMain(float locationYMain) {
        LOCATION_Y_MAIN = locationYMain;
    }

    /**
     * Resting Y position of the ingredients button when the buttons are fanned out. The method and
     * notes positions follow the same rule.
     */
    private static float LOCATION_Y_INGREDIENTS;

    public static float getLocationYIngredients() {
        return LOCATION_Y_INGREDIENTS;
    }

    public static void setLocationYIngredients(float locationYIngredients) {
        LOCATION_Y_INGREDIENTS = locationYIngredients;
    }

    private static float LOCATION_Y_METHOD;

    public static float getLocationYMethod() {
        return LOCATION_Y_METHOD;
    }

    public static void setLocationYMethod(float locationYMethod) {
        LOCATION_Y_METHOD = locationYMethod;
    }

    private static float LOCATION_Y_NOTES;

    public static float getLocationYNotes() {
        return LOCATION_Y_NOTES;
    }

    public static void setLocationYNotes(float locationYNotes) {
        LOCATION_Y_NOTES = locationYNotes;
    }



    // Strips the surrounding quote characters and turns doubled single quotes back into one.
    public String unescapeString(String string) {

        String resultString = null;

        // A null input passes straight through as null, so callers must still handle null after
        // unescaping.
        if (string == null) {
            resultString = null;
        } else {

            // Drops the first character, then the last character of the shortened string, then
            // collapses each doubled single quote. Example: 'it''s' becomes it's. Input shorter
            // than two characters throws, since deleteCharAt needs an index in range.
            resultString = new StringBuilder(string).deleteCharAt(0).deleteCharAt(new StringBuilder(string).deleteCharAt(0).length() -1).toString().replaceAll("''", "'");
        }

        return resultString;
    }




    /**
     * These share and copy source strings are static like the positions above, so a value set for
     * one recipe is still present when another recipe opens, until it is overwritten.
     */
    private static String SHARE_SOURCE_INGREDIENTS;

    public static String getShareSourceIngredients() {
        return SHARE_SOURCE_INGREDIENTS;
    }

    public static void setShareSourceIngredients(String shareSourceIngredients) {
        SHARE_SOURCE_INGREDIENTS = shareSourceIngredients;
    }

    private static String SHARE_SOURCE_METHODS;

    public static String getShareSourceMethods() {
        return SHARE_SOURCE_METHODS;
    }

    public static void setShareSourceMethods(String shareSourceMethods) {
        SHARE_SOURCE_METHODS = shareSourceMethods;
    }

    private static String SHARE_SOURCE_NOTES;

    public static String getShareSourceNotes() {
        return SHARE_SOURCE_NOTES;
    }

    public static void setShareSourceNotes(String shareSourceNotes) {
        SHARE_SOURCE_NOTES = shareSourceNotes;
    }

    private static String COPY_SOURCE_INGREDIENTS;

    public static String getCopySourceIngredients() {
        return COPY_SOURCE_INGREDIENTS;
    }

    public static void setCopySourceIngredients(String copySourceIngredients) {
        COPY_SOURCE_INGREDIENTS = copySourceIngredients;
    }

    private static String COPY_SOURCE_METHODS;

    public static String getCopySourceMethods() {
        return COPY_SOURCE_METHODS;
    }

    public static void setCopySourceMethods(String copySourceMethods) {
        COPY_SOURCE_METHODS = copySourceMethods;
    }

    private static String COPY_SOURCE_NOTES;

    public static String getCopySourceNotes() {
        return COPY_SOURCE_NOTES;
    }

    public static void setCopySourceNotes(String copySourceNotes) {
        COPY_SOURCE_NOTES = copySourceNotes;
    }

    private ShareActionProvider shareActionProvider;


    // Fans the tablet action buttons out from the main button, or folds them back in when they are shown.
    public void buttonTabletFABMain (View view) {
        final float scale;
        scale = getResources().getDisplayMetrics().density;

        final ValueAnimator animatorFABIngredientsIn = ValueAnimator.ofFloat(0,1);
        final ValueAnimator animatorFABMethodIn = ValueAnimator.ofFloat(0,1);
        final ValueAnimator animatorFABNotesIn = ValueAnimator.ofFloat(0,1);

        animatorFABIngredientsIn.setDuration(350).setStartDelay(120);
        animatorFABIngredientsIn.setInterpolator(new DecelerateInterpolator());

        // Debug output is written to standard out each time the button is pressed.
        System.out.println("animatorIngredient interpolator = " + animatorFABIngredientsIn.getInterpolator());

        animatorFABMethodIn.setDuration(350).setStartDelay(60);
        animatorFABMethodIn.setInterpolator(new DecelerateInterpolator());
        animatorFABNotesIn.setDuration(350).setStartDelay(0);
        animatorFABNotesIn.setInterpolator(new DecelerateInterpolator());

        final ValueAnimator animatorFABIngredientsOut = ValueAnimator.ofFloat(1,0);
        final ValueAnimator animatorFABMethodOut = ValueAnimator.ofFloat(1,0);
        final ValueAnimator animatorFABNotesOut = ValueAnimator.ofFloat(1,0);

        // The fade-out animators keep the default interpolator. Their delays run 0, 60 and 120 ms,
        // so ingredients goes first.
        animatorFABIngredientsOut.setDuration(225);
        animatorFABMethodOut.setDuration(225).setStartDelay(60);
        animatorFABNotesOut.setDuration(225).setStartDelay(120);

        // The main button turns in two stages, 0 to 55 degrees in 100 ms and then back to 45
        // degrees after a 100 ms delay, which gives a small overshoot. Closing swings 45 to -10
        // and then -10 to 0 in the same way, so it rests at 0 again.
        final ValueAnimator animatorFABMainRotateOn = ValueAnimator.ofFloat(0,55);
        animatorFABMainRotateOn.setDuration(100);
        final ValueAnimator animatorFABMainRotateOnTwo = ValueAnimator.ofFloat(55,45);
        animatorFABMainRotateOnTwo.setDuration(50).setStartDelay(100);
        animatorFABMainRotateOnTwo.setInterpolator(new FastOutLinearInInterpolator());

        final ValueAnimator animatorFABMainRotateOff = ValueAnimator.ofFloat(45,-10);
        animatorFABMainRotateOff.setDuration(75);
        final ValueAnimator animatorFABMainRotateOffTwo = ValueAnimator.ofFloat(-10,0);
        animatorFABMainRotateOffTwo.setDuration(35).setStartDelay(75);
        animatorFABMainRotateOffTwo.setInterpolator(new FastOutLinearInInterpolator());

        // All three buttons jump to the main button's Y before either branch runs. The fan-out
        // therefore always starts from the main button, and the fold-in starts its movement
        // animators from their stored resting positions.
        buttonTabletFABIngredients.setY(getLocationYMain());
        buttonTabletFABMethod.setY(getLocationYMain());
        buttonTabletFABNotes.setY(getLocationYMain());

        // The fan-out overshoots by 4 dp, scaled to pixels by density, and a second animator
        // settles back to the resting Y. For example, at density 2.0 with ingredients resting at
        // 600, the button travels to 592 and then to 600.
        final ValueAnimator locationYIngredientsIn = ValueAnimator.ofFloat(getLocationYMain(),getLocationYIngredients() - (4 * scale));
        final ValueAnimator locationYMethodIn = ValueAnimator.ofFloat(getLocationYMain(), getLocationYMethod() - (4 * scale));
        final ValueAnimator locationYNotesIn = ValueAnimator.ofFloat(getLocationYMain(), getLocationYNotes() - (4 * scale));

        // The durations are staggered so the farther buttons take longer, 180, 150 and 120 ms. The
        // fade delays run the other way, 120, 60 and 0 ms, so notes appears first.
        locationYIngredientsIn.setDuration(180);
        locationYMethodIn.setDuration(150);
        locationYNotesIn.setDuration(120);

        locationYIngredientsIn.setInterpolator(new DecelerateInterpolator());
        locationYMethodIn.setInterpolator(new DecelerateInterpolator());
        locationYNotesIn.setInterpolator(new DecelerateInterpolator());

        final ValueAnimator locationYIngredientsInTwo = ValueAnimator.ofFloat(getLocationYIngredients() - (4 * scale),getLocationYIngredients());
        final ValueAnimator locationYMethodInTwo = ValueAnimator.ofFloat(getLocationYMethod() - (4 * scale),getLocationYMethod());
        final ValueAnimator locationYNotesInTwo = ValueAnimator.ofFloat(getLocationYNotes() - (4 * scale),getLocationYNotes());

        // Each settle animator is delayed by exactly its matching first-stage duration (180, 150,
        // 120), so it starts as the overshoot ends. Change the two together or the button will
        // jump.
        locationYIngredientsInTwo.setDuration(50).setStartDelay(180);
        locationYMethodInTwo.setDuration(50).setStartDelay(150);
        locationYNotesInTwo.setDuration(50).setStartDelay(120);

        final ValueAnimator locationYIngredientsOut = ValueAnimator.ofFloat(getLocationYIngredients(), getLocationYMain());
        final ValueAnimator locationYMethodOut = ValueAnimator.ofFloat(getLocationYMethod(), getLocationYMain());
        final ValueAnimator locationYNotesOut = ValueAnimator.ofFloat(getLocationYNotes(), getLocationYMain());

        // The fold-in movements have no delay and end at the main button's Y, ready for the next
        // fan-out.
        locationYIngredientsOut.setDuration(120).setStartDelay(0);
        locationYMethodOut.setDuration(150).setStartDelay(0);
        locationYNotesOut.setDuration(120).setStartDelay(0);

        locationYIngredientsOut.setInterpolator(new FastOutSlowInInterpolator());
        locationYMethodOut.setInterpolator(new FastOutSlowInInterpolator());
        locationYNotesOut.setInterpolator(new FastOutSlowInInterpolator());

        // Visibility of the ingredients button alone decides the direction of the toggle. The
        // three buttons are always shown and hidden together here, so they stay in step only as
        // long as nothing else changes their visibility on its own.
        if (buttonTabletFABIngredients.getVisibility() == View.INVISIBLE) {

            animatorFABMainRotateOn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    buttonTabletFABMain.setRotation((float)animation.getAnimatedValue());
                }
            });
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
                    // Visibility is set again on every frame. The button becomes visible on the
                    // first frame of the fade, which comes after the start delay.
                    buttonTabletFABIngredients.setVisibility(View.VISIBLE);
                    buttonTabletFABIngredients.setAlpha((float)animation.getAnimatedValue());
                }
            });
            animatorFABIngredientsIn.start();

            locationYIngredientsIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    buttonTabletFABIngredients.setY((float)animation.getAnimatedValue());
                }
            });
            locationYIngredientsIn.start();

            locationYIngredientsInTwo.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    buttonTabletFABIngredients.setY((float)animation.getAnimatedValue());
                }
            });
            locationYIngredientsInTwo.start();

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

            animatorFABIngredientsOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The button is made invisible on the first frame of the fade-out, so the
                    // alpha fade from 1 to 0 that follows does not show. Only the Y movement is
                    // visible while closing.
                    buttonTabletFABIngredients.setVisibility(View.INVISIBLE);
                    buttonTabletFABIngredients.setAlpha((float)animation.getAnimatedValue());
                }
            });
            animatorFABIngredientsOut.start();

            locationYIngredientsOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    buttonTabletFABIngredients.setY((float)animation.getAnimatedValue());
                }
            });
            locationYIngredientsOut.start();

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

    FloatingActionButton buttonTabletFABMain;
    FloatingActionButton buttonTabletFABIngredients;
    FloatingActionButton buttonTabletFABMethod;
    FloatingActionButton buttonTabletFABNotes;






    Dialog settingsDialog;
    Dialog exitDialog;
    Dialog renameTableDialog;
    Dialog deleteTableDialog;

    WindowManager windowManager;
    Dialog methodStepDialog;
    Dialog notesStepDialog;
    Dialog editNoteDialog;
    Dialog deleteNoteDialog;
    Dialog editMethodDialog;
    Dialog deleteMethodDialog;

    TextView.OnEditorActionListener renameListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Action id 0 is treated as the Enter key. event is null for IME actions that come
            // without a key event, and this line calls it without a null check. Only the key-down
            // half triggers confirm, so one key press confirms once.
            if (actionId == 0 && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                // The rename dialog must already be shown when this listener fires, because the
                // confirm button is looked up inside it. The id found here is the one passed to
                // renameTableDialogConfirm.
                Button confirmButton = (Button) renameTableDialog.findViewById(R.id
                        .buttonTitleSettingsBackupCancel);
                RecipeContentHolder_Frames.this.renameTableDialogConfirm(confirmButton);
            }
            // Returning true consumes every editor action, including the ones that do not confirm,
            // so the default IME behaviour never runs for this field.
            return true;
        }
    };


    TextView.OnEditorActionListener editMethodEntryListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == 0 && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                // Same rule as the rename listener: editMethodDialog must exist when Enter is
                // pressed. The same applies to the note and add-step listeners below, each with
                // its own dialog.
                Button confirmButton = (Button) editMethodDialog.findViewById(R.id.buttonTitleSettingsConfirm);
                RecipeContentHolder_Frames.this.methodListEntryEditConfirm(confirmButton);
            }
            return true;
        }
    };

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


    ViewGroup relativeFrac;
    List<String> batchMultiplierFractions;

    /**
     * Index into batchMultiplierList and batchMultiplierFractions, which are expected to line up
     * entry for entry.
     */
    int batchMultiplierPosition;

    List<Double> batchMultiplierList;

    double batchMultiplierValue;


    ViewGroup.LayoutParams layoutParams;
    AppBarLayout topBarView;


    Dialog batchMultiplierDialog;
    TextView textTempInputUnit;
    TextView textTempOutputUnit;
    CheckBox checkBoxImpFrac;
    public SQLiteDatabase batchMultiplierDB;
    TextView textSeekValue;
    Dialog modDeleteDialog;
    ViewPager viewPager;

    List<List<String>> storeList;
    String collectionNameEscape;
    SeekBar seekBarBatchMultiplier;

    List<List<String>> shareMethodsList;
    List<List<String>> shareNotesList;
    List<List<String>> shareIngredientsList;

    int editNote;
    int editStore;
    int editMethod;
    int deleteStore;
    int deleteNote;
    int deleteMethod;
    LinearLayout linearListTest;

    TextView textRecipeTitle;
}
