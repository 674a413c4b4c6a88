package com.ixnolin.mb.account.viewers;

import android.view.View;

import com.telvavex.android.widget.TextEdit;
import com.telvavex.android.widget.ToastMessage;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.ViewIds;

/**
 * Saves the typed text as the statement's note.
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
    // The note is set before the save, so the save writes the new text.
    this.info.statement.setClientNote(((TextEdit)this.info.findViewById(ViewIds.clientNoteEdit)).getText2());
    this.info.statement.persist(false, false);
    ToastMessage.showMessage(paramView.getContext(), this.info.getResources().getString(ResourceIds3.eH));
  }
}
