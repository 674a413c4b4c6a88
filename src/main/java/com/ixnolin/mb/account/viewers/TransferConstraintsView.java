/*
 * Shows transfer limits from the shared ConstraintsRepository, which this activity observes from
 * onCreate until onDestroy. Taps on the image go to the click listener, and each later
 * notification re-enables the image and resets the footer. An ExceptionEvent is shown as a toast
 * message. A ChangeEvent carries TransferConstraints, whose four limits and last-update date fill
 * the rows.
 */
package com.ixnolin.mb.account.viewers;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.registry.database.ChangeEvent;
import app.registry.database.ExceptionEvent;
import app.payment.ConstraintsRepository;
import app.payment.TransferConstraints;
import com.telvavex.ui.gadget.LableValue;
import com.ixnolin.mb.CurrencyFormatter;
import com.ixnolin.mb.ValueFormatter;
import com.telvavex.android.widget.ToastMessage;
import com.ixnolin.mb.ErrorMessageResolver;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.ui.FormActivity;

import java.math.BigDecimal;
import java.util.Observable;
import java.util.Observer;

public final class TransferConstraintsView extends FormActivity implements Observer {

	ImageView imageView;
	/**
	 * Created by the field initializer, so it exists before onCreate sets it on the image.
	 */
	private View.OnClickListener clickListener = new TransferConstraintsClickListener(this);
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.transferConstraintsView);

		setupFooter();

		imageView = (ImageView) findViewById(ViewIds.constraintsImage);

		imageView.setOnClickListener(clickListener);
		
		ConstraintsRepository.getInstance().addObserver(this);

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Removing the observer on destroy stops the shared repository from calling update on a
		// destroyed activity.
		ConstraintsRepository.getInstance().deleteObserver(this);
	}

	@Override
	public void update(final Observable observable, final Object data) {
		// Runs for every notification whatever its type, so the image is enabled again after
		// either a reply or an error.
		imageView.setEnabled(true);
		this.getFooter().reset();
		
		// The two checks are independent. An event of neither type only re-enables the image and
		// resets the footer.
		if (data instanceof ExceptionEvent) {
			ExceptionEvent exception = (ExceptionEvent)data;
			
			// The message is looked up with the "common" key.
			String errorMessage = ErrorMessageResolver.findMessage(exception, "common"); 
			ToastMessage.showMessage(this, errorMessage);
		}
		if (data instanceof ChangeEvent) {
			TransferConstraints limits = (TransferConstraints) ((ChangeEvent) data).getPayload();
			// For example, an upper bound equal to the marker value shows "_", while any other
			// amount is formatted in rials.
			showLimit(ViewIds.lowerBound, limits.getLowerBound());
			showLimit(ViewIds.upperBound, limits.getUpperBound());
			showLimit(ViewIds.dailyLimit, limits.getDailyLimit());
			showLimit(ViewIds.monthlyLimit, limits.getMonthlyLimit());
			((LableValue) findViewById(ViewIds.lastUpdate)).setValue(ValueFormatter.formatDate(limits.getUpdatedAt()));
		}
	}

	// -4321761 marks a limit that has no value, shown as "_" as on the other limits pages.
	private void showLimit(int row, BigDecimal limit) {
		((LableValue) findViewById(row)).setValue(-4321761.0D == limit.doubleValue() ? "_" : CurrencyFormatter.formatRial(limit));
	}

}
