/*
 * Robolectric tests for the recipe screen, RecipeContentHolder, and its three tabs: ingredients,
 * method and notes. Each test taps rows, toolbar items and dialog buttons, then checks both the
 * rows on screen and the SQLite tables behind them. A recipe is made with newRecipe, which walks
 * MainActivity's new-recipe dialog, seeds DefaultFractionsDB and ConverterDB directly, and starts
 * the screen from the intent it captured. Moves between activities go through startNext, which
 * takes the next started intent from the shadow, checks its target class and builds that activity.
 * Selection, copy and multiplier state is set through static setters, so it lives past one
 * activity and is cleared before every test.
 */
package com.gartelor.bakingrecipeconverter;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * The Robolectric runner gives each test an Android environment inside the JVM with a paused main
 * looper. Posted work and animations run only when idle() or settle() advance it.
 */
@RunWith(RobolectricTestRunner.class)
public class RecipeContentHolderTest {

    /**
     * The flags and copy sources are set through static setters, so they belong to the classes
     * rather than to one activity. Without this reset, a selection mode or copied entries left by
     * one test would carry into the next.
     */
    @Before
    public void resetStatics() {
        IngredientsListFragment.setLongSelection(false);
        IngredientsListFragment.setSelectAllClick(false);
        IngredientsListFragment.setClearSelections(false);
        MethodListFragment.setLongSelection(false);
        MethodListFragment.setSelectAllClick(false);
        MethodListFragment.setClearSelections(false);
        NotesListFragment.setLongSelection(false);
        NotesListFragment.setSelectAllClick(false);
        NotesListFragment.setClearSelections(false);
        RecipeContentHolder.setCopySourceIngredients("");
        RecipeContentHolder.setCopySourceMethods("");
        RecipeContentHolder.setCopySourceNotes("");
    }

    // Job 1
    @Test
    public void ingredientRowsShowAmountsAndExpandOnTap() {
        // Fractions are off here. Eggs and Butter have no input value, so only Flour shows one.
        // Stored outputs "2.0" and "2.5" are expected as "2" and "2.5", so a trailing ".0" is
        // dropped for display.
        RecipeContentHolder act = newRecipe("Bread", false, row("2.5", "cup (US/UK)", "Flour", "312.5", "g"),
                row("", "", "Eggs", "2.0", "pcs"), row("", "", "Butter", "2.5", "tbsp"));
        assertEquals(asList("Flour", "Eggs", "Butter"), ingredientTexts(act, R.id.itemType));
        assertEquals(asList("2.5", "", ""), ingredientTexts(act, R.id.inputValue));
        assertEquals(asList("312.5", "2", "2.5"), ingredientTexts(act, R.id.outputValue));

        ViewGroup flour = ingredientRow(act, 0);
        View rowRoot = (View) flour.getParent();
        // Rows start collapsed with the input value hidden. The first tap expands the row and the
        // second collapses it.
        assertEquals(View.GONE, flour.findViewById(R.id.inputValue).getVisibility());
        flour.performClick();
        // Advances the paused clock by two seconds so the expand animation ends before the row
        // height is read.
        settle();
        assertEquals(View.VISIBLE, flour.findViewById(R.id.inputValue).getVisibility());
        assertEquals(View.VISIBLE, flour.findViewById(R.id.buttonModEdit).getVisibility());
        // The expanded height is 120 dp turned into pixels, for example 180 px at density 1.5. The
        // delta of 1 allows for rounding.
        assertEquals(Math.round(120 * density(act)), rowRoot.getLayoutParams().height, 1);
        flour.performClick();
        settle();
        assertEquals(View.GONE, flour.findViewById(R.id.inputValue).getVisibility());
        assertEquals(View.GONE, flour.findViewById(R.id.buttonModEdit).getVisibility());
        assertEquals(Math.round(86 * density(act)), rowRoot.getLayoutParams().height, 1);

        ViewGroup eggs = ingredientRow(act, 1);
        // Eggs has an empty input value, so the test expects the input field to stay hidden even
        // after the row is tapped.
        eggs.performClick();
        settle();
        assertEquals(View.GONE, eggs.findViewById(R.id.inputValue).getVisibility());

        // Fractions are on for this recipe, so imperial amounts should be split into a whole part
        // and a fraction glyph, while metric amounts stay decimal.
        RecipeContentHolder cake = newRecipe("Cake", true, row("0.75", "cup (US/UK)", "Milk", "180", "mL"),
                row("1.9", "cup (US/UK)", "Sugar", "380", "g"), row("450", "mL", "Water", "1.9", "cup (US/UK)"));
        // Milk 0.75 cup shows an empty whole part plus three-quarters in the fraction view. Sugar
        // 1.9 cup shows just "2". Water 450 mL is metric and shows "450.0".
        assertEquals(asList("", "2", "450.0"), ingredientTexts(cake, R.id.inputValue));
        assertEquals(asList("\u00BE", "", ""), ingredientTexts(cake, R.id.textFractionIn));
        // 180 mL and 380 g keep their decimals. The 1.9 cup output becomes "2", and row 2's
        // fraction view is hidden because nothing is left over.
        assertEquals(asList("180.0", "380.0", "2"), ingredientTexts(cake, R.id.outputValue));
        assertEquals(View.GONE, ingredientRow(cake, 2).findViewById(R.id.textFractionOut).getVisibility());
    }

    // Job 2
    @Test
    public void addAndEditIngredientThroughUnitConverter() throws InterruptedException {
        RecipeContentHolder act = newRecipe("Bread", false);
        // The add button finishes the recipe screen and starts UnitConverter, so the next intent
        // is taken from this activity.
        act.findViewById(R.id.buttonAddIngredientFab).performClick();
        assertTrue(act.isFinishing());
        UnitConverter add = startNext(act, UnitConverter.class);
        add.findViewById(R.id.textIngredient).performClick();
        // Tapping the ingredient field opens a dialog with an autocomplete search box backed by a
        // cursor adapter.
        AutoCompleteTextView search = ShadowDialog.getLatestDialog().findViewById(R.id.ingredientsSearchInput);
        search.setText("Water");
        // Polls at most 100 times, 20 ms apart, until the filter has delivered rows. Each idle()
        // runs the results once they are posted to the main looper.
        for (int i = 0; i < 100 && search.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20); // the filter runs on its own thread
            idle();
        }
        search.showDropDown();
        idle();
        CursorAdapter found = (CursorAdapter) search.getAdapter();
        // Picks the row whose text is exactly "Water" instead of trusting the first suggestion. If
        // several rows match, the last one stays selected.
        for (int i = 0; i < found.getCount(); i++) {
            if ("Water".equals(found.convertToString((Cursor) found.getItem(i)).toString())) {
                search.setListSelection(i);
            }
        }
        idle();
        // performCompletion copies the selected suggestion into the field. The dialog is then
        // dismissed by hand before the label is checked.
        search.performCompletion();
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("Water", ((TextView) add.findViewById(R.id.textIngredient)).getText().toString());
        ((EditText) add.findViewById(R.id.textIn)).setText("250");
        add.findViewById(R.id.buttonAdd).performClick();

        // Pressing Add in the converter starts a fresh recipe screen, so the row is checked there,
        // not on the finished one.
        RecipeContentHolder back = startNext(add, RecipeContentHolder.class);
        assertEquals(asList("1"), ingredientTexts(back, R.id.listNumber));
        assertEquals(asList("Water"), ingredientTexts(back, R.id.itemType));
        // The value column is text, so the CAST makes a stored "250" or "250.0" both read back as
        // 250.
        assertEquals(asList("250"), column("ConverterDB", "Bread", "CAST(inputValueDB AS INTEGER)"));

        ViewGroup r = ingredientRow(back, 0);
        r.performClick();
        settle();
        // The edit button is visible only after the row has been expanded by the tap and settle
        // above.
        r.findViewById(R.id.buttonModEdit).performClick();
        Intent edit = shadowOf(back).peekNextStartedActivity();
        assertEquals(1, edit.getIntExtra("editStore", 0));
        UnitConverter editor = startNext(back, UnitConverter.class);
        ((EditText) editor.findViewById(R.id.textIn)).setText("500");
        editor.findViewById(R.id.buttonAdd).performClick();
        RecipeContentHolder edited = startNext(editor, RecipeContentHolder.class);
        // After the edit the row shows "500.0", while the stored value still casts to 500.
        assertEquals(asList("500.0"), ingredientTexts(edited, R.id.inputValue));
        assertEquals(asList("500"), column("ConverterDB", "Bread", "CAST(inputValueDB AS INTEGER)"));
    }

    // Job 3
    @Test
    public void deleteIngredientsByRowButtonAndBySelection() {
        RecipeContentHolder act = newRecipe("Bread", false, row("500", "g", "Flour", "4", "cup (US/UK)"),
                row("10", "g", "Salt", "2", "tsp (US)"), row("7", "g", "Yeast", "2", "tsp (US)"));
        // Deletes the middle row, Salt, after its confirmation dialog. Line numbers are then
        // expected to close the gap: 1, 2 rather than 1, 3.
        ingredientRow(act, 1).findViewById(R.id.buttonModDelete).performClick();
        dialogClick("Delete");
        assertEquals(asList("Flour", "Yeast"), ingredientTexts(act, R.id.itemType));
        assertEquals(asList("1", "2"), column("ConverterDB", "Bread", "listNumberDB"));

        // A long click enters selection mode. Back leaves it without going back to MainActivity,
        // and the main menu, with its batch-size item, returns.
        ingredientRow(act, 0).performLongClick();
        idle();
        assertTrue(IngredientsListFragment.isLongSelection());
        act.onBackPressed();
        settle();
        assertFalse(IngredientsListFragment.isLongSelection());
        assertNotNull(toolbar(act).getMenu().findItem(R.id.menuMainBatchSize));
        // Two long clicks select both remaining rows. Deleting them must empty the list, show the
        // empty-list text and bring back the main menu.
        ingredientRow(act, 0).performLongClick();
        ingredientRow(act, 1).performLongClick();
        idle();
        menu(act, R.id.menuSelectionDeleteEntries);
        assertEquals("Confirm deletion of selected ingredients",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textModDeleteDialog)).getText().toString());
        dialogClick("Delete");
        assertEquals(asList(), ingredientTexts(act, R.id.itemType));
        assertEquals(View.VISIBLE, act.findViewById(R.id.textIngredientsEmpty).getVisibility());
        assertNotNull(toolbar(act).getMenu().findItem(R.id.menuMainBatchSize));
    }

    // Job 4
    @Test
    public void methodStepsAddEditSplitDeleteAndExpand() {
        RecipeContentHolder act = newRecipe("Bread", false);
        // Page 1 is the method tab. Its add button shows while the ingredient add button is not
        // shown.
        tab(act, 1);
        assertEquals(View.VISIBLE, act.findViewById(R.id.buttonAddMethodFab).getVisibility());
        assertFalse(act.findViewById(R.id.buttonAddIngredientFab).isShown());
        act.findViewById(R.id.buttonAddMethodFab).performClick();
        // A whitespace-only step is refused with a toast and the dialog stays open, so the next
        // type() goes to the same dialog.
        type(R.id.methodEditContentInput, "   ");
        dialogClick("Add");
        assertEquals("Please enter a valid method entry!", ShadowToast.getTextOfLatestToast());
        // Numbered text is split into separate steps at each "n. " marker. The "1.5" inside "Rest
        // 1.5 h" must not start a new step.
        type(R.id.methodEditContentInput, "1. Mix 2. Rest 1.5 h 3. Bake");
        dialogClick("Add");
        assertEquals(asList("Mix", "Rest 1.5 h", "Bake"), rowTexts(act, R.id.linearMethodList, R.id.textMethodStepText));

        ViewGroup first = row(act, R.id.linearMethodList, 0);
        first.performClick();
        settle();
        // Child 3 of the step row is its edit button, visible only while the row is expanded.
        View edit = first.getChildAt(3);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        assertEquals("Mix", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.methodEditContentInput)).getText().toString());
        // Saving numbered text over one step replaces it with two steps in its place. The list
        // then runs Sift, Stir, Rest, Bake, numbered 1 to 4.
        type(R.id.methodEditContentInput, "1. Sift 2. Stir for 0.5 min");
        dialogClick("Save");
        assertEquals(asList("Sift", "Stir for 0.5 min", "Rest 1.5 h", "Bake"), rowTexts(act, R.id.linearMethodList, R.id.textMethodStepText));
        assertEquals(asList("1", "2", "3", "4"), column("MethodDB", "Bread", "methodStepNumber"));

        // Deleting step 3, Rest, renumbers the stored steps to 1 to 3, and the pager must stay on
        // the method page.
        row(act, R.id.linearMethodList, 2).findViewById(R.id.methodDeleteButton).performClick();
        dialogClick("Delete");
        assertEquals(asList("Sift", "Stir for 0.5 min", "Bake"), rowTexts(act, R.id.linearMethodList, R.id.textMethodStepText));
        assertEquals(asList("1", "2", "3"), column("MethodDB", "Bread", "methodStepNumber"));
        assertEquals(1, ((android.support.v4.view.ViewPager) act.findViewById(R.id.viewpager)).getCurrentItem());

        // Two taps with a settle after each expand and then collapse the last row, hiding its edit
        // button again.
        ViewGroup bake = row(act, R.id.linearMethodList, 2);
        bake.performClick();
        settle();
        bake.performClick();
        settle();
        assertEquals(View.GONE, bake.getChildAt(3).getVisibility());
    }

    // Job 5
    @Test
    public void notesAddEditDelete() {
        RecipeContentHolder act = newRecipe("Bread", false);
        tab(act, 2);
        act.findViewById(R.id.buttonAddNotesFab).performClick();
        // Nothing is typed, so Add is refused with the notes toast.
        dialogClick("Add");
        assertEquals("Please enter a valid notes entry!", ShadowToast.getTextOfLatestToast());
        type(R.id.notesAddContentInput, "Use bread flour");
        dialogClick("Add");
        act.findViewById(R.id.buttonAddNotesFab).performClick();
        type(R.id.notesAddContentInput, "Keeps 3 days");
        dialogClick("Add");
        assertEquals(asList("Use bread flour", "Keeps 3 days"), rowTexts(act, R.id.linearNotesList, R.id.textNotesStepText));

        ViewGroup note = row(act, R.id.linearNotesList, 0);
        note.performClick();
        settle();
        note.findViewById(R.id.notesEditButton).performClick();
        // A single space on edit is refused with the same toast as on add.
        type(R.id.notesEditContentInput, " ");
        dialogClick("Save");
        assertEquals("Please enter a valid notes entry!", ShadowToast.getTextOfLatestToast());
        type(R.id.notesEditContentInput, "Use strong flour");
        dialogClick("Save");
        assertEquals(asList("Use strong flour", "Keeps 3 days"), rowTexts(act, R.id.linearNotesList, R.id.textNotesStepText));

        row(act, R.id.linearNotesList, 0).findViewById(R.id.notesDeleteButton).performClick();
        dialogClick("Delete");
        assertEquals(asList("Keeps 3 days"), rowTexts(act, R.id.linearNotesList, R.id.textNotesStepText));
        // After the first note is deleted, the remaining note is renumbered to 1.
        assertEquals(asList("1"), column("NotesDB", "Bread", "notesStepNumber"));
    }

    // Job 6
    @Test
    public void ovenTemperatureConvertsBothWaysAndIsKept() {
        RecipeContentHolder act = newRecipe("Bread", false);
        tab(act, 1);
        ((EditText) act.findViewById(R.id.textTempInput)).setText("350");
        assertEquals("176", ((TextView) act.findViewById(R.id.textTempOutput)).getText().toString());
        // Joins the four temperature columns with '|' so input, units and output can be checked in
        // one string.
        assertEquals(asList("350|\u00B0F|176|\u00B0C"), column("TempDB", "Bread", "tempInput||'|'||tempInputUnit||'|'||tempOutput||'|'||tempOutputUnit"));
        // The switch swaps the units while keeping the input, so 350 now counts as °C: 350 × 9 / 5
        // + 32 = 662 °F.
        act.findViewById(R.id.buttonSwitchTemp).performClick();
        assertEquals("662", ((TextView) act.findViewById(R.id.textTempOutput)).getText().toString());
        assertEquals(asList("350|\u00B0C|662|\u00B0F"), column("TempDB", "Bread", "tempInput||'|'||tempInputUnit||'|'||tempOutput||'|'||tempOutputUnit"));

        // Reopening from MainActivity's list shows that the input and the swapped output unit were
        // read back from TempDB.
        RecipeContentHolder again = openFromList(0);
        tab(again, 1);
        assertEquals("350", ((TextView) again.findViewById(R.id.textTempInput)).getText().toString());
        assertEquals("\u00B0F", ((TextView) again.findViewById(R.id.textTempOutputUnit)).getText().toString());
    }

    // Job 7
    @Test
    public void batchMultiplierRescalesAndIsKept() {
        RecipeContentHolder act = newRecipe("Bread", false, row("2.5", "cup (US/UK)", "Flour", "312.5", "g"));
        menu(act, R.id.menuMainBatchSize);
        Dialog d = ShadowDialog.getLatestDialog();
        // The batch dialog opens at multiplier 1. Seek position 2 shows 1½.
        assertEquals("1", ((TextView) d.findViewById(R.id.textSeekValue)).getText().toString());
        ((SeekBar) d.findViewById(R.id.seekBarBatchMultiplier)).setProgress(2);
        assertEquals("1\u00BD", ((TextView) d.findViewById(R.id.textSeekValue)).getText().toString());
        dialogClick("Apply");
        // 2.5 × 1.5 = 3.75 and 312.5 × 1.5 = 468.75. The multiplier 1.5 is stored in
        // BatchMultiplierDB.
        assertEquals(asList("3.75"), ingredientTexts(act, R.id.inputValue));
        assertEquals(asList("468.75"), ingredientTexts(act, R.id.outputValue));
        assertEquals(asList("1.5"), column("BatchMultiplierDB", "Bread", "batchMultiplier"));

        // Resets the static multiplier to 1 before reopening, so the 468.75 shown afterwards must
        // come from the stored value.
        IngredientsListFragment.setBatchMultiplier(1);
        RecipeContentHolder reopened = openFromList(0);
        assertEquals(asList("468.75"), ingredientTexts(reopened, R.id.outputValue));

        // Halved, 1¾ cup is ⅞ cup and ⅛ tsp is 1/16 tsp: both lie on a cut point between fractions.
        RecipeContentHolder oil = newRecipe("Oil cake", true, row("1.75", "cup (US/UK)", "Oil", "0.125", "tsp (US)"));
        menu(oil, R.id.menuMainBatchSize);
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seekBarBatchMultiplier)).setProgress(0);
        dialogClick("Apply");
        // 0.875 cup is expected to show as a whole "1" with no fraction. 0.0625 tsp shows an empty
        // whole part with the one-eighth glyph.
        assertEquals(asList("1"), ingredientTexts(oil, R.id.inputValue));
        assertEquals(asList(""), ingredientTexts(oil, R.id.outputValue));
        assertEquals(asList("\u215B"), ingredientTexts(oil, R.id.textFractionOut));
        // Puts the multiplier back to 1 so later tests do not start halved.
        IngredientsListFragment.setBatchMultiplier(1);
    }

    // Job 8
    @Test
    public void recipeSettingsTurnImperialFractionsOnAndOff() {
        RecipeContentHolder act = newRecipe("Bread", false, row("2.5", "cup (US/UK)", "Flour", "312.5", "g"));
        // newRecipe was called with fractions off, so the recipe's own setting starts at 0.
        assertEquals(asList("0"), column("DefaultFractionsDB", "Bread", "defaultSetting"));
        menu(act, R.id.menuSettings);
        // Each tap on this row toggles the fractions setting. Save stores it and redraws the list:
        // 2.5 becomes whole part "2" plus a half glyph.
        ShadowDialog.getLatestDialog().findViewById(R.id.relativeFrac).performClick();
        dialogClick("Save");
        assertTrue(IngredientsListFragment.isImperialFractions());
        assertEquals(asList("1"), column("DefaultFractionsDB", "Bread", "defaultSetting"));
        assertEquals(asList("2"), ingredientTexts(act, R.id.inputValue));
        assertEquals(asList("\u00BD"), ingredientTexts(act, R.id.textFractionIn));

        // A second toggle and save turns fractions off again. The stored 0 and the decimal 2.5
        // come back.
        menu(act, R.id.menuSettings);
        ShadowDialog.getLatestDialog().findViewById(R.id.relativeFrac).performClick();
        dialogClick("Save");
        assertFalse(IngredientsListFragment.isImperialFractions());
        assertEquals(asList("0"), column("DefaultFractionsDB", "Bread", "defaultSetting"));
        assertEquals(asList("2.5"), ingredientTexts(act, R.id.inputValue));
    }

    // Job 9
    @Test
    public void clearEmptiesOnlyTheCurrentPage() {
        RecipeContentHolder act = newRecipe("Bread", false, row("500", "g", "Flour", "4", "cup (US/UK)"));
        addSteps(act, "1. Mix 2. Bake");
        // addSteps left the method tab selected, so clear targets method entries only, and the
        // Flour ingredient must survive.
        menu(act, R.id.menuMainClearEntries);
        assertEquals("Delete all method entries?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textClearCurrentEntriesLabel)).getText().toString());
        dialogClick("Delete");
        assertEquals(asList(), rowTexts(act, R.id.linearMethodList, R.id.textMethodStepText));
        assertEquals(View.VISIBLE, act.findViewById(R.id.textMethodsEmpty).getVisibility());
        assertEquals(asList("Flour"), ingredientTexts(act, R.id.itemType));
    }

    // Job 10
    @Test
    public void selectionCopyCutPasteAndSelectAll() {
        RecipeContentHolder act = newRecipe("Bread", false, row("500", "g", "Flour", "4", "cup (US/UK)"),
                row("10", "g", "Baker's yeast", "2", "tsp (US)"));
        // Copies row 1. Paste appends the copy at the end, numbered 3.
        ingredientRow(act, 1).performLongClick();
        idle();
        menu(act, R.id.menuSelectionCopy);
        assertEquals("Selected entries copied", ShadowToast.getTextOfLatestToast());
        menu(act, R.id.menuPasteEntries);
        assertEquals(asList("Flour", "Baker's yeast", "Baker's yeast"), ingredientTexts(act, R.id.itemType));
        assertEquals(asList("1", "2", "3"), column("ConverterDB", "Bread", "listNumberDB"));

        addSteps(act, "1. Mix 2. Rest 3. Bake");
        row(act, R.id.linearMethodList, 1).performLongClick();
        idle();
        // Cut removes Rest at once. Paste then appends it after Bake rather than back in its old
        // place.
        menu(act, R.id.menuSelectionCut);
        assertEquals("Selected entries cut", ShadowToast.getTextOfLatestToast());
        assertEquals(asList("Mix", "Bake"), rowTexts(act, R.id.linearMethodList, R.id.textMethodStepText));
        menu(act, R.id.menuPasteEntries);
        assertEquals(asList("Mix", "Bake", "Rest"), rowTexts(act, R.id.linearMethodList, R.id.textMethodStepText));

        row(act, R.id.linearMethodList, 0).performLongClick();
        idle();
        // Select all picks up all three steps. Deleting them leaves MethodDB's table with no rows.
        menu(act, R.id.menuSelectionSelectAll);
        assertEquals(3, MethodListFragment.getSelectionListOutput().size());
        menu(act, R.id.menuSelectionDeleteEntries);
        dialogClick("Delete");
        assertEquals(asList(), rowTexts(act, R.id.linearMethodList, R.id.textMethodStepText));
        assertEquals(asList(), column("MethodDB", "Bread", "methodStepNumber"));

        // Copy sources outlive the activity, so a new recipe can paste the yeast row and the cut
        // step. Ingredients and methods keep separate sources, so the later method cut did not
        // replace the ingredient copy.
        RecipeContentHolder cake = newRecipe("Cake", false);
        menu(cake, R.id.menuPasteEntries);
        assertEquals(asList("Baker's yeast"), ingredientTexts(cake, R.id.itemType));
        tab(cake, 1);
        menu(cake, R.id.menuPasteEntries);
        assertEquals(asList("Rest"), rowTexts(cake, R.id.linearMethodList, R.id.textMethodStepText));
        tab(cake, 2);
        menu(cake, R.id.menuPasteEntries);
        // Nothing was copied from notes, so pasting on the notes tab only shows a toast.
        assertEquals("There are no copied entries to paste", ShadowToast.getTextOfLatestToast());
    }

    // Job 11
    @Test
    public void shareRecipeAndSelectionOpenAChooserWithTheText() {
        RecipeContentHolder act = newRecipe("Bread", false, row("500", "g", "Baker's flour", "4", "cup (US/UK)"));
        addSteps(act, "1. Mix 2. Bake");
        ((EditText) act.findViewById(R.id.textTempInput)).setText("350");
        menu(act, R.id.menuShareRecipe);
        // The shared text lists title, ingredients with input and output lines, the temperature in
        // both units, numbered steps, and a Notes heading with no entries.
        assertEquals("Bread\n\n\nIngredients\n\n- Baker's flour\n\t input 500 g\n\t output 4 cup (US/UK)\n\n"
                + "\nMethod\n\n   Baking temperature\n      350 \u00B0F (176 \u00B0C) \n\n1. Mix\n\n2. Bake\n\n\nNotes\n\n", sharedText(act, "Share recipe to..."));

        row(act, R.id.linearMethodList, 1).performLongClick();
        idle();
        menu(act, R.id.menuSelectionShare);
        // Sharing a selection sends only the chosen step, which keeps its list number 2.
        assertEquals("Bread\n\n\nMethods\n\n2. Bake\n\n", sharedText(act, "Share selection to..."));
    }

    // Job 12
    @Test
    public void renameDeleteAndBackFromTheMenu() {
        RecipeContentHolder act = newRecipe("Bread", false, row("500", "g", "Flour", "4", "cup (US/UK)"));
        // The rename dialog starts filled with the current name. Rename renames the ConverterDB
        // table and starts a new screen for the new name.
        menu(act, R.id.menuRenameRecipe);
        EditText input = ShadowDialog.getLatestDialog().findViewById(R.id.renameTableDialogInput);
        assertEquals("Bread", input.getText().toString());
        input.setText("Sourdough");
        dialogClick("Rename");
        assertEquals("Sourdough", IngredientsListFragment.getCollectionName());
        assertTrue(tables("ConverterDB").contains("Sourdough"));
        assertFalse(tables("ConverterDB").contains("Bread"));
        RecipeContentHolder renamed = startNext(act, RecipeContentHolder.class);
        assertEquals("Sourdough", ((TextView) renamed.findViewById(R.id.textRecipeTitle)).getText().toString());

        // Back from the recipe screen starts MainActivity.
        renamed.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(renamed).getNextStartedActivity().getComponent().getClassName());

        // Deleting the recipe must drop its table from all six databases and return to
        // MainActivity.
        menu(renamed, R.id.menuDeleteRecipe);
        dialogClick("Delete");
        for (String db : asList("ConverterDB", "MethodDB", "TempDB", "NotesDB", "BatchMultiplierDB", "DefaultFractionsDB")) {
            assertFalse(db, tables(db).contains("Sourdough"));
        }
        assertEquals(MainActivity.class.getName(), shadowOf(renamed).getNextStartedActivity().getComponent().getClassName());
    }

    // The VARCHAR numbers make MAX() return "9" once a list has ten or more entries.
    @Test
    public void listsOfTenOrMoreRenumberAfterEveryDeleteAndShareInFull() {
        // Eleven ingredients, steps and notes, so the list numbers pass from one digit into two.
        String[][] rows = new String[11][];
        for (int i = 0; i < 11; i++) {
            rows[i] = row("1", "g", "Item " + (i + 1), "1", "g");
        }
        RecipeContentHolder act = newRecipe("Bread", false, rows);
        SQLiteDatabase method = db("MethodDB");
        SQLiteDatabase notes = db("NotesDB");
        // No step was added through the screen, so the method table may not exist yet and is
        // created here with the two text columns.
        method.execSQL("CREATE TABLE IF NOT EXISTS 'Bread'(methodStepNumber VARCHAR,methodStepText VARCHAR)");
        for (int i = 1; i <= 11; i++) {
            method.execSQL("INSERT INTO 'Bread' VALUES(?,?)", new Object[]{String.valueOf(i), "Step " + i});
            notes.execSQL("INSERT INTO 'Bread' VALUES(?,?)", new Object[]{String.valueOf(i), "Note " + i});
        }
        // Both handles are closed and the recipe is reopened, so the screen loads the rows
        // inserted directly.
        method.close();
        notes.close();
        act = openFromList(0);

        menu(act, R.id.menuShareRecipe);
        String text = sharedText(act, "Share recipe to...");
        // Item 11, step 11 and note 11 must all appear in the shared text, so no list is cut short
        // at nine entries.
        assertTrue(text.contains("- Item 11\n") && text.contains("11. Step 11\n") && text.contains("- Note 11\n"));

        // Deleting Item 2 leaves 10 rows, and cutting Item 1 leaves 9. Their numbers must run 1 to
        // 9 with Item 3 first.
        ingredientRow(act, 1).findViewById(R.id.buttonModDelete).performClick();
        dialogClick("Delete");
        ingredientRow(act, 0).performLongClick();
        idle();
        menu(act, R.id.menuSelectionCut);
        assertEquals(numbers(9), column("ConverterDB", "Bread", "listNumberDB"));
        assertEquals("Item 3", ingredientTexts(act, R.id.itemType).get(0));

        tab(act, 1);
        // Deleting step 3 and then the selected first step leaves 9 steps, numbered 1 to 9.
        row(act, R.id.linearMethodList, 2).findViewById(R.id.methodDeleteButton).performClick();
        dialogClick("Delete");
        row(act, R.id.linearMethodList, 0).performLongClick();
        idle();
        menu(act, R.id.menuSelectionDeleteEntries);
        dialogClick("Delete");
        assertEquals(numbers(9), column("MethodDB", "Bread", "methodStepNumber"));
        assertEquals(9, rowTexts(act, R.id.linearMethodList, R.id.textMethodStepText).size());

        tab(act, 2);
        // Deleting note 2 leaves ten notes. Note 11 moves to index 9 and its number to 10.
        row(act, R.id.linearNotesList, 1).findViewById(R.id.notesDeleteButton).performClick();
        dialogClick("Delete");
        assertEquals(numbers(10), column("NotesDB", "Bread", "notesStepNumber"));
        assertEquals("Note 11", rowTexts(act, R.id.linearNotesList, R.id.textNotesStepText).get(9));
    }

    // (int) scale * 60 truncated the density before multiplying: 60 px instead of 90 at 1.5x.
    @Test
    @Config(qualifiers = "hdpi")
    public void temperatureBarHeightUsesTheWholeDensity() {
        RecipeContentHolder act = newRecipe("Bread", false);
        tab(act, 1);
        // The exact pixel height is compared, with no rounding delta.
        assertEquals(90, act.findViewById(R.id.methodTempRoot).getLayoutParams().height);
    }

    // ---- helpers ----

    static String[] row(String in, String inUnit, String item, String out, String outUnit) {
        // The order is input value, input unit, item, output value, output unit, the ConverterDB
        // column order after the list number.
        return new String[]{in, inUnit, item, out, outUnit};
    }

    /**
     * Makes a recipe through MainActivity's new-recipe dialog (with the app-wide imperial-fractions default
     * stored as the settings screen stores it), keeps the given ingredient rows for it, and opens it.
     */
    static RecipeContentHolder newRecipe(String name, boolean fractions, String[]... ingredients) {
        SQLiteDatabase fr = db("DefaultFractionsDB");
        // Dropping and recreating leaves exactly one default row, so a value from an earlier call
        // cannot linger.
        fr.execSQL("DROP TABLE IF EXISTS 'defaultFractions'");
        fr.execSQL("CREATE TABLE 'defaultFractions' (defaultSetting INTEGER)");
        fr.execSQL("INSERT INTO 'defaultFractions' VALUES(" + (fractions ? 1 : 0) + ")");
        fr.close();
        // setup() runs create, start and resume, so the screen and its add button are laid out.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first FloatingActionButton found depth-first opens the new-recipe dialog. Its name
        // field shares the methodEditContentInput id.
        find(main.getWindow().getDecorView(), v -> v instanceof FloatingActionButton).performClick();
        type(R.id.methodEditContentInput, name);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        // The intent from the dialog is kept, and the screen is started from it only after the
        // ingredient rows are written.
        Intent intent = shadowOf(main).getNextStartedActivity();
        SQLiteDatabase db = db("ConverterDB");
        // IF NOT EXISTS keeps any table already made for this name. List numbers are written as
        // 1-based strings, matching the VARCHAR columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS '" + name + "'(listNumberDB VARCHAR,inputValueDB VARCHAR,inputUnitDB VARCHAR,"
                + "itemTypeDB VARCHAR,outputValueDB VARCHAR,outputUnitDB VARCHAR)");
        for (int i = 0; i < ingredients.length; i++) {
            String[] r = ingredients[i];
            db.execSQL("INSERT INTO '" + name + "' VALUES(?,?,?,?,?,?)", new Object[]{String.valueOf(i + 1), r[0], r[1], r[2], r[3], r[4]});
        }
        // The handle is closed before the activity starts, so the screen opens the database on its
        // own.
        db.close();
        return start(RecipeContentHolder.class, intent);
    }

    /** Opens the recipe at this position of MainActivity's list, as a tap on its row does. */
    static RecipeContentHolder openFromList(int position) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup list = main.findViewById(R.id.linearLoadList);
        ((ViewGroup) list.getChildAt(position)).getChildAt(0).performClick();
        return startNext(main, RecipeContentHolder.class);
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T act = Robolectric.buildActivity(cls, intent).setup().get();
        // Settling after setup lets posted work and animations finish before the test reads any
        // view.
        settle();
        return act;
    }

    static <T extends Activity> T startNext(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start.
        // The class check gives a clear failure if another screen was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    static void addSteps(RecipeContentHolder act, String text) {
        // The method tab is left selected afterwards. Job 9 depends on that when it clears the
        // current page.
        tab(act, 1);
        act.findViewById(R.id.buttonAddMethodFab).performClick();
        type(R.id.methodEditContentInput, text);
        dialogClick("Add");
    }

    static void tab(RecipeContentHolder act, int page) {
        ((TabLayout) act.findViewById(R.id.tabs)).getTabAt(page).select();
        // Selecting a tab changes the pager page. Settling lets the page switch and button changes
        // finish.
        settle();
    }

    static void idle() {
        // Runs only the tasks already due on the main looper, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void settle() {
        // Moves the looper clock two seconds ahead, so delayed tasks and animations shorter than
        // that complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static float density(Activity act) {
        return act.getResources().getDisplayMetrics().density;
    }

    static SQLiteDatabase db(String name) {
        // Opens the app's private database by name, creating it if absent. Each caller closes it.
        return RuntimeEnvironment.getApplication().openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
    }

    /** The first column of a query on this database, one string a row. */
    static List<String> query(String dbName, String sql) {
        SQLiteDatabase db = db(dbName);
        // Column 0 is read as a string, so numbers come back as text: "1", "1.5".
        Cursor c = db.rawQuery(sql, null);
        List<String> out = new ArrayList<>();
        while (c.moveToNext()) {
            out.add(c.getString(0));
        }
        c.close();
        db.close();
        return out;
    }

    static List<String> column(String dbName, String table, String expr) {
        // Ordering by the integer cast keeps "10" after "9", and rowid keeps equal values in
        // insertion order. The table name is quoted the same way the tests create it.
        return query(dbName, "SELECT " + expr + " FROM '" + table + "' ORDER BY CAST(" + expr + " AS INTEGER), rowid");
    }

    static List<String> tables(String dbName) {
        // Lists every table name in sqlite_master, so tests check with contains rather than
        // equality.
        return query(dbName, "SELECT name FROM sqlite_master WHERE type='table'");
    }

    static List<String> numbers(int n) {
        // Gives "1" to "n" as strings, for example numbers(3) is ["1", "2", "3"], to compare with
        // stored list numbers.
        return IntStream.rangeClosed(1, n).mapToObj(String::valueOf).collect(Collectors.toList());
    }

    /** Row i (its tappable entry layout) of the list with this id. */
    static ViewGroup row(Activity act, int listId, int i) {
        ViewGroup list = act.findViewById(listId);
        // Child i of the list is a wrapper, and its child 0 is the entry layout that takes taps
        // and long clicks.
        return (ViewGroup) ((ViewGroup) list.getChildAt(i)).getChildAt(0);
    }

    static ViewGroup ingredientRow(Activity act, int i) {
        return row(act, R.id.linearList, i);
    }

    /** The text of view textId in every row of the list (the trailing spacer excluded). */
    static List<String> rowTexts(Activity act, int listId, int textId) {
        ViewGroup list = act.findViewById(listId);
        List<String> out = new ArrayList<>();
        // The loop stops one short of the child count, so an empty list gives an empty result.
        for (int i = 0; i < list.getChildCount() - 1; i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return out;
    }

    static List<String> ingredientTexts(Activity act, int textId) {
        return rowTexts(act, R.id.linearList, textId);
    }

    static Toolbar toolbar(RecipeContentHolder act) {
        return act.findViewById(R.id.toolbar);
    }

    /** Taps this item of the screen's toolbar menu. */
    static void menu(RecipeContentHolder act, int id) {
        // Idling first lets any pending menu rebuild run, so selection-mode items are present. The
        // assertion fails if the id is not in the current menu or was not handled.
        idle();
        assertTrue(toolbar(act).getMenu().performIdentifierAction(id, 0));
        settle();
    }

    static String sharedText(Activity act, String title) {
        // Sharing wraps a text/plain send intent in a chooser whose title tells recipe sharing
        // apart from selection sharing.
        Intent chooser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    static View find(View root, java.util.function.Predicate<View> p) {
        // Searches depth-first, parent before children, and returns the first match or null.
        // Callers click the result directly, so a missing view ends the test with an exception.
        if (p.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = find(g.getChildAt(i), p);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    static void type(int id, String text) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(id)).setText(text);
    }

    /** Taps the button with this text in the latest dialog. */
    static void dialogClick(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Matches the first TextView with exactly this text in the latest dialog, so a label with
        // the same text as a button would be clicked instead.
        find(d.getWindow().getDecorView(), v -> v instanceof TextView && text.equals(((TextView) v).getText().toString())).performClick();
        settle();
    }
}
