package com.gartelor.bakingrecipeconverter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The app's start under Robolectric, its host here (not a test: `mvn test -Dtest=RunApp`, see the README).
 * Runs the launcher activity MainActivity and prints what its screen shows. The app's databases are kept in
 * appdata/ between runs.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void start() throws IOException {
        File store = new File("appdata");
        File databases = RuntimeEnvironment.getApplication().getDatabasePath("ConverterDB").getParentFile();
        copyFiles(store, databases);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StringBuilder screen = new StringBuilder("\n== " + main.getSupportActionBar().getTitle() + " ==\n");
        ViewGroup list = main.findViewById(R.id.linearLoadList);
        for (int i = 0; i < list.getChildCount() - 1; i++) {
            screen.append("  ").append(((TextView) list.getChildAt(i).findViewById(R.id.textEntryName)).getText()).append('\n');
        }
        TextView empty = main.findViewById(R.id.textEmpty);
        if (empty.getVisibility() == View.VISIBLE) {
            screen.append("  ").append(empty.getText()).append('\n');
        }
        System.out.println(screen);

        copyFiles(databases, store);
    }

    private static void copyFiles(File from, File to) throws IOException {
        File[] files = from.listFiles();
        if (files == null) {
            return;
        }
        to.mkdirs();
        for (File file : files) {
            Files.copy(file.toPath(), new File(to, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
