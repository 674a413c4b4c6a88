package com.telvavex.ui;

/**
 * Defines basic members for progress controlling 
 *
 */
public interface ProgressIndicatable {
    /**
     * Indicates whether a task is in progress
     * Can be used to have better user experience or stopping a task from handling a couple of same task all at a time 
     */
   boolean isAnyTaskInProgress();
   /**
    * Implementations switch the indicator; isAnyTaskInProgress reports whether a task runs.
    */
   void showProgress();
   void hideProgress();
}
