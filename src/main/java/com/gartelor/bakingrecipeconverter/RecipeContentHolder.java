/*
 * Runs the screen for one recipe: a three-tab pager of ingredients, method steps and notes, plus
 * dialogs to add, edit, delete, cut, copy, paste, share, rename and scale entries. Each recipe
 * owns one table in each of several SQLite databases (ConverterDB, MethodDB, NotesDB, TempDB,
 * BatchMultiplierDB, DefaultFractionsDB), and every table takes its name from the recipe name held
 * in collectionNameEscape. Handlers open the databases they need, run their statements and close
 * them again, keeping entries numbered 1..n in a text column. Selection state, the recipe name,
 * the batch multiplier and the fraction flag live in static members of the three list fragments.
 * After every change, setupViewPager builds a new adapter so the fragments reread the tables.
 */
package com.gartelor.bakingrecipeconverter;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Many public methods here take a single View and are never called from this class. That is the
 * signature Android needs for onClick handlers named in layout XML, so renaming one or changing
 * its parameter cuts it off from its button. The MenuItem overloads are reached from the toolbar
 * listener set up in onCreate.
 */
@SuppressWarnings({"ConstantConditions", "PointlessBooleanExpression", "ResultOfMethodCallIgnored"})
public class RecipeContentHolder extends AppCompatActivity {
    // Name of the recipe whose rows were last written to ShareIngredientDB; the share table
    // carries that name. Like the other five source names below, it is static, so it is shared by
    // every instance of this activity and outlives restarts of the screen while the process lives.
    private static String SHARE_SOURCE_INGREDIENTS;
    private static String SHARE_SOURCE_METHODS;
    private static String SHARE_SOURCE_NOTES;
    // Name of the recipe whose rows sit in CopyIngredientDB, which acts as the clipboard for
    // ingredient paste. pasteSelectedEntries reads the table by this name, so a cut or copy in one
    // recipe can be pasted into another. onCreate turns a null into an empty string, and paste
    // reads an empty or blank value as nothing copied.
    private static String COPY_SOURCE_INGREDIENTS;
    private static String COPY_SOURCE_METHODS;
    private static String COPY_SOURCE_NOTES;
    // Used only by toggleIngredientExpansion to get the screen density for converting dp sizes
    // into pixels.
    WindowManager windowManager;
    DisplayMetrics displayMetrics;
    // Database handles shared by the handlers. Each handler assigns the handle it needs with
    // openOrCreateDatabase and closes it before returning, so a field only holds a live connection
    // while that one operation runs.
    public SQLiteDatabase db;
    public SQLiteDatabase methodDB;
    public SQLiteDatabase copyIngredientsDB;
    public SQLiteDatabase copyMethodsDB;
    public SQLiteDatabase copyNotesDB;
    public SQLiteDatabase shareIngredientsDB;
    public SQLiteDatabase shareMethodsDB;
    public SQLiteDatabase shareNotesDB;
    public SQLiteDatabase tempDB;
    public SQLiteDatabase notesDB;
    public SQLiteDatabase batchMultiplierDB;
    public SQLiteDatabase defaultFractionsDB;
    // Written by deleteSelectedEntries: 1 when the table held a single entry before a delete, 0
    // after any renumbering pass. Removing the highest entry leaves it unchanged.
    public int newOrLoad;
    // Snapshots built by shareRecipe and menuShareSelected. Each inner list is one table row as
    // strings in column order: index 0 is the entry number and the rest are the data columns. The
    // text sent to the share chooser is built from these lists.
    List<List<String>>shareIngredientsList;
    List<List<String>>shareMethodsList;
    List<List<String>>shareNotesList;
    // Entry numbers carried from a tapped row to the dialog that acts on it. The row handler
    // parses the number from a sibling TextView, and the confirm handler uses it later in its
    // WHERE clause. Opening a second dialog before confirming the first overwrites the stored
    // number.
    int editStore;
    int deleteStore;
    int editMethod;
    int deleteMethod;
    int editNote;
    int deleteNote;
    Typeface mainFont;
    TextView textRecipeTitle;
    CheckBox checkBoxImpFrac;
    TextView textClearCurrentEntriesLabel;
    TextView textTempInputUnit;
    TextView textTempOutputUnit;
    ViewGroup.LayoutParams layoutParams;
    RelativeLayout.LayoutParams buttonDeleteParams;
    LinearLayout linearListTest;
    ViewGroup relativeFrac;
    // Entry numbers that delete and cut work on, and that copy and share read.
    // deleteSelectedEntries removes the numbers one at a time until none are left, so after a
    // delete the list is empty.
    List<Integer> selectionList;
    // Scratch rows for cut, copy and paste. storeList.get(i) collects the columns of the i-th row
    // handled, so the list must be empty when one of those loops starts. Each of them clears it
    // when it finishes.
    List<List<String>>storeList;
    // The seven multipliers the batch slider offers. The slider's progress is an index into this
    // list, and the same index in batchMultiplierFractions gives its label. Adding or removing a
    // value means changing both lists together.
    List<Double>batchMultiplierList;
    List<String>batchMultiplierFractions;
    // Dialog references kept as fields so a dialog's confirm and cancel handlers, which receive
    // only the clicked button, can reach its views and dismiss it.
    Dialog methodStepDialog;
    Dialog modDeleteDialog;
    Dialog batchMultiplierDialog;
    Dialog deleteTableDialog;
    Dialog editMethodDialog;
    Dialog deleteMethodDialog;
    Dialog editNoteDialog;
    Dialog deleteNoteDialog;
    Dialog exitDialog;
    Dialog settingsDialog;
    Dialog clearCurrentEntriesDialog;
    Dialog renameTableDialog;
    Dialog notesStepDialog;
    // Slider index of the current multiplier; for example, 3 selects 2.0, shown as 2.
    int batchMultiplierPosition;
    double batchMultiplierValue;
    SeekBar seekBarBatchMultiplier;
    TextView textSeekValue;
    // Public flag read by toggleIngredientExpansion. When it is true, an expanding row fades its
    // edit button out instead of in.
    public boolean customIngredient;
    private Toolbar toolbar;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ShareActionProvider shareActionProvider;
    private SmartFragmentStatePagerAdapter adapter;
    // The recipe name turned into an SQL string literal by sqlEscapeString; for example, Mom's
    // Cake becomes 'Mom''s Cake'. SQLite accepts this quoted literal where a table name is
    // expected, so it is pasted straight into statements as the table name in every per-recipe
    // database. It is set once in onCreate, which is why a rename restarts the activity.
    String collectionNameEscape;
    FloatingActionButton buttonAddIngredientFab;
    FloatingActionButton buttonAddMethodFab;
    FloatingActionButton buttonAddNotesFab;

    // Reverses sqlEscapeString by dropping the first and last characters and turning each doubled
    // quote back into one. For example, 'Mom''s Cake' gives Mom's Cake. Null comes back as null;
    // any other input is expected to carry both surrounding quote characters.
    public String unescapeString(String input) {
        if (input == null) {
            return null;
        } else {
            StringBuilder sb = new StringBuilder(input).deleteCharAt(0);
            return sb.deleteCharAt(sb.length() - 1).toString().replaceAll("''", "'");
        }
    }

    // The static getters and setters below read and write the six source names. Cut, copy,
    // shareRecipe and menuShareSelected set them, and paste reads the copy names to find the
    // clipboard table.
    public static String getShareSourceIngredients() {
        return SHARE_SOURCE_INGREDIENTS;
    }

    public static void setShareSourceIngredients(String shareSourceIngredients) {
        SHARE_SOURCE_INGREDIENTS = shareSourceIngredients;
    }

    public static String getShareSourceMethods() {
        return SHARE_SOURCE_METHODS;
    }

    public static void setShareSourceMethods(String shareSourceMethods) {
        SHARE_SOURCE_METHODS = shareSourceMethods;
    }

    public static String getShareSourceNotes() {
        return SHARE_SOURCE_NOTES;
    }

    public static void setShareSourceNotes(String shareSourceNotes) {
        SHARE_SOURCE_NOTES = shareSourceNotes;
    }

    public static String getCopySourceIngredients() {
        return COPY_SOURCE_INGREDIENTS;
    }

    public static void setCopySourceIngredients(String copySourceIngredients) {
        COPY_SOURCE_INGREDIENTS = copySourceIngredients;
    }

    public static String getCopySourceMethods() {
        return COPY_SOURCE_METHODS;
    }

    public static void setCopySourceMethods(String copySourceMethods) {
        COPY_SOURCE_METHODS = copySourceMethods;
    }

    public static String getCopySourceNotes() {
        return COPY_SOURCE_NOTES;
    }

    public static void setCopySourceNotes(String copySourceNotes) {
        COPY_SOURCE_NOTES = copySourceNotes;
    }

    // Builds the screen for the recipe whose name IngredientsListFragment already holds. Every
    // table name is derived from that name here, so it must be set before this activity starts.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recipe_content_holder);

        // The condition compares two equal literals, so this block runs on every create.
        if ("free".equals("free")) {
            // Initialises the mobile ads SDK with the app ID, then loads an ad into the banner
            // view adViewMain.
            MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
            String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            AdView mAdView = findViewById(R.id.adViewMain);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        // Computed once per activity instance. Every later handler uses this value, so a change of
        // name only takes effect after a restart.
        collectionNameEscape = DatabaseUtils.sqlEscapeString(IngredientsListFragment.getCollectionName());
        // Each recipe's fraction setting is a one-column table in DefaultFractionsDB, named like
        // its other tables; the create is skipped when the table already exists.
        defaultFractionsDB = openOrCreateDatabase("DefaultFractionsDB", Context.MODE_PRIVATE, null);
        defaultFractionsDB.execSQL("CREATE TABLE IF NOT EXISTS " + collectionNameEscape + " (defaultSetting" +
                " INTEGER);");
        Cursor fractionDataCheck = defaultFractionsDB.rawQuery("SELECT * FROM " + collectionNameEscape, null);
        System.out.println("fractionDataCheck.getCount() = " + fractionDataCheck.getCount());
        // A stored 1 turns imperial fractions on for the list fragment and 0 turns them off. Any
        // other value leaves the fragment's current flag as it was.
        if (fractionDataCheck.moveToFirst()) {
            int testRecipeFraction = fractionDataCheck.getInt(fractionDataCheck.getColumnIndex("defaultSetting"));
            System.out.println("fractionDataCheck.moveToFirst(), testRecipeFraction = " + testRecipeFraction);
            if (testRecipeFraction == 1) {
                IngredientsListFragment.setImperialFractions(true);
            } else if (testRecipeFraction == 0) {
                IngredientsListFragment.setImperialFractions(false);
            }
        }
        System.out.println("getDatabasePath(\"DefaultFractionsDB\") = " + getDatabasePath("DefaultFractionsDB"));

        // A new recipe has an empty table, so one row is seeded from MainActivity's app-wide
        // default and the fragment flag follows that default. From then on the stored row decides.
        // The value is written as the text '1' or '0'; the column's INTEGER affinity stores it as
        // a number, which getInt reads back above on later visits.
        if (fractionDataCheck.getCount() == 0) {
            System.out.println("testDefaultInt != 0, != 1");
            int defaultFractionInt;
            if (MainActivity.isDefaultImperialFractions() == true) {
                defaultFractionInt = 1;
            } else {
                defaultFractionInt = 0;
            }
            defaultFractionsDB.execSQL("INSERT INTO " + collectionNameEscape + " VALUES('" + defaultFractionInt + "')");
            IngredientsListFragment.setImperialFractions(MainActivity.isDefaultImperialFractions());
        }

        fractionDataCheck.close();
        defaultFractionsDB.close();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Created before any cut, copy or paste runs, because those loops index into it.
        storeList = new ArrayList<>();

        // Null copy sources become empty strings, which paste reads as nothing to paste. Names
        // already set are kept, so a clipboard filled in another recipe can still be pasted here.
        if (getCopySourceIngredients() == null) {
            setCopySourceIngredients("");
        }
        if (getCopySourceMethods() == null) {
            setCopySourceMethods("");
        }
        if (getCopySourceNotes() == null) {
            setCopySourceNotes("");
        }

        // Reused by both share actions, each of which clears them before filling.
        shareIngredientsList = new ArrayList<>();
        shareMethodsList = new ArrayList<>();
        shareNotesList = new ArrayList<>();

        // Maps toolbar menu ids to their handlers. Items from main_menu and from selection_menu
        // both arrive here, depending on which menu onCreateOptionsMenu inflated. Returning false
        // for any other id leaves it to the framework.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Handle the menu item
                switch(item.getItemId()) {
                    case R.id.menuMainBatchSize:
                        batchMultiplier(item);
                        return true;
                    case R.id.menuShareRecipe:
                        shareRecipe(item);
                        return true;
                    case R.id.menuPasteEntries:
                        pasteSelectedEntries(item);
                        return true;
                    case R.id.menuRenameRecipe:
                        renameTableMethod(item);
                        return true;
                    case R.id.menuMainClearEntries:
                        clearMenuEntries(item);
                        return true;
                    case R.id.menuDeleteRecipe:
                        deleteTableMethod(item);
                        return true;
                    case R.id.menuSettings:
                        settingsDialog(item);
                        return true;
                    case R.id.menuSelectionShare:
                        menuShareSelected(item);
                        return true;
                    case R.id.menuSelectionSelectAll:
                        menuSelectAll(item);
                        return true;
                    case R.id.menuSelectionCut:
                        cutSelectedEntries(item);
                        return true;
                    case R.id.menuSelectionCopy:
                        copySelectedEntries(item);
                        return true;
                    case R.id.menuSelectionDeleteEntries:
                        buttonModDelete(item);
                        return true;
                    default:
                        return false;
                }
            }
        });
        viewPager = findViewById(R.id.viewpager);

        // The up arrow first leaves selection mode. The selecting fragment gets its clear flag
        // set, the pager is rebuilt so that fragment redraws without selections, and its tab is
        // shown again. Ingredients are checked before methods and notes, so only the first
        // fragment found selecting is cleared. With no selection active, the arrow returns to the
        // main screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (IngredientsListFragment.isLongSelection() == true ||
                        IngredientsListFragment.isSelectAllClick() == true) {
                    IngredientsListFragment.setClearSelections(true);
                    setupViewPager(viewPager);
                    overridePendingTransition(0,0);
                    viewPager.setCurrentItem(0);
                    showRightFab(viewPager.getCurrentItem());
                    System.out.println("second ingredientslistfragment toolbar check - clear");
                } else if (MethodListFragment.isLongSelection() == true ||
                        MethodListFragment.isSelectAllClick() == true) {
                    MethodListFragment.setClearSelections(true);
                    setupViewPager(viewPager);
                    overridePendingTransition(0, 0);
                    viewPager.setCurrentItem(1);
                    showRightFab(viewPager.getCurrentItem());
                } else if (NotesListFragment.isLongSelection() == true ||
                        NotesListFragment.isSelectAllClick() == true) {
                    NotesListFragment.setClearSelections(true);
                    setupViewPager(viewPager);
                    overridePendingTransition(0, 0);
                    viewPager.setCurrentItem(2);
                    showRightFab(viewPager.getCurrentItem());
                } else {
                    buttonBackClick(view);
                    System.out.println("second ingredientslistfragment toolbar check");
                }
            }
        });

        // Shows the up arrow whose clicks go to the navigation listener above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        viewPager = findViewById(R.id.viewpager);
        // The pager is set up once here, and again after every change of data.
        setupViewPager(viewPager);

        tabLayout = findViewById(R.id.tabs);
        // The tab strip is linked to the pager only when the layout contains one.
        if (tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager);
        }
        // The pager has just been set up, so this shows the add button for its first page.
        showRightFab(viewPager.getCurrentItem());

        textRecipeTitle = findViewById(R.id.textRecipeTitle);
        textRecipeTitle.setText(IngredientsListFragment.getCollectionName());
        // The recipe title uses a font loaded from the app's assets at 34sp. setupViewPager later
        // reads how many lines this title wraps to.
        mainFont = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Regular.otf");
        textRecipeTitle.setTypeface(mainFont);
        textRecipeTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);

        // Multipliers in slider order, index 0 to 6. batchMultiplier looks up the fragment's
        // current value here to place the slider.
        batchMultiplierList = new ArrayList<>();
        batchMultiplierList.add(0.5);
        batchMultiplierList.add(1.0);
        batchMultiplierList.add(1.5);
        batchMultiplierList.add(2.0);
        batchMultiplierList.add(2.5);
        batchMultiplierList.add(3.0);
        batchMultiplierList.add(4.0);

        // Labels for the same indices, using the one-half character; for example, index 2 shows 1½
        // for the value 1.5.
        batchMultiplierFractions = new ArrayList<>();
        batchMultiplierFractions.add("\u00BD");
        batchMultiplierFractions.add("1");
        batchMultiplierFractions.add("1\u00BD");
        batchMultiplierFractions.add("2");
        batchMultiplierFractions.add("2\u00BD");
        batchMultiplierFractions.add("3");
        batchMultiplierFractions.add("4");
    }

    // Swaps the temperature unit labels between Fahrenheit and Celsius. The input and output unit
    // TextViews are found as children 2 and 5 of the clicked view's parent, so the row's layout
    // order matters. For example, input °F and output °C become input °C and output °F. A label
    // holding anything else leaves both unchanged.
    public void tempSwitch(View view) {
        ViewGroup relativeTempParent = (ViewGroup) view.getParent();
        textTempInputUnit = (TextView) relativeTempParent.getChildAt(2);
        textTempOutputUnit = (TextView) relativeTempParent.getChildAt(5);
        if (textTempInputUnit.getText().toString().equals("\u00B0F")) {
            textTempOutputUnit.setText("\u00B0F");
            textTempInputUnit.setText("\u00B0C");
        } else if (textTempInputUnit.getText().toString().equals("\u00B0C")) {
            textTempOutputUnit.setText("\u00B0C");
            textTempInputUnit.setText("\u00B0F");
        }
    }

    // Opens the rename dialog from the toolbar menu, with the keyboard shown and the current name
    // filled in and selected, so typing replaces it. The View overload below does the same for a
    // button in a layout.
    public void renameTableMethod(MenuItem menuItem) {
        renameTableDialog = new Dialog(RecipeContentHolder.this);
        renameTableDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        renameTableDialog.setContentView(R.layout.dialog_recipe_rename);
        renameTableDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.
                SOFT_INPUT_STATE_VISIBLE);
        EditText renameTableDialogInput = renameTableDialog.findViewById(R.id.renameTableDialogInput);
        renameTableDialogInput.setOnEditorActionListener(renameListener);
        renameTableDialogInput.setText(IngredientsListFragment.getCollectionName());
        renameTableDialogInput.setSelectAllOnFocus(true);
        renameTableDialog.show();
    }

    public void renameTableMethod(View view) {
        renameTableDialog = new Dialog(RecipeContentHolder.this);
        renameTableDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        renameTableDialog.setContentView(R.layout.dialog_recipe_rename);
        renameTableDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.
                SOFT_INPUT_STATE_VISIBLE);
        EditText renameTableDialogInput = renameTableDialog.findViewById(R.id.renameTableDialogInput);
        renameTableDialogInput.setOnEditorActionListener(renameListener);
        renameTableDialogInput.setText(IngredientsListFragment.getCollectionName());
        renameTableDialogInput.setSelectAllOnFocus(true);
        renameTableDialog.show();
    }

    // Lets the Enter key confirm a rename without tapping the button.
    TextView.OnEditorActionListener renameListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only a hardware Enter press confirms: action IME_NULL with a key-down event. The &&
            // stops before event is read for other action ids. Returning true claims every editor
            // action for this field.
            if ((actionId == EditorInfo.IME_NULL)
                    && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                // renameTableDialogConfirm reads the name from the dialog's input, not from its
                // argument, so the button passed here does not affect the rename.
                Button confirmButton = renameTableDialog.findViewById(R.id.buttonTitleSettingsBackupCancel);
                renameTableDialogConfirm(confirmButton);
            }
            return true;
        }
    };

    public void renameTableDialogCancel(View view) {
        renameTableDialog.cancel();
    }

    // Renames the recipe's table in all six per-recipe databases, then restarts the screen under
    // the new name. An unchanged name only restarts the screen, and a name already used by another
    // recipe is refused with a toast.
    public void renameTableDialogConfirm(View view) {
        EditText renameTableDialogInput = renameTableDialog.findViewById(R.id.renameTableDialogInput);
        final ArrayList<String> renameTableCheckList = new ArrayList<>();
        // Empty or whitespace-only names are refused. The trimmed-length test alone covers both
        // cases.
        if (renameTableDialogInput.getText().toString().equals("") || renameTableDialogInput.getText().
                toString().trim().length() == 0) {
            Toast.makeText(RecipeContentHolder.this, "Please enter a valid recipe name!", Toast.LENGTH_LONG).show();
        } else {
            db = openOrCreateDatabase("ConverterDB", Context.MODE_PRIVATE, null);
            methodDB = openOrCreateDatabase("MethodDB", Context.MODE_PRIVATE, null);
            tempDB = openOrCreateDatabase("TempDB", Context.MODE_PRIVATE, null);
            notesDB = openOrCreateDatabase("NotesDB", Context.MODE_PRIVATE, null);
            batchMultiplierDB = openOrCreateDatabase("BatchMultiplierDB", Context.MODE_PRIVATE, null);
            defaultFractionsDB = openOrCreateDatabase("DefaultFractionsDB", Context.MODE_PRIVATE, null);

            // The notes table is created if missing, so the ALTER TABLE on NotesDB below has a
            // table to rename. The other five databases need their table to exist already.
            notesDB.execSQL("CREATE TABLE IF NOT EXISTS " + collectionNameEscape + "" +
                    "(notesStepNumber VARCHAR,notesStepText VARCHAR);");

            // Existing recipe names come from ConverterDB's sqlite_master alone, and the list
            // includes the current recipe's own table.
            Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);

            if (c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    renameTableCheckList.add(c.getString(c.getColumnIndex("name")));
                    c.moveToNext();
                }
            }
            c.close();

            final String renamedRecipeName = renameTableDialogInput.getText().toString();
            final String renamedRecipeNameEscape = DatabaseUtils.sqlEscapeString(renamedRecipeName);
            System.out.println("renamedRecipeName = " + renamedRecipeName);
            // Set to 1 when any existing table matches the new name ignoring case, since SQLite
            // treats table names that way.
            int renameTableCheckInt = 0;
            for (int i = 0; i < renameTableCheckList.size(); i++) {
                if (renameTableCheckList.get(i).equalsIgnoreCase(renamedRecipeName)) {
                    renameTableCheckInt = 1;
                }
            }
            // The order of these branches matters. The current table is in the name list, so a
            // case-only change such as Bread to bread would also match there. Putting that test
            // before the duplicate test keeps it from being reported as taken. An exactly
            // unchanged name runs no SQL.
            if (renamedRecipeName.equals(IngredientsListFragment.getCollectionName())) {
                // Finishing and starting a fresh instance reruns onCreate, which reads the
                // collection name again and rebuilds collectionNameEscape. The zero transition
                // hides the swap, and the databases are closed after the new activity is
                // requested.
                finish();
                Intent restartActivity = new Intent(RecipeContentHolder.this, RecipeContentHolder.class);
                startActivity(restartActivity);
                overridePendingTransition(0,0);
                renameTableDialog.hide();
                renameTableDialog.dismiss();
                db.close();
                methodDB.close();
                tempDB.close();
                notesDB.close();
                batchMultiplierDB.close();
                defaultFractionsDB.close();
            } else if (renamedRecipeName.equalsIgnoreCase(IngredientsListFragment.getCollectionName())) { // for renaming case only, not duplicate case
                // A case-only change goes through a temporary name in two steps. SQLite sees bread
                // and Bread as the same table, so a direct rename would collide with itself. Both
                // steps run in each database, so all six end under the new name.
                String tempName = "'tempEntryNameRename'";
                db.execSQL("ALTER TABLE " + collectionNameEscape + " RENAME TO " + tempName + ";");
                methodDB.execSQL("ALTER TABLE " + collectionNameEscape + " RENAME TO " + tempName + ";");
                tempDB.execSQL("ALTER TABLE " + collectionNameEscape + " RENAME TO " + tempName + ";");
                notesDB.execSQL("ALTER TABLE " + collectionNameEscape + " RENAME TO " + tempName + ";");
                batchMultiplierDB.execSQL("ALTER TABLE " + collectionNameEscape + " RENAME TO " + tempName + ";");
                defaultFractionsDB.execSQL("ALTER TABLE " + collectionNameEscape + " RENAME TO " + tempName + ";");

                db.execSQL("ALTER TABLE " + tempName + " RENAME TO " + renamedRecipeNameEscape + ";");
                methodDB.execSQL("ALTER TABLE " + tempName + " RENAME TO " + renamedRecipeNameEscape + ";");
                tempDB.execSQL("ALTER TABLE " + tempName + " RENAME TO " + renamedRecipeNameEscape + ";");
                notesDB.execSQL("ALTER TABLE " + tempName + " RENAME TO " + renamedRecipeNameEscape + ";");
                batchMultiplierDB.execSQL("ALTER TABLE " + tempName + " RENAME TO " + renamedRecipeNameEscape + ";");
                defaultFractionsDB.execSQL("ALTER TABLE " + tempName + " RENAME TO " + renamedRecipeNameEscape + ";");

                // The fragment's name must change before the restart, because the new instance
                // builds its table names from it.
                IngredientsListFragment.setCollectionName(renamedRecipeName);
                finish();
                Intent restartActivity = new Intent(RecipeContentHolder.this, RecipeContentHolder.class);
                startActivity(restartActivity);
                overridePendingTransition(0,0);
                renameTableDialog.hide();
                renameTableDialog.dismiss();
                db.close();
                methodDB.close();
                tempDB.close();
                notesDB.close();
                batchMultiplierDB.close();
                defaultFractionsDB.close();
            } else if (renameTableCheckInt == 1) {
                Toast.makeText(RecipeContentHolder.this, "The chosen recipe name already exists!" +
                        " Please choose another name.", Toast.LENGTH_LONG).show();
            } else {
                // A new, unused name is applied to the table in all six databases, then the screen
                // restarts as in the branches above.
                db.execSQL("ALTER TABLE " + collectionNameEscape + " RENAME TO " + renamedRecipeNameEscape + ";");
                methodDB.execSQL("ALTER TABLE " + collectionNameEscape + " RENAME TO " + renamedRecipeNameEscape + ";");
                tempDB.execSQL("ALTER TABLE " + collectionNameEscape + " RENAME TO " + renamedRecipeNameEscape + ";");
                notesDB.execSQL("ALTER TABLE " + collectionNameEscape + " RENAME TO " + renamedRecipeNameEscape + ";");
                batchMultiplierDB.execSQL("ALTER TABLE " + collectionNameEscape + " RENAME TO " + renamedRecipeNameEscape + ";");
                defaultFractionsDB.execSQL("ALTER TABLE " + collectionNameEscape + " RENAME TO " + renamedRecipeNameEscape + ";");
                IngredientsListFragment.setCollectionName(renamedRecipeName);
                finish();
                Intent restartActivity = new Intent(RecipeContentHolder.this, RecipeContentHolder.class);
                startActivity(restartActivity);
                overridePendingTransition(0,0);
                renameTableDialog.hide();
                renameTableDialog.dismiss();
                db.close();
                methodDB.close();
                tempDB.close();
                notesDB.close();
                batchMultiplierDB.close();
                defaultFractionsDB.close();
            }
        }
    }

    // Shows the confirm dialog; the drop itself happens in deleteTableDialogConfirm.
    public void deleteTableMethod(MenuItem menuItem) {
        deleteTableDialog = new Dialog(RecipeContentHolder.this);
        deleteTableDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteTableDialog.setContentView(R.layout.dialog_recipe_delete);
        deleteTableDialog.show();
    }

    public void deleteTableDialogCancel(View view) {
        deleteTableDialog.cancel();
    }

    // The highest entry number of a table whose entries run 1..n. MAX compares the VARCHAR numbers
    // as text ("9" > "10"), so the row count bounds them too.
    static int highestNumber(SQLiteStatement getMax, SQLiteDatabase database, String table) {
        return Math.max((int) getMax.simpleQueryForLong(), (int) DatabaseUtils.queryNumEntries(database, table));
    }

    // Drops the recipe's table from every per-recipe database and returns to the main screen.
    public void deleteTableDialogConfirm(View view) {
        db = openOrCreateDatabase("ConverterDB", Context.MODE_PRIVATE, null);
        methodDB = openOrCreateDatabase("MethodDB", Context.MODE_PRIVATE, null);
        tempDB = openOrCreateDatabase("TempDB", Context.MODE_PRIVATE, null);
        notesDB = openOrCreateDatabase("NotesDB", Context.MODE_PRIVATE, null);
        batchMultiplierDB = openOrCreateDatabase("BatchMultiplierDB", Context.MODE_PRIVATE, null);
        defaultFractionsDB = openOrCreateDatabase("DefaultFractionsDB", Context.MODE_PRIVATE, null);
        // DROP TABLE IF EXISTS lets the delete go through even when one of the databases never had
        // a table for this recipe.
        db.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
        methodDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
        tempDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
        notesDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
        batchMultiplierDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
        defaultFractionsDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
        // Passes 0 to MainActivity before returning there; the ShareIngredientDB, copy and share
        // tables for this recipe are not touched.
        MainActivity.setReturningFromClose(0);
        Intent returnToMain = new Intent(RecipeContentHolder.this, MainActivity.class);
        finish();
        startActivity(returnToMain);
        db.close();
        methodDB.close();
        tempDB.close();
        notesDB.close();
        batchMultiplierDB.close();
        defaultFractionsDB.close();
    }

    // Reads the tapped note's entry number from the fourth child of the row's parent and keeps it
    // in deleteNote for the confirm handler. Integer.parseInt expects that child to hold only
    // digits.
    public void notesListEntryDelete(View view) {
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        TextView delValue = (TextView) viewGroup.getChildAt(3);
        view.setTag(Integer.parseInt(delValue.getText().toString()));
        deleteNote = (int) view.getTag();
        deleteNoteDialog = new Dialog(RecipeContentHolder.this);
        deleteNoteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteNoteDialog.setContentView(R.layout.dialog_notes_delete);
        deleteNoteDialog.show();
    }

    // Deletes note deleteNote and closes the gap, so notes stay numbered 1..n, then rebuilds the
    // pager on the Notes tab.
    public void notesListEntryDeleteConfirm(View view) {
        notesDB = openOrCreateDatabase("NotesDB", Context.MODE_PRIVATE, null);
        SQLiteStatement getMaxListNumber = notesDB.compileStatement("SELECT MAX(notesStepNumber) FROM " +
                collectionNameEscape);
        // Taken before the delete, since it bounds the renumbering loop below.
        int maxListNumber = highestNumber(getMaxListNumber, notesDB, collectionNameEscape);
        System.out.println("maxListNumber before deletion = " + maxListNumber + " deleteNote before loop = " + deleteNote);
        notesDB.execSQL("DELETE FROM " + collectionNameEscape + " WHERE notesStepNumber='" + deleteNote + "'");
        SQLiteStatement getMinAfterDelete = notesDB.compileStatement("SELECT MIN(notesStepNumber) FROM " + collectionNameEscape);
        int minAfterDelete = (int) getMinAfterDelete.simpleQueryForLong();
        System.out.println("minAfterDelete = " + minAfterDelete);
        SQLiteStatement getMaxAfterDelete = notesDB.compileStatement("SELECT MAX(notesStepNumber) FROM " +
                collectionNameEscape);
        int maxAfterDelete = (int) getMaxAfterDelete.simpleQueryForLong();
        System.out.println("maxAfterDelete = " + maxAfterDelete + " deleteNote before loop, after delete = " + deleteNote);
        int testDeleteEntry = deleteNote + 1;
        // Only a middle deletion needs renumbering. When the table held one note, or the highest
        // note was removed, the remaining numbers already run 1..n-1.
        if (maxListNumber == 1) {
            System.out.println("maxListNumber == 1");
        } else if (maxListNumber == deleteNote) {
            System.out.println("Apparently they are equal! maxListNumber = " + maxListNumber + " deleteNote = "
                    + deleteNote);
        } else {
            System.out.println("Somewhere in the middle!");
            int listIntFragment = 0;
            System.out.println("listIntFragment = " + listIntFragment);
            // Each note above the gap moves down by one, lowest first, so the number it moves to
            // is always free. For example, with notes 1 to 4 and note 2 deleted, 3 becomes 2 and
            // then 4 becomes 3.
            for (listIntFragment = testDeleteEntry; listIntFragment < maxListNumber + 1; listIntFragment++) {
                notesDB.execSQL("UPDATE " + collectionNameEscape + " SET notesStepNumber='" + (listIntFragment - 1) +
                        "' WHERE notesStepNumber='" + listIntFragment + "'");
                System.out.println("Did loop! listIntFragment = " + listIntFragment + "; maxListNumber = " +
                        maxListNumber + " ; deleteNote = " + deleteNote);
            }
            boolean isGreater = listIntFragment > deleteNote;
            System.out.println("After loop, listIntFragment = " + listIntFragment + " deleteNote = " + deleteNote +
                    "; is listIntFragment > deleteNote? = " + isGreater);
        }
        deleteNoteDialog.hide();
        deleteNoteDialog.dismiss();
        // A new adapter makes the Notes fragment reread its table; without this the deleted note
        // would stay on screen.
        setupViewPager(viewPager);
        overridePendingTransition(0,0);
        viewPager.setCurrentItem(2);
        showRightFab(viewPager.getCurrentItem());
        System.out.println("viewPager.getCurrentItem() = " + viewPager.getCurrentItem());
        notesDB.close();
    }

    public void notesListEntryDeleteCancel(View view) {
        deleteNoteDialog.cancel();
    }

    // Opens the edit dialog for a note. The entry number comes from child 3 of the row and the
    // current text from child 0, which fills the input with all of it selected.
    public void notesListEntryEdit(View view) {
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        TextView editValue = (TextView) viewGroup.getChildAt(3);
        view.setTag(Integer.parseInt(editValue.getText().toString()));
        editNote = (int) view.getTag();
        editNoteDialog = new Dialog(RecipeContentHolder.this);
        editNoteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        editNoteDialog.setContentView(R.layout.dialog_notes_edit);
        editNoteDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.
                SOFT_INPUT_STATE_VISIBLE);
        EditText editNotesDialogInput = editNoteDialog.findViewById(R.id.notesEditContentInput);
        editNotesDialogInput.setOnEditorActionListener(editNotesEntryListener);
        TextView container = (TextView) viewGroup.getChildAt(0);
        editNotesDialogInput.setText(container.getText().toString());
        editNotesDialogInput.setSelectAllOnFocus(true);
        editNoteDialog.show();
    }

    // Replaces a note's text in place. Its number stays as it was, so no other row changes.
    public void notesListEntryEditConfirm(View view) {
        EditText notesEditContentInput = editNoteDialog.findViewById(R.id.notesEditContentInput);
        // notes entry input check
        if (notesEditContentInput.getText().toString().equals("") || notesEditContentInput.getText().
                toString().trim().length() == 0) {
            Toast.makeText(RecipeContentHolder.this, "Please enter a valid notes entry!", Toast.
                    LENGTH_LONG).show();
        } else {
            notesDB = openOrCreateDatabase("NotesDB", Context.MODE_PRIVATE, null);
            // The new text goes through sqlEscapeString, so quotes in the note do not break the
            // statement.
            notesDB.execSQL("UPDATE " + collectionNameEscape + " SET notesStepText="
                    + DatabaseUtils.sqlEscapeString(notesEditContentInput.getText().toString())
                    + " WHERE notesStepNumber='" + editNote + "';");
            // The pager is rebuilt on the Notes tab so the edited text shows.
            viewPager = (ViewPager) findViewById(R.id.viewpager);
            setupViewPager(viewPager);
            overridePendingTransition(0,0);
            viewPager.setCurrentItem(2);
            editNoteDialog.hide();
            System.out.println("after hide");
            showRightFab(viewPager.getCurrentItem());
            notesDB.close();
        }
    }

    // Enter in the note edit field confirms the edit, under the same key rules as renameListener.
    TextView.OnEditorActionListener editNotesEntryListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if ((actionId == EditorInfo.IME_NULL)
                    && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                Button confirmButton = editNoteDialog.findViewById(R.id.buttonNotesEditDialogConfirm);
                notesListEntryEditConfirm(confirmButton);
            }
            return true;
        }
    };

    public void notesListEntryEditCancel(View view) {
        editNoteDialog.cancel();
    }

    // Stores the tapped step's number, read from child 1 of its row, in deleteMethod and opens the
    // delete dialog.
    public void methodListEntryDelete(View view) {
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        TextView delValue = (TextView) viewGroup.getChildAt(1);
        view.setTag(Integer.parseInt(delValue.getText().toString()));
        deleteMethod = (int) view.getTag();
        deleteMethodDialog = new Dialog(RecipeContentHolder.this);
        deleteMethodDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteMethodDialog.setContentView(R.layout.dialog_method_delete);
        deleteMethodDialog.show();
    }

    // Deletes step deleteMethod and renumbers the steps above it, keeping steps 1..n, then shows
    // the Method tab again.
    public void methodListEntryDeleteConfirm(View view) {
        methodDB = openOrCreateDatabase("MethodDB", Context.MODE_PRIVATE, null);
        SQLiteStatement getMaxListNumber = methodDB.compileStatement("SELECT MAX(methodStepNumber) FROM " +
                collectionNameEscape);
        int maxListNumber = highestNumber(getMaxListNumber, methodDB, collectionNameEscape);
        System.out.println("maxListNumber before deletion = " + maxListNumber + " deleteMethod before loop = " + deleteMethod);
        methodDB.execSQL("DELETE FROM " + collectionNameEscape + " WHERE methodStepNumber='" + deleteMethod + "'");
        SQLiteStatement getMinAfterDelete = methodDB.compileStatement("SELECT MIN(methodStepNumber) FROM " + collectionNameEscape);
        int minAfterDelete = (int) getMinAfterDelete.simpleQueryForLong();
        System.out.println("minAfterDelete = " + minAfterDelete);
        SQLiteStatement getMaxAfterDelete = methodDB.compileStatement("SELECT MAX(methodStepNumber) FROM " +
                collectionNameEscape);
        int maxAfterDelete = (int) getMaxAfterDelete.simpleQueryForLong();
        System.out.println("maxAfterDelete = " + maxAfterDelete + " deleteMethod before loop, after delete = " + deleteMethod);
        int testDeleteEntry = deleteMethod + 1;
        // As with notes, a single-step table or removing the last step needs no renumbering.
        if (maxListNumber == 1) {
            System.out.println("maxListNumber == 1");
        } else if (maxListNumber == deleteMethod) {
            System.out.println("Apparently they are equal! maxListNumber = " + maxListNumber + " deleteStore = "
                    + deleteMethod);
        } else {
            System.out.println("Somewhere in the middle!");
            int listIntFragment = 0;
            System.out.println("listIntFragment = " + listIntFragment);
            // Steps above the gap move down by one, lowest first. For example, with steps 1 to 5
            // and step 3 deleted, 4 becomes 3 and 5 becomes 4.
            for (listIntFragment = testDeleteEntry; listIntFragment < maxListNumber + 1; listIntFragment++) {
                methodDB.execSQL("UPDATE " + collectionNameEscape + " SET methodStepNumber='" + (listIntFragment - 1) +
                        "' WHERE methodStepNumber='" + listIntFragment + "'");
                System.out.println("Did loop! listIntFragment = " + listIntFragment + "; maxListNumber = " +
                        maxListNumber + " ; deleteMethod = " + deleteMethod);
            }
            boolean isGreater = listIntFragment > deleteMethod;
            System.out.println("After loop, listIntFragment = " + listIntFragment + " deleteMethod = " + deleteMethod +
                    "; is listIntFragment > deleteMethod? = " + isGreater);
        }
        System.out.println("deleteSelectedEntries success!");
        deleteMethodDialog.hide();
        setupViewPager(viewPager);
        overridePendingTransition(0,0);
        viewPager.setCurrentItem(1);
        showRightFab(viewPager.getCurrentItem());
        methodDB.close();
    }

    public void methodListEntryDeleteCancel(View view) {
        deleteMethodDialog.cancel();
    }

    // Opens the step edit dialog, filled with the step's text from child 0 of the row and
    // remembering its number from child 1 in editMethod.
    public void methodListEntryEdit(View view) {
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        TextView editValue = (TextView) viewGroup.getChildAt(1);
        view.setTag(Integer.parseInt(editValue.getText().toString()));
        editMethod = (int) view.getTag();
        editMethodDialog = new Dialog(RecipeContentHolder.this);
        editMethodDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        editMethodDialog.setContentView(R.layout.dialog_method_edit);
        editMethodDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.
                SOFT_INPUT_STATE_VISIBLE);
        EditText renameMethodDialogInput = editMethodDialog.findViewById(R.id.methodEditContentInput);
        renameMethodDialogInput.setOnEditorActionListener(editMethodEntryListener);
        TextView container = (TextView) viewGroup.getChildAt(0);
        renameMethodDialogInput.setText(container.getText().toString());
        renameMethodDialogInput.setSelectAllOnFocus(true);
        editMethodDialog.show();
    }

    // Saves an edited step. If the new text holds numbered markers, it is split into several
    // steps: the first replaces the edited step and the rest are inserted right after it,
    // renumbering the steps that follow.
    public void methodListEntryEditConfirm(View view) {
        EditText renameMethodDialogInput = editMethodDialog.findViewById(R.id.methodEditContentInput);
        // method entry input check
        if (renameMethodDialogInput.getText().toString().equals("") || renameMethodDialogInput.getText().
                toString().trim().length() == 0) {
            Toast.makeText(RecipeContentHolder.this, "Please enter a valid method entry!", Toast.
                    LENGTH_LONG).show();
        } else {
            methodDB = openOrCreateDatabase("MethodDB", Context.MODE_PRIVATE, null);
            // The row count stands for the highest step number, which holds while steps are
            // numbered 1..n.
            Cursor countEntries = methodDB.rawQuery("SELECT * FROM " + collectionNameEscape, null);
            int entryNumber = countEntries.getCount();
            countEntries.close();
            String userEditedContent = renameMethodDialogInput.getText().toString();
            // The split is on a step number followed by a dot, not on a decimal point. Example:
            // "1. Mix 2. Bake" gives ["", " Mix ", " Bake"]. Dropping the empty parts and trimming
            // then leaves [Mix, Bake].
            String[] methodContentArray = userEditedContent.split("(\\d+\\.(?!\\d))");
            List<String> methodContentList = new ArrayList<>();
            System.out.println("methodContentArray = " + Arrays.toString(methodContentArray));
            // A split with no marker returns the whole text as a single element, so length above 1
            // means at least one marker was found. Even a single marker counts. For example, 1.
            // Mix splits to an empty string and " Mix", storing just Mix with the number removed.
            if (methodContentArray.length > 1) {
                for (String part : methodContentArray) {
                    if (!part.equals("")) {
                        methodContentList.add(part.trim());
                    }
                }
                // How many extra steps the edit adds; for three parts the later steps must move up
                // by 2.
                int sizeToShift = methodContentList.size() - 1;
                System.out.println("methodContentList = " + methodContentList.toString());
                // Editing the last step: nothing sits above it, so the first part replaces it and
                // the rest are appended from entryNumber+1. For example, with 3 steps, editing
                // step 3 to 1. Mix 2. Bake gives step 3 Mix and step 4 Bake.
                if (editMethod == entryNumber) {
                    System.out.println("editMethod = " + editMethod + " totalEntries = " + entryNumber);
                    methodDB.execSQL("UPDATE " + collectionNameEscape + " SET methodStepText="
                            + DatabaseUtils.sqlEscapeString(methodContentList.get(0)) +
                            " WHERE methodStepNumber='" + editMethod + "';");
                    for (int i = 1; i < methodContentList.size(); i++) {
                        methodDB.execSQL("INSERT INTO " + collectionNameEscape + " VALUES('"
                                + (entryNumber + i) + "'," + DatabaseUtils.sqlEscapeString(methodContentList.get(i)) + ");");
                    }
                } else {
                    // Editing a middle step. For example, with steps 1 to 4 and step 2 edited into
                    // parts A, B and C, sizeToShift is 2. Step 4 becomes 6 and step 3 becomes 5,
                    // then B and C are inserted as 3 and 4, so the list runs 1 to 6 with no gaps.
                    methodDB.execSQL("UPDATE " + collectionNameEscape + " SET methodStepText=" +
                            DatabaseUtils.sqlEscapeString(methodContentList.get(0)) + " WHERE methodStepNumber='" + editMethod + "';");
                    System.out.println("inside edit else, before first loop!");
                    // Steps after the edited one are moved up by sizeToShift first, to leave room
                    // for the new steps inserted right after editMethod. The highest moves first,
                    // so no step lands on a number that is still taken.
                    for (int j = entryNumber; j >= editMethod + 1; j--) {
                        System.out.println("inside edit else, inside first loop! j = " + j);
                        methodDB.execSQL("UPDATE " + collectionNameEscape + " SET methodStepNumber='" +
                                (j + sizeToShift) + "' WHERE methodStepNumber='" + j + "';");
                    }
                    System.out.println("inside edit else, after first loop!");
                    // The new steps fill the numbers freed by the shift: editMethod+1 up to
                    // editMethod+sizeToShift.
                    for (int i = 1; i < methodContentList.size(); i++) {
                        System.out.println("inside edit else, inside second loop! i = " + i);
                        methodDB.execSQL("INSERT INTO " + collectionNameEscape + " VALUES('"
                                + (editMethod + i) + "'," + DatabaseUtils.sqlEscapeString(methodContentList.get(i)) + ");");
                    }
                    System.out.println("inside edit else, after second loop!");
                }
            } else {
                // Text with no step marker is stored exactly as typed in place of the old step.
                methodDB.execSQL("UPDATE " + collectionNameEscape + " SET methodStepText="
                        + DatabaseUtils.sqlEscapeString(userEditedContent) +
                        " WHERE methodStepNumber='" + editMethod + "';");
            }
            // The pager is rebuilt on the Method tab so the changed steps appear.
            viewPager = findViewById(R.id.viewpager);
            setupViewPager(viewPager);
            overridePendingTransition(0,0);
            viewPager.setCurrentItem(1);
            editMethodDialog.hide();
            System.out.println("after hide");
            showRightFab(viewPager.getCurrentItem());
            methodDB.close();
        }
    }

    // Enter in the step edit field confirms the edit, under the same key rules as renameListener.
    TextView.OnEditorActionListener editMethodEntryListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if ((actionId == EditorInfo.IME_NULL)
                    && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                Button confirmButton = editMethodDialog.findViewById(R.id.buttonTitleSettingsConfirm);
                methodListEntryEditConfirm(confirmButton);
            }
            return true;
        }
    };

    public void methodListEntryEditCancel(View view) {
        editMethodDialog.cancel();
    }

    // Expands or collapses an ingredient row when tapped. The view is the row's layout, and its
    // children are reached by fixed index: 1 input value, 2 input unit, 4 output unit, 5 output
    // value, 7 delete button, 8 edit button, 9 and 10 labels, 11 fraction. Reordering the row
    // layout therefore changes what this method animates. A row whose input unit text is empty
    // does not toggle.
    public void toggleIngredientExpansion(View view) {
        ViewGroup viewGroup = (ViewGroup) view;
        final TextView inputTextLabel = (TextView) viewGroup.getChildAt(9);
        final TextView inputTextValue = (TextView) viewGroup.getChildAt(1);
        final TextView inputTextUnit = (TextView) viewGroup.getChildAt(2);
        final TextView outputTextLabel = (TextView) viewGroup.getChildAt(10);
        final TextView outputTextValue = (TextView) viewGroup.getChildAt(5);
        final TextView outputTextUnit = (TextView) viewGroup.getChildAt(4);
        if (inputTextUnit.getText().equals("")) {
            System.out.println("is it working??");
        } else {
            // The row layout's parent is the view whose height is animated.
            final ViewGroup listEntryParent = (ViewGroup) viewGroup.getParent();
            buttonDeleteParams = (RelativeLayout.LayoutParams) viewGroup.getChildAt(7).getLayoutParams();
            displayMetrics = new DisplayMetrics();
            windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            // dp sizes become pixels through the screen density. For example, at density 2.0 the
            // collapsed height 86dp is 172px and the expanded 120dp is 240px; the cast to int
            // truncates any fraction.
            int dpi86 = (int)(86 * displayMetrics.density);
            int dpi120 = (int)(120 * displayMetrics.density);
            // Both height animators start from the parent's current measured height, so a toggle
            // pressed mid-animation continues from where the row is.
            ValueAnimator ingredientExpansionOut = ValueAnimator.ofInt(listEntryParent.getMeasuredHeight(), dpi120);
            ingredientExpansionOut.setDuration(150);
            ValueAnimator ingredientExpansionIn = ValueAnimator.ofInt(listEntryParent.getMeasuredHeight(), dpi86);
            ingredientExpansionIn.setDuration(150);
            final View buttonEdit = viewGroup.getChildAt(8);
            final View fractionIn = viewGroup.getChildAt(11);
            ValueAnimator inputTextLabelFadeIn = ValueAnimator.ofFloat(0, 1);
            ValueAnimator inputTextValueFadeIn = ValueAnimator.ofFloat(0, 1);
            ValueAnimator inputTextUnitFadeIn = ValueAnimator.ofFloat(0, 1);
            ValueAnimator outputTextLabelFadeIn = ValueAnimator.ofFloat(0, 1);
            // Text size animations in sp, because setTextSize(float) takes scaled pixels; they run
            // in 150ms, while the fades take 350ms.
            ValueAnimator outputTextValueSizeUp = ValueAnimator.ofFloat(16, 18);
            ValueAnimator outputTextUnitSizeUp = ValueAnimator.ofFloat(16, 18);
            ValueAnimator buttonEditFadeIn = ValueAnimator.ofFloat(0, 1);
            ValueAnimator fractionInFadeIn = ValueAnimator.ofFloat(0, 1);
            inputTextLabelFadeIn.setDuration(350);
            inputTextValueFadeIn.setDuration(350);
            inputTextUnitFadeIn.setDuration(350);
            outputTextLabelFadeIn.setDuration(350);
            outputTextValueSizeUp.setDuration(150);
            outputTextUnitSizeUp.setDuration(150);
            buttonEditFadeIn.setDuration(350);
            fractionInFadeIn.setDuration(350);
            ValueAnimator inputTextLabelFadeOut = ValueAnimator.ofFloat(1, 0);
            ValueAnimator inputTextValueFadeOut = ValueAnimator.ofFloat(1, 0);
            ValueAnimator inputTextUnitFadeOut = ValueAnimator.ofFloat(1, 0);
            ValueAnimator outputTextLabelFadeOut = ValueAnimator.ofFloat(1, 0);
            ValueAnimator outputTextValueSizeDown = ValueAnimator.ofFloat(18, 16);
            ValueAnimator outputTextUnitSizeDown = ValueAnimator.ofFloat(18, 16);
            ValueAnimator buttonEditFadeOut = ValueAnimator.ofFloat(1, 0);
            ValueAnimator fractionInFadeOut = ValueAnimator.ofFloat(1, 0);
            inputTextLabelFadeOut.setDuration(350);
            inputTextValueFadeOut.setDuration(350);
            inputTextUnitFadeOut.setDuration(350);
            outputTextLabelFadeOut.setDuration(350);
            outputTextValueSizeDown.setDuration(150);
            outputTextUnitSizeDown.setDuration(150);
            buttonEditFadeOut.setDuration(350);
            fractionInFadeOut.setDuration(350);

            System.out.println("toggleIngredientExpansion view.getParent() = " + viewGroup.getParent());
            // The input value's visibility is flipped first and then tested below. GONE there
            // means the row was open and now collapses; VISIBLE means it was closed and now
            // expands.
            if (inputTextValue.isShown()){
                inputTextValue.setVisibility(View.GONE);
            }
            else{
                inputTextValue.setVisibility(View.VISIBLE);
            }
            // Collapsing fades out the input side, both labels, the edit button and the fraction,
            // shrinks the row to 86dp and animates the output text from 16 to 18sp.
            if (inputTextValue.getVisibility() == View.GONE) {
                inputTextValueFadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        inputTextValue.setVisibility(View.GONE);
                        inputTextValue.setAlpha((Float) animation.getAnimatedValue());
                    }
                });
                inputTextValueFadeOut.start();

                inputTextUnitFadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        inputTextUnit.setVisibility(View.GONE);
                        inputTextUnit.setAlpha((Float) animation.getAnimatedValue());
                    }
                });
                inputTextUnitFadeOut.start();

                inputTextLabelFadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        inputTextLabel.setVisibility(View.GONE);
                        inputTextLabel.setAlpha((Float) animation.getAnimatedValue());
                    }
                });
                inputTextLabelFadeOut.start();

                outputTextLabelFadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        outputTextLabel.setVisibility(View.GONE);
                        outputTextLabel.setAlpha((Float) animation.getAnimatedValue());
                    }
                });
                outputTextLabelFadeOut.start();

                // Each frame writes the animated height into the parent's layout params; calling
                // setLayoutParams is what makes the parent measure again at that height.
                ingredientExpansionIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        layoutParams = listEntryParent.getLayoutParams();
                        layoutParams.height = (int) animation.getAnimatedValue();
                        listEntryParent.setLayoutParams(layoutParams);
                    }
                });
                ingredientExpansionIn.start();

                buttonEditFadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        buttonEdit.setVisibility(View.GONE);
                        buttonEdit.setAlpha((Float) animation.getAnimatedValue());
                    }
                });
                buttonEditFadeOut.start();

                fractionInFadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        fractionIn.setVisibility(View.GONE);
                        fractionIn.setAlpha((Float) animation.getAnimatedValue());
                    }
                });
                fractionInFadeOut.start();

                outputTextUnitSizeUp.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        outputTextUnit.setTextSize((float) animation.getAnimatedValue());
                    }
                });
                outputTextUnitSizeUp.start();

                outputTextValueSizeUp.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        outputTextValue.setTextSize((float) animation.getAnimatedValue());
                    }
                });
                outputTextValueSizeUp.start();
            }
            else {
                // Expanding fades the input side and both labels back in, grows the row to 120dp
                // and moves the delete button to the top edge.
                inputTextValueFadeIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        inputTextValue.setVisibility(View.VISIBLE);
                        inputTextValue.setAlpha((Float) animation.getAnimatedValue());
                    }
                });
                inputTextValueFadeIn.start();

                inputTextUnitFadeIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        inputTextUnit.setVisibility(View.VISIBLE);
                        inputTextUnit.setAlpha((Float) animation.getAnimatedValue());
                    }
                });
                inputTextUnitFadeIn.start();

                inputTextLabelFadeIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        inputTextLabel.setVisibility(View.VISIBLE);
                        inputTextLabel.setAlpha((Float) animation.getAnimatedValue());
                    }
                });
                inputTextLabelFadeIn.start();

                outputTextLabelFadeIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        outputTextLabel.setVisibility(View.VISIBLE);
                        outputTextLabel.setAlpha((Float) animation.getAnimatedValue());
                    }
                });
                outputTextLabelFadeIn.start();

                ingredientExpansionOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        layoutParams = listEntryParent.getLayoutParams();
                        layoutParams.height = (int) animation.getAnimatedValue();
                        listEntryParent.setLayoutParams(layoutParams);
                    }
                });
                ingredientExpansionOut.start();

                // The delete button drops its left-of and vertical-centering rules and aligns to
                // the top of the row; the changed params take effect once set on child 7 again.
                buttonDeleteParams.removeRule(RelativeLayout.LEFT_OF);
                buttonDeleteParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                buttonDeleteParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                viewGroup.getChildAt(7).setLayoutParams(buttonDeleteParams);

                TextView fractionText = (TextView) viewGroup.getChildAt(11);

                // The fraction view fades in only when it has text to show; an empty one is faded
                // out instead.
                if (!fractionText.getText().equals("")) {
                    fractionInFadeIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            fractionIn.setVisibility(View.VISIBLE);
                            fractionIn.setAlpha((Float) animation.getAnimatedValue());
                        }
                    });
                    fractionInFadeIn.start();
                } else {
                    fractionInFadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            fractionIn.setVisibility(View.GONE);
                            fractionIn.setAlpha((Float) animation.getAnimatedValue());
                        }
                    });
                    fractionInFadeOut.start();
                }

                // Custom ingredients get no edit button on expand; other ingredients fade it in.
                if (customIngredient == false) {
                    buttonEditFadeIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            buttonEdit.setVisibility(View.VISIBLE);
                            buttonEdit.setAlpha((Float) animation.getAnimatedValue());
                        }
                    });
                    buttonEditFadeIn.start();
                } else {
                    System.out.println("Inside RecipeContentHolder, customIngredient true!");
                    buttonEditFadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            buttonEdit.setVisibility(View.GONE);
                            buttonEdit.setAlpha((Float) animation.getAnimatedValue());
                        }
                    });
                    buttonEditFadeOut.start();
                }

                // The output text returns from 18 to 16sp as the row expands.
                outputTextUnitSizeDown.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        outputTextUnit.setTextSize((float) animation.getAnimatedValue());
                    }
                });
                outputTextUnitSizeDown.start();

                outputTextValueSizeDown.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        outputTextValue.setTextSize((float) animation.getAnimatedValue());
                    }
                });
                outputTextValueSizeDown.start();
            }
        }
    }

    // Shows or hides a method row's edit controls, child 3 of the tapped row, with a 200ms fade.
    // The visibility is flipped first and the new state picks the fade direction, as in
    // toggleIngredientExpansion.
    public void toggleMethodExpansion(View view) {
        ViewGroup viewGroup = (ViewGroup) view;
        final View methodEdit = viewGroup.getChildAt(3);
        if (methodEdit.isShown()) {
            methodEdit.setVisibility(View.GONE);
        } else {
            methodEdit.setVisibility(View.VISIBLE);
        }
        ValueAnimator methodEditFadeIn = ValueAnimator.ofFloat(0, 1);
        methodEditFadeIn.setDuration(200);
        ValueAnimator methodEditFadeOut = ValueAnimator.ofFloat(1, 0);
        methodEditFadeOut.setDuration(200);
        if (methodEdit.getVisibility() == View.GONE) {
            methodEditFadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    methodEdit.setVisibility(View.GONE);
                    methodEdit.setAlpha((Float) animation.getAnimatedValue());
                }
            });
            methodEditFadeOut.start();
        } else {
            methodEditFadeIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    methodEdit.setVisibility(View.VISIBLE);
                    methodEdit.setAlpha((Float) animation.getAnimatedValue());
                }
            });
            methodEditFadeIn.start();
        }
    }

    // Same as toggleMethodExpansion for a notes row, whose edit controls are child 2.
    public void toggleNotesExpansion(View view) {
        ViewGroup viewGroup = (ViewGroup) view;
        final View notesEdit = viewGroup.getChildAt(2);
        if (notesEdit.isShown()) {
            notesEdit.setVisibility(View.GONE);
        } else {
            notesEdit.setVisibility(View.VISIBLE);
        }
        ValueAnimator notesEditFadeIn = ValueAnimator.ofFloat(0, 1);
        notesEditFadeIn.setDuration(200);
        ValueAnimator notesEditFadeOut = ValueAnimator.ofFloat(1, 0);
        notesEditFadeOut.setDuration(200);
        if (notesEdit.getVisibility() == View.GONE) {
            notesEditFadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    notesEdit.setVisibility(View.GONE);
                    notesEdit.setAlpha((Float) animation.getAnimatedValue());
                }
            });
            notesEditFadeOut.start();
        } else {
            notesEditFadeIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    notesEdit.setVisibility(View.VISIBLE);
                    notesEdit.setAlpha((Float) animation.getAnimatedValue());
                }
            });
            notesEditFadeIn.start();
        }
    }

    // Any fragment in long-press selection or select-all mode gets the selection menu of cut,
    // copy, share, select all and delete; otherwise the main recipe menu is shown. Returning true
    // displays the inflated menu.
    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        MenuInflater inflater = getMenuInflater();
        System.out.println("inside onCreateOptionsMenu");

        if (IngredientsListFragment.isLongSelection() == true ||
                IngredientsListFragment.isSelectAllClick() == true ||
                MethodListFragment.isLongSelection() == true ||
                MethodListFragment.isSelectAllClick() == true ||
                NotesListFragment.isLongSelection() == true ||
                NotesListFragment.isSelectAllClick() == true) {
            inflater.inflate(R.menu.selection_menu, menu);
            System.out.println("ingredients longselect = " + IngredientsListFragment.isLongSelection() +
                    " ingredients selectall = " + IngredientsListFragment.isSelectAllClick() +
                    " method longselect = " + MethodListFragment.isLongSelection() +
                    " method selectall = " + MethodListFragment.isSelectAllClick());
        } else {
            inflater.inflate(R.menu.main_menu, menu);
        }
        return true;
    }

    // Opens the add-step dialog with the keyboard up. Enter in its field goes through
    // methodDialogListener to methodAddClickConfirm.
    public void buttonMethodAddClick(View view) {
        methodStepDialog = new Dialog(RecipeContentHolder.this);
        methodStepDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        methodStepDialog.setContentView(R.layout.dialog_method_add);
        methodStepDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.
                SOFT_INPUT_STATE_VISIBLE);
        EditText methodContentInput = methodStepDialog.findViewById(R.id.methodEditContentInput);
        methodContentInput.setOnEditorActionListener(methodDialogListener);
        methodStepDialog.show();
    }

    // Enter in the add-step field confirms, under the same key rules as renameListener.
    TextView.OnEditorActionListener methodDialogListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if ((actionId == EditorInfo.IME_NULL)
                    && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                Button confirmButton = methodStepDialog.findViewById(R.id.buttonMethodAddDialogConfirm);
                methodAddClickConfirm(confirmButton);
            }
            return true;
        }
    };

    // Appends one or more steps after the existing ones. Text containing numbered markers is split
    // the same way as in methodListEntryEditConfirm, and each part becomes its own step.
    public void methodAddClickConfirm(View view) {
        EditText methodContentInput = methodStepDialog.findViewById(R.id.methodEditContentInput);
        // method entry input check
        if (methodContentInput.getText().toString().equals("") || methodContentInput.getText().
                toString().trim().length() == 0) {
            Toast.makeText(RecipeContentHolder.this, "Please enter a valid method entry!",
                    Toast.LENGTH_LONG).show();
        } else {
            methodDB = openOrCreateDatabase("MethodDB", Context.MODE_PRIVATE, null);
            Cursor countEntries = methodDB.rawQuery("SELECT * FROM " + collectionNameEscape, null);
            int entryNumber = countEntries.getCount();
            countEntries.close();
            String userInputContent = methodContentInput.getText().toString();
            String[] methodContentArray = userInputContent.split("(\\d+\\.(?!\\d))");
            List<String>methodContentList = new ArrayList<>();
            System.out.println("methodContentArray = " + Arrays.toString(methodContentArray));
            if (methodContentArray.length > 1) {
                for (String part : methodContentArray) {
                    if (!part.equals("")) {
                        methodContentList.add(part.trim());
                    }
                }
                System.out.println("methodContentList = " + methodContentList.toString());
                // New steps are numbered from the row count plus one. For example, with 3 existing
                // steps, 1. Cream butter 2. Add eggs becomes steps 4 and 5.
                for (int i = 0; i < methodContentList.size(); i++) {
                    methodDB.execSQL("INSERT INTO " + collectionNameEscape + " VALUES('"
                            + (i + entryNumber + 1) + "'," + DatabaseUtils.sqlEscapeString(methodContentList.get(i)) + ");");
                }
            } else {
                // Text without markers is stored whole as the next step.
                methodDB.execSQL("INSERT INTO " + collectionNameEscape + " VALUES('"
                        + (entryNumber + 1) + "'," + DatabaseUtils.sqlEscapeString(userInputContent) + ");");
            }
            viewPager = findViewById(R.id.viewpager);
            setupViewPager(viewPager);
            overridePendingTransition(0,0);
            viewPager.setCurrentItem(1);
            methodStepDialog.hide();
            methodStepDialog.dismiss();
            System.out.println("after hide");
            showRightFab(viewPager.getCurrentItem());
            methodDB.close();
            // Moving focus to the root layout takes it off any input view once the dialog is gone.
            ViewGroup customRoot = (ViewGroup) findViewById(R.id.customRoot);
            customRoot.requestFocus();
            System.out.println("current focus = " + getCurrentFocus());
        }
    }

    // Opens the add-note dialog with the keyboard up.
    public void buttonNotesAddClick(View view) {
        notesStepDialog = new Dialog(RecipeContentHolder.this);
        notesStepDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        notesStepDialog.setContentView(R.layout.dialog_notes_add);
        notesStepDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.
                SOFT_INPUT_STATE_VISIBLE);
        EditText notesContentInput = notesStepDialog.findViewById(R.id.notesAddContentInput);
        notesContentInput.setOnEditorActionListener(notesDialogListener);
        notesStepDialog.show();
    }

    // Enter in the add-note field confirms, under the same key rules as renameListener.
    TextView.OnEditorActionListener notesDialogListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if ((actionId == EditorInfo.IME_NULL)
                    && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                Button confirmButton = notesStepDialog.findViewById(R.id.buttonNotesAddDialogConfirm);
                notesAddClickConfirm(confirmButton);
            }
            return true;
        }
    };

    // Appends one note, numbered as the row count plus one. Notes are never split into several
    // entries the way steps are.
    public void notesAddClickConfirm(View view) {
        EditText notesContentInput = notesStepDialog.findViewById(R.id.notesAddContentInput);
        // notes entry input check
        if (notesContentInput.getText().toString().equals("") || notesContentInput.getText().
                toString().trim().length() == 0) {
            Toast.makeText(RecipeContentHolder.this, "Please enter a valid notes entry!", Toast.
                    LENGTH_LONG).show();
        } else {
            notesDB = openOrCreateDatabase("NotesDB", Context.MODE_PRIVATE, null);
            Cursor countEntries = notesDB.rawQuery("SELECT * FROM " + collectionNameEscape, null);
            int entryNumber = countEntries.getCount();
            countEntries.close();
            String userInputContent = notesContentInput.getText().toString();
            notesDB.execSQL("INSERT INTO " + collectionNameEscape + " VALUES('"
                    + (entryNumber + 1) + "'," + DatabaseUtils.sqlEscapeString(userInputContent) + ");");
            viewPager = (ViewPager) findViewById(R.id.viewpager);
            setupViewPager(viewPager);
            overridePendingTransition(0,0);
            viewPager.setCurrentItem(2);
            notesStepDialog.hide();
            notesStepDialog.dismiss();
            System.out.println("after hide");
            showRightFab(viewPager.getCurrentItem());
            notesDB.close();
            ViewGroup customRoot = (ViewGroup) findViewById(R.id.customRoot);
            customRoot.requestFocus();
            System.out.println("current focus = " + getCurrentFocus());
        }
    }

    public void notesAddClickCancel(View view) {
        notesStepDialog.cancel();
    }

    public void methodAddClickCancel(View view) {
        methodStepDialog.cancel();
    }

    // Opens the unit converter and finishes this screen.
    public void buttonAddClick(View view) {
        Intent radioIntent = new Intent(RecipeContentHolder.this, UnitConverter.class);
        finish();
        startActivity(radioIntent);
    }

    // Returns to the main screen and finishes this one; the MenuItem overload below does the same.
    public void buttonBackClick(View view) {
        startActivity(new Intent(RecipeContentHolder.this, MainActivity.class));
        finish();
    }

    public void buttonBackClick(MenuItem menuItem) {
        startActivity(new Intent(RecipeContentHolder.this, MainActivity.class));
        finish();
    }

    // The back key follows the same order as the toolbar's up arrow: it clears the first fragment
    // found in selection mode, and only with no selection does it leave.
    @Override
    public void onBackPressed() {
        if (IngredientsListFragment.isLongSelection() == true ||
                IngredientsListFragment.isSelectAllClick() == true) {
            IngredientsListFragment.setClearSelections(true);
            setupViewPager(viewPager);
            overridePendingTransition(0,0);
            viewPager.setCurrentItem(0);
            showRightFab(viewPager.getCurrentItem());
            System.out.println("second ingredientslistfragment toolbar check - clear");
        } else if (MethodListFragment.isLongSelection() == true ||
                MethodListFragment.isSelectAllClick() == true) {
            MethodListFragment.setClearSelections(true);
            setupViewPager(viewPager);
            overridePendingTransition(0,0);
            viewPager.setCurrentItem(1);
            showRightFab(viewPager.getCurrentItem());
        } else if (NotesListFragment.isLongSelection() == true ||
                NotesListFragment.isSelectAllClick() == true) {
            NotesListFragment.setClearSelections(true);
            setupViewPager(viewPager);
            overridePendingTransition(0,0);
            viewPager.setCurrentItem(2);
            showRightFab(viewPager.getCurrentItem());
        } else {
            // buttonBackClick does not read its argument, so the button looked up here only fills
            // the parameter.
            final Button buttonBack = (Button) findViewById(R.id.buttonExitDialogOk);
            buttonBackClick(buttonBack);
            System.out.println("second ingredientslistfragment toolbar check");
        }
    }

    // Returns to the main screen and finishes this one.
    public void exitDialogOk(View view) {
        startActivity(new Intent(RecipeContentHolder.this, MainActivity.class));
        finish();
    }

    public void exitDialogCancel(View view) {
        exitDialog.cancel();
    }

    // Opens the unit converter on the tapped ingredient. Its number, read from child 0 of the row,
    // goes along as the editStore extra, and this screen stays in the back stack.
    public void buttonModEdit(View view) {
        linearListTest = (LinearLayout) findViewById(R.id.linearList);
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        TextView editValue = (TextView) viewGroup.getChildAt(0);
        view.setTag(Integer.parseInt(editValue.getText().toString()));
        editStore = (int) view.getTag();
        System.out.println("editStore = " + editStore);
        Intent listEntryModIntent = new Intent(RecipeContentHolder.this, UnitConverter.class);
        listEntryModIntent.putExtra("editStore", editStore);
        startActivity(listEntryModIntent);
    }

    // The click version deletes the tapped row's ingredient: its number is child 0 of the row, as
    // buttonModEdit reads it. The dialog's confirm deletes what selectionList holds.
    public void buttonModDelete(View view) {
        linearListTest = (LinearLayout) findViewById(R.id.linearList);
        deleteStore = Integer.parseInt(((TextView) ((ViewGroup) view.getParent()).getChildAt(0)).getText().toString());
        selectionList = new ArrayList<>(Collections.singletonList(deleteStore));
        modDeleteDialog = new Dialog(RecipeContentHolder.this);
        modDeleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        modDeleteDialog.setContentView(R.layout.dialog_ingredient_delete);
        modDeleteDialog.show();
    }

    // Opens the delete dialog for the current tab's selection, naming the kind of entries on its
    // label. The confirm button then runs deleteSelectedEntries(View) on selectionList.
    public void buttonModDelete(MenuItem menuItem) {
        modDeleteDialog = new Dialog(RecipeContentHolder.this);
        modDeleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        modDeleteDialog.setContentView(R.layout.dialog_ingredient_delete);
        TextView menuDeleteLabel = (TextView) modDeleteDialog.findViewById(R.id.textModDeleteDialog);
        int currentPage = viewPager.getCurrentItem();
        switch (currentPage) {
            case 0:
                menuDeleteLabel.setText("Confirm deletion of selected ingredients");
                selectionList = IngredientsListFragment.getSelectionListOutput();
                break;
            case 1:
                menuDeleteLabel.setText("Confirm deletion of selected methods");
                selectionList = MethodListFragment.getSelectionListOutput();
                break;
            case 2:
                menuDeleteLabel.setText("Confirm deletion of selected notes");
                selectionList = NotesListFragment.getSelectionListOutput();
                break;
        }
        modDeleteDialog.show();
    }

    // Cut: copies the current tab's selected rows into that tab's clipboard database, records this
    // recipe as the clipboard source, then deletes the rows and renumbers what is left.
    public void cutSelectedEntries(MenuItem menuItem) {
        int currentPage = viewPager.getCurrentItem();
        switch (currentPage) {
            case 0:
                selectionList = IngredientsListFragment.getSelectionListOutput();
                db = openOrCreateDatabase("ConverterDB", Context.MODE_PRIVATE, null);
                copyIngredientsDB = openOrCreateDatabase("CopyIngredientDB", Context.MODE_PRIVATE, null);
                setCopySourceIngredients(IngredientsListFragment.getCollectionName());
                // Dropping the old clipboard table first means a new cut or copy from this recipe
                // replaces whatever was there.
                copyIngredientsDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
                copyIngredientsDB.execSQL("CREATE TABLE IF NOT EXISTS " + collectionNameEscape + "" +
                        "(listNumberDB VARCHAR,inputValueDB VARCHAR,inputUnitDB VARCHAR,itemTypeDB VARCHAR," +
                        "outputValueDB VARCHAR,outputUnitDB VARCHAR);");
                // Each selected number must match a row, since columns 1 to 5 of the gathered row
                // are read below.
                for (int index = 0; index < selectionList.size(); index++) {
                    storeList.add(new ArrayList<String>());
                    int targetEntry = selectionList.get(index);
                    Cursor cutCursor = db.rawQuery("SELECT * FROM " + collectionNameEscape +
                            " WHERE listNumberDB='" + targetEntry + "'", null);
                    if (cutCursor.moveToFirst()) {
                        while (!cutCursor.isAfterLast()) {
                            for (int cursorI = 0; cursorI < cutCursor.getColumnCount(); cursorI++) {
                                storeList.get(index).add(cutCursor.getString(cursorI));
                                System.out.println("editCursor.getString(cursorI) = " + cutCursor.getString(cursorI));
                                System.out.println("editList = " + String.valueOf(storeList.get(index)));
                            }
                            cutCursor.moveToNext();
                        }
                    }
                    cutCursor.close();
                    // Clipboard rows are numbered 1..k in selection order and keep every column
                    // except the original number. For example, a selection of [5, 2] stores old
                    // row 5 as 1 and old row 2 as 2, which is the numbering paste relies on.
                    copyIngredientsDB.execSQL("INSERT INTO " + collectionNameEscape + " VALUES('"
                            + (index + 1) + "'," + DatabaseUtils.sqlEscapeString(storeList.get(index).get(1)) + ","
                            + DatabaseUtils.sqlEscapeString(storeList.get(index).get(2)) + "," + DatabaseUtils.sqlEscapeString(storeList.get(index).get(3))
                            + "," + DatabaseUtils.sqlEscapeString(storeList.get(index).get(4)) + "," + DatabaseUtils.sqlEscapeString(storeList.get(index).get(5)) + ");");
                }
                // Uses the selectionList just read and empties it while deleting the highest
                // entries first, so the clipboard must be filled before this call.
                deleteSelectedEntries();
                IngredientsListFragment.setSelectionListOutput(null);
                storeList.clear();
                setupViewPager(viewPager);
                overridePendingTransition(0,0);
                showRightFab(viewPager.getCurrentItem());
                Toast.makeText(RecipeContentHolder.this, "Selected entries cut", Toast.LENGTH_SHORT).show();
                db.close();
                copyIngredientsDB.close();
                break;
            // Method steps are cut the same way, keeping only the step text beside the new number.
            case 1:
                selectionList = MethodListFragment.getSelectionListOutput();
                methodDB = openOrCreateDatabase("MethodDB", Context.MODE_PRIVATE, null);
                copyMethodsDB = openOrCreateDatabase("CopyMethodDB", Context.MODE_PRIVATE, null);
                setCopySourceMethods(IngredientsListFragment.getCollectionName());
                copyMethodsDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
                copyMethodsDB.execSQL("CREATE TABLE IF NOT EXISTS " + collectionNameEscape + "" +
                        "(methodStepNumber VARCHAR,methodStepText VARCHAR);");
                for (int index = 0; index < selectionList.size(); index++) {
                    storeList.add(new ArrayList<String>());
                    int targetEntry = selectionList.get(index);
                    Cursor cutCursor = methodDB.rawQuery("SELECT * FROM " + collectionNameEscape +
                            " WHERE methodStepNumber='" + targetEntry + "'", null);
                    if (cutCursor.moveToFirst()) {
                        while (!cutCursor.isAfterLast()) {
                            for (int cursorI = 0; cursorI < cutCursor.getColumnCount(); cursorI++) {
                                storeList.get(index).add(cutCursor.getString(cursorI));
                                System.out.println("editCursor.getString(cursorI) = " + cutCursor.getString(cursorI));
                                System.out.println("editList = " + String.valueOf(storeList.get(index)));
                            }
                            cutCursor.moveToNext();
                        }
                    }
                    cutCursor.close();
                    copyMethodsDB.execSQL("INSERT INTO " + collectionNameEscape + " VALUES('"
                            + (index + 1) + "'," + DatabaseUtils.sqlEscapeString(storeList.get(index).get(1)) + ");");
                }
                deleteSelectedEntries();
                MethodListFragment.setSelectionListOutput(null);
                storeList.clear();
                setupViewPager(viewPager);
                viewPager.setCurrentItem(1);
                overridePendingTransition(0, 0);
                showRightFab(viewPager.getCurrentItem());
                Toast.makeText(RecipeContentHolder.this, "Selected entries cut", Toast.LENGTH_SHORT).show();
                methodDB.close();
                copyMethodsDB.close();
                break;
            // Notes are cut the same way as steps.
            case 2:
                selectionList = NotesListFragment.getSelectionListOutput();
                notesDB = openOrCreateDatabase("NotesDB", Context.MODE_PRIVATE, null);
                copyNotesDB = openOrCreateDatabase("CopyNotesDB", Context.MODE_PRIVATE, null);
                setCopySourceNotes(IngredientsListFragment.getCollectionName());
                copyNotesDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
                copyNotesDB.execSQL("CREATE TABLE IF NOT EXISTS " + collectionNameEscape + "" +
                        "(notesStepNumber VARCHAR,notesStepText VARCHAR);");
                for (int index = 0; index < selectionList.size(); index++) {
                    storeList.add(new ArrayList<String>());
                    int targetEntry = selectionList.get(index);
                    Cursor cutCursor = notesDB.rawQuery("SELECT * FROM " + collectionNameEscape +
                            " WHERE notesStepNumber='" + targetEntry + "'", null);
                    if (cutCursor.moveToFirst()) {
                        while (!cutCursor.isAfterLast()) {
                            for (int cursorI = 0; cursorI < cutCursor.getColumnCount(); cursorI++) {
                                storeList.get(index).add(cutCursor.getString(cursorI));
                                System.out.println("editCursor.getString(cursorI) = " + cutCursor.getString(cursorI));
                                System.out.println("editList = " + String.valueOf(storeList.get(index)));
                            }
                            cutCursor.moveToNext();
                        }
                    }
                    cutCursor.close();
                    copyNotesDB.execSQL("INSERT INTO " + collectionNameEscape + " VALUES('"
                            + (index + 1) + "'," + DatabaseUtils.sqlEscapeString(storeList.get(index).get(1)) + ");");
                }
                deleteSelectedEntries();
                NotesListFragment.setSelectionListOutput(null);
                storeList.clear();
                setupViewPager(viewPager);
                viewPager.setCurrentItem(2);
                overridePendingTransition(0, 0);
                showRightFab(viewPager.getCurrentItem());
                Toast.makeText(RecipeContentHolder.this, "Selected entries cut", Toast.LENGTH_SHORT).show();
                notesDB.close();
                copyNotesDB.close();
                break;
        }
    }

    // Copy works like cutSelectedEntries but leaves the source rows in place and only clears the
    // fragment's selection.
    public void copySelectedEntries(MenuItem menuItem) {
        int currentPage = viewPager.getCurrentItem();
        switch (currentPage) {
            case 0:
                selectionList = IngredientsListFragment.getSelectionListOutput();
                db = openOrCreateDatabase("ConverterDB", Context.MODE_PRIVATE, null);
                copyIngredientsDB = openOrCreateDatabase("CopyIngredientDB", Context.MODE_PRIVATE, null);
                setCopySourceIngredients(IngredientsListFragment.getCollectionName());
                copyIngredientsDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
                copyIngredientsDB.execSQL("CREATE TABLE IF NOT EXISTS " + collectionNameEscape + "" +
                        "(listNumberDB VARCHAR,inputValueDB VARCHAR,inputUnitDB VARCHAR,itemTypeDB VARCHAR," +
                        "outputValueDB VARCHAR,outputUnitDB VARCHAR);");
                for (int index = 0; index < selectionList.size(); index++) {
                    storeList.add(new ArrayList<String>());
                    int targetEntry = selectionList.get(index);
                    Cursor cutCursor = db.rawQuery("SELECT * FROM " + collectionNameEscape +
                            " WHERE listNumberDB='" + targetEntry + "'", null);
                    if (cutCursor.moveToFirst()) {
                        while (!cutCursor.isAfterLast()) {
                            for (int cursorI = 0; cursorI < cutCursor.getColumnCount(); cursorI++) {
                                storeList.get(index).add(cutCursor.getString(cursorI));
                                System.out.println("editCursor.getString(cursorI) = " + cutCursor.getString(cursorI));
                                System.out.println("editList = " + String.valueOf(storeList.get(index)));
                            }
                            cutCursor.moveToNext();
                        }
                    }
                    cutCursor.close();
                    // Same 1..k renumbering as cut, so paste finds the rows by the numbers 1 to k.
                    copyIngredientsDB.execSQL("INSERT INTO " + collectionNameEscape + " VALUES('"
                            + (index + 1) + "'," + DatabaseUtils.sqlEscapeString(storeList.get(index).get(1)) + ","
                            + DatabaseUtils.sqlEscapeString(storeList.get(index).get(2)) + "," + DatabaseUtils.sqlEscapeString(storeList.get(index).get(3))
                            + "," + DatabaseUtils.sqlEscapeString(storeList.get(index).get(4)) + "," +
                            DatabaseUtils.sqlEscapeString(storeList.get(index).get(5)) + ");");
                }
                storeList.clear();
                IngredientsListFragment.setSelectionListOutput(null);
                setupViewPager(viewPager);
                overridePendingTransition(0, 0);
                showRightFab(viewPager.getCurrentItem());
                Toast.makeText(RecipeContentHolder.this, "Selected entries copied", Toast.LENGTH_SHORT).show();
                db.close();
                copyIngredientsDB.close();
                break;
            case 1:
                selectionList = MethodListFragment.getSelectionListOutput();
                methodDB = openOrCreateDatabase("MethodDB", Context.MODE_PRIVATE, null);
                copyMethodsDB = openOrCreateDatabase("CopyMethodDB", Context.MODE_PRIVATE, null);
                setCopySourceMethods(IngredientsListFragment.getCollectionName());
                copyMethodsDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
                copyMethodsDB.execSQL("CREATE TABLE IF NOT EXISTS " + collectionNameEscape + "" +
                        "(methodStepNumber VARCHAR,methodStepText VARCHAR);");
                for (int index = 0; index < selectionList.size(); index++) {
                    storeList.add(new ArrayList<String>());
                    int targetEntry = selectionList.get(index);
                    Cursor cutCursor = methodDB.rawQuery("SELECT * FROM " + collectionNameEscape +
                            " WHERE methodStepNumber='" + targetEntry + "'", null);
                    if (cutCursor.moveToFirst()) {
                        while (!cutCursor.isAfterLast()) {
                            for (int cursorI = 0; cursorI < cutCursor.getColumnCount(); cursorI++) {
                                storeList.get(index).add(cutCursor.getString(cursorI));
                                System.out.println("editCursor.getString(cursorI) = " + cutCursor.getString(cursorI));
                                System.out.println("editList = " + String.valueOf(storeList.get(index)));
                            }
                            cutCursor.moveToNext();
                        }
                    }
                    cutCursor.close();
                    copyMethodsDB.execSQL("INSERT INTO " + collectionNameEscape + " VALUES('"
                            + (index + 1) + "'," + DatabaseUtils.sqlEscapeString(storeList.get(index).get(1)) + ");");
                }
                storeList.clear();
                MethodListFragment.setSelectionListOutput(null);
                setupViewPager(viewPager);
                viewPager.setCurrentItem(1);
                overridePendingTransition(0, 0);
                showRightFab(viewPager.getCurrentItem());
                Toast.makeText(RecipeContentHolder.this, "Selected entries copied", Toast.LENGTH_SHORT).show();
                methodDB.close();
                copyMethodsDB.close();
                break;
            case 2:
                selectionList = NotesListFragment.getSelectionListOutput();
                notesDB = openOrCreateDatabase("NotesDB", Context.MODE_PRIVATE, null);
                copyNotesDB = openOrCreateDatabase("CopyNotesDB", Context.MODE_PRIVATE, null);
                setCopySourceNotes(IngredientsListFragment.getCollectionName());
                copyNotesDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
                copyNotesDB.execSQL("CREATE TABLE IF NOT EXISTS " + collectionNameEscape + "" +
                        "(notesStepNumber VARCHAR,notesStepText VARCHAR);");
                for (int index = 0; index < selectionList.size(); index++) {
                    storeList.add(new ArrayList<String>());
                    int targetEntry = selectionList.get(index);
                    Cursor cutCursor = notesDB.rawQuery("SELECT * FROM " + collectionNameEscape +
                            " WHERE notesStepNumber='" + targetEntry + "'", null);
                    if (cutCursor.moveToFirst()) {
                        while (!cutCursor.isAfterLast()) {
                            for (int cursorI = 0; cursorI < cutCursor.getColumnCount(); cursorI++) {
                                storeList.get(index).add(cutCursor.getString(cursorI));
                                System.out.println("editCursor.getString(cursorI) = " + cutCursor.getString(cursorI));
                                System.out.println("editList = " + String.valueOf(storeList.get(index)));
                            }
                            cutCursor.moveToNext();
                        }
                    }
                    cutCursor.close();
                    copyNotesDB.execSQL("INSERT INTO " + collectionNameEscape + " VALUES('"
                            + (index + 1) + "'," + DatabaseUtils.sqlEscapeString(storeList.get(index).get(1)) + ");");
                }
                storeList.clear();
                NotesListFragment.setSelectionListOutput(null);
                setupViewPager(viewPager);
                viewPager.setCurrentItem(2);
                overridePendingTransition(0, 0);
                showRightFab(viewPager.getCurrentItem());
                Toast.makeText(RecipeContentHolder.this, "Selected entries copied", Toast.LENGTH_SHORT).show();
                notesDB.close();
                copyNotesDB.close();
                break;
        }
    }

    // Paste appends every row of the current tab's clipboard table to this recipe's table,
    // numbered after the existing rows. The clipboard is left as it was, so the same entries can
    // be pasted again.
    public void pasteSelectedEntries(MenuItem menuItem) {
        // Guards the storeList.get(index) calls below, which need a list to add rows to.
        if (storeList == null) {
            storeList = new ArrayList<>();
        }
        int currentPage = viewPager.getCurrentItem();
        switch (currentPage) {
            case 0:
                System.out.println("paste viewpager case 0");
                // An empty source name means nothing has been cut or copied yet.
                if (getCopySourceIngredients().equals("") || getCopySourceIngredients().trim().
                        length() == 0) {
                    Toast.makeText(RecipeContentHolder.this, "There are no copied entries to paste", Toast.LENGTH_SHORT).show();
                } else {
                    // The clipboard table is named after the source recipe, which may be a
                    // different recipe from this one.
                    String ingredientsSourceEscape = DatabaseUtils.sqlEscapeString(getCopySourceIngredients());
                    db = openOrCreateDatabase("ConverterDB", Context.MODE_PRIVATE, null);
                    Cursor checkConverterNumber = db.rawQuery("SELECT * FROM " + collectionNameEscape, null);
                    int converterNumber = checkConverterNumber.getCount();
                    checkConverterNumber.close();
                    copyIngredientsDB = openOrCreateDatabase("CopyIngredientDB", Context.MODE_PRIVATE, null);
                    Cursor checkNumber = copyIngredientsDB.rawQuery("SELECT * FROM " + ingredientsSourceEscape, null);
                    int copyEntryNumber = checkNumber.getCount();
                    checkNumber.close();
                    if (copyEntryNumber == 0) {
                        Toast.makeText(RecipeContentHolder.this, "There are no copied entries to paste", Toast.LENGTH_SHORT).show();
                    } else {
                        System.out.println("paste before for loop");
                        // Clipboard rows are read by number from 1 up to their count, which
                        // matches how cut and copy numbered them.
                        for (int index = 0; index < copyEntryNumber; index++) {
                            storeList.add(new ArrayList<String>());
                            System.out.println("paste inside for loop");
                            int pasteTarget = index + 1;
                            Cursor pasteCursor = copyIngredientsDB.rawQuery("SELECT * FROM " + ingredientsSourceEscape +
                                    " WHERE listNumberDB='" + pasteTarget + "'", null);
                            if (pasteCursor.moveToFirst()) {
                                while (!pasteCursor.isAfterLast()) {
                                    for (int cursorI = 0; cursorI < pasteCursor.getColumnCount(); cursorI++) {
                                        storeList.get(index).add(pasteCursor.getString(cursorI));
                                        System.out.println("storeList (paste) = " + String.valueOf(storeList.get(index)));
                                    }
                                    pasteCursor.moveToNext();
                                }
                            }
                            pasteCursor.close();
                            System.out.println("paste storeList = " + storeList);
                            // New number is the current row count plus the clipboard number. For
                            // example, with 4 ingredients and 2 copied, the copies become 5 and 6.
                            db.execSQL("INSERT INTO " + collectionNameEscape + " VALUES('" +
                                    (converterNumber + pasteTarget) + "'," + DatabaseUtils.sqlEscapeString(storeList.get(index).get(1))
                                    + "," + DatabaseUtils.sqlEscapeString(storeList.get(index).get(2)) + "," + DatabaseUtils.sqlEscapeString(storeList.get(index).
                                    get(3)) + "," + DatabaseUtils.sqlEscapeString(storeList.get(index).get(4)) + "," +
                                    DatabaseUtils.sqlEscapeString(storeList.get(index).get(5)) + ");");
                        }
                        System.out.println("got through paste loop");
                        storeList.clear();
                        IngredientsListFragment.setSelectionListOutput(null);
                        setupViewPager(viewPager);
                        overridePendingTransition(0, 0);
                        showRightFab(viewPager.getCurrentItem());
                    }
                    // Both databases close whether or not anything was pasted.
                    db.close();
                    copyIngredientsDB.close();
                }
                break;
            // Pasting method steps works the same way with the two step columns.
            case 1:
                System.out.println("paste viewpager case 1");
                if (getCopySourceMethods().equals("") || getCopySourceMethods().trim().
                        length() == 0) {
                    Toast.makeText(RecipeContentHolder.this, "There are no copied entries to paste", Toast.LENGTH_SHORT).show();
                } else {
                    String sourceEscape = DatabaseUtils.sqlEscapeString(getCopySourceMethods());
                    methodDB = openOrCreateDatabase("MethodDB", Context.MODE_PRIVATE, null);
                    Cursor checkConverterNumber = methodDB.rawQuery("SELECT * FROM " + collectionNameEscape, null);
                    int converterNumber = checkConverterNumber.getCount();
                    checkConverterNumber.close();
                    copyMethodsDB = openOrCreateDatabase("CopyMethodDB", Context.MODE_PRIVATE, null);
                    Cursor checkNumber = copyMethodsDB.rawQuery("SELECT * FROM " + sourceEscape, null);
                    int copyEntryNumber = checkNumber.getCount();
                    checkNumber.close();
                    if (copyEntryNumber == 0) {
                        Toast.makeText(RecipeContentHolder.this, "There are no copied entries to paste", Toast.LENGTH_SHORT).show();
                    } else {
                        System.out.println("paste before for loop");
                        for (int index = 0; index < copyEntryNumber; index++) {
                            storeList.add(new ArrayList<String>());
                            System.out.println("paste inside for loop");
                            int pasteTarget = index + 1;
                            Cursor pasteCursor = copyMethodsDB.rawQuery("SELECT * FROM " + sourceEscape +
                                    " WHERE methodStepNumber='" + pasteTarget + "'", null);
                            if (pasteCursor.moveToFirst()) {
                                while (!pasteCursor.isAfterLast()) {
                                    for (int cursorI = 0; cursorI < pasteCursor.getColumnCount(); cursorI++) {
                                        storeList.get(index).add(pasteCursor.getString(cursorI));
                                        System.out.println("storeList (paste) = " + String.valueOf(storeList.get(index)));
                                    }
                                    pasteCursor.moveToNext();
                                }
                            }
                            pasteCursor.close();
                            System.out.println("paste storeList = " + storeList);
                            methodDB.execSQL("INSERT INTO " + collectionNameEscape + " VALUES('" +
                                    (converterNumber + pasteTarget) + "'," + DatabaseUtils.sqlEscapeString(storeList
                                    .get(index).get(1)) + ");");
                        }
                        System.out.println("got through paste loop");
                        storeList.clear();
                        MethodListFragment.setSelectionListOutput(null);
                        setupViewPager(viewPager);
                        overridePendingTransition(0, 0);
                        viewPager.setCurrentItem(1);
                        showRightFab(viewPager.getCurrentItem());
                    }
                    methodDB.close();
                    copyMethodsDB.close();
                }
                break;
            // Pasting notes works the same way as pasting steps.
            case 2:
                System.out.println("paste viewpager case 1");
                if (getCopySourceNotes().equals("") || getCopySourceNotes().trim().
                        length() == 0) {
                    Toast.makeText(RecipeContentHolder.this, "There are no copied entries to paste", Toast.LENGTH_SHORT).show();
                } else {
                    String sourceEscape = DatabaseUtils.sqlEscapeString(getCopySourceNotes());
                    notesDB = openOrCreateDatabase("NotesDB", Context.MODE_PRIVATE, null);
                    Cursor checkConverterNumber = notesDB.rawQuery("SELECT * FROM " + collectionNameEscape, null);
                    int converterNumber = checkConverterNumber.getCount();
                    checkConverterNumber.close();
                    copyNotesDB = openOrCreateDatabase("CopyNotesDB", Context.MODE_PRIVATE, null);
                    Cursor checkNumber = copyNotesDB.rawQuery("SELECT * FROM " + sourceEscape, null);
                    int copyEntryNumber = checkNumber.getCount();
                    checkNumber.close();
                    if (copyEntryNumber == 0) {
                        Toast.makeText(RecipeContentHolder.this, "There are no copied entries to paste", Toast.LENGTH_SHORT).show();
                    } else {
                        System.out.println("paste before for loop");
                        for (int index = 0; index < copyEntryNumber; index++) {
                            storeList.add(new ArrayList<String>());
                            System.out.println("paste inside for loop");
                            int pasteTarget = index + 1;
                            Cursor pasteCursor = copyNotesDB.rawQuery("SELECT * FROM " + sourceEscape +
                                    " WHERE notesStepNumber='" + pasteTarget + "'", null);
                            if (pasteCursor.moveToFirst()) {
                                while (!pasteCursor.isAfterLast()) {
                                    for (int cursorI = 0; cursorI < pasteCursor.getColumnCount(); cursorI++) {
                                        storeList.get(index).add(pasteCursor.getString(cursorI));
                                        System.out.println("storeList (paste) = " + String.valueOf(storeList.get(index)));
                                    }
                                    pasteCursor.moveToNext();
                                }
                            }
                            pasteCursor.close();
                            System.out.println("paste storeList = " + storeList);
                            notesDB.execSQL("INSERT INTO " + collectionNameEscape + " VALUES('" +
                                    (converterNumber + pasteTarget) + "'," + DatabaseUtils.sqlEscapeString(storeList.get(index).get(1)) + ");");
                        }
                        System.out.println("got through paste loop");
                        storeList.clear();
                        NotesListFragment.setSelectionListOutput(null);
                        setupViewPager(viewPager);
                        overridePendingTransition(0, 0);
                        viewPager.setCurrentItem(2);
                        showRightFab(viewPager.getCurrentItem());
                    }
                    notesDB.close();
                    copyNotesDB.close();
                }
                break;
        }
    }

    // Deletes every number in selectionList from the current tab's table and keeps the rest
    // numbered 1..n. Cut calls it directly; the View overload below does the same from the delete
    // dialog and dismisses that dialog.
    public void deleteSelectedEntries() {
        System.out.println("deleteSelectedEntries triggered");
        System.out.println("selectionList = " + selectionList);
        // Saved before the loop, because the loop removes one number from selectionList on each
        // pass.
        int fullSelectionLength = selectionList.size();
        int currentPage = viewPager.getCurrentItem();
        switch (currentPage) {
            case 0:
                for (int deleteIndex = 0; deleteIndex < fullSelectionLength; deleteIndex++) {
                    db = openOrCreateDatabase("ConverterDB", Context.MODE_PRIVATE, null);
                    // The highest remaining selected number is deleted first. Renumbering then
                    // only moves rows above it, none of which are still selected, so the lower
                    // numbers still point at the right rows.
                    int targetMax = selectionList.indexOf(Collections.max(selectionList));
                    int deleteEntry = selectionList.get(targetMax);
                    System.out.println("selectionList max = " + Collections.max(selectionList) +
                            " deleteEntry = " + deleteEntry);
                    System.out.println("for loop iteration deleteIndex = " + deleteIndex +
                            " selectionList = " + selectionList);
                    SQLiteStatement getMaxListNumber = db.compileStatement("SELECT MAX(listNumberDB) FROM " +
                            collectionNameEscape);
                    // Recomputed on every pass, since each earlier delete lowered the top number
                    // by one.
                    int maxListNumber = highestNumber(getMaxListNumber, db, collectionNameEscape);
                    db.execSQL("DELETE FROM " + collectionNameEscape +
                            " WHERE listNumberDB='" + deleteEntry + "'");
                    SQLiteStatement getMinAfterDelete = db.compileStatement("SELECT MIN(listNumberDB) FROM " +
                            collectionNameEscape);
                    int minAfterDelete = (int) getMinAfterDelete.simpleQueryForLong();
                    System.out.println("minAfterDelete = " + minAfterDelete);
                    SQLiteStatement getMaxAfterDelete = db.compileStatement("SELECT MAX(listNumberDB) FROM " +
                            collectionNameEscape);
                    int maxAfterDelete = (int) getMaxAfterDelete.simpleQueryForLong();
                    // A one-entry table, or removing the current highest entry, needs no
                    // renumbering; any other delete shifts the rows above it down by one.
                    if (maxListNumber == 1) {
                        newOrLoad = 1;
                        System.out.println("newOrLoad = " + newOrLoad);
                    } else if (maxListNumber == deleteEntry) {
                        System.out.println("Apparently they are equal! maxListNumber = " + maxListNumber +
                                " deleteEntry = " + deleteEntry);
                    } else {
                        // The first pass finds no row at deleteEntry, which was just deleted, and
                        // the rest shift down by one. For example, with rows 1 to 5 and selection
                        // [2, 4]: deleting 4 moves 5 to 4, then deleting 2 moves 3 to 2 and 4 to
                        // 3, leaving 1 to 3.
                        for (int listIntFragment = deleteEntry; listIntFragment < maxListNumber + 1; listIntFragment++) {
                            db.execSQL("UPDATE " + collectionNameEscape + " SET listNumberDB='" +
                                    (listIntFragment - 1) + "' WHERE listNumberDB='" + listIntFragment + "'");
                            newOrLoad = 0;
                        }
                    }
                    // Removes by position, not by value, so the next pass finds the new maximum.
                    selectionList.remove(targetMax);
                }
                // Leaving selection mode here makes the next menu inflation show the main menu
                // again.
                db.close();
                IngredientsListFragment.setLongSelection(false);
                IngredientsListFragment.setSelectAllClick(false);
                IngredientsListFragment.setSelectionListOutput(null);
                setupViewPager(viewPager);
                overridePendingTransition(0,0);
                showRightFab(viewPager.getCurrentItem());
                break;
            // Method steps are deleted the same way by step number.
            case 1:
                for (int deleteIndex = 0; deleteIndex < fullSelectionLength; deleteIndex++) {
                    methodDB = openOrCreateDatabase("MethodDB", Context.MODE_PRIVATE, null);
                    int targetMax = selectionList.indexOf(Collections.max(selectionList));
                    int deleteEntry = selectionList.get(targetMax);
                    System.out.println("selectionList max = " + Collections.max(selectionList) +
                            " targetMax = " + targetMax);
                    System.out.println("for loop iteration deleteIndex = " + deleteIndex +
                            " selectionList = " + selectionList);
                    SQLiteStatement getMaxListNumber = methodDB.compileStatement("SELECT MAX(methodStepNumber) FROM " +
                            collectionNameEscape);
                    int maxListNumber = highestNumber(getMaxListNumber, methodDB, collectionNameEscape);
                    methodDB.execSQL("DELETE FROM " + collectionNameEscape +
                            " WHERE methodStepNumber='" + deleteEntry + "'");
                    SQLiteStatement getMinAfterDelete = methodDB.compileStatement("SELECT MIN(methodStepNumber) FROM " +
                            collectionNameEscape);
                    int minAfterDelete = (int) getMinAfterDelete.simpleQueryForLong();
                    System.out.println("minAfterDelete = " + minAfterDelete);
                    SQLiteStatement getMaxAfterDelete = methodDB.compileStatement("SELECT MAX(methodStepNumber) FROM " +
                            collectionNameEscape);
                    int maxAfterDelete = (int) getMaxAfterDelete.simpleQueryForLong();
                    if (maxListNumber == 1) {
                        newOrLoad = 1;
                        System.out.println("newOrLoad = " + newOrLoad);
                    } else if (maxListNumber == deleteEntry) {
                        System.out.println("Apparently they are equal! maxListNumber = " + maxListNumber +
                                " targetMax = " + targetMax);
                    } else {
                        for (int listIntFragment = deleteEntry; listIntFragment < maxListNumber + 1; listIntFragment++) {
                            methodDB.execSQL("UPDATE " + collectionNameEscape + " SET methodStepNumber='" +
                                    (listIntFragment - 1) + "' WHERE methodStepNumber='" + listIntFragment + "'");
                            newOrLoad = 0;
                        }
                    }
                    selectionList.remove(targetMax);
                }
                methodDB.close();
                MethodListFragment.setLongSelection(false);
                MethodListFragment.setSelectAllClick(false);
                MethodListFragment.setSelectionListOutput(null);
                setupViewPager(viewPager);
                viewPager.setCurrentItem(1);
                overridePendingTransition(0, 0);
                showRightFab(viewPager.getCurrentItem());
                break;
            // Notes are deleted the same way by note number.
            case 2:
                for (int deleteIndex = 0; deleteIndex < fullSelectionLength; deleteIndex++) {
                    notesDB = openOrCreateDatabase("NotesDB", Context.MODE_PRIVATE, null);
                    int targetMax = selectionList.indexOf(Collections.max(selectionList));
                    int deleteEntry = selectionList.get(targetMax);
                    System.out.println("selectionList max = " + Collections.max(selectionList) +
                            " targetMax = " + targetMax);
                    System.out.println("for loop iteration deleteIndex = " + deleteIndex +
                            " selectionList = " + selectionList);
                    SQLiteStatement getMaxListNumber = notesDB.compileStatement("SELECT MAX(notesStepNumber) FROM " +
                            collectionNameEscape);
                    int maxListNumber = highestNumber(getMaxListNumber, notesDB, collectionNameEscape);
                    notesDB.execSQL("DELETE FROM " + collectionNameEscape +
                            " WHERE notesStepNumber='" + deleteEntry + "'");
                    SQLiteStatement getMinAfterDelete = notesDB.compileStatement("SELECT MIN(notesStepNumber) FROM " +
                            collectionNameEscape);
                    int minAfterDelete = (int) getMinAfterDelete.simpleQueryForLong();
                    System.out.println("minAfterDelete = " + minAfterDelete);
                    SQLiteStatement getMaxAfterDelete = notesDB.compileStatement("SELECT MAX(notesStepNumber) FROM " +
                            collectionNameEscape);
                    int maxAfterDelete = (int) getMaxAfterDelete.simpleQueryForLong();
                    if (maxListNumber == 1) {
                        newOrLoad = 1;
                        System.out.println("newOrLoad = " + newOrLoad);
                    } else if (maxListNumber == deleteEntry) {
                        System.out.println("Apparently they are equal! maxListNumber = " + maxListNumber +
                                " targetMax = " + targetMax);
                    } else {
                        for (int listIntFragment = deleteEntry; listIntFragment < maxListNumber + 1; listIntFragment++) {
                            notesDB.execSQL("UPDATE " + collectionNameEscape + " SET notesStepNumber='" +
                                    (listIntFragment - 1) + "' WHERE notesStepNumber='" + listIntFragment + "'");
                            newOrLoad = 0;
                        }
                    }
                    selectionList.remove(targetMax);
                }
                notesDB.close();
                NotesListFragment.setLongSelection(false);
                NotesListFragment.setSelectAllClick(false);
                NotesListFragment.setSelectionListOutput(null);
                setupViewPager(viewPager);
                viewPager.setCurrentItem(2);
                overridePendingTransition(0, 0);
                showRightFab(viewPager.getCurrentItem());
                break;
        }
    }

    // Confirm handler of the delete dialog; it runs the same highest-first delete and renumbering
    // as deleteSelectedEntries() on the list buttonModDelete prepared.
    public void deleteSelectedEntries(View view) {
        System.out.println("deleteSelectedEntries triggered");
        System.out.println("selectionList = " + selectionList);
        int fullSelectionLength = selectionList.size();
        int currentPage = viewPager.getCurrentItem();
        switch (currentPage) {
            case 0:
                for (int deleteIndex = 0; deleteIndex < fullSelectionLength; deleteIndex++) {
                    db = openOrCreateDatabase("ConverterDB", Context.MODE_PRIVATE, null);
                    int targetMax = selectionList.indexOf(Collections.max(selectionList));
                    int deleteEntry = selectionList.get(targetMax);
                    System.out.println("selectionList max = " + Collections.max(selectionList) +
                            " deleteEntry = " + deleteEntry);
                    System.out.println("for loop iteration deleteIndex = " + deleteIndex +
                            " selectionList = " + selectionList);
                    SQLiteStatement getMaxListNumber = db.compileStatement("SELECT MAX(listNumberDB) FROM " +
                            collectionNameEscape);
                    int maxListNumber = highestNumber(getMaxListNumber, db, collectionNameEscape);
                    db.execSQL("DELETE FROM " + collectionNameEscape +
                            " WHERE listNumberDB='" + deleteEntry + "'");
                    SQLiteStatement getMinAfterDelete = db.compileStatement("SELECT MIN(listNumberDB) FROM " +
                            collectionNameEscape);
                    int minAfterDelete = (int) getMinAfterDelete.simpleQueryForLong();
                    System.out.println("minAfterDelete = " + minAfterDelete);
                    SQLiteStatement getMaxAfterDelete = db.compileStatement("SELECT MAX(listNumberDB) FROM " +
                            collectionNameEscape);
                    int maxAfterDelete = (int) getMaxAfterDelete.simpleQueryForLong();
                    if (maxListNumber == 1) {
                        newOrLoad = 1;
                        System.out.println("newOrLoad = " + newOrLoad);
                    } else if (maxListNumber == deleteEntry) {
                        System.out.println("Apparently they are equal! maxListNumber = " + maxListNumber +
                                " deleteEntry = " + deleteEntry);
                    } else {
                        for (int listIntFragment = deleteEntry; listIntFragment < maxListNumber + 1; listIntFragment++) {
                            db.execSQL("UPDATE " + collectionNameEscape + " SET listNumberDB='" +
                                    (listIntFragment - 1) + "' WHERE listNumberDB='" + listIntFragment + "'");
                            newOrLoad = 0;
                        }
                    }
                    selectionList.remove(targetMax);
                }
                db.close();
                IngredientsListFragment.setLongSelection(false);
                IngredientsListFragment.setSelectAllClick(false);
                IngredientsListFragment.setSelectionListOutput(null);
                setupViewPager(viewPager);
                overridePendingTransition(0,0);
                showRightFab(viewPager.getCurrentItem());
                break;
            case 1:
                for (int deleteIndex = 0; deleteIndex < fullSelectionLength; deleteIndex++) {
                    methodDB = openOrCreateDatabase("MethodDB", Context.MODE_PRIVATE, null);
                    int targetMax = selectionList.indexOf(Collections.max(selectionList));
                    int deleteEntry = selectionList.get(targetMax);
                    System.out.println("selectionList max = " + Collections.max(selectionList) +
                            " targetMax = " + targetMax);
                    System.out.println("for loop iteration deleteIndex = " + deleteIndex +
                            " selectionList = " + selectionList);
                    SQLiteStatement getMaxListNumber = methodDB.compileStatement("SELECT MAX(methodStepNumber) FROM " +
                            collectionNameEscape);
                    int maxListNumber = highestNumber(getMaxListNumber, methodDB, collectionNameEscape);
                    methodDB.execSQL("DELETE FROM " + collectionNameEscape +
                            " WHERE methodStepNumber='" + deleteEntry + "'");
                    SQLiteStatement getMinAfterDelete = methodDB.compileStatement("SELECT MIN(methodStepNumber) FROM " +
                            collectionNameEscape);
                    int minAfterDelete = (int) getMinAfterDelete.simpleQueryForLong();
                    System.out.println("minAfterDelete = " + minAfterDelete);
                    SQLiteStatement getMaxAfterDelete = methodDB.compileStatement("SELECT MAX(methodStepNumber) FROM " +
                            collectionNameEscape);
                    int maxAfterDelete = (int) getMaxAfterDelete.simpleQueryForLong();
                    if (maxListNumber == 1) {
                        newOrLoad = 1;
                        System.out.println("newOrLoad = " + newOrLoad);
                    } else if (maxListNumber == deleteEntry) {
                        System.out.println("Apparently they are equal! maxListNumber = " + maxListNumber +
                                " targetMax = " + targetMax);
                    } else {
                        for (int listIntFragment = deleteEntry; listIntFragment < maxListNumber + 1; listIntFragment++) {
                            methodDB.execSQL("UPDATE " + collectionNameEscape + " SET methodStepNumber='" +
                                    (listIntFragment - 1) + "' WHERE methodStepNumber='" + listIntFragment + "'");
                            newOrLoad = 0;
                        }
                    }
                    selectionList.remove(targetMax);
                }
                methodDB.close();
                MethodListFragment.setLongSelection(false);
                MethodListFragment.setSelectAllClick(false);
                MethodListFragment.setSelectionListOutput(null);
                setupViewPager(viewPager);
                viewPager.setCurrentItem(1);
                overridePendingTransition(0,0);
                showRightFab(viewPager.getCurrentItem());
                break;
            case 2:
                for (int deleteIndex = 0; deleteIndex < fullSelectionLength; deleteIndex++) {
                    notesDB = openOrCreateDatabase("NotesDB", Context.MODE_PRIVATE, null);
                    int targetMax = selectionList.indexOf(Collections.max(selectionList));
                    int deleteEntry = selectionList.get(targetMax);
                    System.out.println("selectionList max = " + Collections.max(selectionList) +
                            " targetMax = " + targetMax);
                    System.out.println("for loop iteration deleteIndex = " + deleteIndex +
                            " selectionList = " + selectionList);
                    SQLiteStatement getMaxListNumber = notesDB.compileStatement("SELECT MAX(notesStepNumber) FROM " +
                            collectionNameEscape);
                    int maxListNumber = highestNumber(getMaxListNumber, notesDB, collectionNameEscape);
                    notesDB.execSQL("DELETE FROM " + collectionNameEscape +
                            " WHERE notesStepNumber='" + deleteEntry + "'");
                    SQLiteStatement getMinAfterDelete = notesDB.compileStatement("SELECT MIN(notesStepNumber) FROM " +
                            collectionNameEscape);
                    int minAfterDelete = (int) getMinAfterDelete.simpleQueryForLong();
                    System.out.println("minAfterDelete = " + minAfterDelete);
                    SQLiteStatement getMaxAfterDelete = notesDB.compileStatement("SELECT MAX(notesStepNumber) FROM " +
                            collectionNameEscape);
                    int maxAfterDelete = (int) getMaxAfterDelete.simpleQueryForLong();
                    if (maxListNumber == 1) {
                        newOrLoad = 1;
                        System.out.println("newOrLoad = " + newOrLoad);
                    } else if (maxListNumber == deleteEntry) {
                        System.out.println("Apparently they are equal! maxListNumber = " + maxListNumber +
                                " targetMax = " + targetMax);
                    } else {
                        for (int listIntFragment = deleteEntry; listIntFragment < maxListNumber + 1; listIntFragment++) {
                            notesDB.execSQL("UPDATE " + collectionNameEscape + " SET notesStepNumber='" +
                                    (listIntFragment - 1) + "' WHERE notesStepNumber='" + listIntFragment + "'");
                            newOrLoad = 0;
                        }
                    }
                    selectionList.remove(targetMax);
                }
                notesDB.close();
                NotesListFragment.setLongSelection(false);
                NotesListFragment.setSelectAllClick(false);
                NotesListFragment.setSelectionListOutput(null);
                setupViewPager(viewPager);
                viewPager.setCurrentItem(2);
                overridePendingTransition(0, 0);
                showRightFab(viewPager.getCurrentItem());
                break;
        }
        // Hidden and dismissed only after every deletion and the pager rebuild have run.
        modDeleteDialog.hide();
        modDeleteDialog.dismiss();
    }

    // Cancelling leaves selectionList and the tables as they were.
    public void buttonModDeleteDialogCancel(View view) {
        modDeleteDialog.cancel();
    }

    // Builds a new adapter each time, so all three fragments are created again and reread their
    // tables. This is how every change in this class reaches the screen. Callers reselect their
    // tab afterwards when it is not the first.
    private void setupViewPager(ViewPager viewPager) {
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Every page change swaps the add button to match the new tab.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                showRightFab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        textRecipeTitle = (TextView) findViewById(R.id.textRecipeTitle);
        // Waits 350ms so the title has been laid out and getLineCount is meaningful, then sets the
        // pager's top padding to clear the title.
        textRecipeTitle.postDelayed(new Runnable() {
            @Override
            public void run() {
                int lineCount = textRecipeTitle.getLineCount();
                ViewPager viewPager = findViewById(R.id.viewpager);
                System.out.println("textRecipeTitle = " + textRecipeTitle + ".getLineCount() = " + textRecipeTitle.getLineCount());
                // Padding grows 42dp per title line: 168, 210 or 252dp. The +0.5 rounds to the
                // nearest pixel; for example, 168dp at density 1.5 is 252.5, which becomes 252. A
                // title of more than three lines leaves the padding as it was.
                if (lineCount == 1) {
                    final float scale = getResources().getDisplayMetrics().density;
                    int dpAsPixels = (int) (168*scale + 0.5f);
                    viewPager.setPadding(0, dpAsPixels, 0, 0);
                } else if (lineCount == 2) {
                    final float scale = getResources().getDisplayMetrics().density;
                    int dpAsPixels = (int) (210*scale + 0.5f);
                    viewPager.setPadding(0, dpAsPixels, 0, 0);
                } else if (lineCount == 3) {
                    final float scale = getResources().getDisplayMetrics().density;
                    int dpAsPixels = (int) (252*scale + 0.5f);
                    viewPager.setPadding(0, dpAsPixels, 0, 0);
                }
            }
        }, 350);
    }

    // Shows the add button for the given tab (0 ingredients, 1 methods, 2 notes). The other
    // visible button is hidden first, and the right one appears only in its onHidden callback, so
    // two buttons are never shown at once.
    public void showRightFab(int tab) {
        buttonAddIngredientFab = findViewById(R.id.buttonAddIngredientFab);
        buttonAddMethodFab = findViewById(R.id.buttonAddMethodFab);
        buttonAddNotesFab = findViewById(R.id.buttonAddNotesFab);
        // Each tab checks one of the other two buttons and hides it if shown; otherwise it hides
        // the remaining one.
        switch (tab) {
            case 0:
                if (buttonAddMethodFab.isShown()) {
                    buttonAddMethodFab.hide(new FloatingActionButton.OnVisibilityChangedListener() {
                        @Override
                        public void onHidden(FloatingActionButton fab) {
                            buttonAddIngredientFab.show();
                        }
                    });
                } else {
                    buttonAddNotesFab.hide(new FloatingActionButton.OnVisibilityChangedListener() {
                        @Override
                        public void onHidden(FloatingActionButton fab) {
                            buttonAddIngredientFab.show();
                        }
                    });
                }
                break;
            case 1:
                if (buttonAddIngredientFab.isShown()) {
                    buttonAddIngredientFab.hide(new FloatingActionButton.OnVisibilityChangedListener() {
                        @Override
                        public void onHidden(FloatingActionButton fab) {
                            buttonAddMethodFab.show();
                        }
                    });
                } else {
                    buttonAddNotesFab.hide(new FloatingActionButton.OnVisibilityChangedListener() {
                        @Override
                        public void onHidden(FloatingActionButton fab) {
                            buttonAddMethodFab.show();
                        }
                    });
                }
                break;
            case 2:
                if (buttonAddIngredientFab.isShown()) {
                    buttonAddIngredientFab.hide(new FloatingActionButton.OnVisibilityChangedListener() {
                        @Override
                        public void onHidden(FloatingActionButton fab) {
                            buttonAddNotesFab.show();
                        }
                    });
                } else {
                    buttonAddMethodFab.hide(new FloatingActionButton.OnVisibilityChangedListener() {
                        @Override
                        public void onHidden(FloatingActionButton fab) {
                            buttonAddNotesFab.show();
                        }
                    });
                }
                break;
        }
    }

    // Opens the batch-size dialog with its slider set to the current multiplier's index and its
    // label placed over the thumb.
    public void batchMultiplier(MenuItem menuItem) {
        batchMultiplierDialog = new Dialog(RecipeContentHolder.this);
        batchMultiplierDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        batchMultiplierDialog.setContentView(R.layout.dialog_batch_multiplier);
        seekBarBatchMultiplier = (SeekBar) batchMultiplierDialog.findViewById(R.id.seekBarBatchMultiplier);
        textSeekValue = (TextView) batchMultiplierDialog.findViewById(R.id.textSeekValue);
        batchMultiplierDialog.show();
        // Below API 23 the slider's progress bar is tinted with the app colour through a colour
        // filter.
        if (Build.VERSION.SDK_INT < 23) {
            seekBarBatchMultiplier.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(
                    getResources().getColor(R.color.colorPrimaryLighter), PorterDuff.Mode.MULTIPLY));
        }
        // The slider position comes from the fragment's current multiplier; the value must be one
        // of the seven in batchMultiplierList for indexOf to find it.
        batchMultiplierPosition = batchMultiplierList.indexOf(IngredientsListFragment.
                getBatchMultiplier());
        System.out.println("seekbar = " + seekBarBatchMultiplier);
        seekBarBatchMultiplier.setProgress(batchMultiplierPosition);
        textSeekValue.setText(batchMultiplierFractions.get(batchMultiplierPosition));
        // Posted, so the slider and label have been laid out and report real positions and widths.
        seekBarBatchMultiplier.post(new Runnable() {
            @Override
            public void run() {
                int left = seekBarBatchMultiplier.getLeft() + seekBarBatchMultiplier.getPaddingLeft();
                int right = seekBarBatchMultiplier.getRight() - seekBarBatchMultiplier.getPaddingRight();
                // Thumb x is the track start plus the track width scaled by progress over max, in
                // integer maths. For example, with left 20, right 620, progress 2 and max 6, that
                // is 20 + 600*2/6 = 220, so a 40px label is placed at 200 to centre it.
                int seekPosition = (((right - left) * seekBarBatchMultiplier.getProgress()) / seekBarBatchMultiplier.getMax()) + left;
                System.out.println("left = " + left + ", right = " + right + "seekBar.getProgress() = " + seekBarBatchMultiplier.getProgress() + "bar max = " + seekBarBatchMultiplier.getMax());
                System.out.println("(seekPosition - textSeekValue.getWidth() / 2) = " + (seekPosition - textSeekValue.getWidth() / 2) + " textSeekValue.getX() = " + textSeekValue.getX());
                textSeekValue.setX(seekPosition - (textSeekValue.getWidth() / 2));
            }
        });
        // Dragging updates the label text from batchMultiplierFractions and moves it with the
        // thumb, using the same formula as above.
        seekBarBatchMultiplier.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textSeekValue.setText(batchMultiplierFractions.get(seekBarBatchMultiplier.getProgress()));
                int left = seekBarBatchMultiplier.getLeft() + seekBarBatchMultiplier.getPaddingLeft();
                int right = seekBarBatchMultiplier.getRight() - seekBarBatchMultiplier.getPaddingRight();
                int seekPosition = (((right - left) * seekBarBatchMultiplier.getProgress()) / seekBarBatchMultiplier.getMax()) + left;
                textSeekValue.setX(seekPosition - (textSeekValue.getWidth() / 2));
                System.out.println("left = " + left + ", right = " + right + "seekBar.getProgress() = " + seekBarBatchMultiplier.getProgress() + "bar max = " + seekBarBatchMultiplier.getMax());
                System.out.println("(seekPosition - textSeekValue.getWidth() / 2) = " + (seekPosition - textSeekValue.getWidth() / 2) + " textSeekValue.getX() = " + textSeekValue.getX());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public void batchMultiplierDialogCancel(View view) {
        batchMultiplierDialog.cancel();
    }

    // Applies the slider's multiplier: it is stored in the fragment for display and written to the
    // recipe's BatchMultiplierDB table so it is kept. The pager is then rebuilt on the same tab.
    public void batchMultiplierDialogApply(View view) {
        batchMultiplierPosition = seekBarBatchMultiplier.getProgress();
        batchMultiplierValue = batchMultiplierList.get(seekBarBatchMultiplier.getProgress());
        IngredientsListFragment.setBatchMultiplier(batchMultiplierValue);
        batchMultiplierDB = openOrCreateDatabase("BatchMultiplierDB", Context.MODE_PRIVATE, null);
        // Overwrites batchMultiplier in every row of the recipe's table, storing the double as
        // text such as '1.5'.
        batchMultiplierDB.execSQL("UPDATE " + collectionNameEscape + " SET batchMultiplier='" +
                batchMultiplierValue + "';");
        batchMultiplierDB.close();
        batchMultiplierDialog.hide();
        batchMultiplierDialog.dismiss();
        // Read before the rebuild, because the new adapter starts on the first page.
        int currentPage = viewPager.getCurrentItem();
        setupViewPager(viewPager);
        overridePendingTransition(0,0);
        viewPager.setCurrentItem(currentPage);
        showRightFab(viewPager.getCurrentItem());
    }

    // Asks before clearing the current tab, naming ingredients, methods or notes on the label;
    // clearCurrentEntriesDelete does the work.
    public void clearMenuEntries(MenuItem menuItem) {
        int currentPage = viewPager.getCurrentItem();
        clearCurrentEntriesDialog = new Dialog(RecipeContentHolder.this);
        clearCurrentEntriesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        clearCurrentEntriesDialog.setContentView(R.layout.dialog_clear_current_entries);
        textClearCurrentEntriesLabel = (TextView) clearCurrentEntriesDialog.findViewById(R.id.
                textClearCurrentEntriesLabel);
        switch (currentPage) {
            case 0:
                textClearCurrentEntriesLabel.setText("Delete all ingredient entries?");
                break;
            case 1:
                textClearCurrentEntriesLabel.setText("Delete all method entries?");
                break;
            case 2:
                textClearCurrentEntriesLabel.setText("Delete all note entries?");
                break;
        }
        clearCurrentEntriesDialog.show();
    }

    // Clears only the current tab by dropping its table and creating it again empty with the same
    // columns, so later inserts and counts start from nothing.
    public void clearCurrentEntriesDelete(View view) {
        int currentPage = viewPager.getCurrentItem();
        switch (currentPage) {
            case 0:
                db = openOrCreateDatabase("ConverterDB", Context.MODE_PRIVATE, null);
                db.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
                db.execSQL("CREATE TABLE IF NOT EXISTS " + collectionNameEscape + "" +
                        "(listNumberDB VARCHAR,inputValueDB VARCHAR,inputUnitDB VARCHAR,itemTypeDB VARCHAR," +
                        "outputValueDB VARCHAR,outputUnitDB VARCHAR);");
                db.close();
                break;
            case 1:
                methodDB = openOrCreateDatabase("MethodDB", Context.MODE_PRIVATE, null);
                methodDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
                methodDB.execSQL("CREATE TABLE IF NOT EXISTS " + collectionNameEscape + "" +
                        "(methodStepNumber VARCHAR,methodStepText VARCHAR);");
                methodDB.close();
                break;
            case 2:
                notesDB = openOrCreateDatabase("NotesDB", Context.MODE_PRIVATE, null);
                notesDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
                notesDB.execSQL("CREATE TABLE IF NOT EXISTS " + collectionNameEscape + "" +
                        "(notesStepNumber VARCHAR,notesStepText VARCHAR);");
                notesDB.close();
                break;
        }
        setupViewPager(viewPager);
        viewPager.setCurrentItem(currentPage);
        showRightFab(viewPager.getCurrentItem());
        overridePendingTransition(0,0);
        clearCurrentEntriesDialog.hide();
        clearCurrentEntriesDialog.dismiss();
    }

    public void clearCurrentEntriesCancel(View view) {
        clearCurrentEntriesDialog.cancel();
    }

    // Opens the settings dialog with the fraction checkbox showing the fragment's current flag.
    // The whole row is clickable and toggles the checkbox; nothing changes until confirm.
    public void settingsDialog(MenuItem menuItem) {
        settingsDialog = new Dialog(RecipeContentHolder.this);
        settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        settingsDialog.setContentView(R.layout.dialog_settings);
        defaultFractionsDB = openOrCreateDatabase("DefaultFractionsDB", Context.MODE_PRIVATE, null);
        checkBoxImpFrac = settingsDialog.findViewById(R.id.textHelpContainer);
        relativeFrac = settingsDialog.findViewById(R.id.relativeFrac);
        if (IngredientsListFragment.isImperialFractions() == true) {
            checkBoxImpFrac.setChecked(true);
            System.out.println("updated fractions to true");
        } else {
            checkBoxImpFrac.setChecked(false);
            System.out.println("updated fractions to false");
        }
        defaultFractionsDB.close();
        // Tapping anywhere on the row clicks the checkbox, as though it had been tapped itself.
        relativeFrac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBoxImpFrac.performClick();
            }
        });
        settingsDialog.show();
    }

    // Toggles the fraction checkbox when its label or row is clicked.
    public void settingsChangeFrac(View view) {
        checkBoxImpFrac = settingsDialog.findViewById(R.id.textHelpContainer);
        checkBoxImpFrac.performClick();
    }

    public void settingsDialogCancel(View view) {
        settingsDialog.cancel();
    }

    // Applies the checkbox to the fragment flag and stores 1 or 0 in the recipe's fraction table,
    // which onCreate reads on later visits. The pager is then rebuilt on the same tab so the
    // amounts redraw.
    public void settingsDialogConfirm(View view) {
        checkBoxImpFrac = settingsDialog.findViewById(R.id.textHelpContainer);
        defaultFractionsDB = openOrCreateDatabase("DefaultFractionsDB", Context.MODE_PRIVATE, null);
        if (checkBoxImpFrac.isChecked() == true) {
            IngredientsListFragment.setImperialFractions(true);
            // Updates the row onCreate seeded; an empty table would take no update.
            defaultFractionsDB.execSQL("UPDATE " + collectionNameEscape + " SET defaultSetting='1'");
            System.out.println("dialog imperial fractions = " + IngredientsListFragment.isImperialFractions());
        } else {
            IngredientsListFragment.setImperialFractions(false);
            defaultFractionsDB.execSQL("UPDATE " + collectionNameEscape + " SET defaultSetting='0'");
            System.out.println("dialog imperial fractions = " + IngredientsListFragment.isImperialFractions());
        }
        defaultFractionsDB.close();
        int currentPage = viewPager.getCurrentItem();
        setupViewPager(viewPager);
        viewPager.setCurrentItem(currentPage);
        showRightFab(viewPager.getCurrentItem());
        overridePendingTransition(0,0);
        settingsDialog.hide();
        settingsDialog.dismiss();
    }

    // Switches the current tab's fragment to select-all mode and rebuilds the pager, so the
    // fragment redraws with every entry selected.
    public void menuSelectAll(MenuItem menuItem) {
        int currentPage = viewPager.getCurrentItem();
        switch (currentPage) {
            case 0:
                IngredientsListFragment.setSelectAllClick(true);
                setupViewPager(viewPager);
                viewPager.setCurrentItem(currentPage);
                showRightFab(viewPager.getCurrentItem());
                overridePendingTransition(0, 0);
                break;
            case 1:
                MethodListFragment.setSelectAllClick(true);
                setupViewPager(viewPager);
                viewPager.setCurrentItem(currentPage);
                showRightFab(viewPager.getCurrentItem());
                overridePendingTransition(0, 0);
                break;
            case 2:
                NotesListFragment.setSelectAllClick(true);
                setupViewPager(viewPager);
                viewPager.setCurrentItem(currentPage);
                showRightFab(viewPager.getCurrentItem());
                overridePendingTransition(0, 0);
                break;
        }
    }

    // Moves focus to the root layout whenever the screen comes back into view.
    @Override
    public void onResume() {
        super.onResume();
        ViewGroup customRoot = (ViewGroup) findViewById(R.id.customRoot);
        customRoot.requestFocus();
    }

    // The title may wrap to a different number of lines after a configuration change, so the
    // pager's top padding is computed again with the same delay and sizes as setupViewPager.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        textRecipeTitle = (TextView) findViewById(R.id.textRecipeTitle);
        textRecipeTitle.postDelayed(new Runnable() {
            @Override
            public void run() {
                int lineCount = textRecipeTitle.getLineCount();
                ViewPager viewPager = findViewById(R.id.viewpager);
                System.out.println("textRecipeTitle = " + textRecipeTitle + ".getLineCount() = " + textRecipeTitle.getLineCount());
                if (lineCount == 1) {
                    final float scale = getResources().getDisplayMetrics().density;
                    int dpAsPixels = (int) (168*scale + 0.5f);
                    viewPager.setPadding(0, dpAsPixels, 0, 0);
                } else if (lineCount == 2) {
                    final float scale = getResources().getDisplayMetrics().density;
                    int dpAsPixels = (int) (210*scale + 0.5f);
                    viewPager.setPadding(0, dpAsPixels, 0, 0);
                } else if (lineCount == 3) {
                    final float scale = getResources().getDisplayMetrics().density;
                    int dpAsPixels = (int) (252*scale + 0.5f);
                    viewPager.setPadding(0, dpAsPixels, 0, 0);
                }
            }
        }, 350);
    }

    // Passes the intent to the share provider only when one has been found.
    private void setShareIntent(Intent shareIntent) {
        if (shareActionProvider != null) {
            shareActionProvider.setShareIntent(shareIntent);
        }
    }

    // Shares the whole recipe as plain text. All three tables are first snapshotted into the share
    // databases and lists; then ingredients, the baking temperature, method steps and notes are
    // joined into one message for the system chooser.
    public void shareRecipe(MenuItem menuItem) {
        int currentPage = viewPager.getCurrentItem();
        // Holds the menu item's action provider, which is null when the item declares none; the
        // chooser below does not use it.
        shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(menuItem);
        shareIngredientsList.clear();
        shareMethodsList.clear();
        shareNotesList.clear();
        db = openOrCreateDatabase("ConverterDB", Context.MODE_PRIVATE, null);
        shareIngredientsDB = openOrCreateDatabase("ShareIngredientDB", Context.MODE_PRIVATE, null);
        setShareSourceIngredients(IngredientsListFragment.getCollectionName());
        // The share table is dropped and rebuilt, so it only ever holds the latest snapshot of
        // this recipe.
        shareIngredientsDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
        shareIngredientsDB.execSQL("CREATE TABLE IF NOT EXISTS " + collectionNameEscape + "" +
                "(listNumberDB VARCHAR,inputValueDB VARCHAR,inputUnitDB VARCHAR,itemTypeDB VARCHAR," +
                "outputValueDB VARCHAR,outputUnitDB VARCHAR);");
        SQLiteStatement getMaxIngredientNumber = db.compileStatement("SELECT MAX(listNumberDB) " +
                "FROM " + collectionNameEscape);
        int maxIngredientNumber = highestNumber(getMaxIngredientNumber, db, collectionNameEscape);
        // Rows are fetched in number order from 1 up, so the shared text lists entries in their
        // on-screen order. Each number up to the highest is expected to exist.
        for (int index = 1; index <= maxIngredientNumber; index++) {
            shareIngredientsList.add(new ArrayList<String>());
            Cursor cutCursor = db.rawQuery("SELECT * FROM " + collectionNameEscape +
                    " WHERE listNumberDB='" + index + "'", null);
            if (cutCursor.moveToFirst()) {
                while (!cutCursor.isAfterLast()) {
                    for (int cursorI = 0; cursorI < cutCursor.getColumnCount(); cursorI++) {
                        shareIngredientsList.get(index - 1).add(cutCursor.getString(cursorI));
                        System.out.println("editCursor.getString(cursorI) = " + cutCursor.getString(cursorI));
                        System.out.println("editList = " + String.valueOf(shareIngredientsList.get(index - 1)));
                    }
                    cutCursor.moveToNext();
                }
            }
            cutCursor.close();
            // Unlike the clipboard, share rows keep their original entry numbers.
            shareIngredientsDB.execSQL("INSERT INTO " + collectionNameEscape + " VALUES('"
                    + shareIngredientsList.get(index - 1).get(0)
                    + "'," + DatabaseUtils.sqlEscapeString(shareIngredientsList.get(index - 1).get(1))
                    + "," + DatabaseUtils.sqlEscapeString(shareIngredientsList.get(index - 1).get(2))
                    + "," + DatabaseUtils.sqlEscapeString(shareIngredientsList.get(index - 1).get(3))
                    + "," + DatabaseUtils.sqlEscapeString(shareIngredientsList.get(index - 1).get(4))
                    + "," + DatabaseUtils.sqlEscapeString(shareIngredientsList.get(index - 1).get(5))
                    + ");");
        }
        db.close();
        shareIngredientsDB.close();
        methodDB = openOrCreateDatabase("MethodDB", Context.MODE_PRIVATE, null);
        shareMethodsDB = openOrCreateDatabase("ShareMethodDB", Context.MODE_PRIVATE, null);
        setShareSourceMethods(IngredientsListFragment.getCollectionName());
        shareMethodsDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
        shareMethodsDB.execSQL("CREATE TABLE IF NOT EXISTS " + collectionNameEscape + "" +
                "(methodStepNumber VARCHAR,methodStepText VARCHAR);");
        SQLiteStatement getMaxMethodNumber = methodDB.compileStatement("SELECT MAX(methodStepNumber) " +
                "FROM " + collectionNameEscape);
        int maxMethodNumber = highestNumber(getMaxMethodNumber, methodDB, collectionNameEscape);
        for (int index = 1; index <= maxMethodNumber; index++) {
            shareMethodsList.add(new ArrayList<String>());
            Cursor cutCursor = methodDB.rawQuery("SELECT * FROM " + collectionNameEscape +
                    " WHERE methodStepNumber='" + index + "'", null);
            if (cutCursor.moveToFirst()) {
                while (!cutCursor.isAfterLast()) {
                    for (int cursorI = 0; cursorI < cutCursor.getColumnCount(); cursorI++) {
                        shareMethodsList.get(index - 1).add(cutCursor.getString(cursorI));
                        System.out.println("editCursor.getString(cursorI) = " + cutCursor.getString(cursorI));
                        System.out.println("editList = " + String.valueOf(shareMethodsList.get(index - 1)));
                    }
                    cutCursor.moveToNext();
                }
            }
            cutCursor.close();
            shareMethodsDB.execSQL("INSERT INTO " + collectionNameEscape + " VALUES('"
                    + shareMethodsList.get(index - 1).get(0)
                    + "'," + DatabaseUtils.sqlEscapeString(shareMethodsList.get(index - 1).get(1)) + ");");
        }
        methodDB.close();
        shareMethodsDB.close();
        notesDB = openOrCreateDatabase("NotesDB", Context.MODE_PRIVATE, null);
        shareNotesDB = openOrCreateDatabase("ShareNotesDB", Context.MODE_PRIVATE, null);
        setShareSourceNotes(IngredientsListFragment.getCollectionName());
        shareNotesDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
        shareNotesDB.execSQL("CREATE TABLE IF NOT EXISTS " + collectionNameEscape + "" +
                "(notesStepNumber VARCHAR,notesStepText VARCHAR);");
        SQLiteStatement getMaxNotesNumber = notesDB.compileStatement("SELECT MAX(notesStepNumber) " +
                "FROM " + collectionNameEscape);
        int maxNotesNumber = highestNumber(getMaxNotesNumber, notesDB, collectionNameEscape);
        for (int index = 1; index <= maxNotesNumber; index++) {
            shareNotesList.add(new ArrayList<String>());
            Cursor cutCursor = notesDB.rawQuery("SELECT * FROM " + collectionNameEscape +
                    " WHERE notesStepNumber='" + index + "'", null);
            if (cutCursor.moveToFirst()) {
                while (!cutCursor.isAfterLast()) {
                    for (int cursorI = 0; cursorI < cutCursor.getColumnCount(); cursorI++) {
                        shareNotesList.get(index - 1).add(cutCursor.getString(cursorI));
                        System.out.println("editCursor.getString(cursorI) = " + cutCursor.getString(cursorI));
                        System.out.println("editList = " + String.valueOf(shareNotesList.get(index - 1)));
                    }
                    cutCursor.moveToNext();
                }
            }
            cutCursor.close();
            shareNotesDB.execSQL("INSERT INTO " + collectionNameEscape + " VALUES('"
                    + shareNotesList.get(index - 1).get(0)
                    + "'," + DatabaseUtils.sqlEscapeString(shareNotesList.get(index - 1).get(1)) + ");");
        }
        notesDB.close();
        shareNotesDB.close();
        setupViewPager(viewPager);
        viewPager.setCurrentItem(currentPage);
        showRightFab(viewPager.getCurrentItem());
        overridePendingTransition(0, 0);
        System.out.println("shareIngredientsList = " + shareIngredientsList);
        System.out.println("shareMethodsList = " + shareMethodsList);
        System.out.println("shareNotesList = " + shareNotesList);
        String tempInput =  "";
        String tempInputUnit =  "";
        String tempOutput = "";
        String tempOutputUnit = "";
        // The baking temperature comes from the recipe's TempDB row. With no row, all four parts
        // stay empty strings and the line shows only spaces and brackets.
        tempDB = openOrCreateDatabase("TempDB", Context.MODE_PRIVATE, null);
        Cursor tempCursor = tempDB.rawQuery("SELECT * FROM " + collectionNameEscape, null);
        if (tempCursor.getCount() != 0 && tempCursor.moveToFirst()) {
            // Input and output temperatures are read as integers, so a stored 180.5 would come out
            // as 180.
            tempInput = String.valueOf(tempCursor.getInt(tempCursor.getColumnIndex("tempInput")));
            tempInputUnit = tempCursor.getString(tempCursor.getColumnIndex("tempInputUnit"));
            tempOutput = String.valueOf(tempCursor.getInt(tempCursor.getColumnIndex("tempOutput")));
            tempOutputUnit = tempCursor.getString(tempCursor.getColumnIndex("tempOutputUnit"));
        }
        tempCursor.close();
        tempDB.close();
        // Layout: title, then Ingredients with one block per ingredient, for example "- flour"
        // then "input 2 cups" and "output 240 g" on tab-indented lines. Row columns are 1 input
        // value, 2 input unit, 3 item, 4 output value and 5 output unit.
        String outputString = IngredientsListFragment.getCollectionName() + "\n\n\nIngredients\n\n";
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        for (int ingredientEntry = 0; ingredientEntry < shareIngredientsList.size(); ingredientEntry++) {
            outputString = outputString + "- " + shareIngredientsList.get(ingredientEntry).get(3) +
                    "\n\t input " + shareIngredientsList.get(ingredientEntry).get(1) + " "
                    + shareIngredientsList.get(ingredientEntry).get(2) + "\n\t output " +
                    shareIngredientsList.get(ingredientEntry).get(4) + " "
                    + shareIngredientsList.get(ingredientEntry).get(5) + "\n\n";
        }
        // The temperature line shows the input with its unit and the converted output in brackets.
        outputString = outputString + "\nMethod\n\n   Baking temperature\n      " + tempInput + " " + tempInputUnit +
                " (" + tempOutput + " " + tempOutputUnit + ") \n\n";
        // Steps are written as number, dot, text, such as "3. Bake"; notes follow as dash lines.
        for (int methodEntry = 0; methodEntry < shareMethodsList.size(); methodEntry++) {
            outputString = outputString + shareMethodsList.get(methodEntry).get(0) + ". " +
                    shareMethodsList.get(methodEntry).get(1) + "\n\n";
        }
        outputString = outputString + "\nNotes\n\n";
        for (int notesEntry = 0; notesEntry < shareNotesList.size(); notesEntry++) {
            outputString = outputString + "- " + shareNotesList.get(notesEntry).get(1) + "\n\n";
        }
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, IngredientsListFragment.getCollectionName() + " recipe");
        shareIntent.putExtra(Intent.EXTRA_TEXT, outputString);
        shareIntent.setType("text/plain");
        // The chooser lets the user pick the app to send to; subject and text go along as extras.
        startActivity(Intent.createChooser(shareIntent, "Share recipe to..."));
    }

    // Shares only the selected entries of the current tab. They are copied into that tab's share
    // database, and the text holds just that section under the recipe name.
    public void menuShareSelected(MenuItem menuItem) {
        int currentPage = viewPager.getCurrentItem();
        shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(menuItem);
        shareIngredientsList.clear();
        shareMethodsList.clear();
        shareNotesList.clear();
        switch (currentPage) {
            case 0:
                selectionList = IngredientsListFragment.getSelectionListOutput();
                db = openOrCreateDatabase("ConverterDB", Context.MODE_PRIVATE, null);
                shareIngredientsDB = openOrCreateDatabase("ShareIngredientDB", Context.MODE_PRIVATE, null);
                setShareSourceIngredients(IngredientsListFragment.getCollectionName());
                shareIngredientsDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
                shareIngredientsDB.execSQL("CREATE TABLE IF NOT EXISTS " + collectionNameEscape + "" +
                        "(listNumberDB VARCHAR,inputValueDB VARCHAR,inputUnitDB VARCHAR,itemTypeDB VARCHAR," +
                        "outputValueDB VARCHAR,outputUnitDB VARCHAR);");
                // Entries appear in the order the fragment put them in its selection list, not
                // necessarily by number.
                for (int index = 0; index < selectionList.size(); index++) {
                    shareIngredientsList.add(new ArrayList<String>());
                    int targetEntry = selectionList.get(index);
                    Cursor cutCursor = db.rawQuery("SELECT * FROM " + collectionNameEscape +
                            " WHERE listNumberDB='" + targetEntry + "'", null);
                    if (cutCursor.moveToFirst()) {
                        while (!cutCursor.isAfterLast()) {
                            for (int cursorI = 0; cursorI < cutCursor.getColumnCount(); cursorI++) {
                                shareIngredientsList.get(index).add(cutCursor.getString(cursorI));
                                System.out.println("editCursor.getString(cursorI) = " + cutCursor.getString(cursorI));
                                System.out.println("editList = " + String.valueOf(shareIngredientsList.get(index)));
                            }
                            cutCursor.moveToNext();
                        }
                    }
                    cutCursor.close();
                    shareIngredientsDB.execSQL("INSERT INTO " + collectionNameEscape + " VALUES('"
                            + shareIngredientsList.get(index).get(0) + "'," +
                            DatabaseUtils.sqlEscapeString(shareIngredientsList.get(index).get(1)) + ","
                            + DatabaseUtils.sqlEscapeString(shareIngredientsList.get(index).get(2)) + "," +
                            DatabaseUtils.sqlEscapeString(shareIngredientsList.get(index).get(3)) + ","
                            + DatabaseUtils.sqlEscapeString(shareIngredientsList.get(index).get(4)) + "," +
                            DatabaseUtils.sqlEscapeString(shareIngredientsList.get(index).get(5)) + ");");
                }
                db.close();
                shareIngredientsDB.close();
                break;
            case 1:
                selectionList = MethodListFragment.getSelectionListOutput();
                methodDB = openOrCreateDatabase("MethodDB", Context.MODE_PRIVATE, null);
                shareMethodsDB = openOrCreateDatabase("ShareMethodDB", Context.MODE_PRIVATE, null);
                setShareSourceMethods(IngredientsListFragment.getCollectionName());
                shareMethodsDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
                shareMethodsDB.execSQL("CREATE TABLE IF NOT EXISTS " + collectionNameEscape + "" +
                        "(methodStepNumber VARCHAR,methodStepText VARCHAR);");
                for (int index = 0; index < selectionList.size(); index++) {
                    shareMethodsList.add(new ArrayList<String>());
                    int targetEntry = selectionList.get(index);
                    Cursor cutCursor = methodDB.rawQuery("SELECT * FROM " + collectionNameEscape +
                            " WHERE methodStepNumber='" + targetEntry + "'", null);
                    if (cutCursor.moveToFirst()) {
                        while (!cutCursor.isAfterLast()) {
                            for (int cursorI = 0; cursorI < cutCursor.getColumnCount(); cursorI++) {
                                shareMethodsList.get(index).add(cutCursor.getString(cursorI));
                                System.out.println("editCursor.getString(cursorI) = " + cutCursor.getString(cursorI));
                                System.out.println("editList = " + String.valueOf(shareMethodsList.get(index)));
                            }
                            cutCursor.moveToNext();
                        }
                    }
                    cutCursor.close();
                    shareMethodsDB.execSQL("INSERT INTO " + collectionNameEscape + " VALUES('"
                            + shareMethodsList.get(index).get(0) + "'," +
                            DatabaseUtils.sqlEscapeString(shareMethodsList.get(index).get(1)) + ");");
                }
                methodDB.close();
                shareMethodsDB.close();
                break;
            case 2:
                selectionList = NotesListFragment.getSelectionListOutput();
                notesDB = openOrCreateDatabase("NotesDB", Context.MODE_PRIVATE, null);
                shareNotesDB = openOrCreateDatabase("ShareNotesDB", Context.MODE_PRIVATE, null);
                setShareSourceNotes(IngredientsListFragment.getCollectionName());
                shareNotesDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
                shareNotesDB.execSQL("CREATE TABLE IF NOT EXISTS " + collectionNameEscape + "" +
                        "(notesStepNumber VARCHAR,notesStepText VARCHAR);");
                for (int index = 0; index < selectionList.size(); index++) {
                    shareNotesList.add(new ArrayList<String>());
                    int targetEntry = selectionList.get(index);
                    Cursor cutCursor = notesDB.rawQuery("SELECT * FROM " + collectionNameEscape +
                            " WHERE notesStepNumber='" + targetEntry + "'", null);
                    if (cutCursor.moveToFirst()) {
                        while (!cutCursor.isAfterLast()) {
                            for (int cursorI = 0; cursorI < cutCursor.getColumnCount(); cursorI++) {
                                shareNotesList.get(index).add(cutCursor.getString(cursorI));
                                System.out.println("editCursor.getString(cursorI) = " + cutCursor.getString(cursorI));
                                System.out.println("editList = " + String.valueOf(shareNotesList.get(index)));
                            }
                            cutCursor.moveToNext();
                        }
                    }
                    cutCursor.close();
                    shareNotesDB.execSQL("INSERT INTO " + collectionNameEscape + " VALUES('"
                            + shareNotesList.get(index).get(0) + "'," +
                            DatabaseUtils.sqlEscapeString(shareNotesList.get(index).get(1)) + ");");
                }
                notesDB.close();
                shareNotesDB.close();
                break;
        }
        setupViewPager(viewPager);
        viewPager.setCurrentItem(currentPage);
        showRightFab(viewPager.getCurrentItem());
        overridePendingTransition(0, 0);
        // Only the current tab's list has rows here, because all three lists were cleared at the
        // start and only one was filled.
        String outputString = IngredientsListFragment.getCollectionName() + "\n\n";
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        switch (currentPage) {
            case 0:
                outputString = outputString + "\nIngredients\n\n";
                for (int ingredientEntry = 0; ingredientEntry < shareIngredientsList.size(); ingredientEntry++) {
                    outputString = outputString + "- " + shareIngredientsList.get(ingredientEntry).get(3) +
                            "\n\t input " + shareIngredientsList.get(ingredientEntry).get(1) + " "
                            + shareIngredientsList.get(ingredientEntry).get(2) + "\n\t output " +
                            shareIngredientsList.get(ingredientEntry).get(4) + " "
                            + shareIngredientsList.get(ingredientEntry).get(5) + "\n\n";
                }
                break;
            case 1:
                outputString = outputString + "\nMethods\n\n";
                for (int methodEntry = 0; methodEntry < shareMethodsList.size(); methodEntry++) {
                    outputString = outputString + shareMethodsList.get(methodEntry).get(0) + ". " +
                            shareMethodsList.get(methodEntry).get(1) + "\n\n";
                }
                break;
            case 2:
                outputString = outputString + "\nNotes\n\n";
                for (int notesEntry = 0; notesEntry < shareNotesList.size(); notesEntry++) {
                    outputString = outputString + "- " + shareNotesList.get(notesEntry).get(1) + "\n\n";
                }
                break;
        }
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, IngredientsListFragment.getCollectionName() + " recipe");
        shareIntent.putExtra(Intent.EXTRA_TEXT, outputString);
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, "Share selection to..."));
    }

    // Supplies the three pages: ingredients, method and notes. The page index is what showRightFab
    // and every handler's switch on getCurrentItem rely on.
    public class MyPagerAdapter extends SmartFragmentStatePagerAdapter {
        /**
         * Fixed page count; getItem and getPageTitle handle exactly positions 0 to 2.
         */
        private int NUM_ITEMS = 3;

        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        // Returns the fragment to display for a particular page
        @Override
        public Fragment getItem(int position) {
            // Each position makes a fresh fragment given its page index and title; since
            // setupViewPager makes a new adapter every time, these are created again on every
            // rebuild.
            switch (position) {
                case 0:
                    return IngredientsListFragment.newInstance(
                            0, "Ingredients");
                case 1:
                    return MethodListFragment.newInstance(
                            1, "Method");
                case 2:
                    return NotesListFragment.newInstance(
                            2, "Notes");
                default:
                    return null;
            }
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            // Tab labels shown by the TabLayout linked in onCreate; they match the titles passed
            // to the fragments.
            switch (position) {
                case 0:
                    return "Ingredients";
                case 1:
                    return "Method";
                case 2:
                    return "Notes";
            }
            return null;
        }
    }
}
