/*
 * Display modes: the default view and a search-result view.
 */
package com.ixnolin.mobilebank;

public enum ViewMode {
    Default,
    SearchResult;
}
