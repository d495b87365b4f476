/*
 * Robolectric tests of the settings screen that the main screen's menu opens: the "use imperial
 * fractions by default" checkbox, the "Delete all saved data" action with its confirm dialog, and
 * the free build's Go Pro link. The tests build on MainActivityTest helpers (start, restarted,
 * recipe, rows, hasTable, DBS), which share the app's databases and preferences. The settings
 * helper picks the menu item, checks that the main screen finishes, and builds TitleSettings from
 * the intent it started. Leaving and reopening the screen through restarted shows what was stored,
 * not just what the views still hold.
 */
package com.gartelor.bakingrecipeconverter;

import static com.gartelor.bakingrecipeconverter.MainActivityTest.DBS;
import static com.gartelor.bakingrecipeconverter.MainActivityTest.choose;
import static com.gartelor.bakingrecipeconverter.MainActivityTest.click;
import static com.gartelor.bakingrecipeconverter.MainActivityTest.hasTable;
import static com.gartelor.bakingrecipeconverter.MainActivityTest.recipe;
import static com.gartelor.bakingrecipeconverter.MainActivityTest.restarted;
import static com.gartelor.bakingrecipeconverter.MainActivityTest.rows;
import static com.gartelor.bakingrecipeconverter.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TitleSettingsTest {

    @Before
    public void notFirstRun() {
        // The version code is written to the preferences before any activity is built, so whatever
        // MainActivity does with "Version_Code" when it starts already sees 6.
        MainActivityTest.prefs().edit().putInt("Version_Code", 6).commit();
    }

    @Test
    public void fractionsBoxIsSavedBySaveAndLeftByCancel() {
        TitleSettings settings = settings(start());
        // The fractions checkbox has the id textHelpContainer, and it starts unchecked on a fresh
        // database.
        CheckBox box = settings.findViewById(R.id.textHelpContainer);
        assertFalse(box.isChecked());
        click(content(settings), "Use imperial fractions by default");
        assertTrue(box.isChecked());
        // Cancel leaves the stored row at "0" and the static flag false, so ticking the box alone
        // stores nothing.
        click(content(settings), "Cancel");
        assertEquals("0", rows("DefaultFractionsDB", "defaultFractions"));
        assertFalse(MainActivity.isDefaultImperialFractions());

        // Reopening rebuilds the screen from storage, which shows that Cancel discarded the tick.
        settings = settings(restarted(settings));
        box = settings.findViewById(R.id.textHelpContainer);
        assertFalse(box.isChecked());
        // The box is clicked directly here instead of through its label text, and either way ticks
        // it.
        box.performClick();
        click(content(settings), "Save");
        assertEquals("1", rows("DefaultFractionsDB", "defaultFractions"));
        assertTrue(MainActivity.isDefaultImperialFractions());

        // A third opening reads the saved "1" back into the box.
        settings = settings(restarted(settings));
        assertTrue(((CheckBox) settings.findViewById(R.id.textHelpContainer)).isChecked());
    }

    @Test
    public void deleteAllSavedDataAsksThenDeletesEveryRecipe() {
        recipe("Bread", 2.0, 1);
        recipe("Scones", 1.0, 0);
        TitleSettings settings = settings(start());
        click(content(settings), "Delete all saved data");
        Dialog ask = ShadowDialog.getLatestDialog();
        // Cancel in the confirm dialog only closes it, so the Bread table is still there.
        click(ask.findViewById(android.R.id.content), "Cancel");
        assertFalse(ask.isShowing());
        assertTrue(hasTable("ConverterDB", "Bread"));

        click(content(settings), "Delete all saved data");
        ask = ShadowDialog.getLatestDialog();
        click(ask.findViewById(android.R.id.content), "Delete");
        assertEquals("All saved data deleted", ShadowToast.getTextOfLatestToast());
        // Both recipe tables must be gone from each database listed in DBS, not only from
        // ConverterDB.
        for (String name : DBS) {
            assertFalse(name, hasTable(name, "Bread"));
            assertFalse(name, hasTable(name, "Scones"));
        }
        MainActivity main = restarted(settings);
        // After a restart the main list shows its empty text, and the fractions default is back to
        // "0".
        assertEquals(View.VISIBLE, main.findViewById(R.id.textEmpty).getVisibility());
        assertEquals("0", rows("DefaultFractionsDB", "defaultFractions"));
    }

    @Test
    public void freeBuildShowsGoProAndHidesMigrate() {
        TitleSettings settings = settings(start());
        // The free build hides the migrate row and shows Go Pro.
        assertEquals(View.GONE, settings.findViewById(R.id.relativeLocalMigrate).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.relativeGoPro).getVisibility());
        click(content(settings), "Go Pro");
        // Go Pro opens a market link whose id is the package name with "pro" added.
        assertEquals("market://details?id=" + settings.getPackageName() + "pro",
                shadowOf(settings).getNextStartedActivity().getDataString());
    }

    /** Settings, opened from the main screen's menu. */
    static TitleSettings settings(MainActivity main) {
        choose(main, R.id.menuTitleSettings);
        // Choosing the menu item closes the main screen while it opens settings.
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TitleSettings.class.getName(), next.getComponent().getClassName());
        TitleSettings settings = Robolectric.buildActivity(TitleSettings.class, next).setup().get();
        MainActivityTest.idle();
        return settings;
    }

    static View content(TitleSettings settings) {
        // The activity's content root is the view that click searches for label text.
        return settings.findViewById(android.R.id.content);
    }
}
