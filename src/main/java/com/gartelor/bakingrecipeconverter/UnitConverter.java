/*
 * Converts an amount between units for a chosen ingredient and saves the result as a row of a
 * SQLite table named after the current collection. The user picks an input unit and an output unit
 * from radio buttons and types an amount, which can carry a fraction glyph. The radio listeners,
 * the text watchers, the fraction step buttons and the search dialog all end by calling calculate.
 * calculate reads the shared fields valueIn, radioIndexIn, radioIndexOut, conversionTypeValue,
 * fractionIn and fractionOut, and writes valueOut and the output views. onCreate must run first:
 * it picks the phone or tablet layout, creates the table and, when editStore is non-zero, loads
 * the edited row into editList. Only then does it call mainConverter or mainConverterTablet to
 * wire the views, and addClick or addCustomDialogAdd later writes the table, finishes this
 * activity and starts RecipeContentHolder or RecipeContentHolder_Frames.
 */
package com.gartelor.bakingrecipeconverter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FilterQueryProvider;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * All conversion state lives in instance fields that the listeners, watchers and calculate read
 * and write directly. Nothing is passed between them as arguments, so the order in which they run
 * decides which value wins.
 */
public class UnitConverter extends AppCompatActivity {

    /**
     * Table name from IngredientsListFragment.getCollectionName, passed through
     * DatabaseUtils.sqlEscapeString so it arrives wrapped in single quotes. Every CREATE, SELECT,
     * INSERT and UPDATE here splices it in as the table name, so it must be set in onCreate before
     * any of them run.
     */
    String collectionNameEscape;
    LayoutInflater inflater;
    Intent editListEntry;
    Intent addListEntry;
    Intent addCustomEntry;
    /**
     * Static, so each value is shared by every instance of this activity and outlives any one of
     * them. The getters and setters below are the only code in this class that reads or writes
     * these two fields.
     */
    private static int RADIO_IN;
    private static int RADIO_OUT;
    /**
     * True when that side shows a whole number plus a fraction glyph. On the input side, valueIn
     * is then the integer in textIn plus fractionToDecimal of the glyph rather than a parse of
     * textIn alone. On the output side, calculate uses fractionOut to decide whether to split
     * valueOut into a whole number and a glyph.
     */
    boolean fractionIn;
    boolean fractionOut;
    /**
     * Indices into conversionValues. calculate treats 0 to 2 as the mass group and everything
     * above as the volume group. They come from the checked button's child position within its
     * group, not from the button id.
     */
    int radioIndexIn;
    int radioIndexOut;
    /**
     * valueIn is the amount being converted; the text watchers, radio listeners and fraction
     * buttons rebuild it. valueOut is set by calculate as valueIn converted and rounded to two
     * places. The edit path also sets it briefly, until its own calculate call.
     */
    double valueOut;
    double valueIn;
    String searchTerm;
    RadioGroup radioGroupIn;
    RadioGroup radioGroupOut;
    RadioGroup radioGroupIn_1;
    RadioGroup radioGroupIn_2;
    RadioGroup radioGroupOut_1;
    RadioGroup radioGroupOut_2;
    /**
     * Row and column of the AutoCompleteDbAdapter.conversions entry whose text matched the saved
     * ingredient name on the edit path. Only the row index is used to read the conversion factor.
     */
    int returnEntryPositionI;
    int returnEntryPositionJ;
    String ingredientName;
    /**
     * Factor applied between the mass and volume groups in calculate: volume to mass multiplies by
     * it and mass to volume divides by it. The setup methods set it to 1.00 for a new entry. Later
     * it is replaced from the search result's ingredientConversion column or, when editing, from
     * AutoCompleteDbAdapter.conversions.
     */
    double conversionTypeValue;
    TextView textInUnit;
    EditText textIngredientAddCustomQuantity;
    EditText textIngredientAddCustomUnit;
    TextView textOutUnit;
    TextView textIngredient;
    TextView textOut;
    TextView textViewFractionIn;
    TextView textViewFractionOut;
    Button buttonFractionUp;
    Button buttonFractionDown;
    Button buttonAddRB;
    Dialog searchDialog;
    Dialog addCustomDialog;
    Toolbar converterToolbar;
    AutoCompleteDbAdapter ingredientsSearchHelper;
    SQLiteDatabase ingredientComponentsDB;
    double ingredientConversion;
    int ingredientPosition;
    AutoCompleteTextView ingredientsSearchInput;
    String textIngredientCustomUnit;
    String[] itemTypeArray;
    ArrayAdapter<CharSequence> itemTypeAdapter;
    String typeArrayEntry;

    /**
     * Maps the cursor column ingredientName onto the single text view of
     * android.R.layout.simple_dropdown_item_1line for the search dropdown. The two arrays pair up
     * by position, so they must stay the same length.
     */
    static final String[] from = {"ingredientName"};
    static final int[] to = {android.R.id.text1};

    EditText textIngredientAddCustomName;
    /**
     * Set just before this activity hands over and passed along as the customIngredient extra:
     * addClick sets it false and addCustomDialogAdd sets it true.
     */
    public boolean customIngredient;
    String textIngredientCustomName;
    String textIngredientCustomQuantity;

    /**
     * Whole and fractional parts of each side. For the input they are kept in step with textIn and
     * the glyph by the watchers and buttons; for the output, calculate fills them from valueOut.
     * addClick forwards all four as extras when it appends a new row.
     */
    double valueFractionOutMain;
    double valueFractionOutRemainder;
    double valueFractionInMain;
    double valueFractionInRemainder;

    /**
     * Handle on ConverterDB, opened in onCreate. addClick relies on it being open already, while
     * addCustomDialogAdd reopens it before writing.
     */
    SQLiteDatabase db;

    /**
     * Per-unit factors indexed by radioIndexIn and radioIndexOut. calculate multiplies by the
     * input factor and divides by the output factor, so within a group the entry equal to 1 is the
     * unit everything is measured against: index 0 for mass and index 3 for volume. Example: 2 at
     * index 1 to index 0 gives 2 × 28.3495 / 1 = 56.699, rounded to 56.70.
     */
    double[] conversionValues = {1, 28.3495, 453.592, 1, 4.929, 5.919, 5,
            14.787, 17.758, 20, 29.574, 28.413, 236.588, 250};

    /**
     * List number of the row being edited, read from the editStore intent extra in onCreate. 0
     * means a new entry, and every method that branches on it treats any other value as edit mode.
     */
    int editStore;

    /**
     * Columns of the edited row in table order: list number, input value, input unit, item type
     * holding the ingredient name, output value and output unit. onCreate fills it before
     * mainConverter or mainConverterTablet reads positions 0 to 5.
     */
    ArrayList<String> editList = new ArrayList<>();

    public static int getRadioIn() {
        return RADIO_IN;
    }
    public static void setRadioIn(int radioIn) {
        RADIO_IN = radioIn;
    }

    public static int getRadioOut() {
        return RADIO_OUT;
    }
    public static void setRadioOut(int radioOut) {
        RADIO_OUT = radioOut;
    }

    /**
     * Wires the phone layout. When editing, it first restores the saved row into the views and
     * fields and runs calculate; otherwise it checks the first unit button of each side. Only
     * after that does it attach the radio listeners and text watchers, so none of the restoration
     * work triggers them. Each radio listener maps the checked child position to a radio index,
     * decides whether that side shows a fraction, and ends in calculate.
     */
    public void mainConverter() {

        // On the phone path only these two groups are looked up; the four column groups used by
        // the tablet methods are not touched here.
        radioGroupIn = (RadioGroup) findViewById(R.id.radioGroupIn);
        radioGroupOut = (RadioGroup) findViewById(R.id.radioGroupOut);

        // unitsRadioArray is indexed by radio index and gives the label shown in textInUnit and
        // textOutUnit. unitsRadioArrayEdit is indexed by child position and is searched when a
        // saved row is reopened. The saved label comes from textInUnit, so a label must appear
        // identically in both arrays, or indexOf returns -1.
        String[] unitsRadioFullArray = getResources().getStringArray(R.array.unitsRadioArray);
        final List<String> unitsRadioArray = Arrays.asList(unitsRadioFullArray);
        String[] unitsRadioFullArrayEdit = getResources().getStringArray(R.array.unitsRadioArrayEdit);
        final List<String> unitsRadioArrayEdit = Arrays.asList(unitsRadioFullArrayEdit);

        textInUnit = (TextView) findViewById(R.id.textInUnit);
        textOutUnit = (TextView) findViewById(R.id.textOutUnit);
        // Local and final because the anonymous watchers and listeners below capture it. The
        // tablet column listeners are fields created before this method runs, so they look it up
        // again themselves.
        final EditText textIn = (EditText) findViewById(R.id.textIn);

        buttonAddRB = (Button) findViewById(R.id.buttonAdd);

        textOut = (TextView) findViewById(R.id.textOut);
        textViewFractionIn = (TextView) findViewById(R.id.textViewFractionIn);
        textIngredient = (TextView) findViewById(R.id.textIngredient);

        // Edit mode: restore the saved row. Neither radio group has a listener yet, so each
        // performClick below only checks the button, and the fields the listener would set are
        // assigned by hand in the branches that follow.
        if (editStore != 0) {
            textViewFractionIn = (TextView) findViewById(R.id.textViewFractionIn);
            buttonFractionUp = (Button) findViewById(R.id.buttonFractionUp);
            buttonFractionDown = (Button) findViewById(R.id.buttonFractionDown);
            textViewFractionOut = (TextView) findViewById(R.id.textViewFractionOut);

            ViewGroup.LayoutParams params = textIn.getLayoutParams();

            int inUnitChecked = 0;

            // Position of the saved input unit label in unitsRadioArrayEdit, used directly as the
            // child to click. Example: a label at position 7 clicks child 7, and the last branch
            // then gives radioIndexIn 5.
            inUnitChecked = unitsRadioArrayEdit.indexOf(editList.get(2));

            System.out.println("inUnitChecked = " + inUnitChecked);

            RadioButton inUnitRB = (RadioButton) (radioGroupIn).getChildAt(inUnitChecked);
            inUnitRB.performClick();

            // The fraction layout is offered only when
            // IngredientsListFragment.isImperialFractions() is true. Even then, positions 0 to 4,
            // 5, 12 and 13 stay decimal.
            if (IngredientsListFragment.isImperialFractions()) {
                if (inUnitChecked <= 4) {

                    // Positions up to 4 are offset by 1 and later ones by 2. Example: position 2
                    // gives radioIndexIn 1, position 5 gives 3.
                    radioIndexIn = inUnitChecked - 1;

                    textViewFractionIn.setVisibility(View.GONE);
                    buttonFractionUp.setVisibility(View.GONE);
                    buttonFractionDown.setVisibility(View.GONE);

                    // Decimal input type, so a value such as 2.5 can be typed. The fraction branch
                    // uses TYPE_CLASS_NUMBER alone because the fractional part lives in the glyph.
                    textIn.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL
                            | InputType.TYPE_CLASS_NUMBER);

                    // textIn_FFalse is the width used for decimal entry; textIn_FTrue, used in the
                    // fraction branch, is the width when the glyph and step buttons sit beside the
                    // field.
                    params.width = getResources().getDimensionPixelSize(R.dimen.textIn_FFalse);
                    textIn.setLayoutParams(params);

                    // Writes the stored value string back unchanged. addClick produced it with
                    // String.valueOf(valueIn), so Double.parseDouble reads it back.
                    textIn.setText(editList.get(1));
                    textIn.setSelection(textIn.getText().length());
                    valueIn = Double.parseDouble(editList.get(1));
                    fractionIn = false;

                } else if (inUnitChecked == 5 || inUnitChecked == 12 || inUnitChecked == 13) {

                    radioIndexIn = inUnitChecked - 2;

                    textViewFractionIn.setVisibility(View.GONE);
                    buttonFractionUp.setVisibility(View.GONE);
                    buttonFractionDown.setVisibility(View.GONE);

                    params.width = getResources().getDimensionPixelSize(R.dimen.textIn_FFalse);
                    textIn.setLayoutParams(params);

                    textIn.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL
                            | InputType.TYPE_CLASS_NUMBER);

                    textIn.setText(editList.get(1));
                    textIn.setSelection(textIn.getText().length());

                    valueIn = Double.parseDouble(editList.get(1));
                    fractionIn = false;

                } else { // units that get a fraction

                    radioIndexIn = inUnitChecked - 2;

                    textViewFractionIn.setVisibility(View.VISIBLE);
                    buttonFractionUp.setVisibility(View.VISIBLE);
                    buttonFractionDown.setVisibility(View.VISIBLE);
                    params.width = getResources().getDimensionPixelSize(R.dimen.textIn_FTrue);
                    textIn.setLayoutParams(params);

                    // Splits the stored decimal back into whole number and glyph. Example: a saved
                    // 1.3333 gives main 1 and remainder about 0.3333, which fractionCheck maps to
                    // the one-third glyph. A saved 0.5 gives main 0, an empty textIn and the
                    // one-half glyph.
                    valueIn = Double.parseDouble(editList.get(1));
                    valueFractionInMain = (int) Double.parseDouble(editList.get(1));
                    valueFractionInRemainder = Double.parseDouble(editList.get(1)) - valueFractionInMain;

                    System.out.println("editing old entry fraction in! - valueIn = " + valueIn + " valueFractionInMain = " + valueFractionInMain
                            + " valueFractionInRemainder = " + valueFractionInRemainder);

                    // A whole number leaves the glyph empty rather than showing the "0" that
                    // fractionCheck returns for a zero remainder.
                    if (valueFractionInRemainder != 0.0) {
                        textViewFractionIn.setText(fractionCheck(valueFractionInRemainder));
                    } else {
                        textViewFractionIn.setText("");
                    }
                    // Digits only, since the fractional part is set with the step buttons rather
                    // than typed.
                    textIn.setInputType(InputType.TYPE_CLASS_NUMBER);

                    // A zero whole part shows as an empty field, so an amount of one half reads as
                    // just the glyph.
                    if ((int) valueFractionInMain != 0) {
                        textIn.setText(String.valueOf((int) valueFractionInMain));
                    } else {
                        textIn.setText("");
                    }

                    System.out.println("textIn.getText = " + textIn.getText().toString() + " string value of fractionMain = " + String.valueOf(valueFractionInMain));
                    textIn.setSelection(textIn.getText().length());

                    fractionIn = true;

                }
            } else { // metric measurements don't get a fraction
                // Metric mode: neither side ever shows a fraction, so the two branches differ only
                // in the index offset.
                if (inUnitChecked <= 4) {

                    radioIndexIn = inUnitChecked - 1;

                    textViewFractionIn.setVisibility(View.GONE);
                    buttonFractionUp.setVisibility(View.GONE);
                    buttonFractionDown.setVisibility(View.GONE);

                    textIn.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL
                            | InputType.TYPE_CLASS_NUMBER);

                    params.width = getResources().getDimensionPixelSize(R.dimen.textIn_FFalse);
                    textIn.setLayoutParams(params);

                    textIn.setText(editList.get(1));
                    textIn.setSelection(textIn.getText().length());
                    valueIn = Double.parseDouble(editList.get(1));
                    fractionIn = false;

                } else {

                    radioIndexIn = inUnitChecked - 2;

                    textViewFractionIn.setVisibility(View.GONE);
                    buttonFractionUp.setVisibility(View.GONE);
                    buttonFractionDown.setVisibility(View.GONE);

                    textIn.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL
                            | InputType.TYPE_CLASS_NUMBER);

                    params.width = getResources().getDimensionPixelSize(R.dimen.textIn_FFalse);
                    textIn.setLayoutParams(params);

                    textIn.setText(editList.get(1));
                    textIn.setSelection(textIn.getText().length());

                    valueIn = Double.parseDouble(editList.get(1));
                    fractionIn = false;

                }
            }

            // The label is taken from unitsRadioArrayEdit at the same position that was clicked.
            textInUnit.setText(unitsRadioArrayEdit.get(inUnitChecked));

            System.out.println("AutoCompleteDbAdapter.conversions.length = " + AutoCompleteDbAdapter.conversions.length);

            // Scans every row and both columns for the saved ingredient name. break leaves only
            // the inner loop, so the outer loop keeps going and the last matching row wins. When
            // nothing matches, returnEntryPositionI keeps its earlier value, which is 0 on a fresh
            // activity.
            for (int i = 0; i < AutoCompleteDbAdapter.conversions.length; i++) {
                for (int j = 0; j <= 1; j++) {
                    if (AutoCompleteDbAdapter.conversions[i][j].equals(editList.get(3))) {

                        returnEntryPositionI = i;
                        returnEntryPositionJ = j;

                        break;

                    }
                }
            }

            textIngredient.setText(editList.get(3));
            ingredientName = editList.get(3);
            // Column 1 of the matched row is parsed as the factor, so that column must hold a
            // numeric string or parseDouble throws.
            conversionTypeValue = Double.parseDouble(AutoCompleteDbAdapter.conversions[returnEntryPositionI][1]);
            // The saved output value is only shown until the calculate call at the end of this
            // block recomputes valueOut from valueIn, the two indices and conversionTypeValue.
            valueOut = Double.parseDouble(editList.get(4));

            int outUnitChecked = 0;

            outUnitChecked = unitsRadioArrayEdit.indexOf(editList.get(5));

            System.out.println("outUnitChecked = " + outUnitChecked);

            // Same approach for the output side: the saved label's position is the child to check,
            // and again no listener runs.
            RadioButton outUnitRB = (RadioButton) (radioGroupOut).getChildAt(outUnitChecked);
            outUnitRB.performClick();

            if (IngredientsListFragment.isImperialFractions()) {
                // Output restoration uses the same position thresholds as the input side, but it
                // only toggles the glyph view, since the output has no step buttons.
                if (outUnitChecked <= 4) {

                    radioIndexOut = outUnitChecked - 1;

                    textViewFractionOut.setVisibility(View.GONE);
                    textOut.setText(editList.get(4));
                    fractionOut = false;

                } else if (outUnitChecked == 5 || outUnitChecked == 12 || outUnitChecked == 13) {

                    radioIndexOut = outUnitChecked - 2;

                    textViewFractionOut.setVisibility(View.GONE);
                    textOut.setText(editList.get(4));
                    fractionOut = false;

                } else { // units that get a fraction

                    radioIndexOut = outUnitChecked - 2;

                    textViewFractionOut.setVisibility(View.VISIBLE);

                    // Example: a saved output of 2.38 gives main 2 and remainder 0.38, so textOut
                    // shows 2 beside the one-third glyph.
                    valueFractionOutMain = (int) Double.parseDouble(editList.get(4));
                    valueFractionOutRemainder = Double.parseDouble(editList.get(4)) - valueFractionOutMain;

                    textViewFractionOut.setText(fractionCheck(valueFractionOutRemainder));

                    // When the whole part is zero but there is a remainder, textOut is blanked so
                    // that only the glyph shows.
                    if (valueFractionOutMain != 0.0) {

                        textOut.setText(String.valueOf((int) valueFractionOutMain));

                    } else if (valueFractionOutRemainder != 0.0) {
                        textOut.setText("");
                    }

                    fractionOut = true;

                }
            } else { // metric measurements don't get a fraction
                if (outUnitChecked <= 4) {

                    radioIndexOut = outUnitChecked - 1;

                    textViewFractionOut.setVisibility(View.GONE);
                    textOut.setText(editList.get(4));
                    fractionOut = false;

                } else {

                    radioIndexOut = outUnitChecked - 2;

                    textViewFractionOut.setVisibility(View.GONE);

                    textOut.setText(editList.get(4));

                    fractionOut = false;

                }
            }

            textOutUnit.setText(unitsRadioArrayEdit.get(outUnitChecked));

            System.out.println("mainConverter, end of if (editStore != 0) statement, before calculate method called!");

            // The only calculate call on the phone edit path: the setText calls above ran before
            // any watcher was attached.
            calculate();

            System.out.println("mainConverter, end of if (editStore != 0) statement, after calculate method called!");

        } else {

            // New entry: the factor is 1.00 until an ingredient is picked, and child 1 of each
            // group is checked. With no listener attached yet, radioIndexIn and radioIndexOut stay
            // at their default 0, which is the radio index that child 1 maps to, so the checked
            // buttons and the fields agree.
            conversionTypeValue = 1.00;

            System.out.println("testing default spinner value! conversionTypeValue = " + conversionTypeValue);

            radioGroupIn.getChildAt(1).performClick();

            radioGroupOut.getChildAt(1).performClick();
        }

        // Input-side listener. A checked child at position c maps as follows: c from 1 to 3 gives
        // c − 1, and c of 5, 12 or 13 gives c − 2 without a fraction. Any other child gives c − 2
        // and, in imperial mode, the fraction layout. Example: child 7 gives radioIndexIn 5 with
        // the glyph and step buttons shown.
        radioGroupIn.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                int checkedButtonId = group.getCheckedRadioButtonId();
                System.out.println("position = " + checkedButtonId);

                // The checked child's position within the group, not its view id, drives all of
                // the mapping below, so reordering children in the layout changes which unit each
                // button means.
                int checkedIndex = group.indexOfChild(findViewById(group.getCheckedRadioButtonId()));
                System.out.println("firstOne = " + checkedIndex);

                textViewFractionIn = (TextView) findViewById(R.id.textViewFractionIn);
                buttonFractionUp = (Button) findViewById(R.id.buttonFractionUp);
                buttonFractionDown = (Button) findViewById(R.id.buttonFractionDown);

                ViewGroup.LayoutParams params = textIn.getLayoutParams();

                if (IngredientsListFragment.isImperialFractions()) {
                    if ((checkedIndex - 1) < 3 && (checkedIndex - 1) >= 0) {
                        textInUnit.setText(unitsRadioArray.get(checkedIndex - 1));

                        System.out.println("unitsRadioArray.get(position) = " + unitsRadioArray.get(checkedIndex - 1) + " index = " + (checkedIndex - 1));
                        radioIndexIn = checkedIndex - 1;

                        textViewFractionIn.setVisibility(View.GONE);
                        buttonFractionUp.setVisibility(View.GONE);
                        buttonFractionDown.setVisibility(View.GONE);

                        textIn.setSelection(textIn.length());
                        params.width = getResources().getDimensionPixelSize(R.dimen.textIn_FFalse);
                        textIn.setLayoutParams(params);

                        // An empty or unparsable field counts as 0, so calculate still runs.
                        try {
                            valueIn = Double.parseDouble(textIn.getText().toString());
                        } catch (Exception e) {
                            valueIn = 0;
                        }

                        // The remainder is reset because this side no longer carries a glyph.
                        valueFractionInRemainder = 0;
                        fractionIn = false;

                    } else if ((checkedIndex - 1) == 4 || (checkedIndex - 1) == 11 || (checkedIndex - 1) == 12) {

                        textInUnit.setText(unitsRadioArray.get(checkedIndex - 2));

                        System.out.println("unitsRadioArray.get(position) = " + unitsRadioArray.get(checkedIndex - 2) + " index = " + (checkedIndex - 2));
                        radioIndexIn = checkedIndex - 2;

                        textViewFractionIn.setVisibility(View.GONE);
                        buttonFractionUp.setVisibility(View.GONE);
                        buttonFractionDown.setVisibility(View.GONE);

                        textIn.setSelection(textIn.length());
                        params.width = getResources().getDimensionPixelSize(R.dimen.textIn_FFalse);
                        textIn.setLayoutParams(params);

                        try {
                            valueIn = Double.parseDouble(textIn.getText().toString());
                        } catch (Exception e) {
                            valueIn = 0;
                        }

                        valueFractionInRemainder = 0;
                        fractionIn = false;

                    } else { // units that get a fraction

                        textInUnit.setText(unitsRadioArray.get(checkedIndex - 2));

                        System.out.println("unitsRadioArray.get(position) = " + unitsRadioArray.get(checkedIndex - 2) + " index = " + (checkedIndex - 2));
                        radioIndexIn = checkedIndex - 2;

                        textViewFractionIn.setVisibility(View.VISIBLE);
                        buttonFractionUp.setVisibility(View.VISIBLE);
                        buttonFractionDown.setVisibility(View.VISIBLE);

                        System.out.println("before textIn setText");

                        // Switching to a fraction unit keeps the whole part in textIn and turns
                        // the rest into a glyph. Example: 2.4 gives main 2 and remainder 0.4;
                        // textIn becomes 2, fractionCheck picks the one-third glyph, and valueIn
                        // ends as 2 + 0.3333. Empty text makes parseDouble throw, and both parts
                        // fall back to 0.
                        try {
                            valueFractionInMain = (int) Double.parseDouble(textIn.getText().toString());
                            // When the text has no decimal part, the remainder is left as it was.
                            // Coming from another fraction unit, it already holds the glyph's
                            // value, so fractionCheck below reproduces the same glyph.
                            if ((Double.parseDouble(textIn.getText().toString()) - valueFractionInMain) != 0.0) {
                                valueFractionInRemainder = Double.parseDouble(textIn.getText().toString()) - valueFractionInMain;
                                valueIn = valueFractionInMain + valueFractionInRemainder;
                            }
                            // If the previous unit was decimal, fractionIn is still false here, so
                            // this setText makes the textIn watcher set valueIn to the bare whole
                            // number. That is why valueIn is rebuilt from main and glyph near the
                            // end of this branch.
                            textIn.setText(String.valueOf((int) Double.parseDouble(textIn.getText().toString())));
                        } catch (Exception e) {
                            valueFractionInMain = 0;
                            valueFractionInRemainder = 0;
                        }

                        System.out.println("valueIn = " + valueIn + " valueFractionInMain = " + valueFractionInMain + " valueFractionInRemainder = " + valueFractionInRemainder);

                        String stringFractionIn = fractionCheck(valueFractionInRemainder);

                        // "0" means the remainder is too small for a glyph. "1" means it was 0.875
                        // or more, so it is carried into the whole number: 2.9 becomes 3.
                        if (stringFractionIn.equals("0")) {

                            textViewFractionIn.setText("");

                        } else if (stringFractionIn.equals("1")) {
                            valueFractionInMain = valueFractionInMain + 1.0;
                            textIn.setText(String.valueOf((int) valueFractionInMain));
                        } else {
                            textViewFractionIn.setText(stringFractionIn);
                        }

                        System.out.println("after textIn setText!");

                        textIn.setSelection(textIn.length());

                        params.width = getResources().getDimensionPixelSize(R.dimen.textIn_FTrue);
                        textIn.setLayoutParams(params);

                        // The final valueIn uses the glyph as shown rather than the raw decimal,
                        // so it matches what fractionToDecimal reads back in the watchers later.
                        valueIn = valueFractionInMain + fractionToDecimal(textViewFractionIn.getText().toString());
                        fractionIn = true;

                    }
                        calculate();
                } else { // metric measurements don't get a fraction

                    // Metric mode uses the same index offsets but always the decimal layout.
                    if ((checkedIndex - 1) < 3 && (checkedIndex - 1) >= 0) {
                        textInUnit.setText(unitsRadioArray.get(checkedIndex - 1));

                        System.out.println("unitsRadioArray.get(position) = " + unitsRadioArray.get(checkedIndex - 1) + " index = " + (checkedIndex - 1));
                        radioIndexIn = checkedIndex - 1;

                        textViewFractionIn.setVisibility(View.GONE);
                        buttonFractionUp.setVisibility(View.GONE);
                        buttonFractionDown.setVisibility(View.GONE);

                        textIn.setSelection(textIn.length());
                        params.width = getResources().getDimensionPixelSize(R.dimen.textIn_FFalse);
                        textIn.setLayoutParams(params);

                        try {
                            valueIn = Double.parseDouble(textIn.getText().toString());
                        } catch (Exception e) {
                            valueIn = 0;
                        }

                        valueFractionInRemainder = 0;
                        fractionIn = false;

                    } else {

                        textInUnit.setText(unitsRadioArray.get(checkedIndex - 2));

                        System.out.println("unitsRadioArray.get(position) = " + unitsRadioArray.get(checkedIndex - 2) + " index = " + (checkedIndex - 2));
                        radioIndexIn = checkedIndex - 2;

                        textViewFractionIn.setVisibility(View.GONE);
                        buttonFractionUp.setVisibility(View.GONE);
                        buttonFractionDown.setVisibility(View.GONE);

                        textIn.setSelection(textIn.length());
                        params.width = getResources().getDimensionPixelSize(R.dimen.textIn_FFalse);
                        textIn.setLayoutParams(params);

                        try {
                            valueIn = Double.parseDouble(textIn.getText().toString());
                        } catch (Exception e) {
                            valueIn = 0;
                        }

                        valueFractionInRemainder = 0;
                        fractionIn = false;

                    }
                    calculate();
                }

                }
        });
        // Output-side listener with the same child-to-index mapping as the input side. It only
        // toggles the output glyph view and fractionOut, and leaves it to calculate to split
        // valueOut into whole number and glyph.
        radioGroupOut.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                textViewFractionOut = (TextView) findViewById(R.id.textViewFractionOut);

                int checkedButtonId = group.getCheckedRadioButtonId();
                System.out.println("position = " + checkedButtonId);

                int checkedIndex = group.indexOfChild(findViewById(group.getCheckedRadioButtonId()));
                System.out.println("firstOne = " + checkedIndex);

                // Whether the output may use a glyph is decided by the same imperial setting as
                // the input side, checked again on each change.
                if (IngredientsListFragment.isImperialFractions()) {
                    if ((checkedIndex - 1) < 3 && (checkedIndex - 1) >= 0) {
                        textOutUnit.setText(unitsRadioArray.get(checkedIndex - 1));

                        System.out.println("unitsRadioArray.get(position) = " + unitsRadioArray.get(checkedIndex - 1) + " index = " + (checkedIndex - 1));
                        radioIndexOut = checkedIndex - 1;
                        textViewFractionOut.setVisibility(View.GONE);

                        fractionOut = false;

                    } else if ((checkedIndex - 1) == 4 || (checkedIndex - 1) == 11 || (checkedIndex - 1) == 12) {

                        textOutUnit.setText(unitsRadioArray.get(checkedIndex - 2));

                        System.out.println("unitsRadioArray.get(position) = " + unitsRadioArray.get(checkedIndex - 2) + " index = " + (checkedIndex - 2));
                        radioIndexOut = checkedIndex - 2;

                        textViewFractionOut.setVisibility(View.GONE);
                        fractionOut = false;

                    } else { // units that get a fraction

                        textOutUnit.setText(unitsRadioArray.get(checkedIndex - 2));

                        System.out.println("unitsRadioArray.get(position) = " + unitsRadioArray.get(checkedIndex - 2) + " index = " + (checkedIndex - 2));
                        radioIndexOut = checkedIndex - 2;
                        textViewFractionOut.setVisibility(View.VISIBLE);

                        fractionOut = true;

                    }
                } else {
                    if ((checkedIndex - 1) < 3 && (checkedIndex - 1) >= 0) {
                        textOutUnit.setText(unitsRadioArray.get(checkedIndex - 1));

                        System.out.println("unitsRadioArray.get(position) = " + unitsRadioArray.get(checkedIndex - 1) + " index = " + (checkedIndex - 1));
                        radioIndexOut = checkedIndex - 1;
                        textViewFractionOut.setVisibility(View.GONE);

                        fractionOut = false;

                    } else { // metric measurements don't get a fraction
                        textOutUnit.setText(unitsRadioArray.get(checkedIndex - 2));

                        System.out.println("unitsRadioArray.get(position) = " + unitsRadioArray.get(checkedIndex - 2) + " index = " + (checkedIndex - 2));
                        radioIndexOut = checkedIndex - 2;
                        textViewFractionOut.setVisibility(View.GONE);
                        fractionOut = false;

                    }

                }
                calculate();
            }

        });

        // Any change of the ingredient name, such as the one the search dialog makes, triggers a
        // recompute. All three callbacks call calculate, so a single change runs it three times.
        textIngredient.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                calculate();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculate();
            }

            @Override
            public void afterTextChanged(Editable s) {
                calculate();
            }
        });

        // Rebuilds valueIn from the typed text on every edit. beforeTextChanged still sees the old
        // text, so its result is replaced by onTextChanged, which sees the new text; both end in
        // calculate.
        textIn.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                try {
                    System.out.println("beforeTextChanged! fractionIn = " + fractionIn + " fractionOut = " + fractionOut);

                    // In fraction mode the typed digits are only the whole part, and the fraction
                    // always comes from the glyph view. Example: text 3 with the one-half glyph
                    // gives valueIn 3.5.
                    if (fractionIn) {

                        if ((int) (Double.parseDouble(textIn.getText().toString())) != 0) {
                            valueFractionInMain = (int) Double.parseDouble(textIn.getText().toString());

                            textIn.setSelection(textIn.getText().length());
                        } else {

                            valueFractionInMain = 0;
                            textIn.setSelection(textIn.getText().length());

                        }

                        valueFractionInRemainder = fractionToDecimal(textViewFractionIn.getText().toString());
                        valueIn = valueFractionInMain + valueFractionInRemainder;

                        System.out.println("valueIn = " + valueIn + " valueFractionInMain = " + valueFractionInMain + " valueFractionInRemainder = " + valueFractionInRemainder);

                    } else {
                        valueIn = Double.parseDouble(textIn.getText().toString());
                    }

                    calculate();

                } catch (Exception e) {

                    // Parsing fails on an empty field. Fraction mode then keeps only the glyph's
                    // value, so the one-half glyph alone gives 0.5; decimal mode uses 0.
                    if (fractionIn) {
                        valueFractionInMain = 0;
                        valueFractionInRemainder = fractionToDecimal(textViewFractionIn.getText().toString());
                        valueIn = valueFractionInMain + valueFractionInRemainder;
                        textIn.setSelection(textIn.getText().length());
                    } else {
                        valueIn = 0;
                    }

                    calculate();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textViewFractionIn = (TextView) findViewById(R.id.textViewFractionIn);

                try {
                    System.out.println("onTextChanged! fractionIn = " + fractionIn + " fractionOut = " + fractionOut);

                    // Same rebuild as before the change, now on the new text, so this is the value
                    // calculate finally shows.
                    if (fractionIn) {

                        System.out.println("inside fractionIn true if statement");

                        if ((int) (Double.parseDouble(textIn.getText().toString())) != 0) {

                            valueFractionInMain = (int) Double.parseDouble(textIn.getText().toString());
                            textIn.setSelection(textIn.getText().length());
                        } else {
                            valueFractionInMain = 0;
                            textIn.setSelection(textIn.getText().length());

                        }

                        valueFractionInRemainder = fractionToDecimal(textViewFractionIn.getText().toString());
                        valueIn = valueFractionInMain + valueFractionInRemainder;

                        System.out.println("valueIn = " + valueIn + " valueFractionInMain = " + valueFractionInMain + " valueFractionInRemainder = " + valueFractionInRemainder);

                    } else {
                        valueIn = Double.parseDouble(textIn.getText().toString());

                        textIn.setSelection(textIn.getText().length());
                    }

                    calculate();

                } catch (Exception e) {

                    if (fractionIn) {
                        valueFractionInMain = 0;
                        valueFractionInRemainder = fractionToDecimal(textViewFractionIn.getText().toString());
                        valueIn = valueFractionInMain + valueFractionInRemainder;
                        textIn.setSelection(textIn.getText().length());
                    } else {
                        valueIn = 0;
                    }

                    calculate();
                }

            }

            @Override
            public void afterTextChanged(Editable mEdit) {

            }
        });

        // Any glyph change, whether from the step buttons or the radio listeners, recomputes. This
        // watcher does not update valueIn itself, so whoever changes the glyph must also adjust
        // valueIn, as fractionInOnClick does right after setting it.
        textViewFractionIn.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                try {
                    calculate();
                } catch (Exception e) {

                    calculate();
                }
            }

            @Override
            public void afterTextChanged(Editable mEdit) {

            }
        });

    }

    /**
     * Tablet counterpart of mainConverter for the two-column layout. Here the column listeners are
     * attached first, so every performClick below, on the edit path and the new-entry path, runs
     * in1, in2, out1 or out2, which recompute before the branches below overwrite the same fields.
     * The left column holds edit positions 0 to 7 and the right column positions 8 and up.
     */
    public void mainConverterTablet() {

        radioGroupIn_1 = (RadioGroup) findViewById(R.id.radioGroupIn1);
        radioGroupIn_2 = (RadioGroup) findViewById(R.id.radioGroupIn2);
        radioGroupOut_1 = (RadioGroup) findViewById(R.id.radioGroupOut1);
        radioGroupOut_2 = (RadioGroup) findViewById(R.id.radioGroupOut2);

        // in1 and in2 share the input side and out1 and out2 the output side; each clears its
        // partner column when it gets a check.
        radioGroupIn_1.setOnCheckedChangeListener(in1);
        radioGroupIn_2.setOnCheckedChangeListener(in2);
        radioGroupOut_1.setOnCheckedChangeListener(out1);
        radioGroupOut_2.setOnCheckedChangeListener(out2);

        String[] unitsRadioFullArrayEdit = getResources().getStringArray(R.array.unitsRadioArrayEdit);
        final List<String> unitsRadioArrayEdit = Arrays.asList(unitsRadioFullArrayEdit);

        textInUnit = (TextView) findViewById(R.id.textInUnit);
        textOutUnit = (TextView) findViewById(R.id.textOutUnit);
        final EditText textIn = (EditText) findViewById(R.id.textIn);

        buttonAddRB = (Button) findViewById(R.id.buttonAdd);

        textOut = (TextView) findViewById(R.id.textOut);
        textViewFractionIn = (TextView) findViewById(R.id.textViewFractionIn);
        textIngredient = (TextView) findViewById(R.id.textIngredient);

        if (editStore != 0) {
            textViewFractionIn = (TextView) findViewById(R.id.textViewFractionIn);
            buttonFractionUp = (Button) findViewById(R.id.buttonFractionUp);
            buttonFractionDown = (Button) findViewById(R.id.buttonFractionDown);
            textViewFractionOut = (TextView) findViewById(R.id.textViewFractionOut);

            ViewGroup.LayoutParams params = textIn.getLayoutParams();

            int inUnitChecked = 0;

            inUnitChecked = unitsRadioArrayEdit.indexOf(editList.get(2));

            System.out.println("inUnitChecked = " + inUnitChecked);

            // Edit positions up to 7 are children of the left input column, and position 8 is
            // child 0 of the right column. Example: position 12 clicks right child 4, which the
            // branch below turns into radioIndexIn 10, the same index in2 gives that child.
            if (inUnitChecked <= 7) { // left column of radio buttons
                RadioButton inUnitRB = (RadioButton) radioGroupIn_1.getChildAt(inUnitChecked);
                inUnitRB.performClick();
            } else {
                RadioButton inUnitRB = (RadioButton) radioGroupIn_2.getChildAt(inUnitChecked - 8);
                inUnitRB.performClick();

            }

            if (IngredientsListFragment.isImperialFractions()) {
                // Same position thresholds and offsets as on the phone, since edit positions count
                // straight across both columns.
                if (inUnitChecked <= 4) {

                    radioIndexIn = inUnitChecked - 1;

                    textViewFractionIn.setVisibility(View.GONE);
                    buttonFractionUp.setVisibility(View.GONE);
                    buttonFractionDown.setVisibility(View.GONE);

                    textIn.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL
                            | InputType.TYPE_CLASS_NUMBER);

                    params.width = getResources().getDimensionPixelSize(R.dimen.textIn_FFalse);
                    textIn.setLayoutParams(params);

                    textIn.setText(editList.get(1));
                    textIn.setSelection(textIn.getText().length());
                    valueIn = Double.parseDouble(editList.get(1));
                    fractionIn = false;

                } else if (inUnitChecked == 5 || inUnitChecked == 12 || inUnitChecked == 13) {

                    radioIndexIn = inUnitChecked - 2;

                    textViewFractionIn.setVisibility(View.GONE);
                    buttonFractionUp.setVisibility(View.GONE);
                    buttonFractionDown.setVisibility(View.GONE);

                    params.width = getResources().getDimensionPixelSize(R.dimen.textIn_FFalse);
                    textIn.setLayoutParams(params);

                    textIn.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL
                            | InputType.TYPE_CLASS_NUMBER);

                    textIn.setText(editList.get(1));
                    textIn.setSelection(textIn.getText().length());

                    valueIn = Double.parseDouble(editList.get(1));
                    fractionIn = false;

                } else { // units that get a fraction

                    radioIndexIn = inUnitChecked - 2;

                    textViewFractionIn.setVisibility(View.VISIBLE);
                    buttonFractionUp.setVisibility(View.VISIBLE);
                    buttonFractionDown.setVisibility(View.VISIBLE);
                    params.width = getResources().getDimensionPixelSize(R.dimen.textIn_FTrue);
                    textIn.setLayoutParams(params);

                    valueIn = Double.parseDouble(editList.get(1));
                    valueFractionInMain = (int) Double.parseDouble(editList.get(1));
                    valueFractionInRemainder = Double.parseDouble(editList.get(1)) - valueFractionInMain;

                    System.out.println("editing old entry fraction in! - valueIn = " + valueIn + " valueFractionInMain = " + valueFractionInMain
                            + " valueFractionInRemainder = " + valueFractionInRemainder);

                    if (valueFractionInRemainder != 0.0) {
                        textViewFractionIn.setText(fractionCheck(valueFractionInRemainder));
                    } else {
                        textViewFractionIn.setText("");
                    }
                    textIn.setInputType(InputType.TYPE_CLASS_NUMBER);

                    if ((int) valueFractionInMain != 0) {
                        textIn.setText(String.valueOf((int) valueFractionInMain));
                    } else {
                        textIn.setText("");
                    }

                    System.out.println("textIn.getText = " + textIn.getText().toString() + " string value of fractionMain = " + String.valueOf(valueFractionInMain));
                    textIn.setSelection(textIn.getText().length());

                    fractionIn = true;

                }
            } else { // metric measurements don't get a fraction
                if (inUnitChecked <= 4) {

                    radioIndexIn = inUnitChecked - 1;

                    textViewFractionIn.setVisibility(View.GONE);
                    buttonFractionUp.setVisibility(View.GONE);
                    buttonFractionDown.setVisibility(View.GONE);

                    textIn.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL
                            | InputType.TYPE_CLASS_NUMBER);

                    params.width = getResources().getDimensionPixelSize(R.dimen.textIn_FFalse);
                    textIn.setLayoutParams(params);

                    textIn.setText(editList.get(1));
                    textIn.setSelection(textIn.getText().length());
                    valueIn = Double.parseDouble(editList.get(1));
                    fractionIn = false;

                } else {

                    radioIndexIn = inUnitChecked - 2;

                    textViewFractionIn.setVisibility(View.GONE);
                    buttonFractionUp.setVisibility(View.GONE);
                    buttonFractionDown.setVisibility(View.GONE);

                    textIn.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL
                            | InputType.TYPE_CLASS_NUMBER);

                    params.width = getResources().getDimensionPixelSize(R.dimen.textIn_FFalse);
                    textIn.setLayoutParams(params);

                    textIn.setText(editList.get(1));
                    textIn.setSelection(textIn.getText().length());

                    valueIn = Double.parseDouble(editList.get(1));
                    fractionIn = false;

                }
            }

            textInUnit.setText(unitsRadioArrayEdit.get(inUnitChecked));

            System.out.println("AutoCompleteDbAdapter.conversions.length = " + AutoCompleteDbAdapter.conversions.length);

            // Same name lookup as on the phone: the last matching row's column 1 becomes the
            // factor.
            for (int i = 0; i < AutoCompleteDbAdapter.conversions.length; i++) {
                for (int j = 0; j <= 1; j++) {
                    if (AutoCompleteDbAdapter.conversions[i][j].equals(editList.get(3))) {

                        returnEntryPositionI = i;
                        returnEntryPositionJ = j;

                        break;

                    }
                }
            }

            textIngredient.setText(editList.get(3));
            ingredientName = editList.get(3);
            conversionTypeValue = Double.parseDouble(AutoCompleteDbAdapter.conversions[returnEntryPositionI][1]);
            valueOut = Double.parseDouble(editList.get(4));

            int outUnitChecked = 0;

            outUnitChecked = unitsRadioArrayEdit.indexOf(editList.get(5));

            System.out.println("outUnitChecked = " + outUnitChecked);

            // Output column choice mirrors the input: position minus 8 is the child in the right
            // column.
            if (outUnitChecked <= 7) { // left column of radio buttons
                RadioButton outUnitRB = (RadioButton) radioGroupOut_1.getChildAt(outUnitChecked);
                outUnitRB.performClick();
            } else {
                RadioButton outUnitRB = (RadioButton) radioGroupOut_2.getChildAt(outUnitChecked - 8);
                outUnitRB.performClick();
            }

            if (IngredientsListFragment.isImperialFractions()) {
                if (outUnitChecked <= 4) {

                    radioIndexOut = outUnitChecked - 1;

                    textViewFractionOut.setVisibility(View.GONE);
                    textOut.setText(editList.get(4));
                    fractionOut = false;

                } else if (outUnitChecked == 5 || outUnitChecked == 12 || outUnitChecked == 13) {

                    radioIndexOut = outUnitChecked - 2;

                    textViewFractionOut.setVisibility(View.GONE);
                    textOut.setText(editList.get(4));
                    fractionOut = false;

                } else { // units that get a fraction

                    radioIndexOut = outUnitChecked - 2;

                    textViewFractionOut.setVisibility(View.VISIBLE);

                    valueFractionOutMain = (int) Double.parseDouble(editList.get(4));
                    valueFractionOutRemainder = Double.parseDouble(editList.get(4)) - valueFractionOutMain;

                    textViewFractionOut.setText(fractionCheck(valueFractionOutRemainder));

                    if (valueFractionOutMain != 0.0) {

                        textOut.setText(String.valueOf((int) valueFractionOutMain));

                    } else if (valueFractionOutRemainder != 0.0) {
                        textOut.setText("");
                    }

                    fractionOut = true;

                }
            } else { // metric measurements don't get a fraction
                if (outUnitChecked <= 4) {

                    radioIndexOut = outUnitChecked - 1;

                    textViewFractionOut.setVisibility(View.GONE);
                    textOut.setText(editList.get(4));
                    fractionOut = false;

                } else {

                    radioIndexOut = outUnitChecked - 2;

                    textViewFractionOut.setVisibility(View.GONE);

                    textOut.setText(editList.get(4));

                    fractionOut = false;

                }
            }

            textOutUnit.setText(unitsRadioArrayEdit.get(outUnitChecked));

            System.out.println("mainConverter, end of if (editStore != 0) statement, before calculate method called!");

            // Recomputes with the restored indices and factor, after the column listeners have
            // already recomputed during the clicks above.
            calculate();

            System.out.println("mainConverter, end of if (editStore != 0) statement, after calculate method called!");

        } else {

            // New entry on tablet: conversionTypeValue is set before the clicks because they run
            // in1 and out1 at once, which set both radio indices to 0 and call calculate.
            conversionTypeValue = 1.00;

            System.out.println("testing default spinner value! conversionTypeValue = " + conversionTypeValue);

            radioGroupIn_1.getChildAt(1).performClick();

            radioGroupOut_1.getChildAt(1).performClick();
        }

        // Unlike the phone version, beforeTextChanged does nothing here, so one name change
        // recomputes twice.
        textIngredient.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence c, int start, int before, int count) {
                calculate();
            }

            public void beforeTextChanged(CharSequence c, int start, int count, int after) {

            }

            public void afterTextChanged(Editable c) {
                calculate();
            }
        });

        // The tablet splits the phone watcher's work across two watchers: this one rebuilds
        // valueIn from the text before the change, and the next from the text after it. Android
        // calls every attached watcher for each edit, in the order they were added.
        textIn.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence c, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                try {
                    System.out.println("beforeTextChanged! fractionIn = " + fractionIn + " fractionOut = " + fractionOut);

                    if (fractionIn) {

                        if ((int) (Double.parseDouble(textIn.getText().toString())) != 0) {
                            valueFractionInMain = (int) Double.parseDouble(textIn.getText().toString());

                            textIn.setSelection(textIn.getText().length());
                        } else {

                            valueFractionInMain = 0;
                            textIn.setSelection(textIn.getText().length());

                        }

                        valueFractionInRemainder = fractionToDecimal(textViewFractionIn.getText().toString());
                        valueIn = valueFractionInMain + valueFractionInRemainder;

                        System.out.println("valueIn = " + valueIn + " valueFractionInMain = " + valueFractionInMain + " valueFractionInRemainder = " + valueFractionInRemainder);

                    } else {
                        valueIn = Double.parseDouble(textIn.getText().toString());
                    }

                    calculate();

                } catch (Exception e) {

                    if (fractionIn) {
                        valueFractionInMain = 0;
                        valueFractionInRemainder = fractionToDecimal(textViewFractionIn.getText().toString());
                        valueIn = valueFractionInMain + valueFractionInRemainder;
                        textIn.setSelection(textIn.getText().length());
                    } else {
                        valueIn = 0;
                    }

                    calculate();
                }
            }

            public void afterTextChanged(Editable c) {

            }
        });

        // Runs after the watcher above for the same edit and sees the new text, so its valueIn is
        // the one calculate keeps.
        textIn.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textViewFractionIn = (TextView) findViewById(R.id.textViewFractionIn);

                try {
                    System.out.println("onTextChanged! fractionIn = " + fractionIn + " fractionOut = " + fractionOut);

                    if (fractionIn) {

                        System.out.println("inside fractionIn true if statement");

                        if ((int) (Double.parseDouble(textIn.getText().toString())) != 0) {

                            valueFractionInMain = (int) Double.parseDouble(textIn.getText().toString());
                            textIn.setSelection(textIn.getText().length());
                        } else {

                            valueFractionInMain = 0;
                            textIn.setSelection(textIn.getText().length());

                        }

                        valueFractionInRemainder = fractionToDecimal(textViewFractionIn.getText().toString());
                        valueIn = valueFractionInMain + valueFractionInRemainder;

                        System.out.println("valueIn = " + valueIn + " valueFractionInMain = " + valueFractionInMain + " valueFractionInRemainder = " + valueFractionInRemainder);

                    } else {
                        valueIn = Double.parseDouble(textIn.getText().toString());

                        textIn.setSelection(textIn.getText().length());
                    }

                    calculate();

                } catch (Exception e) {

                    if (fractionIn) {
                        valueFractionInMain = 0;
                        valueFractionInRemainder = fractionToDecimal(textViewFractionIn.getText().toString());
                        valueIn = valueFractionInMain + valueFractionInRemainder;
                        textIn.setSelection(textIn.getText().length());
                    } else {
                        valueIn = 0;
                    }

                    calculate();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Recomputes whenever the glyph text changes, as on the phone layout.
        textViewFractionIn.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                try {
                    calculate();
                } catch (Exception e) {

                    calculate();
                }
            }

            @Override
            public void afterTextChanged(Editable mEdit) {

            }
        });

    }

    /**
     * Left input column. Child c from 1 to 3 gives c − 1 and child 5 gives 3 without a fraction;
     * any other child gives c − 2 and, in imperial mode, the fraction layout. The checkedId != -1
     * guard ignores the notification a RadioGroup sends when it loses its check.
     */
    private RadioGroup.OnCheckedChangeListener in1 = new RadioGroup.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            if(checkedId != -1) {
                // Detach, clear, then reattach: clearCheck on the right column would otherwise
                // notify in2 while this change is still being handled. in2 is only read when this
                // runs, after both fields are initialized.
                radioGroupIn_2.setOnCheckedChangeListener(null);
                radioGroupIn_2.clearCheck();
                radioGroupIn_2.setOnCheckedChangeListener(in2);

                int checkedButtonId = group.getCheckedRadioButtonId();
                System.out.println("position = " + checkedButtonId);

                int checkedIndex = group.indexOfChild(findViewById(group.getCheckedRadioButtonId()));
                System.out.println("firstOne = " + checkedIndex);

                textViewFractionIn = (TextView) findViewById(R.id.textViewFractionIn);
                buttonFractionUp = (Button) findViewById(R.id.buttonFractionUp);
                buttonFractionDown = (Button) findViewById(R.id.buttonFractionDown);

                // This listener is a field created before mainConverterTablet runs, so it cannot
                // capture that method's textIn. It looks the view up and reloads the unit labels
                // itself.
                final EditText textIn = (EditText) findViewById(R.id.textIn);
                String[] unitsRadioFullArray = getResources().getStringArray(R.array.unitsRadioArray);
                final List<String> unitsRadioArray = Arrays.asList(unitsRadioFullArray);

                ViewGroup.LayoutParams params = textIn.getLayoutParams();

                if (IngredientsListFragment.isImperialFractions()) {
                    if ((checkedIndex - 1) < 3 && (checkedIndex - 1) >= 0) {
                        textInUnit.setText(unitsRadioArray.get(checkedIndex - 1));

                        System.out.println("unitsRadioArray.get(position) = " + unitsRadioArray.get(checkedIndex - 1) + " index = " + (checkedIndex - 1));
                        radioIndexIn = checkedIndex - 1;

                        textViewFractionIn.setVisibility(View.GONE);
                        buttonFractionUp.setVisibility(View.GONE);
                        buttonFractionDown.setVisibility(View.GONE);

                        textIn.setSelection(textIn.length());
                        params.width = getResources().getDimensionPixelSize(R.dimen.textIn_FFalse);
                        textIn.setLayoutParams(params);

                        try {
                            valueIn = Double.parseDouble(textIn.getText().toString());
                        } catch (Exception e) {
                            valueIn = 0;
                        }

                        valueFractionInRemainder = 0;
                        fractionIn = false;

                    } else if ((checkedIndex - 1) == 4) {

                        textInUnit.setText(unitsRadioArray.get(checkedIndex - 2));

                        System.out.println("unitsRadioArray.get(position) = " + unitsRadioArray.get(checkedIndex - 2) + " index = " + (checkedIndex - 2));
                        radioIndexIn = checkedIndex - 2;

                        textViewFractionIn.setVisibility(View.GONE);
                        buttonFractionUp.setVisibility(View.GONE);
                        buttonFractionDown.setVisibility(View.GONE);

                        textIn.setSelection(textIn.length());
                        params.width = getResources().getDimensionPixelSize(R.dimen.textIn_FFalse);
                        textIn.setLayoutParams(params);

                        try {
                            valueIn = Double.parseDouble(textIn.getText().toString());
                        } catch (Exception e) {
                            valueIn = 0;
                        }

                        valueFractionInRemainder = 0;
                        fractionIn = false;

                    } else { // units that get a fraction

                        textInUnit.setText(unitsRadioArray.get(checkedIndex - 2));

                        System.out.println("unitsRadioArray.get(position) = " + unitsRadioArray.get(checkedIndex - 2) + " index = " + (checkedIndex - 2));
                        radioIndexIn = checkedIndex - 2;

                        textViewFractionIn.setVisibility(View.VISIBLE);
                        buttonFractionUp.setVisibility(View.VISIBLE);
                        buttonFractionDown.setVisibility(View.VISIBLE);

                        System.out.println("before textIn setText");

                        // Example: 0.7 typed before switching gives main 0 and remainder 0.7.
                        // textIn becomes 0, fractionCheck picks the two-thirds glyph, and valueIn
                        // ends as 0.6667.
                        try {
                            valueFractionInMain = (int) Double.parseDouble(textIn.getText().toString());
                            if ((Double.parseDouble(textIn.getText().toString()) - valueFractionInMain) != 0.0) {
                                valueFractionInRemainder = Double.parseDouble(textIn.getText().toString()) - valueFractionInMain;
                                valueIn = valueFractionInMain + valueFractionInRemainder;
                            }
                            textIn.setText(String.valueOf((int) Double.parseDouble(textIn.getText().toString())));
                        } catch (Exception e) {
                            valueFractionInMain = 0;
                            valueFractionInRemainder = 0;
                        }

                        System.out.println("valueIn = " + valueIn + " valueFractionInMain = " + valueFractionInMain + " valueFractionInRemainder = " + valueFractionInRemainder);

                        String stringFractionIn = fractionCheck(valueFractionInRemainder);

                        // As on the phone, "0" clears the glyph and "1" carries into the whole
                        // number.
                        if (stringFractionIn.equals("0")) {

                            textViewFractionIn.setText("");

                        } else if (stringFractionIn.equals("1")) {
                            valueFractionInMain = valueFractionInMain + 1.0;
                            textIn.setText(String.valueOf((int) valueFractionInMain));
                        } else {
                            textViewFractionIn.setText(stringFractionIn);
                        }

                        System.out.println("after textIn setText!");

                        textIn.setSelection(textIn.length());

                        params.width = getResources().getDimensionPixelSize(R.dimen.textIn_FTrue);
                        textIn.setLayoutParams(params);

                        valueIn = valueFractionInMain + fractionToDecimal(textViewFractionIn.getText().toString());
                        fractionIn = true;

                    }
                    calculate();
                } else { // metric measurements don't get a fraction

                    if ((checkedIndex - 1) < 3 && (checkedIndex - 1) >= 0) {
                        textInUnit.setText(unitsRadioArray.get(checkedIndex - 1));

                        System.out.println("unitsRadioArray.get(position) = " + unitsRadioArray.get(checkedIndex - 1) + " index = " + (checkedIndex - 1));
                        radioIndexIn = checkedIndex - 1;

                        textViewFractionIn.setVisibility(View.GONE);
                        buttonFractionUp.setVisibility(View.GONE);
                        buttonFractionDown.setVisibility(View.GONE);

                        textIn.setSelection(textIn.length());
                        params.width = getResources().getDimensionPixelSize(R.dimen.textIn_FFalse);
                        textIn.setLayoutParams(params);

                        try {
                            valueIn = Double.parseDouble(textIn.getText().toString());
                        } catch (Exception e) {
                            valueIn = 0;
                        }

                        valueFractionInRemainder = 0;
                        fractionIn = false;

                    } else {

                        textInUnit.setText(unitsRadioArray.get(checkedIndex - 2));

                        System.out.println("unitsRadioArray.get(position) = " + unitsRadioArray.get(checkedIndex - 2) + " index = " + (checkedIndex - 2));
                        radioIndexIn = checkedIndex - 2;

                        textViewFractionIn.setVisibility(View.GONE);
                        buttonFractionUp.setVisibility(View.GONE);
                        buttonFractionDown.setVisibility(View.GONE);

                        textIn.setSelection(textIn.length());
                        params.width = getResources().getDimensionPixelSize(R.dimen.textIn_FFalse);
                        textIn.setLayoutParams(params);

                        try {
                            valueIn = Double.parseDouble(textIn.getText().toString());
                        } catch (Exception e) {
                            valueIn = 0;
                        }

                        valueFractionInRemainder = 0;
                        fractionIn = false;

                    }
                    calculate();
                }

            }

        }
    };

    /**
     * Right input column: child c maps straight to radio index c + 6, so child 0 is index 6. In
     * imperial mode, children 4 and 5 (indices 10 and 11) stay decimal and all others get the
     * glyph. In metric mode every child is decimal.
     */
    RadioGroup.OnCheckedChangeListener in2 = new RadioGroup.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            if(checkedId != -1) {
                // Clears the left column with its listener detached, for the same reason as in1.
                radioGroupIn_1.setOnCheckedChangeListener(null);
                radioGroupIn_1.clearCheck();
                radioGroupIn_1.setOnCheckedChangeListener(in1);

                int checkedButtonId = group.getCheckedRadioButtonId();
                System.out.println("position = " + checkedButtonId);

                int checkedIndex = group.indexOfChild(findViewById(group.getCheckedRadioButtonId()));
                System.out.println("firstOne = " + checkedIndex);

                textViewFractionIn = (TextView) findViewById(R.id.textViewFractionIn);
                buttonFractionUp = (Button) findViewById(R.id.buttonFractionUp);
                buttonFractionDown = (Button) findViewById(R.id.buttonFractionDown);

                final EditText textIn = (EditText) findViewById(R.id.textIn);
                String[] unitsRadioFullArray = getResources().getStringArray(R.array.unitsRadioArray);
                final List<String> unitsRadioArray = Arrays.asList(unitsRadioFullArray);

                ViewGroup.LayoutParams params = textIn.getLayoutParams();

                if (IngredientsListFragment.isImperialFractions()) {
                    if ((checkedIndex - 1) != 3 && (checkedIndex - 1) != 4) { // units that get a fraction
                        textInUnit.setText(unitsRadioArray.get(checkedIndex + 6));

                        System.out.println("unitsRadioArray.get(position) = " + unitsRadioArray.get(checkedIndex + 5) + " index = " + (checkedIndex + 6));
                        radioIndexIn = checkedIndex + 6;

                        textViewFractionIn.setVisibility(View.VISIBLE);
                        buttonFractionUp.setVisibility(View.VISIBLE);
                        buttonFractionDown.setVisibility(View.VISIBLE);

                        System.out.println("before textIn setText");

                        try {
                            valueFractionInMain = (int) Double.parseDouble(textIn.getText().toString());
                            if ((Double.parseDouble(textIn.getText().toString()) - valueFractionInMain) != 0.0) {
                                valueFractionInRemainder = Double.parseDouble(textIn.getText().toString()) - valueFractionInMain;
                                valueIn = valueFractionInMain + valueFractionInRemainder;
                            }
                            textIn.setText(String.valueOf((int) Double.parseDouble(textIn.getText().toString())));
                        } catch (Exception e) {
                            valueFractionInMain = 0;
                            valueFractionInRemainder = 0;
                        }

                        System.out.println("valueIn = " + valueIn + " valueFractionInMain = " + valueFractionInMain + " valueFractionInRemainder = " + valueFractionInRemainder);

                        String stringFractionIn = fractionCheck(valueFractionInRemainder);

                        if (stringFractionIn.equals("0")) {

                            textViewFractionIn.setText("");

                        } else if (stringFractionIn.equals("1")) {
                            valueFractionInMain = valueFractionInMain + 1.0;
                            textIn.setText(String.valueOf((int) valueFractionInMain));
                        } else {
                            textViewFractionIn.setText(stringFractionIn);
                        }

                        System.out.println("after textIn setText!");

                        textIn.setSelection(textIn.length());

                        params.width = getResources().getDimensionPixelSize(R.dimen.textIn_FTrue);
                        textIn.setLayoutParams(params);

                        valueIn = valueFractionInMain + fractionToDecimal(textViewFractionIn.getText().toString());
                        fractionIn = true;

                    } else {

                        textInUnit.setText(unitsRadioArray.get(checkedIndex + 6));

                        System.out.println("unitsRadioArray.get(position) = " + unitsRadioArray.get(checkedIndex + 6) + " index = " + (checkedIndex + 6));
                        radioIndexIn = checkedIndex + 6;

                        textViewFractionIn.setVisibility(View.GONE);
                        buttonFractionUp.setVisibility(View.GONE);
                        buttonFractionDown.setVisibility(View.GONE);

                        textIn.setSelection(textIn.length());
                        params.width = getResources().getDimensionPixelSize(R.dimen.textIn_FFalse);
                        textIn.setLayoutParams(params);

                        try {
                            valueIn = Double.parseDouble(textIn.getText().toString());
                        } catch (Exception e) {
                            valueIn = 0;
                        }

                        valueFractionInRemainder = 0;
                        fractionIn = false;

                    }
                    calculate();
                } else { // metric measurements don't get a fraction

                    textInUnit.setText(unitsRadioArray.get(checkedIndex + 6));

                    System.out.println("unitsRadioArray.get(position) = " + unitsRadioArray.get(checkedIndex + 6) + " index = " + (checkedIndex + 6));
                    radioIndexIn = checkedIndex + 6;

                    textViewFractionIn.setVisibility(View.GONE);
                    buttonFractionUp.setVisibility(View.GONE);
                    buttonFractionDown.setVisibility(View.GONE);

                    textIn.setSelection(textIn.length());
                    params.width = getResources().getDimensionPixelSize(R.dimen.textIn_FFalse);
                    textIn.setLayoutParams(params);

                    try {
                        valueIn = Double.parseDouble(textIn.getText().toString());
                    } catch (Exception e) {
                        valueIn = 0;
                    }

                    valueFractionInRemainder = 0;
                    fractionIn = false;

                    calculate();
                }
            }

        }
    };

    /**
     * Left output column. It mirrors in1's mapping and its clearing of the partner column. The
     * metric cases are folded into the else-if chain: children 1 to 3 give c − 1 and all others c
     * − 2, always decimal.
     */
    private RadioGroup.OnCheckedChangeListener out1 = new RadioGroup.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            if(checkedId != -1) {
                radioGroupOut_2.setOnCheckedChangeListener(null);
                radioGroupOut_2.clearCheck();
                radioGroupOut_2.setOnCheckedChangeListener(out2);

                textViewFractionOut = (TextView) findViewById(R.id.textViewFractionOut);

                String[] unitsRadioFullArray = getResources().getStringArray(R.array.unitsRadioArray);
                final List<String> unitsRadioArray = Arrays.asList(unitsRadioFullArray);

                int checkedButtonId = group.getCheckedRadioButtonId();
                System.out.println("position = " + checkedButtonId);

                int checkedIndex = group.indexOfChild(findViewById(group.getCheckedRadioButtonId()));
                System.out.println("firstOne = " + checkedIndex);

                if (IngredientsListFragment.isImperialFractions()) {
                    if ((checkedIndex - 1) < 3 && (checkedIndex - 1) >= 0) {
                        textOutUnit.setText(unitsRadioArray.get(checkedIndex - 1));

                        System.out.println("unitsRadioArray.get(position) = " + unitsRadioArray.get(checkedIndex - 1) + " index = " + (checkedIndex - 1));
                        radioIndexOut = checkedIndex - 1;
                        textViewFractionOut.setVisibility(View.GONE);

                        fractionOut = false;

                    } else if ((checkedIndex - 1) == 4) {

                        textOutUnit.setText(unitsRadioArray.get(checkedIndex - 2));

                        System.out.println("unitsRadioArray.get(position) = " + unitsRadioArray.get(checkedIndex - 2) + " index = " + (checkedIndex - 2));
                        radioIndexOut = checkedIndex - 2;

                        textViewFractionOut.setVisibility(View.GONE);
                        fractionOut = false;

                    } else { // units that get a fraction

                        textOutUnit.setText(unitsRadioArray.get(checkedIndex - 2));

                        System.out.println("unitsRadioArray.get(position) = " + unitsRadioArray.get(checkedIndex - 2) + " index = " + (checkedIndex - 2));
                        radioIndexOut = checkedIndex - 2;
                        textViewFractionOut.setVisibility(View.VISIBLE);

                        fractionOut = true;

                    }
                } else if ((checkedIndex - 1) < 3 && (checkedIndex - 1) >= 0) {
                    textOutUnit.setText(unitsRadioArray.get(checkedIndex - 1));

                    System.out.println("unitsRadioArray.get(position) = " + unitsRadioArray.get(checkedIndex - 1) + " index = " + (checkedIndex - 1));
                    radioIndexOut = checkedIndex - 1;
                    textViewFractionOut.setVisibility(View.GONE);

                    fractionOut = false;

                } else {
                    textOutUnit.setText(unitsRadioArray.get(checkedIndex - 2));

                    System.out.println("unitsRadioArray.get(position) = " + unitsRadioArray.get(checkedIndex - 2) + " index = " + (checkedIndex - 2));
                    radioIndexOut = checkedIndex - 2;
                    textViewFractionOut.setVisibility(View.GONE);

                    fractionOut = false;

                }
                calculate();
            }
        }
    };

    /**
     * Right output column: radio index c + 6. In imperial mode the output glyph is used except for
     * children 4 and 5.
     */
    RadioGroup.OnCheckedChangeListener out2 = new RadioGroup.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            if(checkedId != -1) {
                radioGroupOut_1.setOnCheckedChangeListener(null);
                radioGroupOut_1.clearCheck();
                radioGroupOut_1.setOnCheckedChangeListener(out1);

                textViewFractionOut = (TextView) findViewById(R.id.textViewFractionOut);

                String[] unitsRadioFullArray = getResources().getStringArray(R.array.unitsRadioArray);
                final List<String> unitsRadioArray = Arrays.asList(unitsRadioFullArray);

                int checkedButtonId = group.getCheckedRadioButtonId();
                System.out.println("position = " + checkedButtonId);

                int checkedIndex = group.indexOfChild(findViewById(group.getCheckedRadioButtonId()));
                System.out.println("firstOne = " + checkedIndex);

                if (IngredientsListFragment.isImperialFractions()) {
                    if ((checkedIndex - 1) != 3 && (checkedIndex - 1) != 4) { // units that get a fraction
                        textOutUnit.setText(unitsRadioArray.get(checkedIndex + 6));

                        System.out.println("unitsRadioArray.get(position) = " + unitsRadioArray.get(checkedIndex + 6) + " index = " + (checkedIndex + 6));
                        radioIndexOut = checkedIndex + 6;
                        textViewFractionOut.setVisibility(View.VISIBLE);

                        fractionOut = true;

                    } else {
                        textOutUnit.setText(unitsRadioArray.get(checkedIndex + 6));

                        System.out.println("unitsRadioArray.get(position) = " + unitsRadioArray.get(checkedIndex + 6) + " index = " + (checkedIndex + 6));
                        radioIndexOut = checkedIndex + 6;

                        textViewFractionOut.setVisibility(View.GONE);
                        fractionOut = false;

                    }
                } else { // metric measurements don't get a fraction
                    textOutUnit.setText(unitsRadioArray.get(checkedIndex + 6));

                    System.out.println("unitsRadioArray.get(position) = " + unitsRadioArray.get(checkedIndex + 6) + " index = " + (checkedIndex + 6));
                    radioIndexOut = checkedIndex + 6;

                    textViewFractionOut.setVisibility(View.GONE);
                    fractionOut = false;

                }
                calculate();
            }

        }
    };

    /**
     * Opens the ingredient search dialog. As the user types, the adapter's filter calls runQuery,
     * which asks AutoCompleteDbAdapter.getMatchingIngredients for a cursor. Picking a row copies
     * its factor into conversionTypeValue and then sets textIngredient, whose watcher recomputes.
     * The cursor must carry _id, ingredientName and ingredientConversion columns;
     * getColumnIndexOrThrow throws if one is missing.
     */
    public void searchTestDialog(View view) {

        searchDialog = new Dialog (this);
        searchDialog.setContentView(R.layout.dialog_ingredients_search);
        // Asks for the keyboard to be shown as soon as the dialog opens.
        searchDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        ingredientsSearchInput = (AutoCompleteTextView) searchDialog.findViewById(R.id.ingredientsSearchInput);
        ingredientsSearchInput.setOnEditorActionListener(searchListener);

        ingredientsSearchHelper = new AutoCompleteDbAdapter(this);
        ingredientComponentsDB = openOrCreateDatabase("IngredientComponentsDb", Context.MODE_PRIVATE, null);

        textIngredient = (TextView) findViewById(R.id.textIngredient);

        // Starts with no cursor; the filter supplies one once the user types. SimpleCursorAdapter
        // needs an _id column in whatever cursor it gets.
        final SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, android.R.layout.simple_dropdown_item_1line, null, from, to, 0);

        ingredientsSearchInput.setAdapter(adapter);

        ingredientsSearchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> listView, View view, int position, long id) {

                Cursor cursor = (Cursor) listView.getItemAtPosition(position);

                // The factor is stored as text and parsed here. conversionTypeValue has to be set
                // before the setText below, because that setText fires the watcher that runs
                // calculate.
                ingredientConversion = Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow("ingredientConversion")));
                conversionTypeValue = ingredientConversion;

                ingredientPosition = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                ingredientName = cursor.getString(cursor.getColumnIndexOrThrow("ingredientName"));

                textIngredient.setText(ingredientName);

            }

        });

        // Without this converter, the text view would be filled with the cursor's toString when an
        // item is chosen. Returning the name column makes the field show the ingredient name
        // instead.
        adapter.setCursorToStringConverter(new SimpleCursorAdapter.CursorToStringConverter() {

            public String convertToString(android.database.Cursor cursor) {

                return cursor.getString(cursor.getColumnIndexOrThrow("ingredientName"));
            }
        });

        adapter.setFilterQueryProvider(new FilterQueryProvider() {

            public Cursor runQuery(CharSequence constraint) {

                // A null constraint, as when the filter is cleared, is passed on as null.
                return ingredientsSearchHelper.getMatchingIngredients(constraint != null ? constraint.toString() : null);
            }
        });

        searchDialog.show();
    }

    /**
     * Shows the dialog for an ingredient entered by hand. Its three fields are kept in instance
     * fields because addCustomDialogAdd reads them later. The quantity hint is cleared while the
     * field has focus and restored when focus leaves.
     */
    public void addCustomDialog(MenuItem item) {

        addCustomDialog = new Dialog (UnitConverter.this);
        addCustomDialog.setContentView(R.layout.dialog_ingredient_addcustom);
        addCustomDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        textIngredientAddCustomName = (EditText) addCustomDialog.findViewById(R.id.textIngredientAddCustomName);
        textIngredientAddCustomQuantity = (EditText) addCustomDialog.findViewById(R.id.textIngredientAddCustomQuantity);
        textIngredientAddCustomUnit = (EditText) addCustomDialog.findViewById(R.id.textIngredientAddCustomUnit);

        textIngredientAddCustomQuantity.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);

        final View.OnFocusChangeListener quantityFocusListener = new View.OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus){

                if (!hasFocus) {
                    textIngredientAddCustomQuantity.setHint("Quantity");
                }
                else {
                    textIngredientAddCustomQuantity.setHint("");
                }
            }
        };

        textIngredientAddCustomQuantity.setOnFocusChangeListener(quantityFocusListener);

        addCustomDialog.show();
    }

    /**
     * Validates the three custom fields and, if all are filled, appends a row and hands over to
     * the holder activity. A field counts as filled only if it holds a non-whitespace character.
     * Each missing field gets its own toast, and then nothing is written.
     */
    public void addCustomDialogAdd(View view) {

        if (!textIngredientAddCustomName.getText().toString().equals("") && textIngredientAddCustomName.getText().toString().trim().length() != 0) {
            textIngredientCustomName = textIngredientAddCustomName.getText().toString();
        } else  {
            Toast.makeText(this, "Please enter a valid name!", Toast.LENGTH_SHORT).show();
        }

        if (!textIngredientAddCustomQuantity.getText().toString().equals("") && textIngredientAddCustomQuantity.getText().toString().trim().length() != 0) {
            textIngredientCustomQuantity = textIngredientAddCustomQuantity.getText().toString();
        } else {
            Toast.makeText(this, "Please enter a valid quantity!", Toast.LENGTH_SHORT).show();
        }

        if (!textIngredientAddCustomUnit.getText().toString().equals("") && textIngredientAddCustomUnit.getText().toString().trim().length() != 0) {
            textIngredientCustomUnit = textIngredientAddCustomUnit.getText().toString();
        } else {
            Toast.makeText(this, "Please enter a valid unit!", Toast.LENGTH_SHORT).show();
        }

        // The insert runs only when all three checks above passed, so all three text fields were
        // assigned in this same call.
        if ((!textIngredientAddCustomUnit.getText().toString().equals("") && textIngredientAddCustomUnit.getText().toString().trim().length() != 0) &&
                (!textIngredientAddCustomQuantity.getText().toString().equals("") && textIngredientAddCustomQuantity.getText().toString().trim().length() != 0) &&
                (!textIngredientAddCustomName.getText().toString().equals("") && textIngredientAddCustomName.getText().toString().trim().length() != 0)) {

            db = openOrCreateDatabase("ConverterDB", Context.MODE_PRIVATE, null);

            // The new list number is the current row count plus one, so five rows give "6". It is
            // written as text because every column is VARCHAR.
            Cursor rowCursor = db.rawQuery("SELECT * FROM " + collectionNameEscape, null);
            int rowCount = rowCursor.getCount();
            System.out.println("cTest.getCount() = " + rowCursor.getCount());
            rowCursor.close();

            if (!MainActivity.isTablet(getApplicationContext())) {
                addCustomEntry = new Intent(UnitConverter.this, RecipeContentHolder.class);
            } else {
                addCustomEntry = new Intent(UnitConverter.this, RecipeContentHolder_Frames.class);
            }

            // Column order follows the CREATE TABLE in onCreate: list number, then empty input
            // value and unit, then the name in itemTypeDB, the quantity in outputValueDB and the
            // unit in outputUnitDB. The three user values go through sqlEscapeString, which adds
            // their quotes.
            db.execSQL("INSERT INTO " + collectionNameEscape +
                    " VALUES('" + String.valueOf(rowCount + 1) + "','',''," +
                    DatabaseUtils.sqlEscapeString(textIngredientCustomName) + "," +
                    DatabaseUtils.sqlEscapeString(textIngredientCustomQuantity) + "," +
                    DatabaseUtils.sqlEscapeString(textIngredientCustomUnit) + ");");

            customIngredient = true;
            addCustomEntry.putExtra("customIngredient", true);
            addCustomEntry.putExtra("newOrLoad", 0);

            // All four fraction extras are 0 here; a custom row carries no converted amount from
            // this screen.
            addCustomEntry.putExtra("valueFractionInMain", 0);
            addCustomEntry.putExtra("valueFractionInRemainder", 0);

            addCustomEntry.putExtra("valueFractionOutMain", 0);
            addCustomEntry.putExtra("valueFractionOutRemainder", 0);

            addCustomDialog.hide();
            addCustomDialog.dismiss();

            // This activity is finished first and the holder activity then started, so the user
            // does not come back to the converter.
            finish();
            startActivity(addCustomEntry);

        }
    }

    /**
     * Cancels the custom dialog without touching the database or the custom name, quantity and
     * unit fields.
     */
    public void addCustomDialogCancel(View view) {
        addCustomDialog.cancel();
    }

    /**
     * Closes the search dialog when Enter is pressed in the search field.
     */
    TextView.OnEditorActionListener searchListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // IME_NULL with a key-down event is the Enter key. The && short-circuits, so event,
            // which can be null for other editor actions, is only read in that case. The factor
            // and name were already set when the dropdown item was picked; this only hides the
            // dialog and recalculates.
            if (actionId == EditorInfo.IME_NULL
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                searchDialog.hide();
                searchDialog.dismiss();
                calculate();
            }
            // Returning true reports every editor action as handled, not only Enter.
            return true;
        }
    };

    /**
     * Snaps a remainder from 0 to 1 onto the nearest kitchen fraction glyph. The bands are cut at
     * the midpoints between neighbouring fractions: 1/16 for one eighth, and 0.1875, 0.2917,
     * 0.4167, 0.5833, 0.7083 and 0.875 between the others. Below 0.0625, including negative input,
     * the result is "0". From 0.875 the result is "1", and callers treat that as rounding up to
     * the next whole number. A value exactly on a bound goes to the band above it, and 1.0 and
     * above falls through to "0".
     */
    public String fractionCheck(double fractionRemainderInput) {
        String outputString = "0";

        if (fractionRemainderInput < 0.0625) {
            outputString = "0";
        } else if (fractionRemainderInput >= 0.0625 && fractionRemainderInput < 0.1875) {
            outputString = "\u215b";
        } else if (fractionRemainderInput >= 0.1875 && fractionRemainderInput < 0.2917) {
            outputString = "\u00bc";
        } else if (fractionRemainderInput >= 0.2917 && fractionRemainderInput < 0.4167) {
            outputString = "\u2153";
        } else if (fractionRemainderInput >= 0.4167 && fractionRemainderInput < 0.5833) {
            outputString = "\u00bd";
        } else if (fractionRemainderInput >= 0.5833 && fractionRemainderInput < 0.7083) {
            outputString = "\u2154";
        } else if (fractionRemainderInput >= 0.7083 && fractionRemainderInput < 0.875) {
            outputString = "\u00be";
        } else if (fractionRemainderInput >= 0.875 && fractionRemainderInput < 1.0) {
            outputString = "1";
        }

        return outputString;

    }

    /**
     * Inverse of fractionCheck for the six glyphs it can produce. An empty string and any other
     * text, including fractionCheck's "0" and "1", give 0.0. Thirds are stored as 0.3333 and
     * 0.6667, which fractionCheck maps back to the same glyphs.
     */
    public double fractionToDecimal(String fractionRemainderInput) {
        double outputDouble = 0.00;

        if (fractionRemainderInput.equals("")) {
            outputDouble = 0.0;
        } else if (fractionRemainderInput.equals("\u215b")) {
            outputDouble = 0.125;
        } else if (fractionRemainderInput.equals("\u00bc")) {
            outputDouble = 0.25;
        } else if (fractionRemainderInput.equals("\u2153")) {
            outputDouble = 0.3333;
        } else if (fractionRemainderInput.equals("\u00bd")) {
            outputDouble = 0.5;
        } else if (fractionRemainderInput.equals("\u2154")) {
            outputDouble = 0.6667;
        } else if (fractionRemainderInput.equals("\u00be")) {
            outputDouble = 0.75;
        }

        return outputDouble;
    }

    /**
     * Handles both step buttons. Up walks empty, 1/8, 1/4, 1/3, 1/2, 2/3, 3/4 and back to empty,
     * adding 0.125, 0.125, 0.0833, 0.1667, 0.1667, 0.0833 and 0.25, which sum to 1, so the 3/4
     * step carries into textIn. Down walks the same steps backwards. Each glyph setText fires its
     * watcher, which runs calculate with the old valueIn, so the explicit calculate after each
     * change is the one that shows the new value.
     */
    public void fractionInOnClick(View view) {

        textViewFractionIn = (TextView) findViewById(R.id.textViewFractionIn);
        buttonFractionUp = (Button) findViewById(R.id.buttonFractionUp);
        buttonFractionDown = (Button) findViewById(R.id.buttonFractionDown);

        final EditText textIn = (EditText) findViewById(R.id.textIn);
        // Installs CustomDigitsKeyListener on textIn on every click, as calculate also does.
        textIn.setKeyListener(new CustomDigitsKeyListener(true, true));

        // steps the fraction shown next to the whole number up or down
        switch (view.getId()) {

            case R.id.buttonFractionUp:

                System.out.println("textViewFractionIn.getVisibility() = " + textViewFractionIn.getVisibility());

                if (textViewFractionIn.getText().toString().equals("") || textViewFractionIn.getText().toString().trim().length() == 0) {
                    textViewFractionIn.setVisibility(View.VISIBLE);
                    textViewFractionIn.setText("\u215b");

                    // Empty to 1/8 adds 0.125 to both the total and the remainder, keeping valueIn
                    // equal to the whole part plus the glyph's value.
                    valueIn += .125;
                    valueFractionInRemainder += .125;

                    textIn.setSelection(textIn.getText().length());

                    calculate();

                    System.out.println("valueIn = " + valueIn + " valueFractionInMain = " + valueFractionInMain + " valueFractionInRemainder = " + valueFractionInRemainder);

                } else if (textViewFractionIn.getText().toString().equals("\u215b")) { // 1/8
                    textViewFractionIn.setText("\u00bc");

                    valueIn += .125;
                    valueFractionInRemainder += .125;

                    textIn.setSelection(textIn.getText().length());

                    calculate();

                    System.out.println("valueIn = " + valueIn + " valueFractionInMain = " + valueFractionInMain + " valueFractionInRemainder = " + valueFractionInRemainder);

                } else if (textViewFractionIn.getText().toString().equals("\u00bc")) { // 1/4
                    textViewFractionIn.setText("\u2153");

                    // From 1/4 to 1/3 adds 0.0833, giving 0.3333, the value fractionToDecimal
                    // gives for the one-third glyph.
                    valueIn += .0833;
                    valueFractionInRemainder += .0833;

                    textIn.setSelection(textIn.getText().length());

                    calculate();

                    System.out.println("valueIn = " + valueIn + " valueFractionInMain = " + valueFractionInMain + " valueFractionInRemainder = " + valueFractionInRemainder);

                } else if (textViewFractionIn.getText().toString().equals("\u2153")) { // 1/3
                    textViewFractionIn.setText("\u00bd");

                    valueIn += .1667;
                    valueFractionInRemainder += .1667;

                    textIn.setSelection(textIn.getText().length());

                    calculate();

                    System.out.println("valueIn = " + valueIn + " valueFractionInMain = " + valueFractionInMain + " valueFractionInRemainder = " + valueFractionInRemainder);

                } else if (textViewFractionIn.getText().toString().equals("\u00bd")) { // 1/2
                    textViewFractionIn.setText("\u2154");

                    // Going from ½ to ⅔ adds 0.1667, so 0.5 + 0.1667 = 0.6667, the value that
                    // fractionToDecimal gives for ⅔.
                    valueIn += .1667;
                    valueFractionInRemainder += .1667;

                    textIn.setSelection(textIn.getText().length());

                    calculate();

                    System.out.println("valueIn = " + valueIn + " valueFractionInMain = " + valueFractionInMain + " valueFractionInRemainder = " + valueFractionInRemainder);

                } else if (textViewFractionIn.getText().toString().equals("\u2154")) { // 2/3
                    textViewFractionIn.setText("\u00be");

                    valueIn += .0833;
                    valueFractionInRemainder += .0833;

                    textIn.setSelection(textIn.getText().length());

                    calculate();

                    System.out.println("valueIn = " + valueIn + " valueFractionInMain = " + valueFractionInMain + " valueFractionInRemainder = " + valueFractionInRemainder);

                } else if (textViewFractionIn.getText().toString().equals("\u00be")) { // 3/4
                    textViewFractionIn.setText("");

                    // 3/4 rolls over: the last 0.25 completes the unit, the glyph is cleared and
                    // textIn is rewritten with the new integer, so 2.75 becomes 3. That setText
                    // fires the textIn watcher, which rebuilds valueIn from the new text and the
                    // now-empty glyph.
                    valueIn += .25;
                    valueFractionInRemainder += .25;

                    textIn.setSelection(textIn.getText().length());

                    calculate();

                    int actualInt = (int) valueIn;
                    textIn.setText(String.valueOf(actualInt));

                    System.out.println("valueIn = " + valueIn + " valueFractionInMain = " + valueFractionInMain + " valueFractionInRemainder = " + valueFractionInRemainder);

                }
                break;

            case R.id.buttonFractionDown:

                System.out.println("textViewFractionIn.getVisibility() = " + textViewFractionIn.getVisibility());

                if (textViewFractionIn.getText().toString().equals("") || textViewFractionIn.getText().toString().trim().length() == 0) {
                    // From an empty glyph, down borrows a whole unit: the glyph becomes 3/4 and
                    // 0.25 is subtracted. A whole part of 1, or none, leaves nothing to show
                    // before the glyph, so textIn is emptied instead of showing 0; 1 becomes just
                    // 3/4. Emptying textIn fires its watcher, which rebuilds valueIn from the
                    // blank field and the glyph.
                    if (textIn.getText().toString().equals("") || textIn.getText().toString().equals("0")|| textIn.getText().toString().equals("1")) {

                            textIn.setSelection(textIn.getText().length());
                        System.out.println("EMPTY BEFORE!");
                        textViewFractionIn.setVisibility(View.VISIBLE);
                        textViewFractionIn.setText("\u00be");

                        valueIn -= 0.25;
                        textIn.setText("");
                        valueFractionInRemainder -= .25;

                        calculate();

                    } else if (!textIn.getText().toString().equals("")) {

                        // Any other whole part: 3 becomes 2 plus 3/4, with the integer taken from
                        // valueIn after the subtraction.
                        textIn.setSelection(textIn.getText().length());
                        System.out.println("this one??");
                        textViewFractionIn.setVisibility(View.VISIBLE);
                        textViewFractionIn.setText("\u00be");

                        valueIn -= 0.25;
                        int actualInt = (int) valueIn;
                        textIn.setText(String.valueOf(actualInt));

                        valueFractionInRemainder -= .25;

                        calculate();

                        System.out.println("valueIn = " + valueIn + " valueFractionInMain = " + valueFractionInMain + " valueFractionInRemainder = " + valueFractionInRemainder);

                    }
                }else if (textViewFractionIn.getText().toString().equals("\u00be")) { // 3/4
                    textViewFractionIn.setText("\u2154");

                    // Each down step subtracts what the matching up step added, so down after up
                    // returns valueIn to where it was.
                    valueIn -= .0833;
                    valueFractionInRemainder -= .0833;

                    textIn.setSelection(textIn.getText().length());

                    calculate();

                    System.out.println("valueIn = " + valueIn + " valueFractionInMain = " + valueFractionInMain + " valueFractionInRemainder = " + valueFractionInRemainder);

                } else if (textViewFractionIn.getText().toString().equals("\u2154")) { // 2/3
                    textViewFractionIn.setText("\u00bd");

                    valueIn -= .1667;
                    valueFractionInRemainder -= .1667;

                    textIn.setSelection(textIn.getText().length());

                    calculate();

                    System.out.println("valueIn = " + valueIn + " valueFractionInMain = " + valueFractionInMain + " valueFractionInRemainder = " + valueFractionInRemainder);

                } else if (textViewFractionIn.getText().toString().equals("\u00bd")) { // 1/2
                    textViewFractionIn.setText("\u2153");

                    valueIn -= .1667;
                    valueFractionInRemainder -= .1667;

                    textIn.setSelection(textIn.getText().length());

                    calculate();

                    System.out.println("valueIn = " + valueIn + " valueFractionInMain = " + valueFractionInMain + " valueFractionInRemainder = " + valueFractionInRemainder);

                } else if (textViewFractionIn.getText().toString().equals("\u2153")) { // 1/3
                    textViewFractionIn.setText("\u00bc");

                    valueIn -= .0833;
                    valueFractionInRemainder -= .0833;

                    textIn.setSelection(textIn.getText().length());

                    calculate();

                    System.out.println("valueIn = " + valueIn + " valueFractionInMain = " + valueFractionInMain + " valueFractionInRemainder = " + valueFractionInRemainder);

                } else if (textViewFractionIn.getText().toString().equals("\u00bc")) { // 1/4
                    textViewFractionIn.setText("\u215b");

                    valueIn -= .1250;
                    valueFractionInRemainder -= .1250;

                    textIn.setSelection(textIn.getText().length());

                    calculate();

                    System.out.println("valueIn = " + valueIn + " valueFractionInMain = " + valueFractionInMain + " valueFractionInRemainder = " + valueFractionInRemainder);

                } else if (textViewFractionIn.getText().toString().equals("\u215b")) { // 1/8
                        // Leaving 1/8 clears the glyph. With no whole part the field stays empty;
                        // otherwise textIn is rewritten from valueIn, so 2.125 becomes 2.
                        if (textIn.getText().toString().equals("")){

                            textViewFractionIn.setText("");
                            valueIn -= .1250;
                            valueFractionInRemainder -= .1250;

                            textIn.setSelection(textIn.getText().length());

                            calculate();
                            textIn.setText("");

                    } else {
                            textViewFractionIn.setText("");

                            valueIn -= .1250;
                            valueFractionInRemainder -= .1250;

                            textIn.setSelection(textIn.getText().length());

                            calculate();

                            int actualInt = (int) valueIn;
                            textIn.setText(String.valueOf(actualInt));

                            System.out.println("valueIn = " + valueIn + " valueFractionInMain = " + valueFractionInMain + " valueFractionInRemainder = " + valueFractionInRemainder);

                    }

            }
                break;

        }

    }

    /**
     * Converts valueIn into valueOut and refreshes both sides. The group of each index picks one
     * of four formulas: within a group only the factor ratio is used, mass to volume also divides
     * by conversionTypeValue and volume to mass multiplies by it. The result is rounded to two
     * places with round. The input glyph, step buttons and input type follow fractionIn, and the
     * output is either plain decimal text or, when fractionOut is set, a whole number in textOut
     * plus a glyph from fractionCheck.
     */
    public void calculate() {

        final EditText textIn = (EditText) findViewById(R.id.textIn);

        textIn.setKeyListener(new CustomDigitsKeyListener(true, true));

        textViewFractionIn = (TextView) findViewById(R.id.textViewFractionIn);
        buttonFractionUp = (Button) findViewById(R.id.buttonFractionUp);
        buttonFractionDown = (Button) findViewById(R.id.buttonFractionDown);
        textViewFractionOut = (TextView) findViewById(R.id.textViewFractionOut);

        // Index 2 is the last of the mass group, so this test selects the mass branches.
        if (radioIndexIn <= 2) {
            if (radioIndexOut <= 2) {

                System.out.println("Mass to mass conversion");

                // Mass to mass. Example: 16 at index 1 to index 2 gives 16 × 28.3495 / 453.592,
                // which is about 1, rounded to 1.0.
                valueOut = round((valueIn * conversionValues[radioIndexIn] / conversionValues[radioIndexOut]), 2);

                if (fractionIn) {
                    textViewFractionIn.setVisibility(View.VISIBLE);
                    buttonFractionUp.setVisibility(View.VISIBLE);
                    buttonFractionDown.setVisibility(View.VISIBLE);
                    textIn.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    textViewFractionIn.setVisibility(View.GONE);
                    buttonFractionUp.setVisibility(View.GONE);
                    buttonFractionDown.setVisibility(View.GONE);
                    textIn.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL
                            | InputType.TYPE_CLASS_NUMBER);
                }

                // Output split examples: valueOut 2.38 leaves 0.38, fractionCheck gives the
                // one-third glyph, and textOut shows 2 beside it. 3.9 gives "1", so the glyph is
                // hidden and textOut shows 4. 0.5 leaves textOut empty with the one-half glyph.
                if (fractionOut) {
                    valueFractionOutRemainder = valueOut - (int) valueOut;

                    String stringFractionOut = fractionCheck(valueFractionOutRemainder);
                    if (stringFractionOut.equals("0")){
                        textViewFractionOut.setVisibility(View.GONE);

                        valueFractionOutMain = (int) valueOut;
                        int actualInt = (int) valueFractionOutMain;

                        textOut.setInputType(InputType.TYPE_CLASS_NUMBER);

                        System.out.println("valueFractionOutMain, fraction = 0; = " + actualInt);

                        textOut.setText(String.valueOf(actualInt));
                    } else if (stringFractionOut.equals("1")){
                        textViewFractionOut.setVisibility(View.GONE);

                        valueFractionOutMain = (int) (valueOut + 1.0);
                        int actualInt = (int) valueFractionOutMain;

                        textOut.setInputType(InputType.TYPE_CLASS_NUMBER);

                        System.out.println("valueFractionOutMain, fraction = 1; = " + actualInt);

                        textOut.setText(String.valueOf(actualInt));
                    } else {

                        textViewFractionOut.setVisibility(View.VISIBLE);

                        valueFractionOutMain = (int) valueOut;
                        int actualInt = (int) valueFractionOutMain;

                        textOut.setInputType(InputType.TYPE_CLASS_NUMBER);

                        System.out.println("valueFractionOutMain, some fraction; = " + actualInt);

                        if (valueFractionOutMain != 0.0) {

                            textOut.setText(String.valueOf(actualInt));

                        } else if (valueFractionOutRemainder != 0.0) {
                            textOut.setText("");
                        }

                        System.out.println("textViewFractionOut.setText(stringFractionOut) = " + stringFractionOut);
                        textViewFractionOut.setText(stringFractionOut);
                    }

                } else {
                    textOut.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL
                            | InputType.TYPE_CLASS_NUMBER);
                    // Plain decimal output uses Double.toString, so 56.70 shows as 56.7.
                    textOut.setText(String.valueOf(valueOut));
                }

            } else {

                System.out.println("Mass to volume conversion");

                // Mass to volume divides by conversionTypeValue. Example: 100 at index 0 to index
                // 3 with a factor of 0.5 gives 100 × 1 / 0.5 / 1 = 200. A factor of 0 makes the
                // quotient infinite, and round then returns 0.
                valueOut = round(((valueIn * conversionValues[radioIndexIn] / conversionTypeValue) / conversionValues[radioIndexOut]), 2);

                if (fractionIn) {
                    textViewFractionIn.setVisibility(View.VISIBLE);
                    buttonFractionUp.setVisibility(View.VISIBLE);
                    buttonFractionDown.setVisibility(View.VISIBLE);
                    textIn.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    textViewFractionIn.setVisibility(View.GONE);
                    buttonFractionUp.setVisibility(View.GONE);
                    buttonFractionDown.setVisibility(View.GONE);
                    textIn.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL
                            | InputType.TYPE_CLASS_NUMBER);
                }

                if (fractionOut) {

                    // Same whole-plus-glyph split as the mass branch. A negative valueOut leaves a
                    // negative remainder, which fractionCheck maps to "0".
                    valueFractionOutRemainder = valueOut - (int) valueOut;

                    String stringFractionOut = fractionCheck(valueFractionOutRemainder);
                    if (stringFractionOut.equals("0")){
                        textViewFractionOut.setVisibility(View.GONE);

                        valueFractionOutMain = (int) valueOut;
                        int actualInt = (int) valueFractionOutMain;

                        textOut.setInputType(InputType.TYPE_CLASS_NUMBER);

                        System.out.println("valueFractionOutMain, fraction = 0; = " + actualInt);

                        textOut.setText(String.valueOf(actualInt));
                    } else if (stringFractionOut.equals("1")){
                        textViewFractionOut.setVisibility(View.GONE);

                        valueFractionOutMain = (int) (valueOut + 1.0);
                        int actualInt = (int) valueFractionOutMain;

                        textOut.setInputType(InputType.TYPE_CLASS_NUMBER);

                        System.out.println("valueFractionOutMain, fraction = 1; = " + actualInt);

                        textOut.setText(String.valueOf(actualInt));
                    } else {

                        textViewFractionOut.setVisibility(View.VISIBLE);

                        valueFractionOutMain = (int) valueOut;
                        int actualInt = (int) valueFractionOutMain;

                        textOut.setInputType(InputType.TYPE_CLASS_NUMBER);

                        System.out.println("valueFractionOutMain, some fraction; = " + actualInt);

                        if (valueFractionOutMain != 0.0) {

                            textOut.setText(String.valueOf(actualInt));

                        } else if (valueFractionOutRemainder != 0.0) {
                            textOut.setText("");
                        }

                        textViewFractionOut.setText(stringFractionOut);
                    }

                } else {
                    textOut.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL
                            | InputType.TYPE_CLASS_NUMBER);
                    textOut.setText(String.valueOf(valueOut));
                }

            }
        } else {
            if (radioIndexOut <= 2) {

                System.out.println("Volume to mass conversion");

                // Volume to mass multiplies by conversionTypeValue. Example: 2 at index 12 to
                // index 0 with a factor of 0.5 gives 2 × 236.588 × 0.5 = 236.588, rounded to
                // 236.59.
                valueOut = round(((valueIn * conversionValues[radioIndexIn] * conversionTypeValue) / conversionValues[radioIndexOut]), 2);

                if (fractionIn) {
                    textViewFractionIn.setVisibility(View.VISIBLE);
                    buttonFractionUp.setVisibility(View.VISIBLE);
                    buttonFractionDown.setVisibility(View.VISIBLE);
                    textIn.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    textViewFractionIn.setVisibility(View.GONE);
                    buttonFractionUp.setVisibility(View.GONE);
                    buttonFractionDown.setVisibility(View.GONE);
                    textIn.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL
                            | InputType.TYPE_CLASS_NUMBER);
                }

                if (fractionOut) {

                    valueFractionOutRemainder = valueOut - (int) valueOut;

                    String stringFractionOut = fractionCheck(valueFractionOutRemainder);
                    if (stringFractionOut.equals("0")){
                        textViewFractionOut.setVisibility(View.GONE);

                        valueFractionOutMain = (int) valueOut;
                        int actualInt = (int) valueFractionOutMain;

                        textOut.setInputType(InputType.TYPE_CLASS_NUMBER);

                        System.out.println("valueFractionOutMain, fraction = 0; = " + actualInt);

                        textOut.setText(String.valueOf(actualInt));
                    } else if (stringFractionOut.equals("1")){
                        textViewFractionOut.setVisibility(View.GONE);

                        valueFractionOutMain = (int) (valueOut + 1.0);
                        int actualInt = (int) valueFractionOutMain;

                        textOut.setInputType(InputType.TYPE_CLASS_NUMBER);

                        System.out.println("valueFractionOutMain, fraction = 1; = " + actualInt);

                        textOut.setText(String.valueOf(actualInt));
                    } else {

                        textViewFractionOut.setVisibility(View.VISIBLE);

                        valueFractionOutMain = (int) valueOut;
                        int actualInt = (int) valueFractionOutMain;

                        textOut.setInputType(InputType.TYPE_CLASS_NUMBER);

                        System.out.println("valueFractionOutMain, some fraction; = " + actualInt);

                        if (valueFractionOutMain != 0.0) {

                            textOut.setText(String.valueOf(actualInt));

                        } else if (valueFractionOutRemainder != 0.0) {
                            textOut.setText("");
                        }

                        textViewFractionOut.setText(stringFractionOut);
                    }

                } else {
                    textOut.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL
                            | InputType.TYPE_CLASS_NUMBER);
                    textOut.setText(String.valueOf(valueOut));
                }

            } else {

                System.out.println("Volume to volume conversion");

                // Volume to volume ignores the ingredient factor. Example: 3 at index 4 to index 6
                // gives 3 × 4.929 / 5 = 2.9574, rounded to 2.96.
                valueOut = round(((valueIn * conversionValues[radioIndexIn]) / conversionValues[radioIndexOut]), 2);

                System.out.println("valueOut = " + valueOut);

                if (fractionIn) {
                    textViewFractionIn.setVisibility(View.VISIBLE);
                    buttonFractionUp.setVisibility(View.VISIBLE);
                    buttonFractionDown.setVisibility(View.VISIBLE);
                    textIn.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    textViewFractionIn.setVisibility(View.GONE);
                    buttonFractionUp.setVisibility(View.GONE);
                    buttonFractionDown.setVisibility(View.GONE);
                    textIn.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL
                            | InputType.TYPE_CLASS_NUMBER);
                }

                if (fractionOut) {

                    valueFractionOutRemainder = valueOut - (int) valueOut;

                    String stringFractionOut = fractionCheck(valueFractionOutRemainder);
                    if (stringFractionOut.equals("0")){
                        textViewFractionOut.setVisibility(View.GONE);

                        valueFractionOutMain = (int) valueOut;
                        int actualInt = (int) valueFractionOutMain;

                        textOut.setInputType(InputType.TYPE_CLASS_NUMBER);

                        System.out.println("valueFractionOutMain, fraction = 0; = " + actualInt);

                        textOut.setText(String.valueOf(actualInt));
                    } else if (stringFractionOut.equals("1")){
                        textViewFractionOut.setVisibility(View.GONE);

                        // The carried whole number is the truncation of valueOut + 1, so 4.93
                        // shows as 5.
                        valueFractionOutMain = (int) (valueOut + 1.0);
                        int actualInt = (int) valueFractionOutMain;

                        textOut.setInputType(InputType.TYPE_CLASS_NUMBER);

                        System.out.println("valueFractionOutMain, fraction = 1; = " + actualInt);

                        textOut.setText(String.valueOf(actualInt));
                    } else {

                        textViewFractionOut.setVisibility(View.VISIBLE);

                        valueFractionOutMain = (int) valueOut;
                        int actualInt = (int) valueFractionOutMain;

                        textOut.setInputType(InputType.TYPE_CLASS_NUMBER);

                        System.out.println("valueFractionOutMain, some fraction; = " + actualInt);

                        if (valueFractionOutMain != 0.0) {

                            textOut.setText(String.valueOf(actualInt));

                        } else if (valueFractionOutRemainder != 0.0) {
                            textOut.setText("");
                        }

                        textViewFractionOut.setText(stringFractionOut);
                    }

                } else {
                    textOut.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL
                            | InputType.TYPE_CLASS_NUMBER);
                    textOut.setText(String.valueOf(valueOut));
                }
            }
        }

    }

    /**
     * Swaps the input and output units on the tablet by clicking the matching buttons. Index 0 to
     * 2 is child index + 1 in the left column. Index 3 to 5 is child index + 2 in the left column.
     * Index 6 and up is child index - 6 in the right column. The output side is clicked first, so
     * each click triggers a recompute against the other side's unit.
     */
    public void swapFunctionTablet(View view) {

        // Both indices are copied first because the first click below runs the output listener,
        // which changes radioIndexOut before the second click is chosen.
        int inputIndexIn = radioIndexIn;
        int inputIndexOut = radioIndexOut;

        System.out.println("inputIndexIn = " + inputIndexIn);
        System.out.println("inputIndexOut = " + inputIndexOut);

        if (inputIndexIn <= 2) {
            if (inputIndexOut <= 2) {

                System.out.println("Swap mass to mass");

                radioGroupOut_1.getChildAt(inputIndexIn + 1).performClick();
                System.out.println("radioGroupOut.getChildAt(inputIndexIn + 1) = " + radioGroupOut_1.getChildAt(inputIndexIn + 1));

                radioGroupIn_1.getChildAt(inputIndexOut + 1).performClick();
                System.out.println("radioGroupIn.getChildAt(inputIndexOut + 1) = " + radioGroupIn_1.getChildAt(inputIndexOut + 1));

            } else if (inputIndexOut > 2 && inputIndexOut < 6) {

                System.out.println("Swap mass to volume");

                radioGroupOut_1.getChildAt(inputIndexIn + 1).performClick();
                System.out.println("radioGroupOut.getChildAt(inputIndexIn + 1) = " + radioGroupOut_1.getChildAt(inputIndexIn + 1));

                radioGroupIn_1.getChildAt(inputIndexOut + 2).performClick();
                System.out.println("radioGroupIn.getChildAt(inputIndexOut + 2) = " + radioGroupIn_1.getChildAt(inputIndexOut + 2));

            } else {

                System.out.println("Swap mass to volume");

                // Example: input 1 and output 7 click output left child 2, then input right child
                // 1, leaving input 7 and output 1. Only the units trade places; the typed amount
                // stays and is converted the other way.
                radioGroupOut_1.getChildAt(inputIndexIn + 1).performClick();
                System.out.println("radioGroupOut.getChildAt(inputIndexIn + 1) = " + radioGroupOut_1.getChildAt(inputIndexIn + 1));

                radioGroupIn_2.getChildAt(inputIndexOut - 6).performClick();
                System.out.println("radioGroupIn.getChildAt(inputIndexOut + 2) = " + radioGroupIn_2.getChildAt(inputIndexOut - 6));

            }
        } else if (inputIndexIn > 2 && inputIndexIn < 6) {
            if (inputIndexOut <= 2) {

                System.out.println("Swap volume to mass");

                radioGroupOut_1.getChildAt(inputIndexIn + 2).performClick();
                System.out.println("radioGroupOut.getChildAt(inputIndexIn + 2) = " + radioGroupOut_1.getChildAt(inputIndexIn + 2));

                radioGroupIn_1.getChildAt(inputIndexOut + 1).performClick();
                System.out.println("radioGroupIn.getChildAt(inputIndexOut + 1) = " + radioGroupIn_1.getChildAt(inputIndexOut + 1));

            } else if (inputIndexOut > 2 && inputIndexOut < 6) {

                System.out.println("Swap volume to volume");

                radioGroupOut_1.getChildAt(inputIndexIn + 2).performClick();
                System.out.println("radioGroupOut.getChildAt(inputIndexIn + 2) = " + radioGroupOut_1.getChildAt(inputIndexIn + 2));

                radioGroupIn_1.getChildAt(inputIndexOut + 2).performClick();
                System.out.println("radioGroupIn.getChildAt(inputIndexOut + 2) = " + radioGroupIn_1.getChildAt(inputIndexOut + 2));

            } else {

                System.out.println("Swap volume to volume");

                radioGroupOut_1.getChildAt(inputIndexIn + 2).performClick();
                System.out.println("radioGroupOut.getChildAt(inputIndexIn + 2) = " + radioGroupOut_1.getChildAt(inputIndexIn + 2));

                radioGroupIn_2.getChildAt(inputIndexOut - 6).performClick();
                System.out.println("radioGroupIn.getChildAt(inputIndexOut + 2) = " + radioGroupIn_2.getChildAt(inputIndexOut - 6));

            }
        } else {
            if (inputIndexOut <= 2) {

                System.out.println("Swap volume to mass");

                radioGroupOut_2.getChildAt(inputIndexIn - 6).performClick();
                System.out.println("radioGroupOut.getChildAt(inputIndexIn + 2) = " + radioGroupOut_1.getChildAt(inputIndexIn + 2));

                radioGroupIn_1.getChildAt(inputIndexOut + 1).performClick();
                System.out.println("radioGroupIn.getChildAt(inputIndexOut + 1) = " + radioGroupIn_1.getChildAt(inputIndexOut + 1));

            } else if (inputIndexOut > 2 && inputIndexOut < 6) {

                System.out.println("Swap volume to volume");

                radioGroupOut_2.getChildAt(inputIndexIn - 6).performClick();
                System.out.println("radioGroupOut.getChildAt(inputIndexIn + 2) = " + radioGroupOut_2.getChildAt(inputIndexIn - 6));

                radioGroupIn_1.getChildAt(inputIndexOut + 2).performClick();
                System.out.println("radioGroupIn.getChildAt(inputIndexOut + 2) = " + radioGroupIn_1.getChildAt(inputIndexOut + 2));

            } else {

                System.out.println("Swap volume to volume");

                radioGroupOut_2.getChildAt(inputIndexIn - 6).performClick();
                System.out.println("radioGroupOut.getChildAt(inputIndexIn + 2) = " + radioGroupOut_2.getChildAt(inputIndexIn - 6));

                radioGroupIn_2.getChildAt(inputIndexOut - 6).performClick();
                System.out.println("radioGroupIn.getChildAt(inputIndexOut + 2) = " + radioGroupIn_2.getChildAt(inputIndexOut - 6));

            }
        }

    }

    /**
     * Toolbar-menu version of the swap above, with the same child mapping. onCreate's menu handler
     * calls it on tablets.
     */
    public void swapFunctionTablet(MenuItem item) {

        int inputIndexIn = radioIndexIn;
        int inputIndexOut = radioIndexOut;

        System.out.println("inputIndexIn = " + inputIndexIn);
        System.out.println("inputIndexOut = " + inputIndexOut);

        if (inputIndexIn <= 2) {
            if (inputIndexOut <= 2) {

                System.out.println("Swap mass to mass");

                radioGroupOut_1.getChildAt(inputIndexIn + 1).performClick();
                System.out.println("radioGroupOut.getChildAt(inputIndexIn + 1) = " + radioGroupOut_1.getChildAt(inputIndexIn + 1));

                radioGroupIn_1.getChildAt(inputIndexOut + 1).performClick();
                System.out.println("radioGroupIn.getChildAt(inputIndexOut + 1) = " + radioGroupIn_1.getChildAt(inputIndexOut + 1));

            } else if (inputIndexOut > 2 && inputIndexOut < 6) {

                System.out.println("Swap mass to volume");

                radioGroupOut_1.getChildAt(inputIndexIn + 1).performClick();
                System.out.println("radioGroupOut.getChildAt(inputIndexIn + 1) = " + radioGroupOut_1.getChildAt(inputIndexIn + 1));

                radioGroupIn_1.getChildAt(inputIndexOut + 2).performClick();
                System.out.println("radioGroupIn.getChildAt(inputIndexOut + 2) = " + radioGroupIn_1.getChildAt(inputIndexOut + 2));

            } else {

                System.out.println("Swap mass to volume");

                radioGroupOut_1.getChildAt(inputIndexIn + 1).performClick();
                System.out.println("radioGroupOut.getChildAt(inputIndexIn + 1) = " + radioGroupOut_1.getChildAt(inputIndexIn + 1));

                radioGroupIn_2.getChildAt(inputIndexOut - 6).performClick();
                System.out.println("radioGroupIn.getChildAt(inputIndexOut + 2) = " + radioGroupIn_2.getChildAt(inputIndexOut - 6));

            }
        } else if (inputIndexIn > 2 && inputIndexIn < 6) {
            if (inputIndexOut <= 2) {

                System.out.println("Swap volume to mass");

                radioGroupOut_1.getChildAt(inputIndexIn + 2).performClick();
                System.out.println("radioGroupOut.getChildAt(inputIndexIn + 2) = " + radioGroupOut_1.getChildAt(inputIndexIn + 2));

                radioGroupIn_1.getChildAt(inputIndexOut + 1).performClick();
                System.out.println("radioGroupIn.getChildAt(inputIndexOut + 1) = " + radioGroupIn_1.getChildAt(inputIndexOut + 1));

            } else if (inputIndexOut > 2 && inputIndexOut < 6) {

                System.out.println("Swap volume to volume");

                radioGroupOut_1.getChildAt(inputIndexIn + 2).performClick();
                System.out.println("radioGroupOut.getChildAt(inputIndexIn + 2) = " + radioGroupOut_1.getChildAt(inputIndexIn + 2));

                radioGroupIn_1.getChildAt(inputIndexOut + 2).performClick();
                System.out.println("radioGroupIn.getChildAt(inputIndexOut + 2) = " + radioGroupIn_1.getChildAt(inputIndexOut + 2));

            } else {

                System.out.println("Swap volume to volume");

                radioGroupOut_1.getChildAt(inputIndexIn + 2).performClick();
                System.out.println("radioGroupOut.getChildAt(inputIndexIn + 2) = " + radioGroupOut_1.getChildAt(inputIndexIn + 2));

                radioGroupIn_2.getChildAt(inputIndexOut - 6).performClick();
                System.out.println("radioGroupIn.getChildAt(inputIndexOut + 2) = " + radioGroupIn_2.getChildAt(inputIndexOut - 6));

            }
        } else {
            if (inputIndexOut <= 2) {

                System.out.println("Swap volume to mass");

                radioGroupOut_2.getChildAt(inputIndexIn - 6).performClick();
                System.out.println("radioGroupOut.getChildAt(inputIndexIn + 2) = " + radioGroupOut_1.getChildAt(inputIndexIn - 6));

                radioGroupIn_1.getChildAt(inputIndexOut + 1).performClick();
                System.out.println("radioGroupIn.getChildAt(inputIndexOut + 1) = " + radioGroupIn_1.getChildAt(inputIndexOut + 1));

            } else if (inputIndexOut > 2 && inputIndexOut < 6) {

                System.out.println("Swap volume to volume");

                radioGroupOut_2.getChildAt(inputIndexIn - 6).performClick();
                System.out.println("radioGroupOut.getChildAt(inputIndexIn + 2) = " + radioGroupOut_2.getChildAt(inputIndexIn - 6));

                radioGroupIn_1.getChildAt(inputIndexOut + 2).performClick();
                System.out.println("radioGroupIn.getChildAt(inputIndexOut + 2) = " + radioGroupIn_1.getChildAt(inputIndexOut + 2));

            } else {

                System.out.println("Swap volume to volume");

                radioGroupOut_2.getChildAt(inputIndexIn - 6).performClick();
                System.out.println("radioGroupOut.getChildAt(inputIndexIn + 2) = " + radioGroupOut_2.getChildAt(inputIndexIn - 6));

                radioGroupIn_2.getChildAt(inputIndexOut - 6).performClick();
                System.out.println("radioGroupIn.getChildAt(inputIndexOut + 2) = " + radioGroupIn_2.getChildAt(inputIndexOut - 6));

            }
        }

    }

    /**
     * Phone swap: indices 0 to 2 are child + 1 and all others child + 2 in the single group per
     * side. The output is clicked first, then the input, and each click runs its listener and
     * calculate. Example: input 5 and output 0 click output child 7, then input child 1.
     */
    public void swapFunction(MenuItem item) {

        int inputIndexIn = radioIndexIn;
        int inputIndexOut = radioIndexOut;

        System.out.println("inputIndexIn = " + inputIndexIn);
        System.out.println("inputIndexOut = " + inputIndexOut);

        if (inputIndexIn <= 2) {
            if (inputIndexOut <= 2) {

                System.out.println("Swap mass to mass");

                radioGroupOut.getChildAt(inputIndexIn + 1).performClick();
                System.out.println("radioGroupOut.getChildAt(inputIndexIn + 1) = " + radioGroupOut.getChildAt(inputIndexIn + 1));

                radioGroupIn.getChildAt(inputIndexOut + 1).performClick();
                System.out.println("radioGroupIn.getChildAt(inputIndexOut + 1) = " + radioGroupIn.getChildAt(inputIndexOut + 1));

            } else {

                System.out.println("Swap mass to volume");

                radioGroupOut.getChildAt(inputIndexIn + 1).performClick();
                System.out.println("radioGroupOut.getChildAt(inputIndexIn + 1) = " + radioGroupOut.getChildAt(inputIndexIn + 1));

                radioGroupIn.getChildAt(inputIndexOut + 2).performClick();
                System.out.println("radioGroupIn.getChildAt(inputIndexOut + 2) = " + radioGroupIn.getChildAt(inputIndexOut + 2));

            }
        } else {
            if (inputIndexOut <= 2) {

                System.out.println("Swap volume to mass");

                radioGroupOut.getChildAt(inputIndexIn + 2).performClick();
                System.out.println("radioGroupOut.getChildAt(inputIndexIn + 2) = " + radioGroupOut.getChildAt(inputIndexIn + 2));

                radioGroupIn.getChildAt(inputIndexOut + 1).performClick();
                System.out.println("radioGroupIn.getChildAt(inputIndexOut + 1) = " + radioGroupIn.getChildAt(inputIndexOut + 1));

            } else {

                System.out.println("Swap volume to volume");

                radioGroupOut.getChildAt(inputIndexIn + 2).performClick();
                System.out.println("radioGroupOut.getChildAt(inputIndexIn + 2) = " + radioGroupOut.getChildAt(inputIndexIn + 2));

                radioGroupIn.getChildAt(inputIndexOut + 2).performClick();
                System.out.println("radioGroupIn.getChildAt(inputIndexOut + 2) = " + radioGroupIn.getChildAt(inputIndexOut + 2));

            }
        }

    }


    /**
     * Rounds half up to the given number of places through BigDecimal. new BigDecimal(double)
     * keeps the exact binary value, so 2.675, stored as slightly less, rounds to 2.67. NaN and
     * infinities make the constructor throw, and the method then returns 0.
     */
    public static double round(double value, int places) {
        try {
            BigDecimal bd = new BigDecimal(value);
            bd = bd.setScale(places, RoundingMode.HALF_UP);
            return bd.doubleValue();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Drops the fraction toward zero and returns the result as a double: 2.9 gives 2.0 and −2.9
     * gives −2.0. NaN and infinities give 0.
     */
    public static double roundDownToInt(double value) {
        try {
            BigDecimal intDown = new BigDecimal(value);
            intDown = intDown.setScale(0, RoundingMode.DOWN);
            return intDown.intValue();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Saves the current conversion and hands over to the holder activity. Edit mode overwrites the
     * row whose list number is editList.get(0), one column per UPDATE. A new entry needs an
     * ingredient first and is appended with list number row count + 1. Values are stored as
     * String.valueOf of the doubles, which the edit path later reads back with Double.parseDouble.
     */
    public void addClick(View view) {

        buttonAddRB = (Button) findViewById(R.id.buttonAdd);

        if (editStore != 0) {

            System.out.println("text equals save if statement!");

            if (!MainActivity.isTablet(getApplicationContext())) {
                editListEntry = new Intent(getApplicationContext(), RecipeContentHolder.class);
            } else {
                editListEntry = new Intent(getApplicationContext(), RecipeContentHolder_Frames.class);
            }
            // overwrite the edited row with the current values

            db.execSQL("UPDATE " + collectionNameEscape + " SET inputValueDB='" + String.valueOf(valueIn) + "' WHERE listNumberDB='" + editList.get(0) + "';");
            // The unit columns store the displayed label; reopening the row looks that label up in
            // unitsRadioArrayEdit to find the button to check.
            db.execSQL("UPDATE " + collectionNameEscape + " SET inputUnitDB='" + textInUnit.getText().toString() + "' WHERE listNumberDB='" + editList.get(0) + "';");
            // The ingredient name goes through sqlEscapeString, which adds its own quotes, so
            // unlike the other values it is not wrapped in quotes here.
            db.execSQL("UPDATE " + collectionNameEscape + " SET itemTypeDB=" + DatabaseUtils.sqlEscapeString(String.valueOf(ingredientName)) + " WHERE listNumberDB='" + editList.get(0) + "';");
            db.execSQL("UPDATE " + collectionNameEscape + " SET outputValueDB='" + String.valueOf(valueOut) + "' WHERE listNumberDB='" + editList.get(0) + "';");
            db.execSQL("UPDATE " + collectionNameEscape + " SET outputUnitDB='" + textOutUnit.getText().toString() + "' WHERE listNumberDB='" + editList.get(0) + "';");

            customIngredient = false;
            editListEntry.putExtra("customIngredient", false);
            editListEntry.putExtra("newOrLoad", 0);

            finish();
            startActivity(editListEntry);

        } else if (ingredientName == null) {
            // ingredientName is only set by the search dialog or the edit path, so a new entry
            // made without a search stops here.
            Toast.makeText(this, "Please choose an ingredient to convert!", Toast.LENGTH_LONG).show();
        } else {

            if (!MainActivity.isTablet(getApplicationContext())) {
                addListEntry = new Intent(UnitConverter.this, RecipeContentHolder.class);
            } else {
                addListEntry = new Intent(UnitConverter.this, RecipeContentHolder_Frames.class);
            }

            // Counting rows gives the next list number, so three existing rows make this one "4".
            Cursor rowCursor = db.rawQuery("SELECT * FROM " + collectionNameEscape, null);
            int rowCount = rowCursor.getCount();
            System.out.println("cTest.getCount() = " + rowCursor.getCount());
            rowCursor.close();

            // Column order matches the CREATE TABLE in onCreate: list number, input value, input
            // unit, name, output value and output unit.
            db.execSQL("INSERT INTO " + collectionNameEscape +
                    " VALUES('" + String.valueOf(rowCount + 1) + "','" + String.valueOf(valueIn) + "','" +
                    textInUnit.getText().toString() + "'," + DatabaseUtils.sqlEscapeString(ingredientName) + ",'" + String.valueOf(valueOut) + "','" +
                    textOutUnit.getText().toString() + "');");

            customIngredient = false;
            addListEntry.putExtra("customIngredient", false);
            addListEntry.putExtra("newOrLoad", 0);

            // Both sides' whole and fractional parts go along as extras, as left by the last
            // watcher, step button or calculate run.
            addListEntry.putExtra("valueFractionInMain", valueFractionInMain);
            addListEntry.putExtra("valueFractionInRemainder", valueFractionInRemainder);

            System.out.println("valueFractionInMain = " + valueFractionInMain + " valueFractionInRemainder = " + valueFractionInRemainder);

            addListEntry.putExtra("valueFractionOutMain", valueFractionOutMain);
            addListEntry.putExtra("valueFractionOutRemainder", valueFractionOutRemainder);

            System.out.println("valueFractionOutMain = " + valueFractionOutMain + " valueFractionOutRemainder = " + valueFractionOutRemainder);

            finish();
            startActivity(addListEntry);

        }
    }

    /**
     * Runs the shell command "input keyevent 4" in a separate process. An IOException from
     * starting it is printed and otherwise ignored.
     */
    public void cancelClick(View view) {
        try {

            String keyCommand = "input keyevent 4";
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(keyCommand);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity. The holder activity for phone or tablet is
        // then started explicitly, as MainActivity.isTablet decides.
        super.onBackPressed();

        if (!MainActivity.isTablet(getApplicationContext())) {
            startActivity(new Intent(UnitConverter.this, RecipeContentHolder.class));
        } else {
            startActivity(new Intent(UnitConverter.this, RecipeContentHolder_Frames.class));
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

    }

    /**
     * The order matters: layout and table name come first, then the database and CREATE TABLE,
     * then the edited row into editList. Only then does mainConverter or mainConverterTablet run,
     * since both read editList and the views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!MainActivity.isTablet(getApplicationContext())) {
            setContentView(R.layout.ingredients_unit_converter);
        } else {
            setContentView(R.layout.ingredients_unit_converter_tablet);

            RadioGroup rightInputColumn = (RadioGroup) findViewById(R.id.radioGroupIn2);
            RadioGroup rightOutputColumn = (RadioGroup) findViewById(R.id.radioGroupOut2);

            // scale turns the dp margins below into pixels; at a density of 2.0, 134 becomes 268
            // px.
            float scale = getResources().getDisplayMetrics().density;

            // One LayoutParams instance is shared by both right columns. A freshly built
            // RelativeLayout.LayoutParams has no rules, so each column keeps only this size and
            // left margin. Screens that are neither large nor extra large keep the layout's own
            // params.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            // shift the second column of radio buttons depending on the screen size
            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                    Configuration.SCREENLAYOUT_SIZE_LARGE){

                layoutParams.setMargins((int) (scale * 134), 0,0,0);
                rightInputColumn.setLayoutParams(layoutParams);
                rightOutputColumn.setLayoutParams(layoutParams);

            } else if ((getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE){

                layoutParams.setMargins((int) (scale * 160), 0,0,0);
                rightInputColumn.setLayoutParams(layoutParams);
                rightOutputColumn.setLayoutParams(layoutParams);

            }

        }

        // The keyboard starts hidden; the search and custom dialogs ask for it when they open.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        FloatingActionButton fAB = (FloatingActionButton) findViewById(R.id.fABTest);
        fAB.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getApplicationContext(), R.color.colorButton)));

        // Must be set before the CREATE TABLE and the edit query below, which both splice it in.
        collectionNameEscape = DatabaseUtils.sqlEscapeString(IngredientsListFragment.getCollectionName());

        converterToolbar = (Toolbar) findViewById(R.id.converterToolbar);
        setSupportActionBar(converterToolbar);
        getSupportActionBar().setTitle("Converter");

        converterToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Unknown item ids return false, so other handlers can still process them.
        converterToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {

                    case R.id.menuConverter_addCustom:
                        addCustomDialog(item);
                        return true;

                    case R.id.menuConverter_switch:
                        if (!MainActivity.isTablet(getApplicationContext())) {
                            swapFunction(item);
                        } else {
                            swapFunctionTablet(item);
                        }
                        return true;

                    default:
                        return false;
                }
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Get a handle to a system service that can load Layouts
        inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        db = openOrCreateDatabase("ConverterDB", Context.MODE_PRIVATE, null);

        // 0, the default when the extra is missing, means a new entry.
        editStore = getIntent().getIntExtra("editStore", 0);

        // Creates the collection's table on first use. All six columns are VARCHAR, so numbers are
        // stored and compared as text.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + collectionNameEscape +
                " (listNumberDB VARCHAR," + "inputValueDB VARCHAR," + "inputUnitDB VARCHAR," +
                "itemTypeDB VARCHAR," + "outputValueDB VARCHAR," + "outputUnitDB VARCHAR);");

        Cursor editCursor;

        if (editStore != 0) {

            // editStore is compared as a string against listNumberDB, matching the string list
            // numbers that addClick and addCustomDialogAdd write.
            editCursor = db.rawQuery("SELECT * FROM " + collectionNameEscape + " WHERE listNumberDB='" + editStore + "'", null);

            System.out.println("onCreate editStore != 0 if statement called");

            // Every column of every matching row is appended, so editList holds six entries per
            // row. A single row gives positions 0 to 5 in table order, which is what the setup
            // methods read.
            if (editCursor.moveToFirst()) {
                while (!editCursor.isAfterLast()) {
                    int i = 0;

                    while (i < editCursor.getColumnCount()) {
                        editList.add(editCursor.getString(i));
                        i++;

                        System.out.println("editCursor.getString(cursorI) = " + editCursor.getString(i - 1));
                        System.out.println("editList = " + editList);

                    }
                    editCursor.moveToNext();
                }
            }
            editCursor.close();
        }

        // Must come last, because both setup methods read editList and editStore.
        if (!MainActivity.isTablet(getApplicationContext())) {
            mainConverter();
        } else {
            mainConverterTablet();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.converter_menu, menu);

        return true;
    }

    /**
     * Shows only a short toast; no conversion state is read or changed.
     */
    public void clickFAB (View view) {
        Toast.makeText(UnitConverter.this, "FAB clicked!", Toast.LENGTH_SHORT).show();
    }

}
