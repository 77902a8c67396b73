// Stand-in for com.toptoche.searchablespinnerlibrary.SearchableSpinner (library not served):
// a plain platform Spinner that lists its adapter's items; the app only sets the adapter,
// the selection listener and the visibility.
package com.toptoche.searchablespinnerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * A drop-down list of the adapter's items.
 */
public class SearchableSpinner extends Spinner {

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
