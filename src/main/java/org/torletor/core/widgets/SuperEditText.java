/*
 * EditText subclass that only passes the XML constructor through to AppCompatEditText.
 */
package org.torletor.core.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class SuperEditText extends AppCompatEditText {

    public SuperEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
