/*
 * Runs the start screen of a recipe converter. It lists every recipe and lets the user create,
 * open, rename, clone or delete one. Each recipe is stored as a table of the same name in up to
 * six private SQLite databases. onCreate opens each database once so its file exists, may back
 * them up to external storage at most once a day, reads the imperial-fractions default, builds one
 * list row per ConverterDB table, and then mainSelectionCheck adds long-click selection to those
 * rows. Rename, clone and delete act on currentEntry, the row last long-clicked, so a long click
 * must come first. The recipe name and multiplier go to the next screen through static setters on
 * IngredientsListFragment.
 */
package com.gartelor.bakingrecipeconverter;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps dialogs and database handles in fields, so callbacks that receive only a View can still
 * reach the open dialog and the databases.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Each dialog is built fresh when its opener runs. The matching cancel or confirm method reads
     * it from here, so calling those before the opener finds the field still null.
     */
    Dialog launchNewDialog, quitAppDialog, renameTableDialog, cloneTableDialog, deleteTableDialog, titleSettingsDialog, titleHelpDialog;
    LayoutInflater inflater;
    /**
     * Entry view of the row last long-clicked. Rename, clone and delete read the recipe name from
     * its first child, and the toolbar's up arrow replays a long click on it to undo the
     * selection.
     */
    ViewGroup currentEntry;
    /**
     * Each handle is reassigned with openOrCreateDatabase just before use and closed at the end of
     * the same method, so a field holds a live connection only inside one call.
     */
    public SQLiteDatabase db;
    public SQLiteDatabase backupDB;
    public SQLiteDatabase methodDB;
    public SQLiteDatabase tempDB;
    public SQLiteDatabase notesDB;
    public SQLiteDatabase ingredientComponentsDB;
    public SQLiteDatabase batchMultiplierDB;
    public SQLiteDatabase defaultFractionsDB;
    /**
     * Appended to by newDialogOk on every OK press. It is only searched for a match, so names
     * repeated from earlier presses do not change the result.
     */
    ArrayList<String> tableCheckList = new ArrayList<>();
    /**
     * Recipe table names from ConverterDB, filled once in onCreate. Each index matches the list
     * row built from it.
     */
    ArrayList<String> tableList = new ArrayList<>();
    EditText newDialogInput;
    String newCollectionName;
    String collectionNameEscape;
    String helpDisplayString;
    Typeface mainFont;
    /**
     * Set to 1 when the typed name equals an existing table name ignoring case, otherwise 0.
     */
    int tableCheckInt;
    /**
     * The static flags below outlive this activity instance, so other screens can read them
     * through the getters after it finishes. They keep their values until a setter changes them or
     * the process ends.
     */
    private static boolean LAUNCH_NEW;
    Toolbar toolbar;
    /**
     * Points at the same list object as recipeSelectionList once a row is selected, not at a copy.
     */
    private static List<Integer> SELECTION_LIST_OUTPUT;
    /**
     * Holds at most one 1-based row number, for the single selected recipe. It stays empty when
     * nothing is selected.
     */
    List<Integer> recipeSelectionList;
    private static Typeface REPLACEMENT_FONT;
    /**
     * Last backup time in milliseconds, stored as a float. It starts at 0 in each new process, so
     * the first eligible launch of a process backs up again. A float rounds times of order 10^12
     * ms to steps of 131072 ms (2^40 to 2^41 has 23 mantissa bits, so 2^17 per step). That is
     * about two minutes, small against the one-day window.
     */
    private static float TIME_SET;
    private static boolean RECIPE_PAUSED;
    private static boolean CLEAR_SELECTIONS;
    private static boolean SELECT_ALL_CLICK;
    private static boolean DEFAULT_IMPERIAL_FRACTIONS;
    private static boolean LONG_SELECTION;
    private static int RETURNING_FROM_CLOSE;
    private static int CURRENT_PLATFORM;  // 0 = None, 1 = Drive, 2 = DropBox
    private static final int NONE = 0;
    private static final int DRIVE = 1;
    private static final int DROPBOX = 2;
    private static boolean STORE_BACKUP;
    private static int ACTIVITY_CONSTANT = 0;
    private static TextView mDispTxt;
    private static boolean mBusy;
    private static final int REQ_ACCPICK = 1;
    private static final int REQ_CONNECT = 2;
    private static final int REQ_CREATE = 3;
    private static final int REQ_PICKFILE = 4;
    private static final int REQ_BACKUP = 5;
    /**
     * Pixel height of the help text box, measured one second after the help dialog opens and then
     * used to fix its layout height.
     */
    private static int TEXT_HELP_CONTAINER_HEIGHT;
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000. The product is computed in int, which fits because it is
     * below 2^31 (about 2.1 billion), and is then widened to double.
     */
    private static final double MS_PER_DAY = 24 * 60 * 60 * 1000;
    private static final String BACKUP_DIR = "BakingRecipeConverter";
    GoogleApiClient mGoogleApiClient;
    CheckBox checkBoxImpFrac;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult. Any
     * value works as long as both sides use the same one.
     */
    private static final int REQUEST_WRITE_STORAGE = 112;

    public static float getTimeSet() {
        return TIME_SET;
    }

    /**
     * Called by onCreate with System.currentTimeMillis() right after a backup, which starts the
     * next one-day window.
     */
    public static void setTimeSet(float timeSet) {
        TIME_SET = timeSet;
    }

    public static boolean isRecipePaused() {
        return RECIPE_PAUSED;
    }

    public static void setRecipePaused(boolean recipePaused) {
        MainActivity.RECIPE_PAUSED = recipePaused;
    }

    /**
     * Builds a new dialog on each call, so the input always starts empty. SOFT_INPUT_STATE_VISIBLE
     * asks for the keyboard to open with the dialog, and Enter in the field goes to newDialogOk
     * through newRecipeListener.
     */
    public void launchNew(View view) {
        launchNewDialog = new Dialog(MainActivity.this);
        launchNewDialog.setContentView(R.layout.dialog_recipe_new);
        launchNewDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        launchNewDialog.setTitle("Create new recipe");
        newDialogInput = (EditText) launchNewDialog.findViewById(R.id.methodEditContentInput);

        newDialogInput.setOnEditorActionListener(newRecipeListener);
        launchNewDialog.show();

    }

    public static boolean isLaunchNew() {
        return LAUNCH_NEW;
    }

    public static void setLaunchNew(boolean launchNew) {
        LAUNCH_NEW = launchNew;
    }

    public static boolean isDefaultImperialFractions() {
        return DEFAULT_IMPERIAL_FRACTIONS;
    }

    public static void setDefaultImperialFractions(boolean defaultImperialFractions) {
        MainActivity.DEFAULT_IMPERIAL_FRACTIONS = defaultImperialFractions;
    }

    public static boolean isSelectAllClick() {
        return SELECT_ALL_CLICK;
    }

    public static void setSelectAllClick(boolean selectAllClick) {
        MainActivity.SELECT_ALL_CLICK = selectAllClick;
    }

    public static boolean isClearSelections() {
        return CLEAR_SELECTIONS;
    }

    public static void setClearSelections(boolean clearSelections) {
        MainActivity.CLEAR_SELECTIONS = clearSelections;
    }

    public static boolean isLongSelection() {
        return LONG_SELECTION;
    }

    public static void setLongSelection(boolean longSelection) {
        MainActivity.LONG_SELECTION = longSelection;
    }

    public static List<Integer> getSelectionListOutput() {
        return SELECTION_LIST_OUTPUT;
    }

    /**
     * Stores the caller's list reference, so later adds or clears on that list show through
     * getSelectionListOutput.
     */
    public static void setSelectionListOutput(List<Integer> selectionListOutput) {
        SELECTION_LIST_OUTPUT = selectionListOutput;
    }

    public static int getReturningFromClose() {
        return RETURNING_FROM_CLOSE;
    }

    public static void setReturningFromClose(int returningFromClose) {
        MainActivity.RETURNING_FROM_CLOSE = returningFromClose;
    }

    public static int getCurrentPlatform() {
        return CURRENT_PLATFORM;
    }

    public static void setCurrentPlatform(int currentPlatform) {
        MainActivity.CURRENT_PLATFORM = currentPlatform;
    }

    public static boolean isStoreBackup() {
        return STORE_BACKUP;
    }

    public static void setStoreBackup(boolean storeBackup) {
        MainActivity.STORE_BACKUP = storeBackup;
    }

    public static Typeface getReplacementFont() {
        return REPLACEMENT_FONT;
    }

    public static void setReplacementFont(Typeface replacementFont) {
        REPLACEMENT_FONT = replacementFont;
    }

    /**
     * Runs newDialogOk when Enter arrives as IME_NULL with a key-down. The actionId test comes
     * first, so event is only read in the Enter case, where Android supplies it. Checking
     * ACTION_DOWN makes one key press trigger once, not again on key-up. Returning true for every
     * event consumes it.
     */
    TextView.OnEditorActionListener newRecipeListener =
            new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN) {
                        Button okButton = (Button) launchNewDialog.findViewById(R.id.buttonOk);
                        newDialogOk(okButton);

                    }
                    return true;
                }
            };
    /**
     * Same Enter handling for the rename dialog. The looked-up button is passed only as the View
     * argument, which renameTableDialogConfirm does not read.
     */
    TextView.OnEditorActionListener renameListener =
            new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN) {
                        Button confirmButton = (Button) renameTableDialog.findViewById(R.id.buttonTitleSettingsBackupCancel);
                        renameTableDialogConfirm(confirmButton);

                    }
                    return true;
                }
            };
    /**
     * Same Enter handling for the clone dialog. Its button is likewise only a placeholder argument
     * for cloneTableDialogConfirm.
     */
    TextView.OnEditorActionListener cloneListener =
            new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN) {
                        Button confirmButton = (Button) cloneTableDialog.findViewById(R.id.buttonCloneTableDialogConfirm);
                        cloneTableDialogConfirm(confirmButton);

                    }
                    return true;
                }
            };

    /**
     * Validates the typed name and rejects a case-insensitive clash with any existing ConverterDB
     * table. It then seeds a batch-multiplier row and an empty notes table for the new recipe and
     * opens the recipe screen with newOrLoad set to 1. ConverterDB itself gets no table for the
     * name here.
     */
    public void newDialogOk(View view) {
        newDialogInput.setOnEditorActionListener(newRecipeListener);
        // trim().length() == 0 also covers the empty string, so a name made only of spaces, such
        // as three blanks, is refused as well.
        if (newDialogInput.getText().toString().equals("") || newDialogInput.getText().toString().trim().length() == 0) {
            Toast.makeText(MainActivity.this, "Please enter a valid recipe name!", Toast.LENGTH_LONG).show();
        } else {
            db = openOrCreateDatabase("ConverterDB", Context.MODE_PRIVATE, null);
            // Lists every table, including Android's own android_metadata, so a recipe name equal
            // to a system table name is refused too.
            Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
            if (c.moveToFirst()) {  // move the cursor's pointer to position zero.
                while (!c.isAfterLast()) {  // move the cursor to the next row.
                    tableCheckList.add(c.getString(c.getColumnIndex("name")));
                    c.moveToNext();
                }
            }
            c.close();
            db.close();
            newCollectionName = newDialogInput.getText().toString();
            System.out.println("newCollectionName = " + newCollectionName);
            // Check if entry entered already exists.
            tableCheckInt = 0;
            for (int i = 0; i < tableCheckList.size(); i++) {
                // Compared ignoring case because SQLite matches table names without regard to
                // ASCII case, so "Bread" and "bread" would name the same table.
                if (tableCheckList.get(i).equalsIgnoreCase(newCollectionName)) {
                    tableCheckInt = 1;
                }
            }

            if (tableCheckInt == 1) {
                Toast.makeText(MainActivity.this, "The chosen recipe name already exists! " +
                        "Please choose another name, or load the chosen recipe.", Toast.LENGTH_LONG).show();
            } else {
                // The static setters hand the name and a multiplier of 1 to the recipe screens.
                // sqlEscapeString wraps the name in single quotes and doubles any inner quote, so
                // Mum's becomes 'Mum''s'. That quoted form is used as the table name in every
                // statement.
                IngredientsListFragment.setCollectionName(newCollectionName);
                collectionNameEscape = DatabaseUtils.sqlEscapeString(IngredientsListFragment.getCollectionName());
                IngredientsListFragment.setBatchMultiplier(1);
                batchMultiplierDB = openOrCreateDatabase("BatchMultiplierDB", Context.MODE_PRIVATE, null);
                batchMultiplierDB.execSQL("CREATE TABLE IF NOT EXISTS " + collectionNameEscape + " (batchMultiplier DOUBLE);");
                // The multiplier is spliced into the statement as quoted text. The column's DOUBLE
                // declaration gives it REAL affinity, so SQLite stores numeric text as a number.
                batchMultiplierDB.execSQL("INSERT INTO " + collectionNameEscape + " VALUES ('" + IngredientsListFragment.getBatchMultiplier() + "');");

                notesDB = openOrCreateDatabase("NotesDB", Context.MODE_PRIVATE, null);
                notesDB.execSQL("CREATE TABLE IF NOT EXISTS " + DatabaseUtils.sqlEscapeString(IngredientsListFragment.getCollectionName()) +
                        "(notesStepNumber VARCHAR,notesStepText VARCHAR);");
                // Stays true until some caller resets it through setLaunchNew.
                setLaunchNew(true);

                // Phones and tablets get different host activities. isTablet decides by screen
                // size class.
                if (!isTablet(getApplicationContext())) {
                    startActivity(new Intent(MainActivity.this, RecipeContentHolder.class).putExtra("newOrLoad", 1));
                } else {
                    startActivity(new Intent(MainActivity.this, RecipeContentHolder_Frames.class).putExtra("newOrLoad", 1));
                }
                // finish() only schedules the teardown and does not return from this method, so
                // the dialog dismissal and database closes below still run.
                finish();

                launchNewDialog.hide();
                launchNewDialog.dismiss();
                batchMultiplierDB.close();
                notesDB.close();
            }
        }
    }

    public void newDialogCancel(View view) {

        launchNewDialog.cancel();
    }

    /**
     * System.exit ends the whole process. All the static state in this class, including TIME_SET
     * and the selection flags, is lost with it.
     */
    public void launchQuit(View view) {
        System.exit(0);
    }

    /**
     * Opens the quit confirmation dialog. Its buttons lead to quitAppDialogCancel or
     * quitAppDialogQuit, which read this field.
     */
    public void quitAppDialogMethod(View view) {
        quitAppDialog = new Dialog(MainActivity.this);
        quitAppDialog.setContentView(R.layout.dialog_app_quit);
        quitAppDialog.setTitle("Quit");
        quitAppDialog.show();
    }

    public void quitAppDialogCancel(View view) {

        quitAppDialog.cancel();
    }

    public void quitAppDialogQuit(View view) {

        launchQuit(view);
    }

    /**
     * Runs again after each invalidateOptionsMenu call in the long-click handler. The toolbar
     * therefore switches between the selection menu, which has an up arrow, and the normal menu as
     * LONG_SELECTION changes.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();

        if (isLongSelection()) {
            inflater.inflate(R.menu.title_menu_selection, menu);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        } else {
            // The two equal literals always compare equal, so the first branch runs. Both branches
            // inflate the same menu and differ only in the title text.
            if ("free".equals("free")) {
                inflater.inflate(R.menu.title_menu, menu);
                getSupportActionBar().setTitle("Baking Recipe Converter Free");
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            } else {
                inflater.inflate(R.menu.title_menu, menu);
                getSupportActionBar().setTitle("Baking Recipe Converter Pro");
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }
        }
        return true;
    }

    /**
     * Copies each of the six recipe database files byte by byte into a folder on external storage.
     * Each file has its own try block, so one failed copy does not stop the rest, and failures are
     * only printed. onCreate closes every connection before calling this.
     */
    public void copyDataToSD() {
        FileOutputStream fos = null;
        File db1;
        File db2;
        File db3;
        File db4;
        File db5;
        File db6;
        String databaseDir = getApplicationContext().getFilesDir().getPath();
        // Derives the databases folder from the files folder: .../<package>/files becomes
        // .../<package>/databases/. This relies on the two folders being siblings.
        databaseDir = databaseDir.replace("/files", "/databases/"); // REPLACE WELL KNOWN DATABASE DIR
        db1 = new File(databaseDir + "ConverterDB");
        db2 = new File(databaseDir + "MethodDB");
        db3 = new File(databaseDir + "NotesDB");
        db4 = new File(databaseDir + "TempDB");
        db5 = new File(databaseDir + "BatchMultiplierDB");
        db6 = new File(databaseDir + "DefaultFractionsDB");

        // The folder sits at the top of shared external storage, which is why onCreate calls this
        // only when WRITE_EXTERNAL_STORAGE is granted.
        File SDDir = new File(Environment.getExternalStorageDirectory().getPath(), "bakingrecipeconverterdb");
        System.out.println("SDDir = " + SDDir);

        // If mkdirs fails, nothing is reported here. The failure shows up below as an exception
        // from opening the output stream, which is caught and printed.
        if (!SDDir.exists()) {
            SDDir.mkdirs();
            System.out.println("exist check SDDir = " + SDDir);
        }

        File db1Out = new File(SDDir, "ConverterDB");
        if (!db1Out.exists()) {
            try {
                db1Out.createNewFile();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }

        FileInputStream fis = null;

        try {
            fis = new FileInputStream(db1);
            System.out.println("fis = " + fis);
            // FileOutputStream truncates an existing file, so each run replaces the previous
            // backup instead of appending to it.
            fos = new FileOutputStream(db1Out);
            System.out.println("fos = " + fos);

            int line;
            // read() returns -1 only at end of file, so the loop writes every byte in order and
            // the copy ends with the same length as the source.
            while ((line = fis.read()) != -1) {  // PART WHERE ACTUAL DUMPING HAPPENS
                fos.write(line);
            }
            fos.flush();

            System.out.println("DB dump OK");
        } catch (Exception e) {
            e.printStackTrace();
        } finally { // closing resources
            // If opening the source throws, fis stays null and no output stream was opened, so the
            // close step is skipped.
            if ((fis != null) && (fos != null)) {
                try {
                    fos.close();
                    fis.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }

        File db2Out = new File(SDDir, "MethodDB");
        if (!db2Out.exists()) {
            try {
                db2Out.createNewFile();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }

        // Reset so that, if the next open throws, the finally block does not try to close the
        // streams of the previous copy a second time.
        fis = null;
        fos = null;

        try {
            fis = new FileInputStream(db2);
            System.out.println("fis = " + fis);
            fos = new FileOutputStream(db2Out);
            System.out.println("fos = " + fos);

            int line;
            while ((line = fis.read()) != -1) {  // PART WHERE ACTUAL DUMPING HAPPENS
                fos.write(line);
            }

            fos.flush();
            System.out.println("DB dump OK");
        } catch (Exception e) {
            e.printStackTrace();
        } finally { // closing resources
            if ((fis != null) && (fos != null)) {
                try {
                    fos.close();
                    fis.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }

        File db3Out = new File(SDDir, "NotesDB");
        if (!db3Out.exists()) {
            try {
                db3Out.createNewFile();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }

        // Cleared for the same reason before the NotesDB copy.
        fis = null;
        fos = null;

        try {
            fis = new FileInputStream(db3);
            System.out.println("fis = " + fis);
            fos = new FileOutputStream(db3Out);
            System.out.println("fos = " + fos);

            int line;
            while ((line = fis.read()) != -1) {  // PART WHERE ACTUAL DUMPING HAPPENS
                fos.write(line);
            }

            fos.flush();
            System.out.println("DB dump OK");
        } catch (Exception e) {
            e.printStackTrace();
        } finally { // closing resources
            if ((fis != null) && (fos != null)) {
                try {
                    fos.close();
                    fis.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }


        File db4Out = new File(SDDir, "TempDB");
        if (!db4Out.exists()) {
            try {
                db4Out.createNewFile();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }

        // Cleared again before the TempDB copy.
        fis = null;
        fos = null;

        try {
            fis = new FileInputStream(db4);
            System.out.println("fis = " + fis);
            fos = new FileOutputStream(db4Out);
            System.out.println("fos = " + fos);

            int line;
            while ((line = fis.read()) != -1) {  // PART WHERE ACTUAL DUMPING HAPPENS
                fos.write(line);
            }

            fos.flush();
            System.out.println("DB dump OK");
        } catch (Exception e) {
            e.printStackTrace();
        } finally { // closing resources
            if ((fis != null) && (fos != null)) {
                try {
                    fos.close();
                    fis.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }

        File db5Out = new File(SDDir, "BatchMultiplierDB");
        if (!db5Out.exists()) {
            try {
                db5Out.createNewFile();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }

        // Cleared again before the BatchMultiplierDB copy.
        fis = null;
        fos = null;

        try {
            fis = new FileInputStream(db5);
            System.out.println("fis = " + fis);
            fos = new FileOutputStream(db5Out);
            System.out.println("fos = " + fos);

            int line;
            while ((line = fis.read()) != -1) {  // PART WHERE ACTUAL DUMPING HAPPENS
                fos.write(line);
            }

            fos.flush();
            System.out.println("DB dump OK");
        } catch (Exception e) {
            e.printStackTrace();
        } finally { // closing resources
            if ((fis != null) && (fos != null)) {
                try {
                    fos.close();
                    fis.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }

        File db6Out = new File(SDDir, "DefaultFractionsDB");
        if (!db6Out.exists()) {
            try {
                db6Out.createNewFile();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }

        // Cleared again before the DefaultFractionsDB copy, the last of the six.
        fis = null;
        fos = null;

        try {
            fis = new FileInputStream(db6);
            System.out.println("fis = " + fis);
            fos = new FileOutputStream(db6Out);
            System.out.println("fos = " + fos);

            int line;
            while ((line = fis.read()) != -1) {  // PART WHERE ACTUAL DUMPING HAPPENS
                fos.write(line);
            }

            fos.flush();
            System.out.println("DB dump OK");
        } catch (Exception e) {
            e.printStackTrace();
        } finally { // closing resources
            if ((fis != null) && (fos != null)) {
                try {
                    fos.close();
                    fis.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows the system permission prompt and returns at once. The answer arrives later in
     * onRequestPermissionsResult, so onCreate does not wait for it, and the backup check in
     * onCreate uses the permission state read before the prompt.
     */
    protected void makeRequest() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQUEST_WRITE_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only logs the outcome. An empty grantResults array, which Android returns when the
        // request is interrupted, is treated the same as a denial.
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE: {
                if (grantResults.length == 0
                        || grantResults[0] !=
                        PackageManager.PERMISSION_GRANTED) {
                    Log.i("Permission", "Permission has been denied by user");
                } else {
                    Log.i("Permission", "Permission has been granted by user");
                }
                return;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Mark out of selection mode first
        setLongSelection(false);
        // Mark as not "Select All" clicked
        setSelectAllClick(false);
        // Records the current version code in preferences and, on a fresh install, opens the help
        // dialog.
        checkFirstRun();
        // The selection flags are reset just above, before the menu is first built, so a restart
        // through finish and startActivity always begins outside selection mode.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.load_list_main);

        // Set font for whole app here
        MainActivity.setReplacementFont(Typeface.createFromAsset(this.getAssets(), "fonts/Quicksand-Bold.otf"));

        // Check for connection code unused here currently.
        ConnectionDetector checkConnection = new ConnectionDetector(MainActivity.this);
        // Only logs the connectivity state. Nothing below depends on it.
        System.out.println("connected to internet? " + checkConnection.isConnectingToInternet());

        // Create databases with correct names
        db = openOrCreateDatabase("ConverterDB", Context.MODE_PRIVATE, null);
        // Opening and then closing each database makes sure its file exists, so the backup copy
        // and later ALTER or DROP calls find all six files.
        methodDB = openOrCreateDatabase("MethodDB", Context.MODE_PRIVATE, null);
        tempDB = openOrCreateDatabase("TempDB", Context.MODE_PRIVATE, null);
        notesDB = openOrCreateDatabase("NotesDB", Context.MODE_PRIVATE, null);
        batchMultiplierDB = openOrCreateDatabase("BatchMultiplierDB", Context.MODE_PRIVATE, null);
        defaultFractionsDB = openOrCreateDatabase("DefaultFractionsDB", Context.MODE_PRIVATE, null);
        db.close();
        methodDB.close();
        tempDB.close();
        notesDB.close();
        batchMultiplierDB.close();
        defaultFractionsDB.close();

        //Permissions
        // Check if the storage write permission is already available.
        //Need to check to see which permissions the user has given when they first
        // install the app, only for Marshmallow and above.
        int permission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Without the permission the request or a rationale is shown, but the backup below is
        // still skipped on this launch, because permission keeps the value read before the prompt.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // Permission has not been granted.
            Log.i("PermissionTest", "Permission to record denied");

            // Provide an additional rationale to the user. This would happen if the user denied the
            // request previously, but didn't check the "Don't ask again" checkbox.
            if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Shown when the user has refused before. Pressing OK asks again through
                // makeRequest.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Permission to access the SD-CARD is required for this app to backup data.")
                        .setTitle("Permission required");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Log.i("PermissionDemo", "Clicked");
                        makeRequest();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();

            } else {
                // Storage permission has not been granted yet. Request it directly.
                makeRequest();
            }

        }

        // The literal comparison always holds, so backup and ad setup always run.
        if ("free".equals("free")) {
            // Back up the databases to external storage at most once a day.
            if (permission == PackageManager.PERMISSION_GRANTED) {
                System.out.println("Before Time if, getTimeSet = " + getTimeSet());
                // Backs up when no time is recorded yet or the last backup is over a day old. With
                // TIME_SET = t, a launch at t + 90,000,000 ms qualifies because 90,000,000 >
                // 86,400,000, while one at t + 3,600,000 does not. The == 0 test is already
                // covered by the second test, since 0 is far below any current time minus a day.
                if (getTimeSet() == 0 || getTimeSet() < System.currentTimeMillis() - MS_PER_DAY) {
                    copyDataToSD();
                    setTimeSet(System.currentTimeMillis());
                    System.out.println("setTimeSet = " + getTimeSet());
                }
            }
            // Initialises the mobile ads library with the app id before any ad is requested.
            MobileAds.initialize(this.getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
            Settings.Secure.getString(getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            // The AdView comes from load_list_main. An AdRequest built with no extra settings asks
            // for a default ad.
            AdView mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        //DefaultFractions check
        recipeSelectionList = new ArrayList<>();
        // recipeSelectionList is created just above, before mainSelectionCheck installs the
        // handlers that add to and remove from it.
        defaultFractionsDB = openOrCreateDatabase("DefaultFractionsDB", Context.MODE_PRIVATE, null);
        // 'defaultFractions' is a fixed table holding one row: defaultSetting is 1 for imperial
        // fractions on and 0 for off. The same database also holds per-recipe tables, which clone
        // creates and rename and delete change.
        defaultFractionsDB.execSQL("CREATE TABLE IF NOT EXISTS 'defaultFractions' (defaultSetting INTEGER);");

        Cursor testDefault = defaultFractionsDB.rawQuery("SELECT * FROM 'defaultFractions'", null);
        // Only the first row is read. A stored value other than 0 or 1 leaves the static flag as
        // it was.
        if (testDefault.moveToFirst()) {
            int testDefaultInt = testDefault.getInt(testDefault.getColumnIndex("defaultSetting"));
            if (testDefaultInt == 1) {
                setDefaultImperialFractions(true);
            } else if (testDefaultInt == 0) {
                setDefaultImperialFractions(false);
            }
        }
        // An empty table is seeded with 0, so a first run starts with imperial fractions off and
        // later runs read that row back.
        if (testDefault.getCount() == 0) {
            System.out.println("testDefaultInt != 0, != 1");
            defaultFractionsDB.execSQL("INSERT INTO 'defaultFractions' VALUES('0')");
            setDefaultImperialFractions(false);
        }
        testDefault.close();
        defaultFractionsDB.close();

        inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        toolbar = (Toolbar) findViewById(R.id.toolbarMain);
        setSupportActionBar(toolbar);

        // Maps each menu id to its handler. Rename, clone and delete read currentEntry, which only
        // a long click sets. Unknown ids return false so they are not reported as handled.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.menuTitleSettings:
                        menuTitleSettings(menuItem);
                        return true;
                    case R.id.menuTitleHelp:
                        menuTitleHelpDialog(menuItem);
                        return true;
                    case R.id.menuTitleRenameRecipe:
                        menuTitleRenameRecipe(menuItem);
                        return true;
                    case R.id.menuTitleCloneRecipe:
                        menuTitleCloneRecipe(menuItem);
                        return true;
                    case R.id.menuTitleDeleteRecipe:
                        menuTitleDeleteRecipe(menuItem);
                        return true;
                    default:
                        return false;
                }
            }
        });

        // In selection mode the up arrow replays a long click on the selected row, whose handler
        // toggles the row off and restores the normal toolbar. Otherwise it acts as Back, which
        // here exits the process.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLongSelection()) {
                    currentEntry.performLongClick();
                } else {
                    onBackPressed();
                    System.out.println("second ingredientslistfragment toolbar check");
                }
            }
        });

        db = openOrCreateDatabase("ConverterDB", Context.MODE_PRIVATE, null);
        // Leaves out SQLite's internal tables and android_metadata, so only recipe tables become
        // rows. In LIKE, _ matches any single character and the match ignores ASCII case, so
        // 'sqlite_%' also hides any name that starts with "sqlite" followed by at least one
        // character.
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite_%' AND name NOT LIKE 'android_metadata'", null);
        if (c.moveToFirst()) {  // move the cursor's pointer to position zero.
            while (!c.isAfterLast()) {  // move the cursor to the next row.
                tableList.add(c.getString(c.getColumnIndex("name")));
                System.out.println("UNESCAPE = " + c.getString(c.getColumnIndex("name")));
                c.moveToNext();
            }
        }
        c.close();
        final ViewGroup parentView = (ViewGroup) findViewById(R.id.linearLoadList);
        // The empty-state text shows only when there are no recipes. The hide branch runs only
        // while parentView still has a single child, before any rows are added below.
        if (tableList.size() == 0) {
            final TextView textEmpty = (TextView) findViewById(R.id.textEmpty);
            textEmpty.setVisibility(View.VISIBLE);
        } else if (tableList.size() != 0 && parentView.getChildCount() == 1) {
            final TextView textEmpty = (TextView) findViewById(R.id.textEmpty);
            textEmpty.setVisibility(View.GONE);
        }

        // mainSelectionCheck relies on these rows sitting at the start of linearLoadList, one per
        // table in this order.
        for (int j = 0; j < tableList.size(); j++) {
            ViewGroup listEntry = (ViewGroup) getLayoutInflater().inflate(R.layout.load_list_main_entry, null);
            TextView textEntryName = (TextView) listEntry.findViewById(R.id.textEntryName);
            // Uses the shared Typeface that onCreate stored through setReplacementFont, so the
            // font asset is not loaded again for each row.
            textEntryName.setTypeface(getReplacementFont());
            textEntryName.setText(tableList.get(j));
            System.out.println("tableList.get(j) = " + tableList.get(j));

            parentView.addView(listEntry);
        }

        // Trailing spacer row. mainSelectionCheck skips the last child, which is this spacer.
        ViewGroup listEntryBlankSpace = (ViewGroup) getLayoutInflater().inflate(R.layout.load_list_main_entry_blankspace, null);
        parentView.addView(listEntryBlankSpace);

        db.close();

        mainSelectionCheck();
    }

    /**
     * Gives each recipe row a long-click toggle that keeps at most one row selected. Long-clicking
     * a different row fades out the old overlay and clears the list before selecting the new one.
     * Only the first selection and the final deselection animate the toolbar and status-bar
     * colours and rebuild the menu.
     */
    public void mainSelectionCheck() {
        final ViewGroup linearLoadList = (ViewGroup) findViewById(R.id.linearLoadList);
        // Stops one short of the child count to skip the spacer. With 3 recipes the list has 4
        // children, and k runs 0, 1, 2.
        for (int k = 0; k < linearLoadList.getChildCount() - 1; k++) {
            // Stored 1-based and boxed as Integer, so remove(childNum) below removes by value.
            // With an int it would call remove(int index) and take the wrong element, or throw.
            final Integer childNum = k + 1;
            final ViewGroup clickListEntry = (ViewGroup) linearLoadList.getChildAt(k);
            // The row's first child is the clickable entry. Inside it, index 0 is the name
            // TextView read by rename, clone and delete, and index 2 is the selection overlay.
            final ViewGroup mainEntry = (ViewGroup) clickListEntry.getChildAt(0);
            mainEntry.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final View overlayBox = mainEntry.getChildAt(2);
                    currentEntry = mainEntry;
                    // The overlay fades in or out over 500 ms, while the bar colours below change
                    // over 250 ms.
                    final ValueAnimator overlayBoxFadeIn = ValueAnimator.ofFloat(0f, 1f);
                    overlayBoxFadeIn.setDuration(500);
                    final ValueAnimator overlayBoxFadeOut = ValueAnimator.ofFloat(1f, 0f);
                    overlayBoxFadeOut.setDuration(500);

                    //ToolBar Colors Normal entry
                    final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarMain);

                    final int colorNormalToolbar = ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary);
                    final int colorNormalStatusBar = ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark);
                    final int colorSelectedToolbar = ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryGreySlightlyDarker);
                    final int colorSelectedStatusBar = ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDarker);

                    // ArgbEvaluator blends each colour channel separately, so the bars move
                    // smoothly from one colour to the other instead of jumping.
                    final ValueAnimator colorStatusBarNormalToSelected = ValueAnimator.ofObject(new ArgbEvaluator(), colorNormalStatusBar, colorSelectedStatusBar);
                    colorStatusBarNormalToSelected.setDuration(250);
                    final ValueAnimator colorToolbarNormalToSelected = ValueAnimator.ofObject(new ArgbEvaluator(), colorNormalToolbar, colorSelectedToolbar);
                    colorToolbarNormalToSelected.setDuration(250);
                    final ValueAnimator colorStatusBarSelectedToNormal = ValueAnimator.ofObject(new ArgbEvaluator(), colorSelectedStatusBar, colorNormalStatusBar);
                    colorStatusBarSelectedToNormal.setDuration(250);
                    final ValueAnimator colorToolbarSelectedToNormal = ValueAnimator.ofObject(new ArgbEvaluator(), colorSelectedToolbar, colorNormalToolbar);
                    colorToolbarSelectedToNormal.setDuration(250);

                    // If the same row is long-clicked again, the list is also cleared here. The
                    // fade-out branch below then has nothing to remove and, with the list empty,
                    // restores the normal toolbar.
                    if (recipeSelectionList.size() == 1) {
                        System.out.println("recipe selection = 1");
                        System.out.println("recipeSelectionList = " + recipeSelectionList);
                        // Row numbers are 1-based, hence the -1 to get the child index.
                        final ViewGroup previousClick = (ViewGroup) linearLoadList.getChildAt(recipeSelectionList.get(0) - 1);
                        final ViewGroup previousClickEntry = (ViewGroup) previousClick.getChildAt(0);
                        final View previousOverlay = previousClickEntry.getChildAt(2);
                        System.out.println("previousOverlay = " + previousOverlay);

                        if (clickListEntry != previousClick) {

                            overlayBoxFadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    previousOverlay.setVisibility(View.GONE);
                                    previousOverlay.setAlpha((float) animation.getAnimatedValue());
                                }
                            });
                            overlayBoxFadeOut.start();
                        }
                        recipeSelectionList.clear();
                        System.out.println("recipeSelectionList = " + recipeSelectionList);
                    } else {
                        System.out.println("recipe selection != 1");
                    }

                    // isShown is true only if the overlay and all its ancestors are visible, so a
                    // hidden overlay means this row is not selected yet.
                    if (!overlayBox.isShown()) {

                        overlayBoxFadeIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                overlayBox.setVisibility(View.VISIBLE);
                                overlayBox.setAlpha((float) animation.getAnimatedValue());
                            }
                        });
                        overlayBoxFadeIn.start();

                        System.out.println("overlayBox NOT SHOWN, AFTER FADE IN");
                        System.out.println("alpha = " + overlayBox.getAlpha());

                        // Adds the 1-based number: long-clicking the third row adds 3.
                        recipeSelectionList.add(childNum);
                        System.out.println("selectionList = " + recipeSelectionList.toString());
                        // invalidateOptionsMenu schedules a menu rebuild instead of running it
                        // now, so onCreateOptionsMenu sees the LONG_SELECTION value set at the end
                        // of this handler.
                        if (recipeSelectionList.size() == 1) {
                            System.out.println("isLongSelection true inside longClick");
                            invalidateOptionsMenu();

                            final Window window = getWindow();
                            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint the status
                            // bar itself, which setStatusBarColor needs in order to take effect.
                            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                            colorStatusBarNormalToSelected.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animator) {
                                    window.setStatusBarColor((Integer) animator.getAnimatedValue());
                                }
                            });
                            colorStatusBarNormalToSelected.start();

                            colorToolbarNormalToSelected.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    toolbar.setBackgroundColor((Integer) animation.getAnimatedValue());
                                }
                            });
                            colorToolbarNormalToSelected.start();

                            // Publishes the same list object, so later changes to
                            // recipeSelectionList can be seen through getSelectionListOutput.
                            setSelectionListOutput(recipeSelectionList);
                        }
                    } else {

                        overlayBoxFadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                overlayBox.setVisibility(View.GONE);
                                overlayBox.setAlpha((float) animation.getAnimatedValue());
                            }
                        });
                        overlayBoxFadeOut.start();

                        System.out.println("overlayBox SHOWN, AFTER FADE OUT");
                        System.out.println("alpha = " + overlayBox.getAlpha());
                        // Removes by value, so the list goes from [3] to [] when row 3 is
                        // deselected.
                        recipeSelectionList.remove(childNum);
                        System.out.println("selectionList = " + recipeSelectionList.toString());
                        if (recipeSelectionList.size() == 0) {
                            System.out.println("isLongSelection false inside longClick");
                            invalidateOptionsMenu();

                            final Window window = getWindow();
                            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                            colorStatusBarSelectedToNormal.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animator) {
                                    window.setStatusBarColor((Integer) animator.getAnimatedValue());
                                }
                            });
                            colorStatusBarSelectedToNormal.start();

                            colorToolbarSelectedToNormal.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    toolbar.setBackgroundColor((Integer) animation.getAnimatedValue());
                                }
                            });
                            colorToolbarSelectedToNormal.start();

                            setSelectionListOutput(recipeSelectionList);
                        }
                    }
                    // LONG_SELECTION follows whether any row is still selected. It must be set
                    // here for the menu rebuild and the up-arrow handler to see the right mode.
                    if (recipeSelectionList.size() != 0) {
                        setLongSelection(true);
                        System.out.println("longSelection = " + isLongSelection());
                    } else {
                        setLongSelection(false);
                        System.out.println("longSelection = " + isLongSelection());
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Prefills the current name and selects all of it on focus, so typing replaces the whole name.
     */
    public void menuTitleRenameRecipe(MenuItem menuItem) {
        String entryName = ((TextView) currentEntry.getChildAt(0)).getText().toString();
        renameTableDialog = new Dialog(MainActivity.this);
        renameTableDialog.setContentView(R.layout.dialog_recipe_rename);
        renameTableDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        renameTableDialog.setTitle("Rename current recipe");
        EditText renameTableDialogInput = (EditText) renameTableDialog.findViewById(R.id.renameTableDialogInput);
        renameTableDialogInput.setOnEditorActionListener(renameListener);
        renameTableDialogInput.setText(entryName);
        renameTableDialogInput.setSelectAllOnFocus(true);
        renameTableDialog.show();
    }

    public void renameTableDialogCancel(View view) {
        renameTableDialog.cancel();
    }

    /**
     * Renames the recipe's table in all six databases and covers three cases. An identical name
     * only reloads the list. A change of letter case alone goes through a temporary name. Any
     * other name is refused if it matches an existing table ignoring case, and otherwise is
     * renamed directly. Each successful path finishes and restarts this activity so the list is
     * rebuilt.
     */
    public void renameTableDialogConfirm(View view) {
        EditText renameTableDialogInput = (EditText) renameTableDialog.findViewById(R.id.renameTableDialogInput);
        ArrayList<String> renameTableCheckList = new ArrayList<>();

        String entryName = ((TextView) currentEntry.getChildAt(0)).getText().toString();
        String entryNameEscape = DatabaseUtils.sqlEscapeString(entryName);

        if (renameTableDialogInput.getText().toString().equals("") || renameTableDialogInput.getText().toString().trim().length() == 0) {
            Toast.makeText(MainActivity.this, "Please enter a valid recipe name!", Toast.LENGTH_LONG).show();
        } else {
            db = openOrCreateDatabase("ConverterDB", Context.MODE_PRIVATE, null);
            methodDB = openOrCreateDatabase("MethodDB", Context.MODE_PRIVATE, null);
            tempDB = openOrCreateDatabase("TempDB", Context.MODE_PRIVATE, null);
            notesDB = openOrCreateDatabase("NotesDB", Context.MODE_PRIVATE, null);
            batchMultiplierDB = openOrCreateDatabase("BatchMultiplierDB", Context.MODE_PRIVATE, null);
            defaultFractionsDB = openOrCreateDatabase("DefaultFractionsDB", Context.MODE_PRIVATE, null);

            // Makes sure a notes table exists under the old name, so the ALTER TABLE on notesDB
            // below has a table to rename.
            notesDB.execSQL("CREATE TABLE IF NOT EXISTS " + entryNameEscape + "(notesStepNumber VARCHAR,notesStepText VARCHAR);");
            Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
            if (c.moveToFirst()) {  // move the cursor's pointer to position zero.
                while (!c.isAfterLast()) {  // move the cursor to the next row.
                    renameTableCheckList.add(c.getString(c.getColumnIndex("name")));
                    c.moveToNext();
                }
            }
            c.close();
            String renamedRecipeName = renameTableDialogInput.getText().toString();
            String renamedRecipeNameEscape = DatabaseUtils.sqlEscapeString(renamedRecipeName);
            System.out.println("renamedRecipeName = " + renamedRecipeName);
            // Check if entry entered already exists.
            int renameTableCheckInt = 0;
            for (int i = 0; i < renameTableCheckList.size(); i++) {
                // The recipe's own table is in this list, so a case-only rename would match
                // itself. That case is handled before the flag is checked.
                if (renameTableCheckList.get(i).equalsIgnoreCase(renamedRecipeName)) {
                    renameTableCheckInt = 1;
                }
            }

            // Exactly the same text, so nothing is renamed. The handles are closed and the list is
            // reloaded.
            if (renamedRecipeName.equals(entryName)) {
                db.close();
                methodDB.close();
                tempDB.close();
                notesDB.close();
                batchMultiplierDB.close();
                defaultFractionsDB.close();

                MainActivity.this.finish();
                Intent restartActivity = new Intent(MainActivity.this, MainActivity.class);
                MainActivity.this.startActivity(restartActivity);
                // overridePendingTransition(0, 0) turns off the activity animation, so the restart
                // looks like an in-place refresh.
                overridePendingTransition(0, 0);

                renameTableDialog.hide();
                renameTableDialog.dismiss();

            } else if (renamedRecipeName.equalsIgnoreCase(entryName)) {
                // Fixed quoted name used for the middle step: 'bread' becomes
                // 'tempEntryNameRename' and then 'Bread'. No recipe may already use this name, or
                // the first rename would fail.
                String tempName = "'tempEntryNameRename'";
                // Because of case insensitivity of SQLite, need to rename to temp name first, then to renamedTableName
                db.execSQL("ALTER TABLE " + entryNameEscape + " RENAME TO " + tempName + ";");
                methodDB.execSQL("ALTER TABLE " + entryNameEscape + " RENAME TO " + tempName + ";");
                tempDB.execSQL("ALTER TABLE " + entryNameEscape + " RENAME TO " + tempName + ";");
                notesDB.execSQL("ALTER TABLE " + entryNameEscape + " RENAME TO " + tempName + ";");
                batchMultiplierDB.execSQL("ALTER TABLE " + entryNameEscape + " RENAME TO " + tempName + ";");
                defaultFractionsDB.execSQL("ALTER TABLE " + entryNameEscape + " RENAME TO " + tempName + ";");

                db.execSQL("ALTER TABLE " + tempName + " RENAME TO " + renamedRecipeNameEscape + ";");
                methodDB.execSQL("ALTER TABLE " + tempName + " RENAME TO " + renamedRecipeNameEscape + ";");
                tempDB.execSQL("ALTER TABLE " + tempName + " RENAME TO " + renamedRecipeNameEscape + ";");
                notesDB.execSQL("ALTER TABLE " + tempName + " RENAME TO " + renamedRecipeNameEscape + ";");
                batchMultiplierDB.execSQL("ALTER TABLE " + tempName + " RENAME TO " + renamedRecipeNameEscape + ";");
                defaultFractionsDB.execSQL("ALTER TABLE " + tempName + " RENAME TO " + renamedRecipeNameEscape + ";");

                db.close();
                methodDB.close();
                tempDB.close();
                notesDB.close();
                batchMultiplierDB.close();
                defaultFractionsDB.close();

                MainActivity.this.finish();
                Intent restartActivity = new Intent(MainActivity.this, MainActivity.class);
                MainActivity.this.startActivity(restartActivity);
                overridePendingTransition(0, 0);

                renameTableDialog.hide();
                renameTableDialog.dismiss();

            } else if (renameTableCheckInt == 1) {
                Toast.makeText(MainActivity.this, "The chosen recipe name already exists! " +
                        "Please choose another name.", Toast.LENGTH_LONG).show();
            } else {
                // A genuinely new name, already checked against every table in ConverterDB, is
                // renamed in one step in each database.
                db.execSQL("ALTER TABLE " + entryNameEscape + " RENAME TO " + renamedRecipeNameEscape + ";");
                methodDB.execSQL("ALTER TABLE " + entryNameEscape + " RENAME TO " + renamedRecipeNameEscape + ";");
                tempDB.execSQL("ALTER TABLE " + entryNameEscape + " RENAME TO " + renamedRecipeNameEscape + ";");
                notesDB.execSQL("ALTER TABLE " + entryNameEscape + " RENAME TO " + renamedRecipeNameEscape + ";");
                batchMultiplierDB.execSQL("ALTER TABLE " + entryNameEscape + " RENAME TO " + renamedRecipeNameEscape + ";");
                defaultFractionsDB.execSQL("ALTER TABLE " + entryNameEscape + " RENAME TO " + renamedRecipeNameEscape + ";");

                db.close();
                methodDB.close();
                tempDB.close();
                notesDB.close();
                batchMultiplierDB.close();
                defaultFractionsDB.close();

                MainActivity.this.finish();
                Intent restartActivity = new Intent(MainActivity.this, MainActivity.class);
                MainActivity.this.startActivity(restartActivity);
                overridePendingTransition(0, 0);

                renameTableDialog.hide();
                renameTableDialog.dismiss();
            }
        }
    }

    /**
     * Suggests the current name plus " (2)", so Bread becomes Bread (2). The user can edit it
     * before confirming.
     */
    public void menuTitleCloneRecipe(MenuItem menuItem) {
        String entryName = ((TextView) currentEntry.getChildAt(0)).getText().toString();
        cloneTableDialog = new Dialog(MainActivity.this);
        cloneTableDialog.setContentView(R.layout.dialog_recipe_clone);
        cloneTableDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        cloneTableDialog.setTitle("Input new recipe name");
        EditText clonedTableDialogInput = (EditText) cloneTableDialog.findViewById(R.id.cloneTableDialogInput);
        clonedTableDialogInput.setOnEditorActionListener(cloneListener);
        String clonedEntryName = entryName + " (2)";
        clonedTableDialogInput.setText(clonedEntryName);
        clonedTableDialogInput.setSelectAllOnFocus(true);
        cloneTableDialog.show();
    }

    public void cloneTableDialogCancel(View view) {
        cloneTableDialog.cancel();
    }

    /**
     * Creates tables with fixed schemas under the new name in each database, then copies every row
     * with INSERT ... SELECT *. That copy needs each source table to have the same number and
     * order of columns as these CREATE statements.
     */
    public void cloneTableDialogConfirm(View view) {
        EditText clonedTableDialogInput = (EditText) cloneTableDialog.findViewById(R.id.cloneTableDialogInput);
        String newEntry = clonedTableDialogInput.getText().toString();
        String newEntryEscape = DatabaseUtils.sqlEscapeString(newEntry);

        String entryName = ((TextView) currentEntry.getChildAt(0)).getText().toString();
        String entryNameEscape = DatabaseUtils.sqlEscapeString(entryName);

        ArrayList<String> cloneTableCheckList = new ArrayList<>();
        int cloneTableCheckInt = 0;
        if (clonedTableDialogInput.getText().toString().equals("") || clonedTableDialogInput.getText().toString().trim().length() == 0) {
            Toast.makeText(MainActivity.this, "Please enter a valid recipe name!", Toast.LENGTH_LONG).show();
        } else {
            db = openOrCreateDatabase("ConverterDB", Context.MODE_PRIVATE, null);
            methodDB = openOrCreateDatabase("MethodDB", Context.MODE_PRIVATE, null);
            tempDB = openOrCreateDatabase("TempDB", Context.MODE_PRIVATE, null);
            notesDB = openOrCreateDatabase("NotesDB", Context.MODE_PRIVATE, null);
            batchMultiplierDB = openOrCreateDatabase("BatchMultiplierDB", Context.MODE_PRIVATE, null);
            defaultFractionsDB = openOrCreateDatabase("DefaultFractionsDB", Context.MODE_PRIVATE, null);

            Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
            if (c.moveToFirst()) {  // move the cursor's pointer to position zero.
                while (!c.isAfterLast()) {  // move the cursor to the next row.
                    cloneTableCheckList.add(c.getString(c.getColumnIndex("name")));
                    c.moveToNext();
                }
            }
            c.close();

            // Check if entry entered already exists.
            for (int i = 0; i < cloneTableCheckList.size(); i++) {
                if (cloneTableCheckList.get(i).equalsIgnoreCase(newEntry)) {
                    cloneTableCheckInt = 1;
                }
            }

            // The name check uses ConverterDB's tables only, as rename and new-recipe creation do.
            if (cloneTableCheckInt == 1) {
                Toast.makeText(MainActivity.this, "The chosen recipe name already exists! " +
                        "Please choose another name.", Toast.LENGTH_LONG).show();
            } else {
                // The column order here must match the source tables, or SELECT * would put values
                // in the wrong columns.
                db.execSQL("CREATE TABLE IF NOT EXISTS " + newEntryEscape + "(listNumberDB VARCHAR,inputValueDB VARCHAR,inputUnitDB VARCHAR," +
                        "itemTypeDB VARCHAR,outputValueDB VARCHAR,outputUnitDB VARCHAR);");
                methodDB.execSQL("CREATE TABLE IF NOT EXISTS " + newEntryEscape + "(methodStepNumber VARCHAR,methodStepText VARCHAR);");
                tempDB.execSQL("CREATE TABLE IF NOT EXISTS " + newEntryEscape + "(tempInput INTEGER,tempInputUnit VARCHAR, tempOutput INTEGER," +
                        " tempOutputUnit VARCHAR);");
                notesDB.execSQL("CREATE TABLE IF NOT EXISTS " + newEntryEscape + "(notesStepNumber VARCHAR,notesStepText VARCHAR);");
                batchMultiplierDB.execSQL("CREATE TABLE IF NOT EXISTS " + newEntryEscape + "(batchMultiplier DOUBLE);");
                defaultFractionsDB.execSQL("CREATE TABLE IF NOT EXISTS " + newEntryEscape + "(defaultSetting INTEGER);");

                // The source table is named by its escaped form, the same quoted string used when
                // it was created.
                db.execSQL("INSERT INTO " + newEntryEscape + " SELECT * FROM " + entryNameEscape);
                methodDB.execSQL("INSERT INTO " + newEntryEscape + " SELECT * FROM " + entryNameEscape);
                tempDB.execSQL("INSERT INTO " + newEntryEscape + " SELECT * FROM " + entryNameEscape);
                notesDB.execSQL("INSERT INTO " + newEntryEscape + " SELECT * FROM " + entryNameEscape);
                batchMultiplierDB.execSQL("INSERT INTO " + newEntryEscape + " SELECT * FROM " + entryNameEscape);
                defaultFractionsDB.execSQL("INSERT INTO " + newEntryEscape + " SELECT * FROM " + entryNameEscape);


                db.close();
                methodDB.close();
                tempDB.close();
                notesDB.close();
                batchMultiplierDB.close();
                defaultFractionsDB.close();

                // Resets the shared value to 0 before the restart, as delete and
                // dropAllTables(View) also do.
                setReturningFromClose(0);
                Intent returnToMain = new Intent(MainActivity.this, MainActivity.class);
                // Finishing first and starting a fresh instance rebuilds the list, so the clone
                // appears. overridePendingTransition(0, 0) hides the switch.
                finish();
                overridePendingTransition(0, 0);
                startActivity(returnToMain);
            }
        }
    }

    /**
     * Only shows the confirmation. The drop happens in deleteTableDialogConfirm, which reads the
     * recipe from currentEntry.
     */
    public void menuTitleDeleteRecipe(MenuItem menuItem) {
        deleteTableDialog = new Dialog(MainActivity.this);
        deleteTableDialog.setContentView(R.layout.dialog_recipe_delete);
        deleteTableDialog.setTitle("Delete current recipe");
        deleteTableDialog.show();
    }

    public void deleteTableDialogCancel(View view) {
        deleteTableDialog.cancel();
    }

    /**
     * Drops the recipe's table from all six databases and reloads the list.
     */
    public void deleteTableDialogConfirm(View view) {
        String entryName = ((TextView) currentEntry.getChildAt(0)).getText().toString();
        String entryNameEscape = DatabaseUtils.sqlEscapeString(entryName);

        db = openOrCreateDatabase("ConverterDB", Context.MODE_PRIVATE, null);
        methodDB = openOrCreateDatabase("MethodDB", Context.MODE_PRIVATE, null);
        tempDB = openOrCreateDatabase("TempDB", Context.MODE_PRIVATE, null);
        notesDB = openOrCreateDatabase("NotesDB", Context.MODE_PRIVATE, null);
        batchMultiplierDB = openOrCreateDatabase("BatchMultiplierDB", Context.MODE_PRIVATE, null);
        defaultFractionsDB = openOrCreateDatabase("DefaultFractionsDB", Context.MODE_PRIVATE, null);

        // IF EXISTS means a database that never had a table for this recipe is skipped without an
        // error.
        db.execSQL("DROP TABLE IF EXISTS " + entryNameEscape);
        methodDB.execSQL("DROP TABLE IF EXISTS " + entryNameEscape);
        tempDB.execSQL("DROP TABLE IF EXISTS " + entryNameEscape);
        notesDB.execSQL("DROP TABLE IF EXISTS " + entryNameEscape);
        batchMultiplierDB.execSQL("DROP TABLE IF EXISTS " + entryNameEscape);
        defaultFractionsDB.execSQL("DROP TABLE IF EXISTS " + entryNameEscape);

        db.close();
        methodDB.close();
        tempDB.close();
        notesDB.close();
        batchMultiplierDB.close();
        defaultFractionsDB.close();

        deleteTableDialog.dismiss();

        setReturningFromClose(0);
        Intent returnToMain = new Intent(MainActivity.this, MainActivity.class);
        finish();
        overridePendingTransition(0, 0);
        startActivity(returnToMain);
    }

    /**
     * Finishing here removes the list screen from the back stack, so it is rebuilt from scratch
     * the next time it starts.
     */
    public void menuTitleSettings(MenuItem menuItem) {
        finish();
        startActivity(new Intent(MainActivity.this, TitleSettings.class));
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package name, and that is the
     * only case that turns the result to false.
     */
    private boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        boolean found = true;
        try {
            packageManager.getPackageInfo(packageName, 1);
        } catch (PackageManager.NameNotFoundException e) {
            found = false;
        }
        return found;
    }

    /**
     * Same dialog as the MenuItem overload below, called from checkFirstRun on a fresh install.
     * The only difference is in the branch not taken, which looks for another installed package
     * and offers migration.
     */
    public void menuTitleHelpDialog() {
        titleHelpDialog = new Dialog(MainActivity.this);
        titleHelpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        titleHelpDialog.setContentView(R.layout.dialog_help_and_information);
        final TextView textHelpOverlay = (TextView) titleHelpDialog.findViewById(R.id.textHelpOverlay);

        Typeface defaultFont = Typeface.createFromAsset(this.getAssets(), "fonts/Quicksand-Bold.otf");
        textHelpOverlay.setTypeface(defaultFont);

        if ("free".equals("free")) {
            System.out.println("is Free!");
            textHelpOverlay.setText(R.string.helpInfo1);
        } else {
            System.out.println("is Pro!");
            textHelpOverlay.setText(R.string.helpInfo1Pro);
        }
        // The single-argument setTextSize uses scaled pixels, so the heading follows the user's
        // font-size setting.
        textHelpOverlay.setTextSize(22);

        // The package manager is used only by the other-package check in the branch below.
        final PackageManager pm = getApplicationContext().getPackageManager();
        final Button buttonHelpInfoNext = (Button) titleHelpDialog.findViewById(R.id.buttonHelpInfoNext);
        buttonHelpInfoNext.setText("Next");
        buttonHelpInfoNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuTitleHelpDialogNext(v);
            }
        });
        final Button buttonHelpInfoBack = (Button) titleHelpDialog.findViewById(R.id.buttonHelpInfoBack);
        buttonHelpInfoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuTitleHelpDialogBack(v);
            }
        });
        final Button buttonGoToRate = (Button) titleHelpDialog.findViewById(R.id.buttonGoToRate);
        buttonGoToRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToRate(v);
            }
        });
        final Button buttonGoPro = (Button) titleHelpDialog.findViewById(R.id.buttonGoPro);
        buttonGoPro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPro(v);
            }
        });

        // Fades the body text in over 225 ms after a 225 ms delay, so it is fully shown about 450
        // ms after the animation starts.
        final ValueAnimator textHelpContainerAnimatorIn = ValueAnimator.ofFloat(0f, 1f);
        textHelpContainerAnimatorIn.setDuration(225).setStartDelay(225);
        final TextView textHelpContainer = (TextView) titleHelpDialog.findViewById(R.id.textHelpContainer);
        // The literal comparison always holds, so the first page is helpInfo2 with a Dismiss
        // button.
        if ("free".equals("free")) {
            textHelpContainer.setText(R.string.helpInfo2);
            buttonHelpInfoBack.setText("Dismiss");
        } else {
            if (isPackageInstalled("au.com.gartelor.bakingrecipeconverter", pm)) {
                textHelpContainer.setText(R.string.helpInfo2ProFree);
                buttonHelpInfoNext.setText("Migrate");
                buttonHelpInfoBack.setText("Skip");
            } else {
                textHelpContainer.setText(R.string.helpInfo2);
                buttonHelpInfoBack.setText("Dismiss");
            }
        }

        // Starts fully transparent, so the text does not flash before the fade begins.
        textHelpContainer.setAlpha(0);
        textHelpContainerAnimatorIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                textHelpContainer.setAlpha((float) animation.getAnimatedValue());
            }
        });
        textHelpContainerAnimatorIn.start();

        // density converts dp to pixels: 10 dp on a screen of density 3.0 gives 30 px margins.
        final float scale = getResources().getDisplayMetrics().density;
        // Waits one second so the text view has been laid out, since getHeight() returns 0 before
        // layout. Its measured size then becomes fixed layout params, so later pages with text of
        // a different length keep the same box size.
        textHelpContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                setTextHelpContainerHeight(textHelpContainer.getHeight());
                float textHelpContainerWidth = textHelpContainer.getWidth();
                RelativeLayout.LayoutParams textHelpContainerParams = new RelativeLayout.LayoutParams(
                        (int) textHelpContainerWidth, getTextHelpContainerHeight()
                );
                textHelpContainerParams.setMargins(
                        (int) (10 * scale), (int) (10 * scale),
                        (int) (10 * scale), (int) (10 * scale)
                );
                textHelpContainer.setLayoutParams(textHelpContainerParams);
            }
        }, 1000);

        titleHelpDialog.show();
    }

    /**
     * Menu-item version of the help dialog. It always opens on helpInfo2 with a Dismiss button and
     * never offers migration.
     */
    public void menuTitleHelpDialog(MenuItem menuItem) {
        titleHelpDialog = new Dialog(MainActivity.this);
        titleHelpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        titleHelpDialog.setContentView(R.layout.dialog_help_and_information);
        final TextView textHelpOverlay = (TextView) titleHelpDialog.findViewById(R.id.textHelpOverlay);

        Typeface defaultFont = Typeface.createFromAsset(this.getAssets(), "fonts/Quicksand-Bold.otf");
        textHelpOverlay.setTypeface(defaultFont);

        if ("free".equals("free")) {
            System.out.println("is Free!");
            textHelpOverlay.setText(R.string.helpInfo1);
        } else {
            System.out.println("is Pro!");
            textHelpOverlay.setText(R.string.helpInfo1Pro);
        }
        textHelpOverlay.setTextSize(22);

        final Button buttonHelpInfoNext = (Button) titleHelpDialog.findViewById(R.id.buttonHelpInfoNext);
        buttonHelpInfoNext.setText("Next");
        buttonHelpInfoNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuTitleHelpDialogNext(v);
            }
        });
        final Button buttonHelpInfoBack = (Button) titleHelpDialog.findViewById(R.id.buttonHelpInfoBack);
        buttonHelpInfoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuTitleHelpDialogBack(v);
            }
        });

        final Button buttonGoToRate = (Button) titleHelpDialog.findViewById(R.id.buttonGoToRate);
        buttonGoToRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToRate(v);
            }
        });

        final Button buttonGoPro = (Button) titleHelpDialog.findViewById(R.id.buttonGoPro);
        buttonGoPro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPro(v);
            }
        });

        final ValueAnimator textHelpContainerAnimatorIn = ValueAnimator.ofFloat(0f, 1f);
        textHelpContainerAnimatorIn.setDuration(225).setStartDelay(225);
        final TextView textHelpContainer = (TextView) titleHelpDialog.findViewById(R.id.textHelpContainer);
        textHelpContainer.setText(R.string.helpInfo2);
        buttonHelpInfoBack.setText("Dismiss");

        textHelpContainer.setAlpha(0);
        textHelpContainerAnimatorIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                textHelpContainer.setAlpha((float) animation.getAnimatedValue());
            }
        });
        textHelpContainerAnimatorIn.start();

        final float scale = getResources().getDisplayMetrics().density;
        textHelpContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                setTextHelpContainerHeight(textHelpContainer.getHeight());
                float textHelpContainerWidth = textHelpContainer.getWidth();
                RelativeLayout.LayoutParams textHelpContainerParams = new RelativeLayout.LayoutParams(
                        (int) textHelpContainerWidth, getTextHelpContainerHeight()
                );
                textHelpContainerParams.setMargins(
                        (int) (10 * scale), (int) (10 * scale),
                        (int) (10 * scale), (int) (10 * scale)
                );
                textHelpContainer.setLayoutParams(textHelpContainerParams);
            }
        }, 1000);

        titleHelpDialog.show();
    }

    public static int getTextHelpContainerHeight() {
        return TEXT_HELP_CONTAINER_HEIGHT;
    }

    public static void setTextHelpContainerHeight(int textHelpContainerHeight) {
        TEXT_HELP_CONTAINER_HEIGHT = textHelpContainerHeight;
    }

    /**
     * hide() followed by dismiss() closes the dialog and releases its window.
     */
    public void menuTitleHelpDialogCancel(View view) {
        titleHelpDialog.hide();
        titleHelpDialog.dismiss();
    }

    /**
     * Help pages are identified only by the text now in textHelpContainer, compared with getString
     * of each resource. The free sequence is helpInfo2 (first) → helpInfo3 → helpInfo4 (last, with
     * the rate and upgrade buttons). Back moves one page earlier and dismisses on the first page.
     * If two resources held the same text, the first matching branch would win.
     */
    public void menuTitleHelpDialogBack(View view) {
        final TextView textHelpContainer = (TextView) titleHelpDialog.findViewById(R.id.textHelpContainer);
        TextView textHelpOverlay = (TextView) titleHelpDialog.findViewById(R.id.textHelpOverlay);
        Button buttonGoToRate = (Button) titleHelpDialog.findViewById(R.id.buttonGoToRate);
        Button buttonGoPro = (Button) titleHelpDialog.findViewById(R.id.buttonGoPro);
        if ("free".equals("free")) {
            if (textHelpContainer.getText().toString().equals(getString(R.string.helpInfo4))) {
                // Leaving the last page hides the buttons that only that page shows.
                buttonGoToRate.setVisibility(View.GONE);
                buttonGoPro.setVisibility(View.GONE);

                // The heading text appears only on the first and last pages, so it is cleared for
                // the middle page.
                textHelpOverlay.setText("");
                textHelpContainer.setText(R.string.helpInfo3);

                Button buttonHelpInfoNext = (Button) titleHelpDialog.findViewById(R.id.buttonHelpInfoNext);
                buttonHelpInfoNext.setText("Next");

            } else if (textHelpContainer.getText().toString().equals(getString(R.string.helpInfo3))) {
                // Returning to the first page restores its heading, and the back button becomes
                // Dismiss again.
                textHelpOverlay.setText(R.string.helpInfo1);
                textHelpContainer.setText(R.string.helpInfo2);

                Button buttonHelpInfoBack = (Button) titleHelpDialog.findViewById(R.id.buttonHelpInfoBack);
                buttonHelpInfoBack.setText("Dismiss");

            } else if (textHelpContainer.getText().toString().equals(getString(R.string.helpInfo2))) {
                titleHelpDialog.dismiss();
            }
        } else {
            // Same steps for the other sequence, whose last page is helpInfo4Pro and shows only
            // the rate button.
            if (textHelpContainer.getText().toString().equals(getString(R.string.helpInfo4Pro))) {
                buttonGoToRate.setVisibility(View.GONE);

                textHelpOverlay.setText("");
                textHelpContainer.setText(R.string.helpInfo3);

                Button buttonHelpInfoNext = (Button) titleHelpDialog.findViewById(R.id.buttonHelpInfoNext);
                buttonHelpInfoNext.setText("Next");

            } else if (textHelpContainer.getText().toString().equals(getString(R.string.helpInfo3))) {
                textHelpOverlay.setText(R.string.helpInfo1);
                textHelpContainer.setText(R.string.helpInfo2);

                Button buttonHelpInfoBack = (Button) titleHelpDialog.findViewById(R.id.buttonHelpInfoBack);
                buttonHelpInfoBack.setText("Dismiss");

            } else if (textHelpContainer.getText().toString().equals(getString(R.string.helpInfo2))) {
                titleHelpDialog.dismiss();
            } else if (textHelpContainer.getText().toString().equals(getString(R.string.helpInfo2ProFree))) {
                textHelpContainer.setText(R.string.helpInfo2);

                Button buttonHelpInfoBack = (Button) titleHelpDialog.findViewById(R.id.buttonHelpInfoBack);
                buttonHelpInfoBack.setText("Dismiss");

                Button buttonHelpInfoNext = (Button) titleHelpDialog.findViewById(R.id.buttonHelpInfoNext);
                buttonHelpInfoNext.setText("Next");
            }
        }
    }

    /**
     * Moves one page forward using the same text comparison as the Back handler. On the last page
     * the button reads "Ok, got it" and closes the dialog.
     */
    public void menuTitleHelpDialogNext(View view) {
        TextView textHelpContainer = (TextView) titleHelpDialog.findViewById(R.id.textHelpContainer);
        TextView textHelpOverlay = (TextView) titleHelpDialog.findViewById(R.id.textHelpOverlay);
        Button buttonGoToRate = (Button) titleHelpDialog.findViewById(R.id.buttonGoToRate);
        Button buttonGoPro = (Button) titleHelpDialog.findViewById(R.id.buttonGoPro);
        if ("free".equals("free")) {
            if (textHelpContainer.getText().toString().equals(getString(R.string.helpInfo2))) {
                textHelpOverlay.setText("");
                textHelpContainer.setText(R.string.helpInfo3);

                Button buttonHelpInfoBack = (Button) titleHelpDialog.findViewById(R.id.buttonHelpInfoBack);
                // Any page after the first gets a Back label, so the same button that dismissed
                // now steps back.
                buttonHelpInfoBack.setText("Back");

            } else if (textHelpContainer.getText().toString().equals(getString(R.string.helpInfo3))) {
                textHelpOverlay.setText(R.string.thankYou);
                textHelpContainer.setText(R.string.helpInfo4);

                Button buttonHelpInfoNext = (Button) titleHelpDialog.findViewById(R.id.buttonHelpInfoNext);
                buttonHelpInfoNext.setText("Ok, got it");

                // The last page shows the rate and upgrade buttons, which Back hides again.
                buttonGoToRate.setVisibility(View.VISIBLE);
                buttonGoPro.setVisibility(View.VISIBLE);
            } else if (textHelpContainer.getText().toString().equals(getString(R.string.helpInfo4))) {
                titleHelpDialog.dismiss();
            }
        } else {
            // On the migration page, Next (labelled Migrate) copies the databases and then shows
            // the normal first page.
            if (textHelpContainer.getText().toString().equals(getString(R.string.helpInfo2ProFree))) {
                migrateData();
                textHelpContainer.setText(R.string.helpInfo2);

                Button buttonHelpInfoNext = (Button) titleHelpDialog.findViewById(R.id.buttonHelpInfoNext);
                buttonHelpInfoNext.setText("Next");

                Button buttonHelpInfoBack = (Button) titleHelpDialog.findViewById(R.id.buttonHelpInfoBack);
                buttonHelpInfoBack.setText("Dismiss");
            } else if (textHelpContainer.getText().toString().equals(getString(R.string.helpInfo2))) {
                textHelpOverlay.setText("");
                textHelpContainer.setText(R.string.helpInfo3);

                Button buttonHelpInfoBack = (Button) titleHelpDialog.findViewById(R.id.buttonHelpInfoBack);
                buttonHelpInfoBack.setText("Back");

            } else if (textHelpContainer.getText().toString().equals(getString(R.string.helpInfo3))) {
                textHelpOverlay.setText(R.string.thankYou);
                textHelpContainer.setText(R.string.helpInfo4Pro);

                Button buttonHelpInfoNext = (Button) titleHelpDialog.findViewById(R.id.buttonHelpInfoNext);
                buttonHelpInfoNext.setText("Ok, got it");

                buttonGoToRate.setVisibility(View.VISIBLE);
            } else if (textHelpContainer.getText().toString().equals(getString(R.string.helpInfo4Pro))) {
                titleHelpDialog.dismiss();
            }
        }
    }

    /**
     * Copies the six database files from the external backup folder into this app's private
     * databases folder and counts each complete copy. Only six successes report success to the
     * user.
     */
    public void migrateData() {
        String databaseDir = getApplicationContext().getFilesDir().getPath();
        String databaseDirPro = databaseDir.replace("/files", "/databases/"); // REPLACE WELL KNOWN DATABASE DIR FOR PRO

        String SDDirString = Environment.getExternalStorageDirectory().getPath() + "/bakingrecipeconverterdb";
        // Replaces any "pro/" in the path with "/". When it does not occur, the path is left
        // unchanged.
        SDDirString = SDDirString.replace("pro/", "/");
        File SDDirFree = new File(SDDirString);
        File db1 = new File(SDDirFree, "ConverterDB");
        File db2 = new File(SDDirFree, "MethodDB");
        File db3 = new File(SDDirFree, "NotesDB");
        File db4 = new File(SDDirFree, "TempDB");
        File db5 = new File(SDDirFree, "BatchMultiplierDB");
        File db6 = new File(SDDirFree, "DefaultFractionsDB");

        // Increased only after a full copy and flush, so a missing source file leaves it below 6.
        int check = 0;

        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(db1);
            // Writes straight over the database file of the same name in the app's private folder.
            fos = new FileOutputStream(databaseDirPro + "ConverterDB");

            int line;
            while ((line = fis.read()) != -1) {  // PART WHERE ACTUAL DUMPING HAPPENS
                fos.write(line);
            }
            fos.flush();

            check++;
        } catch (Exception e) {
            e.printStackTrace();
        } finally { // closing resources
            if ((fis != null) && (fos != null)) {
                try {
                    fos.close();
                    fis.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }

        fis = null;
        fos = null;

        try {
            fis = new FileInputStream(db2);
            fos = new FileOutputStream(databaseDirPro + "MethodDB");

            int line;
            while ((line = fis.read()) != -1) {  // PART WHERE ACTUAL DUMPING HAPPENS
                fos.write(line);
            }

            fos.flush();
            check++;
        } catch (Exception e) {
            e.printStackTrace();
        } finally { // closing resources
            if ((fis != null) && (fos != null)) {
                try {
                    fos.close();
                    fis.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }

        fis = null;
        fos = null;

        try {
            fis = new FileInputStream(db3);
            fos = new FileOutputStream(databaseDirPro + "NotesDB");

            int line;
            while ((line = fis.read()) != -1) {  // PART WHERE ACTUAL DUMPING HAPPENS
                fos.write(line);
            }

            fos.flush();
            check++;
        } catch (Exception e) {
            e.printStackTrace();
        } finally { // closing resources
            if ((fis != null) && (fos != null)) {
                try {
                    fos.close();
                    fis.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }

        fis = null;
        fos = null;

        try {
            fis = new FileInputStream(db4);
            fos = new FileOutputStream(databaseDirPro + "TempDB");

            int line;
            while ((line = fis.read()) != -1) {  // PART WHERE ACTUAL DUMPING HAPPENS
                fos.write(line);
            }

            fos.flush();
            check++;
        } catch (Exception e) {
            e.printStackTrace();
        } finally { // closing resources
            if ((fis != null) && (fos != null)) {
                try {
                    fos.close();
                    fis.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }

        fis = null;
        fos = null;

        try {
            fis = new FileInputStream(db5);
            fos = new FileOutputStream(databaseDirPro + "BatchMultiplierDB");

            int line;
            while ((line = fis.read()) != -1) {  // PART WHERE ACTUAL DUMPING HAPPENS
                fos.write(line);
            }

            fos.flush();
            check++;
        } catch (Exception e) {
            e.printStackTrace();
        } finally { // closing resources
            if ((fis != null) && (fos != null)) {
                try {
                    fos.close();
                    fis.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }

        fis = null;
        fos = null;

        try {
            fis = new FileInputStream(db6);
            fos = new FileOutputStream(databaseDirPro + "DefaultFractionsDB");

            int line;
            while ((line = fis.read()) != -1) {  // PART WHERE ACTUAL DUMPING HAPPENS
                fos.write(line);
            }
            fos.flush();
            check++;
        } catch (Exception e) {
            e.printStackTrace();
        } finally { // closing resources
            if ((fis != null) && (fos != null)) {
                try {
                    fos.close();
                    fis.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }

        System.out.println("Check = " + check);

        // Any count from 0 to 5 shows the error toast, even if some files were already replaced.
        if (check == 6) {
            Toast.makeText(MainActivity.this, "Data migration successful!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(MainActivity.this, "Data migration error, please start Free version, " +
                    "and then try again in Pro", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tries the store app's market: URI first. If no app handles it, the ActivityNotFoundException
     * falls back to the store's web page in a browser.
     */
    public void goToRate(View view) {
        Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store page out of the back stack once the user leaves it, and
        // NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
        }
    }

    public void goPro(View view) {
        // The target package id is this package name with "pro" appended: a package x.y becomes
        // x.ypro.
        Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName() + "pro");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() + "pro")));
        }
    }

    /**
     * Deletes all seven database files, one more than the backup covers, and recreates each as an
     * empty file. It then closes every handle. Recipes, notes, multipliers and the fractions
     * default are all lost.
     */
    public void dropAllTables() {
        db = openOrCreateDatabase("ConverterDB", Context.MODE_PRIVATE, null);
        // The handle opened just before is replaced by a fresh open after deleteDatabase.
        // deleteDatabase removes the file with its journal, and the reopen creates an empty file.
        getApplicationContext().deleteDatabase("ConverterDB");
        System.out.println("Database deleted!");
        db = openOrCreateDatabase("ConverterDB", Context.MODE_PRIVATE, null);
        System.out.println("Database recreated!");
        methodDB = openOrCreateDatabase("MethodDB", Context.MODE_PRIVATE, null);
        getApplicationContext().deleteDatabase("MethodDB");
        System.out.println("Database deleted!");
        methodDB = openOrCreateDatabase("MethodDB", Context.MODE_PRIVATE, null);
        System.out.println("Database recreated!");
        tempDB = openOrCreateDatabase("TempDB", Context.MODE_PRIVATE, null);
        getApplicationContext().deleteDatabase("TempDB");
        System.out.println("Database deleted!");
        tempDB = openOrCreateDatabase("TempDB", Context.MODE_PRIVATE, null);
        System.out.println("Database recreated!");
        notesDB = openOrCreateDatabase("NotesDB", Context.MODE_PRIVATE, null);
        getApplicationContext().deleteDatabase("NotesDB");
        System.out.println("Database deleted!");
        notesDB = openOrCreateDatabase("NotesDB", Context.MODE_PRIVATE, null);
        System.out.println("Database recreated!");
        ingredientComponentsDB = openOrCreateDatabase("IngredientComponentsDB", Context.MODE_PRIVATE, null);
        // The 'Ingredient' table is dropped before the file itself is deleted.
        ingredientComponentsDB.execSQL("DROP TABLE IF EXISTS 'Ingredient'");
        getApplicationContext().deleteDatabase("IngredientComponentsDB");
        ingredientComponentsDB = openOrCreateDatabase("IngredientComponentsDB", Context.MODE_PRIVATE, null);
        batchMultiplierDB = openOrCreateDatabase("BatchMultiplierDB", Context.MODE_PRIVATE, null);
        getApplicationContext().deleteDatabase("BatchMultiplierDB");
        System.out.println("Database deleted!");
        batchMultiplierDB = openOrCreateDatabase("BatchMultiplierDB", Context.MODE_PRIVATE, null);
        System.out.println("Database recreated!");
        defaultFractionsDB = openOrCreateDatabase("DefaultFractionsDB", Context.MODE_PRIVATE, null);
        getApplicationContext().deleteDatabase("DefaultFractionsDB");
        System.out.println("Database deleted!");
        defaultFractionsDB = openOrCreateDatabase("DefaultFractionsDB", Context.MODE_PRIVATE, null);
        System.out.println("Database recreated!");

        db.close();
        methodDB.close();
        tempDB.close();
        notesDB.close();
        ingredientComponentsDB.close();
        batchMultiplierDB.close();
        defaultFractionsDB.close();
    }

    /**
     * Same reset as dropAllTables(), then a toast and a restart of this activity so the empty list
     * shows. finish() does not stop this method, so the closes at the end still run.
     */
    public void dropAllTables(View view) {
        db = openOrCreateDatabase("ConverterDB", Context.MODE_PRIVATE, null);
        getApplicationContext().deleteDatabase("ConverterDB");
        System.out.println("Database deleted!");
        db = openOrCreateDatabase("ConverterDB", Context.MODE_PRIVATE, null);
        System.out.println("Database recreated!");

        methodDB = openOrCreateDatabase("MethodDB", Context.MODE_PRIVATE, null);
        getApplicationContext().deleteDatabase("MethodDB");
        System.out.println("Database deleted!");
        methodDB = openOrCreateDatabase("MethodDB", Context.MODE_PRIVATE, null);
        System.out.println("Database recreated!");

        tempDB = openOrCreateDatabase("TempDB", Context.MODE_PRIVATE, null);
        getApplicationContext().deleteDatabase("TempDB");
        System.out.println("Database deleted!");
        tempDB = openOrCreateDatabase("TempDB", Context.MODE_PRIVATE, null);
        System.out.println("Database recreated!");

        notesDB = openOrCreateDatabase("NotesDB", Context.MODE_PRIVATE, null);
        getApplicationContext().deleteDatabase("NotesDB");
        System.out.println("Database deleted!");
        notesDB = openOrCreateDatabase("NotesDB", Context.MODE_PRIVATE, null);
        System.out.println("Database recreated!");
        ingredientComponentsDB = openOrCreateDatabase("IngredientComponentsDB", Context.MODE_PRIVATE, null);
        ingredientComponentsDB.execSQL("DROP TABLE IF EXISTS 'Ingredient'");
        getApplicationContext().deleteDatabase("IngredientComponentsDB");
        ingredientComponentsDB = openOrCreateDatabase("IngredientComponentsDB", Context.MODE_PRIVATE, null);
        batchMultiplierDB = openOrCreateDatabase("BatchMultiplierDB", Context.MODE_PRIVATE, null);
        getApplicationContext().deleteDatabase("BatchMultiplierDB");
        System.out.println("Database deleted!");
        batchMultiplierDB = openOrCreateDatabase("BatchMultiplierDB", Context.MODE_PRIVATE, null);
        System.out.println("Database recreated!");
        defaultFractionsDB = openOrCreateDatabase("DefaultFractionsDB", Context.MODE_PRIVATE, null);
        getApplicationContext().deleteDatabase("DefaultFractionsDB");
        System.out.println("Database deleted!");
        defaultFractionsDB = openOrCreateDatabase("DefaultFractionsDB", Context.MODE_PRIVATE, null);
        System.out.println("Database recreated!");

        // After this toast the fractions default is empty, and the next onCreate seeds it with 0
        // again.
        Toast.makeText(MainActivity.this, "All saved data deleted", Toast.LENGTH_LONG).show();

        setReturningFromClose(0);
        // This activity opens no settings dialog of its own, so there may be none to close.
        if (titleSettingsDialog != null) {
            titleSettingsDialog.hide();
            titleSettingsDialog.dismiss();
        }
        // Restarting rebuilds the list from the now-empty ConverterDB, which makes the empty-state
        // text appear.
        Intent returnToMain = new Intent(MainActivity.this, MainActivity.class);
        finish();
        overridePendingTransition(0, 0);
        startActivity(returnToMain);

        db.close();
        methodDB.close();
        tempDB.close();
        notesDB.close();
        ingredientComponentsDB.close();
        batchMultiplierDB.close();
        defaultFractionsDB.close();
    }

    /**
     * Gives back the plain name from sqlEscapeString output: 'Mum''s' becomes Mum's. The input
     * must be at least two characters long, since a shorter one makes deleteCharAt throw
     * StringIndexOutOfBoundsException.
     */
    public String unescapeString(String string) {
        // Strip the surrounding quotes and collapse doubled single quotes
        if (string == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(string).deleteCharAt(0);
        return sb.deleteCharAt(sb.length() - 1).toString().replaceAll("''", "'");
    }

    /**
     * Opens the tapped recipe. It reads the name from the row's first child, loads that recipe's
     * single stored batch multiplier and starts the phone or tablet host. With zero rows or more
     * than one, the multiplier keeps whatever value IngredientsListFragment held last.
     */
    public void loadListenerMethod(View view) {
        setRecipePaused(false);
        ViewGroup viewGroup = (ViewGroup) view;
        TextView loadEntryName = (TextView) viewGroup.getChildAt(0);
        // The recipe name must be set before the query below, which builds the table name from
        // getCollectionName.
        IngredientsListFragment.setCollectionName(loadEntryName.getText().toString());
        batchMultiplierDB = openOrCreateDatabase("BatchMultiplierDB", MODE_PRIVATE, null);
        Cursor loadBatchMultiplier = batchMultiplierDB.rawQuery(
                "SELECT * FROM " + DatabaseUtils.sqlEscapeString(IngredientsListFragment.getCollectionName()), null);
        System.out.println("batch count = " + loadBatchMultiplier.getCount());

        if (loadBatchMultiplier.getCount() == 0) {
            System.out.println("Shouldn't there already be a batch size set up??");
        } else if (loadBatchMultiplier.getCount() == 1) {
            loadBatchMultiplier.moveToFirst();
            // The value is read by column name, so a change in column order does not break it.
            IngredientsListFragment.setBatchMultiplier(loadBatchMultiplier.getDouble(loadBatchMultiplier.getColumnIndex("batchMultiplier")));
        } else {
            System.out.println("More than 1 multiplier?? Error!");
        }

        loadBatchMultiplier.close();
        batchMultiplierDB.close();

        System.out.println("OnClickListener! loadEntryName = " + loadEntryName.getText().toString());
        if (!isTablet(getApplicationContext())) {
            startActivity(new Intent(MainActivity.this, RecipeContentHolder.class));
        } else {
            startActivity(new Intent(MainActivity.this, RecipeContentHolder_Frames.class));
        }
        finish();
    }

    /**
     * Like loadListenerMethod, but for the recipe already named in IngredientsListFragment: it
     * reloads that recipe's multiplier and reopens the host screen.
     */
    public void reloadRecipe() {
        setRecipePaused(false);
        batchMultiplierDB = openOrCreateDatabase("BatchMultiplierDB", MODE_PRIVATE, null);
        Cursor loadBatchMultiplier = batchMultiplierDB.rawQuery(
                "SELECT * FROM " + DatabaseUtils.sqlEscapeString(IngredientsListFragment.getCollectionName()), null);
        System.out.println("batch count = " + loadBatchMultiplier.getCount());

        if (loadBatchMultiplier.getCount() == 0) {
            System.out.println("Shouldn't there already be a batch size set up??");
        } else if (loadBatchMultiplier.getCount() == 1) {
            loadBatchMultiplier.moveToFirst();
            IngredientsListFragment.setBatchMultiplier(loadBatchMultiplier.getDouble(loadBatchMultiplier.getColumnIndex("batchMultiplier")));
        } else {
            System.out.println("More than 1 multiplier?? Error!");
        }

        loadBatchMultiplier.close();
        batchMultiplierDB.close();

        if (!isTablet(getApplicationContext())) {
            startActivity(new Intent(MainActivity.this, RecipeContentHolder.class));
        } else {
            startActivity(new Intent(MainActivity.this, RecipeContentHolder_Frames.class));
        }
        finish();
    }

    /**
     * Back exits the process instead of returning to an earlier screen, and the static state here
     * is lost with it.
     */
    @Override
    public void onBackPressed() {
        finish();
        System.exit(0);
    }

    /**
     * Masks out the size bits of screenLayout. LARGE and XLARGE count as tablets, because the size
     * constants rise in order SMALL, NORMAL, LARGE, XLARGE.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    // Check if first run
    private void checkFirstRun() {
        // Current version code
        int currentVersionCode = 6;
        try {
            System.out.println("currentVersionCode = " + currentVersionCode);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // The version code is stored in this private preferences file. The default of -1 marks a
        // fresh install, since stored codes are positive.
        SharedPreferences prefs = getSharedPreferences("BakingRecipeConverterPrefs", MODE_PRIVATE);

        // Get saved version code
        int savedVersionCode = prefs.getInt("Version_Code", -1);

        // Equal codes mean a normal start with nothing to do. Any mismatch, including a saved code
        // higher than 6, ends with the stored code rewritten.
        if (currentVersionCode == savedVersionCode) {
            // Normal run
            System.out.println("Normal run, savedVersionCode = " + savedVersionCode);
        } else {
            // Check whether new install or upgrade
            if (savedVersionCode == -1) {
                // New install
                System.out.println("New install! savedVersionCode = " + savedVersionCode);
                // Shows the help pages only on a fresh install, not after an upgrade.
                menuTitleHelpDialog();
            } else if (currentVersionCode > savedVersionCode) {
                // Upgrade
                System.out.println("Upgrade install! savedVersionCode = " + savedVersionCode);
            }

            // Update the shared preferences with the current version code
            prefs.edit().putInt("Version_Code", currentVersionCode).apply();
        }
    }
}
