/*
 * Robolectric tests that drive the recipe list screen, MainActivity, through taps, long presses,
 * toolbar menu items and dialogs, then check the six per-recipe databases and the activity each
 * action starts. Each test seeds state directly with SQL, where a recipe is one table of its name
 * in each database listed in DBS. It then starts the activity with start() or restarted() and
 * reads the results back through hasTable() and rows(). Preferences are set before each test so
 * the first-run help dialog stays closed unless a test clears them. Actions post work to the main
 * looper, so the helpers call idle() after a tap and before asserting.
 */
package com.gartelor.bakingrecipeconverter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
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

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Every recipe is stored as one table named after it in each of these six databases; the
     * rename, clone, delete and backup tests loop over all of them.
     */
    static final String[] DBS = {"ConverterDB", "MethodDB", "TempDB", "NotesDB", "BatchMultiplierDB", "DefaultFractionsDB"};

    /**
     * Storing 6 under Version_Code makes start-up skip the first-run help dialog;
     * firstRunOpensTheHelpDialogOnce clears the preferences and checks that start-up writes 6
     * back.
     */
    @Before
    public void notFirstRun() {
        prefs().edit().putInt("Version_Code", 6).commit();
    }

    @Test
    public void listsEveryRecipeTableOrTheEmptyText() {
        // With no tables in ConverterDB the list has no entries and the empty text shows.
        MainActivity empty = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.textEmpty).getVisibility());

        // Only ConverterDB tables are created here, which is enough for the list to show the
        // names.
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("ConverterDB", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE 'Bread' (listNumberDB VARCHAR)");
        db.execSQL("CREATE TABLE 'Scones' (listNumberDB VARCHAR)");
        db.close();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup list = main.findViewById(R.id.linearLoadList);
        // Two tables give three children: one per recipe plus a final child, which names() and
        // row() skip by reading only the first count − 1.
        assertEquals(3, list.getChildCount());
        assertEquals("Bread", ((TextView) list.getChildAt(0).findViewById(R.id.textEntryName)).getText().toString());
        assertEquals("Scones", ((TextView) list.getChildAt(1).findViewById(R.id.textEntryName)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.textEmpty).getVisibility());
    }

    @Test
    public void firstRunOpensTheHelpDialogOnce() {
        // Clearing the preferences removes Version_Code, so this start behaves as a first run.
        prefs().edit().clear().commit();
        MainActivity main = start();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        assertEquals(main.getString(R.string.helpInfo1), text(help, R.id.textHelpOverlay));
        assertEquals(main.getString(R.string.helpInfo2), text(help, R.id.textHelpContainer));
        assertEquals(6, prefs().getInt("Version_Code", -1));

        // After reset the latest dialog is null unless the second start opens a new one;
        // Version_Code is now 6, so none opens.
        ShadowDialog.reset();
        start();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void newRecipeRefusesBlankAndExistingNamesAndOpensThePhoneScreen() {
        recipe("Bread", 2.0, 0);
        MainActivity main = start();
        tapPlus(main);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // A name made only of spaces is refused like an empty one.
        type(dialog, R.id.methodEditContentInput, "   ");
        dialog.findViewById(R.id.buttonOk).performClick();
        assertEquals("Please enter a valid recipe name!", ShadowToast.getTextOfLatestToast());

        type(dialog, R.id.methodEditContentInput, "Bread");
        dialog.findViewById(R.id.buttonOk).performClick();
        assertEquals("The chosen recipe name already exists! Please choose another name, or load the chosen recipe.",
                ShadowToast.getTextOfLatestToast());
        // Neither refused name may start the recipe screen.
        assertNull(shadowOf(main).getNextStartedActivity());

        // The multiplier is set to 3 first, so the asserts below prove that a new recipe resets it
        // to 1.0 and stores 1 in BatchMultiplierDB.
        IngredientsListFragment.setBatchMultiplier(3);
        type(dialog, R.id.methodEditContentInput, "Rye loaf");
        dialog.findViewById(R.id.buttonOk).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(RecipeContentHolder.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("newOrLoad", 0));
        assertEquals("Rye loaf", IngredientsListFragment.getCollectionName());
        assertEquals(1.0, IngredientsListFragment.getBatchMultiplier(), 0);
        assertEquals("1", rows("BatchMultiplierDB", "Rye loaf"));
        // Creating the recipe also creates its NotesDB table, and MainActivity finishes and closes
        // the dialog once the recipe screen is started.
        assertTrue(hasTable("NotesDB", "Rye loaf"));
        assertTrue(main.isFinishing());
        assertFalse(dialog.isShowing());
    }

    /**
     * The xlarge qualifier makes the same new-recipe path start RecipeContentHolder_Frames instead
     * of RecipeContentHolder.
     */
    @Test
    @Config(qualifiers = "xlarge")
    public void newRecipeOpensTheTabletScreen() {
        MainActivity main = start();
        tapPlus(main);
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.methodEditContentInput, "Scones");
        dialog.findViewById(R.id.buttonOk).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(RecipeContentHolder_Frames.class.getName(), started.getComponent().getClassName());
        assertEquals("Scones", IngredientsListFragment.getCollectionName());
    }

    @Test
    public void newRecipeRefusesAnExistingNameInOtherCase() {
        recipe("Bread", 2.0, 0);
        MainActivity main = start();
        tapPlus(main);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The name check ignores case: "bread" matches the stored "Bread", and Bread's stored
        // multiplier stays unchanged.
        type(dialog, R.id.methodEditContentInput, "bread");
        dialog.findViewById(R.id.buttonOk).performClick();
        assertEquals("The chosen recipe name already exists! Please choose another name, or load the chosen recipe.",
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("2", rows("BatchMultiplierDB", "Bread"));
    }

    @Test
    public void tappingARowOpensThePhoneScreenWithItsMultiplier() {
        recipe("Bread", 2.5, 0);
        recipe("Scones", 0.5, 0);
        MainActivity main = start();
        // Setting 1 first shows that the 0.5 asserted below is read from the tapped recipe's
        // BatchMultiplierDB row; row index 1 is Scones.
        IngredientsListFragment.setBatchMultiplier(1);
        row(main, 1).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(RecipeContentHolder.class.getName(), started.getComponent().getClassName());
        assertEquals("Scones", IngredientsListFragment.getCollectionName());
        assertEquals(0.5, IngredientsListFragment.getBatchMultiplier(), 0);
        assertTrue(main.isFinishing());
    }

    /**
     * On a tablet a tapped row opens the frames screen and loads that recipe's multiplier, 2.5
     * here.
     */
    @Test
    @Config(qualifiers = "xlarge")
    public void tappingARowOnATabletOpensTheFramesScreen() {
        recipe("Bread", 2.5, 0);
        MainActivity main = start();
        IngredientsListFragment.setBatchMultiplier(1);
        row(main, 0).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(RecipeContentHolder_Frames.class.getName(), started.getComponent().getClassName());
        assertEquals("Bread", IngredientsListFragment.getCollectionName());
        assertEquals(2.5, IngredientsListFragment.getBatchMultiplier(), 0);
    }

    @Test
    public void longPressSelectsOneRowAndASecondLongPressOrTheUpArrowLeaves() {
        recipe("Bread", 1, 0);
        recipe("Scones", 1, 0);
        MainActivity main = start();
        Toolbar toolbar = main.findViewById(R.id.toolbarMain);
        // Outside selection mode the toolbar menu holds the settings item.
        assertNotNull(toolbar.getMenu().findItem(R.id.menuTitleSettings));

        // A long press enters selection mode: the row's overlay shows, the menu switches to the
        // recipe actions and the title is blanked.
        row(main, 0).performLongClick();
        idle();
        assertTrue(MainActivity.isLongSelection());
        assertEquals(View.VISIBLE, overlay(main, 0).getVisibility());
        assertNotNull(toolbar.getMenu().findItem(R.id.menuTitleRenameRecipe));
        assertNull(toolbar.getMenu().findItem(R.id.menuTitleSettings));
        assertEquals("", main.getSupportActionBar().getTitle().toString());

        // Long-pressing a second row moves the single selection to it instead of adding it.
        row(main, 1).performLongClick();
        idle();
        assertEquals(View.GONE, overlay(main, 0).getVisibility());
        assertEquals(View.VISIBLE, overlay(main, 1).getVisibility());
        assertTrue(MainActivity.isLongSelection());

        // Long-pressing the selected row again leaves selection mode and restores the normal menu
        // and title.
        row(main, 1).performLongClick();
        idle();
        assertEquals(View.GONE, overlay(main, 1).getVisibility());
        assertFalse(MainActivity.isLongSelection());
        assertNotNull(toolbar.getMenu().findItem(R.id.menuTitleSettings));
        assertEquals("Baking Recipe Converter Free", main.getSupportActionBar().getTitle().toString());

        // The up arrow is the other way out of selection mode.
        row(main, 0).performLongClick();
        idle();
        upArrow(toolbar).performClick();
        idle();
        assertEquals(View.GONE, overlay(main, 0).getVisibility());
        assertFalse(MainActivity.isLongSelection());
        assertNotNull(toolbar.getMenu().findItem(R.id.menuTitleSettings));
    }

    @Test
    public void renameRefusesBlankAndExistingNamesAndRenamesInAllSixDatabases() {
        recipe("Bread", 2.0, 1);
        recipe("Scones", 1.0, 0);
        MainActivity main = start();
        // Row 0 is Bread, and the rename dialog starts filled with its current name.
        Dialog dialog = selectAndChoose(main, 0, R.id.menuTitleRenameRecipe);
        assertEquals("Bread", text(dialog, R.id.renameTableDialogInput));

        type(dialog, R.id.renameTableDialogInput, " ");
        // buttonTitleSettingsBackupCancel is the rename dialog's confirm button.
        dialog.findViewById(R.id.buttonTitleSettingsBackupCancel).performClick();
        assertEquals("Please enter a valid recipe name!", ShadowToast.getTextOfLatestToast());

        // "scones" clashes with "Scones" because the check ignores case, as it does for new
        // recipes.
        type(dialog, R.id.renameTableDialogInput, "scones");
        dialog.findViewById(R.id.buttonTitleSettingsBackupCancel).performClick();
        assertEquals("The chosen recipe name already exists! Please choose another name.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        type(dialog, R.id.renameTableDialogInput, "Rye");
        dialog.findViewById(R.id.buttonTitleSettingsBackupCancel).performClick();
        // hasTable matches names exactly through sqlite_master, so each database must have dropped
        // Bread and gained Rye.
        for (String name : DBS) {
            assertFalse(name, hasTable(name, "Bread"));
            assertTrue(name, hasTable(name, "Rye"));
        }
        assertEquals("2", rows("BatchMultiplierDB", "Rye"));
        // The rename finishes MainActivity and starts it again, and the restarted list shows Rye,
        // Scones in that order.
        assertArrayEquals(new String[]{"Rye", "Scones"}, names(restarted(main)));
    }

    @Test
    public void cloneOffersNameTwoAndCopiesEveryTable() {
        recipe("Bread", 2.0, 1);
        MainActivity main = start();
        Dialog dialog = selectAndChoose(main, 0, R.id.menuTitleCloneRecipe);
        // The clone dialog proposes the source name with " (2)" appended.
        assertEquals("Bread (2)", text(dialog, R.id.cloneTableDialogInput));

        type(dialog, R.id.cloneTableDialogInput, "");
        dialog.findViewById(R.id.buttonCloneTableDialogConfirm).performClick();
        assertEquals("Please enter a valid recipe name!", ShadowToast.getTextOfLatestToast());

        type(dialog, R.id.cloneTableDialogInput, "Bread");
        dialog.findViewById(R.id.buttonCloneTableDialogConfirm).performClick();
        assertEquals("The chosen recipe name already exists! Please choose another name.", ShadowToast.getTextOfLatestToast());

        type(dialog, R.id.cloneTableDialogInput, "Bread (2)");
        dialog.findViewById(R.id.buttonCloneTableDialogConfirm).performClick();
        for (String name : DBS) {
            // rows() joins the first two columns of every row, so equal strings mean the clone
            // holds the source's row data in every database; for ConverterDB both give "1|200g
            // flour".
            assertEquals(name, rows(name, "Bread"), rows(name, "Bread (2)"));
        }
        // Bread's fractions value of 1 is carried into the clone.
        assertEquals("1", rows("DefaultFractionsDB", "Bread (2)"));
        assertArrayEquals(new String[]{"Bread", "Bread (2)"}, names(restarted(main)));
    }

    @Test
    public void cloneRefusesTheSameNameInOtherCase() {
        recipe("Bread", 2.0, 1);
        MainActivity main = start();
        Dialog dialog = selectAndChoose(main, 0, R.id.menuTitleCloneRecipe);
        // "BREAD" differs from "Bread" only in case and is refused; the source rows must stay
        // unchanged afterwards.
        type(dialog, R.id.cloneTableDialogInput, "BREAD");
        dialog.findViewById(R.id.buttonCloneTableDialogConfirm).performClick();
        assertEquals("1|200g flour", rows("ConverterDB", "Bread"));
        assertEquals("2", rows("BatchMultiplierDB", "Bread"));
        assertEquals("The chosen recipe name already exists! Please choose another name.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteDropsTheRecipeFromAllSixDatabases() {
        recipe("Bread", 2.0, 1);
        recipe("Scones", 1.0, 0);
        MainActivity main = start();
        Dialog dialog = selectAndChoose(main, 0, R.id.menuTitleDeleteRecipe);
        // The delete dialog's buttons are found by their text inside its content view.
        click(dialog.findViewById(android.R.id.content), "Cancel");
        assertFalse(dialog.isShowing());
        assertTrue(hasTable("ConverterDB", "Bread"));

        // selectAndChoose only long-presses when no selection is active, so it works whether or
        // not Cancel ended selection mode.
        dialog = selectAndChoose(main, 0, R.id.menuTitleDeleteRecipe);
        click(dialog.findViewById(android.R.id.content), "Delete");
        for (String name : DBS) {
            assertFalse(name, hasTable(name, "Bread"));
        }
        assertTrue(hasTable("ConverterDB", "Scones"));
        // After the restart only Scones remains in the list.
        assertArrayEquals(new String[]{"Scones"}, names(restarted(main)));
    }

    @Test
    public void helpWalksThreePagesAndStartsRateAndGoPro() {
        MainActivity main = start();
        // The menu opens the help dialog at its first page, where the back button reads Dismiss.
        choose(main, R.id.menuTitleHelp);
        Dialog help = ShadowDialog.getLatestDialog();
        View next = help.findViewById(R.id.buttonHelpInfoNext);
        View back = help.findViewById(R.id.buttonHelpInfoBack);
        assertEquals(main.getString(R.string.helpInfo2), text(help, R.id.textHelpContainer));
        assertEquals("Dismiss", text(help, R.id.buttonHelpInfoBack));

        // Next moves to helpInfo3, then to the last page with the thank-you text, the rate and pro
        // buttons, and a Next button reading Ok, got it.
        next.performClick();
        assertEquals(main.getString(R.string.helpInfo3), text(help, R.id.textHelpContainer));
        assertEquals("Back", text(help, R.id.buttonHelpInfoBack));
        next.performClick();
        assertEquals(main.getString(R.string.helpInfo4), text(help, R.id.textHelpContainer));
        assertEquals(main.getString(R.string.thankYou), text(help, R.id.textHelpOverlay));
        assertEquals("Ok, got it", text(help, R.id.buttonHelpInfoNext));
        assertEquals(View.VISIBLE, help.findViewById(R.id.buttonGoToRate).getVisibility());
        assertEquals(View.VISIBLE, help.findViewById(R.id.buttonGoPro).getVisibility());

        help.findViewById(R.id.buttonGoToRate).performClick();
        // Rate opens the store page of this package; Go Pro opens the store page of the package
        // name with pro appended.
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
        help.findViewById(R.id.buttonGoPro).performClick();
        assertEquals("market://details?id=" + main.getPackageName() + "pro", shadowOf(main).getNextStartedActivity().getDataString());

        // Back walks the pages in reverse, hides the last page's buttons, and dismisses the dialog
        // from the first page.
        back.performClick();
        assertEquals(main.getString(R.string.helpInfo3), text(help, R.id.textHelpContainer));
        assertEquals(View.GONE, help.findViewById(R.id.buttonGoToRate).getVisibility());
        back.performClick();
        assertEquals(main.getString(R.string.helpInfo2), text(help, R.id.textHelpContainer));
        assertEquals(main.getString(R.string.helpInfo1), text(help, R.id.textHelpOverlay));
        back.performClick();
        assertFalse(help.isShowing());
        idle();
    }

    @Test
    public void quitDialogOpensAndCancels() {
        // Its Quit button and the back key run System.exit(0), which cannot run in the test JVM.
        MainActivity main = start();
        // Quit is found by its text anywhere under the content view; Cancel inside the dialog
        // closes it without finishing the activity.
        click(main.findViewById(android.R.id.content), "Quit");
        Dialog quit = ShadowDialog.getLatestDialog();
        assertTrue(quit.isShowing());
        click(quit.findViewById(android.R.id.content), "Cancel");
        assertFalse(quit.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void startBacksUpTheSixDatabasesWhenPermittedAndAsksOtherwise() throws Exception {
        MainActivity.setTimeSet(0);
        // Without the storage permission, start-up requests WRITE_EXTERNAL_STORAGE and creates no
        // backup folder.
        MainActivity asked = start();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(asked).getLastRequestedPermission().requestedPermissions[0]);
        File backup = new File(Environment.getExternalStorageDirectory(), "bakingrecipeconverterdb");
        assertFalse(backup.exists());

        // Once the permission is granted, a start copies each database file byte for byte into the
        // bakingrecipeconverterdb folder on external storage.
        recipe("Bread", 2.0, 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start();
        for (String name : DBS) {
            File db = RuntimeEnvironment.getApplication().getDatabasePath(name);
            assertArrayEquals(name, Files.readAllBytes(db.toPath()), Files.readAllBytes(new File(backup, name).toPath()));
        }
    }

    // ---- helpers: the user's taps and what the databases hold ----

    static android.content.SharedPreferences prefs() {
        // This is the preference file whose Version_Code decides the first-run dialog, as
        // firstRunOpensTheHelpDialogOnce shows.
        return RuntimeEnvironment.getApplication().getSharedPreferences("BakingRecipeConverterPrefs", Context.MODE_PRIVATE);
    }

    /**
     * Builds and fully sets up a new MainActivity, then drains its posted work.
     */
    static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Start-up posts work to the main looper; idling first lets that work finish, so the
        // started-activity queue is complete before it is cleared.
        idle();
        shadowOf(main).clearNextStartedActivities(); // the storage-permission request
        return main;
    }

    static void idle() {
        // Advances the main looper's clock by two seconds and runs the delayed tasks due in that
        // window, such as posted UI updates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** A recipe as the recipe screens leave it: a table of that name in each of the six databases. */
    static void recipe(String name, double multiplier, int fractions) {
        // The name is wrapped in single quotes as the table name, and each table gets exactly one
        // row.
        String t = "'" + name + "'";
        exec("ConverterDB", "CREATE TABLE " + t + " (listNumberDB VARCHAR,inputValueDB VARCHAR,inputUnitDB VARCHAR,"
                + "itemTypeDB VARCHAR,outputValueDB VARCHAR,outputUnitDB VARCHAR)", "INSERT INTO " + t + " VALUES ('1','200g flour','','','','')");
        exec("MethodDB", "CREATE TABLE " + t + " (methodStepNumber VARCHAR,methodStepText VARCHAR)", "INSERT INTO " + t + " VALUES ('1','Knead')");
        exec("TempDB", "CREATE TABLE " + t + " (tempInput INTEGER,tempInputUnit VARCHAR,tempOutput INTEGER,tempOutputUnit VARCHAR)",
                "INSERT INTO " + t + " VALUES (180,'C',356,'F')");
        exec("NotesDB", "CREATE TABLE " + t + " (notesStepNumber VARCHAR,notesStepText VARCHAR)", "INSERT INTO " + t + " VALUES ('1','Rest')");
        // The multiplier goes in as a quoted text literal into a DOUBLE column, which SQLite
        // converts to a number by column affinity.
        exec("BatchMultiplierDB", "CREATE TABLE " + t + " (batchMultiplier DOUBLE)", "INSERT INTO " + t + " VALUES ('" + multiplier + "')");
        // fractions is the DefaultFractionsDB setting; the clone test uses 1 to check that it is
        // copied.
        exec("DefaultFractionsDB", "CREATE TABLE " + t + " (defaultSetting INTEGER)", "INSERT INTO " + t + " VALUES (" + fractions + ")");
    }

    static void exec(String db, String... sql) {
        // openOrCreateDatabase creates the file on first use, so seeding works on an empty app;
        // the statements run in the given order before the database is closed.
        SQLiteDatabase d = RuntimeEnvironment.getApplication().openOrCreateDatabase(db, Context.MODE_PRIVATE, null);
        for (String s : sql) {
            d.execSQL(s);
        }
        d.close();
    }

    static boolean hasTable(String db, String table) {
        SQLiteDatabase d = RuntimeEnvironment.getApplication().openOrCreateDatabase(db, Context.MODE_PRIVATE, null);
        // The name is bound as a parameter and compared with '=', which SQLite does
        // case-sensitively, so "bread" does not match a table named "Bread".
        try (Cursor c = d.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{table})) {
            return c.getCount() == 1;
        } finally {
            d.close();
        }
    }

    /** The rows of a table, first two columns joined by '|', rows joined by ';'. */
    static String rows(String db, String table) {
        SQLiteDatabase d = RuntimeEnvironment.getApplication().openOrCreateDatabase(db, Context.MODE_PRIVATE, null);
        StringBuilder out = new StringBuilder();
        // Double quotes make the name a quoted identifier, so spaces and parentheses as in "Bread
        // (2)" work; any inner double quotes are doubled.
        try (Cursor c = d.rawQuery("SELECT * FROM \"" + table.replace("\"", "\"\"") + "\"", null)) {
            while (c.moveToNext()) {
                // ';' separates rows only from the second row on, and an empty table gives "". A
                // one-column table gives just its values, e.g. "1" for a new recipe's multiplier
                // row.
                out.append(out.length() > 0 ? ";" : "").append(c.getString(0));
                if (c.getColumnCount() > 1) {
                    out.append('|').append(c.getString(1));
                }
            }
        } finally {
            d.close();
        }
        return out.toString();
    }

    static ViewGroup row(MainActivity main, int i) {
        // Each list child wraps the entry in its child 0, the view that takes clicks and long
        // presses.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) main.findViewById(R.id.linearLoadList)).getChildAt(i)).getChildAt(0);
    }

    static View overlay(MainActivity main, int i) {
        // Child 2 of a row is the overlay that selection shows and hides.
        return row(main, i).getChildAt(2);
    }

    static String[] names(MainActivity main) {
        ViewGroup list = main.findViewById(R.id.linearLoadList);
        // The list's last child is not a recipe entry, so it is left out.
        String[] names = new String[list.getChildCount() - 1];
        for (int i = 0; i < names.length; i++) {
            // Child 0 of a row holds the recipe name.
            names[i] = ((TextView) row(main, i).getChildAt(0)).getText().toString();
        }
        return names;
    }

    /** The MainActivity the finished one started, as the user then sees it. */
    static MainActivity restarted(Activity finished) {
        // Rename, clone and delete finish MainActivity and start a fresh one; this builds the
        // fresh one from the very intent the finished activity started.
        assertTrue(finished.isFinishing());
        Intent next = shadowOf(finished).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        return main;
    }

    static void choose(Activity activity, int itemId) {
        // MainActivity uses toolbarMain; any other activity passed in is looked up by
        // titleSettingsToolbar.
        Toolbar toolbar = activity.findViewById(activity instanceof MainActivity ? R.id.toolbarMain : R.id.titleSettingsToolbar);
        // performIdentifierAction returns false for an item that is not in the current menu, so
        // this also asserts that the item is shown.
        assertTrue(toolbar.getMenu().performIdentifierAction(itemId, 0));
        idle();
    }

    static Dialog selectAndChoose(MainActivity main, int row, int itemId) {
        // A long press on an already selected row would leave selection mode, so it is skipped
        // while a selection is active.
        if (!MainActivity.isLongSelection()) {
            row(main, row).performLongClick();
            idle();
        }
        choose(main, itemId);
        return ShadowDialog.getLatestDialog();
    }

    static View upArrow(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The first ImageButton child is taken as the up arrow; with none, the helper fails.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no up arrow");
    }

    static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Taps the view that shows {@code text}. */
    static void click(View root, String text) {
        // find() searches depth-first and returns the first TextView whose text equals the label
        // exactly; performClick must report that a click listener ran.
        View view = find(root, text);
        assertNotNull(text, view);
        assertTrue(text, view.performClick());
        idle();
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The "+" view (android:onClick="launchNew"). */
    static void tapPlus(MainActivity main) {
        // Child 0 of the content view is the inflated layout root, and each of its direct
        // FloatingActionButton children is clicked.
        ViewGroup root = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof FloatingActionButton) {
                assertTrue(root.getChildAt(i).performClick());
            }
        }
        idle();
    }
}
