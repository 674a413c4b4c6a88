/*
 * A Runnable that subscribes the details view's deposit to "IBAN". DepositDetailsView runs it on
 * its own thread when the deposit's IBAN is empty.
 */
package com.ixnolin.mb.account.viewers;

final class IbanLoadTask implements Runnable
{
    final DepositDetailsView view;
    final DepositInfo info;
    
    IbanLoadTask(DepositDetailsView view, DepositInfo info)
    {
        this.view = view;
        this.info = info;
    }

    @Override
    public void run()
    {
        this.view.info.deposit.subscribe("IBAN", null);          
    }
}
