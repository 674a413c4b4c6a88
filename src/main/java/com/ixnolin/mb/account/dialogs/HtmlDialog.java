/*
 * Shows HTML from a raw resource in a WebView inside an AlertDialog. showHtml loads the requested
 * resource and falls back to the defaultHtml resource when that yields an empty string. It then
 * loads the markup with the raw resource folder as base URL, so relative references resolve there,
 * and enables JavaScript on the WebView before showing the dialog.
 */
package com.ixnolin.mb.account.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.telvavex.ui.BaseActivity;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.ui.ValidatedFrame;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class HtmlDialog extends ValidatedFrame {

    private HtmlDialog(final Context context) {
        super(context);
		inflate(context, LayoutIds.htmlDialog, this);
    }

    public static HtmlDialog showHtml(final BaseActivity context, final int contentId) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setInverseBackgroundForced(true);
        final HtmlDialog validatedFrame = new HtmlDialog(context);
        builder.setView(validatedFrame);
        final AlertDialog dialog = builder.create();
        validatedFrame.setActivity(context);

        // Empty covers both an empty resource and any read failure, since loadRawResource returns
        // an empty string in either case.
        String html = validatedFrame.loadRawResource(contentId);
        if (html.length() == 0) {
            html = validatedFrame.loadRawResource(ResourceIds.defaultHtml);
        }
        final WebView webView = (WebView) validatedFrame.findViewById(ViewIds.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.loadDataWithBaseURL("file:///android_res/raw/", html, "text/html", "utf-8", null);
        dialog.show();
		return validatedFrame;
    }

    /**
     * Decodes the stream as UTF-8 one character at a time; any Throwable while opening or reading
     * is caught and the method returns the empty string.
     */
    private String loadRawResource(final int contentId) {
        String html = "";
        try {
            InputStream input = getResources().openRawResource(contentId);
            BufferedReader rd = new BufferedReader(new InputStreamReader(input, "utf-8"));
            StringBuilder builder = new StringBuilder();
            int ch;
            while ((ch = rd.read()) != -1) {
                builder.append((char) ch);
            }
            input.close();
            html = builder.toString();
        } catch (Throwable throwable) {
        }
		return html;
    }
}
