package com.gartelor.bakingrecipeconverter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listsEveryRecipeTableOrTheEmptyText() {
        MainActivity empty = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.textEmpty).getVisibility());

        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("ConverterDB", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE 'Bread' (listNumberDB VARCHAR)");
        db.execSQL("CREATE TABLE 'Scones' (listNumberDB VARCHAR)");
        db.close();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup list = main.findViewById(R.id.linearLoadList);
        assertEquals(3, list.getChildCount());
        assertEquals("Bread", ((TextView) list.getChildAt(0).findViewById(R.id.textEntryName)).getText().toString());
        assertEquals("Scones", ((TextView) list.getChildAt(1).findViewById(R.id.textEntryName)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.textEmpty).getVisibility());
    }
}
