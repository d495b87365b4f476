package com.gartelor.bakingrecipeconverter;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

public class RecipeContentHolder_Frames extends AppCompatActivity {
    private Fragment ingredientsFragment;
    private Fragment methodsFragment;
    private Fragment notesFragment;
    private Toolbar toolbar;

    public SQLiteDatabase db;
    public SQLiteDatabase tempDB;
    public SQLiteDatabase methodDB;
    public SQLiteDatabase notesDB;
    public SQLiteDatabase batchMultiplierDB;
    public SQLiteDatabase defaultFractionsDB;

    FloatingActionButton buttonTabletFABIngredients;
    FloatingActionButton buttonTabletFABMain;
    FloatingActionButton buttonTabletFABMethod;
    FloatingActionButton buttonTabletFABNotes;

    AppBarLayout topBarView;
    TextView textRecipeTitle;
    TextView textTempInputUnit;
    TextView textTempOutputUnit;

    List<List<String>> storeList;
    List<List<String>> shareIngredientsList;
    List<List<String>> shareMethodsList;
    List<List<String>> shareNotesList;
    List<Double> batchMultiplierList;
    List<String> batchMultiplierFractions;

    String collectionNameEscape;

    Dialog renameTableDialog;
    Dialog deleteTableDialog;
    Dialog settingsDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tablet_main_frames);

        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");

        Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        AdView mAdView = (AdView) findViewById(R.id.adViewTabletMain);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        buttonTabletFABMain = findViewById(R.id.buttonTabletFABMain);
        buttonTabletFABIngredients = findViewById(R.id.buttonTabletFABIngredients);
        buttonTabletFABMethod = findViewById(R.id.buttonTabletFABMethod);
        buttonTabletFABNotes = findViewById(R.id.buttonTabletFABNotes);

        // The collection name is quoted and escaped once here and used as the table name in every
        // per-recipe database, so names with quotes or spaces still form valid SQL.
        collectionNameEscape = DatabaseUtils.sqlEscapeString(IngredientsListFragment.getCollectionName());

        defaultFractionsDB = this.openOrCreateDatabase("DefaultFractionsDB", MODE_PRIVATE, null);
        // Each recipe has its own one-row table holding its fraction setting, created empty the
        // first time the recipe is opened.
        defaultFractionsDB.execSQL("CREATE TABLE IF NOT EXISTS " + collectionNameEscape + " (defaultSetting INTEGER);");
        Cursor fractionDataCheck = defaultFractionsDB.rawQuery("SELECT * FROM " + collectionNameEscape, null);
        System.out.println("fractionDataCheck.getCount() = " + fractionDataCheck.getCount());

        // A stored 1 turns imperial fractions on and a stored 0 turns them off; any other value
        // leaves the current setting unchanged.
        if (fractionDataCheck.moveToFirst()) {
            int testRecipeFraction = fractionDataCheck.getInt(fractionDataCheck.getColumnIndex("defaultSetting"));
            System.out.println("fractionDataCheck.moveToFirst(), testRecipeFraction = " + testRecipeFraction);

            if (testRecipeFraction == 1) {
                IngredientsListFragment.setImperialFractions(true);
            }
            else if (testRecipeFraction == 0) {
                    IngredientsListFragment.setImperialFractions(false);
            }
        }
        System.out.println("getDatabasePath(\"DefaultFractionsDB\") = " + getDatabasePath("DefaultFractionsDB"));
        // An empty table means the recipe has no saved setting yet, so the app-wide default is
        // stored for it and also applied, so later opens take the branch above.
        if (fractionDataCheck.getCount() == 0) {
            int defaultFractionInt;
            System.out.println("testDefaultInt != 0, != 1");
            if (MainActivity.isDefaultImperialFractions()) {
                defaultFractionInt = 1;
            }
            else {
                defaultFractionInt = 0;
            }
            defaultFractionsDB.execSQL("INSERT INTO " + collectionNameEscape + " VALUES('" + defaultFractionInt + "')");
            IngredientsListFragment.setImperialFractions(MainActivity.isDefaultImperialFractions());
        }
        // The cursor is closed before its database, and both are closed here because the rename
        // path reopens them itself.
        fractionDataCheck.close();
        defaultFractionsDB.close();

        //set up the toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        storeList = new ArrayList<>();
        // Null copy sources are replaced with empty strings so later paste code can read them
        // without a null check.
        if (getCopySourceIngredients() == null) {
            setCopySourceIngredients("");
        }
        if (getCopySourceMethods() == null) {
            setCopySourceMethods("");
        }
        if (getCopySourceNotes() == null) {
            setCopySourceNotes("");
        }
        shareIngredientsList = new ArrayList<>();
        shareMethodsList = new ArrayList<>();
        shareNotesList = new ArrayList<>();

        //handle overflow menu item clicks
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch(item.getItemId()) {
                    case R.id.menuMainBatchSize :
                        // batch multiplier menu opens
                        batchMultiplier(item);
                        break;
                    case R.id.menuShareRecipe :
                        // share entire recipe data
                        shareRecipe(item);
                        break;
                    case R.id.menuPasteEntries :
                        // paste previous copied entries
                        pasteSelectedEntries(item);
                        break;
                    case R.id.menuRenameRecipe :
                        // rename collection
                        renameTableMethod(item);
                        break;
                    case R.id.menuDeleteRecipe :
                        // delete collection
                        deleteTableMethod(item);
                        break;
                    case R.id.menuSettings :
                        // opens settings dialog
                        settingsDialog(item);
                        break;
                    case R.id.menuSelectionShare :
                        // share all selected entries
                        menuShareSelected(item);
                        break;
                    case R.id.menuSelectionSelectAll :
                        // select all entries in list
                        menuSelectAll(item);
                        break;
                    case R.id.menuSelectionCut :
                        // cut all selected entries
                        cutSelectedEntries(item);
                        break;
                    case R.id.menuSelectionCopy :
                        // copy all selected entries
                        copySelectedEntries(item);
                        break;
                    case R.id.menuSelectionDeleteEntries :
                        // delete all selected entries
                        buttonModDelete(item);
                        break;
                    default:
                        return false;
                }

                // Every handled item reports the click as consumed; only unknown ids return false
                // and fall through to default handling.
                return true;
            }
        });

        ingredientsFragment = new IngredientsListFragment();
        methodsFragment = new MethodListFragment();
        notesFragment = new NotesListFragment();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // All three list fragments are put in their frames in one transaction, so they appear
        // together.
        transaction.replace(R.id.frameIngredients, ingredientsFragment)
                .replace(R.id.frameMethods, methodsFragment)
                .replace(R.id.frameNotes, notesFragment)
                .commit();

        //hide virtual keyboard at startup
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        //toolbar navigation: clear active selections first, otherwise go back
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back first clears an active selection, checking ingredients, then methods, then
                // notes, and clears only the first one found; detaching and reattaching the
                // fragment rebuilds its view so the clear flag takes effect. Only with no
                // selection does it leave the screen.
                if (IngredientsListFragment.isLongSelection() || IngredientsListFragment.isSelectAllClick()) {
                    IngredientsListFragment.setClearSelections(true);
                    getSupportFragmentManager()
                            .beginTransaction()
                            .detach(ingredientsFragment)
                            .attach(ingredientsFragment)
                            .commit();
                    System.out.println("toolbar Navigation listener check - ingredients long select");
                }
                else if (MethodListFragment.isLongSelection() || MethodListFragment.isSelectAllClick()) {
                    MethodListFragment.setClearSelections(true);
                    getSupportFragmentManager()
                            .beginTransaction()
                            .detach(methodsFragment)
                            .attach(methodsFragment)
                            .commit();
                }
                else if (NotesListFragment.isLongSelection() || NotesListFragment.isSelectAllClick()) {
                    NotesListFragment.setClearSelections(true);
                    getSupportFragmentManager()
                            .beginTransaction()
                            .detach(notesFragment)
                            .attach(notesFragment)
                            .commit();
                }
                else {
                    buttonBackClick(v);
                    System.out.println("second ingredientslistfragment toolbar check");
                }
            }
        });

        //put new table name in GUI
        getIntent().getIntExtra("newOrLoad", 0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        textRecipeTitle = (TextView) findViewById(R.id.textRecipeTitle);
        textRecipeTitle.setText(IngredientsListFragment.getCollectionName());
        Typeface mainFont = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Regular.otf");
        textRecipeTitle.setTypeface(mainFont);
        textRecipeTitle.setTextSize(34);

        // The two batch lists run in parallel: the value at each index pairs with the label at the
        // same index, for example 1.5 with "1½". Both must keep the same length and order.
        batchMultiplierList = new ArrayList<>();
        batchMultiplierList.add(0.5);
        batchMultiplierList.add(1.0);
        batchMultiplierList.add(1.5);
        batchMultiplierList.add(2.0);
        batchMultiplierList.add(2.5);
        batchMultiplierList.add(3.0);
        batchMultiplierList.add(4.0);

        batchMultiplierFractions = new ArrayList<>();
        batchMultiplierFractions.add("½");
        batchMultiplierFractions.add("1");
        batchMultiplierFractions.add("1½");
        batchMultiplierFractions.add("2");
        batchMultiplierFractions.add("2½");
        batchMultiplierFractions.add("3");
        batchMultiplierFractions.add("4");

        //store initial FAB positions in tablet layout
        buttonTabletFABIngredients.postDelayed(new Runnable() {
            @Override
            public void run() {
                setLocationYIngredients(buttonTabletFABIngredients.getY());
                System.out.println("buttonTabletFABIngredients.getY = " + getLocationYIngredients());
            }
        }, 1000);
        buttonTabletFABMethod.postDelayed(new Runnable() {
            @Override
            public void run() {
                setLocationYMethod(buttonTabletFABMethod.getY());
                System.out.println("buttonTabletFABMethod.getY = " + getLocationYMethod());
            }
        }, 1000);
        buttonTabletFABNotes.postDelayed(new Runnable() {
            @Override
            public void run() {
                setLocationYNotes(buttonTabletFABNotes.getY());
                System.out.println("buttonTabletFABNotes.getY = " + getLocationYNotes());
                buttonTabletFABNotes.setY((float) getLocationYNotes());
            }
        }, 1000);
        buttonTabletFABMain.postDelayed(new Runnable() {
            @Override
            public void run() {
                setLocationYMain(buttonTabletFABMain.getY());
                System.out.println("buttonTabletFABMain.getY = " + getLocationYMain());
                buttonTabletFABMain.setY((float) getLocationYMain());
            }
        }, 1000);

        //initiate topBarView to determine if isLaidOut executes true or false
        topBarView = findViewById(R.id.topBarView);
    }

    public void tempSwitch(View v) {
        // The unit labels are found by their position among the button's siblings, index 2 for
        // input and 5 for output, so changing the order of children in that row breaks this
        // lookup.
        ViewGroup tempRecipeInput = (ViewGroup) v.getParent();
        textTempInputUnit = (TextView) tempRecipeInput.getChildAt(2);

        ViewGroup tempRecipeOutput = (ViewGroup) v.getParent();
        textTempOutputUnit = (TextView) tempRecipeOutput.getChildAt(5);

        // Swaps the two labels between °F and °C; a label holding any other text is left as it is.
        if (textTempInputUnit.getText().toString().equals("°F")) {
            textTempOutputUnit.setText("°F");
            textTempInputUnit.setText("°C");
            System.out.println("isLaidOut = " + ViewCompat.isLaidOut(topBarView));
        }
        else if (textTempInputUnit.getText().toString().equals("°C")) {
            textTempOutputUnit.setText("°C");
            textTempInputUnit.setText("°F");
            System.out.println("isLaidOut = " + ViewCompat.isLaidOut(topBarView));
        }
    }

    public void renameTableMethod(MenuItem item) {
        renameTableDialog = new Dialog(RecipeContentHolder_Frames.this);
        renameTableDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        renameTableDialog.setContentView(R.layout.dialog_recipe_rename);
        // The keyboard is shown with the dialog so the preselected name can be typed over at once.
        renameTableDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        EditText renameTableDialogInput = renameTableDialog.findViewById(R.id.renameTableDialogInput);
        renameTableDialogInput.setOnEditorActionListener(renameListener);
        renameTableDialogInput.setText(IngredientsListFragment.getCollectionName());
        renameTableDialogInput.setSelectAllOnFocus(true);
        renameTableDialog.show();
    }

    /**
     * Same dialog as the menu version above, for clicks that come from a view instead of a menu
     * item.
     */
    public void renameTableMethod(View view) {
        renameTableDialog = new Dialog(RecipeContentHolder_Frames.this);
        renameTableDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        renameTableDialog.setContentView(R.layout.dialog_recipe_rename);
        renameTableDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        EditText renameTableDialogInput = renameTableDialog.findViewById(R.id.renameTableDialogInput);
        renameTableDialogInput.setOnEditorActionListener(renameListener);
        renameTableDialogInput.setText(IngredientsListFragment.getCollectionName());
        renameTableDialogInput.setSelectAllOnFocus(true);
        renameTableDialog.show();
    }

    public void renameTableDialogCancel(View view) {
        renameTableDialog.cancel();
        // The activity keeps the keyboard hidden again once the rename dialog is closed.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public void renameTableDialogConfirm(View view) {
        EditText renameTableDialogInput = renameTableDialog.findViewById(R.id.renameTableDialogInput);

        ArrayList<String> renameTableCheckList = new ArrayList<String>();
        // Rejects an empty name and one made only of whitespace; trim() catches the second case,
        // which the equals("") test alone would let through.
        if (renameTableDialogInput.getText().toString().equals("") || renameTableDialogInput.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "Please enter a valid recipe name!", Toast.LENGTH_LONG).show();
        }
        else {
            db = this.openOrCreateDatabase("ConverterDB", MODE_PRIVATE, null);
            methodDB = this.openOrCreateDatabase("MethodDB", MODE_PRIVATE, null);
            tempDB = this.openOrCreateDatabase("TempDB", MODE_PRIVATE, null);
            notesDB = this.openOrCreateDatabase("NotesDB", MODE_PRIVATE, null);
            batchMultiplierDB = this.openOrCreateDatabase("BatchMultiplierDB", MODE_PRIVATE, null);
            defaultFractionsDB = this.openOrCreateDatabase("DefaultFractionsDB", MODE_PRIVATE, null);

            // The notes table is created here if absent, because the renames below expect it to
            // exist under the current name in NotesDB.
            notesDB.execSQL("CREATE TABLE IF NOT EXISTS " + collectionNameEscape
                    + "(notesStepNumber VARCHAR,notesStepText VARCHAR);");

            Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
            if (c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    renameTableCheckList.add(c.getString(c.getColumnIndex("name")));

                    c.moveToNext();
                }
            }
            c.close();
            // The raw name is kept for comparisons and display, and the escaped, quoted form is
            // used only inside SQL text.
            String renamedRecipeName = renameTableDialogInput.getText().toString();
            String renamedRecipeNameEscape = DatabaseUtils.sqlEscapeString(renamedRecipeName);
            System.out.println("renamedRecipeName = " + renamedRecipeName);
            System.out.println("renameTableCheckList = " + renameTableCheckList);
            int renameTableCheckInt = 0;

            // The clash check ignores case for the same reason: a new name matching any existing
            // table in ConverterDB, whatever its case, would collide when the tables are renamed.
            for (int i = 0; i < renameTableCheckList.size(); i++) {
                if (renameTableCheckList.get(i).equalsIgnoreCase(renamedRecipeName)) {
                    renameTableCheckInt = 1;
                }
            }
            // An unchanged name renames nothing; the activity is only restarted, so the dialog
            // closes and the screen reloads as if a rename had happened.
            if (renamedRecipeName.equals(IngredientsListFragment.getCollectionName())) {
                finish();
                Intent restartActivity = new Intent(RecipeContentHolder_Frames.this, RecipeContentHolder_Frames.class);
                startActivity(restartActivity);
                overridePendingTransition(0, 0);
                renameTableDialog.hide();
                renameTableDialog.dismiss();
                db.close();
                methodDB.close();
                tempDB.close();
                notesDB.close();
                batchMultiplierDB.close();
                defaultFractionsDB.close();
            }
            else if (renamedRecipeName.equalsIgnoreCase(IngredientsListFragment.getCollectionName())) {
                // case-only rename goes through a temporary name
                String tempName = "'tempEntryNameRename'";
                db.execSQL("ALTER TABLE " + collectionNameEscape
                        + " RENAME TO " + tempName + ";");
                methodDB.execSQL("ALTER TABLE " + collectionNameEscape
                        + " RENAME TO " + tempName + ";");
                tempDB.execSQL("ALTER TABLE " + collectionNameEscape
                        + " RENAME TO " + tempName + ";");
                notesDB.execSQL("ALTER TABLE " + collectionNameEscape
                        + " RENAME TO " + tempName + ";");
                batchMultiplierDB.execSQL("ALTER TABLE " + collectionNameEscape
                        + " RENAME TO " + tempName + ";");
                defaultFractionsDB.execSQL("ALTER TABLE " + collectionNameEscape
                        + " RENAME TO " + tempName + ";");

                db.execSQL("ALTER TABLE " + tempName
                        + " RENAME TO " + renamedRecipeNameEscape + ";");
                methodDB.execSQL("ALTER TABLE " + tempName
                        + " RENAME TO " + renamedRecipeNameEscape + ";");
                tempDB.execSQL("ALTER TABLE " + tempName
                        + " RENAME TO " + renamedRecipeNameEscape + ";");
                notesDB.execSQL("ALTER TABLE " + tempName
                        + " RENAME TO " + renamedRecipeNameEscape + ";");
                batchMultiplierDB.execSQL("ALTER TABLE " + tempName
                        + " RENAME TO " + renamedRecipeNameEscape + ";");
                defaultFractionsDB.execSQL("ALTER TABLE " + tempName
                        + " RENAME TO " + renamedRecipeNameEscape + ";");
                IngredientsListFragment.setCollectionName(renamedRecipeName);

                finish();
                Intent restartActivity = new Intent(RecipeContentHolder_Frames.this, RecipeContentHolder_Frames.class);
                startActivity(restartActivity);
                overridePendingTransition(0, 0);
                renameTableDialog.hide();
                renameTableDialog.dismiss();
                db.close();
                methodDB.close();
                tempDB.close();
                notesDB.close();
                batchMultiplierDB.close();
                defaultFractionsDB.close();
            }
            else if (renameTableCheckInt == 1) {
                Toast.makeText(this, "The chosen recipe name already exists! Please choose another name.", Toast.LENGTH_LONG).show();
            }
            else {
                // Every database keeps one table per recipe under the same escaped name, so all
                // six are renamed together; renaming only some would leave the recipe's data split
                // across the old and new names.
                db.execSQL("ALTER TABLE " + collectionNameEscape
                        + " RENAME TO " + renamedRecipeNameEscape + ";");
                methodDB.execSQL("ALTER TABLE " + collectionNameEscape
                        + " RENAME TO " + renamedRecipeNameEscape + ";");
                tempDB.execSQL("ALTER TABLE " + collectionNameEscape
                        + " RENAME TO " + renamedRecipeNameEscape + ";");
                notesDB.execSQL("ALTER TABLE " + collectionNameEscape
                        +  " RENAME TO " + renamedRecipeNameEscape + ";");
                batchMultiplierDB.execSQL("ALTER TABLE " + collectionNameEscape
                        +  " RENAME TO " + renamedRecipeNameEscape + ";");
                defaultFractionsDB.execSQL("ALTER TABLE " + collectionNameEscape
                        +  " RENAME TO " + renamedRecipeNameEscape + ";");
                // The shared collection name is updated before the restart so the new activity
                // opens its tables under the new name.
                IngredientsListFragment.setCollectionName(renamedRecipeName);

                finish();
                Intent restartActivity = new Intent(RecipeContentHolder_Frames.this, RecipeContentHolder_Frames.class);
                startActivity(restartActivity);
                overridePendingTransition(0, 0);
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
    public void deleteTableMethod(MenuItem item) {
        deleteTableDialog = new Dialog(RecipeContentHolder_Frames.this);
        deleteTableDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteTableDialog.setContentView(R.layout.dialog_recipe_delete);
        deleteTableDialog.show();
    }

    public void deleteTableDialogCancel(View view) {
        deleteTableDialog.cancel();
    }
}
