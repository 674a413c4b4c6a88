/*
 * Shows the ACH transfer limits: the lower and upper bound, the daily and monthly limit, and when
 * they were last updated. The constructor inflates the layout, sets the strip title, wires the
 * refresh icon to AchLimitsRefreshListener and fills the labels from the constraints stored for
 * TransferType.ACH. showLimits can run again with fresh constraints. Each call first re-enables
 * the refresh icon that the listener disabled.
 */
package com.ixnolin.mb.account.viewers;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.payment.ConstraintsRepository;
import app.payment.TransferConstraints;
import app.payment.TransferType;

import com.telvavex.ui.gadget.LableValue;
import com.telvavex.ui.gadget.Stripbar;
import com.ixnolin.mb.CurrencyFormatter;
import com.ixnolin.mb.DrawableIds;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.ValueFormatter;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.ui.BaseRelativeLayout;

final class AchLimitsView extends BaseRelativeLayout
{
  final TransferDposACH activity;
  ImageView refreshIcon;
  /**
   * Created during field initialization, before the constructor body runs, so the listener exists
   * when the icon is wired to it.
   */
  private View.OnClickListener refreshListener = new AchLimitsRefreshListener(this);

  public AchLimitsView(TransferDposACH paramTransferDposACH, Context paramContext)
  {
    super(paramContext, LayoutIds.bj);
    this.activity = paramTransferDposACH;
    int localDrawableId = DrawableIds.cy;
    ((Stripbar)findViewById(ViewIds.dE)).setTitle(getResources().getString(ResourceIds3.dO));
    this.refreshIcon = ((ImageView)findViewById(ViewIds.cJ));
    this.refreshIcon.setOnClickListener(this.refreshListener);
    // The initial display uses the stored constraints and does not fetch them.
    showLimits(ConstraintsRepository.loadConstraints(TransferType.ACH));
  }

  // A limit equal to -4321761 has no value and is shown as "_".
  void showLimits(TransferConstraints paramTransferConstraints)
  {
    // Undoes the disable done by AchLimitsRefreshListener before its fetch.
    this.refreshIcon.setEnabled(true);
    // Each amount is formatted before the sentinel check, and the formatted text is dropped when
    // the raw value matches. A daily limit of exactly -4321761 shows "_", while any other value, 0
    // included, shows its formatted amount.
    String str1 = CurrencyFormatter.formatRial(paramTransferConstraints.getLowerBound());
    LableValue localLableValue1 = (LableValue)findViewById(ViewIds.az);
    localLableValue1.setValue(-4321761.0D == paramTransferConstraints.getLowerBound().doubleValue() ? "_" : str1);
    String str3 = CurrencyFormatter.formatRial(paramTransferConstraints.getUpperBound());
    LableValue localLableValue2 = (LableValue)findViewById(ViewIds.ay);
    localLableValue2.setValue(-4321761.0D == paramTransferConstraints.getUpperBound().doubleValue() ? "_" : str3);
    String str5 = CurrencyFormatter.formatRial(paramTransferConstraints.getDailyLimit());
    LableValue localLableValue3 = (LableValue)findViewById(ViewIds.S);
    localLableValue3.setValue(-4321761.0D == paramTransferConstraints.getDailyLimit().doubleValue() ? "_" : str5);
    String str7 = CurrencyFormatter.formatRial(paramTransferConstraints.getMonthlyLimit());
    LableValue localLableValue4 = (LableValue)findViewById(ViewIds.T);
    localLableValue4.setValue(-4321761.0D == paramTransferConstraints.getMonthlyLimit().doubleValue() ? "_" : str7);
    ((LableValue)findViewById(ViewIds.aE)).setValue(ValueFormatter.formatDate(paramTransferConstraints.getUpdatedAt()));
  }
}
