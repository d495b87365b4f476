package com.gartelor.bakingrecipeconverter;

import android.text.method.DigitsKeyListener;

// Key listener of the converter's amount field: digits, a decimal point and a leading sign.
public class CustomDigitsKeyListener extends DigitsKeyListener {

    /**
     * Both flags go unchanged to DigitsKeyListener; this class adds no filtering of its own.
     */
    public CustomDigitsKeyListener(boolean sign, boolean decimal) {
        super(sign, decimal);
    }
}
