/*
 * Text field that passes each key event it gets before the input method to an optional listener,
 * then lets the normal pre-IME handling decide the return value.
 */
package com.gartelor.bakingrecipeconverter;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

// An EditText that hands the keys it sees before the IME to a listener.
public class ListenerEditText extends AppCompatEditText {

    private KeyImeChange keyImeChangeListener;

    public interface KeyImeChange {
        void onKeyIme(int keyCode, KeyEvent event);
    }

    public ListenerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyImeChangeListener(KeyImeChange listener) {
        keyImeChangeListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Without a listener the key goes straight to the default handling. The listener returns
        // void, so it cannot consume the event.
        if (keyImeChangeListener != null) {
            keyImeChangeListener.onKeyIme(keyCode, event);
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
