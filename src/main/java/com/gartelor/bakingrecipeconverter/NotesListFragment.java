/*
 * Shows the notes saved for the current collection as a vertical list and lets the user
 * multi-select entries by long press. The notes live in a table inside the private "NotesDB"
 * SQLite database, named after the escaped collection name. onCreate makes sure that table exists.
 * onCreateView reopens the database, inflates one entry per step number that has rows, adds a
 * spacer, then wires selection through selectionCheck and applies any pending select-all or clear
 * request. Selection state is split between the per-instance notesSelectionList and static flags
 * that other classes read and write; the long-press listener also resets the matching flags of
 * IngredientsListFragment and MethodListFragment. Entering or leaving selection animates the
 * toolbar, top bar and status bar colours, and clearSelections restores them.
 */
package com.gartelor.bakingrecipeconverter;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NotesListFragment extends Fragment implements View.OnLongClickListener, View.OnClickListener {

    /**
     * Root view inflated in onCreateView; selectionCheck, clearSelections and menuSelectAll all
     * find the list through it, so none of them can run before onCreateView has set it.
     */
    View v;
    /**
     * Reassigned for each entry filled in onCreateView, so after the loop they point only at the
     * last filled entry.
     */
    TextView textNotesStepNumber, textNotesStepText;
    /**
     * Step numbers (not list positions) of the currently selected entries; selectionCheck replaces
     * it with a new empty list on each view build, and the long-press listener adds and removes
     * values.
     */
    List<Integer> notesSelectionList;
    /**
     * Opened and closed again within onCreate and within onCreateView; it is not kept open between
     * callbacks.
     */
    SQLiteDatabase notesDB;
    /**
     * Collection name from IngredientsListFragment after DatabaseUtils.sqlEscapeString, which
     * wraps it in single quotes and doubles any inner quote; it is used as the table name in every
     * statement here, and is left unchanged when the collection name is null.
     */
    String collectionNameEscape;

    /**
     * Static, so one value is shared by every instance and survives fragment recreation; when set
     * before onCreateView it triggers menuSelectAll, and menuSelectAll and clearSelections set it
     * back to false.
     */
    private static boolean SELECT_ALL_CLICK = false;
    /**
     * Request to clear the selection the next time onCreateView runs; clearSelections consumes it
     * by setting it back to false.
     */
    private static boolean CLEAR_SELECTIONS = false;
    /**
     * True while at least one note is selected by long press; onCreate and clearSelections reset
     * it.
     */
    private static boolean LONG_SELECTION = false;
    private static boolean SHARE_RECIPE = false;
    /**
     * Holds the same list object as notesSelectionList, not a copy, so later adds, removes and
     * clear() on that list show through this reference until selectionCheck builds a new list.
     */
    private static List<Integer> SELECTION_LIST_OUTPUT;

    public static boolean isShareRecipe() {
        return SHARE_RECIPE;
    }

    public static void setShareRecipe(boolean shareRecipe) {
        SHARE_RECIPE = shareRecipe;
    }

    public static boolean isSelectAllClick() {
        return SELECT_ALL_CLICK;
    }

    public static void setSelectAllClick(boolean selectAllClick) {
        SELECT_ALL_CLICK = selectAllClick;
    }

    public static boolean isLongSelection() {
        return LONG_SELECTION;
    }

    public static void setLongSelection(boolean longSelection) {
        LONG_SELECTION = longSelection;
    }

    public static List<Integer> getSelectionListOutput() {
        return SELECTION_LIST_OUTPUT;
    }

    public static void setSelectionListOutput(List<Integer> selectionListOutput) {
        SELECTION_LIST_OUTPUT = selectionListOutput;
    }

    public static boolean isClearSelections() {
        return CLEAR_SELECTIONS;
    }

    public static void setClearSelections(boolean clearSelections) {
        CLEAR_SELECTIONS = clearSelections;
    }

    /**
     * Ensures the notes table exists before any view is built, then closes the database again.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts each new instance outside selection mode, even though the flag is static and may
        // still be true from a previous instance.
        setLongSelection(false);

        notesDB = getActivity().openOrCreateDatabase("NotesDB", Context.MODE_PRIVATE, null);

        // Only escapes when a name is available; otherwise the field keeps its current value.
        if (IngredientsListFragment.getCollectionName() != null)
            collectionNameEscape = DatabaseUtils.sqlEscapeString(IngredientsListFragment.getCollectionName());

        // Both columns are VARCHAR, so step numbers are stored as text, which is why onCreateView
        // compares them against a quoted string.
        notesDB.execSQL("CREATE TABLE IF NOT EXISTS " + collectionNameEscape + "(notesStepNumber VARCHAR,notesStepText VARCHAR);");
        notesDB.close();
        System.out.println("Notes database created");
    }

    /**
     * Consumes the long press by returning true, so no ordinary click follows; it only logs.
     */
    @Override
    public boolean onLongClick(View v) {

        System.out.println("this one!");

        return true;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Builds the list from the database, attaches selection listeners, then applies any pending
     * select-all or clear request before closing the database.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.notes_list_main,
                container, false);

        AppCompatActivity appCompatActivity = (AppCompatActivity)getActivity();

        final ActionBar supportActionBar = appCompatActivity.getSupportActionBar();

        // Empties the action bar title while this list is shown.
        supportActionBar.setTitle("");

        // The database is reopened here because onCreate and the end of onCreateView close it.
        notesDB = getActivity().openOrCreateDatabase("NotesDB", Context.MODE_PRIVATE, null);

        // Repeats the CREATE TABLE IF NOT EXISTS so the SELECT below has a table to read.
        notesDB.execSQL("CREATE TABLE IF NOT EXISTS " + collectionNameEscape + "(notesStepNumber VARCHAR,notesStepText VARCHAR);");

        // This query is only used for its row count, which sets the loop bound and decides whether
        // the empty message is shown.
        Cursor allEntries = notesDB.rawQuery("SELECT * FROM " + collectionNameEscape, null);

        System.out.println("All entries = " + Arrays.toString(allEntries.getColumnNames()));
        System.out.println("Count of all entries = " + allEntries.getCount());

        int allEntriesCount = allEntries.getCount();

        allEntries.close();

        final ViewGroup linearNotesList = v.findViewById(R.id.linearNotesList);

        // With no rows the empty label is made visible; otherwise it is removed from layout with
        // GONE.
        if (allEntriesCount == 0)
            ((TextView)v.findViewById(R.id.textNotesEmpty)).setVisibility(View.VISIBLE);
        else
            ((TextView)v.findViewById(R.id.textNotesEmpty)).setVisibility(View.GONE);

        // Each pass queries step number i+1 as text and keeps the inflated entry only if a row
        // matches; for example with rows numbered 1 and 2 the passes query '1', '2' and '3', and
        // the third finds nothing so its entry is never added.
        for (int i = 0; i <= allEntriesCount; i++) {

            // Inflated with a null parent, so the view only gets layout parameters from the list
            // when addView runs.
            final ViewGroup listNotesEntry = (ViewGroup) getActivity().getLayoutInflater()
                    .inflate(R.layout.notes_list_entry, null);

            Cursor c = notesDB.rawQuery("SELECT * FROM " + collectionNameEscape + " WHERE notesStepNumber='" + String.valueOf(i+1) + "'", null);

            System.out.println("new getColumnNames() = " + Arrays.toString(c.getColumnNames()));
            System.out.println("c.getCount() = " + c.getCount());

            System.out.println("After cursor check - listNumber = " + String.valueOf(i+1));

            // moveToFirst returns false for an empty result, so step numbers with no row add
            // nothing to the list.
            if (c != null && c.moveToFirst()) {

                System.out.println("inside moveToFirst if statement before do-while");

                linearNotesList.addView(listNotesEntry);

                // Looks up the two text fields inside child i of the list to fill them from the
                // cursor.
                textNotesStepNumber = linearNotesList.getChildAt(i).findViewById(R.id.textNotesStepNumber);
                textNotesStepText = linearNotesList.getChildAt(i).findViewById(R.id.textNotesStepText);

                // If several rows share a step number, each overwrites the same two fields, so the
                // last row's text is the one shown.
                do {
                    System.out.println("moveToFirst returned true!");

                    textNotesStepNumber.setText(c.getString(c.getColumnIndex("notesStepNumber")));
                    textNotesStepText.setText(c.getString(c.getColumnIndex("notesStepText")));

                } while (c.moveToNext());
            }//end if statement

            c.close();

        }//end for loop

        // The spacer is inflated from its own layout and added after all entries, so it is always
        // the last child.
        final ViewGroup blankspaceNotesEntry = (ViewGroup) getActivity().getLayoutInflater()
                .inflate(R.layout.notes_list_entry_blankspace, null);

        // trailing spacer; the selection loops skip this last child
        linearNotesList.addView(blankspaceNotesEntry);

        // Must run after all entries and the spacer are added, because its loop bound assumes the
        // last child is the spacer.
        selectionCheck();

        // A select-all request made before this view was built is applied now that the entries
        // have listeners.
        if (isSelectAllClick()) {

            System.out.println("selectAll? " + isSelectAllClick());
            menuSelectAll();
        }

        if (isClearSelections())
            clearSelections();

        // Closed here so no database handle is held while the view is on screen.
        notesDB.close();

        return v;
    }

    /**
     * Attaches a toggling long-press listener to each entry and, on each pass, either starts the
     * selected bar colours or clears selections depending on the static flags.
     */
    public void selectionCheck () {

        final ViewGroup linearNotesList = v.findViewById(R.id.linearNotesList);

        System.out.println("inside selectionCheck!");

        // A fresh list each call drops selections from any earlier view build; the static output
        // keeps the old list until setSelectionListOutput is called again.
        notesSelectionList = new ArrayList<>();

        // Stops one child short so the trailing spacer gets no listener.
        for (int j = 0; j < (linearNotesList.getChildCount()-1); j++) {

            // The entry layout's first child is the container that receives long presses; its
            // child 3 holds the step number text and child 5 is the selection overlay.
            final ViewGroup entryParent = (ViewGroup) ((ViewGroup)linearNotesList.getChildAt(j)).getChildAt(0);

            entryParent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // The displayed step number is parsed and used as the selection key, so the
                    // selection list holds step numbers rather than positions.
                    Integer listenerInputInt = Integer.parseInt(((TextView)entryParent.getChildAt(3)).getText().toString());

                    final View overlayBox = entryParent.getChildAt(5);

                    // 500 ms alpha animations used to fade the overlay in on select and out on
                    // deselect.
                    final ValueAnimator overlayBoxFadeIn = ValueAnimator.ofFloat(0.0f, 1.0f);
                    overlayBoxFadeIn.setDuration(500);

                    final ValueAnimator overlayBoxFadeOut = ValueAnimator.ofFloat(1.0f, 0.0f);
                    overlayBoxFadeOut.setDuration(500);

                    final Toolbar toolbar;
                    final ViewGroup topBarView;
                    toolbar = getActivity().findViewById(R.id.toolbar);
                    topBarView = getActivity().findViewById(R.id.topBarView);

                    final int colorNormalToolbar;
                    final int colorNormalStatusBar;
                    final int colorSelectedToolbar;
                    final int colorSelectedTopBar;
                    final int colorSelectedStatusBar;

                    colorNormalToolbar = ContextCompat.getColor(getContext(), R.color.colorPrimary);
                    colorNormalStatusBar = ContextCompat.getColor(getContext(), R.color.colorPrimaryDark);
                    colorSelectedToolbar = ContextCompat.getColor(getContext(), R.color.colorPrimaryGreySlightlyDarker);
                    colorSelectedTopBar = ContextCompat.getColor(getContext(), R.color.colorPrimaryGreyish);
                    colorSelectedStatusBar = ContextCompat.getColor(getContext(), R.color.colorPrimaryDarker);

                    // All six colour animators are built on every long press, but only the three
                    // matching the current transition are started.
                    final ValueAnimator colorStatusBarNormalToSelected = ValueAnimator.ofObject(new ArgbEvaluator(), colorNormalStatusBar, colorSelectedStatusBar);
                    colorStatusBarNormalToSelected.setDuration(250);

                    final ValueAnimator colorToolbarNormalToSelected = ValueAnimator.ofObject(new ArgbEvaluator(), colorNormalToolbar, colorSelectedToolbar);
                    colorToolbarNormalToSelected.setDuration(250);

                    // The top bar animates from the normal toolbar colour, so both bars share the
                    // same unselected colour.
                    final ValueAnimator colorTopBarNormalToSelected = ValueAnimator.ofObject(new ArgbEvaluator(), colorNormalToolbar, colorSelectedTopBar);
                    colorTopBarNormalToSelected.setDuration(250);

                    final ValueAnimator colorStatusBarSelectedToNormal = ValueAnimator.ofObject(new ArgbEvaluator(), colorSelectedStatusBar, colorNormalStatusBar);
                    colorStatusBarSelectedToNormal.setDuration(250);

                    final ValueAnimator colorToolbarSelectedToNormal = ValueAnimator.ofObject(new ArgbEvaluator(), colorSelectedToolbar, colorNormalToolbar);
                    colorToolbarSelectedToNormal.setDuration(250);

                    final ValueAnimator colorTopBarSelectedToNormal = ValueAnimator.ofObject(new ArgbEvaluator(), colorSelectedTopBar, colorNormalToolbar);
                    colorTopBarSelectedToNormal.setDuration(250);

                    // An overlay that is not shown means this entry is being selected; a shown
                    // overlay means it is being deselected, so repeated long presses toggle the
                    // entry.
                    if (!overlayBox.isShown()) {

                        // Visibility is set on each frame while alpha rises from 0 to 1, so the
                        // overlay becomes visible as soon as the first frame runs.
                        overlayBoxFadeIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                overlayBox.setVisibility(View.VISIBLE);
                                overlayBox.setAlpha((Float) animation.getAnimatedValue());

                            }
                        });
                        overlayBoxFadeIn.start();

                        System.out.println("alpha = " + overlayBox.getAlpha());

                        notesSelectionList.add(listenerInputInt);

                        System.out.println("selectionList = " + notesSelectionList.toString());

                        // Size 1 right after an add means this is the first selection, so the bars
                        // switch to the selected colours only on this transition and later
                        // selections leave them alone.
                        if (notesSelectionList.size() == 1) {

                            System.out.println("isLongSelection true inside longClick");

                            // Asks the activity to rebuild its options menu so it can reflect that
                            // a selection now exists.
                            getActivity().invalidateOptionsMenu();
                            final Window window = getActivity().getWindow();
                            // setStatusBarColor only takes effect when the window draws the system
                            // bar backgrounds, so this flag is added first.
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
                                public void onAnimationUpdate(ValueAnimator animator) {
                                    toolbar.setBackgroundColor((Integer) animator.getAnimatedValue());
                                }
                            });
                            colorToolbarNormalToSelected.start();

                            colorTopBarNormalToSelected.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animator) {
                                    topBarView.setBackgroundColor((Integer) animator.getAnimatedValue());
                                }
                            });
                            colorTopBarNormalToSelected.start();

                            setSelectionListOutput(notesSelectionList);

                        }

                    } else {

                        // The overlay is marked INVISIBLE during the fade while its alpha runs
                        // from 1 to 0, so the next long press on this entry sees it as not shown.
                        overlayBoxFadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                overlayBox.setVisibility(View.INVISIBLE);

                                overlayBox.setAlpha((Float) animation.getAnimatedValue());

                            }
                        });
                        overlayBoxFadeOut.start();

                        System.out.println("alpha = " + overlayBox.getAlpha());

                        // Passing the boxed Integer calls remove(Object), which removes by value;
                        // for example [3, 1] minus Integer 1 leaves [3], whereas an int 1 would
                        // remove the element at index 1.
                        notesSelectionList.remove(listenerInputInt);

                        System.out.println("selectionList = " + notesSelectionList.toString());

                        // An empty list after the removal means the last selection is gone, so the
                        // bars animate back to their normal colours.
                        if (notesSelectionList.size() == 0) {

                            System.out.println("isLongSelection false inside longClick");

                            getActivity().invalidateOptionsMenu();
                            final Window window = getActivity().getWindow();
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
                                public void onAnimationUpdate(ValueAnimator animator) {
                                    toolbar.setBackgroundColor((Integer) animator.getAnimatedValue());
                                }
                            });
                            colorToolbarSelectedToNormal.start();

                            colorTopBarSelectedToNormal.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animator) {
                                    topBarView.setBackgroundColor((Integer) animator.getAnimatedValue());
                                }
                            });
                            colorTopBarSelectedToNormal.start();

                        }

                        // Republishes the list after every deselection, including the removal that
                        // leaves it empty.
                        setSelectionListOutput(notesSelectionList);

                    }//end else statement

                    // While any note is selected, only this list keeps selection mode: the
                    // ingredient and method lists have their static long-selection and select-all
                    // flags reset.
                    if (notesSelectionList.size() != 0) {
                        setLongSelection(true);

                        IngredientsListFragment.setLongSelection(false);
                        IngredientsListFragment.setSelectAllClick(false);

                        MethodListFragment.setLongSelection(false);
                        MethodListFragment.setSelectAllClick(false);

                        System.out.println("longSelection = " + isLongSelection());
                    } else {
                        setLongSelection(false);
                        System.out.println("longSelection = " + isLongSelection());
                    }

                    // On tablets the ingredient and method fragments are detached and reattached,
                    // which rebuilds their views so they pick up the flags reset above.
                    if (MainActivity.isTablet(getContext())) {

                        final Fragment frIngredients = getActivity().getSupportFragmentManager().findFragmentById(R.id.frameIngredients);

                        IngredientsListFragment.setLongSelection(false);

                        getActivity().getSupportFragmentManager().beginTransaction().detach(frIngredients).attach(frIngredients).commit();

                        final Fragment frMethod = getActivity().getSupportFragmentManager().findFragmentById(R.id.frameMethods);
                        MethodListFragment.setLongSelection(false);
                        getActivity().getSupportFragmentManager().beginTransaction().detach(frMethod).attach(frMethod).commit();
                    }

                    // Returning true consumes the long press.
                    return true;
                }
            });


            // This part runs once per entry, so with several entries and select-all pending the
            // selected bar colours are animated once for each entry, each time with fresh
            // animators.
            Toolbar toolbar;
            ViewGroup topBarView;
            toolbar = getActivity().findViewById(R.id.toolbar);
            topBarView = getActivity().findViewById(R.id.topBarView);

            final int colorNormalToolbar;
            final int colorNormalStatusBar;
            final int colorSelectedToolbar;
            final int colorSelectedTopBar;
            final int colorSelectedStatusBar;

            colorNormalToolbar = ContextCompat.getColor(getContext(), R.color.colorPrimary);
            colorNormalStatusBar = ContextCompat.getColor(getContext(), R.color.colorPrimaryDark);
            colorSelectedToolbar = ContextCompat.getColor(getContext(), R.color.colorPrimaryGreySlightlyDarker);
            colorSelectedTopBar = ContextCompat.getColor(getContext(), R.color.colorPrimaryGreyish);
            colorSelectedStatusBar = ContextCompat.getColor(getContext(), R.color.colorPrimaryDarker);

            final ValueAnimator colorStatusBarNormalToSelected = ValueAnimator.ofObject(new ArgbEvaluator(), colorNormalStatusBar, colorSelectedStatusBar);
            colorStatusBarNormalToSelected.setDuration(250);

            final ValueAnimator colorToolbarNormalToSelected = ValueAnimator.ofObject(new ArgbEvaluator(), colorNormalToolbar, colorSelectedToolbar);
            colorToolbarNormalToSelected.setDuration(250);

            final ValueAnimator colorTopBarNormalToSelected = ValueAnimator.ofObject(new ArgbEvaluator(), colorNormalToolbar, colorSelectedTopBar);
            colorTopBarNormalToSelected.setDuration(250);

            final ValueAnimator colorStatusBarSelectedToNormal = ValueAnimator.ofObject(new ArgbEvaluator(), colorSelectedStatusBar, colorNormalStatusBar);
            colorStatusBarSelectedToNormal.setDuration(250);

            final ValueAnimator colorToolbarSelectedToNormal = ValueAnimator.ofObject(new ArgbEvaluator(), colorSelectedToolbar, colorNormalToolbar);
            colorToolbarSelectedToNormal.setDuration(250);

            final ValueAnimator colorTopBarSelectedToNormal = ValueAnimator.ofObject(new ArgbEvaluator(), colorSelectedTopBar, colorNormalToolbar);
            colorTopBarSelectedToNormal.setDuration(250);

            // With select-all pending, the bars switch to selected now, before menuSelectAll
            // long-presses the entries.
            if (isSelectAllClick()) {

                System.out.println("isLongSelection true inside longClick");

                getActivity().invalidateOptionsMenu();
                final Window window = getActivity().getWindow();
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
                    public void onAnimationUpdate(ValueAnimator animator) {
                        toolbar.setBackgroundColor((Integer) animator.getAnimatedValue());
                    }
                });
                colorToolbarNormalToSelected.start();

                colorTopBarNormalToSelected.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        topBarView.setBackgroundColor((Integer) animator.getAnimatedValue());
                    }
                });
                colorTopBarNormalToSelected.start();

                setSelectionListOutput(notesSelectionList);

            }

            // With neither a long selection nor a select-all pending, selections are cleared; this
            // happens once per entry in the loop.
            if (!isLongSelection() && !isSelectAllClick()) {

                System.out.println("LongSelection is false in selectionCheck!");

                clearSelections();

            }

        }//end for loop

        // A single child means only the spacer is present and the loop did not run, so clearing
        // here still restores the bar colours and resets the flags for an empty list.
        if (linearNotesList.getChildCount() == 1)
            clearSelections();

    }

    /**
     * Hides every overlay at once without a fade, empties the selection list, restores the bar
     * colours if they are not normal, and resets the three static selection flags;
     * notesSelectionList must already exist, so selectionCheck has to have run.
     */
    public void clearSelections() {
        System.out.println("clearSelections!");

        final ViewGroup linearNotesList = v.findViewById(R.id.linearNotesList);
        System.out.println("clearSelections linearMethodList = " + linearNotesList + "selectionList.size() = " + notesSelectionList.size());

        // Skips the trailing spacer, as in selectionCheck.
        for (int j = 0; j < (linearNotesList.getChildCount()-1); j++) {

            ViewGroup entryParent = (ViewGroup) ((ViewGroup)linearNotesList.getChildAt(j)).getChildAt(0);

            System.out.println("entryParent = " + entryParent);
            final View overlayBox = entryParent.getChildAt(5);
            overlayBox.setVisibility(View.INVISIBLE);

        }

        // Clears the list in place, so the static output, which refers to the same object, is
        // empty too.
        notesSelectionList.clear();

        setSelectionListOutput(notesSelectionList);

        System.out.println("after loop; selectionList = " + notesSelectionList.toString());

        Toolbar toolbar;
        ViewGroup topBarView;
        toolbar = getActivity().findViewById(R.id.toolbar);
        topBarView = getActivity().findViewById(R.id.topBarView);

        System.out.println("GOT HERE - clearSelections() method");

        final int colorNormalToolbar;
        final int colorNormalStatusBar;
        final int colorSelectedToolbar;
        final int colorSelectedTopBar;
        final int colorSelectedStatusBar;

        colorNormalToolbar = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        colorNormalStatusBar = ContextCompat.getColor(getContext(), R.color.colorPrimaryDark);
        colorSelectedToolbar = ContextCompat.getColor(getContext(), R.color.colorPrimaryGreySlightlyDarker);
        colorSelectedTopBar = ContextCompat.getColor(getContext(), R.color.colorPrimaryGreyish);
        colorSelectedStatusBar = ContextCompat.getColor(getContext(), R.color.colorPrimaryDarker);

        final ValueAnimator colorStatusBarNormalToSelected = ValueAnimator.ofObject(new ArgbEvaluator(), colorNormalStatusBar, colorSelectedStatusBar);
        colorStatusBarNormalToSelected.setDuration(250);

        final ValueAnimator colorToolbarNormalToSelected = ValueAnimator.ofObject(new ArgbEvaluator(), colorNormalToolbar, colorSelectedToolbar);
        colorToolbarNormalToSelected.setDuration(250);

        final ValueAnimator colorTopBarNormalToSelected = ValueAnimator.ofObject(new ArgbEvaluator(), colorNormalToolbar, colorSelectedTopBar);
        colorTopBarNormalToSelected.setDuration(250);

        final ValueAnimator colorStatusBarSelectedToNormal = ValueAnimator.ofObject(new ArgbEvaluator(), colorSelectedStatusBar, colorNormalStatusBar);
        colorStatusBarSelectedToNormal.setDuration(250);

        final ValueAnimator colorToolbarSelectedToNormal = ValueAnimator.ofObject(new ArgbEvaluator(), colorSelectedToolbar, colorNormalToolbar);
        colorToolbarSelectedToNormal.setDuration(250);

        final ValueAnimator colorTopBarSelectedToNormal = ValueAnimator.ofObject(new ArgbEvaluator(), colorSelectedTopBar, colorNormalToolbar);
        colorTopBarSelectedToNormal.setDuration(250);

        // The list is always empty here after clear(); the colour check stops the restore
        // animation from replaying when the top bar already has the normal colour. The cast relies
        // on the background being a ColorDrawable, which setBackgroundColor produces.
        if (notesSelectionList.size() == 0 && ((ColorDrawable)topBarView.getBackground()).getColor() != colorNormalToolbar) {

            System.out.println("isLongSelection false inside longClick");

            getActivity().invalidateOptionsMenu();
            final Window window = getActivity().getWindow();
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
                public void onAnimationUpdate(ValueAnimator animator) {
                    toolbar.setBackgroundColor((Integer) animator.getAnimatedValue());
                }
            });
            colorToolbarSelectedToNormal.start();

            colorTopBarSelectedToNormal.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    topBarView.setBackgroundColor((Integer) animator.getAnimatedValue());
                }
            });
            colorTopBarSelectedToNormal.start();

            setSelectionListOutput(notesSelectionList);

        }

        // Resetting all three flags consumes any pending select-all or clear request so it is not
        // applied again on the next view build.
        setLongSelection(false);
        setClearSelections(false);
        setSelectAllClick(false);

    }//end clearSelections method

    /**
     * Selects entries by calling performLongClick on each, which runs the same toggling listener
     * as a real long press; an entry whose overlay is already shown would therefore be deselected.
     */
    public void menuSelectAll() {
        System.out.println("Select all called!");

        final ViewGroup linearNotesList = v.findViewById(R.id.linearNotesList);

        System.out.println("linearMethodList = " + linearNotesList);
        System.out.println("linearMethodList.getChildCount()-1 = " + (linearNotesList.getChildCount()-1));

        // The bound again leaves out the trailing spacer.
        for (int k = 0; k < (linearNotesList.getChildCount()-1); k++) {
            System.out.println("Inside for loop for select all!");

            final ViewGroup entryParent = (ViewGroup) ((ViewGroup)linearNotesList.getChildAt(k)).getChildAt(0);

            entryParent.performLongClick();

        }

        // Reset after the loop so the request is applied only once.
        setSelectAllClick(false);
    }

    /**
     * Builds the fragment with the page stored under the key "2" and the title under "Notes"; this
     * class does not read those arguments back.
     */
    public static NotesListFragment newInstance(int page, String title) {

        NotesListFragment notesListFragment = new NotesListFragment();
        Bundle args = new Bundle();
        args.putInt("2", page);
        args.putString("Notes", title);
        notesListFragment.setArguments(args);

        return notesListFragment;
    }

    /**
     * When a fragment that is currently visible reports it is no longer visible to the user, its
     * selection is cleared so the bars do not stay in the selected colours.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // isVisible is only true once the view exists, so v and the selection list have already
        // been set by onCreateView and selectionCheck when clearSelections runs.
        if (isVisible() && !isVisibleToUser) {

            clearSelections();

            System.out.println("Fragment invisible!");

        }

    }

}
