/*
 * A thin subclass of the support library's divider decoration that adds no behavior and only
 * forwards its constructor arguments.
 */
package kapital.app.view;

import android.content.Context;

/**
 * Draws the theme's list divider between rows, for the orientation given; the support library's
 * decoration does the drawing.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
