package com.gartelor.bakingrecipeconverter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

// Recipe sharing: gathers the selected or full ingredients, methods and notes from their databases
// into lists, then builds the text and launches a share chooser.
public class RecipeContentHolder_Frames extends AppCompatActivity {

    /**
     * Every database here is keyed by this one table name, so it must be set before each DROP,
     * CREATE and SELECT below. The temperature query reuses whatever value the notes step left in
     * it.
     */
    String collectionNameEscape;

    // share recipe interface
    List<List<String>> shareIngredientsList = new ArrayList<List<String>>();
    List<List<String>> shareMethodsList = new ArrayList<List<String>>();
    List<List<String>> shareNotesList = new ArrayList<List<String>>();
    public SQLiteDatabase db;
    public SQLiteDatabase shareIngredientsDB;
    public SQLiteDatabase methodDB;
    public SQLiteDatabase shareMethodsDB;
    public SQLiteDatabase notesDB;
    public SQLiteDatabase shareNotesDB;
    public SQLiteDatabase tempDB;

    // share drop down menu item
    private ShareActionProvider shareActionProvider;

    /**
     * Shares the whole recipe: all ingredients, all method steps, the temperature and all notes.
     * Each source is copied row by row into its share database before the text is built, so the
     * share databases always mirror this single pass.
     */
    public void shareRecipe(MenuItem menuItem) {

        if (IngredientsListFragment.isLongSelection()||IngredientsListFragment.isSelectAllClick()) {
            selectionInt = 0;
        } else if (MethodListFragment.isLongSelection()||MethodListFragment.isSelectAllClick()) {
            selectionInt = 1;
        } else if (NotesListFragment.isLongSelection()||NotesListFragment.isSelectAllClick()) {
            selectionInt = 2;
        }


        // The provider is looked up from the tapped item, but the share itself goes through
        // startActivity with a chooser at the end.
        shareActionProvider = (ShareActionProvider)
                MenuItemCompat.getActionProvider(menuItem);
        // The lists are fields, so they are emptied here; otherwise a second share would append to
        // the rows gathered by the first.
        shareIngredientsList.clear();
        shareMethodsList.clear();
        shareNotesList.clear();

        //**************************************
        // create and access ingredients databases
        db = openOrCreateDatabase("ConverterDB", Context.MODE_PRIVATE, null);
        shareIngredientsDB = openOrCreateDatabase("ShareIngredientDB", Context.MODE_PRIVATE, null);
        setShareSourceIngredients(IngredientsListFragment.getCollectionName());
        // The table is dropped before it is created, so the share copy holds only this pass's rows
        // and never the leftovers of an earlier share.
        shareIngredientsDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
        shareIngredientsDB.execSQL("CREATE TABLE IF NOT EXISTS "
                                        + collectionNameEscape
                                        + "(listNumberDB VARCHAR,inputValueDB VARCHAR,inputUnitDB VARCHAR,"
                                        + "itemTypeDB VARCHAR,outputValueDB VARCHAR,outputUnitDB VARCHAR);");

        SQLiteStatement getMaxIngredientNumber = db.compileStatement("SELECT MAX(listNumberDB) FROM "
                                                                       + collectionNameEscape);
        // The step numbers are stored as VARCHAR, so MAX compares them as text, not as numbers.
        // The loop below asks for every number from 1 up to this value. Each of those numbers must
        // have a row: the INSERT calls get(0) on that number's list, and an empty list throws
        // IndexOutOfBoundsException.
        int maxIngredientNumber = (int)getMaxIngredientNumber.simpleQueryForLong();

        // get all ingredient items
        for (int i = 1 ; i <= maxIngredientNumber; i++) {
            shareIngredientsList.add(new ArrayList<String>());
            Cursor editCursor = db.rawQuery("SELECT * FROM "
                                                + collectionNameEscape
                                                + " WHERE listNumberDB='"
                                                + i
                                                + "'",
                                            null);
            if (editCursor.moveToFirst()) {
                while (!editCursor.isAfterLast() ) {
                    for (int cursorI = 0; cursorI < editCursor.getColumnCount(); cursorI++) {
                        // If several rows share one number, all of their columns are appended to
                        // the same list. Only the first six values are written out and shown, so
                        // the later duplicates are silently dropped.
                        shareIngredientsList.get(i-1).add(editCursor.getString(cursorI));
                        System.out.println("editCursor.getString(cursorI) = "+editCursor.getString(cursorI));
                        System.out.println("editList = "+shareIngredientsList.get(i-1));
                    }
                    editCursor.moveToNext();
                }
            }
            editCursor.close();
            //update database
            shareIngredientsDB.execSQL("INSERT INTO "
                                               + collectionNameEscape
                                               + " VALUES(?,?,?,?,?,?);",
                                       new Object[]{
                                               shareIngredientsList.get(i-1).get(0),
                                               shareIngredientsList.get(i-1).get(1),
                                               shareIngredientsList.get(i-1).get(2),
                                               shareIngredientsList.get(i-1).get(3),
                                               shareIngredientsList.get(i-1).get(4),
                                               shareIngredientsList.get(i-1).get(5)});
        }
        db.close();
        shareIngredientsDB.close();
        //**************************************
        // create and access method databases
        methodDB = openOrCreateDatabase("MethodDB", Context.MODE_PRIVATE, null);
        shareMethodsDB = openOrCreateDatabase("ShareMethodDB", Context.MODE_PRIVATE, null);
        // The methods table is named after the ingredients collection, so the same recipe name
        // keys the ingredients, methods and notes databases.
        setShareSourceMethods(IngredientsListFragment.getCollectionName());
        // Dropped first for the same reason as the ingredients table: only this pass's steps
        // should remain.
        shareMethodsDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
        shareMethodsDB.execSQL("CREATE TABLE IF NOT EXISTS "
                                               + collectionNameEscape
                                               + "(methodStepNumber VARCHAR,methodStepText VARCHAR);");


        SQLiteStatement getMaxMethodNumber = methodDB.compileStatement("SELECT MAX(methodStepNumber) FROM "
                                                                              + collectionNameEscape);
        // Same rule as the ingredients: methodStepNumber is text, so MAX compares as text, and
        // every step from 1 to this value must exist in MethodDB.
        int maxMethodNumber = (int)getMaxMethodNumber.simpleQueryForLong();

        // get all method items
        for (int i = 1 ; i <= maxMethodNumber; i++) {
            shareMethodsList.add(new ArrayList<String>());
            Cursor editCursor = methodDB.rawQuery("SELECT * FROM "
                                                          +collectionNameEscape
                                                          +" WHERE methodStepNumber='"
                                                          +i
                                                          +"'",
                                                  null);
            if (editCursor.moveToFirst()) {
                while (!editCursor.isAfterLast() ) {
                    for (int cursorI = 0; cursorI < editCursor.getColumnCount(); cursorI++) {
                        shareMethodsList.get(i-1).add(editCursor.getString(cursorI));
                        System.out.println("editCursor.getString(cursorI) = "+editCursor.getString(cursorI));
                        System.out.println("editList = "+shareMethodsList.get(i-1));
                    }
                    editCursor.moveToNext();
                }
            }
            editCursor.close();

            //update database
            shareMethodsDB.execSQL("INSERT INTO "
                                           + collectionNameEscape
                                           +" VALUES('"
                                           +shareMethodsList.get(i-1).get(0)
                                           +"',"
                                           +DatabaseUtils.sqlEscapeString(shareMethodsList.get(i-1).get(1))
                                           +");");
        }
        methodDB.close();
        shareMethodsDB.close();

        //**************************************
        // create and access notes databases
        notesDB = openOrCreateDatabase("NotesDB", Context.MODE_PRIVATE, null);
        shareNotesDB = openOrCreateDatabase("ShareNotesDB",  Context.MODE_PRIVATE, null);
        // Notes are keyed by the ingredients collection name as well.
        setShareSourceNotes(IngredientsListFragment.getCollectionName());
        // Dropped first so the notes copy holds only this pass's notes.
        shareNotesDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
        shareNotesDB.execSQL("CREATE TABLE IF NOT EXISTS "
                                               + collectionNameEscape
                                               + "(notesStepNumber VARCHAR,notesStepText VARCHAR);");

        SQLiteStatement getMaxNotesNumber = notesDB.compileStatement("SELECT MAX(notesStepNumber) FROM "
                                                                            + collectionNameEscape);
        // Same rule again: every notes number from 1 to this value must exist in NotesDB, or the
        // INSERT below throws on an empty list.
        int maxNotesNumber = (int)getMaxNotesNumber.simpleQueryForLong();

        // get all notes items
        for (int i = 1 ; i <= maxNotesNumber; i++) {
            shareNotesList.add(new ArrayList<String>());
            Cursor editCursor = notesDB.rawQuery("SELECT * FROM "
                                                        +collectionNameEscape
                                                        +" WHERE notesStepNumber='"
                                                        +i
                                                        +"'",
                                                 null);
            if (editCursor.moveToFirst()) {
                while (!editCursor.isAfterLast() ) {
                    for (int cursorI = 0; cursorI < editCursor.getColumnCount(); cursorI++) {
                        shareNotesList.get(i-1).add(editCursor.getString(cursorI));
                        System.out.println("editCursor.getString(cursorI) = "+editCursor.getString(cursorI));
                        System.out.println("editList = "+shareNotesList.get(i-1));
                    }
                    editCursor.moveToNext();
                }
            }
            editCursor.close();

            //update database
            shareNotesDB.execSQL("INSERT INTO "
                                         + collectionNameEscape
                                         +" VALUES('"
                                         +shareNotesList.get(i-1).get(0)
                                         +"',"
                                         +DatabaseUtils.sqlEscapeString(shareNotesList.get(i-1).get(1))
                                         +");");
        }
        notesDB.close();
        shareNotesDB.close();

        System.out.println("shareIngredientsList = "+shareIngredientsList);
        System.out.println("shareMethodsList = "+shareMethodsList);
        System.out.println("shareNotesList = "+shareNotesList);

        // get current temperature

        String tempInput = "";
        String tempInputUnit = "";
        String tempOutput = "";
        String tempOutputUnit = "";

        tempDB = openOrCreateDatabase("TempDB", Context.MODE_PRIVATE, null);

        // TempDB uses the same table name as the other databases. When it has no row, the four
        // temperature strings stay empty and the baking temperature line is sent with blank
        // values.
        final Cursor tempCursor = tempDB.rawQuery("SELECT * FROM " + collectionNameEscape,null);
        if (tempCursor.getCount() != 0 && tempCursor.moveToFirst()) {
            // The temperatures are read as integers, so the shared text shows whole numbers.
            tempInput = String.valueOf(tempCursor.getInt(tempCursor.getColumnIndex("tempInput")));
            tempInputUnit = tempCursor.getString(tempCursor.getColumnIndex("tempInputUnit"));
            tempOutput = String.valueOf(tempCursor.getInt(tempCursor.getColumnIndex("tempOutput")));
            tempOutputUnit = tempCursor.getString(tempCursor.getColumnIndex("tempOutputUnit"));
        }
        tempCursor.close();
        tempDB.close();

        // Three newlines separate the recipe name from the first section; each later section
        // header supplies its own leading newline.
        String outputString = IngredientsListFragment.getCollectionName()+"\n\n\n" +
                "Ingredients\n\n";
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // get ingredients info
        for (int i = 0; i < shareIngredientsList.size() ; i++) {
            // Column order follows the CREATE statement: 1 and 2 are the input value and unit, 3
            // is the item type, 4 and 5 are the output value and unit. For example, a flour row
            // reads "- flour", then "input 2 cups", then "output 240 g".
            outputString = outputString
                    + "- "
                    +shareIngredientsList.get(i).get(3)
                    +"\n\t input "
                    +shareIngredientsList.get(i).get(1)
                    +" "
                    +shareIngredientsList.get(i).get(2)
                    +"\n\t output "
                    +shareIngredientsList.get(i).get(4)
                    +" "
                    +shareIngredientsList.get(i).get(5)
                    +"\n\n";
        }
        // get temperature info
        outputString = outputString
                +"\nMethod\n\n"
                + "   Baking temperature\n"
                + "      "
                + tempInput
                + " "
                + tempInputUnit
                + " ("
                + tempOutput
                + " "
                + tempOutputUnit
                + ") "
                +"\n\n";
        // get method info
        for (int i = 0; i < shareMethodsList.size() ; i++) {
            // Each step is printed as "number. text", for example "3. Fold in the flour".
            outputString = outputString
                    +shareMethodsList.get(i).get(0)
                    +". "
                    +shareMethodsList.get(i).get(1)
                    +"\n\n";
        }
        outputString = outputString+"\nNotes\n\n";
        // get notes info
        for (int i = 0; i < shareNotesList.size() ; i++) {
            // Notes print only their text column; the number is left out and a dash bullet is used
            // instead.
            outputString = outputString
                    +"- "
                    +shareNotesList.get(i).get(1)
                    +"\n\n";
        }

        shareIntent.putExtra(Intent.EXTRA_SUBJECT, IngredientsListFragment.getCollectionName()+" recipe");
        shareIntent.putExtra(Intent.EXTRA_TEXT, outputString);
        shareIntent.setType("text/plain");

        // A chooser is shown rather than a direct send, so the user picks the receiving app every
        // time.
        startActivity(Intent.createChooser(shareIntent, "Share recipe to..."));
    }

    public int selectionInt;
    List<Integer> selectionList;

    /**
     * Shares only the list that currently holds a selection. The ingredients list is checked
     * first, then methods, then notes. If none of them has a selection, selectionInt keeps its
     * previous value, which starts at 0, and that list's selection is used.
     */
    public void menuShareSelected(MenuItem menuItem) {

        if (IngredientsListFragment.isLongSelection()||IngredientsListFragment.isSelectAllClick()) {
            selectionInt = 0;
        } else if (MethodListFragment.isLongSelection()||MethodListFragment.isSelectAllClick()) {
            selectionInt = 1;
        } else if (NotesListFragment.isLongSelection()||NotesListFragment.isSelectAllClick()) {
            selectionInt = 2;
        }


        shareActionProvider = (ShareActionProvider)
                MenuItemCompat.getActionProvider(menuItem);
        shareIngredientsList.clear();
        shareMethodsList.clear();
        shareNotesList.clear();

        switch (selectionInt) {
            case 0:
                // The selection list holds item numbers matching listNumberDB, not positions in
                // the list, so each entry is looked up by its stored number. Every selected number
                // needs a matching row, or get(0) on the empty list below throws.
                selectionList = IngredientsListFragment.getSelectionListOutput();
                //**************************************
                // create and access ingredients databases
                db = openOrCreateDatabase("ConverterDB", Context.MODE_PRIVATE, null);
                shareIngredientsDB = openOrCreateDatabase("ShareIngredientDB", Context.MODE_PRIVATE, null);
                setShareSourceIngredients(IngredientsListFragment.getCollectionName());
                shareIngredientsDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
                shareIngredientsDB.execSQL("CREATE TABLE IF NOT EXISTS "
                                                   + collectionNameEscape
                                                   + "(listNumberDB VARCHAR,inputValueDB VARCHAR,inputUnitDB VARCHAR,"
                                                   + "itemTypeDB VARCHAR,outputValueDB VARCHAR,outputUnitDB VARCHAR);");


                // get all selectionList items
                for (int i = 0 ; i < selectionList.size(); i++) {
                    // Here the list index i follows the selection order, not the item number, so
                    // the shared text lists items in the order they were selected.
                    shareIngredientsList.add(new ArrayList<String>());
                    int itemNumber = selectionList.get(i);
                    Cursor editCursor = db.rawQuery("SELECT * FROM "
                                                            + collectionNameEscape
                                                            + " WHERE listNumberDB='"
                                                            + itemNumber
                                                            + "'",
                                                    null);
                    if (editCursor.moveToFirst()) {
                        while (!editCursor.isAfterLast() ) {
                            for (int cursorI = 0; cursorI < editCursor.getColumnCount(); cursorI++) {
                                shareIngredientsList.get(i).add(editCursor.getString(cursorI));
                                System.out.println("editCursor.getString(cursorI) = "+editCursor.getString(cursorI));
                                System.out.println("editList = "+shareIngredientsList.get(i));
                            }
                            editCursor.moveToNext();
                        }
                    }
                    editCursor.close();
                    //update database
                    shareIngredientsDB.execSQL("INSERT INTO "
                                                       + collectionNameEscape
                                                       + " VALUES(?,?,?,?,?,?);",
                                               new Object[]{
                                                       shareIngredientsList.get(i).get(0),
                                                       shareIngredientsList.get(i).get(1),
                                                       shareIngredientsList.get(i).get(2),
                                                       shareIngredientsList.get(i).get(3),
                                                       shareIngredientsList.get(i).get(4),
                                                       shareIngredientsList.get(i).get(5)});
                }
                db.close();
                shareIngredientsDB.close();
                break;

            case 1:
                //**************************************
                // create and access method databases
                selectionList = MethodListFragment.getSelectionListOutput();
                methodDB = openOrCreateDatabase("MethodDB", Context.MODE_PRIVATE, null);
                shareMethodsDB = openOrCreateDatabase("ShareMethodDB", Context.MODE_PRIVATE, null);
                // The methods table name comes from the ingredients collection, as in shareRecipe.
                setShareSourceMethods(IngredientsListFragment.getCollectionName());
                shareMethodsDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
                shareMethodsDB.execSQL("CREATE TABLE IF NOT EXISTS "
                                               + collectionNameEscape
                                               + "(methodStepNumber VARCHAR,methodStepText VARCHAR);");


                // get all selected method items
                for (int i = 0; i < selectionList.size(); i++) {
                    shareMethodsList.add(new ArrayList<String>());
                    int itemNumber = selectionList.get(i);
                    Cursor editCursor = methodDB.rawQuery("SELECT * FROM "
                                                                  + collectionNameEscape
                                                                  + " WHERE methodStepNumber='"
                                                                  + itemNumber
                                                                  + "'",
                                                          null);
                    if (editCursor.moveToFirst()) {
                        while (!editCursor.isAfterLast() ) {
                            for (int cursorI = 0; cursorI < editCursor.getColumnCount(); cursorI++) {
                                shareMethodsList.get(i).add(editCursor.getString(cursorI));
                                System.out.println("editCursor.getString(cursorI) = "+editCursor.getString(cursorI));
                                System.out.println("editList = "+shareMethodsList.get(i));
                            }
                            editCursor.moveToNext();
                        }
                    }
                    editCursor.close();

                    //update database
                    shareMethodsDB.execSQL("INSERT INTO "
                                                   + collectionNameEscape
                                                   + " VALUES('"
                                                   +shareMethodsList.get(i).get(0)
                                                   +"',"
                                                   +DatabaseUtils.sqlEscapeString(shareMethodsList.get(i).get(1))
                                                   +");");
                }
                methodDB.close();
                shareMethodsDB.close();
                break;

            case 2:
                //**************************************
                // create and access notes databases
                selectionList = NotesListFragment.getSelectionListOutput();
                notesDB = openOrCreateDatabase("NotesDB", Context.MODE_PRIVATE, null);
                shareNotesDB = openOrCreateDatabase("ShareNotesDB",  Context.MODE_PRIVATE, null);
                // The notes table name also comes from the ingredients collection.
                setShareSourceNotes(IngredientsListFragment.getCollectionName());
                shareNotesDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
                shareNotesDB.execSQL("CREATE TABLE IF NOT EXISTS "
                                             + collectionNameEscape
                                             + "(notesStepNumber VARCHAR,notesStepText VARCHAR);");


                // get all selected notes items
                for (int i = 0 ; i < selectionList.size(); i++) {
                    shareNotesList.add(new ArrayList<String>());
                    int itemNumber = selectionList.get(i);
                    Cursor editCursor = notesDB.rawQuery("SELECT * FROM "
                                                                  +collectionNameEscape
                                                                  +" WHERE notesStepNumber='"
                                                                  +itemNumber
                                                                  +"'",
                                                          null);
                    if (editCursor.moveToFirst()) {
                        while (!editCursor.isAfterLast() ) {
                            for (int cursorI = 0; cursorI < editCursor.getColumnCount(); cursorI++) {
                                shareNotesList.get(i).add(editCursor.getString(cursorI));
                                System.out.println("editCursor.getString(cursorI) = "+editCursor.getString(cursorI));
                                System.out.println("editList = "+shareNotesList.get(i));
                            }
                            editCursor.moveToNext();
                        }
                    }
                    editCursor.close();
                //update database
                    shareNotesDB.execSQL("INSERT INTO "
                                                 + collectionNameEscape
                                                 + " VALUES('"
                                                 +shareNotesList.get(i).get(0)
                                                 +"',"
                                                 +DatabaseUtils.sqlEscapeString(shareNotesList.get(i).get(1))
                                                 +");");
                }
                notesDB.close();
                shareNotesDB.close();
                break;
        }

        // Only two newlines follow the recipe name here, because each section header below starts
        // with its own newline.
        String outputString = IngredientsListFragment.getCollectionName()+"\n\n";
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // This switches on the same selectionInt as the first switch, so the section written
        // always matches the list that was filled. The other two lists stay empty after the clear
        // above.
        switch (selectionInt) {
            case 0:
                outputString = outputString +
                "\nIngredients\n\n";
                // get ingredients info
                for (int i = 0; i < shareIngredientsList.size(); i++) {
                    outputString = outputString
                            + "- "
                            + shareIngredientsList.get(i).get(3)
                            + "\n\t input "
                            + shareIngredientsList.get(i).get(1)
                            + " "
                            + shareIngredientsList.get(i).get(2)
                            + "\n\t output "
                            + shareIngredientsList.get(i).get(4)
                            + " "
                            + shareIngredientsList.get(i).get(5)
                            + "\n\n";
                }
                break;
            case 1:
                outputString = outputString +
                        "\nMethods\n\n";
                for (int i = 0; i < shareMethodsList.size() ; i++) {
                    outputString = outputString
                                + shareMethodsList.get(i).get(0)
                                +". "
                                +shareMethodsList.get(i).get(1)
                                +"\n\n";
                }
                break;
            case 2:
                outputString = outputString +
                        "\nNotes\n\n";
                // get notes info
                for (int i = 0; i < shareNotesList.size() ; i++) {
                    outputString = outputString
                            +"- "
                            +shareNotesList.get(i).get(1)
                            +"\n\n";
                }
                break;
        }

        // The subject line names the recipe; the body carries the formatted text built above.
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, IngredientsListFragment.getCollectionName()+" recipe");
        shareIntent.putExtra(Intent.EXTRA_TEXT, outputString);
        shareIntent.setType("text/plain");

        startActivity(Intent.createChooser(shareIntent, "Share selection to..."));
    }

}
