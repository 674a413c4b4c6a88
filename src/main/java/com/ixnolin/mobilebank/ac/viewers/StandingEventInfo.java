/*
 * Shows a read-only detail screen for one standing-order event, which it looks up in
 * StandingEventRepository by the integer id the launching intent carries under "KeyNameCornId".
 * onCreate inflates the layout and resolves the event, then init copies the event's fields into
 * LableValue widgets. The lifecycle overrides only log and delegate to the superclass. If the
 * intent has no extras at all, the activity finishes at once without filling any field.
 */
package com.ixnolin.mobilebank.ac.viewers;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.telvavex.ui.gadget.LableValue;
import com.ixnolin.mobilebank.DataHelper;
import com.ixnolin.mobilebank.Decorator;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.FormActivity;
import com.ixnolin.mobilebank.helpers.Translator;

import net.gartavex.Validator;
import net.gartavex.objectmodel.StandingEvent;
import net.gartavex.objectmodel.StandingEventRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class StandingEventInfo extends FormActivity
{
    private static final Logger logger = LoggerFactory.getLogger(StandingEventInfo.class);
    /**
     * Set once in onCreate and read only by init, so init has to run after the repository lookup.
     */
    private StandingEvent _Corn;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        logger.debug( "Activity is creating." );
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_so_standingevent);
        setupActionBar();

        if(getIntent().getExtras() != null){
            Bundle params = getIntent().getExtras();

            if(params.containsKey("KeyNameCornId")){
                // The id is the value the caller stored with putExtra, as StandingOrderInfo does
                // when an event row is tapped; the repository maps it to the shared event object.
                _Corn = StandingEventRepository.getCurrent().get(params.getInt("KeyNameCornId"));
            }

            this.init();
        }else {
            finish();
        }
    }

    @Override
    protected void onStart()
    {
        logger.debug("Activity is starting.");
        super.onStart();
    }

    @Override
    protected void onResume()
    {
        logger.debug( "Activity is resuming." );
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        logger.debug( "Activity is pausing." );
        super.onPause();
    }



    @Override
    protected void onStop()
    {
        logger.debug( "Activity is stopping." );
        super.onStop();
    }

    @Override
    protected void onRestart()
    {
        logger.debug( "Activity is restarting." );
        super.onRestart();
    }

    @Override
    protected void onDestroy()
    {
        logger.debug( "Activity is destroying." );
        super.onDestroy();
    }

    private void init()
    {
        // A missing target is shown as an empty string here, while the order details tab shows a
        // configured placeholder instead.
        String targetNumber = _Corn.getStandingOrder().getTarget() == null ? "" : _Corn.getStandingOrder().getTarget().getNumber();
        ( ( LableValue ) findViewById( R.id.aaTarget ) ).setValue( targetNumber );
        ( ( LableValue ) findViewById( R.id.aaOrderSerial ) ).setValue( _Corn.getStandingOrder().getSerial() );
        ( ( LableValue ) findViewById( R.id.aaDocumentNumber ) ).setValue( _Corn.getDocumentNumber() );
        ( ( LableValue ) findViewById( R.id.aaStatus ) ).setValue( Translator.TranslateStandingOrderStatus(this, _Corn.getStatus()) );
        ( ( LableValue ) findViewById( R.id.aaTransactionAmount ) ).setValue( Decorator.decorate( _Corn.getTransactionAmount() ) );
        ( ( LableValue ) findViewById( R.id.aaTransferredAmount ) ).setValue( Decorator.decorate( _Corn.getTransferredAmount() ) );
        ( ( LableValue ) findViewById( R.id.aaTransactionAt ) ).setValue(DataHelper.formatDate(_Corn.getTransactionAt()));

        // The transfer date is optional: when Validator.isNull reports it absent, the row stays
        // visible with an empty value rather than a formatted date.
        if ( !Validator.isNull( _Corn.getTransferredAt() ))
            ( ( LableValue ) findViewById( R.id.aaTransferredAt ) ).setValue(DataHelper.formatDate(_Corn.getTransferredAt()));
        else
            ( ( LableValue ) findViewById( R.id.aaTransferredAt ) ).setValue( "" );

        // The try count is handled as text, checked for null and zero length. When it is null or
        // empty, the whole row is hidden with GONE rather than left blank, unlike the transfer
        // date row above.
        if (_Corn.getTryCount() != null && _Corn.getTryCount().length() != 0 )
            ( ( LableValue ) findViewById( R.id.aaEventSerial ) ).setValue( String.valueOf(_Corn.getTryCount()) );
        else
            findViewById( R.id.aaEventSerial ).setVisibility( View.GONE );
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        boolean r = true;

        // The action bar home item closes this screen; every other item goes to the superclass,
        // and that call's result is returned.
        if ( item.getItemId() == android.R.id.home )
            finish();
        else
            r = super.onOptionsItemSelected( item );

        return r;
    }

}
