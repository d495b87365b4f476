/*
 * Robolectric tests of the unit converter screen: converting amounts with an ingredient's density,
 * stepping imperial fractions, swapping units, searching for ingredients, adding custom
 * ingredients, saving new or edited rows to a recipe table in ConverterDB, and tablet layouts that
 * split the unit radio groups into two columns. open sets the recipe state on
 * IngredientsListFragment the way the app does, then starts UnitConverter with an optional
 * editStore row number. row and rows write and read the recipe's table directly, so a test can
 * seed entries and check what was saved. The other helpers read the screen as one "in = out"
 * string and drive it by typing, tapping radio children by index, choosing menu items and pressing
 * keys, and they idle the main looper after any action that posts work.
 */
package com.gartelor.bakingrecipeconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnitConverterTest {

    // The recipe is set as MainActivity sets it; the intent is the one the recipe screen's add
    // button (no extras) or a row's edit button ("editStore") builds.
    static UnitConverter open(String recipe, boolean fractions, int editStore) {
        // These values are static and UnitConverter reads them when it is created, so all three
        // are set before the activity is built instead of relying on what an earlier test left.
        IngredientsListFragment.setCollectionName(recipe);
        IngredientsListFragment.setImperialFractions(fractions);
        IngredientsListFragment.setBatchMultiplier(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnitConverter.class);
        // An editStore of 0 means a new entry and adds no extra. Stored rows are numbered from 1,
        // as the listNumberDB value "1" in the save tests shows.
        if (editStore != 0) intent.putExtra("editStore", editStore);
        return Robolectric.buildActivity(UnitConverter.class, intent).setup().get();
    }

    static SQLiteDatabase db() {
        return RuntimeEnvironment.getApplication().openOrCreateDatabase("ConverterDB", Context.MODE_PRIVATE, null);
    }

    static void row(String recipe, String... v) {
        SQLiteDatabase db = db();
        // The table name is quoted so that names with spaces, such as "Honey cake", can be used.
        // The six columns come in the order that row binds and that rows prints.
        db.execSQL("CREATE TABLE IF NOT EXISTS '" + recipe + "' (listNumberDB VARCHAR,inputValueDB VARCHAR,"
                + "inputUnitDB VARCHAR,itemTypeDB VARCHAR,outputValueDB VARCHAR,outputUnitDB VARCHAR)");
        // v must hold exactly six values, one for each placeholder.
        db.execSQL("INSERT INTO '" + recipe + "' VALUES (?,?,?,?,?,?)", v);
        db.close();
    }

    static List<String> rows(String recipe) {
        List<String> out = new ArrayList<>();
        SQLiteDatabase db = db();
        Cursor c = db.rawQuery("SELECT * FROM '" + recipe + "'", null);
        while (c.moveToNext()) {
            StringBuilder s = new StringBuilder();
            // Each row is joined with pipes in column order: for example
            // "1|100.0|g|Water|100.0|mL" is the number, amount in, unit in, ingredient, amount out
            // and unit out. A custom entry prints as "1|||Eggs|2|large", with empty input columns.
            for (int i = 0; i < 6; i++) s.append(i == 0 ? "" : "|").append(c.getString(i));
            out.add(s.toString());
        }
        c.close();
        db.close();
        return out;
    }

    static String txt(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // amount, fraction glyph and unit of each side, as the screen shows them
    static String shown(Activity a) {
        // A fraction glyph counts only while its view is visible, so the text of a hidden glyph
        // never shows up; for example "1½ cup (US/UK) = 510.29 g".
        String fracOut = a.findViewById(R.id.textViewFractionOut).getVisibility() == View.VISIBLE
                ? txt(a, R.id.textViewFractionOut) : "";
        String fracIn = a.findViewById(R.id.textViewFractionIn).getVisibility() == View.VISIBLE
                ? txt(a, R.id.textViewFractionIn) : "";
        return txt(a, R.id.textIn) + fracIn + " " + txt(a, R.id.textInUnit) + " = "
                + txt(a, R.id.textOut) + fracOut + " " + txt(a, R.id.textOutUnit);
    }

    static void type(Activity a, String s) {
        ((EditText) a.findViewById(R.id.textIn)).setText(s);
    }

    /**
     * child is a position in the group, so the tests depend on the layout's button order; for
     * example, child 5 of radioGroupOut reads as mL in the tests below.
     */
    static void tap(Activity a, int groupId, int child) {
        ((RadioGroup) a.findViewById(groupId)).getChildAt(child).performClick();
    }

    static boolean checked(Activity a, int groupId, int child) {
        return ((RadioButton) ((RadioGroup) a.findViewById(groupId)).getChildAt(child)).isChecked();
    }

    /**
     * findViewsWithText also matches labels that merely contain the text, so the exact comparison
     * picks the one intended. An AssertionError naming the text is thrown when none matches.
     */
    static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) if (((TextView) v).getText().toString().equals(text)) return v;
        throw new AssertionError(text);
    }

    static void menu(Activity a, int itemId) {
        ((Toolbar) a.findViewById(R.id.converterToolbar)).getMenu().performIdentifierAction(itemId, 0);
        // Idling runs the work the menu action posted before the test reads the screen.
        ShadowLooper.idleMainLooper();
    }

    // Taps the ingredient label, types into the search dialog, waits for the suggestions and taps
    // the one named `choose` (if any); returns the suggested names.
    static List<String> search(Activity a, String typed, String choose) throws InterruptedException {
        a.findViewById(R.id.textIngredient).performClick();
        ShadowLooper.idleMainLooper();
        Dialog d = ShadowDialog.getLatestDialog();
        // Robolectric gives a dialog window neither visibility nor focus; a device does.
        d.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        d.getWindow().getDecorView().getViewRootImpl().windowFocusChanged(true);
        ShadowLooper.idleMainLooper();
        AutoCompleteTextView in = d.findViewById(R.id.ingredientsSearchInput);
        in.requestFocus();
        in.setText(typed);
        // Filtering of AutoCompleteTextView suggestions runs off the main thread and posts its
        // results back, so this polls up to 500 times at 10 ms each (about 5 s) until the adapter
        // has items.
        for (int i = 0; i < 500 && in.getAdapter().getCount() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        List<String> names = new ArrayList<>();
        for (int i = 0; i < in.getAdapter().getCount(); i++) {
            // The suggestion name is read from index 1 of each cursor row.
            names.add(((Cursor) in.getAdapter().getItem(i)).getString(1));
        }
        if (choose != null) {
            assertTrue(in.isPopupShowing());
            // The dropdown's window, too, is laid out only once made visible.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The dropdown is held in the private mPopup field, which is read by reflection to
            // reach its ListView.
            ListView list = ((ListPopupWindow) ReflectionHelpers.getField(in, "mPopup")).getListView();
            list.getRootView().getViewRootImpl().dispatchAppVisibility(true);
            ShadowLooper.idleMainLooper();
            int i = names.indexOf(choose);
            // The item is clicked with its view, position and id, just as a tap on the dropdown
            // passes them.
            list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
            ShadowLooper.idleMainLooper();
        }
        return names;
    }

    static void key(View v, int code) {
        // Both a down and an up event are sent, as a real key press does, so a handler that acts
        // on either one sees the key.
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        ShadowLooper.idleMainLooper();
    }

    // Builds the recipe screen UnitConverter returns to and reads its ingredient rows.
    static List<String> recipeScreen(Intent next) {
        // The intent is the one UnitConverter started on leaving. Rows without an itemType view
        // are skipped, and each entry reads like "Water 100.0 mL".
        Activity screen = Robolectric.buildActivity(RecipeContentHolder.class, next).setup().get();
        ViewGroup list = screen.findViewById(R.id.linearList);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            if (r.findViewById(R.id.itemType) == null) continue;
            out.add(((TextView) r.findViewById(R.id.itemType)).getText() + " "
                    + ((TextView) r.findViewById(R.id.outputValue)).getText() + " "
                    + ((TextView) r.findViewById(R.id.outputUnit)).getText());
        }
        return out;
    }

    @Test
    public void convertsWithTheIngredientDensityAndStepsFractions() throws Exception {
        UnitConverter uc = open("Honey cake", true, 0);
        // Before any input the amount is empty, both units are g and the output is "0.0".
        assertEquals(" g = 0.0 g", shown(uc));
        search(uc, "oney", "Honey (syrup)");

        type(uc, "100");
        tap(uc, R.id.radioGroupOut, 5);
        // 100 g of honey gives 69.55 mL, so the chosen ingredient's density is about 1.44 g/mL,
        // which matches "1 mL = 1.44 g" in the search test.
        assertEquals("100 g = 69.55 mL", shown(uc));

        tap(uc, R.id.radioGroupIn, 14);
        tap(uc, R.id.radioGroupOut, 1);
        type(uc, "1");
        assertEquals("1 cup (US/UK) = 340.19 g", shown(uc));
        // Four steps up from 1 reach 1½, and the gram side scales with them: 1.5 × 340.19 =
        // 510.29.
        for (int i = 0; i < 4; i++) uc.findViewById(R.id.buttonFractionUp).performClick();
        assertEquals("1½ cup (US/UK) = 510.29 g", shown(uc));
        uc.findViewById(R.id.buttonFractionDown).performClick();
        tap(uc, R.id.radioGroupOut, 11);
        // One step down from 1½ lands on 1⅓, three more on 1 and one more on ¾. Outputs in a
        // fractional unit show whole numbers plus a fraction, such as 15¾.
        assertEquals("1⅓ cup (US/UK) = 15¾ Tbsp (AU)", shown(uc));
        uc.findViewById(R.id.buttonFractionDown).performClick();
        uc.findViewById(R.id.buttonFractionDown).performClick();
        uc.findViewById(R.id.buttonFractionDown).performClick();
        assertEquals("1 cup (US/UK) = 11¾ Tbsp (AU)", shown(uc));
        uc.findViewById(R.id.buttonFractionDown).performClick();
        assertEquals("¾ cup (US/UK) = 8¾ Tbsp (AU)", shown(uc));
        uc.findViewById(R.id.buttonFractionDown).performClick();
        // A typed amount replaces the stepped one, and two steps up from 2 reach 3.
        type(uc, "2");
        uc.findViewById(R.id.buttonFractionUp).performClick();
        uc.findViewById(R.id.buttonFractionUp).performClick();
        assertEquals("3 cup (US/UK) = 35½ Tbsp (AU)", shown(uc));
    }

    @Test
    public void swapsUnitsFromTheMenu() {
        UnitConverter uc = open("Shortbread", false, 0);
        type(uc, "100");
        tap(uc, R.id.radioGroupOut, 2);
        assertEquals("100 g = 3.53 oz", shown(uc));

        // Switching swaps the units but keeps the amount of 100, so 100 oz = 2834.95 g, and the
        // checked children 1 and 2 trade groups.
        menu(uc, R.id.menuConverter_switch);
        assertEquals("100 oz = 2834.95 g", shown(uc));
        assertTrue(checked(uc, R.id.radioGroupIn, 2));
        assertTrue(checked(uc, R.id.radioGroupOut, 1));
    }

    @Test
    public void searchSuggestsByAnyPartOfTheNameAndSetsNameAndDensity() throws Exception {
        UnitConverter uc = open("Lemonade", false, 0);
        // The text starts with a space, yet "Water" is suggested, so names match "ater" anywhere
        // and without the space.
        List<String> names = search(uc, " ater", null);
        assertTrue(names.containsAll(Arrays.asList("Water", "Coconut water", "Rosewater extract (ancillary; essence, alcohol-based)")));
        for (String n : names) assertTrue(n, n.toLowerCase().contains("ater"));

        search(uc, "oney", "Honey (syrup)");
        assertEquals("Honey (syrup)", txt(uc, R.id.textIngredient));
        type(uc, "1");
        tap(uc, R.id.radioGroupIn, 5);
        assertEquals("1 mL = 1.44 g", shown(uc));
    }

    @Test
    public void customIngredientRefusesBlankFieldsAndIsSavedToTheRecipe() {
        UnitConverter uc = open("Pancakes", false, 0);
        menu(uc, R.id.menuConverter_addCustom);
        Dialog d = ShadowDialog.getLatestDialog();
        View add = withText(d.getWindow().getDecorView(), "Add");

        int toasts = ShadowToast.shownToastCount();
        ((EditText) d.findViewById(R.id.textIngredientAddCustomQuantity)).setText(" ");
        add.performClick();
        assertEquals(toasts + 3, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("Please enter a valid name!"));
        assertTrue(ShadowToast.showedToast("Please enter a valid quantity!"));
        assertTrue(ShadowToast.showedToast("Please enter a valid unit!"));
        assertEquals(0, rows("Pancakes").size());
        assertTrue(d.isShowing());

        ((EditText) d.findViewById(R.id.textIngredientAddCustomName)).setText("Eggs");
        ((EditText) d.findViewById(R.id.textIngredientAddCustomQuantity)).setText("2");
        ((EditText) d.findViewById(R.id.textIngredientAddCustomUnit)).setText("large");
        add.performClick();
        // A custom entry stores its name as the ingredient and its quantity and unit in the output
        // columns, with empty input columns.
        assertEquals(Arrays.asList("1|||Eggs|2|large"), rows("Pancakes"));
        assertFalse(d.isShowing());
        // After saving, the converter finishes and the recipe screen it starts lists "Eggs 2
        // large".
        assertTrue(uc.isFinishing());
        assertEquals(Arrays.asList("Eggs 2 large"), recipeScreen(shadowOf(uc).getNextStartedActivity()));
    }

    @Test
    public void savesNewAndEditedEntriesAndCancelLeavesTheRecipe() throws Exception {
        UnitConverter uc = open("Brioche", false, 0);
        uc.findViewById(R.id.buttonAdd).performClick();
        // Add with no ingredient chosen only shows a toast.
        assertEquals("Please choose an ingredient to convert!", ShadowToast.getTextOfLatestToast());
        search(uc, "Water", "Water");
        type(uc, "100");
        tap(uc, R.id.radioGroupOut, 5);
        uc.findViewById(R.id.buttonAdd).performClick();
        assertEquals(Arrays.asList("1|100.0|g|Water|100.0|mL"), rows("Brioche"));
        assertTrue(uc.isFinishing());
        assertEquals(Arrays.asList("Water 100.0 mL"), recipeScreen(shadowOf(uc).getNextStartedActivity()));

        // editStore 1 loads row 1 back into the screen as "100.0 g = 100.0 mL".
        UnitConverter edit = open("Brioche", false, 1);
        assertEquals("100.0 g = 100.0 mL", shown(edit));
        type(edit, "250");
        tap(edit, R.id.radioGroupOut, 15);
        edit.findViewById(R.id.buttonAdd).performClick();
        // The edit replaces row 1 in place: 250 g of water is saved as 1.0 cup (AU).
        assertEquals(Arrays.asList("1|250.0|g|Water|1.0|cup (AU)"), rows("Brioche"));
        assertEquals(Arrays.asList("Water 1.0 cup (AU)"), recipeScreen(shadowOf(edit).getNextStartedActivity()));

        UnitConverter cancel = open("Brioche", false, 1);
        type(cancel, "5");
        // Cancel injects a BACK key through the shell's `input` command, which a device has and
        // this host lacks; the key is therefore pressed here.
        withText(cancel.getWindow().getDecorView(), "Cancel").performClick();
        key(cancel.getWindow().getDecorView(), KeyEvent.KEYCODE_BACK);
        // The "5" typed before cancelling never reaches the table.
        assertTrue(cancel.isFinishing());
        assertEquals(Arrays.asList("1|250.0|g|Water|1.0|cup (AU)"), rows("Brioche"));
        assertEquals(Arrays.asList("Water 1.0 cup (AU)"), recipeScreen(shadowOf(cancel).getNextStartedActivity()));
    }

    @Test
    public void editRestoresMlAndFlOzInFractionsMode() {
        // The seeded rows use mL and fl oz (UK), which the edit must restore while fractions mode
        // is on.
        row("Scones", "1", "250.0", "mL", "Water", "250.0", "g");
        row("Scones", "2", "1.5", "cup (US/UK)", "Water", "12.49", "fl oz (UK)");
        UnitConverter ml = open("Scones", true, 1);
        // In fractions mode mL stays decimal ("250.0"), while cups show as 1½ and fl oz (UK) stays
        // 12.49.
        assertEquals("250.0 mL = 250.0 g", shown(ml));
        assertTrue(checked(ml, R.id.radioGroupIn, 5));
        UnitConverter floz = open("Scones", true, 2);
        assertEquals("1½ cup (US/UK) = 12.49 fl oz (UK)", shown(floz));
        assertTrue(checked(floz, R.id.radioGroupOut, 13));
    }

    @Test
    public void aTypedDecimalKeepsItsValueWhenAFractionUnitIsChosen() {
        UnitConverter uc = open("Muffins", true, 0);
        type(uc, "2.5");
        tap(uc, R.id.radioGroupIn, 6);
        // The typed 2.5 is kept and shown as 2½ once tsp (US) is chosen.
        assertEquals("2½ tsp (US) = 12.32 g", shown(uc));
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void tabletSwapButtonAndMenuSelectTheRightColumns() {
        // The xlarge layout splits the units into the In1/In2 and Out1/Out2 column groups.
        UnitConverter uc = open("Tart", true, 0);
        View swap = withText(uc.getWindow().getDecorView(), "Swap");
        type(uc, "2");
        tap(uc, R.id.radioGroupOut2, 0);
        assertEquals("2 g = ⅓ tsp (AU)", shown(uc));
        // Swap moves tsp (AU) to child 0 of In2 and g to child 1 of Out1, giving "2 tsp (AU) =
        // 10.0 g". The menu switch then swaps them back.
        swap.performClick();
        assertEquals("2 tsp (AU) = 10.0 g", shown(uc));
        assertTrue(checked(uc, R.id.radioGroupIn2, 0));
        assertTrue(checked(uc, R.id.radioGroupOut1, 1));
        menu(uc, R.id.menuConverter_switch);
        assertEquals("2 g = ⅓ tsp (AU)", shown(uc));
        assertTrue(checked(uc, R.id.radioGroupOut2, 0));

        // An input from child 6 of In2 lands on child 6 of Out2 (cup (US/UK)) after a swap, and
        // child 7 lands on child 7 (cup (AU)).
        tap(uc, R.id.radioGroupIn2, 6);
        tap(uc, R.id.radioGroupOut1, 1);
        swap.performClick();
        assertEquals("cup (US/UK)", txt(uc, R.id.textOutUnit));
        assertTrue(checked(uc, R.id.radioGroupOut2, 6));

        tap(uc, R.id.radioGroupIn2, 7);
        tap(uc, R.id.radioGroupOut1, 1);
        swap.performClick();
        assertEquals("g", txt(uc, R.id.textInUnit));
        assertEquals("cup (AU)", txt(uc, R.id.textOutUnit));
        assertTrue(checked(uc, R.id.radioGroupOut2, 7));
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void tabletEditRestoresBothColumnsAndSaves() {
        row("Trifle", "1", "250.0", "mL", "Water", "1.0", "cup (AU)");
        row("Trifle", "2", "2.0", "tsp (AU)", "Water", "0.34", "fl oz (US)");
        UnitConverter cupAu = open("Trifle", true, 1);
        // In fractions mode the stored cup (AU) value "1.0" is shown as a whole "1".
        assertEquals("250.0 mL = 1 cup (AU)", shown(cupAu));
        assertTrue(checked(cupAu, R.id.radioGroupIn1, 5));
        assertTrue(checked(cupAu, R.id.radioGroupOut2, 7));

        UnitConverter tspAu = open("Trifle", true, 2);
        assertEquals("2 tsp (AU) = 0.34 fl oz (US)", shown(tspAu));
        assertTrue(checked(tspAu, R.id.radioGroupIn2, 0));
        assertTrue(checked(tspAu, R.id.radioGroupOut2, 4));
        // One step up from 2 tsp is saved as 2.125, an eighth more, and the output updates to 0.36
        // fl oz (US).
        tspAu.findViewById(R.id.buttonFractionUp).performClick();
        tspAu.findViewById(R.id.buttonAdd).performClick();
        assertEquals("2|2.125|tsp (AU)|Water|0.36|fl oz (US)", rows("Trifle").get(1));
        // On the xlarge layout, saving returns to RecipeContentHolder_Frames instead of
        // RecipeContentHolder.
        assertEquals(RecipeContentHolder_Frames.class.getName(),
                shadowOf(tspAu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "large-hdpi")
    public void tabletSecondColumnsClearTheFirstOnHdpi() {
        UnitConverter uc = open("Flan", false, 0);
        // On large-hdpi both second columns get a left margin of 201 px, which keeps them clear of
        // the first columns.
        assertEquals(201, ((ViewGroup.MarginLayoutParams) uc.findViewById(R.id.radioGroupIn2).getLayoutParams()).leftMargin);
        assertEquals(201, ((ViewGroup.MarginLayoutParams) uc.findViewById(R.id.radioGroupOut2).getLayoutParams()).leftMargin);
    }
}
