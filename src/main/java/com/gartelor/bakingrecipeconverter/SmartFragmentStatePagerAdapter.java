/*
 * Abstract FragmentStatePagerAdapter that only passes its FragmentManager to the superclass;
 * subclasses supply the pages and their count.
 */
package com.gartelor.bakingrecipeconverter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

// Base of the recipe screen's page adapter.
public abstract class SmartFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    public SmartFragmentStatePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }
}
