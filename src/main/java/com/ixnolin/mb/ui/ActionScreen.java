/*
 * Abstract screen built from a context and error code; subclasses must implement refreshContent.
 */
package com.ixnolin.mb.ui;

import android.content.Context;

public abstract class ActionScreen extends BaseRelativeLayout {

    public ActionScreen(final Context context, final int error) {
        super(context, error);
    }

    public abstract void refreshContent();
}
