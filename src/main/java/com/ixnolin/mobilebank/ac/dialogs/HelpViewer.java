/*
 * Shows an HTML help page from a raw resource in a WebView inside a dialog. show builds the
 * dialog, loads the page through preview and then shows the dialog. preview falls back to the
 * general help resource when the requested one reads as empty, which includes a failed read.
 */
package com.ixnolin.mobilebank.ac.dialogs;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

import com.telvavex.ui.BaseActivity;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ui.DialogBase;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class HelpViewer extends DialogBase {

    public HelpViewer(Context context) {
        super(context);

        inflate(context, R.layout.dlg_help_viewer, this);
    }

    public void preview(int resourceId) {
        String content = getContent(resourceId);
        // getContent returns "" on any failure, so a missing or unreadable resource also falls
        // back to R.raw.help.
        if (content.length() == 0)
            content = getContent(R.raw.help);

        String mimeType = "text/html";
        String encoding = "utf-8";
        WebView wbvHelpViewer = (WebView) findViewById(R.id.wbvHelpViewer);
        wbvHelpViewer.getSettings().setJavaScriptEnabled(true);
        // The asset base URL lets relative links and images in the page resolve against the app's
        // assets folder.
        wbvHelpViewer.loadDataWithBaseURL("file:///android_asset/", content, mimeType, encoding, null);
    }

    /**
     * Reads the whole resource as UTF-8, one character at a time. Any Throwable leaves the result
     * as "", never a partial page.
     */
    private String getContent(int resourceId) {
        String content = "";
        try {
            InputStream inputStream = getResources().openRawResource(resourceId);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
            StringBuilder builder = new StringBuilder();
            int ch;
            while ((ch = reader.read()) != -1) {
                builder.append((char) ch);
            }
            inputStream.close();
            content = builder.toString();
        } catch (Throwable t) {

        }
        return content;
    }

    public static HelpViewer show(BaseActivity baseActivity, int resourceId) {
        AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(baseActivity);
        dlgBuilder.setInverseBackgroundForced(true);
        HelpViewer body = new HelpViewer(baseActivity);
        dlgBuilder.setView(body);
        AlertDialog dialog = dlgBuilder.create();
        body.setBaseActivity(baseActivity);
        // The page content is loaded before the dialog is shown.
        body.preview(resourceId);
        dialog.show();
        return body;
    }
}
