/*
 * Receives BillReportage request progress: started, completed with data, or failed with an
 * exception.
 */
package net.gartavex.objectmodel;

public interface BillReportageEventHandler
{
    void onCommandStarted();

    void onCommandCompleted(BillReportage billReportage);

    void onCommandException(BillReportage billReportage, Exception exception);
}
