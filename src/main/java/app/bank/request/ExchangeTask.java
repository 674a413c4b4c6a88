/*
 * Sends one request message as an HTTP POST on an Android background thread and reports the
 * outcome to ExchangeClient. The message text is sent with version and bank headers taken from the
 * client's settings. The whole reply becomes a ResponseMessage, and any exception is stored rather
 * than thrown. onPostExecute then chooses success or failure and clears the client's running flag,
 * which allows the next processAsync call.
 */
package app.bank.request;

import android.os.AsyncTask;

import app.session.message.RequestMessage;
import app.session.message.ResponseMessage;

import org.slf4j.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

final class ExchangeTask extends AsyncTask {

	private String url;
	private RequestMessage request;
	private ResponseMessage response;
	private ExchangeClient client;
	private Exception error;

	final ExchangeClient owner;

	public ExchangeTask(ExchangeClient owner, String url, ExchangeClient client) {
		this.owner = owner;
		this.url = url;
		this.client = client;
	}

	/**
	 * Returns null whenever sending or reading fails, leaving the cause in error for
	 * onPostExecute.
	 */
	private ResponseMessage sendRequest(RequestMessage... params) {
		request = params[0];
		HttpClient httpclient = null;
		BufferedReader reader = null;
		try {
			httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);

			// The length header carries the character count of the text, not its encoded byte
			// count.
			httppost.addHeader("length", String.valueOf(request.getText()
					.length()));
			httppost.addHeader("tosan.mobile.os", "Android");
			httppost.addHeader("tosan.mobile.app.version", (String) owner.settings
					.get("Version"));
			httppost.addHeader("tosan.mobile.app.bank", (String) owner.settings
					.get("Bank"));

			httppost.setEntity(new StringEntity(request.getText()));
			HttpResponse httpResponse = httpclient.execute(httppost);
			reader = new BufferedReader(new InputStreamReader(
					httpResponse.getEntity().getContent()));
			int i = -1;
			StringBuffer sb = new StringBuffer("");
			// Reads one character at a time until end of stream; trimming then drops surrounding
			// whitespace.
			while ((i = reader.read()) != -1) {
				sb.append((char) i);

			}

			reader.close();
			response = new ResponseMessage(sb.toString().trim());
			return response;
		} catch (Exception e) {
			error = e;
			Logger log = ExchangeClient.LOG;
			String message = "request->" + (request == null ? null : request.getText());

		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ignored) {
				}
			}
			// Shutting down the connection manager releases the connection on both the success and
			// failure paths.
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}

		return null;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return sendRequest((RequestMessage[]) params);
	}

	@Override
	protected final void onPreExecute() {
	}

	@Override
	protected final void onPostExecute(Object result) {
		// A null result arises only from the catch path, so error is set whenever a failure is
		// reported.
		if (((ResponseMessage) result) == null) {
			client.onFailure(new ExchangeFailure(request, error));
		} else {
			client.onSuccess(new ExchangeSuccess(request, response));
		}
		owner.running = false;
	}
}
