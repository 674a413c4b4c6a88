/*
 * Shows the details of one branch in read-only form. onCreate looks up a BranchInfo by the integer
 * id passed in the intent extra "KeyNameCornId" from the shared BranchInfoRepository. init() then
 * copies its name, code, address, telephone and fax numbers into the layout's LableValue views. If
 * the intent has no extras, the activity finishes at once. The other lifecycle overrides only log
 * and delegate, and the home button closes the screen.
 */
package com.ixnolin.mobilebank.ac.viewers;

import android.os.Bundle;
import android.view.MenuItem;

import com.telvavex.ui.gadget.LableValue;
import com.ixnolin.mb.App;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.FormActivity;

import net.gartavex.objectmodel.BranchInfo;
import net.gartavex.objectmodel.BranchInfoRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Branch Info detail Activity.
 * 
 */
public final class BranchInfoItem extends FormActivity
{
	private static final Logger logger = LoggerFactory.getLogger(BranchInfoItem.class);
	
	/**
	 * Filled once in onCreate from the repository and read only by init(), so the lookup must come
	 * before init().
	 */
	private BranchInfo _branchInfo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
	    logger.debug("Activity is creating.");
		
	    super.onCreate(savedInstanceState);
		// Called after super.onCreate and before setContentView, so the locale call comes before
		// any view is inflated.
		App.getCurrent().forceLocale();
	    
		// Set the xml layout for this activity.
		setContentView(R.layout.act_branchinfo_item);
		setupActionBar();
		
		// Retrieve the current BranchInfo from the corresponding repository.
		if (getIntent().getExtras() != null)
		{
			Bundle params = getIntent().getExtras();
			if (params.containsKey("KeyNameCornId"))
				_branchInfo = BranchInfoRepository.getCurrent().get(params.getInt("KeyNameCornId"));
			// init() reads _branchInfo, so it runs only after the repository lookup above.
			init();
		}
		else
			finish();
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
	    logger.debug("Activity is resuming.");
		
	    super.onResume();
	}
	
	@Override
	protected void onPause()
	{
	    logger.debug("Activity is pausing.");
	    
	    super.onPause();
	}
	
	@Override
	protected void onStop()
	{
	    logger.debug("Activity is stopping.");
		
	    super.onStop();
	}
	
	@Override
	protected void onRestart()
	{
	    logger.debug("Activity is restarting.");
		
	    super.onRestart();
	}
	
	@Override
	protected void onDestroy() 
	{
	    logger.debug("Activity is destroying.");
		
	    super.onDestroy();
	}
	
	/**
	 * Initial Activity.
	 */
	private void init()
	{
		((LableValue)findViewById(R.id.aaName)).setValue(_branchInfo.getName());
		((LableValue)findViewById(R.id.aaCode)).setValue(_branchInfo.getCode());
		((LableValue)findViewById(R.id.aaAddress)).setValue(_branchInfo.getAddress());
		((LableValue)findViewById(R.id.aaTelNumber)).setValue(_branchInfo.getTelNumber());
		((LableValue)findViewById(R.id.aaFaxNumber)).setValue(_branchInfo.getFaxNumber());
	}

	@Override	
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Stays true when the home item is handled here; any other item takes FormActivity's
		// answer.
		boolean result = true;
		int itemId = item.getItemId();
		if (itemId == android.R.id.home)
			finish();
		else
			result = super.onOptionsItemSelected(item);
		
		return result;
	}
}
