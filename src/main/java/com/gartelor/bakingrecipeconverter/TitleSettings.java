/*
 * Settings screen for the recipe converter: it sets whether imperial amounts default to fractions,
 * deletes every local database, copies databases from external storage into this app's database
 * folder, or opens the store page of the package whose name adds "pro". The fraction choice is
 * held in MainActivity's static flag and saved in DefaultFractionsDB, and onCreate reads that flag
 * back into the checkbox. Deletion and migration each run from a Dialog that must be opened first,
 * because their confirm and cancel handlers use the dialog fields that the openers set. Save, back
 * and delete-all each finish this screen and start MainActivity.
 */
package com.gartelor.bakingrecipeconverter;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class TitleSettings extends AppCompatActivity {

    /**
     * These handles stay null until dropAllTables or buttonTitleSettingsSave opens them, and those
     * methods close them before the screen finishes.
     */
    public SQLiteDatabase db;
    public SQLiteDatabase methodDB;
    public SQLiteDatabase notesDB;
    public SQLiteDatabase tempDB;
    public SQLiteDatabase ingredientComponentsDB;
    public SQLiteDatabase batchMultiplierDB;
    public SQLiteDatabase defaultFractionsDB;
    public SQLiteDatabase backupDB;
    Dialog editBackupPlatformDialog;
    CheckBox checkBoxImpFrac;
    TextView textNumberFormatLabel;
    TextView textBackupLabel;
    TextView textLocalLabel;
    TextView textBackupInfo;
    TextView textPlatformLabel;
    TextView textDialogCurrentPlatform;
    TextView textPlatformCurrent;
    Switch switchBackup;
    ViewGroup relativeBackup;
    Button buttonTitleSettingsBackupDrive;
    Button buttonTitleSettingsBackupDropbox;
    Button buttonEditPlatform;
    Button buttonClearCurrentPlatform;
    Toolbar titleSettingsToolbar;
    Dialog deleteAllDataDialog;
    Button buttonMigrateDataConfirm;
    Dialog migrateDataDialog;
    String googleAccountName;
    /**
     * A client for interacting with Google APIs.
     */
    GoogleApiClient mGoogleApiClient;

    /**
     * Platform codes for TEMP_PLATFORM; NONE (0) is its starting value.
     */
    private static final int DRIVE = 1;
    private static final int DROPBOX = 2;
    private static final int NONE = 0;
    /**
     * Static, so the chosen platform and the new-platform flag are shared by every instance of
     * this screen and last until the process ends, not just while this activity is alive.
     */
    private static int TEMP_PLATFORM = NONE;
    private static boolean NEW_PLATFORM = false;

    public static int getTempPlatform() {
        return TEMP_PLATFORM;
    }

    public static void setTempPlatform(int set) {
        TEMP_PLATFORM = set;
    }

    public static boolean isNewPlatform() {
        return NEW_PLATFORM;
    }

    public static void setNewPlatform(boolean set) {
        NEW_PLATFORM = set;
    }


    /**
     * The default back handling already finishes the activity. Starting MainActivity afterwards
     * means that leaving settings by back, toolbar arrow or Cancel always opens MainActivity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * Cancel writes nothing: the checkbox state is dropped and the screen leaves by the same path
     * as the back button.
     */
    public void buttonTitleSettingsCancel(View v) {
        onBackPressed();
    }

    /**
     * The checkbox is looked up again here rather than relying on the field, then its state goes
     * both to MainActivity's static flag for the running app and to the database so it persists.
     */
    public void buttonTitleSettingsSave(View v) {
        checkBoxImpFrac = (CheckBox) findViewById(R.id.textHelpContainer);
        defaultFractionsDB = this.openOrCreateDatabase("DefaultFractionsDB", Context.MODE_PRIVATE, null);

        if (checkBoxImpFrac.isChecked()) {
            MainActivity.setDefaultImperialFractions(true);
            // With no WHERE clause every row of defaultFractions is updated; '1' stores fractions
            // on and '0' stores them off, matching the static flag set on the line before.
            defaultFractionsDB.execSQL("UPDATE 'defaultFractions' SET defaultSetting='1'");
        } else {
            MainActivity.setDefaultImperialFractions(false);
            defaultFractionsDB.execSQL("UPDATE 'defaultFractions' SET defaultSetting='0'");
        }

        defaultFractionsDB.close();
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * performClick toggles the checkbox and runs its click handling, so tapping this label acts
     * like tapping the box itself.
     */
    public void buttonTitleSettingsChangeFrac(View v) {
        checkBoxImpFrac = (CheckBox) findViewById(R.id.textHelpContainer);
        checkBoxImpFrac.performClick();
    }

    /**
     * Must run before deleteAllDataDialogCancel or dropAllTables, since both use the dialog stored
     * here.
     */
    public void deleteAllDataDialog(View v) {
        deleteAllDataDialog = new Dialog(this);
        deleteAllDataDialog.setContentView(R.layout.dialog_delete_all);
        deleteAllDataDialog.setTitle("Delete all saved data");
        deleteAllDataDialog.show();
    }

    public void deleteAllDataDialogCancel(View v) {
        deleteAllDataDialog.cancel();
    }

    /**
     * Each database is opened, its file deleted through the application context, then opened
     * again, which creates it afresh with no tables. The reopened handles are the ones closed at
     * the end.
     */
    public void dropAllTables(View v) {

        db = this.openOrCreateDatabase("ConverterDB", Context.MODE_PRIVATE, null);
        this.getApplicationContext().deleteDatabase("ConverterDB");
        System.out.println("Database deleted!");
        db = this.openOrCreateDatabase("ConverterDB", Context.MODE_PRIVATE, null);
        System.out.println("Database recreated!");

        methodDB = this.openOrCreateDatabase("MethodDB", Context.MODE_PRIVATE, null);
        this.getApplicationContext().deleteDatabase("MethodDB");
        System.out.println("Database deleted!");
        methodDB = this.openOrCreateDatabase("MethodDB", Context.MODE_PRIVATE, null);
        System.out.println("Database recreated!");

        tempDB = this.openOrCreateDatabase("TempDB", Context.MODE_PRIVATE, null);
        this.getApplicationContext().deleteDatabase("TempDB");
        System.out.println("Database deleted!");
        tempDB = this.openOrCreateDatabase("TempDB", Context.MODE_PRIVATE, null);
        System.out.println("Database recreated!");

        notesDB = this.openOrCreateDatabase("NotesDB", Context.MODE_PRIVATE, null);
        this.getApplicationContext().deleteDatabase("NotesDB");
        System.out.println("Database deleted!");
        notesDB = this.openOrCreateDatabase("NotesDB", Context.MODE_PRIVATE, null);
        System.out.println("Database recreated!");

        ingredientComponentsDB = this.openOrCreateDatabase("IngredientComponentsDB", Context.MODE_PRIVATE, null);
        // Only this database has a table dropped explicitly before its file is deleted; the other
        // six rely on the file deletion alone.
        ingredientComponentsDB.execSQL("DROP TABLE IF EXISTS 'Ingredient'");
        this.getApplicationContext().deleteDatabase("IngredientComponentsDB");
        ingredientComponentsDB = this.openOrCreateDatabase("IngredientComponentsDB", Context.MODE_PRIVATE, null);

        batchMultiplierDB = this.openOrCreateDatabase("BatchMultiplierDB", Context.MODE_PRIVATE, null);
        this.getApplicationContext().deleteDatabase("BatchMultiplierDB");
        System.out.println("Database deleted!");
        batchMultiplierDB = this.openOrCreateDatabase("BatchMultiplierDB", Context.MODE_PRIVATE, null);
        System.out.println("Database recreated!");

        defaultFractionsDB = this.openOrCreateDatabase("DefaultFractionsDB", Context.MODE_PRIVATE, null);
        this.getApplicationContext().deleteDatabase("DefaultFractionsDB");
        System.out.println("Database deleted!");
        defaultFractionsDB = this.openOrCreateDatabase("DefaultFractionsDB", Context.MODE_PRIVATE, null);
        System.out.println("Database recreated!");

        // The toast uses this activity's context and is shown before finish, so it still appears
        // over MainActivity.
        Toast.makeText(this, "All saved data deleted", Toast.LENGTH_LONG).show();
        deleteAllDataDialog.hide();
        deleteAllDataDialog.dismiss();

        db.close();
        methodDB.close();
        tempDB.close();
        notesDB.close();
        ingredientComponentsDB.close();
        batchMultiplierDB.close();
        defaultFractionsDB.close();
        finish();

        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * The confirm button is wired in code to migrateData, so the copy runs only from this dialog,
     * and migrateData later dismisses the dialog it opens.
     */
    public void migrateDataDialog(View v) {
        migrateDataDialog = new Dialog(this);
        migrateDataDialog.setContentView(R.layout.dialog_migrate_data);
        migrateDataDialog.setTitle("Migrate data");

        Button buttonMigrateDataConfirm = (Button) migrateDataDialog.findViewById(R.id.buttonMigrateDataConfirm);
        buttonMigrateDataConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                migrateData(v);
            }
        });

        migrateDataDialog.show();
    }

    public void migrateDataDialogCancel(View v) {
        migrateDataDialog.cancel();
    }

    /**
     * Copies six database files (all except IngredientComponentsDB) from a folder on external
     * storage into this app's database directory, one try block per file. A failure in one block
     * is printed and the rest are still tried, and check counts how many completed.
     */
    public void migrateData(View v) {

        String databaseDir = this.getApplicationContext().getFilesDir().getPath();
        // Derives the database folder from the files folder: a path ending in "/files" becomes one
        // ending in "/databases/", so appending a name such as "ConverterDB" gives the database
        // file path.
        String databaseDirPro = databaseDir.replace("/files", "/databases/");

        String sdDirectory = Environment.getExternalStorageDirectory().getPath() + "/bakingrecipeconverterdb";
        // Removes "pro" wherever it stands just before a slash in the path, so
        // "/storage/xpro/bakingrecipeconverterdb" would become
        // "/storage/x/bakingrecipeconverterdb".
        sdDirectory = sdDirectory.replace("pro/", "/");
        File sdDir = new File(sdDirectory);

        File sdDBConverter = new File(sdDir, "ConverterDB");
        File sdDBMethod = new File(sdDir, "MethodDB");
        File sdDBNotes = new File(sdDir, "NotesDB");
        File sdDBTemp = new File(sdDir, "TempDB");
        File sdDBBatchMultiplier = new File(sdDir, "BatchMultiplierDB");
        File sdDBDefaultFractions = new File(sdDir, "DefaultFractionsDB");

        // Raised by one only after a file has been fully copied and flushed; 6 means every copy
        // succeeded.
        int check = 0;

        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            // The source is opened before the target, so a missing source throws
            // FileNotFoundException before the existing database file is touched. Once the target
            // opens, the old file is truncated and overwritten.
            fis = new FileInputStream(sdDBConverter);
            fos = new FileOutputStream(databaseDirPro + "ConverterDB");
            // Copies one byte per read call until read returns -1 at end of file.
            while (true) {
                int i = fis.read();
                if (i != -1) {
                    fos.write(i);
                } else {
                    break;
                }
            }
            fos.flush();
            check++;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null && fis != null) {
                    fos.close();
                    fis.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }

        // Both streams are reset so the null checks in the next finally block test only the
        // streams opened for that file.
        fis = null;
        fos = null;
        try {
            fis = new FileInputStream(sdDBMethod);
            fos = new FileOutputStream(databaseDirPro + "MethodDB");
            while (true) {
                int i = fis.read();
                if (i != -1) {
                    fos.write(i);
                } else {
                    break;
                }
            }
            fos.flush();
            check++;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null && fis != null) {
                    fos.close();
                    fis.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }

        fis = null;
        fos = null;
        try {

            fis = new FileInputStream(sdDBNotes);
            fos = new FileOutputStream(databaseDirPro + "NotesDB");
            while (true) {
                int i = fis.read();
                if (i != -1) {
                    fos.write(i);
                } else {
                    break;
                }
            }
            fos.flush();
            check++;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null && fis != null) {
                    fos.close();
                    fis.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }

        fis = null;
        fos = null;
        try {

            fis = new FileInputStream(sdDBTemp);
            fos = new FileOutputStream(databaseDirPro + "TempDB");
            while (true) {
                int i = fis.read();
                if (i != -1) {
                    fos.write(i);
                } else {
                    break;
                }
            }
            fos.flush();
            check++;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null && fis != null) {
                    fos.close();
                    fis.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }

        fis = null;
        fos = null;
        try {

            fis = new FileInputStream(sdDBBatchMultiplier);
            fos = new FileOutputStream(databaseDirPro + "BatchMultiplierDB");
            while (true) {
                int i = fis.read();
                if (i != -1) {
                    fos.write(i);
                } else {
                    break;
                }
            }
            fos.flush();
            check++;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null && fis != null) {
                    fos.close();
                    fis.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }

        fis = null;
        fos = null;
        try {

            fis = new FileInputStream(sdDBDefaultFractions);
            fos = new FileOutputStream(databaseDirPro + "DefaultFractionsDB");
            while (true) {
                int i = fis.read();
                if (i != -1) {
                    fos.write(i);
                } else {
                    break;
                }
            }
            fos.flush();
            check++;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // close the fis and fos streams
            try {

                if (fos != null && fis != null) {
                    fos.close();
                    fis.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }

        System.out.println("Check = " + check);
        // Any count below 6, such as 5 when only TempDB is missing from the folder, shows the
        // error toast, even though the other five files were copied.
        if (check == 6) {
            Toast.makeText(this, "Data migration successful!",
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Data migration error, please start Free " +
                    "version, and then try again in Pro", Toast.LENGTH_SHORT).show();
        }
        migrateDataDialog.dismiss();
    }

    /**
     * Opens the store listing for a package named like this one with "pro" appended.
     */
    public void goPro(View v) {
        Uri uri = Uri.parse("market://details?id=" + this.getApplicationContext().getPackageName() + "pro");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // Keep the store page out of this app's back stack.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + this.getApplicationContext().getPackageName() + "pro")));
        }
    }

    /**
     * Sets the checkbox from MainActivity's static flag, so it shows the current setting rather
     * than the layout default.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.title_settings);

        checkBoxImpFrac = (CheckBox) findViewById(R.id.textHelpContainer);
        if (MainActivity.isDefaultImperialFractions()) {
            checkBoxImpFrac.setChecked(true);
        } else {
            checkBoxImpFrac.setChecked(false);
        }

        titleSettingsToolbar = (Toolbar) findViewById(R.id.titleSettingsToolbar);

        setSupportActionBar(titleSettingsToolbar);

        titleSettingsToolbar.setTitle("Settings");
        // The toolbar's navigation arrow takes the same path as the back button, returning to
        // MainActivity.
        titleSettingsToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        textNumberFormatLabel = (TextView) findViewById(R.id.textNumberFormatLabel);
        // Applies MainActivity's replacement typeface and an 18sp size to the three section
        // labels.
        textNumberFormatLabel.setTypeface(MainActivity.getReplacementFont());
        textNumberFormatLabel.setTextSize(18);
        textBackupLabel = (TextView) findViewById(R.id.textBackupLabel);
        textBackupLabel.setTypeface(MainActivity.getReplacementFont());
        textBackupLabel.setTextSize(18);
        textLocalLabel = (TextView) findViewById(R.id.textLocalLabel);
        textLocalLabel.setTypeface(MainActivity.getReplacementFont());
        textLocalLabel.setTextSize(18);

        ViewGroup relativeLocalMigrate = (ViewGroup) findViewById(R.id.relativeLocalMigrate);
        // The free flavor hides the migrate row and shows the go-pro row; every other flavor does
        // the reverse.
        if (BuildConfig.FLAVOR.equals("free")) {
            relativeLocalMigrate.setVisibility(View.GONE);
        } else {
            relativeLocalMigrate.setVisibility(View.VISIBLE);
        }
        ViewGroup relativeGoPro = (ViewGroup) findViewById(R.id.relativeGoPro);
        if (BuildConfig.FLAVOR.equals("free")) {
            relativeGoPro.setVisibility(View.VISIBLE);
        } else {
            relativeGoPro.setVisibility(View.GONE);
        }


    }

    /**
     * Returns true without adding items, so the action bar shows only the up arrow and the title.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Settings");
        return true;
    }

}
