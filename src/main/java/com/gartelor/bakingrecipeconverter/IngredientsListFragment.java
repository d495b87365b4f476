/*
 * Shows one recipe collection's ingredients as a list of row views read from a SQLite table named
 * after the collection. Each stored amount is scaled by a shared batch multiplier, and when
 * imperial fractions are on, spoon and cup remainders become fraction glyphs. onCreateView builds
 * the rows, closes the databases, calls selectionCheck to attach long-press toggles, then acts on
 * static flags for select-all, clearing and sharing. Selected list numbers live in
 * ingredientSelectionList, are mirrored into a static list, and drive color animations of the
 * toolbar, top bar and status bar. The static fields are state that any class can read or change
 * through the static accessors.
 */
package com.gartelor.bakingrecipeconverter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every method that finds linearList goes through the root view v, so onCreateView must have run
 * before selectionCheck, clearSelections, either menuSelectAll or shareIngredients' callers touch
 * the list.
 */
public class IngredientsListFragment extends Fragment implements View.OnLongClickListener, View.OnClickListener {

    private static List<String> SHARE_INGREDIENTS_LIST; //used to hold list of ingredients to share
    private static boolean SHARE_RECIPE; //used to check if user wants to share a recipe
    private static boolean CLEAR_SELECTIONS; //used to check if selections should be cleared
    private static boolean SELECT_ALL_CLICK; //used to check if user has clicked select all
    /**
     * setSelectionListOutput stores the list reference itself, so once this points at
     * ingredientSelectionList, later adds and removes on that list show through here without
     * another call.
     */
    private static List<Integer> SELECTION_LIST_OUTPUT; //used to output selectionList to activity
    /**
     * A static double starts at 0.0, so until setBatchMultiplier is called every scaled amount
     * built in onCreateView comes out as 0.
     */
    private static double BATCH_MULTIPLIER; //used to hold value of batch ratio multiplier
    private static boolean IMPERIAL_FRACTIONS; //used to hold boolean indicating whether to use imperial fractions
    private static boolean LONG_SELECTION; //used to output whether a long selection is happening
    private static String COLLECTION_NAME; //used to pass name of recipe collection
    /**
     * Opened on ConverterDB by onCreateView and by shareIngredients, and closed again before each
     * of them returns, so between those calls it refers to a closed database.
     */
    public SQLiteDatabase db;
    /**
     * Opened in onCreateView only to create the collection's table if it is absent, and closed
     * before that method returns.
     */
    public SQLiteDatabase batchMultiplierDB;
    /**
     * Root view inflated by onCreateView; the selection, clearing and select-all methods look up
     * linearList through it, so calling them before the view exists dereferences null.
     */
    View v;
    /**
     * Collection name as quoted by DatabaseUtils.sqlEscapeString in onCreate, spliced into every
     * SQL statement here as the table name in both databases.
     */
    String collectionNameEscape;
    Toolbar fragmentToolbar;
    ViewGroup passLinearList;
    /**
     * These row views are reassigned for each ingredient row while onCreateView builds the list,
     * so after it returns they refer to the last row that was added.
     */
    TextView listNumber;
    TextView inputValue;
    TextView inputUnit;
    TextView itemType;
    TextView outputValue;
    TextView outputUnit;
    TextView textInput;
    TextView textOutput;
    TextView textFractionIn;
    TextView textFractionOut;
    Button buttonBack;
    Button buttonModDelete;
    Button buttonModEdit;
    ViewGroup.LayoutParams layoutParams;
    RelativeLayout.LayoutParams buttonDeleteParams;
    RelativeLayout.LayoutParams buttonEditParams;
    DisplayMetrics displayMetrics;
    WindowManager windowManager;
    int deleteStore;
    int editStore;
    /**
     * List numbers of the selected rows, held as Integer objects; selectionCheck replaces it with
     * a new empty list and clearSelections dereferences it, so selectionCheck has to run first.
     */
    List<Integer> ingredientSelectionList;
    Dialog modDeleteDialog;
    List<String> tempShareList; //dummy variable used to break up process for adding all ingredients to shareIngredientsList
    /**
     * Read when a row is laid out with its input side visible: true hides the edit button and both
     * input and output captions, false fades the edit button in.
     */
    public boolean customIngredient;
    LayoutInflater inflater;
    /**
     * Taken from the launching intent's "newOrLoad" extra, defaulting to 0 when the extra is
     * absent; onCreateView only logs it.
     */
    public int newOrLoad;
    Dialog exitDialog;
    LinearLayout linearListTest;
    private int listInt;
    private int page;
    private String title;

    /**
     * The static accessors below read and write class-wide fields, so all instances and any other
     * class share one value of each flag, list and multiplier.
     */
    public static List<String> getShareIngredientsList() {
        return SHARE_INGREDIENTS_LIST;
    }

    public static void setShareIngredientsList(List<String> shareIngredientsList) {
        SHARE_INGREDIENTS_LIST = shareIngredientsList;
    }

    public static boolean isShareRecipe() {
        return SHARE_RECIPE;
    }

    public static void setShareRecipe(boolean shareRecipe) {
        SHARE_RECIPE = shareRecipe;
    }

    public static boolean isClearSelections() {
        return CLEAR_SELECTIONS;
    }

    public static void setClearSelections(boolean clearSelections) { CLEAR_SELECTIONS = clearSelections; }

    public static boolean isSelectAllClick() {
        return SELECT_ALL_CLICK;
    }

    public static void setSelectAllClick(boolean selectAllClick) {
        SELECT_ALL_CLICK = selectAllClick;
    }

    public static List<Integer> getSelectionListOutput() { return SELECTION_LIST_OUTPUT; }

    public static void setSelectionListOutput(List<Integer> selectionListOutput) { SELECTION_LIST_OUTPUT = selectionListOutput; }

    /**
     * Every amount shown in onCreateView is the stored value times this multiplier, e.g. 2.5
     * stored with a multiplier of 2 shows 5.
     */
    public static double getBatchMultiplier() { return BATCH_MULTIPLIER; }

    public static void setBatchMultiplier(double batchMultiplier) {
        BATCH_MULTIPLIER = batchMultiplier;
    }

    /**
     * Chooses, for rows with an input unit, between the glyph display and plain two-place rounding
     * in onCreateView.
     */
    public static boolean isImperialFractions() { return IMPERIAL_FRACTIONS; }

    public static void setImperialFractions(boolean imperialFractions) {
        IMPERIAL_FRACTIONS = imperialFractions;
    }

    /**
     * Set true by the long-press handler while any row here is selected; selectionCheck reads it
     * to decide whether to clear selections.
     */
    public static boolean isLongSelection() { return LONG_SELECTION; }

    public static void setLongSelection(boolean longSelection) {
        LONG_SELECTION = longSelection;
    }

    /**
     * Builds the list, then wires selection and acts on pending flags in that order:
     * selectionCheck must attach the listeners and create ingredientSelectionList before
     * menuSelectAll or clearSelections run, and both databases are closed before shareIngredients
     * reopens ConverterDB.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                                 Bundle savedInstanceState) {
        System.out.println("IngredientsListFragment onCreateView!");

        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        v = inflater.inflate(R.layout.ingredients_list_main, container, false);
        fragmentToolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("");

        System.out.println("findFragmentById = " + getActivity().getSupportFragmentManager().findFragmentById(R.id.viewpager));

        System.out.println("this.getTag() = " + this.getTag());

        // The default 0 is used when the launching intent carries no "newOrLoad" extra.
        newOrLoad = getActivity().getIntent().getIntExtra("newOrLoad", 0);

        System.out.println("First check; newOrLoad = " + newOrLoad);

        TextView listName = (TextView) v.findViewById(R.id.listName);
        // With no collection name set, the list title keeps whatever the layout gives it.
        if (COLLECTION_NAME != null) {
            listName.setText(COLLECTION_NAME);
        }

        // Both databases are opened here and closed near the end of this method, once every row
        // has been read.
        db = getActivity().openOrCreateDatabase("ConverterDB", Context.MODE_PRIVATE, null);
        batchMultiplierDB = getActivity().openOrCreateDatabase("BatchMultiplierDB", Context.MODE_PRIVATE, null);

        System.out.println("Make table if doesn't exist and display all entries with for loop");
        // Only creates the table if absent; it holds a single batchMultiplier column, and the
        // scaling below reads getBatchMultiplier() rather than this table.
        batchMultiplierDB.execSQL("CREATE TABLE IF NOT EXISTS " + collectionNameEscape + "(batchMultiplier DOUBLE);");
        // Creating the table if absent means a new collection reaches the empty-list message
        // instead of failing the queries below; amounts are kept as text and parsed with
        // Double.parseDouble when shown.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + collectionNameEscape + "(listNumberDB VARCHAR,inputValueDB VARCHAR,inputUnitDB VARCHAR,itemTypeDB VARCHAR,outputValueDB VARCHAR,outputUnitDB VARCHAR);");

        Cursor columnNamesCursor = db.rawQuery("SELECT * FROM " + collectionNameEscape, null);
        System.out.println(Arrays.toString(columnNamesCursor.getColumnNames()));

        final ViewGroup linearList = (ViewGroup) v.findViewById(R.id.linearList);

        columnNamesCursor.close();

        // columnNamesCursor above is used only to log the column names. This second query supplies
        // the row count that bounds the loop.
        Cursor rowCursor = db.rawQuery("SELECT * FROM " + collectionNameEscape, null);
        // The total row count bounds the loop below and decides whether the empty-list message
        // shows.
        final int rowCount = rowCursor.getCount();
        System.out.println("cTest.getCount() = " + rowCursor.getCount());

        // With zero rows the empty message is shown and the loop below adds no entries, leaving
        // only the spacer row.
        if (rowCount == 0){
            TextView textIngredientsEmpty = (TextView) v.findViewById(R.id.textIngredientsEmpty);
            textIngredientsEmpty.setVisibility(View.VISIBLE);
        } else {
            TextView textIngredientsEmpty = (TextView) v.findViewById(R.id.textIngredientsEmpty);
            textIngredientsEmpty.setVisibility(View.GONE);
        }

        // Visits list numbers 1 to rowCount + 1, one query each, because rows are found by their
        // listNumberDB value rather than by position; with three rows numbered 1, 2 and 3, the
        // last pass asks for number 4, finds nothing and adds no view.
        for (int i = 0; i <= rowCount; i++) {

                System.out.println("newOrLoad = 0 for loop! Loop iteration; i = " + i);

                // A fresh row view is inflated on every pass but added to the list only when its
                // number matches a row.
                ViewGroup listEntry = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.ingredients_list_entry, null);

                //Grabs information from correct row in database
                final Cursor c = db.rawQuery("SELECT * FROM " + collectionNameEscape + " WHERE listNumberDB='" + String.valueOf(i + 1) + "'", null);
                System.out.println("new getColumnNames() = " + Arrays.toString(c.getColumnNames()));
                System.out.println("c.getCount() = " + c.getCount());
                System.out.println("After cursor check - listNumber = " + String.valueOf(i + 1));

        // The match is on the text form of the number, e.g. '3'; with no row for that number
        // moveToFirst returns false and this pass adds nothing.
        if (c != null && c.moveToFirst()) {
            System.out.println("inside moveToFirst if statement before do-while");

            linearList.addView(listEntry);
            // Child i is the view just added only while every earlier number from 1 to i added
            // exactly one view; all the lookups below depend on that.
            listNumber = (TextView) linearList.getChildAt(i).findViewById(R.id.listNumber);
            inputValue = (TextView) linearList.getChildAt(i).findViewById(R.id.inputValue);
            inputUnit = (TextView) linearList.getChildAt(i).findViewById(R.id.inputUnit);
            itemType = (TextView) linearList.getChildAt(i).findViewById(R.id.itemType);
            outputValue = (TextView) linearList.getChildAt(i).findViewById(R.id.outputValue);
            outputUnit = (TextView) linearList.getChildAt(i).findViewById(R.id.outputUnit);
            textInput = (TextView) linearList.getChildAt(i).findViewById(R.id.textInput);
            textOutput = (TextView) linearList.getChildAt(i).findViewById(R.id.textOutput);
            textFractionIn = (TextView) linearList.getChildAt(i).findViewById(R.id.textFractionIn);
            textFractionOut = (TextView) linearList.getChildAt(i).findViewById(R.id.textFractionOut);
            buttonModDelete = (Button) linearList.getChildAt(i).findViewById(R.id.buttonModDelete);
            buttonModEdit = (Button) linearList.getChildAt(i).findViewById(R.id.buttonModEdit);

                // The input value, unit and both captions start hidden; the do-while below fills
                // the text and may reveal the output fraction glyph.
                inputValue.setVisibility(View.GONE);
                inputUnit.setVisibility(View.GONE);
                textInput.setVisibility(View.GONE);
                textOutput.setVisibility(View.GONE);
                // The row's and buttons' layout params are edited in place and then set back on
                // their views so the new height and rules take effect.
                layoutParams = listEntry.getLayoutParams();
                buttonDeleteParams = (RelativeLayout.LayoutParams) buttonModDelete.getLayoutParams();
                buttonEditParams = (RelativeLayout.LayoutParams) buttonModEdit.getLayoutParams();

                // The display density turns the fixed dp heights below into pixels.
                displayMetrics = new DisplayMetrics();
                windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);

                if (inputValue.getVisibility() == View.GONE){
                System.out.println("ingredientsListFragment inputValue == view.Gone");
                    // The compact row is 86 dp, e.g. at density 2.0 it is round(172.0) = 172
                    // pixels, with the delete button centered vertically and the edit button and
                    // input glyph hidden.
                    layoutParams.height = Math.round(86 * (displayMetrics.density));
                    listEntry.setLayoutParams(layoutParams);
                    buttonDeleteParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                    buttonDeleteParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    buttonModDelete.setLayoutParams(buttonDeleteParams);
                    buttonModEdit.setVisibility(View.GONE);
                    textFractionIn.setVisibility(View.GONE);
                    outputValue.setTextSize(18);
                    outputUnit.setTextSize(18);
                } else {
                    System.out.println("ingredientsListFragment inputValue == view.Visible");
                    // The taller row is 120 dp, 240 pixels at density 2.0, with the delete button
                    // moved to the top of the row.
                    layoutParams.height = Math.round(120 * (displayMetrics.density));
                    listEntry.setLayoutParams(layoutParams);
                    buttonDeleteParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                    buttonDeleteParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    buttonModDelete.setLayoutParams(buttonDeleteParams);
                // Custom ingredients get no edit button and no input or output captions; others
                // fade the edit button in.
                if (customIngredient == false) {
                    buttonModEdit.setVisibility(View.VISIBLE);
                    buttonModEdit.animate().alpha(1f).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation)
                        {
                            super.onAnimationEnd(animation);
                        }
                    });
                } else {
                    System.out.println("Inside IngredientsListFragment, customIngredient true!");
                    buttonModEdit.setVisibility(View.GONE);
                    textInput.setVisibility(View.GONE);
                    textOutput.setVisibility(View.GONE);
                }
                // The input fraction glyph is shown only when its text is not empty.
                if (!textFractionIn.getText().equals("")) {
                    textFractionIn.setVisibility(View.VISIBLE);
                } else {
                    textFractionIn.setVisibility(View.GONE);
                }
                    System.out.println("buttonModDelete.getVisibility() = " + buttonModDelete.getVisibility());
                    outputValue.setTextSize(16);
                    outputUnit.setTextSize(16);
            }

                //loops through each entry in that row, and assigns them to correct TextView
                do {
                // Dispatches on the stored input unit: an empty unit shows only the output side,
                // otherwise imperial fractions decide between glyphs and two-place rounding. If
                // several rows share a number, each overwrites the same views and the last one
                // stays.
                if (c.getString(c.getColumnIndex("inputUnitDB")).equals("")) {

                    listNumber.setText(c.getString(c.getColumnIndex("listNumberDB")));
                    inputValue.setText("");
                    inputValue.setVisibility(View.GONE);
                    inputUnit.setText("");
                    inputUnit.setVisibility(View.GONE);

                    itemType.setText(c.getString(c.getColumnIndex("itemTypeDB")));
                    outputUnit.setText(c.getString(c.getColumnIndex("outputUnitDB")));

                    // Subtracts from the scaled amount the truncated product of the multiplier and
                    // the stored amount's whole part: multiplier 1.5 with 2.5 stored gives 3.75 −
                    // (int) 3.0 = 0.75, while 1.5 with 2 stored gives 3.0 − 3 = 0.
                    double checkRemainder = (getBatchMultiplier() * Double.parseDouble(c.getString(c.getColumnIndex("outputValueDB"))) -  (int) (getBatchMultiplier() * Math.floor(Double.parseDouble(c.getString(c.getColumnIndex("outputValueDB"))))));
                    System.out.println("checkremainder = " + checkRemainder);
                    if (checkRemainder == 0) {
                        // This line runs only when the remainder is exactly 0, so the scaled
                        // amount is whole and is shown without decimals, e.g. "2.0" shows 2.
                        outputValue.setText(String.valueOf((int) (getBatchMultiplier() * Double.parseDouble(c.getString(c.getColumnIndex("outputValueDB"))))));
                    } else {
                        // Rounds the scaled amount to hundredths. For example, 2.5 * 1.5 = 3.75,
                        // round(375) = 375, and 375 / 100.0 = 3.75.
                        outputValue.setText(String.valueOf(Math.round(getBatchMultiplier() * Double.parseDouble(c.getString(c.getColumnIndex("outputValueDB"))) * 100) / 100.0));
                    }

                } else if (isImperialFractions() == true) {
                    // Imperial display: each side gets fraction glyphs only for the eight spoon
                    // and cup units, and two-place rounding for any other unit.
                    System.out.println("moveToFirst returned true!");

                    listNumber.setText(c.getString(c.getColumnIndex("listNumberDB")));

                    System.out.println("c.getString(c.getColumnIndex(\"listNumberDB\") = " + c.getString(c.getColumnIndex("listNumberDB")));

                    // A first unrounded value, e.g. 1.5 × 2.0 shows "3.0"; every branch below
                    // overwrites it.
                    inputValue.setText(String.valueOf(getBatchMultiplier() * Double.parseDouble(c.getString(c.getColumnIndex("inputValueDB")))));

                        String inputUnitDB = c.getString(c.getColumnIndex("inputUnitDB"));

                        // Exact, case-sensitive string match; any other spelling of a spoon or cup
                        // unit takes the rounding branch.
                        if (inputUnitDB.equals("tsp (US)") || inputUnitDB.equals("tsp (UK)") || inputUnitDB.equals("tsp (AU)") || inputUnitDB.equals("Tbsp (US)") || inputUnitDB.equals("Tbsp (UK)") || inputUnitDB.equals("Tbsp (AU)") || inputUnitDB.equals("cup (US/UK)") || inputUnitDB.equals("cup (AU)")) {

                            // The fractional part of the scaled amount, since the int cast
                            // truncates toward zero: 1.5 × 1.5 = 2.25 gives 2.25 − 2 = 0.25, which
                            // lands in the quarter band.
                            double fractionRemainderInput = getBatchMultiplier() * Double.parseDouble(c.getString(c.getColumnIndex("inputValueDB"))) - (int) (getBatchMultiplier() * Double.parseDouble(c.getString(c.getColumnIndex("inputValueDB"))));
                            // The decimal cut points below, 0.2917, 0.4167, 0.5833 and 0.7083, are
                            // four-place roundings of 7/24, 5/12, 7/12 and 17/24, the midpoints
                            // between 1/4 and 1/3, 1/3 and 1/2, 1/2 and 2/3, and 2/3 and 3/4.
                            String outputString = "0";

                            // Each band maps the remainder to the nearest of 0, 1/8, 1/4, 1/3,
                            // 1/2, 2/3, 3/4 or a whole 1, using the midpoints between neighbours
                            // as cut points. A remainder exactly on a cut point (1/16, 3/16, 7/8,
                            // ...) goes to the band above it.
                            if (fractionRemainderInput < 1 / (double) 16) {
                                outputString = "0";
                            } else if (fractionRemainderInput >= 1 / (double) 16 && fractionRemainderInput < 3 / (double) 16) {
                                outputString = "\u215B";
                            } else if (fractionRemainderInput >= 3 / (double) 16 && fractionRemainderInput < 0.2917) {
                                outputString = "\u00BC";
                            } else if (fractionRemainderInput >= 0.2917 && fractionRemainderInput < 0.4167) {
                                outputString = "\u2153";
                            } else if (fractionRemainderInput >= 0.4167 && fractionRemainderInput < 0.5833) {
                                outputString = "\u00BD";
                            } else if (fractionRemainderInput >= 0.5833 && fractionRemainderInput < 0.7083) {
                                outputString = "\u2154";
                            } else if (fractionRemainderInput >= 0.7083 && fractionRemainderInput < 7 / (double) 8) {
                                outputString = "\u00BE";
                            } else if (fractionRemainderInput >= 7 / (double) 8 && fractionRemainderInput < 1) {
                                outputString = "1";
                            }

                            // A glyph result goes to the first branch. "1" (a remainder from
                            // 7/8) rounds the whole number up instead, with no glyph.
                            if (!outputString.equals("0") && !outputString.equals("1")) {
                                textFractionIn.setText(outputString);
                                // A whole part of 0 leaves the number empty so only the glyph is
                                // shown, e.g. 1 × 0.5 shows the half glyph alone; otherwise the
                                // truncated whole part stands before the glyph.
                                if ((int) (getBatchMultiplier() * Double.parseDouble(c.getString(c.getColumnIndex("inputValueDB")))) == 0) {
                                    inputValue.setText("");
                                } else {
                                    inputValue.setText(String.valueOf((int) (getBatchMultiplier() * Double.parseDouble(c.getString(c.getColumnIndex("inputValueDB"))))));
                                }
                            } else if (outputString.equals("1")) {
                                // A remainder from 7/8 up rounds the whole number up: 2.9 gives
                                // (int) 2.9 + 1 = 3 with no glyph.
                                inputValue.setText(String.valueOf((int) (getBatchMultiplier() * Double.parseDouble(c.getString(c.getColumnIndex("inputValueDB")))) + 1));
                            } else {
                                // A remainder under 1/16 shows the whole part alone, e.g. 3.04
                                // shows 3.
                                inputValue.setText(String.valueOf((int) (getBatchMultiplier() * Double.parseDouble(c.getString(c.getColumnIndex("inputValueDB"))))));
                            }

                        } else {
                            // Units outside the spoon and cup set show the unit name and the
                            // amount rounded to hundredths, with no glyph.
                            textFractionIn.setVisibility(View.GONE);
                            inputUnit.setText(c.getString(c.getColumnIndex("inputUnitDB")));
                            // This uses the same two-place rounding as the custom-ingredient
                            // branch.
                            inputValue.setText(String.valueOf(Math.round(getBatchMultiplier() * Double.parseDouble(c.getString(c.getColumnIndex("inputValueDB"))) * 100) / 100.0));
                        }

                        // The output side repeats the input-side logic on outputValueDB, but also
                        // switches the output glyph's visibility per band.
                        String outputUnitDB = c.getString(c.getColumnIndex("outputUnitDB"));

                        if (outputUnitDB.equals("tsp (US)") || outputUnitDB.equals("tsp (UK)") || outputUnitDB.equals("tsp (AU)") || outputUnitDB.equals("Tbsp (US)") || outputUnitDB.equals("Tbsp (UK)") || outputUnitDB.equals("Tbsp (AU)") || outputUnitDB.equals("cup (US/UK)") || outputUnitDB.equals("cup (AU)")) {

                            // Made visible first, then hidden again below for remainders under
                            // 1/16 or from 7/8 up.
                            textFractionOut.setVisibility(View.VISIBLE);

                            // Same truncation as the input side: 1.5 × 0.5 = 0.75 gives 0.75 − 0 =
                            // 0.75, the three-quarter band, with an empty whole part.
                            double fractionRemainderOutput = getBatchMultiplier() * Double.parseDouble(c.getString(c.getColumnIndex("outputValueDB"))) - (int) (getBatchMultiplier() * Double.parseDouble(c.getString(c.getColumnIndex("outputValueDB"))));
                            System.out.println("fractionRemainderOutput = " + fractionRemainderOutput);
                            String outputFractionString = "0";

                            // Under 1/16 the glyph view is hidden and the whole part is shown
                            // alone.
                            if (fractionRemainderOutput < 1 / (double) 16) {
                                textFractionOut.setVisibility(View.GONE);
                                outputFractionString = "0";
                            } else if (fractionRemainderOutput >= 1 / (double) 16 && fractionRemainderOutput < 3 / (double) 16) {
                                textFractionOut.setVisibility(View.VISIBLE);
                                outputFractionString = "\u215B";
                            } else if (fractionRemainderOutput >= 3 / (double) 16 && fractionRemainderOutput < 0.2917) {
                                textFractionOut.setVisibility(View.VISIBLE);
                                outputFractionString = "\u00BC";
                            } else if (fractionRemainderOutput >= 0.2917 && fractionRemainderOutput < 0.4167) {
                                textFractionOut.setVisibility(View.VISIBLE);
                                outputFractionString = "\u2153";
                            } else if (fractionRemainderOutput >= 0.4167 && fractionRemainderOutput < 0.5833) {
                                textFractionOut.setVisibility(View.VISIBLE);
                                outputFractionString = "\u00BD";
                            } else if (fractionRemainderOutput >= 0.5833 && fractionRemainderOutput < 0.7083) {
                                textFractionOut.setVisibility(View.VISIBLE);
                                outputFractionString = "\u2154";
                            } else if (fractionRemainderOutput >= 0.7083 && fractionRemainderOutput < 7 / (double) 8) {
                                textFractionOut.setVisibility(View.VISIBLE);
                                outputFractionString = "\u00BE";
                            } else if (fractionRemainderOutput >= 7 / (double) 8 && fractionRemainderOutput < 1) {
                                // The glyph view is hidden for this band, and the "1" branch
                                // below rounds the whole number up.
                                textFractionOut.setVisibility(View.GONE);
                                outputFractionString = "1";
                            }

                        System.out.println("did we get to here?? text = " + textFractionOut.getText().toString());

                            // Glyph bands put the glyph in textFractionOut and the truncated whole
                            // part, or nothing when it is 0, in outputValue.
                            if (!outputFractionString.equals("0") && !outputFractionString.equals("1")) {
                                textFractionOut.setText(outputFractionString);
                                if ((int) (getBatchMultiplier() * Double.parseDouble(c.getString(c.getColumnIndex("outputValueDB")))) == 0) {
                                    outputValue.setText("");
                                } else {
                                    outputValue.setText(String.valueOf((int) (getBatchMultiplier() * Double.parseDouble(c.getString(c.getColumnIndex("outputValueDB"))))));
                                }
                            } else if (outputFractionString.equals("1")) {
                                // From 7/8 up, e.g. 0.9 becomes (int) 0.9 + 1 = 1.
                                outputValue.setText(String.valueOf((int) (getBatchMultiplier() * Double.parseDouble(c.getString(c.getColumnIndex("outputValueDB")))) + 1));
                            } else {
                                outputValue.setText(String.valueOf((int) (getBatchMultiplier() * Double.parseDouble(c.getString(c.getColumnIndex("outputValueDB"))))));
                            }

                        } else {
                            // Non-spoon output units hide the glyph and round to hundredths, e.g.
                            // 1.5 × 100.333 = 150.4995 becomes 150.5.
                            textFractionOut.setVisibility(View.GONE);
                            outputUnit.setText(c.getString(c.getColumnIndex("outputUnitDB")));
                            outputValue.setText(String.valueOf(Math.round(getBatchMultiplier() * Double.parseDouble(c.getString(c.getColumnIndex("outputValueDB"))) * 100) / 100.0));
                        }

                        // Units and item type are set after both branches, so every imperial row
                        // shows them whichever way its amounts were formatted.
                        inputUnit.setText(c.getString(c.getColumnIndex("inputUnitDB")));
                        itemType.setText(c.getString(c.getColumnIndex("itemTypeDB")));
                        outputUnit.setText(c.getString(c.getColumnIndex("outputUnitDB")));
                        } else {
                            // Imperial fractions off: both glyph views hidden and both amounts
                            // rounded to hundredths, e.g. 1.5 × 0.333 = 0.4995 becomes
                            // round(49.95) = 50, shown as 0.5.
                            listNumber.setText(c.getString(c.getColumnIndex("listNumberDB")));
                            itemType.setText(c.getString(c.getColumnIndex("itemTypeDB")));

                            System.out.println("c.getString(c.getColumnIndex(\"listNumberDB\") = " + c.getString(c.getColumnIndex("listNumberDB")));

                            textFractionIn.setVisibility(View.GONE);

                            inputUnit.setText(c.getString(c.getColumnIndex("inputUnitDB")));
                            inputValue.setText(String.valueOf(Math.round(getBatchMultiplier() * Double.parseDouble(c.getString(c.getColumnIndex("inputValueDB"))) * 100) / 100.0));
                        textFractionOut.setVisibility(View.GONE);
                        outputUnit.setText(c.getString(c.getColumnIndex("outputUnitDB")));
                        outputValue.setText(String.valueOf(Math.round(getBatchMultiplier() * Double.parseDouble(c.getString(c.getColumnIndex("outputValueDB"))) * 100) / 100.0));

                    }
                } while (c.moveToNext());
            }

                // Each per-number cursor is closed after its rows are read, whether or not it
                // matched.
                c.close();
        }

        rowCursor.close();

        // A spacer row is appended last; every loop over linearList stops at getChildCount() − 1
        // to skip it, and a child count of 1 means there are no ingredient rows.
        ViewGroup blankspaceEntry = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.ingredients_list_entry_blankspace, null);
        linearList.addView(blankspaceEntry);

        // Both databases close here; shareIngredients opens ConverterDB again on its own.
        db.close();
        batchMultiplierDB.close();

        // Runs before the flag checks because it attaches the long-press listeners that
        // menuSelectAll fires and creates the ingredientSelectionList that clearSelections
        // empties.
        selectionCheck();

        // These flags come from the public static setters; menuSelectAll clears SELECT_ALL_CLICK,
        // and clearSelections clears it along with CLEAR_SELECTIONS and the long-selection flag.
        if (isSelectAllClick() == true) {
            System.out.println("selectAll? " + isSelectAllClick());
            menuSelectAll();
        }

        if (isClearSelections() == true) {
            clearSelections();
        }

        // SHARE_RECIPE is not reset here, so every rebuild of this view shares again until a
        // setter clears it.
        if (isShareRecipe() == true) {
            shareIngredients();
        }

        final AppBarLayout topBarView = (AppBarLayout) getActivity().findViewById(R.id.topBarView);
        // Posted to the top bar's message queue so it runs after the current work; the app bar's
        // behavior is reached through its CoordinatorLayout params, and canDrag returning false
        // stops the app bar from being dragged by touching it.
        topBarView.post(new Runnable() {
            @Override
            public void run() {
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) topBarView.getLayoutParams();
                AppBarLayout.Behavior behavior =
                        (AppBarLayout.Behavior) params.getBehavior();
                behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                        return false;
                    }
                });
                System.out.println("INGREDIENTS FRAGMENT isLaidOut = " + ViewCompat.isLaidOut(topBarView));
            }
        });

        return v;
    } //End of onCreateView method

    /**
     * Rebuilds selection state for the current rows: a new empty ingredientSelectionList, a
     * long-press toggle on each row, and, per row, either the selected bar colors when select-all
     * is pending or a clearSelections call when no selection or select-all is under way.
     */
    public void selectionCheck() {

        final ViewGroup linearList = (ViewGroup) v.findViewById(R.id.linearList);

        System.out.println("inside selectionCheck!");

        ingredientSelectionList = new ArrayList<>();

        // Skips the last child, the spacer row added by onCreateView.
        for (int j = 0; j < linearList.getChildCount()-1; j++) {
            // Listeners go on each row's first child; its child 0 holds the list number and child
            // 14 the selection overlay, the same indices clearSelections and both menuSelectAll
            // methods use.
            final ViewGroup entryParent = (ViewGroup) ((ViewGroup) linearList.getChildAt(j)).getChildAt(0);

                entryParent.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        // The row's list number, parsed from its label; a label that is not an
                        // integer throws NumberFormatException.
                        Integer listenerInputInt = Integer.parseInt(((TextView) entryParent.getChildAt(0)).getText().toString());

                        final View overlayBox = entryParent.getChildAt(14);

                    // Animators are built fresh on every press, so the update listeners added
                    // below never pile up on a reused animator.
                    final ValueAnimator overlayBoxFadeIn = ValueAnimator.ofFloat(0f, 1f);
                    overlayBoxFadeIn.setDuration(500L);

                    final ValueAnimator overlayBoxFadeOut = ValueAnimator.ofFloat(1f, 0f);
                    overlayBoxFadeOut.setDuration(500L);

                    final Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
                    final ViewGroup topBarView = (ViewGroup) getActivity().findViewById(R.id.topBarView);

                    // Normal colors are the primary theme colors; selected ones are the greyer
                    // variants, and each pair is animated through ArgbEvaluator over 250 ms.
                    int colorNormalToolbar = ContextCompat.getColor(getContext(), R.color.colorPrimary);
                    int colorNormalStatusBar = ContextCompat.getColor(getContext(), R.color.colorPrimaryDark);
                    int colorSelectedToolbar = ContextCompat.getColor(getContext(), R.color.colorPrimaryGreySlightlyDarker);
                    int colorSelectedTopBar = ContextCompat.getColor(getContext(), R.color.colorPrimaryGreyish);
                    int colorSelectedStatusBar = ContextCompat.getColor(getContext(), R.color.colorPrimaryDarker);

                    ValueAnimator colorStatusBarNormalToSelected = ValueAnimator.ofObject(new ArgbEvaluator(), colorNormalStatusBar, colorSelectedStatusBar);
                    colorStatusBarNormalToSelected.setDuration(250L);
                    ValueAnimator colorToolbarNormalToSelected = ValueAnimator.ofObject(new ArgbEvaluator(), colorNormalToolbar, colorSelectedToolbar);
                    colorToolbarNormalToSelected.setDuration(250L);
                    ValueAnimator colorTopBarNormalToSelected = ValueAnimator.ofObject(new ArgbEvaluator(), colorNormalToolbar, colorSelectedTopBar);
                    colorTopBarNormalToSelected.setDuration(250L);

                    ValueAnimator colorStatusBarSelectedToNormal = ValueAnimator.ofObject(new ArgbEvaluator(), colorSelectedStatusBar, colorNormalStatusBar);
                    colorStatusBarSelectedToNormal.setDuration(250L);
                    ValueAnimator colorToolbarSelectedToNormal = ValueAnimator.ofObject(new ArgbEvaluator(), colorSelectedToolbar, colorNormalToolbar);
                    colorToolbarSelectedToNormal.setDuration(250L);
                    ValueAnimator colorTopBarSelectedToNormal = ValueAnimator.ofObject(new ArgbEvaluator(), colorSelectedTopBar, colorNormalToolbar);
                    colorTopBarSelectedToNormal.setDuration(250L);

                            // The overlay's isShown state decides whether the press selects or
                            // deselects the row; isShown is true only when the overlay and all its
                            // ancestors are visible.
                            if (!overlayBox.isShown()) {

                                overlayBoxFadeIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animator) {
                                        // Visibility is set on each frame, so the overlay appears
                                        // from the first frame while its alpha rises from 0 to 1.
                                        overlayBox.setVisibility(View.VISIBLE);
                                        overlayBox.setAlpha((float)(animator.getAnimatedValue()));
                                    }
                                });
                                overlayBoxFadeIn.start();

                                System.out.println("alpha = " + overlayBox.getAlpha());

                            ingredientSelectionList.add(listenerInputInt);
                            System.out.println("selectionList = " + ingredientSelectionList.toString());

                                // Only the first selection, the size going from 0 to 1, rebuilds
                                // the menu and animates the bars to the selected colors; later
                                // selections leave the bars as they are.
                                if (ingredientSelectionList.size() == 1) {
                                    System.out.println("isLongSelection true inside longClick");
                                    getActivity().invalidateOptionsMenu();

                                    Window window = getActivity().getWindow();
                                        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS has to be set for
                                        // setStatusBarColor to take effect.
                                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                                        colorStatusBarNormalToSelected.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                            @Override
                                            public void onAnimationUpdate(ValueAnimator animator) {
                                                window.setStatusBarColor((int) (animator.getAnimatedValue()));
                                            }
                                        });
                                        colorStatusBarNormalToSelected.start();

                                        colorToolbarNormalToSelected.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                            @Override
                                            public void onAnimationUpdate(ValueAnimator animator) {
                                                toolbar.setBackgroundColor((int) (animator.getAnimatedValue()));
                                            }
                                        });
                                        colorToolbarNormalToSelected.start();

                                        colorTopBarNormalToSelected.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                            @Override
                                            public void onAnimationUpdate(ValueAnimator animator) {
                                                topBarView.setBackgroundColor((int) (animator.getAnimatedValue()));
                                            }
                                        });
                                        colorTopBarNormalToSelected.start();

                                    // Publishing the list once is enough; later adds show through
                                    // the static field because it holds this same list object.
                                    setSelectionListOutput(ingredientSelectionList);
                                }
                        } else {

                                overlayBoxFadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animator) {
                                        // INVISIBLE is set on each frame, so the next press
                                        // already sees isShown as false.
                                        overlayBox.setVisibility(View.INVISIBLE);
                                        overlayBox.setAlpha((float)(animator.getAnimatedValue()));
                                    }
                                });
                                overlayBoxFadeOut.start();

                                System.out.println("alpha = " + overlayBox.getAlpha());
                            // The argument is an Integer, so List.remove(Object) drops that list
                            // number; an int argument would remove by index instead.
                            ingredientSelectionList.remove(listenerInputInt);
                            System.out.println("selectionList = " + ingredientSelectionList.toString());

                                // The last deselection, the size dropping to 0, rebuilds the menu
                                // and animates the bars back to the normal colors.
                                if (ingredientSelectionList.size() == 0) {
                                    System.out.println("isLongSelection false inside longClick");
                                    getActivity().invalidateOptionsMenu();

                                    Window window = getActivity().getWindow();
                                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                                        colorStatusBarSelectedToNormal.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                            @Override
                                            public void onAnimationUpdate(ValueAnimator animator) {
                                                window.setStatusBarColor((int) (animator.getAnimatedValue()));
                                            }
                                        });
                                        colorStatusBarSelectedToNormal.start();

                                        colorToolbarSelectedToNormal.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                            @Override
                                            public void onAnimationUpdate(ValueAnimator animator) {
                                                toolbar.setBackgroundColor((int) (animator.getAnimatedValue()));
                                            }
                                        });
                                        colorToolbarSelectedToNormal.start();

                                        colorTopBarSelectedToNormal.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                            @Override
                                            public void onAnimationUpdate(ValueAnimator animator) {
                                                topBarView.setBackgroundColor((int) (animator.getAnimatedValue()));
                                            }
                                        });
                                        colorTopBarSelectedToNormal.start();
                                }

                                setSelectionListOutput(ingredientSelectionList);
                        }

                        //Check if selectionList not empty
                        //if selectionList not empty, set isLongSelection <- true. Otherwise (selectionList completely empty), set isLongSelection <- false
                        if (ingredientSelectionList.size() != 0) {
                            // A selection here takes over the long-selection role: the method and
                            // notes fragments' long-selection and select-all flags are turned off.
                            IngredientsListFragment.setLongSelection(true);
                            MethodListFragment.setLongSelection(false);
                            MethodListFragment.setSelectAllClick(false);
                            NotesListFragment.setLongSelection(false);
                            NotesListFragment.setSelectAllClick(false);
                            System.out.println("longSelection = " + isLongSelection());
                        } else {
                            IngredientsListFragment.setLongSelection(false);
                            System.out.println("longSelection = " + isLongSelection());
                        }

                        // On tablets the fragments in frameMethods and frameNotes are detached and
                        // attached again, which rebuilds their views with long selection off.
                        if (MainActivity.isTablet(getContext())){
                            final Fragment frMethod = getActivity().getSupportFragmentManager().findFragmentById(R.id.frameMethods);
                            MethodListFragment.setLongSelection(false);
                            getActivity().getSupportFragmentManager().beginTransaction().detach( frMethod).attach( frMethod).commit();
                            final Fragment frNotes = getActivity().getSupportFragmentManager().findFragmentById(R.id.frameNotes);
                            NotesListFragment.setLongSelection(false);
                            getActivity().getSupportFragmentManager().beginTransaction().detach( frNotes).attach( frNotes).commit();

                        }

                        // Returning true marks the long press as consumed.
                        return true;
                    }
                    });

            // Still inside the per-row loop, so the animators below are built, and may run, once
            // per row.
            final Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
            final ViewGroup topBarView = (ViewGroup) getActivity().findViewById(R.id.topBarView);

            int colorNormalToolbar = ContextCompat.getColor(getContext(), R.color.colorPrimary);
            int colorNormalStatusBar = ContextCompat.getColor(getContext(), R.color.colorPrimaryDark);
            int colorSelectedToolbar = ContextCompat.getColor(getContext(), R.color.colorPrimaryGreySlightlyDarker);
            int colorSelectedTopBar = ContextCompat.getColor(getContext(), R.color.colorPrimaryGreyish);
            int colorSelectedStatusBar = ContextCompat.getColor(getContext(), R.color.colorPrimaryDarker);

            ValueAnimator colorStatusBarNormalToSelected = ValueAnimator.ofObject(new ArgbEvaluator(), colorNormalStatusBar, colorSelectedStatusBar);
            colorStatusBarNormalToSelected.setDuration(250L);
            ValueAnimator colorToolbarNormalToSelected = ValueAnimator.ofObject(new ArgbEvaluator(), colorNormalToolbar, colorSelectedToolbar);
            colorToolbarNormalToSelected.setDuration(250L);
            ValueAnimator colorTopBarNormalToSelected = ValueAnimator.ofObject(new ArgbEvaluator(), colorNormalToolbar, colorSelectedTopBar);
            colorTopBarNormalToSelected.setDuration(250L);

            ValueAnimator colorStatusBarSelectedToNormal = ValueAnimator.ofObject(new ArgbEvaluator(), colorSelectedStatusBar, colorNormalStatusBar);
            colorStatusBarSelectedToNormal.setDuration(250L);
            ValueAnimator colorToolbarSelectedToNormal = ValueAnimator.ofObject(new ArgbEvaluator(), colorSelectedToolbar, colorNormalToolbar);
            colorToolbarSelectedToNormal.setDuration(250L);
            ValueAnimator colorTopBarSelectedToNormal = ValueAnimator.ofObject(new ArgbEvaluator(), colorSelectedTopBar, colorNormalToolbar);
            colorTopBarSelectedToNormal.setDuration(250L);

            // A pending select-all animates the bars to the selected colors and publishes the
            // list, still empty at this point, before menuSelectAll fills it through simulated
            // long presses.
            if (isSelectAllClick() == true){
                System.out.println("isLongSelection true inside longClick");
                getActivity().invalidateOptionsMenu();

                Window window = getActivity().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                colorStatusBarNormalToSelected.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        window.setStatusBarColor((int)(animator.getAnimatedValue()));
                    }
                });
                colorStatusBarNormalToSelected.start();

                colorToolbarNormalToSelected.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        toolbar.setBackgroundColor((int)(animator.getAnimatedValue()));
                    }
                });
                colorToolbarNormalToSelected.start();

                colorTopBarNormalToSelected.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        topBarView.setBackgroundColor((int)(animator.getAnimatedValue()));
                    }
                });
                colorTopBarNormalToSelected.start();

                setSelectionListOutput(ingredientSelectionList);
            }

            // With neither a long selection nor a select-all under way, clearSelections runs once
            // per row, resetting overlays, the list and CLEAR_SELECTIONS and SELECT_ALL_CLICK.
            if (isLongSelection() == false && isSelectAllClick() == false){
                System.out.println("LongSelection is false in selectionCheck!");

                clearSelections();
            }

        }

        //Only the trailing blank space entry is left in the list
        if (linearList.getChildCount()==1){
            // With no ingredient rows the loop above never runs, so clearSelections is called here
            // to restore the bars and reset the flags.
            clearSelections();
        }

    }

    /**
     * Hides every row's overlay, empties and publishes the selection list, animates the bars back
     * to normal only when the top bar is not already the normal color, then clears the
     * long-selection, clear and select-all flags.
     */
    public void clearSelections() {
        System.out.println("clearSelections!");
        final ViewGroup linearList = (ViewGroup)v.findViewById(R.id.linearList);

        System.out.println("clearSelections linearList = " + linearList + "selectionList.size() = " + ingredientSelectionList.size());

        for (int j = 0; j < linearList.getChildCount()-1; j++) {
            final ViewGroup entryParent = ((ViewGroup)(((ViewGroup) linearList.getChildAt(j)).getChildAt(0)));

            System.out.println("entryParent = " + entryParent);

            // The overlay is hidden at once, with no fade, unlike the long-press toggle.
            View overlayBox = entryParent.getChildAt(14);
            overlayBox.setVisibility(View.INVISIBLE);

        }

        ingredientSelectionList.clear();
        setSelectionListOutput(ingredientSelectionList);

        System.out.println("after loop; selectionList = " + ingredientSelectionList.toString());

        final Toolbar toolbar = (Toolbar)getActivity().findViewById(R.id.toolbar);
        final ViewGroup topBarView = (ViewGroup) getActivity().findViewById(R.id.topBarView);

        System.out.println("GOT HERE - clearSelections() method");

        int colorNormalToolbar = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        int colorNormalStatusBar = ContextCompat.getColor(getContext(), R.color.colorPrimaryDark);
        int colorSelectedToolbar = ContextCompat.getColor(getContext(), R.color.colorPrimaryGreySlightlyDarker);
        int colorSelectedTopBar = ContextCompat.getColor(getContext(), R.color.colorPrimaryGreyish);
        int colorSelectedStatusBar = ContextCompat.getColor(getContext(), R.color.colorPrimaryDarker);

        ValueAnimator colorStatusBarNormalToSelected = ValueAnimator.ofObject(new ArgbEvaluator(), colorNormalStatusBar, colorSelectedStatusBar);
        colorStatusBarNormalToSelected.setDuration(250L);
        ValueAnimator colorToolbarNormalToSelected = ValueAnimator.ofObject(new ArgbEvaluator(), colorNormalToolbar, colorSelectedToolbar);
        colorToolbarNormalToSelected.setDuration(250L);
        ValueAnimator colorTopBarNormalToSelected = ValueAnimator.ofObject(new ArgbEvaluator(), colorNormalToolbar, colorSelectedTopBar);
        colorTopBarNormalToSelected.setDuration(250L);

        ValueAnimator colorStatusBarSelectedToNormal = ValueAnimator.ofObject(new ArgbEvaluator(), colorSelectedStatusBar, colorNormalStatusBar);
        colorStatusBarSelectedToNormal.setDuration(250L);
        ValueAnimator colorToolbarSelectedToNormal = ValueAnimator.ofObject(new ArgbEvaluator(), colorSelectedToolbar, colorNormalToolbar);
        colorToolbarSelectedToNormal.setDuration(250L);
        ValueAnimator colorTopBarSelectedToNormal = ValueAnimator.ofObject(new ArgbEvaluator(), colorSelectedTopBar, colorNormalToolbar);
        colorTopBarSelectedToNormal.setDuration(250L);

        // The list was just cleared, so the color test alone decides; the top bar's background
        // must be a ColorDrawable for this cast, as setBackgroundColor leaves it. Skipping the
        // animation when the bar is already normal avoids flashing the selected color.
        if (ingredientSelectionList.size() == 0 && ((ColorDrawable)topBarView.getBackground()).getColor() != colorNormalToolbar) {

                System.out.println("isLongSelection false inside longClick");
                getActivity().invalidateOptionsMenu();

                Window window = getActivity().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                colorStatusBarSelectedToNormal.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        window.setStatusBarColor((int) (animator.getAnimatedValue()));
                    }
                });
                colorStatusBarSelectedToNormal.start();

                colorToolbarSelectedToNormal.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        toolbar.setBackgroundColor((int) (animator.getAnimatedValue()));
                    }
                });
                colorToolbarSelectedToNormal.start();

                colorTopBarSelectedToNormal.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        topBarView.setBackgroundColor((int) (animator.getAnimatedValue()));
                    }
                });
                colorTopBarSelectedToNormal.start();
                setSelectionListOutput(ingredientSelectionList);


        }

        // Flags are reset even when no animation ran, so a pending clear or select-all is not
        // repeated on the next rebuild.
        IngredientsListFragment.setLongSelection(false);
        setClearSelections(false);
        setSelectAllClick(false);

    }

    /**
     * Same reset as clearSelections(), but after the clear the list is empty, so the bars always
     * animate from selected to normal without checking their current color; it resets long
     * selection and select-all but leaves CLEAR_SELECTIONS as it is.
     */
    public void clearSelections(View view) {
        System.out.println("clearSelections!");
        final ViewGroup linearList = (ViewGroup)v.findViewById(R.id.linearList);

        System.out.println("clearSelections linearList = " + linearList + "selectionList.size() = " + ingredientSelectionList.size());

        for (int j = 0; j < linearList.getChildCount()-1; j++) {
            final ViewGroup entryParent = ((ViewGroup)(((ViewGroup) linearList.getChildAt(j)).getChildAt(0)));

            System.out.println("entryParent = " + entryParent);

            View overlayBox = entryParent.getChildAt(14);
            overlayBox.setVisibility(View.INVISIBLE);

        }

        ingredientSelectionList.clear();
        setSelectionListOutput(ingredientSelectionList);

        System.out.println("after loop; selectionList = " + ingredientSelectionList.toString());

        final Toolbar toolbar = (Toolbar)getActivity().findViewById(R.id.toolbar);
        final ViewGroup topBarView = (ViewGroup) getActivity().findViewById(R.id.topBarView);

        System.out.println("GOT HERE - clearSelections(view) method");

        int colorNormalToolbar = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        int colorNormalStatusBar = ContextCompat.getColor(getContext(), R.color.colorPrimaryDark);
        int colorSelectedToolbar = ContextCompat.getColor(getContext(), R.color.colorPrimaryGreySlightlyDarker);
        int colorSelectedTopBar = ContextCompat.getColor(getContext(), R.color.colorPrimaryGreyish);
        int colorSelectedStatusBar = ContextCompat.getColor(getContext(), R.color.colorPrimaryDarker);

        ValueAnimator colorStatusBarNormalToSelected = ValueAnimator.ofObject(new ArgbEvaluator(), colorNormalStatusBar, colorSelectedStatusBar);
        colorStatusBarNormalToSelected.setDuration(250L);
        ValueAnimator colorToolbarNormalToSelected = ValueAnimator.ofObject(new ArgbEvaluator(), colorNormalToolbar, colorSelectedToolbar);
        colorToolbarNormalToSelected.setDuration(250L);
        ValueAnimator colorTopBarNormalToSelected = ValueAnimator.ofObject(new ArgbEvaluator(), colorNormalToolbar, colorSelectedTopBar);
        colorTopBarNormalToSelected.setDuration(250L);

        ValueAnimator colorStatusBarSelectedToNormal = ValueAnimator.ofObject(new ArgbEvaluator(), colorSelectedStatusBar, colorNormalStatusBar);
        colorStatusBarSelectedToNormal.setDuration(250L);
        ValueAnimator colorToolbarSelectedToNormal = ValueAnimator.ofObject(new ArgbEvaluator(), colorSelectedToolbar, colorNormalToolbar);
        colorToolbarSelectedToNormal.setDuration(250L);
        ValueAnimator colorTopBarSelectedToNormal = ValueAnimator.ofObject(new ArgbEvaluator(), colorSelectedTopBar, colorNormalToolbar);
        colorTopBarSelectedToNormal.setDuration(250L);

        if (ingredientSelectionList.size() == 1) {
            System.out.println("isLongSelection true inside longClick");
            getActivity().invalidateOptionsMenu();

            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            colorStatusBarNormalToSelected.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    window.setStatusBarColor((int)(animator.getAnimatedValue()));
                }
            });
            colorStatusBarNormalToSelected.start();

            colorToolbarNormalToSelected.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    toolbar.setBackgroundColor((int)(animator.getAnimatedValue()));
                }
            });
            colorToolbarNormalToSelected.start();

            colorTopBarNormalToSelected.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    topBarView.setBackgroundColor((int)(animator.getAnimatedValue()));
                }
            });
            colorTopBarNormalToSelected.start();
            setSelectionListOutput(ingredientSelectionList);

        } else if (ingredientSelectionList.size() == 0){
            System.out.println("isLongSelection false inside longClick");
            getActivity().invalidateOptionsMenu();

            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            colorStatusBarSelectedToNormal.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    window.setStatusBarColor((int)(animator.getAnimatedValue()));
                }
            });
            colorStatusBarSelectedToNormal.start();

            colorToolbarSelectedToNormal.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    toolbar.setBackgroundColor((int)(animator.getAnimatedValue()));
                }
            });
            colorToolbarSelectedToNormal.start();

            colorTopBarSelectedToNormal.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    topBarView.setBackgroundColor((int)(animator.getAnimatedValue()));
                }
            });
            colorTopBarSelectedToNormal.start();
            setSelectionListOutput(ingredientSelectionList);

        }

        IngredientsListFragment.setLongSelection(false);
        setSelectAllClick(false);

    }

    /**
     * Starts MainActivity and finishes the hosting activity, so back does not return to it.
     */
    public void buttonBackClick(View view) {
        startActivity(new Intent(getActivity(), MainActivity.class));
        getActivity().finish();
    }

    public static String getCollectionName() {
        return COLLECTION_NAME;
    }

    /**
     * Consumes the long press and does nothing else; the rows' long presses go to the listeners
     * attached in selectionCheck.
     */
    @Override
    public boolean onLongClick(View v) {
        System.out.println("this one!");
        return true;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Simulates a long press on every row, so each goes through the same toggle as a user's press,
     * including the color change on the first selection; it needs the listeners from
     * selectionCheck and then clears SELECT_ALL_CLICK.
     */
    public void menuSelectAll() {
        System.out.println("Select all called!");

        final ViewGroup linearList = (ViewGroup)v.findViewById(R.id.linearList);

        System.out.println("linearList = " + linearList);
        System.out.println("linearList.getChildCount()-1 = " + (linearList.getChildCount()-1));

        for (int k = 0; k < linearList.getChildCount()-1; k++) {

            System.out.println("Inside for loop for select all!");
            final ViewGroup entryParent = ((ViewGroup)(((ViewGroup) linearList.getChildAt(k)).getChildAt(0)));

            // performLongClick runs the row's listener synchronously, so ingredientSelectionList
            // is updated before the next row.
            entryParent.performLongClick();

        }

        setSelectAllClick(false);
    }

    /**
     * Menu-item variant: fades in the overlay and adds the number for each row not yet shown,
     * leaving selected rows alone, then publishes the list once; it neither animates the bars nor
     * clears SELECT_ALL_CLICK.
     */
    public void menuSelectAll(MenuItem menuItem) {
        System.out.println("Select all called!");

        final ViewGroup linearList = (ViewGroup)v.findViewById(R.id.linearList);

        for (int j = 0; j < linearList.getChildCount()-1; j++) {
            final ViewGroup entryParent = ((ViewGroup)(((ViewGroup) linearList.getChildAt(j)).getChildAt(0)));
            Integer listenerInputInt = Integer.parseInt(((TextView) entryParent.getChildAt(0)).getText().toString());

            final View overlayBox = entryParent.getChildAt(14);

            final ValueAnimator overlayBoxFadeIn = ValueAnimator.ofFloat(0f, 1f);
            overlayBoxFadeIn.setDuration(500L);

            // Rows whose overlay already shows are skipped, so their numbers are not added to the
            // list twice.
            if (!overlayBox.isShown()) {
                overlayBoxFadeIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        overlayBox.setVisibility(View.VISIBLE);
                        overlayBox.setAlpha((float) (animator.getAnimatedValue()));
                    }
                });
                overlayBoxFadeIn.start();

                System.out.println("alpha = " + overlayBox.getAlpha());

                ingredientSelectionList.add(listenerInputInt);
                System.out.println("selectionList = " + ingredientSelectionList.toString());
            }
        }
        setSelectionListOutput(ingredientSelectionList);
    }

    /**
     * Must be set before onCreate, which escapes it once into collectionNameEscape; a later change
     * does not reach the table name of an existing instance.
     */
    public static void setCollectionName(String collectionName) { COLLECTION_NAME = collectionName; }

    /**
     * Runs before onCreateView, so the escaped table name is ready when the list is built; it also
     * turns on the options menu and clears the static long-selection flag.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setLongSelection(false);

        if (getCollectionName() != null) {
            // sqlEscapeString wraps the name in single quotes and doubles any inner quote, e.g.
            // Aunt's cake becomes 'Aunt''s cake', and that quoted form is the table name in every
            // statement.
            collectionNameEscape = DatabaseUtils.sqlEscapeString(getCollectionName());
        } else {
            // With no collection name only a toast is shown and collectionNameEscape stays null.
            Toast.makeText(getActivity(), "Error loading recipe, please try reloading or renaming recipe", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Factory that stores page and title in the arguments bundle under "someInt" and "someString".
     */
    public static IngredientsListFragment newInstance(int page, String title) {
        IngredientsListFragment ingredientsListFragment = new IngredientsListFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someString", title);
        ingredientsListFragment.setArguments(args);

        return ingredientsListFragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Clears selections when the page stops being the one shown to the user; isVisible() is
        // false until the view is attached, which keeps clearSelections from running before v
        // exists.
        if (isVisible() && !isVisibleToUser){
            clearSelections();
            System.out.println("Fragment invisible!");
        }
    }

    /**
     * Reads the rows in list-number order from 1 to the highest number returned by
     * RecipeContentHolder.highestNumber, appending each column's text to one flat list, so a table
     * with the six columns created in onCreateView gives six strings per row, twelve for two rows;
     * numbers with no row add nothing.
     */
    public void shareIngredients () {

        db = getActivity().openOrCreateDatabase("ConverterDB", Context.MODE_PRIVATE, null);

        // The compiled statement is passed to RecipeContentHolder.highestNumber and closed right
        // after it returns.
        SQLiteStatement getMaxListNumber = db.compileStatement("SELECT MAX(listNumberDB) FROM " + collectionNameEscape);
        int maxListNumber = RecipeContentHolder.highestNumber(getMaxListNumber, db, collectionNameEscape);
        getMaxListNumber.close();

        tempShareList = new ArrayList<String>();

        for (int i = 1; i <= maxListNumber; i++) {
            // Numbers are matched as text, as in onCreateView, e.g. '2'.
            Cursor shareCursor = db.rawQuery("SELECT * FROM " + collectionNameEscape + " WHERE listNumberDB='" + i + "'", null);
            if (shareCursor.moveToFirst()){
                while (shareCursor.isAfterLast() != true) {
                    // Columns are appended in table order, so each row's strings stay together in
                    // the list.
                    for (int cursorI = 0; cursorI<shareCursor.getColumnCount();cursorI++) {
                        tempShareList.add(shareCursor.getString(cursorI));
                    }
                    shareCursor.moveToNext();
                }
            }
            shareCursor.close();
        }

        // The new list replaces the static share list, so readers see only this call's rows.
        setShareIngredientsList(tempShareList);

        // Closes the database opened at the start of this method.
        db.close();
    }

}
