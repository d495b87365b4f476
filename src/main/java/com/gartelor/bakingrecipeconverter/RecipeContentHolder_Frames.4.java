package com.gartelor.bakingrecipeconverter;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Activity that hosts the ingredient, method and notes pages. The click handlers below take the
 * tapped list row as their View and reach its parts by child index, so they depend on the child
 * order of each row layout.
 */
public class RecipeContentHolder_Frames extends AppCompatActivity {

    public SQLiteDatabase methodDB;

    //For collection entry name obtained
    String collectionNameEscape;

    //Used for converting dp to pixels in the ingredient expansion animation
    WindowManager windowManager;
    DisplayMetrics displayMetrics;

    //Used for ingredients list contour animation.
    RelativeLayout.LayoutParams buttonDeleteParams;

    //For animating the height of the ingredient entry
    ViewGroup.LayoutParams layoutParams;

    //For differentiating custom/noncustom ingredients
    public boolean customIngredient;

    //For dialog boxes for method/notes addition
    Dialog methodStepDialog, notesStepDialog;

    //For refreshing method list after addition
    private Fragment methodsFragment;

    //For calling click function on the FAB off-click listener
    FloatingActionButton buttonTabletFABMain;

    //Function to toggle viewing and selection of input amount and unit
    //in the ingredients list
    public void toggleIngredientExpansion(View view) {

        //Function expands the entry by animating its height
        //and shows additional editing/selection elements. It also moves the delete button
        //to the top of the entry.

        //Retrieve and assign view object to animate altered elements
        final ViewGroup viewGroup = (ViewGroup)view;

        // Child indices come from the ingredient row layout: 9 and 10 are the input and output
        // labels, 1 and 2 the input value and unit, 5 and 4 the output value and unit, 7 the
        // delete button, 8 the edit button and 11 the fraction text. Reordering the layout breaks
        // every cast here.
        final TextView inputTextLabel = (TextView)viewGroup.getChildAt(9);
        final TextView inputTextValue = (TextView)viewGroup.getChildAt(1);
        final TextView inputTextUnit = (TextView)viewGroup.getChildAt(2);

        final TextView outputTextLabel = (TextView)viewGroup.getChildAt(10);
        final TextView outputTextValue = (TextView)viewGroup.getChildAt(5);
        final TextView outputTextUnit = (TextView)viewGroup.getChildAt(4);

        //Use TextView.setLayoutParams to alter left margin.

        //Retrieve pixel density of current device for px/sp conversion
        float density = getResources().getDisplayMetrics().density;
        RelativeLayout.LayoutParams textLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        inputTextLabel.getLayoutParams();

        // This branch depends on the orientation the activity requested, not the current rotation.
        // In landscape the small-screen test uses height, and otherwise it uses width, with 600 dp
        // as the cutoff in both cases.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            if (getResources().getConfiguration().screenHeightDp <= 600) {

                // setMargins takes pixels, but the value here is a dp count. For example, a 400 dp
                // wide screen gives 400/20 = 20 px of margin, not 20 dp. Wider screens (over 600
                // dp) use /10, so 800 dp gives 80 px.
                textLabelParams.setMargins(getResources().getConfiguration().screenWidthDp/20, 0, 0, 0);
                textLabelParams.addRule(RelativeLayout.ALIGN_BASELINE, inputTextUnit.getId());
                inputTextLabel.setLayoutParams(textLabelParams);
            } else {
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

        // A row with an empty input unit is never expanded or collapsed. The label margin set
        // above is still applied to it.
        if (inputTextUnit.getText().equals("")) {
            System.out.println("is it working??");
            //Don't do anything!
        } else {

            //The delete button to be moved is the child view (7)
            final ViewGroup listEntryParent = (ViewGroup)viewGroup.getParent();
            // These are the delete button's own params, mutated in place. Only the expand branch
            // changes its rules, moving it to the top of the row.
            buttonDeleteParams = (RelativeLayout.LayoutParams)viewGroup.getChildAt(7).getLayoutParams();

            //Get display screen dimensions and convert dp to pixels for easier design
            displayMetrics = new DisplayMetrics();
            windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);

            //Convert dp to pixels
            final int buttonLayoutParamsNormalHeight = (int)(86 * displayMetrics.density);
            final int buttonLayoutParamsExpandedHeight = (int)(120 * displayMetrics.density);

            //Instantiate the animators and set durations
            final ValueAnimator ingredientExpansionOut = ValueAnimator.ofInt(listEntryParent.getMeasuredHeight(), buttonLayoutParamsExpandedHeight);
            ingredientExpansionOut.setDuration(150);

            final ValueAnimator ingredientExpansionIn = ValueAnimator.ofInt(listEntryParent.getMeasuredHeight(), buttonLayoutParamsNormalHeight);
            ingredientExpansionIn.setDuration(150);

            //Fetching child view link to view UI elements different from the parentView
            final View buttonEdit = viewGroup.getChildAt(8);
            // The fraction field is shown on expand only if it has text. Otherwise it is faded out
            // again.
            final View fractionIn = viewGroup.getChildAt(11);

            //OPENING animators. Output display text
            final ValueAnimator inputTextLabelFadeIn = ValueAnimator.ofFloat(0, 1);
            final ValueAnimator inputTextValueFadeIn = ValueAnimator.ofFloat(0, 1);
            final ValueAnimator inputTextUnitFadeIn = ValueAnimator.ofFloat(0, 1);
            final ValueAnimator outputTextLabelFadeIn = ValueAnimator.ofFloat(0, 1);
            final ValueAnimator outputTextValueSizeUp = ValueAnimator.ofFloat(16, 18);
            final ValueAnimator outputTextUnitSizeUp = ValueAnimator.ofFloat(16, 18);
            final ValueAnimator buttonEditFadeIn = ValueAnimator.ofFloat(0, 1);
            final ValueAnimator fractionInFadeIn = ValueAnimator.ofFloat(0, 1);

            inputTextLabelFadeIn.setDuration(350);
            inputTextValueFadeIn.setDuration(350);
            inputTextUnitFadeIn.setDuration(350);
            outputTextLabelFadeIn.setDuration(350);
            outputTextValueSizeUp.setDuration(150);
            outputTextUnitSizeUp.setDuration(150);
            buttonEditFadeIn.setDuration(350);
            fractionInFadeIn.setDuration(350);


            //CLOSING animators (for input entries)
            final ValueAnimator inputTextLabelFadeOut = ValueAnimator.ofFloat(1, 0);
            final ValueAnimator inputTextValueFadeOut = ValueAnimator.ofFloat(1, 0);
            final ValueAnimator inputTextUnitFadeOut = ValueAnimator.ofFloat(1, 0);
            final ValueAnimator outputTextLabelFadeOut = ValueAnimator.ofFloat(1, 0);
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
                inputTextValue.setVisibility(View.GONE);
            } else {
                inputTextValue.setVisibility(View.VISIBLE);
            }

            // The visibility was flipped just above, so GONE here means the row was open and is
            // now collapsing. The else branch handles a row that is opening. Reading isShown()
            // again at this point would no longer give the original state.
            if ((inputTextValue.getVisibility() == View.GONE)) {
                inputTextValueFadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {

                        // Each update frame sets the view GONE again. So on collapse the view
                        // drops out of layout on the first frame, and the fade from 1 to 0 only
                        // leaves its alpha at 0. That alpha is why every fade-in starts from 0.
                        inputTextValue.setVisibility(View.GONE);
                        inputTextValue.setAlpha((float)(animation.getAnimatedValue()));
                    }
                });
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
                ingredientExpansionIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // The height is written to the row's parent (the list entry), not to the
                        // tapped view, and setLayoutParams is called on each frame to trigger a
                        // relayout.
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
                // On collapse the output value and unit grow from 16 to 18 sp. On expand they
                // shrink back from 18 to 16, so the output text is larger while the row is closed.
                outputTextUnitSizeUp.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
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
                ingredientExpansionOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        layoutParams = listEntryParent.getLayoutParams();
                        layoutParams.height = (Integer)animation.getAnimatedValue();
                        listEntryParent.setLayoutParams(layoutParams);
                    }
                });
                ingredientExpansionOut.start();
                buttonDeleteParams.removeRule(RelativeLayout.LEFT_OF);
                buttonDeleteParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                buttonDeleteParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                viewGroup.getChildAt(7).setLayoutParams(buttonDeleteParams);
                //Change visibility of fractionIn child view (11) based on content
                if (!((TextView)viewGroup.getChildAt(11)).getText().equals("")) {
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
                    buttonEditFadeIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            buttonEdit.setVisibility(View.VISIBLE);
                            buttonEdit.setAlpha((float)(animation.getAnimatedValue()));
                        }
                    });
                    buttonEditFadeIn.start();
                } else {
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

        // Child 3 of a method row is its edit control. Its visibility is flipped first, and the
        // result picks the fade direction below.
        final View methodEdit = viewGroup.getChildAt(3);
        //If visible (true) --> hide. If hidden (false) --> make visible.
        if (methodEdit.isShown()) {
            methodEdit.setVisibility(View.GONE);
        } else {
            methodEdit.setVisibility(View.VISIBLE);
        }

        //Transform view alpha from 0 to 1 --> fade in TextView.
        ValueAnimator methodEditFadeIn = ValueAnimator.ofFloat(0, 1);
        methodEditFadeIn.setDuration(200);

        ValueAnimator methodEditFadeOut = ValueAnimator.ofFloat(1, 0);
        methodEditFadeOut.setDuration(200);

        //If the view is GONE --> fade out, otherwise fade in
        if (methodEdit.getVisibility() == View.GONE) {
            methodEditFadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // As with ingredients, the control is GONE from the first frame of the
                    // fade-out, and its alpha ends at 0.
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
        ViewGroup viewGroup = (ViewGroup)view;

        //View for editing of notes entries
        final View notesEdit = viewGroup.getChildAt(2);

        if (notesEdit.isShown()) {
            notesEdit.setVisibility(View.GONE);
        } else {
            notesEdit.setVisibility(View.VISIBLE);
        }

        ValueAnimator notesEditFadeIn = ValueAnimator.ofFloat(0, 1);
        notesEditFadeIn.setDuration(200);

        ValueAnimator notesEditFadeOut = ValueAnimator.ofFloat(1, 0);
        notesEditFadeOut.setDuration(200);

        if (notesEdit.getVisibility() == View.GONE) {

            notesEditFadeOut.addUpdateListener((new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    notesEdit.setVisibility(View.GONE);
                    notesEdit.setAlpha((float)(animation.getAnimatedValue()));
                }
            }));
            notesEditFadeOut.start();

        } else {

            notesEditFadeIn.addUpdateListener((new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    notesEdit.setVisibility(View.VISIBLE);
                    notesEdit.setAlpha((float)(animation.getAnimatedValue()));
                }
            }));
            notesEditFadeIn.start();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();

        System.out.println("inside onCreateOptionsMenu");

        //Check for state of any ongoing multi-selections (checks for booleans in any of the pages' Fragments)
        if (IngredientsListFragment.isLongSelection() || IngredientsListFragment.isSelectAllClick() || MethodListFragment.isLongSelection() || MethodListFragment.isSelectAllClick() || NotesListFragment.isLongSelection() || NotesListFragment.isSelectAllClick()) {
            inflater.inflate(R.menu.selection_menu, menu);
        } else {
            inflater.inflate(R.menu.main_menu_tablet, menu);
        }
        // Returning true makes the inflated menu visible.
        return true;
    }

    //Function to open dialog box after clicking on methodEditButtonAdd (onButtonClick)
    public void buttonMethodAddClick(View view) {
        methodStepDialog = new Dialog(this);
        methodStepDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        methodStepDialog.setContentView(R.layout.dialog_method_add);

        //Set windowSoftInputMode for the dialog
        methodStepDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        EditText methodContentInput = (EditText)methodStepDialog.findViewById(R.id.methodEditContentInput);
        // The editor action listener lets the keyboard action submit the entry as well as the
        // button.
        methodContentInput.setOnEditorActionListener(methodDialogListener);
        methodStepDialog.show();
    }

    //Function to verify values entered into the method addition dialog
    public void methodAddClickConfirm(View view) {
        EditText methodContentInput = (EditText)methodStepDialog.findViewById(R.id.methodEditContentInput);

        //Check for blank entry
        if (methodContentInput.getText().toString().equals("") || methodContentInput.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "Please enter a valid method entry!", Toast.LENGTH_LONG).show();
        } else {
            //Create new entry in the SQLite database
            methodDB = openOrCreateDatabase("MethodDB", MODE_PRIVATE, null);

            //Check the existence of prior entries to generate the appropriate entry ID by counting the number of rows
            Cursor countEntries = methodDB.rawQuery("SELECT * FROM " + collectionNameEscape, null);
            // New IDs continue from the current row count. With 3 existing rows, two new steps get
            // IDs 4 and 5, and a single entry gets 4. IDs therefore follow the count of rows, not
            // the largest stored ID.
            int entryNumber = countEntries.getCount();
            countEntries.close();

            String methodContentString = methodContentInput.getText().toString();
            // Splits on a single digit followed by a dot. For example, "1. Mix 2. Bake" gives ["",
            // " Mix ", " Bake"]. The leading empty piece is dropped below and the rest are
            // trimmed. Only the one digit before the dot is consumed, so "10. Cool" leaves "1" in
            // the preceding piece.
            String[] methodContentArray = methodContentString.split("(\\d\\.)");
            List<String> methodContentList = new ArrayList<>();
            System.out.println("methodContentArray = " + Arrays.toString(methodContentArray));

            //Check whether the content was split into numbered steps
            if (methodContentArray.length > 1) {

                for (String i : methodContentArray) {
                    if (!i.equals("")) {
                        String tempString = i.trim();
                        methodContentList.add(tempString);
                    }
                }

                System.out.println("methodContentList = " + methodContentList.toString());
                //Insert entries into DB, increment entryNumber for each new entry.
                for (int i = 0; i < methodContentList.size(); i++) {
                    // Inserts run in list order, so the numbered steps keep their written order in
                    // the ID sequence.
                    methodDB.execSQL("INSERT INTO " + collectionNameEscape + " VALUES('"
                            + (i + entryNumber + 1) + "',"
                            + DatabaseUtils.sqlEscapeString(methodContentList.get(i))
                            + ");");
                }
            } else {
                methodDB.execSQL("INSERT INTO " + collectionNameEscape + " VALUES('"
                        + (entryNumber + 1) + "',"
                        + DatabaseUtils.sqlEscapeString(methodContentString)
                         + ");");
            }


        //Detach / attach the fragment to reload the parent container. Mimics refresh functionality.
        getSupportFragmentManager().beginTransaction().detach(methodsFragment).attach(methodsFragment).commit();

        //Dismiss the dialog
        methodStepDialog.hide();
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
        notesStepDialog = new Dialog(this);
        notesStepDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        notesStepDialog.setContentView(R.layout.dialog_notes_add);

        //Set window soft input state to show the keyboard with the dialog
        notesStepDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        EditText editTextNotesContentInput = (EditText)notesStepDialog.findViewById(R.id.notesAddContentInput);
        // The keyboard action on the notes field is handled by notesDialogListener.
        editTextNotesContentInput.setOnEditorActionListener(notesDialogListener);
        notesStepDialog.show();
    }

}
