package com.gartelor.bakingrecipeconverter;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecipeContentHolder_Frames extends AppCompatActivity {

    public SQLiteDatabase db;
    public SQLiteDatabase methodDB;
    public SQLiteDatabase notesDB;
    public SQLiteDatabase tempDB;
    public SQLiteDatabase batchMultiplierDB;
    public SQLiteDatabase defaultFractionsDB;
    //database tables
    String collectionNameEscape;
    //for dialog boxes
    Dialog deleteNoteDialog;
    int deleteNote;
    int editNote;
    Dialog deleteMethodDialog;
    int deleteMethod;
    int editMethod;
    Dialog editNoteDialog;
    Dialog editMethodDialog;
    //fragments refreshed after list changes
    private android.support.v4.app.Fragment methodsFragment;
    private android.support.v4.app.Fragment notesFragment;
    //handlers for deleting, editing and confirming changes to the notes and method list entries

    public void notesListEntryDelete(View v) {
        //click the delete button in the linear layout of methodList or notesList
        ViewGroup vg = (ViewGroup) (v.getParent());
        TextView tv = (TextView) (vg.getChildAt(3));
        v.setTag(Integer.parseInt(tv.getText().toString()));
        deleteNote = (Integer) v.getTag();
        deleteNoteDialog = new Dialog(RecipeContentHolder_Frames.this);
        deleteNoteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteNoteDialog.setContentView(R.layout.dialog_notes_delete);
        deleteNoteDialog.show();
    }

    public void notesListEntryDeleteConfirm(View v) {
        notesDB = openOrCreateDatabase("NotesDB", MODE_PRIVATE, null);
        int maxListNumber;
        // The maximum must be read before the DELETE, because the renumbering loop runs up to the
        // old highest step number.
        SQLiteStatement maxMin = notesDB.compileStatement("SELECT MAX(notesStepNumber) FROM " + collectionNameEscape);
        maxListNumber = (int) maxMin.simpleQueryForLong();
        System.out.println("maxListNumber before deletion = " + maxListNumber + " deleteNote before loop = " + deleteNote);
        // Step numbers are compared as quoted literals, so the row is matched by the number read
        // from the list row's text.
        notesDB.execSQL("DELETE FROM " + collectionNameEscape + " WHERE notesStepNumber='" + deleteNote + "'");
        int testDeleteEntry = deleteNote + 1;
        SQLiteStatement minAfterDelete = notesDB.compileStatement("SELECT MIN(notesStepNumber) FROM " + collectionNameEscape);
        int minAfterDeleteInt = (int) minAfterDelete.simpleQueryForLong();
        System.out.println("minAfterDelete = " + minAfterDeleteInt);
        SQLiteStatement maxAfterDelete = notesDB.compileStatement("SELECT MAX(notesStepNumber) FROM " + collectionNameEscape);
        int maxAfterDeleteInt = (int) maxAfterDelete.simpleQueryForLong();
        System.out.println("maxAfterDelete = " + maxAfterDeleteInt + " deleteNote before loop, after delete = " + deleteNote);
        //need to rename the list items so they don't get clobbered
        if (maxListNumber == 1) {
            System.out.println("maxListNumber == 1");
        } else if (maxListNumber == deleteNote) {
            System.out.println("Apparently they are equal! maxListNumber = " + maxListNumber + " deleteNote = " + deleteNote);
        } else {
            System.out.println("Somewhere in the middle!");
            int listIntFragment = 0;
            System.out.println("listIntFragment = " + listIntFragment);
            // Closes the gap left by the deleted note: every step from deleteNote+1 up to the old
            // maximum moves down by one, lowest first, so each target number is already free when
            // it is written. With steps 1..5 and deleteNote 2, steps 3, 4 and 5 become 2, 3 and 4.
            for (listIntFragment = testDeleteEntry; listIntFragment < maxListNumber + 1; listIntFragment++) {
                notesDB.execSQL("UPDATE " + collectionNameEscape
                        + " SET notesStepNumber='" + (listIntFragment - 1) + "' WHERE notesStepNumber='" + listIntFragment + "'");
                System.out.println("Did loop! listIntFragment = " + listIntFragment + "; maxListNumber = " + maxListNumber + " ; deleteNote = " + deleteNote);
            }
            boolean listIntFragGraterThan = listIntFragment > deleteNote;
            System.out.println("After loop, listIntFragment = " + listIntFragment + " deleteNote = " + deleteNote + "; is listIntFragment > deleteNote? = " + listIntFragGraterThan);
        }
        deleteNoteDialog.hide();
        deleteNoteDialog.dismiss();
        notesDB.close();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Detaching and reattaching the fragment rebuilds its view, so the list is read again from
        // the database after the change.
        getSupportFragmentManager().beginTransaction().detach(notesFragment).attach(notesFragment).commit();
    }

    public void notesListEntryDeleteCancel(View v) {
        deleteNoteDialog.cancel();
    }

    /**
     * Opens the edit dialog for the note whose number is in the fourth child of the row, prefilled
     * with the text in the first child.
     */
    public void notesListEntryEdit(View v) {
        //click the edit button in the linear layout of methodList or notesList
        ViewGroup vg = (ViewGroup) (v.getParent());
        TextView tv = (TextView) (vg.getChildAt(3));
        v.setTag(Integer.parseInt(tv.getText().toString()));
        editNote = (Integer) v.getTag();
        editNoteDialog = new Dialog(RecipeContentHolder_Frames.this);
        editNoteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        editNoteDialog.setContentView(R.layout.dialog_notes_edit);
        String currentEntry;
        editNoteDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        EditText editNotesDialogInput = (EditText) editNoteDialog.findViewById(R.id.notesEditContentInput);
        editNotesDialogInput.setOnEditorActionListener(editNotesEntryListener);
        TextView tv1 = (TextView) (vg.getChildAt(0));
        currentEntry = tv1.getText().toString();
        editNotesDialogInput.setText(currentEntry);
        editNotesDialogInput.setSelectAllOnFocus(true);
        editNoteDialog.show();
    }

    public void notesListEntryEditConfirm(View v) {
        EditText editNoteContentInput = (EditText) editNoteDialog.findViewById(R.id.notesEditContentInput);
        // The trim check on its own also rejects the empty string; either way, whitespace-only
        // text is refused and the dialog stays open.
        if (editNoteContentInput.getText().toString().equals("") || editNoteContentInput.getText().toString().trim().length() == 0) {
            Toast alertNotesEditEmpty = Toast.makeText(this, "Please enter a valid method entry!", Toast.LENGTH_LONG);
            alertNotesEditEmpty.show();
        } else {
            notesDB = openOrCreateDatabase("NotesDB", MODE_PRIVATE, null);
            // The new text goes through sqlEscapeString; the table name is not escaped here and is
            // concatenated as stored.
            notesDB.execSQL("UPDATE " + collectionNameEscape + " SET notesStepText=" +
                    DatabaseUtils.sqlEscapeString(editNoteContentInput.getText().toString()) +
                    " WHERE notesStepNumber='" + editNote + "';");
            editNoteDialog.hide();
            editNoteDialog.dismiss();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            notesDB.close();
            getSupportFragmentManager().beginTransaction().detach(notesFragment).attach(notesFragment).commit();
        }
    }

    public void notesListEntryEditCancel(View v) {
        editNoteDialog.cancel();
    }

    /**
     * Method rows keep the step number in the second child, not the fourth as in note rows.
     */
    public void methodListEntryDelete(View v) {
        //click the delete button in the linear layout of methodList or notesList
        ViewGroup vg = (ViewGroup) (v.getParent());
        TextView tv = (TextView) (vg.getChildAt(1));
        v.setTag(Integer.parseInt(tv.getText().toString()));
        deleteMethod = (Integer) v.getTag();
        deleteMethodDialog = new Dialog(RecipeContentHolder_Frames.this);
        deleteMethodDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteMethodDialog.setContentView(R.layout.dialog_method_delete);
        deleteMethodDialog.show();
    }

    public void methodListEntryDeleteConfirm(View v) {
        methodDB = openOrCreateDatabase("MethodDB", MODE_PRIVATE, null);
        int maxListNumber;
        // Read before the DELETE, because the loop below needs the highest step number as it was
        // before the row went away.
        SQLiteStatement maxMin = methodDB.compileStatement("SELECT MAX(methodStepNumber) FROM " + collectionNameEscape);
        maxListNumber = (int) maxMin.simpleQueryForLong();
        System.out.println("maxListNumber before deletion = " + maxListNumber + " deleteMethod before loop = " + deleteMethod);
        methodDB.execSQL("DELETE FROM " + collectionNameEscape + " WHERE methodStepNumber='" + deleteMethod + "'");
        int testDeleteEntry = deleteMethod + 1;

        SQLiteStatement minAfterDelete = methodDB.compileStatement("SELECT MIN(methodStepNumber) FROM " + collectionNameEscape);
        int minAfterDeleteInt = (int) minAfterDelete.simpleQueryForLong();
        System.out.println("minAfterDelete = " + minAfterDeleteInt);
        SQLiteStatement maxAfterDelete = methodDB.compileStatement("SELECT MAX(methodStepNumber) FROM " + collectionNameEscape);
        int maxAfterDeleteInt = (int) maxAfterDelete.simpleQueryForLong();
        System.out.println("maxAfterDelete = " + maxAfterDeleteInt + " deleteMethod before loop, after delete = " + deleteMethod);
        //need to rename the list items so they don't get clobbered
        if (maxListNumber == 1) {
            System.out.println("maxListNumber == 1");
        } else if (maxListNumber == deleteMethod) {
            System.out.println("Apparently they are equal! maxListNumber = " + maxListNumber + " deleteStore = " + deleteMethod);
        } else {
            System.out.println("Somewhere in the middle!");
            int listIntFragment = 0;
            System.out.println("listIntFragment = " + listIntFragment);
            // Same downward shift as for notes: steps after deleteMethod move down by one, in
            // ascending order, so no two rows ever share a number mid-loop.
            for (listIntFragment = testDeleteEntry; listIntFragment < maxListNumber + 1; listIntFragment++) {
                methodDB.execSQL("UPDATE " + collectionNameEscape
                        + " SET methodStepNumber='" + (listIntFragment - 1) + "' WHERE methodStepNumber='" + listIntFragment + "'");
                System.out.println("Did loop! listIntFragment = " + listIntFragment + "; maxListNumber = " + maxListNumber + " ; deleteMethod = " + deleteMethod);
            }
            boolean listIntFragGraterThan = listIntFragment > deleteMethod;
            System.out.println("After loop, listIntFragment = " + listIntFragment + " deleteMethod = " + deleteMethod + "; is listIntFragment > deleteMethod? = " + listIntFragGraterThan);
        }

        System.out.println("deleteSelectedEntries success!");
        getSupportFragmentManager().beginTransaction().detach(methodsFragment).attach(methodsFragment).commit();
        deleteMethodDialog.hide();
        deleteMethodDialog.dismiss();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        methodDB.close();
    }

    public void methodListEntryDeleteCancel(View v) {
        deleteMethodDialog.cancel();
    }

    /**
     * Method rows keep the step number in the second child and the text in the first.
     */
    public void methodListEntryEdit(View v) {
        //click the edit button in the linear layout of methodList or notesList
        ViewGroup vg = (ViewGroup) (v.getParent());
        TextView tv = (TextView) (vg.getChildAt(1));
        v.setTag(Integer.parseInt(tv.getText().toString()));
        editMethod = (Integer) v.getTag();
        editMethodDialog = new Dialog(RecipeContentHolder_Frames.this);
        editMethodDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        editMethodDialog.setContentView(R.layout.dialog_method_edit);
        String currentEntry;
        editMethodDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        EditText renameMethodDialogInput = (EditText) editMethodDialog.findViewById(R.id.methodEditContentInput);
        renameMethodDialogInput.setOnEditorActionListener(editMethodEntryListener);
        TextView tv1 = (TextView) (vg.getChildAt(0));
        currentEntry = tv1.getText().toString();
        renameMethodDialogInput.setText(currentEntry);
        renameMethodDialogInput.setSelectAllOnFocus(true);
        editMethodDialog.show();
    }

    public void methodListEntryEditConfirm(View v) {
        EditText renameMethodDialogInput = (EditText) editMethodDialog.findViewById(R.id.methodEditContentInput);
        if (renameMethodDialogInput.getText().toString().equals("") || renameMethodDialogInput.getText().toString().trim().length() == 0) {
            Toast alertNotesEditEmpty = Toast.makeText(this, "Please enter a valid method entry!", Toast.LENGTH_LONG);
            alertNotesEditEmpty.show();
        } else {
            methodDB = openOrCreateDatabase("MethodDB", MODE_PRIVATE, null);
            // The row count is taken as the highest step number, which holds only while steps are
            // numbered 1..n with no gaps.
            Cursor methodListCursor = methodDB.rawQuery("SELECT * FROM " + collectionNameEscape, null);
            int totalEntries = methodListCursor.getCount();
            methodListCursor.close();
            List<String> methodContentList;
            String editMethodEntry;
            String[] methodContentArray;
            editMethodEntry = renameMethodDialogInput.getText().toString();
            //split the entry into separate steps wherever a "n." step number appears
            methodContentArray = editMethodEntry.split("(\\d\\.)");
            methodContentList = new ArrayList<>();
            System.out.println("methodContentArray = " + Arrays.toString(methodContentArray));
            // A single piece means no step markers were found, so the text is stored as typed in
            // the else branch.
            if (methodContentArray.length > 1) {
                for (String i : methodContentArray) {
                    // The split leaves an empty first element when the entry starts with a marker;
                    // such pieces are dropped.
                    if (!i.equals("")) {
                        String tempString = i.trim();
                        methodContentList.add(tempString);
                    }
                }
                // The first piece replaces the edited step and every further piece becomes a new
                // step, so the steps after the edited one must move up by this many numbers.
                int sizeToShift = methodContentList.size() - 1;
                System.out.println("methodContentList = " + methodContentList.toString());
                // When the last step is edited nothing follows it, so the extra pieces are
                // appended after totalEntries.
                if (editMethod == totalEntries) {
                    System.out.println("editMethod = " + editMethod + " totalEntries = " + totalEntries);
                    methodDB.execSQL("UPDATE " + collectionNameEscape + " SET methodStepText=" +
                            DatabaseUtils.sqlEscapeString(methodContentList.get(0)) +
                            " WHERE methodStepNumber='" + editMethod + "';");
                    for (int i = 1; i < methodContentList.size(); i++) {
                        methodDB.execSQL("INSERT INTO " + collectionNameEscape + " VALUES('" +
                                (totalEntries + i) + "'," +
                                DatabaseUtils.sqlEscapeString(methodContentList.get(i)) + ");");
                    }
                } else {
                    methodDB.execSQL("UPDATE " + collectionNameEscape + " SET methodStepText=" +
                            DatabaseUtils.sqlEscapeString(methodContentList.get(0)) +
                            " WHERE methodStepNumber='" + editMethod + "';");
                    System.out.println("inside edit else, before first loop!");
                    // Shifting runs upward from editMethod+1 while each row moves up by
                    // sizeToShift, so a target number can still belong to a row not yet moved.
                    // With 5 steps, editMethod 2 and sizeToShift 1, row 3 becomes 4 while the old
                    // 4 still exists, and the next pass then moves both rows to 5.
                    for (int j = editMethod + 1; j <= totalEntries; j++) {
                        System.out.println("inside edit else, inside first loop! j = " + j);
                        methodDB.execSQL("UPDATE " + collectionNameEscape + " SET methodStepNumber='" +
                                (sizeToShift + j) + "' WHERE methodStepNumber='" + j + "';");
                    }
                    System.out.println("inside edit else, after first loop!");
                    // New steps fill the numbers editMethod+1 .. editMethod+sizeToShift that the
                    // shift above was meant to free.
                    for (int i = 1; i < methodContentList.size(); i++) {
                        System.out.println("inside edit else, inside second loop! i = " + i);
                        methodDB.execSQL("INSERT INTO " + collectionNameEscape + " VALUES('" +
                                (editMethod + i) + "'," +
                                DatabaseUtils.sqlEscapeString(methodContentList.get(i)) + ");");
                    }
                    System.out.println("inside edit else, after second loop!");
                }
            } else {
                methodDB.execSQL("UPDATE " + collectionNameEscape + " SET methodStepText=" +
                        DatabaseUtils.sqlEscapeString(editMethodEntry) +
                        " WHERE methodStepNumber='" + editMethod + "';");
            }
            getSupportFragmentManager().beginTransaction().detach(methodsFragment).attach(methodsFragment).commit();
            editMethodDialog.hide();
            editMethodDialog.dismiss();
            methodDB.close();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    public void methodListEntryEditCancel(View v) {
        editMethodDialog.cancel();
    }

    /**
     * Drops this recipe's table from all six databases; IF EXISTS keeps this from failing for a
     * database that never created the table.
     */
    public void deleteTableDialogConfirm(View v) {
        //drop this recipe's table from every database, then return to the main screen
        db = openOrCreateDatabase("ConverterDB", MODE_PRIVATE, null);
        methodDB = openOrCreateDatabase("MethodDB", MODE_PRIVATE, null);
        tempDB = openOrCreateDatabase("TempDB", MODE_PRIVATE, null);
        notesDB = openOrCreateDatabase("NotesDB", MODE_PRIVATE, null);
        batchMultiplierDB = openOrCreateDatabase("BatchMultiplierDB", MODE_PRIVATE, null);
        defaultFractionsDB = openOrCreateDatabase("DefaultFractionsDB", MODE_PRIVATE, null);
        db.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
        methodDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
        tempDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
        notesDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
        batchMultiplierDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
        defaultFractionsDB.execSQL("DROP TABLE IF EXISTS " + collectionNameEscape);
        MainActivity.setReturningFromClose(0);
        final Intent i = new Intent(this, MainActivity.class);
        // This activity is finished before MainActivity is started, so it is not left on the back
        // stack; the databases are closed afterwards within the same call.
        RecipeContentHolder_Frames.this.finish();
        RecipeContentHolder_Frames.this.startActivity(i);
        db.close();
        methodDB.close();
        tempDB.close();
        notesDB.close();
        batchMultiplierDB.close();
        defaultFractionsDB.close();
    }
}
