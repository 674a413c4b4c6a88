/*
 * Handles the reply to the login request SessionManager.login sends and tells every non-null
 * registered SessionListener the outcome. Any reply but the literal error=sessionExpire is
 * decrypted with the shared EccCipher, its first byte is dropped, and the rest is read as a DTO. A
 * successful DTO creates the SessionManager instance and sets loggedIn before onLoggedIn is
 * called, so listeners already see the session. A failed DTO or any exception becomes onError.
 */
package app.bank.request;

import app.registry.database.DatabaseManager;
import app.session.crypto.EccCipher;
import com.ixnolin.banking.dto.GeneralDto;
import com.ixnolin.banking.dto.LoginDto;
import com.ixnolin.banking.client.protocol.io.DataReader;
import com.ixnolin.banking.client.protocol.io.DtoFactory;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Iterator;

final class LoginResponseHandler implements ExchangeListener {
    @Override
    public final void onSuccess(ExchangeSuccess exchangeSuccess) {
        String data= exchangeSuccess.getResponse().toString();
        // This marker is matched before decryption and reported through onError, not
        // onSessionExpired. Listeners are walked on the shared list itself, so a callback here
        // must not add or remove listeners.
        if(data.equals("error=sessionExpire")){
            Iterator iterator = SessionManager.listeners.iterator();
            while(iterator.hasNext()) {
                SessionListener listener = (SessionListener)iterator.next();
                if (listener != null) {
                    Exception exception = new Exception("error=sessionExpire");
                    listener.onError(new SessionError(exception));
                }
            }
        }else{
            try {
                EccCipher enc = EccCipher.create(DatabaseManager.getInstance().getContext());
                // decode returns null when the text is not valid Base64 or does not decrypt. The
                // stream constructor then throws NullPointerException, which the catch below turns
                // into onFailure.
                byte[] b = enc.decode(data);
                ByteArrayInputStream bais = new ByteArrayInputStream(b);
                DataInputStream dis = new DataInputStream(bais);
                dis.readByte();

                GeneralDto generalDto = (GeneralDto)DataReader.read(dis, new DtoFactory());

                if (generalDto.getSuccess()) {
                    // A successful reply must be a LoginDto; any other DTO type throws
                    // ClassCastException here and ends in onFailure.
                    LoginDto loginDto = (LoginDto)generalDto;
                    // The new instance starts with no queue, connection or worker; enqueueRequest
                    // creates them on its first call.
                    SessionManager.instance = new SessionManager((byte)0);
                    SessionManager.instance.username = loginDto.getSessionId();
                    SessionManager.instance.loginTime = loginDto.getLastLoginTime();
                    SessionManager.loggedIn = true;
                    Iterator iterator = SessionManager.listeners.iterator();

                    while(iterator.hasNext()) {
                        SessionListener listener = (SessionListener)iterator.next();
                        if (listener != null) {
                            SessionTicket ticket = new SessionTicket();
                            listener.onLoggedIn();
                        }
                    }
                } else {
                    Iterator iterator = SessionManager.listeners.iterator();

                    while(iterator.hasNext()) {
                        SessionListener sessionListener = (SessionListener)iterator.next();
                        if (sessionListener != null) {
                            Exception exception = new Exception(generalDto.getErrorCode());
                            sessionListener.onError(new SessionError(exception));
                        }
                    }
                }
            } catch (Throwable e) {
                // Errors are wrapped so listeners always get an Exception: a Throwable that is not
                // one becomes the cause of a new Exception.
                onFailure(new ExchangeFailure(exchangeSuccess.getRequest(), e instanceof Exception ? (Exception) e : new Exception(e)));
            }
        }
    }

    @Override
    public final void onFailure(ExchangeFailure exchangeFailure) {
                exchangeFailure.getError().toString();
                Iterator iterator = SessionManager.listeners.iterator();

                while(iterator.hasNext()) {
                    SessionListener sessionListener = (SessionListener)iterator.next();
                    if (sessionListener != null) {
                        sessionListener.onError(new SessionError(exchangeFailure.getError()));
                    }
                }

    }
}
