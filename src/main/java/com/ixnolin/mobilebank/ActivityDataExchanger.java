package com.ixnolin.mobilebank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixnolin.mb.ActivityResultState;

/**
 * The mobilebank screens' name for {@link ActivityResultState}: one per calling screen, it marks
 * that a screen was started for a result and holds the result until the caller reads it back.
 */
public class ActivityDataExchanger {

    private final ActivityResultState state = new ActivityResultState();

    public void startActivityForResult(Context context, int requestCode, Intent intent) {
        state.launchForResult(context, requestCode, intent);
    }

    /**
     * Puts the caller id under "KeyNameCallerId" before starting.
     */
    public void startActivityForResult(Context context, int requestCode, Intent intent, String callerId) {
        intent.putExtra("KeyNameCallerId", callerId);
        state.launchForResult(context, requestCode, intent);
    }

    public boolean isWaitingForResult() {
        return state.getActive();
    }

    public void setWaitingForResult(boolean value) {
        state.setActive(value);
    }

    public int getRequestCode() {
        return state.getRequestCode();
    }

    public int getResultCode() {
        return state.getResultCode();
    }

    public Intent getIntent() {
        return state.getIntent();
    }

    public void setResult(int resultCode, Intent intent) {
        state.setPendingIntent(intent);
        if (resultCode != Activity.RESULT_OK)
            state.reset();
    }

    public void setResultCode(int resultCode) {
        if (resultCode == Activity.RESULT_OK)
            state.setPendingIntent(state.getIntent());
        else
            state.reset();
    }
}
