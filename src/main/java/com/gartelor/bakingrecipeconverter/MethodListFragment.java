/*
 * Shows the numbered method steps of the current recipe collection, read from a private SQLite
 * database, beside a small temperature converter whose last values are kept in a second database.
 * onCreate turns the collection name taken from IngredientsListFragment into a quoted table name
 * that both databases use. onCreateView builds one row per stored step, restores the saved
 * temperature, attaches the input watchers through tempInputGrab and the per-row long-press
 * handlers through selectionCheck, then carries out any pending select-all or clear request.
 * Selection state sits in static flags and a static list, so other classes can read or set it
 * without an instance. Each change between no selection and some selection recolours the toolbar,
 * top bar and status bar with short colour animations.
 */
package com.gartelor.bakingrecipeconverter;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The onLongClick and onClick methods below are not the handlers on the step rows; selectionCheck
 * gives each row its own anonymous long-click listener.
 */
public class MethodListFragment extends Fragment implements View.OnLongClickListener, View.OnClickListener {

    /**
     * Toolbar owned by the host activity, looked up in onCreateView; the selection code finds the
     * toolbar again locally instead of reading this field.
     */
    Toolbar fragmentToolbar;
    /**
     * Reassigned for every step row that is added, so after onCreateView these two fields point at
     * the last row filled.
     */
    TextView textMethodStepNumber;
    TextView textMethodStepText;
    /**
     * Opened near the start of onCreateView and closed before it returns, so it is only usable
     * inside that method.
     */
    SQLiteDatabase methodDB;
    /**
     * Step count from the latest onCreateView; editTempListener reads it to decide whether the
     * empty-list message should return once the keyboard closes.
     */
    public int crossoverAllEntriesCount;
    /**
     * Spacer row added after all steps. Every loop over linearMethodList stops at
     * getChildCount()-1 so that this last child is never treated as a step.
     */
    ViewGroup blankspaceMethodEntry;
    /**
     * Root view inflated in onCreateView. Every view lookup in this class goes through it, so
     * selectionCheck, clearSelections, menuSelectAll, tempInputGrab and tempCalculate must only
     * run after onCreateView has set it.
     */
    View v;
    /**
     * Step numbers of the selected rows, parsed from each row's number label. selectionCheck
     * creates a new empty list on every call.
     */
    List<Integer> methodSelectionList;
    /**
     * Static, so it outlives the fragment's views. The setter stores the list reference itself, so
     * later adds, removes and clears on methodSelectionList show up here as well.
     */
    private static List<Integer> SELECTION_LIST_OUTPUT;
    /**
     * Quoted result of DatabaseUtils.sqlEscapeString, pasted directly as the table name in both
     * databases. It stays null when IngredientsListFragment had no collection name at onCreate.
     */
    String collectionNameEscape;
    /**
     * These static flags are shared by every instance and survive the rebuild of the view, which
     * is how a request made before a detach/attach is still seen afterwards in onCreateView.
     */
    private static boolean LONG_SELECTION;
    private static boolean CLEAR_SELECTIONS;
    private static boolean SELECT_ALL_CLICK;
    private static boolean SHARE_RECIPE;
    /**
     * Opened in onCreateView and opened again by each tempCalculate call; both places close it
     * when they finish.
     */
    SQLiteDatabase tempDB;
    EditText textTempInput;
    TextView textTempInputUnit;
    TextView textTempOutput;
    TextView textTempOutputUnit;
    /**
     * Whole-number value typed into the input box; it falls back to 0 whenever the text cannot be
     * parsed as an int.
     */
    int intTempInput;
    int intTempOutput;
    /**
     * Set only by the tablet focus listener in tempInputGrab.
     */
    private static boolean TEXT_HAS_FOCUS;
    Button buttonSwitchTemp;


    public static boolean isShareRecipe() {
        return SHARE_RECIPE;
    }

    public static void setShareRecipe(boolean shareRecipe) {
        SHARE_RECIPE = shareRecipe;
    }

    public static boolean isClearSelections() {
        return CLEAR_SELECTIONS;
    }

    public static void setClearSelections(boolean clearSelections) {
        CLEAR_SELECTIONS = clearSelections;
    }

    public static boolean isSelectAllClick() {
        return SELECT_ALL_CLICK;
    }

    public static void setSelectAllClick(boolean selectAllClick) {
        SELECT_ALL_CLICK = selectAllClick;
    }

    // method to get the selectionList from MethodListFragment - is static
    public static List<Integer> getSelectionListOutput() {
        return SELECTION_LIST_OUTPUT;
    }
    // method to set the selectionList from MethodListFragment - is static
    public static void setSelectionListOutput(List<Integer> selectionListOutput) {
        SELECTION_LIST_OUTPUT = selectionListOutput;
    }

    public static boolean isLongSelection() {
        return LONG_SELECTION;
    }

    public static void setLongSelection(boolean longSelection) {
        LONG_SELECTION = longSelection;
    }

    public static boolean isTextHasFocus() {
        return TEXT_HAS_FOCUS;
    }

    public static void setTextHasFocus(boolean textHasFocus) {
        TEXT_HAS_FOCUS = textHasFocus;
    }

    /**
     * Starts every new instance with no long selection, then captures the escaped table name that
     * onCreateView and tempCalculate depend on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLongSelection(false);


        if (IngredientsListFragment.getCollectionName()!=null){
            // sqlEscapeString wraps the name in single quotes and doubles any quote inside it, so
            // Mom's Bread becomes 'Mom''s Bread'; that quoted text is then used wherever a table
            // name is expected.
            collectionNameEscape = DatabaseUtils.sqlEscapeString(IngredientsListFragment.getCollectionName());
        }


    }

    /**
     * Returning true marks the long press as consumed.
     */
    public boolean onLongClick(View v) {
        System.out.println("this one!");
        return true;
    }

    public void onClick(View v) {
    }

    /**
     * A detach followed by an attach destroys and rebuilds this fragment's view, so onCreateView
     * runs again against the current database contents and the current static flags.
     */
    public void refreshFragment(View view){
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.detach(this).attach(this).commit();
    }

    /**
     * Finishing the host activity after starting MainActivity keeps the current screen from
     * remaining underneath it.
     */
    public void buttonBackClick(View view){
        startActivity(new Intent(getActivity(),MainActivity.class));
        getActivity().finish();
        System.out.println("methodlistfragment buttonBackClick(View) called");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.method_list_main, container, false);

        // The title is cleared on the activity's support action bar, which requires the host to be
        // an AppCompatActivity that has one set.
        fragmentToolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("");

        // MethodDB - open or create
        methodDB = getActivity().openOrCreateDatabase("MethodDB",Context.MODE_PRIVATE,null);
        // Create table in DB for each method created; using nameCollection as unique table name (already passed through DatabaseUtils.sqlEscapeString)
        methodDB.execSQL("CREATE TABLE IF NOT EXISTS "+ collectionNameEscape+ "(methodStepNumber VARCHAR,methodStepText VARCHAR);");
        // grabs all data
        Cursor allEntries = methodDB.rawQuery("SELECT * FROM "+collectionNameEscape,null);
        // prints column names and entry count
        System.out.println("All entries = " + Arrays.toString(allEntries.getColumnNames()));
        System.out.println("Count of all entries = " + allEntries.getCount());
        // The count is kept both locally and in a field, because editTempListener needs it after
        // this method has returned.
        int allEntriesCount = allEntries.getCount();
        crossoverAllEntriesCount=allEntriesCount;
        // This cursor is closed before the per-step queries below open their own cursors.
        allEntries.close();

        final ViewGroup linearMethodList = (ViewGroup) v.findViewById(R.id.linearMethodList);

        // The empty-list message depends only on the row count taken just above.
        if(allEntriesCount == 0) {
            final TextView textMethodsEmpty = (TextView) v.findViewById(R.id.textMethodsEmpty);
            textMethodsEmpty.setVisibility(View.VISIBLE);
        } else {
            final TextView textMethodsEmpty = (TextView) v.findViewById(R.id.textMethodsEmpty);
            textMethodsEmpty.setVisibility(View.GONE);
        }


        // listNumber runs from 1 to allEntriesCount+1, and each pass looks for a row whose
        // methodStepNumber text equals that number. With three stored steps, i goes from 0 to 3
        // and asks for "1" to "4"; only the queries that match add a row to the list.
        for(int i = 0;i<=allEntriesCount;i++) {
            // A row is inflated on every pass but only added to the list when its query finds a
            // match.
            ViewGroup listMethodEntry = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.method_list_entry, null);

            int listNumber = i + 1;

            // The step number is compared as text in quotes, matching the VARCHAR column, so a row
            // saved as "01" would not match "1".
            Cursor c = methodDB.rawQuery("SELECT * FROM " + collectionNameEscape + " WHERE methodStepNumber='" + String.valueOf(listNumber) + "'", null);

            System.out.println("new getColumnNames() = " + Arrays.toString(c.getColumnNames()));
            System.out.println("c.getCount() = " + c.getCount());
            System.out.println("After cursor check - listNumber = " + String.valueOf(listNumber));

            // moveToFirst returns false if cursor is 0 rows
            if (c != null && c.moveToFirst()) {
                System.out.println("inside moveToFirst if statement before do-while");
                linearMethodList.addView(listMethodEntry);
                // The new row is reached as child i. That only works while every lower step number
                // found a row, so stored step numbers are expected to run from 1 without gaps.
                textMethodStepNumber = (TextView) linearMethodList.getChildAt(i).findViewById(R.id.textMethodStepNumber);
                textMethodStepText = (TextView) linearMethodList.getChildAt(i).findViewById(R.id.textMethodStepText);

                // When several rows share a step number, each one overwrites the labels in turn,
                // so the row ends up showing the last match.
                do {
                    System.out.println("moveToFirst returned true!");

                    textMethodStepNumber.setText(c.getString(c.getColumnIndex("methodStepNumber")));
                    textMethodStepText.setText(c.getString(c.getColumnIndex("methodStepText")));

                } while (c.moveToNext());
            }

            // Closing cursor c
            c.close();

        }

        // blank entry at the end of the list
        blankspaceMethodEntry = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.method_list_entry_blankspace,null);
        // Added only after all step rows, which keeps it last; the loops elsewhere rely on that
        // position when they skip it.
        linearMethodList.addView(blankspaceMethodEntry);

        // Temperature Conversion DB - open or create
        tempDB = getActivity().openOrCreateDatabase("TempDB",Context.MODE_PRIVATE,null);

        // Create table in DB for each method created; using nameCollection as unique table name (already passed through DatabaseUtils.sqlEscapeString)
        tempDB.execSQL("CREATE TABLE IF NOT EXISTS "+ collectionNameEscape+ "(tempInput INTEGER," +
                "tempInputUnit VARCHAR, tempOutput INTEGER, tempOutputUnit VARCHAR);");

        textTempInput = (EditText)v.findViewById(R.id.textTempInput);
        // The enter-key handler is attached only when MainActivity.isTablet reports true.
        if(MainActivity.isTablet(getContext())) {
            textTempInput.setOnKeyListener(editTempListener);
        }
        textTempInputUnit = (TextView)v.findViewById(R.id.textTempInputUnit);
        textTempOutput = (TextView)v.findViewById(R.id.textTempOutput);
        textTempOutputUnit = (TextView)v.findViewById(R.id.textTempOutputUnit);


        // Restores the values saved last time for this collection. The text is set here, before
        // tempInputGrab adds its watchers, so restoring does not start a calculation or a database
        // write.
        Cursor tempCursor = tempDB.rawQuery("SELECT * FROM "+collectionNameEscape,null);
        if (tempCursor.getCount()!=0) {
            // This checks for if 0 rows - just in case. move to first is same as result check
            if (tempCursor.moveToFirst()) {
                System.out.println("tempCursor.getColumnIndex(\"tempInput\") = " + tempCursor.getColumnIndex("tempInput"));
                // getInt reads the INTEGER column, and the value is turned back into text for the
                // input box.
                textTempInput.setText(String.valueOf(tempCursor.getInt(tempCursor.getColumnIndex("tempInput"))));
                textTempInputUnit.setText(tempCursor.getString(tempCursor.getColumnIndex("tempInputUnit")));
                textTempOutput.setText(String.valueOf(tempCursor.getInt(tempCursor.getColumnIndex("tempOutput"))));
                textTempOutputUnit.setText(tempCursor.getString(tempCursor.getColumnIndex("tempOutputUnit")));
            }
        }
        tempCursor.close();

        System.out.println("made it this far");

        // The watchers have to be attached after the restore above and before the selection
        // handling.
        tempInputGrab();

        System.out.println("made it after tempInputGrab");
        // call to selectionCheck
        selectionCheck();


        // A pending select-all is done only after selectionCheck has attached the row listeners,
        // because menuSelectAll works by performing a long click on each row.
        if(isSelectAllClick()){
            System.out.println("selectAll? " + isSelectAllClick());
            menuSelectAll();
        }

        // A pending clear is done last, which resets the colours and flags that were set above.
        if(isClearSelections()){
            clearSelections();
        }

        // Both handles are closed here. tempCalculate opens TempDB again on its own for each
        // change and never uses methodDB.
        methodDB.close();
        tempDB.close();

        // Extra padding only on API level 21, with separate values for tablets; setPadding takes
        // raw pixels, not dp.
        if(android.os.Build.VERSION.SDK_INT==21){
            if(MainActivity.isTablet(getContext())){
                textTempInput.setPadding(0,0,6,6);
            } else {
                textTempInput.setPadding(0,0,6,12);
            }
        }

        // Screen density in pixels per dp, used to convert between the two units below.
        final float scale = getResources().getDisplayMetrics().density;
        // 60 dp in pixels, e.g. 90 px at a density of 1.5.
        RelativeLayout.LayoutParams defaultSize = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (scale * 60));
        final ViewGroup methodTempRoot = (ViewGroup) v.findViewById(R.id.methodTempRoot);
        // post runs the block after layout, when v.getWidth() holds a measured value instead of 0.
        // For example, 600 px at density 2 is 300 dp, which is at most 300, so the row becomes 80
        // dp, or 160 px, tall.
        methodTempRoot.post(new Runnable() {
            @Override
            public void run() {
                if((v.getWidth() / scale)<=300) {
                    defaultSize.height = (int) (scale * 80);
                    methodTempRoot.setLayoutParams(defaultSize);
                } else{
                    defaultSize.height = (int) (scale * 60);
                    methodTempRoot.setLayoutParams(defaultSize);
                }
            }
        });

        return v;
    }

    /**
     * Makes the same 80 dp or 60 dp choice as onCreateView, but from the configuration's screen
     * size in dp instead of the measured width. Landscape tests screenHeightDp and portrait tests
     * screenWidthDp against 600. For example, a portrait screen 411 dp wide gets 80 dp, and a 720
     * dp tablet gets 60 dp.
     */
    @Override public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        float scale = getResources().getDisplayMetrics().density;
        final ViewGroup rootView = (ViewGroup) getView();
        RelativeLayout.LayoutParams defaultSize = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (scale * 60));
        // The lookup goes through getView() rather than the field v, which refers to the same root
        // view after onCreateView.
        final ViewGroup methodTempRoot = (ViewGroup) rootView.findViewById(R.id.methodTempRoot);

        // tests to see whether the new orientation is Landscape
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            // test for whether the height in dp is at most 600 (ie, smaller than tablet)
            if(getResources().getConfiguration().screenHeightDp<=600) {
                defaultSize.height = (int) (scale * 80);
                methodTempRoot.setLayoutParams(defaultSize);
                System.out.println("methodTempRoot.getHeight() = " + (methodTempRoot.getHeight() / scale));
            } else {
                defaultSize.height = (int) (scale * 60);
                methodTempRoot.setLayoutParams(defaultSize);
                System.out.println("methodTempRoot.getHeight() = " + (methodTempRoot.getHeight() / scale));
            }
        } else {
            if(getResources().getConfiguration().screenWidthDp<=600) {
                defaultSize.height = (int) (scale * 80);
                methodTempRoot.setLayoutParams(defaultSize);
                System.out.println("methodTempRoot.getHeight() = " + (methodTempRoot.getHeight() / scale));
            } else {
                defaultSize.height = (int) (scale * 60);
                methodTempRoot.setLayoutParams(defaultSize);
                System.out.println("methodTempRoot.getHeight() = " + (methodTempRoot.getHeight() / scale));
            }
        }

        System.out.println("MethodFragment onConfigurationChanged! rootView width = " + (rootView.getWidth() / scale));

    }

    /**
     * Starts a fresh, empty selection list, gives each step row a long-press toggle, and then, for
     * each row, either plays the select-all recolouring or clears everything. When the list has
     * only the trailing spacer row, it clears directly.
     */
    public void selectionCheck(){

        final ViewGroup linearMethodList = (ViewGroup) v.findViewById(R.id.linearMethodList);

        System.out.println("inside selectionCheck!");

        methodSelectionList = new ArrayList<>();
        // The -1 skips the spacer row that onCreateView appends last.
        for (int j=0;j<linearMethodList.getChildCount()-1;j++) {

            // The row's first child is the container whose child 1 is the step-number label and
            // whose child 5 is the selection overlay. The code depends on those positions in the
            // row layout.
            final ViewGroup entryParent = (ViewGroup) ((ViewGroup)linearMethodList.getChildAt(j)).getChildAt(0);

            // added long click listener to first child of the parent ViewGroup



            entryParent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Boxed as an Integer so that remove() below removes by value. For a list [3],
                    // remove(Integer 3) empties it, whereas remove(int 3) would try to remove
                    // index 3.
                    Integer listenerInputInt = Integer.parseInt(((TextView)entryParent.getChildAt(1)).getText().toString());

                    // The overlay's visibility is the selection state of the row: hidden means the
                    // press selects it, and shown means the press deselects it.
                    final View overlayBox = entryParent.getChildAt(5);

                    final ValueAnimator overlayBoxFadeIn = ValueAnimator.ofFloat(0.0f, 1.0f);
                    overlayBoxFadeIn.setDuration(500);

                    ValueAnimator overlayBoxFadeOut = ValueAnimator.ofFloat(1.0f,0.0f);
                    overlayBoxFadeOut.setDuration(500);

                    final Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
                    final ViewGroup topBarView = (ViewGroup) getActivity().findViewById(R.id.topBarView);

                    int colorNormalToolbar = ContextCompat.getColor(getContext(), R.color.colorPrimary);
                    int colorNormalStatusBar = ContextCompat.getColor(getContext(), R.color.colorPrimaryDark);
                    int colorSelectedToolbar = ContextCompat.getColor(getContext(), R.color.colorPrimaryGreySlightlyDarker);
                    int colorSelectedTopBar = ContextCompat.getColor(getContext(), R.color.colorPrimaryGreyish);
                    int colorSelectedStatusBar = ContextCompat.getColor(getContext(), R.color.colorPrimaryDarker);

                    // All six colour animators are built on every press, but each branch below
                    // starts only the three it needs.
                    ValueAnimator colorStatusBarNormalToSelected = ValueAnimator.ofObject(new ArgbEvaluator(), colorNormalStatusBar, colorSelectedStatusBar);
                    colorStatusBarNormalToSelected.setDuration(250);
                    ValueAnimator colorToolbarNormalToSelected = ValueAnimator.ofObject(new ArgbEvaluator(), colorNormalToolbar, colorSelectedToolbar);
                    colorToolbarNormalToSelected.setDuration(250);
                    ValueAnimator colorTopBarNormalToSelected = ValueAnimator.ofObject(new ArgbEvaluator(), colorNormalToolbar, colorSelectedTopBar);
                    colorTopBarNormalToSelected.setDuration(250);

                    ValueAnimator colorStatusBarSelectedToNormal = ValueAnimator.ofObject(new ArgbEvaluator(), colorSelectedStatusBar, colorNormalStatusBar);
                    colorStatusBarSelectedToNormal.setDuration(250);
                    ValueAnimator colorToolbarSelectedToNormal = ValueAnimator.ofObject(new ArgbEvaluator(), colorSelectedToolbar, colorNormalToolbar);
                    colorToolbarSelectedToNormal.setDuration(250);
                    ValueAnimator colorTopBarSelectedToNormal = ValueAnimator.ofObject(new ArgbEvaluator(), colorSelectedTopBar, colorNormalToolbar);
                    colorTopBarSelectedToNormal.setDuration(250);

                    // isShown is also false when any ancestor of the overlay is hidden, so such a
                    // row counts as unselected here.
                    if(!overlayBox.isShown()) {

                        // VISIBLE is set on each frame before the alpha, so the overlay appears at
                        // once and then fades in over 500 ms.
                        overlayBoxFadeIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                overlayBox.setVisibility(View.VISIBLE);
                                overlayBox.setAlpha((float)(animation.getAnimatedValue()));
                            }
                        });

                        overlayBoxFadeIn.start();



                        System.out.println("alpha = " + overlayBox.getAlpha());
                        methodSelectionList.add(listenerInputInt);
                        System.out.println("selectionList = " + methodSelectionList.toString());
                        // A size of 1 right after the add means this is the first selection: the
                        // options menu is rebuilt and the bars are animated into their selected
                        // colours.
                        if(methodSelectionList.size()==1){
                            System.out.println("isLongSelection true inside longClick");
                            getActivity().invalidateOptionsMenu();

                            final Window window = getActivity().getWindow();
                            // Window.setStatusBarColor only has an effect while this flag is set
                            // on the window.
                            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                            colorStatusBarNormalToSelected.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    window.setStatusBarColor((Integer) animation.getAnimatedValue());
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

                            colorTopBarNormalToSelected.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    topBarView.setBackgroundColor((Integer) animation.getAnimatedValue());
                                }
                            });
                            colorTopBarNormalToSelected.start();

                            // Publishes the list only when the first item is selected; because the
                            // stored value is the same list object, items added later are visible
                            // through it as well.
                            setSelectionListOutput(methodSelectionList);
                        }



                    }else{

                        // INVISIBLE is set on the first frame, so the row counts as unselected as
                        // soon as the animation starts.
                        overlayBoxFadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                overlayBox.setVisibility(View.INVISIBLE);
                                overlayBox.setAlpha((float)animation.getAnimatedValue());
                            }
                        });
                        overlayBoxFadeOut.start();

                        System.out.println("alpha = " + overlayBox.getAlpha());
                        methodSelectionList.remove(listenerInputInt);
                        System.out.println("selectionList = " + methodSelectionList.toString());
                        // Reaching 0 means the last selection was removed, so the menu and bar
                        // colours go back to normal.
                        if(methodSelectionList.size()==0){
                            System.out.println("isLongSelection false inside longClick");
                            getActivity().invalidateOptionsMenu();

                            final Window window = getActivity().getWindow();
                            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                            colorStatusBarSelectedToNormal.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    window.setStatusBarColor((Integer)animation.getAnimatedValue());
                                }
                            });
                            colorStatusBarSelectedToNormal.start();

                            colorToolbarSelectedToNormal.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    toolbar.setBackgroundColor((Integer)animation.getAnimatedValue());
                                }
                            });
                            colorToolbarSelectedToNormal.start();

                            colorTopBarSelectedToNormal.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    topBarView.setBackgroundColor((Integer) animation.getAnimatedValue());
                                }
                            });
                            colorTopBarSelectedToNormal.start();
                        }
                        setSelectionListOutput(methodSelectionList);

                    }

                    // While this list has any selection, the long-selection and select-all flags
                    // of IngredientsListFragment and NotesListFragment are cleared; once it is
                    // empty, only this fragment's flag is reset.
                    if(methodSelectionList.size()!=0){
                        setLongSelection(true);
                        IngredientsListFragment.setLongSelection(false);
                        IngredientsListFragment.setSelectAllClick(false);
                        NotesListFragment.setLongSelection(false);
                        NotesListFragment.setSelectAllClick(false);
                        System.out.println("longSelection = "+ isLongSelection());
                    } else {
                        setLongSelection(false);
                        System.out.println("longSelection = "+ isLongSelection());
                    }
                    // On tablets the other two fragments sit in their own frames, so each is
                    // detached and reattached to rebuild its views after its flag has been reset.
                    if(MainActivity.isTablet(getContext())) {
                        //redo IngredientsListFragment to remove highlights
                        Fragment frIngredients = getActivity().getSupportFragmentManager().findFragmentById(R.id.frameIngredients);
                        IngredientsListFragment.setLongSelection(false);
                        getActivity().getSupportFragmentManager().beginTransaction().detach(frIngredients).attach(frIngredients).commit();

                        //redo NotesListFragment to remove highlights
                        Fragment frNotes = getActivity().getSupportFragmentManager().findFragmentById(R.id.frameNotes);
                        NotesListFragment.setLongSelection(false);
                        getActivity().getSupportFragmentManager().beginTransaction().detach(frNotes).attach(frNotes).commit();
                    }

                    return true;
                }
            });

            // These colours and animators are rebuilt for every row, outside the long-press
            // handler.
            final Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
            final ViewGroup topBarView = (ViewGroup) getActivity().findViewById(R.id.topBarView);

            int colorNormalToolbar = ContextCompat.getColor(getContext(), R.color.colorPrimary);
            int colorNormalStatusBar = ContextCompat.getColor(getContext(), R.color.colorPrimaryDark);
            int colorSelectedToolbar = ContextCompat.getColor(getContext(), R.color.colorPrimaryGreySlightlyDarker);
            int colorSelectedTopBar = ContextCompat.getColor(getContext(), R.color.colorPrimaryGreyish);
            int colorSelectedStatusBar = ContextCompat.getColor(getContext(), R.color.colorPrimaryDarker);

            ValueAnimator colorStatusBarNormalToSelected = ValueAnimator.ofObject(new ArgbEvaluator(), colorNormalStatusBar, colorSelectedStatusBar);
            colorStatusBarNormalToSelected.setDuration(250);
            ValueAnimator colorToolbarNormalToSelected = ValueAnimator.ofObject(new ArgbEvaluator(), colorNormalToolbar, colorSelectedToolbar);
            colorToolbarNormalToSelected.setDuration(250);
            ValueAnimator colorTopBarNormalToSelected = ValueAnimator.ofObject(new ArgbEvaluator(), colorNormalToolbar, colorSelectedTopBar);
            colorTopBarNormalToSelected.setDuration(250);

            ValueAnimator colorStatusBarSelectedToNormal = ValueAnimator.ofObject(new ArgbEvaluator(), colorSelectedStatusBar, colorNormalStatusBar);
            colorStatusBarSelectedToNormal.setDuration(250);
            ValueAnimator colorToolbarSelectedToNormal = ValueAnimator.ofObject(new ArgbEvaluator(), colorSelectedToolbar, colorNormalToolbar);
            colorToolbarSelectedToNormal.setDuration(250);
            ValueAnimator colorTopBarSelectedToNormal = ValueAnimator.ofObject(new ArgbEvaluator(), colorSelectedTopBar, colorNormalToolbar);
            colorTopBarSelectedToNormal.setDuration(250);

            // While select-all is pending, the bars are recoloured as the loop passes each row.
            // The list is still empty at this point; menuSelectAll fills it afterwards by
            // performing the long clicks.
            if(isSelectAllClick()) {
                System.out.println("isLongSelection true inside longClick");
                getActivity().invalidateOptionsMenu();

                final Window window = getActivity().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                colorStatusBarNormalToSelected.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        window.setStatusBarColor((Integer) animation.getAnimatedValue());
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

                colorTopBarNormalToSelected.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        topBarView.setBackgroundColor((Integer) animation.getAnimatedValue());
                    }
                });
                colorTopBarNormalToSelected.start();
                setSelectionListOutput(methodSelectionList);
            }

            // Nothing is done while a long selection or a select-all is under way; otherwise
            // clearSelections runs once for every row.
            if(isLongSelection() || isSelectAllClick()){

            }else{
                System.out.println("LongSelection is false in selectionCheck!");
                clearSelections();
            }
        }
        // A single child means only the spacer row exists. The loop above did not run, so this
        // call is what resets the bars and flags.
        if (linearMethodList.getChildCount()==1) {
            clearSelections();
        }
    }


    /**
     * Hides every step overlay, empties the shared list, and animates the bars back to normal only
     * when the top bar is not already in its normal colour. It then resets the long-selection,
     * clear and select-all flags.
     */
    public void clearSelections(){

        System.out.println("clearSelections!");

        final ViewGroup linearMethodList = (ViewGroup) v.findViewById(R.id.linearMethodList);

        System.out.println("clearSelections linearMethodList = " + linearMethodList + "selectionList.size() = " + methodSelectionList.size());
        for (int j=0;j<linearMethodList.getChildCount()-1;j++) {
            ViewGroup entryParent = (ViewGroup) ((ViewGroup) linearMethodList.getChildAt(j)).getChildAt(0);
            System.out.println("entryParent = " + entryParent);
            final View overlayBox = entryParent.getChildAt(5);
            overlayBox.setVisibility(View.INVISIBLE);
        }
        // Clearing the list in place also empties SELECTION_LIST_OUTPUT whenever that field holds
        // the same list object.
        methodSelectionList.clear();
        setSelectionListOutput(methodSelectionList);

        System.out.println("after loop; selectionList = " + methodSelectionList.toString());



        final Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        final ViewGroup topBarView = (ViewGroup) getActivity().findViewById(R.id.topBarView);

        System.out.println("GOT HERE - clearSelections() method");
        int colorNormalToolbar = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        int colorNormalStatusBar = ContextCompat.getColor(getContext(), R.color.colorPrimaryDark);
        int colorSelectedToolbar = ContextCompat.getColor(getContext(), R.color.colorPrimaryGreySlightlyDarker);
        int colorSelectedTopBar = ContextCompat.getColor(getContext(), R.color.colorPrimaryGreyish);
        int colorSelectedStatusBar = ContextCompat.getColor(getContext(), R.color.colorPrimaryDarker);

        ValueAnimator colorStatusBarNormalToSelected = ValueAnimator.ofObject(new ArgbEvaluator(), colorNormalStatusBar, colorSelectedStatusBar);
        colorStatusBarNormalToSelected.setDuration(250);
        ValueAnimator colorToolbarNormalToSelected = ValueAnimator.ofObject(new ArgbEvaluator(), colorNormalToolbar, colorSelectedToolbar);
        colorToolbarNormalToSelected.setDuration(250);
        ValueAnimator colorTopBarNormalToSelected = ValueAnimator.ofObject(new ArgbEvaluator(), colorNormalToolbar, colorSelectedTopBar);
        colorTopBarNormalToSelected.setDuration(250);

        ValueAnimator colorStatusBarSelectedToNormal = ValueAnimator.ofObject(new ArgbEvaluator(), colorSelectedStatusBar, colorNormalStatusBar);
        colorStatusBarSelectedToNormal.setDuration(250);
        ValueAnimator colorToolbarSelectedToNormal = ValueAnimator.ofObject(new ArgbEvaluator(), colorSelectedToolbar, colorNormalToolbar);
        colorToolbarSelectedToNormal.setDuration(250);
        ValueAnimator colorTopBarSelectedToNormal = ValueAnimator.ofObject(new ArgbEvaluator(), colorSelectedTopBar, colorNormalToolbar);
        colorTopBarSelectedToNormal.setDuration(250);

        // The cast expects the top bar's background to be a plain colour. setBackgroundColor
        // installs one, so after any animation it holds. The colour test stops the return
        // animation from replaying when nothing was selected.
        if(methodSelectionList.size()==0 && ((ColorDrawable)topBarView.getBackground()).getColor()!= colorNormalToolbar) {
            System.out.println("isLongSelection false inside longClick");
            getActivity().invalidateOptionsMenu();

            final Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            colorStatusBarSelectedToNormal.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    window.setStatusBarColor((Integer)animation.getAnimatedValue());
                }
                });
            colorStatusBarSelectedToNormal.start();

            colorToolbarSelectedToNormal.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    toolbar.setBackgroundColor((Integer)animation.getAnimatedValue());
                }
            });
            colorToolbarSelectedToNormal.start();

            colorTopBarSelectedToNormal.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    topBarView.setBackgroundColor((Integer) animation.getAnimatedValue());
                }
            });
            colorTopBarSelectedToNormal.start();
            setSelectionListOutput(methodSelectionList);
        }

        // CLEAR_SELECTIONS is reset here so that a pending clear request is carried out only once.
        setLongSelection(false);
        setClearSelections(false);
        setSelectAllClick(false);
    }


    /**
     * Does the same overlay and list reset as clearSelections(), but plays the return animations
     * without checking the top bar's current colour, and leaves the CLEAR_SELECTIONS flag
     * unchanged.
     */
    public void clearSelections(View view){

        System.out.println("clearSelections!");

        final ViewGroup linearMethodList = (ViewGroup) v.findViewById(R.id.linearMethodList);

        System.out.println("clearSelections linearMethodList = " + linearMethodList + "selectionList.size() = " + methodSelectionList.size());
        for (int j=0;j<linearMethodList.getChildCount()-1;j++) {
            ViewGroup entryParent = (ViewGroup) ((ViewGroup) linearMethodList.getChildAt(j)).getChildAt(0);
            System.out.println("entryParent = " + entryParent);
            final View overlayBox = entryParent.getChildAt(5);
            overlayBox.setVisibility(View.INVISIBLE);
        }
        methodSelectionList.clear();
        setSelectionListOutput(methodSelectionList);

        System.out.println("after loop; selectionList = " + methodSelectionList.toString());



        final Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        final ViewGroup topBarView = (ViewGroup) getActivity().findViewById(R.id.topBarView);

        System.out.println("GOT HERE - clearSelections(view) method");
        int colorNormalToolbar = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        int colorNormalStatusBar = ContextCompat.getColor(getContext(), R.color.colorPrimaryDark);
        int colorSelectedToolbar = ContextCompat.getColor(getContext(), R.color.colorPrimaryGreySlightlyDarker);
        int colorSelectedTopBar = ContextCompat.getColor(getContext(), R.color.colorPrimaryGreyish);
        int colorSelectedStatusBar = ContextCompat.getColor(getContext(), R.color.colorPrimaryDarker);

        ValueAnimator colorStatusBarNormalToSelected = ValueAnimator.ofObject(new ArgbEvaluator(), colorNormalStatusBar, colorSelectedStatusBar);
        colorStatusBarNormalToSelected.setDuration(250);
        ValueAnimator colorToolbarNormalToSelected = ValueAnimator.ofObject(new ArgbEvaluator(), colorNormalToolbar, colorSelectedToolbar);
        colorToolbarNormalToSelected.setDuration(250);
        ValueAnimator colorTopBarNormalToSelected = ValueAnimator.ofObject(new ArgbEvaluator(), colorNormalToolbar, colorSelectedTopBar);
        colorTopBarNormalToSelected.setDuration(250);

        ValueAnimator colorStatusBarSelectedToNormal = ValueAnimator.ofObject(new ArgbEvaluator(), colorSelectedStatusBar, colorNormalStatusBar);
        colorStatusBarSelectedToNormal.setDuration(250);
        ValueAnimator colorToolbarSelectedToNormal = ValueAnimator.ofObject(new ArgbEvaluator(), colorSelectedToolbar, colorNormalToolbar);
        colorToolbarSelectedToNormal.setDuration(250);
        ValueAnimator colorTopBarSelectedToNormal = ValueAnimator.ofObject(new ArgbEvaluator(), colorSelectedTopBar, colorNormalToolbar);
        colorTopBarSelectedToNormal.setDuration(250);

        if(methodSelectionList.size()==1){
            System.out.println("isLongSelection true inside longClick");
            getActivity().invalidateOptionsMenu();

            final Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            colorStatusBarNormalToSelected.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    window.setStatusBarColor((Integer)animation.getAnimatedValue());
                }
            });
            colorStatusBarNormalToSelected.start();

            colorToolbarNormalToSelected.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    toolbar.setBackgroundColor((Integer)animation.getAnimatedValue());
                }
            });
            colorToolbarNormalToSelected.start();

            colorTopBarNormalToSelected.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    topBarView.setBackgroundColor((Integer) animation.getAnimatedValue());
                }
            });
            colorTopBarNormalToSelected.start();
            setSelectionListOutput(methodSelectionList);

        } else if (methodSelectionList.size()==0){
            // Having no selection here means the bars are animated from their selected colours
            // back to normal.
            System.out.println("isLongSelection false inside longClick");
            getActivity().invalidateOptionsMenu();

            final Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            colorStatusBarSelectedToNormal.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    window.setStatusBarColor((Integer)animation.getAnimatedValue());
                }
            });
            colorStatusBarSelectedToNormal.start();

            colorToolbarSelectedToNormal.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    toolbar.setBackgroundColor((Integer)animation.getAnimatedValue());
                }
            });
            colorToolbarSelectedToNormal.start();

            colorTopBarSelectedToNormal.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    topBarView.setBackgroundColor((Integer) animation.getAnimatedValue());
                }
            });
            colorTopBarSelectedToNormal.start();
            setSelectionListOutput(methodSelectionList);
        }
        // Only the long-selection and select-all flags are reset on this path.
        setLongSelection(false);
        setSelectAllClick(false);
    }

    /**
     * Selects every step by performing a long click on each row, so the toggle handler from
     * selectionCheck does the work. It expects all overlays to be hidden beforehand: with three
     * fresh rows the list ends as [1, 2, 3], but any row already selected would be toggled off.
     */
    public void menuSelectAll() {
        System.out.println("Select all called!");
        final ViewGroup linearMethodList = (ViewGroup) v.findViewById(R.id.linearMethodList);
        System.out.println("linearMethodList = " + linearMethodList);
        System.out.println("linearMethodList.getChildCount()-1 = " + (linearMethodList.getChildCount() - 1));
        for (int k = 0; k < linearMethodList.getChildCount() - 1; k++) {

            System.out.println("Inside for loop for select all!");
            ViewGroup entryParent = (ViewGroup) ((ViewGroup) linearMethodList.getChildAt(k)).getChildAt(0);
            // The row must already have its listener from selectionCheck, otherwise the long click
            // does nothing.
            entryParent.performLongClick();
        }
        // Resetting the flag keeps a later rebuild of the view from selecting everything again.
        setSelectAllClick(false);
    }

    /**
     * Attaches the listeners that keep the converter up to date. This local variable hides the
     * EditText field and casts to ListenerEditText, so the layout must use that class for the
     * input box.
     */
    public void tempInputGrab() {
        final ListenerEditText textTempInput = (ListenerEditText) v.findViewById(R.id.textTempInput);
        textTempInputUnit = (TextView)v.findViewById(R.id.textTempInputUnit);

        // This one animator is shared by every focus gain, and each gain adds another update
        // listener before starting it.
        final ValueAnimator mainFABOut = ValueAnimator.ofFloat(1.0f,0.0f);
        mainFABOut.setDuration(600);

        System.out.println("inside tempInputGrab!");

        if(textTempInput!=null){

            final TextView textMethodsEmpty = (TextView) v.findViewById(R.id.textMethodsEmpty);
            System.out.println("textMethodsEmpty = " + textMethodsEmpty + " isShown? = " + textMethodsEmpty.isShown());

            if(MainActivity.isTablet(getContext())) {
                // On tablets, releasing the back key while the keyboard is open becomes an enter
                // down and up sent through the activity. The focused input's editTempListener then
                // clears the focus and hides the keyboard.
                textTempInput.setKeyImeChangeListener(new ListenerEditText.KeyImeChange() {
                    @Override
                    public void onKeyIme(int keyCode, KeyEvent event) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                            getActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                            getActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
                        }
                    }
                });

                // While the input has focus, the empty-list message is hidden and the main tablet
                // button fades out over 600 ms; the static focus flag follows the focus.
                textTempInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {

                        if(textMethodsEmpty.isShown()){
                            textMethodsEmpty.setVisibility(View.GONE);

                        }

                        if(hasFocus){
                            setTextHasFocus(true);
                            mainFABOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    getActivity().findViewById(R.id.buttonTabletFABMain).setAlpha((float)(animation.getAnimatedValue()));
                                }
                            });
                            mainFABOut.start();
                        } else {
                            setTextHasFocus(false);
                        }

                    }
                });

                // Returning false lets the EditText handle the touch as usual, so focus and cursor
                // placement still work.
                textTempInput.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if(textMethodsEmpty.isShown()){
                            textMethodsEmpty.setVisibility(View.GONE);
                        }
                        return false;
                    }
                });

            }


            // Both callbacks parse the whole current text; beforeTextChanged sees the text before
            // the edit and onTextChanged the text after it. Text that is empty, a lone minus sign
            // or too large for an int makes parseInt throw, and the value falls back to 0.
            // Deleting the last digit therefore stores 0 as the input.
            textTempInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        try {
                            intTempInput = Integer.parseInt(textTempInput.getText().toString());
                            // Keeps the cursor at the end of the text after each change.
                            textTempInput.setSelection(textTempInput.length());
                            tempCalculate();
                            System.out.println("temp beforeTextChanged called!");
                        }catch(Exception e){
                            intTempInput = 0;
                            textTempInput.setSelection(textTempInput.length());
                            tempCalculate();
                        }
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        try {
                            intTempInput = Integer.parseInt(textTempInput.getText().toString());
                            textTempInput.setSelection(textTempInput.length());
                            tempCalculate();
                            System.out.println("temp onTextChanged called!");
                        }catch(Exception e){
                            intTempInput = 0;
                            textTempInput.setSelection(textTempInput.length());
                            tempCalculate();
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

            } else{
                System.out.println("textTempInput = null!");
            }

        // Recalculates whenever the unit label's text is replaced, using the number currently in
        // the input box.
        if(textTempInputUnit!=null){
            textTempInputUnit.addTextChangedListener(new TextWatcher() {


                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        // Refers to the local ListenerEditText from the top of this method, not to
                        // the EditText field.
                        intTempInput = Integer.parseInt(textTempInput.getText().toString());
                        textTempInput.setSelection(textTempInput.length());
                        tempCalculate();
                        System.out.println("temp onTextChanged called!");
                    }catch(Exception e){
                        intTempInput = 0;
                        tempCalculate();
                        }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });



        } else{
            System.out.println("textTempInput = null!");
        }
    }

    /**
     * The soft keyboard is hidden through the window token of the given view, so any view in the
     * same window can be passed.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Attached only on tablets by onCreateView. An enter press ends editing: it clears the input's
     * focus, hides the keyboard, shows the empty message again if there are no steps, and fades
     * the main button back in. Returning true consumes enter; every other key returns false, so
     * the EditText still receives digits.
     */
    View.OnKeyListener editTempListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean done;

            final ValueAnimator mainFABIn = ValueAnimator.ofFloat(0.0f,1.0f);
            // The fade-in starts after 350 ms and lasts 150 ms.
            mainFABIn.setDuration(150).setStartDelay(350);

            // Only the key-down half is handled; the matching key-up also returns false.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_NUMPAD_ENTER:
                        textTempInput.clearFocus();
                        // Also asks the window to keep the soft keyboard hidden from now on.
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        hideKeyboardFrom(getContext(), textTempInput);

                        if(crossoverAllEntriesCount==0){
                            // The outer class is named here because the listener's own parameter v
                            // hides the field v.
                            TextView textMethodsEmpty = (TextView) MethodListFragment.this.v.findViewById(R.id.textMethodsEmpty);
                            textMethodsEmpty.setVisibility(View.VISIBLE);
                        }
                        mainFABIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                getActivity().findViewById(R.id.buttonTabletFABMain).setAlpha((float)(animation.getAnimatedValue()));
                            }
                        });
                        mainFABIn.start();
                        System.out.println("blankspaceMethodEntry = " + blankspaceMethodEntry);
                        done = true;
                        break;
                    default:
                        done = false;
                        break;
                }
            } else {
                done = false;
            }
            return done;
        }
    };





    /**
     * Converts with truncation toward zero. When the unit label reads °F, 212 gives
     * (212-32)*0.5555556, or 100; otherwise Celsius to Fahrenheit is used, so 37 gives 37*1.8+32,
     * or 98.6, which becomes 98. The result is written to the output label and then saved into
     * this collection's temperature row.
     */
    public void tempCalculate(){


        textTempInputUnit = (TextView)v.findViewById(R.id.textTempInputUnit);
        textTempOutput = (TextView)v.findViewById(R.id.textTempOutput);
        textTempOutputUnit = (TextView)v.findViewById(R.id.textTempOutputUnit);

        if(textTempInputUnit.getText().toString().equals("\u00B0"+"F")){
            // The int cast truncates toward zero, so 0°F gives -17.78, which becomes -17, not -18.
            intTempOutput = (int)((intTempInput-32)* 0.5555556f);
            textTempOutput.setText(String.valueOf(intTempOutput));
        } else {
            intTempOutput = (int)(intTempInput * 1.8f+32);
            textTempOutput.setText(String.valueOf(intTempOutput));
        }


        // Opened again because onCreateView closed its handle; it is closed at the end of this
        // method.
        tempDB = getActivity().openOrCreateDatabase("TempDB",Context.MODE_PRIVATE,null);

        // Check if tempDB has any entries, if no entries, input this information, otherwise, update the table

        Cursor updateTemp = tempDB.rawQuery("SELECT * FROM "+collectionNameEscape,null);
        // Zero rows means insert, and exactly one row means update. With more than one row nothing
        // is written. The numbers are passed as text, and SQLite stores them as integers because
        // the columns are declared INTEGER.
        if (updateTemp.getCount()==0){
            System.out.println("tempDB empty! Should not be!");
            tempDB.execSQL("INSERT INTO "+collectionNameEscape+" VALUES(?,?,?,?);",
                    new Object[]{String.valueOf(intTempInput), textTempInputUnit.getText().toString(),
                            String.valueOf(intTempOutput), textTempOutputUnit.getText().toString()});
        } else if (updateTemp.getCount()==1){
            // Each UPDATE has no WHERE clause and so changes every row, which matches the
            // single-row state this branch requires.
            tempDB.execSQL("UPDATE "+collectionNameEscape+" SET tempInput='"+intTempInput+"';");
            tempDB.execSQL("UPDATE "+collectionNameEscape+" SET tempInputUnit=?;", new Object[]{textTempInputUnit.getText().toString()});
            tempDB.execSQL("UPDATE "+collectionNameEscape+" SET tempOutput='"+intTempOutput+"';");
            tempDB.execSQL("UPDATE "+collectionNameEscape+" SET tempOutputUnit=?;", new Object[]{textTempOutputUnit.getText().toString()});
        } else {
            System.out.println("more than 1..?? Should have error!");
        }

        updateTemp.close();
        tempDB.close();
    }


    /**
     * Returns a new fragment whose arguments hold the page number and the title.
     */
    public static MethodListFragment newInstance(int page, String title) {
        MethodListFragment methodListFragment = new MethodListFragment();
        Bundle args = new Bundle();
        args.putInt("1", page);
        args.putString("Method", title);
        methodListFragment.setArguments(args);
        return methodListFragment;
    }

    /**
     * isVisible() is true only while the fragment is added, not hidden and has a view attached.
     * That keeps clearSelections from running before onCreateView has set v when the page is being
     * hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if(isVisible() && !isVisibleToUser)
        {
            // clear any selections once this Fragment is hidden
            clearSelections();
            System.out.println("Fragment invisible!");
        }
    }

}
