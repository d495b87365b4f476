package com.gartelor.bakingrecipeconverter;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class RecipeContentHolder_Frames extends AppCompatActivity {

    private Fragment ingredientsFragment;
    private Fragment methodsFragment;
    private Fragment notesFragment;

    Dialog modDeleteDialog;
    Dialog exitDialog;
    List<Integer> selectionList;
    public int selectionInt;

    public SQLiteDatabase db;
    public SQLiteDatabase methodDB;
    public SQLiteDatabase notesDB;

    public SQLiteDatabase copyIngredientsDB;
    public SQLiteDatabase copyMethodsDB;
    public SQLiteDatabase copyNotesDB;

    FloatingActionButton buttonTabletFABMain;

    List<List<String>> storeList;
    LinearLayout linearListTest;

    int editStore;
    int deleteStore;
    String collectionNameEscape;

    Dialog notesStepDialog;
    Dialog methodStepDialog;

    /* Add an entry to the notes list. */
    public void notesAddClickConfirm(View view) {
        // Builds and saves one notes entry from the add dialog. The dialog must already be
        // showing, since the input is looked up inside it.
        EditText notesContentInput = (EditText) notesStepDialog.findViewById(R.id.notesAddContentInput);

        // The trimmed-length test also rejects input made only of spaces or line breaks, so no
        // blank entry is ever stored.
        if (
                notesContentInput.getText().toString().equals("")
                        || notesContentInput.getText().toString().trim().length() == 0
                ) {
            Toast.makeText(RecipeContentHolder_Frames.this, "Please enter a valid notes entry!",
                    Toast.LENGTH_LONG).show();
        } else {
            notesDB = openOrCreateDatabase("NotesDB", MODE_PRIVATE, null);
            // The new entry's number is the current row count plus one. For example, a table with
            // 3 rows gets entry '4'. This keeps numbering contiguous only while earlier entries
            // stay numbered 1..n.
            Cursor testCursor = notesDB.rawQuery("SELECT * FROM " + collectionNameEscape, null);
            int additionNumber = testCursor.getCount();
            testCursor.close();

            String notesContentString = notesContentInput.getText().toString();
            // The number is written as a quoted string because the step columns are VARCHAR, and
            // lookups elsewhere compare against quoted numbers. The text goes through
            // sqlEscapeString, so quotes in the note are stored as typed.
            notesDB.execSQL("INSERT INTO " + collectionNameEscape + " VALUES('" + (additionNumber + 1)
                    + "'," + DatabaseUtils.sqlEscapeString(notesContentString) + ");");

            // The dialog is hidden and dismissed before the list is rebuilt, so the refreshed list
            // is not drawn behind it.
            notesStepDialog.hide();
            notesStepDialog.dismiss();

            notesDB.close();
            // Keeps the soft keyboard from staying open over the list once the dialog is gone.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            // Detaching and reattaching the same fragment destroys and recreates its view, which
            // makes it read the table again and show the new entry.
            getSupportFragmentManager().beginTransaction()
                    .detach(notesFragment)
                    .attach(notesFragment)
                    .commit();

            // Clicking the main FAB programmatically returns it to its resting state after the
            // add.
            buttonTabletFABMain.performClick();
        }
    }

    /* AddClick and cancel methods for entries */
    public void notesAddClickCancel(View view) {
        notesStepDialog.cancel();
    }

    public void methodAddClickCancel(View view) {
        methodStepDialog.cancel();
    }

    /**
     * The main FAB is clicked before finish() so its expanded state is reset while this activity
     * still exists.
     */
    public void buttonAddClick(View view) {
        Intent intentConverterOpen = new Intent(RecipeContentHolder_Frames.this, UnitConverter.class);
        buttonTabletFABMain.performClick();
        finish();
        startActivity(intentConverterOpen);
    }

    public void buttonBackClick(View view) {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    public void buttonBackClick(MenuItem item) {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Back first clears an active selection and only leaves the screen when nothing is selected.
     * Tabs are checked in the order ingredients, methods, notes, so only the first tab with a
     * selection is cleared per press.
     */
    @Override
    public void onBackPressed() {
        System.out.println("IngredientsListFragment.isLongSelection() = " + IngredientsListFragment.isLongSelection());
        if (IngredientsListFragment.isLongSelection() || IngredientsListFragment.isSelectAllClick()) {
            // The clear flag must be set before the detach/attach. The rebuilt view reads it to
            // drop its highlighted rows.
            IngredientsListFragment.setClearSelections(true);

            getSupportFragmentManager().beginTransaction()
                    .detach(ingredientsFragment)
                    .attach(ingredientsFragment)
                    .commit();
            System.out.println("Detach worked!");
        } else if (MethodListFragment.isLongSelection() || MethodListFragment.isSelectAllClick()) {
            MethodListFragment.setClearSelections(true);

            getSupportFragmentManager().beginTransaction()
                    .detach(methodsFragment)
                    .attach(methodsFragment)
                    .commit();
        } else if (NotesListFragment.isLongSelection() || NotesListFragment.isSelectAllClick()) {
            NotesListFragment.setClearSelections(true);

            getSupportFragmentManager().beginTransaction()
                    .detach(notesFragment)
                    .attach(notesFragment)
                    .commit();
        } else {
            // With no selection in any tab, back behaves like the back button and returns to
            // MainActivity.
            Button buttonBack = (Button) findViewById(R.id.buttonExitDialogOk);
            buttonBackClick(buttonBack);
            System.out.println("second ingredientslistfragment toolbar check");
        }
    }

    public void exitDialogOk(View view) {
        startActivity(new Intent(RecipeContentHolder_Frames.this, MainActivity.class));
        finish();
    }

    public void exitDialogCancel(View view) {
        exitDialog.cancel();
    }

    /**
     * Opens the converter to edit one ingredient. Each row's first child must be a TextView
     * holding the row's list number as plain digits. Otherwise parseInt throws
     * NumberFormatException.
     */
    public void buttonModEdit(View view) {
        linearListTest = (LinearLayout)findViewById(R.id.linearList);
        View parentView = (View) view.getParent();
        View firstChildView = ((ViewGroup)parentView).getChildAt(0);

        TextView textView = (TextView)firstChildView;
        String textVal = textView.getText().toString();
        int listNumberExport = Integer.parseInt(textVal);
        // The number goes through the view tag and comes back out as editStore, which is passed to
        // UnitConverter under the "editStore" key.
        view.setTag(listNumberExport);

        editStore = (int)view.getTag();
        System.out.println("editStore = " + editStore);
        Intent intentLaunchModifyEntry = new Intent(RecipeContentHolder_Frames.this, UnitConverter.class);
        intentLaunchModifyEntry.putExtra("editStore", editStore);
        startActivity(intentLaunchModifyEntry);
    }

    /* Modify delete dialog, for the FAB and main toolbar */
    public void buttonModDelete(View view) {
        linearListTest = (LinearLayout)findViewById(R.id.linearList);
        selectionList = IngredientsListFragment.getSelectionListOutput();
        deleteStore = selectionList.get(0);
        modDeleteDialog = new Dialog(this);
        modDeleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        modDeleteDialog.setContentView(R.layout.dialog_ingredient_delete);
        modDeleteDialog.show();
    }

    public void buttonModDelete(MenuItem item) {
        modDeleteDialog = new Dialog(this);
        modDeleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        modDeleteDialog.setContentView(R.layout.dialog_ingredient_delete);
        // The label is looked up after setContentView, because the view only exists once the
        // layout is inflated.
        TextView menuDeleteLabel = (TextView) modDeleteDialog.findViewById(R.id.textModDeleteDialog);

        /* Determine which tab is currently active, and request a list of the selections */
        if (IngredientsListFragment.isLongSelection() || IngredientsListFragment.isSelectAllClick()) {
            menuDeleteLabel.setText("Confirm deletion of selected ingredients");
            selectionList = IngredientsListFragment.getSelectionListOutput();
            selectionInt = 0;
            // selectionInt 0, 1 and 2 stand for the ingredients, methods and notes tabs.
            // setCurrentFrame keeps the visible tab in step with the list being deleted.
            setCurrentFrame(selectionInt);
        } else if (MethodListFragment.isLongSelection() || MethodListFragment.isSelectAllClick()) {
            menuDeleteLabel.setText("Confirm deletion of selected methods");
            selectionList = MethodListFragment.getSelectionListOutput();
            selectionInt = 1;
            setCurrentFrame(selectionInt);
        } else if (NotesListFragment.isLongSelection() || NotesListFragment.isSelectAllClick()) {
            menuDeleteLabel.setText("Confirm deletion of selected notes");
            selectionList = NotesListFragment.getSelectionListOutput();
            selectionInt = 2;
            setCurrentFrame(selectionInt);
        }
        modDeleteDialog.show();

    }

    /* Cut the selections by saving them in the copy database and then removing them */
    public void cutSelectedEntries(MenuItem item) {

        if (IngredientsListFragment.isLongSelection() || IngredientsListFragment.isSelectAllClick()) {
            selectionInt = 0;
            setCurrentFrame(selectionInt);
        } else if (MethodListFragment.isLongSelection() || MethodListFragment.isSelectAllClick()) {
            selectionInt = 1;
            setCurrentFrame(selectionInt);
        } else if (NotesListFragment.isLongSelection() || NotesListFragment.isSelectAllClick()) {
            selectionInt = 2;
            setCurrentFrame(selectionInt);
        }

        switch (selectionInt) {
            case 0:
                selectionList = IngredientsListFragment.getSelectionListOutput();
                db = openOrCreateDatabase("ConverterDB", MODE_PRIVATE, null);

                // Each list type has its own copy database. The copy table uses the same name as
                // the source table, collectionNameEscape.
                copyIngredientsDB = openOrCreateDatabase("CopyIngredientDB", MODE_PRIVATE, null);
                setCopySourceIngredients(IngredientsListFragment.getCollectionName());

                // Dropping and recreating the copy table means it only ever holds the most recent
                // cut or copy. Earlier clipboard contents are discarded.
                copyIngredientsDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
                copyIngredientsDB.execSQL("CREATE TABLE IF NOT EXISTS " + collectionNameEscape
                        + "(listNumberDB VARCHAR,inputValueDB VARCHAR,inputUnitDB VARCHAR,itemTypeDB VARCHAR,outputValueDB VARCHAR,outputUnitDB VARCHAR);");

                // storeList must be empty on entry. Row i of the selection is read into
                // storeList.get(i), so leftover rows would shift every index.
                for (int i = 0; i < selectionList.size(); i++) {
                    storeList.add(new ArrayList<String>());

                    int indexedEntry = selectionList.get(i);
                    // Every selected number must match a row. If nothing matches, the inner list
                    // stays empty and get(1) below throws. If several rows match, all their
                    // columns are appended to the same inner list, and only the first row's values
                    // at indexes 1..5 are copied.
                    Cursor editCursor = db.rawQuery("SELECT * FROM " + collectionNameEscape
                            + " WHERE listNumberDB='" + indexedEntry + "'", null);
                    if (editCursor.moveToFirst()) {
                        while (!editCursor.isAfterLast()) {
                            for (int cursorI = 0; cursorI < editCursor.getColumnCount(); cursorI++) {
                                storeList.get(i).add(editCursor.getString(cursorI));
                                System.out.println("editCursor.getString(cursorI) = "
                                        + editCursor.getString(cursorI));
                                System.out.println("editList = " + storeList.get(i));
                            }
                            editCursor.moveToNext();
                        }
                    }

                    editCursor.close();
                    // Copied rows are renumbered 1..n in selection order, and column 0, the old
                    // list number, is skipped. For example, a selection of [2, 5, 7] is stored as
                    // rows '1', '2', '3'.
                    copyIngredientsDB.execSQL("INSERT INTO " + collectionNameEscape + " VALUES('" + (i + 1)
                            + "'," + DatabaseUtils.sqlEscapeString(String.valueOf(storeList.get(i).get(1))) + ","
                            + DatabaseUtils.sqlEscapeString(String.valueOf(storeList.get(i).get(2))) + ","
                            + DatabaseUtils.sqlEscapeString(String.valueOf(storeList.get(i).get(3))) + ","
                            + DatabaseUtils.sqlEscapeString(String.valueOf(storeList.get(i).get(4))) + ","
                            + DatabaseUtils.sqlEscapeString(String.valueOf(storeList.get(i).get(5))) + ");");
                }

                // The delete runs only after every selected row has been read into the copy table.
                // Reversing the order would leave nothing to copy.
                deleteSelectedEntries();
                // The selection and the flags are reset so the rebuilt fragment shows no
                // highlights. storeList is cleared so the next cut or copy starts at index 0.
                IngredientsListFragment.setSelectionListOutput(null);
                storeList.clear();
                IngredientsListFragment.setLongSelection(false);
                IngredientsListFragment.setSelectAllClick(false);

                getSupportFragmentManager().beginTransaction()
                        .detach(ingredientsFragment)
                        .attach(ingredientsFragment).commit();

                Toast.makeText(RecipeContentHolder_Frames.this, "Selected entries cut",
                        Toast.LENGTH_SHORT).show();
                // Both databases are closed on every completed branch. Each cut or copy reopens
                // them.
                db.close();
                copyIngredientsDB.close();
                break;
            case 1:
                selectionList = MethodListFragment.getSelectionListOutput();
                methodDB = openOrCreateDatabase("MethodDB", MODE_PRIVATE, null);

                copyMethodsDB = openOrCreateDatabase("CopyMethodDB", MODE_PRIVATE, null);
                // The methods copy also takes its collection name from IngredientsListFragment, so
                // all three list types share one collection name.
                setCopySourceMethods(IngredientsListFragment.getCollectionName());

                copyMethodsDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
                copyMethodsDB.execSQL("CREATE TABLE IF NOT EXISTS " + collectionNameEscape
                        + "(methodStepNumber VARCHAR,methodStepText VARCHAR);");

                for (int i = 0; i < selectionList.size(); i++) {
                    storeList.add(new ArrayList<String>());

                    int indexedEntry = selectionList.get(i);
                    Cursor editCursor = methodDB.rawQuery("SELECT * FROM " + collectionNameEscape
                            + " WHERE methodStepNumber='" + indexedEntry + "'", null);
                    if (editCursor.moveToFirst()) {
                        while (!editCursor.isAfterLast()) {
                            for (int cursorI = 0; cursorI < editCursor.getColumnCount(); cursorI++) {
                                storeList.get(i).add(editCursor.getString(cursorI));
                                System.out.println("editCursor.getString(cursorI) = "
                                        + editCursor.getString(cursorI));
                                System.out.println("editList = " + storeList.get(i));
                            }
                            editCursor.moveToNext();
                        }
                    }
                    editCursor.close();
                    // Method copies keep only the step text, at index 1. The step number is
                    // rewritten as i + 1.
                    copyMethodsDB.execSQL("INSERT INTO " + collectionNameEscape + " VALUES('" + (i + 1)
                            + "'," + DatabaseUtils.sqlEscapeString(storeList.get(i).get(1)) + ");");
                }

                deleteSelectedEntries();
                MethodListFragment.setSelectionListOutput(null);
                storeList.clear();
                MethodListFragment.setLongSelection(false);
                MethodListFragment.setSelectAllClick(false);

                getSupportFragmentManager().beginTransaction()
                        .detach(methodsFragment)
                        .attach(methodsFragment).commit();

                Toast.makeText(RecipeContentHolder_Frames.this, "Selected entries cut", Toast.LENGTH_SHORT).show();
                methodDB.close();
                copyMethodsDB.close();
                break;
            case 2:
                selectionList = NotesListFragment.getSelectionListOutput();
                notesDB = openOrCreateDatabase("NotesDB", MODE_PRIVATE, null);

                copyNotesDB = openOrCreateDatabase("CopyNotesDB", MODE_PRIVATE, null);
                // As with methods, the notes copy takes its collection name from
                // IngredientsListFragment.
                setCopySourceNotes(IngredientsListFragment.getCollectionName());

                copyNotesDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
                copyNotesDB.execSQL("CREATE TABLE IF NOT EXISTS " + collectionNameEscape
                        + "(notesStepNumber VARCHAR,notesStepText VARCHAR);");

                for (int i = 0; i < selectionList.size(); i++) {
                    storeList.add(new ArrayList<String>());

                    int indexedEntry = selectionList.get(i);
                    Cursor editCursor = notesDB.rawQuery("SELECT * FROM " + collectionNameEscape
                            + " WHERE notesStepNumber='" + indexedEntry + "'", null);
                    if (editCursor.moveToFirst()) {
                        while (!editCursor.isAfterLast()) {
                            for (int cursorI = 0; cursorI < editCursor.getColumnCount(); cursorI++) {
                                storeList.get(i).add(editCursor.getString(cursorI));
                                System.out.println("editCursor.getString(cursorI) = "
                                        + editCursor.getString(cursorI));
                                System.out.println("editList = " + storeList.get(i));
                            }
                            editCursor.moveToNext();
                        }
                    }

                    editCursor.close();
                    // Note copies keep only the text at index 1, renumbered from 1.
                    copyNotesDB.execSQL("INSERT INTO " + collectionNameEscape + " VALUES('" + (i + 1)
                            + "'," + DatabaseUtils.sqlEscapeString(storeList.get(i).get(1)) + ");");
                }

                deleteSelectedEntries();

                NotesListFragment.setSelectionListOutput(null);
                storeList.clear();
                NotesListFragment.setLongSelection(false);
                NotesListFragment.setSelectAllClick(false);

                getSupportFragmentManager().beginTransaction()
                        .detach(notesFragment)
                        .attach(notesFragment).commit();

                Toast.makeText(RecipeContentHolder_Frames.this, "Selected entries cut", Toast.LENGTH_SHORT).show();
                notesDB.close();
                copyNotesDB.close();
                break;
        }
    }

    /* Copy the selections by saving them in the copy database, leaving the originals in place */
    public void copySelectedEntries(MenuItem item) {
        if (IngredientsListFragment.isLongSelection() || IngredientsListFragment.isSelectAllClick()) {
            selectionInt = 0;
            setCurrentFrame(selectionInt);
        } else if (MethodListFragment.isLongSelection() || MethodListFragment.isSelectAllClick()) {
            selectionInt = 1;
            setCurrentFrame(selectionInt);
        } else if (NotesListFragment.isLongSelection() || NotesListFragment.isSelectAllClick()) {
            selectionInt = 2;
            setCurrentFrame(selectionInt);
        }

        switch (selectionInt) {
            case 0:
                selectionList = IngredientsListFragment.getSelectionListOutput();
                db = openOrCreateDatabase("ConverterDB", MODE_PRIVATE, null);

                copyIngredientsDB = openOrCreateDatabase("CopyIngredientDB", MODE_PRIVATE, null);
                setCopySourceIngredients(IngredientsListFragment.getCollectionName());

                // Replaces any earlier clipboard contents for this collection name.
                copyIngredientsDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
                copyIngredientsDB.execSQL("CREATE TABLE IF NOT EXISTS " + collectionNameEscape
                        + "(listNumberDB VARCHAR,inputValueDB VARCHAR,inputUnitDB VARCHAR,itemTypeDB VARCHAR,outputValueDB VARCHAR,outputUnitDB VARCHAR);");

                for (int i = 0; i < selectionList.size(); i++) {
                    storeList.add(new ArrayList<String>());

                    int indexedEntry = selectionList.get(i);
                    Cursor editCursor = db.rawQuery("SELECT * FROM " + collectionNameEscape
                            + " WHERE listNumberDB='" + indexedEntry + "'", null);
                    if (editCursor.moveToFirst()) {
                        while (!editCursor.isAfterLast()) {
                            for (int cursorI = 0; cursorI < editCursor.getColumnCount(); cursorI++) {
                                storeList.get(i).add(editCursor.getString(cursorI));
                                System.out.println("editCursor.getString(cursorI) = "
                                        + editCursor.getString(cursorI));
                                System.out.println("editList = " + storeList.get(i));
                            }
                            editCursor.moveToNext();
                        }
                    }

                    editCursor.close();
                    // Row numbers start again at 1 in the copy, independent of the original list
                    // numbers.
                    copyIngredientsDB.execSQL("INSERT INTO " + collectionNameEscape + " VALUES('" + (i + 1)
                            + "'," + DatabaseUtils.sqlEscapeString(String.valueOf(storeList.get(i).get(1))) + ","
                            + DatabaseUtils.sqlEscapeString(String.valueOf(storeList.get(i).get(2))) + ","
                            + DatabaseUtils.sqlEscapeString(String.valueOf(storeList.get(i).get(3))) + ","
                            + DatabaseUtils.sqlEscapeString(String.valueOf(storeList.get(i).get(4))) + ","
                            + DatabaseUtils.sqlEscapeString(String.valueOf(storeList.get(i).get(5))) + ");");
                }

                // storeList must be cleared here too, because the next operation indexes it from
                // 0.
                storeList.clear();
                IngredientsListFragment.setSelectionListOutput(null);
                IngredientsListFragment.setLongSelection(false);
                IngredientsListFragment.setSelectAllClick(false);

                // The rebuild only clears the selection highlights. The list contents are
                // unchanged.
                getSupportFragmentManager().beginTransaction()
                        .detach(ingredientsFragment)
                        .attach(ingredientsFragment).commit();

                Toast.makeText(RecipeContentHolder_Frames.this, "Selected entries copied",
                        Toast.LENGTH_SHORT).show();
                db.close();
                copyIngredientsDB.close();
                break;
            case 1:
                selectionList = MethodListFragment.getSelectionListOutput();
                methodDB = openOrCreateDatabase("MethodDB", MODE_PRIVATE, null);

                copyMethodsDB = openOrCreateDatabase("CopyMethodDB", MODE_PRIVATE, null);
                setCopySourceMethods(IngredientsListFragment.getCollectionName());

                copyMethodsDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
                copyMethodsDB.execSQL("CREATE TABLE IF NOT EXISTS " + collectionNameEscape
                        + "(methodStepNumber VARCHAR,methodStepText VARCHAR);");

                for (int i = 0; i < selectionList.size(); i++) {
                    storeList.add(new ArrayList<String>());

                    int indexedEntry = selectionList.get(i);
                    Cursor editCursor = methodDB.rawQuery("SELECT * FROM " + collectionNameEscape
                            + " WHERE methodStepNumber='" + indexedEntry + "'", null);
                    if (editCursor.moveToFirst()) {
                        while (!editCursor.isAfterLast()) {
                            for (int cursorI = 0; cursorI < editCursor.getColumnCount(); cursorI++) {
                                storeList.get(i).add(editCursor.getString(cursorI));
                                System.out.println("editCursor.getString(cursorI) = "
                                        + editCursor.getString(cursorI));
                                System.out.println("editList = " + storeList.get(i));
                            }
                            editCursor.moveToNext();
                        }
                    }
                    editCursor.close();
                    copyMethodsDB.execSQL("INSERT INTO " + collectionNameEscape + " VALUES('" + (i + 1)
                            + "'," + DatabaseUtils.sqlEscapeString(storeList.get(i).get(1)) + ");");
                }

                storeList.clear();
                MethodListFragment.setSelectionListOutput(null);
                MethodListFragment.setLongSelection(false);
                MethodListFragment.setSelectAllClick(false);

                getSupportFragmentManager().beginTransaction()
                        .detach(methodsFragment)
                        .attach(methodsFragment).commit();

                Toast.makeText(RecipeContentHolder_Frames.this, "Selected entries copied", Toast.LENGTH_SHORT).show();
                methodDB.close();
                copyMethodsDB.close();
                break;
            case 2:
                selectionList = NotesListFragment.getSelectionListOutput();
                notesDB = openOrCreateDatabase("NotesDB", MODE_PRIVATE, null);

                copyNotesDB = openOrCreateDatabase("CopyNotesDB", MODE_PRIVATE, null);
                setCopySourceNotes(IngredientsListFragment.getCollectionName());

                copyNotesDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
                copyNotesDB.execSQL("CREATE TABLE IF NOT EXISTS " + collectionNameEscape
                        + "(notesStepNumber VARCHAR,notesStepText VARCHAR);");

                for (int i = 0; i < selectionList.size(); i++) {
                    storeList.add(new ArrayList<String>());

                    int indexedEntry = selectionList.get(i);
                    Cursor editCursor = notesDB.rawQuery("SELECT * FROM " + collectionNameEscape
                            + " WHERE notesStepNumber='" + indexedEntry + "'", null);
                    if (editCursor.moveToFirst()) {
                        while (!editCursor.isAfterLast()) {
                            for (int cursorI = 0; cursorI < editCursor.getColumnCount(); cursorI++) {
                                storeList.get(i).add(editCursor.getString(cursorI));
                                System.out.println("editCursor.getString(cursorI) = "
                                        + editCursor.getString(cursorI));
                                System.out.println("editList = " + storeList.get(i));
                            }
                            editCursor.moveToNext();
                        }
                    }

                    editCursor.close();
                    copyNotesDB.execSQL("INSERT INTO " + collectionNameEscape + " VALUES('" + (i + 1)
                            + "'," + DatabaseUtils.sqlEscapeString(storeList.get(i).get(1)) + ");");
                }

                storeList.clear();
                NotesListFragment.setSelectionListOutput(null);
                NotesListFragment.setLongSelection(false);
                NotesListFragment.setSelectAllClick(false);

                getSupportFragmentManager().beginTransaction()
                        .detach(notesFragment)
                        .attach(notesFragment).commit();

                Toast.makeText(RecipeContentHolder_Frames.this,
                        "Selected entries copied", Toast.LENGTH_SHORT).show();
                notesDB.close();
                copyNotesDB.close();
                break;
        }
    }

}
