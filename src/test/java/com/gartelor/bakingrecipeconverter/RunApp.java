package com.gartelor.bakingrecipeconverter;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The app's start under Robolectric, its host here (not a test: `mvn test -Dtest=RunApp`, see the README).
 * Runs the launcher activity MainActivity and prints what its screen shows. The app's databases are kept in
 * appdata/ between runs, and the storage permission is granted. With -Dnew=NAME it first creates that recipe as a user does: "+", the name, OK, then back
 * from the recipe screen to the list.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    /**
     * Restores saved data, starts MainActivity, optionally adds a recipe, prints the list, then
     * saves the data back.
     */
    @Test
    public void start() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // These two directories, the database folder and shared_prefs, are copied in from appdata/
        // before the run and copied back after it.
        File[] kept = {app.getDatabasePath("ConverterDB").getParentFile(), new File(app.getDataDir(), "shared_prefs")};
        for (File dir : kept) {
            // Copying must happen before MainActivity is built so that its start reads the kept
            // recipes and prefs.
            copyFiles(new File("appdata", dir.getName()), dir);
        }
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String newRecipe = System.getProperty("new");
        if (newRecipe != null) {
            // Calls the "+" handler directly, as the button would.
            main.launchNew(null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((TextView) dialog.findViewById(R.id.methodEditContentInput)).setText(newRecipe);
            dialog.findViewById(R.id.buttonOk).performClick();
            Intent recipeScreen = shadowOf(main).getNextStartedActivity();
            // No recipe screen was started, so the name was refused and the latest toast says why.
            if (recipeScreen == null) {
                System.out.println(ShadowToast.getTextOfLatestToast());
            } else {
                Activity recipe = Robolectric.buildActivity(RecipeContentHolder.class, recipeScreen).setup().get();
                recipe.onBackPressed();
                // Going back from the recipe screen starts a new MainActivity; the list is read
                // from that instance.
                main = Robolectric.buildActivity(MainActivity.class, shadowOf(recipe).getNextStartedActivity()).setup().get();
            }
        }
        StringBuilder screen = new StringBuilder("\n== " + main.getSupportActionBar().getTitle() + " ==\n");
        ViewGroup list = main.findViewById(R.id.linearLoadList);
        // Stops one short, leaving out the list's last child, which this loop does not treat as a
        // recipe row.
        for (int i = 0; i < list.getChildCount() - 1; i++) {
            screen.append("  ").append(((TextView) list.getChildAt(i).findViewById(R.id.textEntryName)).getText()).append('\n');
        }
        TextView empty = main.findViewById(R.id.textEmpty);
        if (empty.getVisibility() == View.VISIBLE) {
            screen.append("  ").append(empty.getText()).append('\n');
        }
        System.out.println(screen);

        // This is reached only if the run got this far; a failing run leaves appdata/ as it was.
        for (File dir : kept) {
            copyFiles(dir, new File("appdata", dir.getName()));
        }
    }

    private static void copyFiles(File from, File to) throws IOException {
        File[] files = from.listFiles();
        // A missing source directory gives null; nothing is copied and the target is not created.
        if (files == null) {
            return;
        }
        to.mkdirs();
        for (File file : files) {
            // Existing files are overwritten, and files only in the target are left in place.
            Files.copy(file.toPath(), new File(to, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
