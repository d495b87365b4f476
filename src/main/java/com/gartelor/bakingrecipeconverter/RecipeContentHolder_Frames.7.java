package com.gartelor.bakingrecipeconverter;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;
import java.util.Collections;
import java.util.List;

public class RecipeContentHolder_Frames extends AppCompatActivity {

    public SQLiteDatabase db, defaultFractionsDB, notesDB, methodDB;
    CheckBox checkBoxImpFrac;
    ViewGroup relativeFrac;
    public int newOrLoad;
    String collectionNameEscape;
    Dialog modDeleteDialog;
    public int selectionInt;
    List<Integer> selectionList;
    List<Double> batchMultiplierList;
    List<String> batchMultiplierFractions;
    private ShareActionProvider shareActionProvider;
    TextView textSeekValue;
    double batchMultiplierValue;
    Dialog batchMultiplierDialog, settingsDialog;
    public SQLiteDatabase batchMultiplierDB;
    int batchMultiplierPosition;
    SeekBar seekBarBatchMultiplier;
    FloatingActionButton buttonTabletFABMain, buttonTabletFABIngredients, buttonTabletFABMethod, buttonTabletFABNotes;
    private Fragment ingredientsFragment, methodsFragment, notesFragment;

    public void deleteSelectedEntries (View view) {
        System.out.println("deleteSelectedEntries triggered");
        System.out.println("selectionList = " + selectionList);
        final int fullSelectionLength = selectionList.size();
        // Pick the list whose selection mode is active: 0 ingredients, 1 method, 2 notes
        if(IngredientsListFragment.isLongSelection() || IngredientsListFragment.isSelectAllClick()) {
            selectionInt = 0;
        } else if(MethodListFragment.isLongSelection() || MethodListFragment.isSelectAllClick()) {
            selectionInt = 1;
        } else if(NotesListFragment.isLongSelection() || NotesListFragment.isSelectAllClick()){
            selectionInt = 2;
        }
        switch (selectionInt) {
            case 0:
                for (int deleteIndex = 0; deleteIndex < fullSelectionLength; deleteIndex++) {
                    int targetMax, listNumberFragment;
                    int maxListNumber, minAfterDelete, maxAfterDelete;
                    db = openOrCreateDatabase("ConverterDB", MODE_PRIVATE, null);
                    // Always delete the highest remaining selected number first, so renumbering
                    // the rows above it cannot shift any number still waiting in selectionList.
                    // For example, selecting 2 and 5 from 1..6 deletes 5 (6 becomes 5), then 2
                    // (3..5 become 2..4).
                    targetMax = selectionList.indexOf(Collections.max(selectionList));
                    listNumberFragment = selectionList.get(targetMax);
                    System.out.println("selectionList max = " + Collections.max(selectionList) + " targetMax = " + targetMax);
                    System.out.println("for loop iteration deleteIndex = " + deleteIndex + " selectionList = " + selectionList);
                    SQLiteStatement getMaxListNumber = db.compileStatement("SELECT MAX(listNumberDB) FROM " + collectionNameEscape);
                    // The maximum is read before the delete, so the renumbering loop below still
                    // covers the last row even when the deleted one was the maximum.
                    maxListNumber = (int) getMaxListNumber.simpleQueryForLong();
                    db.execSQL("DELETE FROM " + collectionNameEscape + " WHERE listNumberDB='" + listNumberFragment + "'");
                    SQLiteStatement getMinAfterDelete = db.compileStatement("SELECT MIN(listNumberDB) FROM " + collectionNameEscape);
                    minAfterDelete = (int) getMinAfterDelete.simpleQueryForLong();
                    System.out.println("minAfterDelete = " + minAfterDelete);
                    SQLiteStatement getMaxAfterDelete = db.compileStatement("SELECT MAX(listNumberDB) FROM " + collectionNameEscape);
                    maxAfterDelete = (int) getMaxAfterDelete.simpleQueryForLong();
                    // A maximum of 1 means the only ingredient was just removed and the table is
                    // now empty, so newOrLoad is set to 1.
                    if (maxListNumber == 1) {
                        newOrLoad = 1;
                        System.out.println("newOrLoad = " + newOrLoad);
                    } else if (maxListNumber == listNumberFragment) {
                        System.out.println("Apparently they are equal! maxListNumber = " + maxListNumber + " targetMax = " + targetMax);
                    } else {
                        // Shift the following entries down to close the gap
                        int i = listNumberFragment;
                        // The loop starts at the deleted number itself, where no row exists any
                        // more, so that pass updates nothing. Each later number i moves to i - 1,
                        // in ascending order, so a moved row never lands on a number still to be
                        // processed.
                        while (i < (maxListNumber + 1)) {
                            db.execSQL("UPDATE " + collectionNameEscape + " SET listNumberDB='" + (i - 1) + "' WHERE listNumberDB='" + i + "'");
                            newOrLoad = 0;
                            i++;
                        }
                    }
                    // Remove by index, not by value. The int argument picks the List.remove(int)
                    // overload, which drops the element that was just handled.
                    selectionList.remove(targetMax);
                }
                // Only the handle opened in the last pass is closed. Each pass reopens the
                // database and reassigns db.
                db.close();
                IngredientsListFragment.setLongSelection(false);
                IngredientsListFragment.setSelectAllClick(false);
                // Clearing the fragment's static selection state before the detach and attach
                // means the rebuilt list starts with nothing selected and no select-all flag set.
                IngredientsListFragment.setSelectionListOutput(null);
                // Detaching and reattaching the same fragment rebuilds its view, so it reloads the
                // renumbered rows from the database.
                getSupportFragmentManager().beginTransaction().detach(ingredientsFragment).attach(ingredientsFragment).commit();
                break;

            case 1:
                // This mirrors the ingredients case, but it works on methodStepNumber in MethodDB,
                // with the highest step deleted first and the later steps shifted down by one.
                for (int deleteIndex = 0; deleteIndex < fullSelectionLength; deleteIndex++) {
                    int targetMax, listNumberFragment;
                    int maxListNumber, minAfterDelete, maxAfterDelete;
                    methodDB = openOrCreateDatabase("MethodDB", MODE_PRIVATE, null);
                    // Taking the maximum first keeps the indices of the lower selected steps valid
                    // while the higher ones are renumbered.
                    targetMax = selectionList.indexOf(Collections.max(selectionList));
                    listNumberFragment = selectionList.get(targetMax);
                    System.out.println("selectionList max = " + Collections.max(selectionList) + " targetMax = " + targetMax);
                    System.out.println("for loop iteration deleteIndex = " + deleteIndex + " selectionList = " + selectionList);
                    SQLiteStatement getMaxListNumber = methodDB.compileStatement("SELECT MAX(methodStepNumber) FROM " + collectionNameEscape);
                    maxListNumber = (int) getMaxListNumber.simpleQueryForLong();
                    methodDB.execSQL("DELETE FROM " + collectionNameEscape + " WHERE methodStepNumber='" + listNumberFragment + "'");
                    SQLiteStatement getMinAfterDelete = methodDB.compileStatement("SELECT MIN(methodStepNumber) FROM " + collectionNameEscape);
                    minAfterDelete = (int) getMinAfterDelete.simpleQueryForLong();
                    System.out.println("minAfterDelete = " + minAfterDelete);
                    SQLiteStatement getMaxAfterDelete = methodDB.compileStatement("SELECT MAX(methodStepNumber) FROM " + collectionNameEscape);
                    maxAfterDelete = (int) getMaxAfterDelete.simpleQueryForLong();
                    // A step maximum of 1 means the only method step was removed, and this sets
                    // the same newOrLoad flag as the ingredients case.
                    if (maxListNumber == 1) {
                        newOrLoad = 1;
                        System.out.println("newOrLoad = " + newOrLoad);
                    } else if (maxListNumber == listNumberFragment) {
                        System.out.println("Apparently they are equal! maxListNumber = " + maxListNumber + " targetMax = " + targetMax);
                    } else {
                        int i = listNumberFragment;
                        // Steps after the deleted one move down in ascending order to close the
                        // gap.
                        while (i < (maxListNumber + 1)) {
                            methodDB.execSQL("UPDATE " + collectionNameEscape + " SET methodStepNumber='" + (i - 1) + "' WHERE methodStepNumber='" + i + "'");
                            newOrLoad = 0;
                            i++;
                        }
                    }
                    selectionList.remove(targetMax);
                }
                methodDB.close();
                MethodListFragment.setLongSelection(false);
                MethodListFragment.setSelectAllClick(false);
                MethodListFragment.setSelectionListOutput(null);
                getSupportFragmentManager().beginTransaction().detach(methodsFragment).attach(methodsFragment).commit();
                break;

            case 2:
                // This mirrors the ingredients case, but it works on notesStepNumber in NotesDB.
                for (int deleteIndex = 0; deleteIndex < fullSelectionLength; deleteIndex++) {
                    int targetMax, listNumberFragment;
                    int maxListNumber, minAfterDelete, maxAfterDelete;
                    notesDB = openOrCreateDatabase("NotesDB", MODE_PRIVATE, null);
                    // The highest note number goes first, so the renumbering does not disturb the
                    // numbers still waiting in selectionList.
                    targetMax = selectionList.indexOf(Collections.max(selectionList));
                    listNumberFragment = selectionList.get(targetMax);
                    System.out.println("selectionList max = " + Collections.max(selectionList) + " targetMax = " + targetMax);
                    System.out.println("for loop iteration deleteIndex = " + deleteIndex + " selectionList = " + selectionList);
                    SQLiteStatement getMaxListNumber = notesDB.compileStatement("SELECT MAX(notesStepNumber) FROM " + collectionNameEscape);
                    maxListNumber = (int) getMaxListNumber.simpleQueryForLong();
                    notesDB.execSQL("DELETE FROM " + collectionNameEscape + " WHERE notesStepNumber='" + listNumberFragment + "'");
                    SQLiteStatement getMinAfterDelete = notesDB.compileStatement("SELECT MIN(notesStepNumber) FROM " + collectionNameEscape);
                    minAfterDelete = (int) getMinAfterDelete.simpleQueryForLong();
                    System.out.println("minAfterDelete = " + minAfterDelete);
                    SQLiteStatement getMaxAfterDelete = notesDB.compileStatement("SELECT MAX(notesStepNumber) FROM " + collectionNameEscape);
                    maxAfterDelete = (int) getMaxAfterDelete.simpleQueryForLong();
                    if (maxListNumber == 1) {
                        newOrLoad = 1;
                        System.out.println("newOrLoad = " + newOrLoad);
                    } else if (maxListNumber == listNumberFragment) {
                        System.out.println("Apparently they are equal! maxListNumber = " + maxListNumber + " targetMax = " + targetMax);
                    } else {
                        int i = listNumberFragment;
                        // Notes after the deleted one move down by one, in ascending order.
                        while (i < (maxListNumber + 1)) {
                            notesDB.execSQL("UPDATE " + collectionNameEscape + " SET notesStepNumber='" + (i - 1) + "' WHERE notesStepNumber='" + i + "'");
                            newOrLoad = 0;
                            i++;
                        }
                    }
                    selectionList.remove(targetMax);
                }
                notesDB.close();
                NotesListFragment.setLongSelection(false);
                NotesListFragment.setSelectAllClick(false);
                NotesListFragment.setSelectionListOutput(null);
                // Rebuilding the notes fragment redraws the list with its new numbering.
                getSupportFragmentManager().beginTransaction().detach(notesFragment).attach(notesFragment).commit();
                break;
        }
        // The dialog is dismissed only after all deletions and the fragment refresh have been
        // issued.
        modDeleteDialog.hide();
        modDeleteDialog.dismiss();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public void buttonModDeleteDialogCancel(View view) {
        modDeleteDialog.cancel();
    }

    public void batchMultiplier(MenuItem item) {
        batchMultiplierDialog = new Dialog(this);
        batchMultiplierDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        batchMultiplierDialog.setContentView(R.layout.dialog_batch_multiplier);
        seekBarBatchMultiplier = (SeekBar) batchMultiplierDialog.findViewById(R.id.seekBarBatchMultiplier);
        textSeekValue = (TextView) batchMultiplierDialog.findViewById(R.id.textSeekValue);
        batchMultiplierDialog.show();
        // Below Android M, the progress drawable is tinted with a color filter.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            seekBarBatchMultiplier.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.colorPrimaryLighter), PorterDuff.Mode.MULTIPLY));
        }
        // The position of the current multiplier in batchMultiplierList becomes the seek bar
        // progress. This assumes the stored value appears in that list; indexOf returns -1
        // otherwise, and that index then fails in batchMultiplierFractions.get.
        batchMultiplierPosition = batchMultiplierList.indexOf(IngredientsListFragment.getBatchMultiplier());
        System.out.println("seekbar = " + seekBarBatchMultiplier);
        seekBarBatchMultiplier.setProgress(batchMultiplierPosition);
        textSeekValue.setText(batchMultiplierFractions.get(batchMultiplierPosition));
        // The thumb position depends on the laid-out width of the seek bar, so the label is placed
        // in a posted runnable that runs after layout.
        seekBarBatchMultiplier.post(new Runnable() {
            @Override
            public void run() {
                int left = seekBarBatchMultiplier.getLeft() + seekBarBatchMultiplier.getPaddingLeft();
                int right = seekBarBatchMultiplier.getRight() - seekBarBatchMultiplier.getPaddingRight();
                // The thumb position is interpolated across the padded track. For example, with
                // left 20, right 220, progress 3 and max 10, the thumb is at 20 + 200 * 3 / 10 =
                // 80. Integer division truncates, and the result is undefined if getMax() is 0.
                int seekPosition = left + ((right - left) * seekBarBatchMultiplier.getProgress() / seekBarBatchMultiplier.getMax());
                System.out.println("left = " + left + ", right = " + right + "seekBar.getProgress() = " + seekBarBatchMultiplier.getProgress() + "bar max = " + seekBarBatchMultiplier.getMax());
                System.out.println("(seekPosition - textSeekValue.getWidth() / 2) = " + (seekPosition - textSeekValue.getWidth() / 2) + " textSeekValue.getX() = " + textSeekValue.getX());
                // Center the value label above the seek bar thumb
                textSeekValue.setX(seekPosition - textSeekValue.getWidth() / 2);
            }
        });
        seekBarBatchMultiplier.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label text and the seek bar progress share one index, so
                // batchMultiplierFractions must be at least as long as the seek bar max plus one.
                int progressChanged = seekBarBatchMultiplier.getProgress();
                textSeekValue.setText(batchMultiplierFractions.get(progressChanged));
                int left = seekBarBatchMultiplier.getLeft() + seekBarBatchMultiplier.getPaddingLeft();
                int right = seekBarBatchMultiplier.getRight() - seekBarBatchMultiplier.getPaddingRight();
                int seekPosition = left + ((right - left) * seekBarBatchMultiplier.getProgress() / seekBarBatchMultiplier.getMax());
                textSeekValue.setX(seekPosition - textSeekValue.getWidth() / 2);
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

    public void batchMultiplierDialogCancel (View view) {
        batchMultiplierDialog.cancel();
    }

    public void batchMultiplierDialogApply (View view) {
        batchMultiplierPosition = seekBarBatchMultiplier.getProgress();
        // The same progress index reads the numeric multiplier from batchMultiplierList, so that
        // list must stay aligned with batchMultiplierFractions.
        batchMultiplierValue = batchMultiplierList.get(seekBarBatchMultiplier.getProgress());
        IngredientsListFragment.setBatchMultiplier(batchMultiplierValue);
        batchMultiplierDB = openOrCreateDatabase("BatchMultiplierDB", MODE_PRIVATE, null);
        // The UPDATE has no WHERE clause, so it sets every row of the collection's table to the
        // new multiplier.
        batchMultiplierDB.execSQL("UPDATE " + collectionNameEscape + " SET batchMultiplier='" + batchMultiplierValue + "';");
        batchMultiplierDB.close();
        // The ingredients fragment is rebuilt so quantities are redrawn with the new multiplier.
        getSupportFragmentManager().beginTransaction().detach(ingredientsFragment).attach(ingredientsFragment).commit();
        batchMultiplierDialog.hide();
        batchMultiplierDialog.dismiss();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public void settingsDialog (MenuItem item) {
        settingsDialog = new Dialog(this);
        settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        settingsDialog.setContentView(R.layout.dialog_settings);
        defaultFractionsDB = openOrCreateDatabase("DefaultFractionsDB", MODE_PRIVATE, null);
        checkBoxImpFrac = (CheckBox) settingsDialog.findViewById(R.id.textHelpContainer);
        relativeFrac = (ViewGroup) settingsDialog.findViewById(R.id.relativeFrac);
        // The checkbox starts from the fragment's in-memory flag, not from DefaultFractionsDB,
        // which is opened here and closed without being queried.
        if (IngredientsListFragment.isImperialFractions()) {
            checkBoxImpFrac.setChecked(true);
            System.out.println("updated fractions to true");
        } else {
            checkBoxImpFrac.setChecked(false);
            System.out.println("updated fractions to false");
        }
        defaultFractionsDB.close();
        // Tapping anywhere on the row toggles the checkbox, going through its normal click
        // handling.
        relativeFrac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBoxImpFrac.performClick();
            }
        });
        settingsDialog.show();
    }

    public void settingsDialogCancel (View view) {
        settingsDialog.cancel();
    }

    public void settingsDialogConfirm (View view) {
        // The checkbox is looked up again from settingsDialog, so this reads the dialog currently
        // open.
        checkBoxImpFrac = (CheckBox) settingsDialog.findViewById(R.id.textHelpContainer);
        defaultFractionsDB = openOrCreateDatabase("DefaultFractionsDB", MODE_PRIVATE, null);
        if (checkBoxImpFrac.isChecked()) {
            IngredientsListFragment.setImperialFractions(true);
            // The UPDATE has no WHERE clause and sets every row. The in-memory flag and the stored
            // setting are both written, so they stay in step.
            defaultFractionsDB.execSQL("UPDATE " + collectionNameEscape + " SET defaultSetting='1'");
            System.out.println("dialog imperial fractions = " + IngredientsListFragment.isImperialFractions());
        } else {
            IngredientsListFragment.setImperialFractions(false);
            defaultFractionsDB.execSQL("UPDATE " + collectionNameEscape + " SET defaultSetting='0'");
            System.out.println("dialog imperial fractions = " + IngredientsListFragment.isImperialFractions());
        }
        defaultFractionsDB.close();
        // The ingredients fragment is rebuilt so quantities are redrawn with or without imperial
        // fractions.
        getSupportFragmentManager().beginTransaction().detach(ingredientsFragment).attach(ingredientsFragment).commit();
        settingsDialog.hide();
        settingsDialog.dismiss();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * This uses the same priority as deletion to pick the list: ingredients, then method, then
     * notes. If no list is in selection mode, the previous selectionInt is reused.
     */
    public void menuSelectAll (MenuItem item) {
        if(IngredientsListFragment.isLongSelection() || IngredientsListFragment.isSelectAllClick()) {
            selectionInt = 0;
        } else if(MethodListFragment.isLongSelection() || MethodListFragment.isSelectAllClick()) {
            selectionInt = 1;
        } else if(NotesListFragment.isLongSelection() || NotesListFragment.isSelectAllClick()){
            selectionInt = 2;
        }
        switch (selectionInt) {
            case 0:
                IngredientsListFragment.setSelectAllClick(true);
                getSupportFragmentManager().beginTransaction().detach(ingredientsFragment).attach(ingredientsFragment).commit();
                break;
            case 1:
                MethodListFragment.setSelectAllClick(true);
                getSupportFragmentManager().beginTransaction().detach(methodsFragment).attach(methodsFragment).commit();
                break;
            case 2:
                NotesListFragment.setSelectAllClick(true);
                getSupportFragmentManager().beginTransaction().detach(notesFragment).attach(notesFragment).commit();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keep the soft keyboard hidden
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onConfigurationChanged (Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        System.out.println("onconfigurationchanged buttonTabletFABMain.getY = " + buttonTabletFABMain.getY());
        final float scale = getResources().getDisplayMetrics().density;
        // After a rotation, the layout is read after a one-second delay so the new positions have
        // settled.
        buttonTabletFABMain.postDelayed(new Runnable() {
            @Override public void run () {
                // The main button's current Y is stored and written back, which makes it the
                // reference point for the other buttons.
                setLocationYMain(buttonTabletFABMain.getY());
                System.out.println("buttonTabletFABMain.getY = " + getLocationYMain());
                buttonTabletFABMain.setY(getLocationYMain());
            }
        }, 1000);
        buttonTabletFABIngredients.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Offsets are in dp, scaled to pixels by the display density
                setLocationYIngredients(getLocationYMain() - scale * 216);
                System.out.println("buttonTabletFABIngredients.getY = " + getLocationYIngredients());
            }
        }, 1000);
        buttonTabletFABMethod.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only the stored Y is updated here; the Method button itself is not moved.
                setLocationYMethod(getLocationYMain() - scale * 144);
                System.out.println("buttonTabletFABMethod.getY = " + getLocationYMethod());
            }
        }, 1000);
        buttonTabletFABNotes.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The Notes button is the only secondary button whose Y is applied right away.
                setLocationYNotes(getLocationYMain() - scale * 72);
                System.out.println("buttonTabletFABNotes.getY = " + getLocationYNotes());
                buttonTabletFABNotes.setY(getLocationYNotes());
            }
        }, 1000);
        // Keep the soft keyboard hidden
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    // Call to update the share intent
    private void setShareIntent(Intent shareIntent) {
        // This does nothing until the share provider has been set.
        if (shareActionProvider != null) {
            shareActionProvider.setShareIntent(shareIntent);
        }
    }
}
