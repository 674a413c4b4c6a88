package com.ixnolin.mb.account.viewers;

import android.view.View;

import com.telvavex.android.widget.TextEdit;
import com.telvavex.android.widget.ToastMessage;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.ViewIds;

/**
 * Applies the typed text as the statement filter and reloads.
 */
final class StatementInfoClickListener
  implements View.OnClickListener
{
  final StatementInfo info;

  StatementInfoClickListener(StatementInfo paramStatementInfo)
  {
    this.info = paramStatementInfo;
  }

  @Override
  public final void onClick(View paramView)
  {
    // The filter is set before reload, so the reload uses the new text.
    this.info.statementLoader.setFilter(((TextEdit)this.info.findViewById(ViewIds.eu)).getText2());
    this.info.statementLoader.reload(false, false);
    ToastMessage.showMessage(paramView.getContext(), this.info.getResources().getString(ResourceIds3.eH));
  }
}
