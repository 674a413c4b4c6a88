/*
 * Opens StatementInfo for a tapped statement row. It passes the statement's id under
 * "KeyNameCornId" and starts the activity from the DepositInfo activity that owns the statement
 * view.
 */
package com.ixnolin.mb.account.viewers;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.payment.Statement;

final class DepositStatementItemClickListener implements AdapterView.OnItemClickListener
{
	final DepositStatementView statementView;
    final ListView listView;
    
    DepositStatementItemClickListener(DepositStatementView statementView, ListView listView)
    {
    	this.statementView = statementView;
        this.listView = listView;
    }
    
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
	{
        // The row is read through the stored ListView and cast to Statement. The position indexes
        // that ListView, not the parent argument.
        Statement statement = (Statement) listView.getItemAtPosition(arg2);
        
        Intent intent = new Intent(statementView.info.getBaseContext(), StatementInfo.class);
        intent.putExtra("KeyNameCornId", statement.getId());
        statementView.info.startActivity(intent);
	}
}
