/*
 * Subclass of DividerItemDecoration that keeps the default divider; orientation is
 * DividerItemDecoration's HORIZONTAL or VERTICAL.
 */
package com.fenvitia.samajevent.widget;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * A divider line between list rows.
 */
public class LineItemDecoration extends DividerItemDecoration {

    public LineItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
