/*
 * Sends one serialized Request at a time to a fixed URL as an HTTP POST on an Android AsyncTask,
 * and reports the parsed Respond or the failure to an ExchangeClientEventHandler. processAsync
 * marks the client running and starts an inner WebClient task. That task does the network work on
 * a worker thread, then in onPostExecute calls onExchangeCompleted or onExchangeException and
 * clears the running flag. cancelAsync blocks new calls and mutes both callbacks until reset is
 * called.
 */
package net.gartavex.exchange;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Hashtable;

import net.gartavex.exchange.core.Request;
import net.gartavex.exchange.core.Respond;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ExchangeClient  {
	
    private static final Logger logger = LoggerFactory.getLogger(ExchangeClient.class);
    
	/**
	 * Set by processAsync and cleared only by the task's onPostExecute, so a second processAsync
	 * before the reply arrives throws.
	 */
	private boolean _isRunning = false;
	/**
	 * Set by cancelAsync and cleared by reset. While it is set, processAsync throws and both
	 * callbacks are dropped, though a task already started still runs to the end.
	 */
	private boolean _Canceled = false;
	private String _url;
	/**
	 * The task reads the "Version" and "Bank" entries from this for its request headers.
	 */
	private Hashtable<String, String> _applicationInfo;
	private ExchangeClientEventHandler _exchangeClientEventHandler;
	
	
	public ExchangeClient(String url, ExchangeClientEventHandler handler, Hashtable<String, String> applicationInfo)
	{
		_url = url;
		_exchangeClientEventHandler = handler;
		_applicationInfo = applicationInfo;
	}
	
	public synchronized void processAsync(Request request) throws Exception
    {
		logger.debug("Thread id: {}", Thread.currentThread().getId());
	    
        // The cancel check runs before the running check, so after cancelAsync the caller gets the
        // reset message even while a task is still in flight.
        if (_Canceled)
        {
            throw new Exception("calling processAsync after a call to cancelAsync, reset ExchangeClient first!");
        }
        if (_isRunning)
        {
            throw new Exception("Exchange is running!");
        }
        
        // The flag is set before the task starts, so overlapping calls are refused from this point
        // on.
        _isRunning = true;
        WebClient client = new WebClient(_url, this);
        client.execute(request);
	        
    }

	public synchronized void cancelAsync()	
    {
        _Canceled = true;
    }

	public synchronized void reset()
    {
        _Canceled = false;
    }

	

	/**
	 * Called from the task's onPostExecute. With a null handler the result is simply dropped.
	 */
	protected void onExchangeCompleted(ExchangeCompletedEventArgs e)
    {
        if (!_Canceled && _exchangeClientEventHandler != null)
            _exchangeClientEventHandler.onExchangeCompleted(this, e);
    }

    protected void onExchangeException(ExchangeExceptionEventArgs e)
    {
    	
        if (!_Canceled && _exchangeClientEventHandler != null)
            _exchangeClientEventHandler.onExchangeException(this, e);
    }

	public synchronized boolean isRunning() {
		return _isRunning;
	}
	
	private class WebClient extends AsyncTask<Request, Void, Respond>{
		
		private String _url;
		private Respond _currentRespond;
		private Request _currentRequest;
		private Exception _currentError;
		private ExchangeClient _exchangeClient;
		
		public WebClient(String url, ExchangeClient exchangeClient) {
			_url = url;
			_exchangeClient = exchangeClient;
		}
		
		@Override
		protected void onPreExecute() {
			
			logger.debug("Thread id: {}",Thread.currentThread().getId());
					
		}
		
		@Override
		protected Respond doInBackground(Request... params) {
			
			logger.debug("Thread id: {}",Thread.currentThread().getId());
			
			// Only the first request passed to execute is used.
			_currentRequest = params[0];
			
			HttpClient httpClient = new DefaultHttpClient();
			try {
				
				HttpPost httpPost = new HttpPost(_url);
				// The header value is the character count of the serialized request. serialize()
				// is called again below to build the body.
				httpPost.addHeader("length", String.valueOf(_currentRequest.serialize().length()));
				httpPost.addHeader("tosan.mobile.os", "Android");
				httpPost.addHeader("tosan.mobile.app.version", _applicationInfo.get("Version"));
				httpPost.addHeader("tosan.mobile.app.bank", _applicationInfo.get("Bank"));
								
				StringEntity httpEntity = new StringEntity(_currentRequest.serialize());
				httpPost.setEntity(httpEntity);
				
				HttpResponse httpResponse = httpClient.execute(httpPost);
                
                // The body is read one char at a time into the buffer, then trimmed before it is
                // parsed into a Respond.
                BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                StringBuffer out = new StringBuffer("");
                int b;
                try {
                    while ((b = reader.read()) != -1)
                        out.append((char)b);
                } finally {
                    reader.close();
                }
		        _currentRespond = new Respond(out.toString().trim());
		        
				return _currentRespond;
				
			}
			catch (Exception e) {
				// The error is kept in a field because doInBackground can only return a Respond.
				// The null return below tells onPostExecute to report this error instead.
				_currentError = e;
				logger.error("sending request to server failed: ", e);
			}
			finally {
				// Runs on both success and failure, so the client created for each request has its
				// connections released.
				httpClient.getConnectionManager().shutdown();
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Respond result) {
			
			logger.debug("Thread id: {}",Thread.currentThread().getId());
			
			if (result == null)
				_exchangeClient.onExchangeException(new ExchangeExceptionEventArgs(_currentRequest, _currentError));
			else
				_exchangeClient.onExchangeCompleted(new ExchangeCompletedEventArgs(_currentRequest, _currentRespond));
			
			// This is cleared after the callback runs, so a handler that calls processAsync from
			// inside the callback still sees the client running and gets an exception.
			_isRunning = false;
		}
		
		
	}

	

	

	
	
}
