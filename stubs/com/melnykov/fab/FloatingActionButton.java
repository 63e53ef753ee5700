package com.melnykov.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Stand-in for the floating action button of com.melnykov:floatingactionbutton. The served 1.3.0
 * AAR can't be used: its class links against the old support library's RecyclerView
 * (android.support.v7.widget), which no registry here serves, so inflating it fails with
 * NoClassDefFoundError. The app only inflates it (layout screen_expandable_list_generic_taximeter_map)
 * and uses View members (click listeners, visibility), so a plain ImageButton does the work.
 */
public class FloatingActionButton extends ImageButton {
    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
