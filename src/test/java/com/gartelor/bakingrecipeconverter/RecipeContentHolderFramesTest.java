/*
 * Robolectric tests of the tablet recipe screen, RecipeContentHolder_Frames, which shows
 * ingredients, method steps and notes side by side. Every test reaches the screen the way a user
 * does: MainActivity's new-recipe dialog or a tap on a list row starts it, and start() builds it
 * from that started intent. Ingredient rows are seeded with SQL, while method steps and notes are
 * typed into the add dialogs; results are read back from the views and the six databases. The
 * fragments keep selection and copy state in static fields, so each test resets them first. The
 * last three tests cover lists past nine entries, splitting an edited step and the per-row
 * ingredient delete button.
 */
package com.gartelor.bakingrecipeconverter;

import static com.gartelor.bakingrecipeconverter.MainActivityTest.find;
import static com.gartelor.bakingrecipeconverter.MainActivityTest.idle;
import static com.gartelor.bakingrecipeconverter.MainActivityTest.upArrow;
import static com.gartelor.bakingrecipeconverter.RecipeContentHolderTest.db;
import static com.gartelor.bakingrecipeconverter.RecipeContentHolderTest.numbers;
import static com.gartelor.bakingrecipeconverter.RecipeContentHolderTest.rowTexts;
import static com.gartelor.bakingrecipeconverter.RecipeContentHolderTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The tablet recipe screen, RecipeContentHolder_Frames, run from MainActivity on a large screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge")
public class RecipeContentHolderFramesTest {

    /**
     * Selection flags, select-all flags, copy sources and the current frame are static, so they
     * are reset to keep one test's leftovers out of the next.
     */
    @Before
    public void clearSharedState() {
        IngredientsListFragment.setLongSelection(false);
        IngredientsListFragment.setSelectAllClick(false);
        MethodListFragment.setLongSelection(false);
        MethodListFragment.setSelectAllClick(false);
        NotesListFragment.setLongSelection(false);
        NotesListFragment.setSelectAllClick(false);
        RecipeContentHolder_Frames.setCopySourceIngredients("");
        RecipeContentHolder_Frames.setCopySourceMethods("");
        RecipeContentHolder_Frames.setCopySourceNotes("");
        RecipeContentHolder_Frames.setCurrentFrame(0);
    }

    // ---- jobs ----

    @Test
    public void opensANewAndAStoredRecipeWithItsThreeFrames() {
        // A new recipe shows all three empty texts and starts with fractions off (0) in
        // DefaultFractionsDB.
        RecipeContentHolder_Frames f = newRecipe("Bread");
        assertEquals("Bread", text(f, R.id.textRecipeTitle));
        assertEquals(View.VISIBLE, f.findViewById(R.id.textIngredientsEmpty).getVisibility());
        assertEquals(View.VISIBLE, f.findViewById(R.id.textMethodsEmpty).getVisibility());
        assertEquals(View.VISIBLE, f.findViewById(R.id.textNotesEmpty).getVisibility());
        assertEquals(Arrays.asList("0"), rows("DefaultFractionsDB", "SELECT defaultSetting FROM 'Bread'"));

        // Rows are written directly into the tables newRecipe created, then the recipe is reopened
        // from the list so the screen reads them.
        ingredients(2);
        sql("MethodDB", "INSERT INTO 'Bread' VALUES('1','Mix'),('2','Bake')");
        sql("NotesDB", "INSERT INTO 'Bread' VALUES('1','Best warm')");
        f = load("Bread");
        assertEquals("Bread", text(f, R.id.textRecipeTitle));
        assertEquals(Arrays.asList("Item1", "Item2"), rowTexts(f, R.id.linearList, R.id.itemType));
        assertEquals(Arrays.asList("Mix", "Bake"), rowTexts(f, R.id.linearMethodList, R.id.textMethodStepText));
        assertEquals(Arrays.asList("Best warm"), rowTexts(f, R.id.linearNotesList, R.id.textNotesStepText));
        assertEquals(View.GONE, f.findViewById(R.id.textIngredientsEmpty).getVisibility());
    }

    @Test
    public void mainButtonFansTheAddButtonsAndEachAddsItsEntry() {
        RecipeContentHolder_Frames f = newRecipe("Bread");
        View ingredientsButton = f.findViewById(R.id.buttonTabletFABIngredients);
        // The main button toggles the add buttons: the first tap shows them, the second hides them
        // again as INVISIBLE, not GONE.
        f.findViewById(R.id.buttonTabletFABMain).performClick();
        idle();
        assertEquals(View.VISIBLE, ingredientsButton.getVisibility());
        assertEquals(View.VISIBLE, f.findViewById(R.id.buttonTabletFABNotes).getVisibility());
        f.findViewById(R.id.buttonTabletFABMain).performClick();
        idle();
        assertEquals(View.INVISIBLE, ingredientsButton.getVisibility());

        f.findViewById(R.id.buttonTabletFABMain).performClick();
        idle();
        f.findViewById(R.id.buttonTabletFABMethod).performClick();
        tap("Add");
        assertEquals("Please enter a valid method entry!", ShadowToast.getTextOfLatestToast());
        // The text splits into two steps at "1." and "2.", while "2.5" inside the second step
        // stays as text.
        type(R.id.methodEditContentInput, "1. Mix 2. Bake for 2.5 h");
        tap("Add");
        idle();
        assertEquals(Arrays.asList("Mix", "Bake for 2.5 h"), rowTexts(f, R.id.linearMethodList, R.id.textMethodStepText));
        // Adding a step also hides the fanned add buttons.
        assertEquals(View.INVISIBLE, ingredientsButton.getVisibility());

        f.findViewById(R.id.buttonTabletFABMain).performClick();
        idle();
        f.findViewById(R.id.buttonTabletFABNotes).performClick();
        tap("Add");
        assertEquals("Please enter a valid notes entry!", ShadowToast.getTextOfLatestToast());
        type(R.id.notesAddContentInput, "Best warm");
        tap("Add");
        idle();
        assertEquals(Arrays.asList("Best warm"), rowTexts(f, R.id.linearNotesList, R.id.textNotesStepText));
        // Notes are stored as number|text, numbered from 1.
        assertEquals(Arrays.asList("1|Best warm"), rows("NotesDB", "SELECT * FROM 'Bread'"));

        f.findViewById(R.id.buttonTabletFABMain).performClick();
        idle();
        // The ingredients button leaves for UnitConverter with no extras; adding a custom
        // ingredient there returns to this screen, which then lists it.
        ingredientsButton.performClick();
        assertTrue(f.isFinishing());
        Intent toConverter = shadowOf(f).getNextStartedActivity();
        assertEquals(UnitConverter.class.getName(), toConverter.getComponent().getClassName());
        assertNull(toConverter.getExtras());
        UnitConverter converter = Robolectric.buildActivity(UnitConverter.class, toConverter).setup().get();
        idle();
        // addCustomDialog and addCustomDialogAdd are the converter's click handlers, called
        // directly with a null view.
        converter.addCustomDialog(null);
        Dialog custom = dialog();
        ((EditText) custom.findViewById(R.id.textIngredientAddCustomName)).setText("Salt");
        ((EditText) custom.findViewById(R.id.textIngredientAddCustomQuantity)).setText("2");
        ((EditText) custom.findViewById(R.id.textIngredientAddCustomUnit)).setText("pinch");
        converter.addCustomDialogAdd(null);
        f = start(converter);
        assertEquals(Arrays.asList("Salt"), rowTexts(f, R.id.linearList, R.id.itemType));
    }

    @Test
    public void entriesExpandEditAndDeleteInEachFrame() {
        // The recipe has three ingredients, the steps Mix and Bake, and the notes Best warm and
        // Keep dry.
        RecipeContentHolder_Frames f = recipeWith(3, "1. Mix 2. Bake", "Best warm", "Keep dry");

        ViewGroup ingredient = row(f, R.id.linearList, 1);
        // Tapping a row expands it to show its values and edit button; a second tap collapses it.
        ingredient.performClick();
        idle();
        assertEquals(View.VISIBLE, ingredient.findViewById(R.id.inputValue).getVisibility());
        assertEquals(View.VISIBLE, ingredient.findViewById(R.id.buttonModEdit).getVisibility());
        ingredient.findViewById(R.id.buttonModEdit).performClick();
        Intent edit = shadowOf(f).getNextStartedActivity();
        assertEquals(UnitConverter.class.getName(), edit.getComponent().getClassName());
        // Editing the second ingredient passes editStore 2, the list number ingredients() gave
        // Item2.
        assertEquals(2, edit.getIntExtra("editStore", 0));
        ingredient.performClick();
        idle();
        assertEquals(View.GONE, ingredient.findViewById(R.id.inputValue).getVisibility());

        ViewGroup step = row(f, R.id.linearMethodList, 1);
        step.performClick();
        idle();
        assertEquals(View.VISIBLE, step.findViewById(R.id.methodEditButton).getVisibility());
        step.findViewById(R.id.methodEditButton).performClick();
        // The edit dialog starts with the step's current text.
        assertEquals("Bake", ((EditText) dialog().findViewById(R.id.methodEditContentInput)).getText().toString());
        // Text made only of spaces is refused.
        type(R.id.methodEditContentInput, " ");
        tap("Save");
        assertEquals("Please enter a valid method entry!", ShadowToast.getTextOfLatestToast());
        type(R.id.methodEditContentInput, "Bake 40 minutes");
        tap("Save");
        idle();
        assertEquals(Arrays.asList("Mix", "Bake 40 minutes"), rowTexts(f, R.id.linearMethodList, R.id.textMethodStepText));
        // Deleting step 1 renumbers the remaining step to 1 in MethodDB.
        row(f, R.id.linearMethodList, 0).findViewById(R.id.methodDeleteButton).performClick();
        tap("Delete");
        idle();
        assertEquals(Arrays.asList("1|Bake 40 minutes"), rows("MethodDB", "SELECT * FROM 'Bread'"));

        // Index 0 is Best warm; after its edit, deleting index 1 (Keep dry) leaves only the edited
        // note.
        ViewGroup note = row(f, R.id.linearNotesList, 0);
        note.performClick();
        idle();
        assertEquals(View.VISIBLE, note.findViewById(R.id.notesEditButton).getVisibility());
        note.findViewById(R.id.notesEditButton).performClick();
        type(R.id.notesEditContentInput, "");
        tap("Save");
        assertEquals("Please enter a valid notes entry!", ShadowToast.getTextOfLatestToast());
        type(R.id.notesEditContentInput, "Best warm, with butter");
        tap("Save");
        idle();
        row(f, R.id.linearNotesList, 1).findViewById(R.id.notesDeleteButton).performClick();
        tap("Delete");
        idle();
        assertEquals(Arrays.asList("Best warm, with butter"), rowTexts(f, R.id.linearNotesList, R.id.textNotesStepText));
        assertEquals(Arrays.asList("1|Best warm, with butter"), rows("NotesDB", "SELECT * FROM 'Bread'"));
    }

    @Test
    public void ovenTemperatureConvertsAndSwapsUnits() {
        RecipeContentHolder_Frames f = newRecipe("Bread");
        ((EditText) f.findViewById(R.id.textTempInput)).setText("350");
        // 350 °F converts to 176 °C: (350 − 32) × 5 / 9 = 176.67, shown without the fraction. Each
        // change is saved to TempDB at once.
        assertEquals("176", text(f, R.id.textTempOutput));
        assertEquals(Arrays.asList("350|°F|176|°C"), rows("TempDB", "SELECT * FROM 'Bread'"));
        // Swapping the units keeps the input 350 and converts it again as °C: 350 × 9 / 5 + 32 =
        // 662 °F.
        f.findViewById(R.id.buttonSwitchTemp).performClick();
        assertEquals("°C", text(f, R.id.textTempInputUnit));
        assertEquals("°F", text(f, R.id.textTempOutputUnit));
        assertEquals("662", text(f, R.id.textTempOutput));
        assertEquals(Arrays.asList("350|°C|662|°F"), rows("TempDB", "SELECT * FROM 'Bread'"));
    }

    @Test
    public void batchSizeSettingsAndSharing() {
        RecipeContentHolder_Frames f = recipeWith(1, "1. Mix 2. Bake", "Best warm");

        // The batch dialog's seek bar starts at progress 1 for the multiplier 1; progress 3 shows
        // and applies 2.
        menu(f, R.id.menuMainBatchSize);
        SeekBar seekBar = (SeekBar) dialog().findViewById(R.id.seekBarBatchMultiplier);
        assertEquals(1, seekBar.getProgress());
        seekBar.setProgress(3);
        assertEquals("2", ((TextView) dialog().findViewById(R.id.textSeekValue)).getText().toString());
        tap("Apply");
        idle();
        assertEquals(2.0, IngredientsListFragment.getBatchMultiplier(), 0);
        // The query compares the stored value with 2 in SQL and gives 1 when they are equal,
        // whatever text form the number is stored in.
        assertEquals(Arrays.asList("1"), rows("BatchMultiplierDB", "SELECT batchMultiplier = 2 FROM 'Bread'"));

        menu(f, R.id.menuSettings);
        // In this dialog the fractions check box has the id textHelpContainer; clicking
        // relativeFrac toggles it.
        CheckBox fractions = (CheckBox) dialog().findViewById(R.id.textHelpContainer);
        assertFalse(fractions.isChecked());
        dialog().findViewById(R.id.relativeFrac).performClick();
        assertTrue(fractions.isChecked());
        tap("Save");
        idle();
        assertTrue(IngredientsListFragment.isImperialFractions());
        // Saving turns imperial fractions on and stores 1 for the recipe.
        assertEquals(Arrays.asList("1"), rows("DefaultFractionsDB", "SELECT * FROM 'Bread'"));

        ((EditText) f.findViewById(R.id.textTempInput)).setText("200");
        // The share text lists each ingredient's input and output, then the baking temperature in
        // both units (200 °F gives 93 °C), the numbered steps and the notes.
        menu(f, R.id.menuShareRecipe);
        assertEquals("Bread\n\n\nIngredients\n\n- Item1\n\t input 1.0 cup (US/UK)\n\t output 100.0 g\n\n"
                + "\nMethod\n\n   Baking temperature\n      200 °F (93 °C) \n\n1. Mix\n\n2. Bake\n\n"
                + "\nNotes\n\n- Best warm\n\n", shared(f, "Share recipe to..."));

        // With one method row selected, sharing sends only that step under the heading Methods and
        // keeps its number 2.
        row(f, R.id.linearMethodList, 1).performLongClick();
        idle();
        menu(f, R.id.menuSelectionShare);
        assertEquals("Bread\n\n\nMethods\n\n2. Bake\n\n", shared(f, "Share selection to..."));
    }

    @Test
    public void selectionCopiesCutsPastesAndDeletesInEachFrame() {
        RecipeContentHolder_Frames f = recipeWith(2, "1. Mix 2. Bake 3. Cool", "Best warm", "Keep dry");

        // Pasting with nothing copied only shows a toast.
        menu(f, R.id.menuPasteEntries);
        assertEquals("There are no copied entries to paste", ShadowToast.getTextOfLatestToast());

        row(f, R.id.linearList, 0).performLongClick();
        idle();
        assertTrue(IngredientsListFragment.isLongSelection());
        menu(f, R.id.menuSelectionSelectAll);
        // Select all gives the list numbers 1 and 2 of both ingredients.
        assertEquals(Arrays.asList(1, 2), IngredientsListFragment.getSelectionListOutput());
        menu(f, R.id.menuSelectionCopy);
        assertEquals("Selected entries copied", ShadowToast.getTextOfLatestToast());
        menu(f, R.id.menuPasteEntries);
        // Pasting appends the copies after the originals and numbers on from there, so the rows
        // run 1 to 4.
        assertEquals(Arrays.asList("Item1", "Item2", "Item1", "Item2"), rowTexts(f, R.id.linearList, R.id.itemType));
        // Adding 0 sorts the text column numerically; plain text order would put "10" before "2".
        assertEquals(Arrays.asList("1", "2", "3", "4"), rows("ConverterDB", "SELECT listNumberDB FROM 'Bread' ORDER BY listNumberDB + 0"));

        row(f, R.id.linearMethodList, 1).performLongClick();
        idle();
        // Cutting step 2 (Bake) removes it and renumbers the rest; pasting appends it as step 3.
        menu(f, R.id.menuSelectionCut);
        assertEquals("Selected entries cut", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Mix", "Cool"), rowTexts(f, R.id.linearMethodList, R.id.textMethodStepText));
        menu(f, R.id.menuPasteEntries);
        assertEquals(Arrays.asList("1|Mix", "2|Cool", "3|Bake"), rows("MethodDB", "SELECT * FROM 'Bread'"));
        assertEquals(Arrays.asList("Mix", "Cool", "Bake"), rowTexts(f, R.id.linearMethodList, R.id.textMethodStepText));

        row(f, R.id.linearNotesList, 0).performLongClick();
        idle();
        // Deleting a selection first asks for confirmation in a dialog that names the notes, and
        // afterwards ends selection mode.
        menu(f, R.id.menuSelectionDeleteEntries);
        assertEquals("Confirm deletion of selected notes",
                ((TextView) dialog().findViewById(R.id.textModDeleteDialog)).getText().toString());
        tap("Delete");
        idle();
        assertEquals(Arrays.asList("1|Keep dry"), rows("NotesDB", "SELECT * FROM 'Bread'"));
        assertEquals(Arrays.asList("Keep dry"), rowTexts(f, R.id.linearNotesList, R.id.textNotesStepText));
        assertFalse(NotesListFragment.isLongSelection());
    }

    @Test
    public void renameDeleteAndBackToTheList() {
        // A second recipe, Scones, exists so that the rename to "scones" clashes regardless of
        // case.
        newRecipe("Scones");
        RecipeContentHolder_Frames f = recipeWith(1, "1. Mix", "Best warm");

        menu(f, R.id.menuRenameRecipe);
        assertEquals("Bread", ((EditText) dialog().findViewById(R.id.renameTableDialogInput)).getText().toString());
        type(R.id.renameTableDialogInput, " ");
        tap("Rename");
        assertEquals("Please enter a valid recipe name!", ShadowToast.getTextOfLatestToast());
        type(R.id.renameTableDialogInput, "scones");
        tap("Rename");
        assertEquals("The chosen recipe name already exists! Please choose another name.", ShadowToast.getTextOfLatestToast());
        type(R.id.renameTableDialogInput, "Rye bread");
        tap("Rename");
        // A rename finishes the screen and starts it again under the new name.
        assertTrue(f.isFinishing());
        f = start(f);
        assertEquals("Rye bread", text(f, R.id.textRecipeTitle));
        assertEquals(Arrays.asList("Mix"), rowTexts(f, R.id.linearMethodList, R.id.textMethodStepText));
        // The LIKE pattern must find exactly one table, the renamed one, in each of the six
        // databases.
        for (String db : new String[] {"ConverterDB", "MethodDB", "TempDB", "NotesDB", "BatchMultiplierDB", "DefaultFractionsDB"}) {
            assertEquals(db, Arrays.asList("Rye bread"), rows(db, "SELECT name FROM sqlite_master WHERE name LIKE 'Rye%'"));
        }

        row(f, R.id.linearNotesList, 0).performLongClick();
        idle();
        // Back while notes are selected only clears the selection; the screen stays open.
        f.onBackPressed();
        idle();
        assertFalse(NotesListFragment.isLongSelection());
        assertFalse(f.isFinishing());
        // The up arrow finishes the screen and returns to MainActivity.
        upArrow(f.findViewById(R.id.toolbar)).performClick();
        assertTrue(f.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(f).getNextStartedActivity().getComponent().getClassName());

        f = load("Rye bread");
        menu(f, R.id.menuDeleteRecipe);
        tap("Delete");
        // Deleting finishes the screen, opens MainActivity and drops the recipe from every
        // database.
        assertTrue(f.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(f).getNextStartedActivity().getComponent().getClassName());
        for (String db : new String[] {"ConverterDB", "MethodDB", "TempDB", "NotesDB", "BatchMultiplierDB", "DefaultFractionsDB"}) {
            assertEquals(db, new ArrayList<String>(), rows(db, "SELECT name FROM sqlite_master WHERE name LIKE 'Rye%'"));
        }
    }

    // ---- faults ----

    @Test
    public void tenOrMoreEntriesRenumberAndShareInFull() {
        // The typed markers restart at 1 after 9, yet the asserts below expect twelve steps, the
        // last shared as "12. s12".
        RecipeContentHolder_Frames f = recipeWith(11, "1. s1 2. s2 3. s3 4. s4 5. s5 6. s6 7. s7 8. s8 9. s9 1. s10 2. s11 3. s12");
        for (int i = 1; i <= 12; i++) {
            // Twelve notes are inserted straight into NotesDB, so the reload below is needed to
            // show them.
            sql("NotesDB", "INSERT INTO 'Bread' VALUES(?,?)", String.valueOf(i), "n" + i);
        }
        f = load("Bread");

        menu(f, R.id.menuShareRecipe);
        String all = shared(f, "Share recipe to...");
        // The shared text must include the 11th ingredient, the 12th step and the 12th note.
        assertTrue(all, all.contains("- Item11\n") && all.contains("12. s12\n") && all.contains("- n12\n"));

        // Deleting the fifth note leaves eleven, renumbered in order, and n12 moves to index 10.
        row(f, R.id.linearNotesList, 4).findViewById(R.id.notesDeleteButton).performClick();
        tap("Delete");
        idle();
        assertEquals(numbers(11), rows("NotesDB", "SELECT notesStepNumber FROM 'Bread' ORDER BY notesStepNumber + 0"));
        assertEquals("n12", rowTexts(f, R.id.linearNotesList, R.id.textNotesStepText).get(10));

        // Deleting the first step drops the method list from twelve rows to eleven.
        row(f, R.id.linearMethodList, 0).findViewById(R.id.methodDeleteButton).performClick();
        tap("Delete");
        idle();
        assertEquals(numbers(11), rows("MethodDB", "SELECT methodStepNumber FROM 'Bread' ORDER BY methodStepNumber + 0"));

        // Cutting one selected step leaves ten, and s12 ends at index 9.
        row(f, R.id.linearMethodList, 1).performLongClick();
        idle();
        menu(f, R.id.menuSelectionCut);
        assertEquals(numbers(10), rows("MethodDB", "SELECT methodStepNumber FROM 'Bread' ORDER BY methodStepNumber + 0"));
        assertEquals("s12", rowTexts(f, R.id.linearMethodList, R.id.textMethodStepText).get(9));

        // Deleting the selected third ingredient leaves ten, with Item11 last at index 9.
        row(f, R.id.linearList, 2).performLongClick();
        idle();
        menu(f, R.id.menuSelectionDeleteEntries);
        tap("Delete");
        idle();
        assertEquals(numbers(10), rows("ConverterDB", "SELECT listNumberDB FROM 'Bread' ORDER BY listNumberDB + 0"));
        assertEquals("Item11", rowTexts(f, R.id.linearList, R.id.itemType).get(9));
    }

    @Test
    public void splittingAnEditedStepMovesTheLaterStepsUpInOrder() {
        // The recipe has no ingredients and five steps, s1 to s5.
        RecipeContentHolder_Frames f = recipeWith(0, "1. s1 2. s2 3. s3 4. s4 5. s5");
        ViewGroup step = row(f, R.id.linearMethodList, 1);
        step.performClick();
        idle();
        step.findViewById(R.id.methodEditButton).performClick();
        // Editing step 2 into three numbered parts replaces it with A, "B 2.5 h" and C, since the
        // decimal 2.5 is not a marker. The later steps follow them: 5 − 1 + 3 = 7 rows, numbered
        // in order.
        type(R.id.methodEditContentInput, "1. A 2. B 2.5 h 3. C");
        tap("Save");
        idle();
        assertEquals(Arrays.asList("s1", "A", "B 2.5 h", "C", "s3", "s4", "s5"),
                rowTexts(f, R.id.linearMethodList, R.id.textMethodStepText));
        assertEquals(numbers(7), rows("MethodDB", "SELECT methodStepNumber FROM 'Bread' ORDER BY methodStepNumber + 0"));
    }

    @Test
    public void aRowsDeleteButtonDeletesThatIngredientWhateverIsSelected() {
        RecipeContentHolder_Frames f = recipeWith(4, "1. Mix 2. Bake");

        // Deleting row index 1 removes Item2 of the four.
        row(f, R.id.linearList, 1).findViewById(R.id.buttonModDelete).performClick();
        tap("Delete");
        idle();
        assertEquals(Arrays.asList("Item1", "Item3", "Item4"), rowTexts(f, R.id.linearList, R.id.itemType));

        row(f, R.id.linearList, 0).performLongClick();
        idle();
        // With Item1 selected, the delete button of row 2 (Item4) removes Item4, not the
        // selection.
        row(f, R.id.linearList, 2).findViewById(R.id.buttonModDelete).performClick();
        tap("Delete");
        idle();
        assertEquals(Arrays.asList("Item1", "Item3"), rowTexts(f, R.id.linearList, R.id.itemType));

        row(f, R.id.linearMethodList, 0).performLongClick();
        idle();
        assertTrue(MethodListFragment.isLongSelection());
        // A selection in the method frame does not redirect the ingredient delete either: Item1
        // goes, Item3 is renumbered to 1 and the steps stay.
        row(f, R.id.linearList, 0).findViewById(R.id.buttonModDelete).performClick();
        tap("Delete");
        idle();
        assertEquals(Arrays.asList("Item3"), rowTexts(f, R.id.linearList, R.id.itemType));
        assertEquals(Arrays.asList("1|Item3"), rows("ConverterDB", "SELECT listNumberDB, itemTypeDB FROM 'Bread'"));
        assertEquals(Arrays.asList("Mix", "Bake"), rowTexts(f, R.id.linearMethodList, R.id.textMethodStepText));
    }

    // ---- helpers ----

    /** Creates a recipe the way a user does: MainActivity's new-recipe dialog, which opens this screen. */
    private RecipeContentHolder_Frames newRecipe(String name) {
        // launchNew is the + button's handler, called directly with a null view; OK then starts
        // the frames screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.launchNew(null);
        type(R.id.methodEditContentInput, name);
        dialog().findViewById(R.id.buttonOk).performClick();
        return start(main);
    }

    /** Opens a stored recipe by tapping its row in MainActivity's list. */
    private RecipeContentHolder_Frames load(String name) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup list = main.findViewById(R.id.linearLoadList);
        // Stopping at count − 1 skips the list's last child, which is not a recipe entry; the
        // matching row is clicked to start the screen.
        for (int i = 0; i < list.getChildCount() - 1; i++) {
            View entry = ((ViewGroup) list.getChildAt(i)).getChildAt(0);
            if (name.equals(((TextView) entry.findViewById(R.id.textEntryName)).getText().toString())) {
                entry.performClick();
            }
        }
        return start(main);
    }

    /** Starts this screen from the intent that the given activity started. */
    private static RecipeContentHolder_Frames start(Activity from) {
        // Fails unless the last action started RecipeContentHolder_Frames, and builds the screen
        // from that exact intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(RecipeContentHolder_Frames.class.getName(), intent.getComponent().getClassName());
        RecipeContentHolder_Frames f = Robolectric.buildActivity(RecipeContentHolder_Frames.class, intent).setup().get();
        idle();
        return f;
    }

    /** Recipe "Bread" with the given number of ingredients, method text typed into the add dialog and notes added one by one. */
    private RecipeContentHolder_Frames recipeWith(int ingredientCount, String method, String... notes) {
        // Ingredients are inserted after newRecipe creates the tables and before load, so the
        // loaded screen shows them.
        newRecipe("Bread");
        ingredients(ingredientCount);
        RecipeContentHolder_Frames f = load("Bread");
        // The main button opens the add buttons, and the method text goes through the same
        // splitting as typed input.
        f.findViewById(R.id.buttonTabletFABMain).performClick();
        idle();
        f.findViewById(R.id.buttonTabletFABMethod).performClick();
        type(R.id.methodEditContentInput, method);
        tap("Add");
        idle();
        for (String note : notes) {
            f.findViewById(R.id.buttonTabletFABNotes).performClick();
            type(R.id.notesAddContentInput, note);
            tap("Add");
            idle();
        }
        return f;
    }

    /** Ingredient rows as UnitConverter stores them: 1 cup of ItemN converted to 100 g. */
    private static void ingredients(int count) {
        for (int i = 1; i <= count; i++) {
            // The arguments are bound as list number i and the name ItemN; each row reads 1.0 cup
            // (US/UK) in and 100.0 g out.
            sql("ConverterDB", "INSERT INTO 'Bread' VALUES(?,'1.0','cup (US/UK)',?,'100.0','g')", String.valueOf(i), "Item" + i);
        }
    }

    private static void menu(Activity f, int id) {
        // Idling first lets pending toolbar updates finish, such as a menu swap after a long
        // press, before the item is looked up.
        idle();
        assertTrue("menu item " + f.getResources().getResourceEntryName(id),
                ((Toolbar) f.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0));
        idle();
    }

    private static String shared(Activity f, String title) {
        // Sharing starts a chooser whose EXTRA_INTENT is the send intent carrying the subject and
        // text; the subject check expects the recipe to be Bread.
        Intent chooser = shadowOf(f).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Bread recipe", send.getStringExtra(Intent.EXTRA_SUBJECT));
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void tap(String label) {
        // Looks for the exact button label in the latest dialog's window.
        View button = find(dialog().getWindow().getDecorView(), label);
        assertNotNull(label, button);
        button.performClick();
    }

    private static String text(Activity f, int id) {
        return ((TextView) f.findViewById(id)).getText().toString();
    }

    /** The tappable part (child 0) of the i-th entry of a list frame. */
    private static ViewGroup row(Activity f, int listId, int i) {
        ViewGroup list = f.findViewById(listId);
        // The list's last child is not an entry, so i must be below count − 1.
        assertTrue(i < list.getChildCount() - 1);
        return (ViewGroup) ((ViewGroup) list.getChildAt(i)).getChildAt(0);
    }

    private static void sql(String dbName, String statement, Object... args) {
        SQLiteDatabase db = db(dbName);
        // The arguments are bound to the ? placeholders in order.
        db.execSQL(statement, args);
        db.close();
    }

    /** Each row of the query as its columns joined by '|'. */
    private static List<String> rows(String dbName, String query) {
        SQLiteDatabase db = db(dbName);
        // Each row joins all its columns with '|'; a query with no rows gives an empty list, which
        // the delete checks rely on.
        Cursor c = db.rawQuery(query, null);
        List<String> rows = new ArrayList<>();
        while (c.moveToNext()) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < c.getColumnCount(); i++) {
                row.append(i == 0 ? "" : "|").append(c.getString(i));
            }
            rows.add(row.toString());
        }
        c.close();
        db.close();
        return rows;
    }
}
