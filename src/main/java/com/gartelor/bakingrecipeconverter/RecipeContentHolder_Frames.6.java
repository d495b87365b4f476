package com.gartelor.bakingrecipeconverter;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Hosts the ingredients, methods and notes fragments for one recipe collection and handles pasting
 * and deleting their entries. Each list is a table named by collectionNameEscape in its own
 * database, and each table's rows are numbered from 1 in a step column.
 */
public class RecipeContentHolder_Frames extends AppCompatActivity{

    List<List<String>> storeList;

    String collectionNameEscape;

    public SQLiteDatabase db;
    public SQLiteDatabase copyIngredientsDB;
    public SQLiteDatabase methodDB;
    public SQLiteDatabase copyMethodsDB;
    public SQLiteDatabase notesDB;
    public SQLiteDatabase copyNotesDB;

    List<Integer> selectionList;

    public int newOrLoad;
    public int selectionInt;

    private Fragment ingredientsFragment;
    private Fragment methodsFragment;
    private Fragment notesFragment;

    /**
     * Appends the copied entries for the visible frame to the end of the current collection's
     * list. Frame 0 is ingredients, 1 is methods and 2 is notes. Copied rows are read from the
     * copy database's source table in step order 1..n. Each row is renumbered to follow the rows
     * already in the collection.
     */
    public void pasteSelectedEntries(MenuItem pasteSelected) {

        // storeList must be empty when a paste begins, because storeList.get(x) assumes row x was
        // the x-th list added. Each case clears it after its loop.
        if (storeList == null) {
            storeList = new ArrayList<>();
        }

        switch (getCurrentFrame()) {

            case 0:

                System.out.println("paste viewpager case 0");

                // An empty or blank source name means nothing has been copied for this frame, so
                // nothing is opened. The break leaves the whole switch.
                if (getCopySourceIngredients().equals("") || getCopySourceIngredients().trim().length() == 0) {
                    Toast toast = Toast.makeText(RecipeContentHolder_Frames.this, "There are no copied entries to paste", Toast.LENGTH_SHORT);
                    toast.show();
                    break;
                } else {

                    //COPY INGREDIENT TABLE NAME NEEDS ESCAPE////////////////

                    String ingredientsSourceEscape = DatabaseUtils.sqlEscapeString(getCopySourceIngredients());
                    db = openOrCreateDatabase("ConverterDB", Context.MODE_PRIVATE, null);
                    Cursor checkConverter;
                    checkConverter = db.rawQuery("SELECT * FROM " + collectionNameEscape, null);
                    // The row count is taken as the current highest number. This holds only while
                    // the rows are numbered 1..count with no gaps, which the delete renumbering
                    // keeps.
                    int converterNumber = checkConverter.getCount();
                    checkConverter.close();

                    copyIngredientsDB = openOrCreateDatabase("CopyIngredientDB", Context.MODE_PRIVATE, null);
                    Cursor check;
                    check = copyIngredientsDB.rawQuery("SELECT * FROM " + ingredientsSourceEscape, null);
                    int copyEntryNumber = check.getCount();
                    check.close();

                    System.out.println("copyEntryNumber = " + copyEntryNumber);
                    System.out.println("checkNumber = " + check.toString());

                    if (copyEntryNumber == 0) {
                        Toast toast = Toast.makeText(RecipeContentHolder_Frames.this, "There are no copied entries to paste", Toast.LENGTH_SHORT);
                        toast.show();
                        break;
                    }

                    System.out.println("paste before for loop");

                    // Copied rows are fetched by listNumberDB = x+1, so the copy table is expected
                    // to hold every number from 1 to copyEntryNumber. A missing number leaves
                    // storeList.get(x) empty, and get(1) then throws.
                    for (int x = 0; x < copyEntryNumber; x++) {

                        storeList.add(new ArrayList<String>());
                        System.out.println("INGREDIENTS ADDED LIST storeList = " + storeList.toString());

                        int insertEntryNumber = x+1;
                        System.out.println("paste inside for loop");

                        Cursor cursor;
                        cursor = copyIngredientsDB.rawQuery("SELECT * FROM " + ingredientsSourceEscape + " WHERE listNumberDB=" + "'" + insertEntryNumber + "'", null);

                        if (cursor.moveToFirst()) {
                            while (!cursor.isAfterLast()) {
                                for (int i = 0; i < cursor.getColumnCount(); i++) {
                                    // Column 0 is the old step number. It is collected here but
                                    // skipped in the insert below.
                                    storeList.get(x).add(cursor.getString(i));
                                    System.out.println("storeList (paste) = " + storeList.get(x));
                                }
                                cursor.moveToNext();
                            }
                        }
                        cursor.close();

                        System.out.println("paste storeList = " + storeList);

                        // The new number is the existing count plus the copy's position. For
                        // example, 4 existing rows and 2 copied rows are inserted as 5 and 6. The
                        // six placeholders match the ingredient table's column count: the number
                        // plus columns 1 to 5 of the copied row.
                        db.execSQL("INSERT INTO " + collectionNameEscape + " VALUES(?,?,?,?,?,?);",
                                new Object[]{String.valueOf(converterNumber+insertEntryNumber),
                                storeList.get(x).get(1), storeList.get(x).get(2),
                                storeList.get(x).get(3), storeList.get(x).get(4),
                                storeList.get(x).get(5)});
                    }

                    System.out.println("got through paste loop");

                    // The list is cleared here so the next paste starts again at index 0.
                    storeList.clear();

                    //SET selectionListOutput TO NULL BECAUSE NOW NOTHING IS SELECTED
                    IngredientsListFragment.setSelectionListOutput(null);
                    IngredientsListFragment.setLongSelection(false);
                    IngredientsListFragment.setSelectAllClick(false);
                    // Detaching and attaching the same fragment recreates its view, which reloads
                    // the list from the database.
                    getSupportFragmentManager().beginTransaction().detach(ingredientsFragment).attach(ingredientsFragment).commit();

                    db.close();
                    copyIngredientsDB.close();
                    break;
                }

            case 1:

                System.out.println("paste viewpager case 1");

                if (getCopySourceMethods().equals("") || getCopySourceMethods().trim().length() == 0) {
                    Toast toast = Toast.makeText(RecipeContentHolder_Frames.this, "There are no copied entries to paste", Toast.LENGTH_SHORT);
                    toast.show();
                    break;
                } else {

                    //COPY METHOD TABLE NAME NEEDS ESCAPE////////////////

                    String methodSourceEscape = DatabaseUtils.sqlEscapeString(getCopySourceMethods());
                    methodDB = openOrCreateDatabase("MethodDB", Context.MODE_PRIVATE, null);
                    Cursor checkConverter;
                    checkConverter = methodDB.rawQuery("SELECT * FROM " + collectionNameEscape, null);
                    int converterNumber = checkConverter.getCount();
                    checkConverter.close();

                    // Method rows have two columns: the step number and the text.
                    copyMethodsDB = openOrCreateDatabase("CopyMethodDB", Context.MODE_PRIVATE, null);
                    Cursor check;
                    check = copyMethodsDB.rawQuery("SELECT * FROM " + methodSourceEscape, null);
                    int copyEntryNumber = check.getCount();
                    check.close();

                    if (copyEntryNumber == 0) {
                        Toast toast = Toast.makeText(RecipeContentHolder_Frames.this, "There are no copied entries to paste", Toast.LENGTH_SHORT);
                        toast.show();
                        break;
                    }

                    System.out.println("paste before for loop");

                    for (int x = 0; x < copyEntryNumber; x++) {

                        storeList.add(new ArrayList<String>());
                        System.out.println("METHOD ADDED LIST storeList = " + storeList.toString());

                        int insertEntryNumber = x+1;
                        System.out.println("paste inside for loop");

                        Cursor cursor;
                        cursor = copyMethodsDB.rawQuery("SELECT * FROM " + methodSourceEscape + " WHERE methodStepNumber=" + "'" + insertEntryNumber + "'", null);

                        if (cursor.moveToFirst()) {
                            while (!cursor.isAfterLast()) {
                                for (int i = 0; i < cursor.getColumnCount(); i++) {
                                    storeList.get(x).add(cursor.getString(i));
                                    System.out.println("storeList (paste) = " + storeList.get(x));
                                }
                                cursor.moveToNext();
                            }
                        }
                        cursor.close();

                        System.out.println("paste storeList = " + storeList);

                        // Only column 1, the step text, is copied. It is escaped because it is
                        // spliced into the SQL as a literal. The new step number follows the
                        // existing count, as with ingredients.
                        methodDB.execSQL("INSERT INTO " + collectionNameEscape + " VALUES('" + (converterNumber+insertEntryNumber) + "'," +
                                DatabaseUtils.sqlEscapeString(storeList.get(x).get(1)) + ");");
                    }

                    System.out.println("got through paste loop");

                    storeList.clear();

                    //SET selectionListOutput TO NULL BECAUSE NOW NOTHING IS SELECTED
                    MethodListFragment.setSelectionListOutput(null);
                    MethodListFragment.setLongSelection(false);
                    MethodListFragment.setSelectAllClick(false);
                    getSupportFragmentManager().beginTransaction().detach(methodsFragment).attach(methodsFragment).commit();

                    methodDB.close();
                    copyMethodsDB.close();
                    break;
                }

            case 2:

                System.out.println("paste viewpager case 1");

                if (getCopySourceNotes().equals("") || getCopySourceNotes().trim().length() == 0) {
                    Toast toast = Toast.makeText(RecipeContentHolder_Frames.this, "There are no copied entries to paste", Toast.LENGTH_SHORT);
                    toast.show();
                    break;
                } else {

                    //COPY NOTES TABLE NAME NEEDS ESCAPE////////////////

                    String notesSourceEscape = DatabaseUtils.sqlEscapeString(getCopySourceNotes());
                    notesDB = openOrCreateDatabase("NotesDB", Context.MODE_PRIVATE, null);
                    Cursor checkConverter;
                    checkConverter = notesDB.rawQuery("SELECT * FROM " + collectionNameEscape, null);
                    int converterNumber = checkConverter.getCount();
                    checkConverter.close();

                    copyNotesDB = openOrCreateDatabase("CopyNotesDB", Context.MODE_PRIVATE, null);
                    Cursor check;
                    check = copyNotesDB.rawQuery("SELECT * FROM " + notesSourceEscape, null);
                    int copyEntryNumber = check.getCount();
                    check.close();

                    if (copyEntryNumber == 0) {
                        Toast toast = Toast.makeText(RecipeContentHolder_Frames.this, "There are no copied entries to paste", Toast.LENGTH_SHORT);
                        toast.show();
                        break;
                    }

                    System.out.println("paste before for loop");

                    for (int x = 0; x < copyEntryNumber; x++) {

                        storeList.add(new ArrayList<String>());
                        System.out.println("NOTES ADDED LIST storeList = " + storeList.toString());

                        int insertEntryNumber = x+1;
                        System.out.println("paste inside for loop");

                        Cursor cursor;
                        cursor = copyNotesDB.rawQuery("SELECT * FROM " + notesSourceEscape + " WHERE notesStepNumber=" + "'" + insertEntryNumber + "'", null);

                        if (cursor.moveToFirst()) {
                            while (!cursor.isAfterLast()) {
                                for (int i = 0; i < cursor.getColumnCount(); i++) {
                                    storeList.get(x).add(cursor.getString(i));
                                    System.out.println("storeList (paste) = " + storeList.get(x));
                                }
                                cursor.moveToNext();
                            }
                        }
                        cursor.close();

                        System.out.println("paste storeList = " + storeList);

                        // Note rows carry a number and one text column. The number is derived the
                        // same way as for methods.
                        notesDB.execSQL("INSERT INTO " + collectionNameEscape + " VALUES('" + (converterNumber+insertEntryNumber) + "'," +
                                DatabaseUtils.sqlEscapeString(storeList.get(x).get(1)) + ");");
                    }

                    System.out.println("got through paste loop");

                    storeList.clear();

                    //SET selectionListOutput TO NULL BECAUSE NOW NOTHING IS SELECTED
                    NotesListFragment.setSelectionListOutput(null);
                    NotesListFragment.setLongSelection(false);
                    NotesListFragment.setSelectAllClick(false);
                    getSupportFragmentManager().beginTransaction().detach(notesFragment).attach(notesFragment).commit();

                    notesDB.close();
                    copyNotesDB.close();
                    break;
                }

        }
    }

    /**
     * Deletes every selected entry of the list that currently holds a selection, then closes the
     * gap each deletion leaves. This keeps the step numbers running 1..n, which paste depends on.
     */
    public void deleteSelectedEntries() {
        System.out.println("deleteSelectedEntries triggered");

        System.out.println("selectionList = " + selectionList);

        // The size is captured up front because selectionList shrinks by one on each pass.
        int fullSelectionLength = selectionList.size();

        // The frame is picked by whichever fragment has a long-press or select-all active. If none
        // has one, selectionInt keeps its previous value.
        if (IngredientsListFragment.isLongSelection() || IngredientsListFragment.isSelectAllClick()) {
            selectionInt = 0;
        } else if (MethodListFragment.isLongSelection() || MethodListFragment.isSelectAllClick()) {
            selectionInt = 1;
        } else if (NotesListFragment.isLongSelection() || NotesListFragment.isSelectAllClick()) {
            selectionInt = 2;
        }

        switch (selectionInt) {

            case 0:

                // Entries are removed from the highest selected number down. Renumbering after a
                // deletion only moves entries above it, so the lower selected numbers still point
                // at the right rows. For example, with [2,5] selected and 6 rows, 5 is deleted and
                // 6 becomes 5. Then 2 is deleted and 3..5 become 2..4. Going upward would turn 5
                // into 4 before it was reached.
                for (int x = 0; x < fullSelectionLength; x++) {

                    // The database is opened on every pass but closed only once, after the loop.
                    db = openOrCreateDatabase("ConverterDB", Context.MODE_PRIVATE, null);

                    //INTEGER TARGETMAX INDICATES THE CONTENT POSITION IN THE LIST, NOT WHAT VALUE IT HAS IN THE LIST!.....
                    //IT WILL DELETE THE SELECTIONLIST LIST VALUES IN DESCENDING NUMERICAL ORDER!!!
                    int targetMax = selectionList.indexOf(Collections.max(selectionList));
                    //INTEGER DELETEENTRY GETS THE VALUE OF THAT MAX LIST POSITION
                    int deleteEntry = selectionList.get(targetMax);

                    System.out.println("selectionList max = " + Collections.max(selectionList) + " targetMax = " + targetMax);
                    System.out.println("for loop iteration deleteIndex = " + x + " selectionList = " + selectionList);

                    SQLiteStatement maxListNumberStatement = db.compileStatement("SELECT MAX(listNumberDB) FROM " + collectionNameEscape);

                    // The maximum is read before the delete, so it still counts the deleted row.
                    // That is what lets the branch below tell whether the last entry was removed.
                    int maxListNumber = (int) maxListNumberStatement.simpleQueryForLong();

                    db.execSQL("DELETE FROM " + collectionNameEscape + " WHERE listNumberDB=" + "'" + deleteEntry + "'");

                    SQLiteStatement minListNumberStatement = db.compileStatement("SELECT MIN(listNumberDB) FROM " + collectionNameEscape);
                    int minAfterDelete = (int) minListNumberStatement.simpleQueryForLong();
                    System.out.println("minAfterDelete = " + minAfterDelete);

                    SQLiteStatement afterDeleteMaxListStatement = db.compileStatement("SELECT MAX(listNumberDB) FROM " + collectionNameEscape);
                    int maxAfterDelete = (int) afterDeleteMaxListStatement.simpleQueryForLong();

                    // A maximum of 1 means the only entry was deleted. newOrLoad is then set to 1
                    // and nothing is renumbered.
                    if (maxListNumber == 1) {
                        newOrLoad = 1;
                        System.out.println("newOrLoad = " + newOrLoad);
                    } else if (maxListNumber == deleteEntry) {
                        System.out.println("Apparently they are equal! maxListNumber = " + maxListNumber + " targetMax = " + targetMax);
                    } else {
                        // Shift the following entries down by one to close the gap
                        for (int i = deleteEntry; i < maxListNumber + 1; i++) {
                            db.execSQL("UPDATE " + collectionNameEscape + " SET listNumberDB='" + (i - 1) + "' WHERE listNumberDB='" + i + "'");
                            newOrLoad = 0;
                        }
                    }

                    // This removes by position, not by value, so it drops exactly the entry just
                    // processed even if values repeat.
                    selectionList.remove(targetMax);
                }

                db.close();

                //SET selectionListOutput TO NULL BECAUSE NOW NOTHING IS SELECTED
                IngredientsListFragment.setLongSelection(false);
                IngredientsListFragment.setSelectAllClick(false);
                IngredientsListFragment.setSelectionListOutput(null);
                getSupportFragmentManager().beginTransaction().detach(ingredientsFragment).attach(ingredientsFragment).commit();

                break;

            case 1:

                // This repeats the ingredient deletion on methodStepNumber: highest first, then
                // close the gap.
                for (int x = 0; x < fullSelectionLength; x++) {

                    methodDB = openOrCreateDatabase("MethodDB", Context.MODE_PRIVATE, null);

                    int targetMax = selectionList.indexOf(Collections.max(selectionList));
                    int deleteEntry = selectionList.get(targetMax);

                    System.out.println("selectionList max = " + Collections.max(selectionList) + " targetMax = " + targetMax);
                    System.out.println("for loop iteration deleteIndex = " + x + " selectionList = " + selectionList);

                    SQLiteStatement maxListNumberStatement = methodDB.compileStatement("SELECT MAX(methodStepNumber) FROM " + collectionNameEscape);

                    int maxListNumber = (int) maxListNumberStatement.simpleQueryForLong();

                    methodDB.execSQL("DELETE FROM " + collectionNameEscape + " WHERE methodStepNumber=" + "'" + deleteEntry + "'");

                    SQLiteStatement minListNumberStatement = methodDB.compileStatement("SELECT MIN(methodStepNumber) FROM " + collectionNameEscape);
                    int minAfterDelete = (int) minListNumberStatement.simpleQueryForLong();
                    System.out.println("minAfterDelete = " + minAfterDelete);

                    SQLiteStatement afterDeleteMaxListStatement = methodDB.compileStatement("SELECT MAX(methodStepNumber) FROM " + collectionNameEscape);
                    int maxAfterDelete = (int) afterDeleteMaxListStatement.simpleQueryForLong();

                    if (maxListNumber == 1) {
                        newOrLoad = 1;
                        System.out.println("newOrLoad = " + newOrLoad);
                    } else if (maxListNumber == deleteEntry) {
                        System.out.println("Apparently they are equal! maxListNumber = " + maxListNumber + " targetMax = " + targetMax);
                    } else {
                        // Later steps shift down by one in ascending order, as in the ingredient
                        // case.
                        for (int i = deleteEntry; i < maxListNumber + 1; i++) {
                            methodDB.execSQL("UPDATE " + collectionNameEscape + " SET methodStepNumber='" + (i - 1) + "' WHERE methodStepNumber='" + i + "'");
                            newOrLoad = 0;
                        }
                    }

                    selectionList.remove(targetMax);
                }

                methodDB.close();

                //SET selectionListOutput TO NULL BECAUSE NOW NOTHING IS SELECTED
                MethodListFragment.setLongSelection(false);
                MethodListFragment.setSelectAllClick(false);
                MethodListFragment.setSelectionListOutput(null);
                getSupportFragmentManager().beginTransaction().detach(methodsFragment).attach(methodsFragment).commit();

                break;

            case 2:

                // This repeats the ingredient deletion on notesStepNumber: highest first, then
                // close the gap.
                for (int x = 0; x < fullSelectionLength; x++) {

                    notesDB = openOrCreateDatabase("NotesDB", Context.MODE_PRIVATE, null);

                    int targetMax = selectionList.indexOf(Collections.max(selectionList));
                    int deleteEntry = selectionList.get(targetMax);

                    System.out.println("selectionList max = " + Collections.max(selectionList) + " targetMax = " + targetMax);
                    System.out.println("for loop iteration deleteIndex = " + x + " selectionList = " + selectionList);

                    SQLiteStatement maxListNumberStatement = notesDB.compileStatement("SELECT MAX(notesStepNumber) FROM " + collectionNameEscape);

                    int maxListNumber = (int) maxListNumberStatement.simpleQueryForLong();

                    notesDB.execSQL("DELETE FROM " + collectionNameEscape + " WHERE notesStepNumber=" + "'" + deleteEntry + "'");

                    SQLiteStatement minListNumberStatement = notesDB.compileStatement("SELECT MIN(notesStepNumber) FROM " + collectionNameEscape);
                    int minAfterDelete = (int) minListNumberStatement.simpleQueryForLong();
                    System.out.println("minAfterDelete = " + minAfterDelete);

                    SQLiteStatement afterDeleteMaxListStatement = notesDB.compileStatement("SELECT MAX(notesStepNumber) FROM " + collectionNameEscape);
                    int maxAfterDelete = (int) afterDeleteMaxListStatement.simpleQueryForLong();

                    if (maxListNumber == 1) {
                        newOrLoad = 1;
                        System.out.println("newOrLoad = " + newOrLoad);
                    } else if (maxListNumber == deleteEntry) {
                        System.out.println("Apparently they are equal! maxListNumber = " + maxListNumber + " targetMax = " + targetMax);
                    } else {
                        // Later notes shift down by one in ascending order, as in the ingredient
                        // case.
                        for (int i = deleteEntry; i < maxListNumber + 1; i++) {
                            notesDB.execSQL("UPDATE " + collectionNameEscape + " SET notesStepNumber='" + (i - 1) + "' WHERE notesStepNumber='" + i + "'");
                            newOrLoad = 0;
                        }
                    }

                    selectionList.remove(targetMax);
                }

                notesDB.close();

                //SET selectionListOutput TO NULL BECAUSE NOW NOTHING IS SELECTED
                NotesListFragment.setLongSelection(false);
                NotesListFragment.setSelectAllClick(false);
                NotesListFragment.setSelectionListOutput(null);
                getSupportFragmentManager().beginTransaction().detach(notesFragment).attach(notesFragment).commit();

                break;

        }
    }

}
