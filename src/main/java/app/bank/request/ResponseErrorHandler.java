/*
 * Handles each reply to a queued request and ends the exchange at the head of SessionManager's
 * request queue. SendWorker peeks that head and sends it only while no exchange is running, so
 * replies come back in queue order. Each decoded reply removes one head and calls its
 * ExchangeCallback with a result or an error. The session-expiry marker instead clears the whole
 * queue without calling the queued callbacks and tells listeners onSessionExpired. Listener lists
 * are copied before iteration, so a listener may remove itself from inside its callback.
 */
package app.bank.request;

import app.registry.database.DatabaseManager;
import app.session.message.RequestMessage;
import app.session.message.ResponseMessage;
import app.session.crypto.EccCipher;
import com.ixnolin.banking.dto.GeneralDto;
import com.ixnolin.banking.client.protocol.io.DataReader;
import com.ixnolin.banking.client.protocol.io.DtoFactory;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Iterator;

final class ResponseErrorHandler implements ExchangeListener {
    final SessionManager manager;

    private ResponseErrorHandler(SessionManager sessionManager) {
        this.manager = sessionManager;
    }

    ResponseErrorHandler(SessionManager sessionManager, byte b2) {
        this(sessionManager);
    }

    @Override
    public final void onSuccess(ExchangeSuccess exchangeSuccess) {

        String data= exchangeSuccess.getResponse().toString();
        if(data.equals("error=sessionExpire")){
            this.manager.requestQueue.clear();
            Iterator iterator = new java.util.ArrayList(SessionManager.listeners).iterator();
            while(iterator.hasNext()) {
                SessionListener listener = (SessionListener)iterator.next();
                if (listener != null) {
                    listener.onSessionExpired();
                }
            }
        }else {
            try {
                EccCipher enc = EccCipher.create(DatabaseManager.getInstance().getContext());
                byte[] b = enc.decode(data);
                ByteArrayInputStream bais = new ByteArrayInputStream(b);
                DataInputStream dis = new DataInputStream(bais);
                dis.readByte();

                GeneralDto oGeneralDto = (GeneralDto)DataReader.read(dis, new DtoFactory());
                if (oGeneralDto.getSuccess()) {
                    oGeneralDto.toString();
                    // Queue.remove throws NoSuchElementException on an empty queue. The catch
                    // below absorbs it, because peek then finds no head.
                    ExchangeCallback callback = ((PendingExchange) this.manager.requestQueue.remove()).getListener();
                    RequestMessage request = exchangeSuccess.getRequest();
                    ResponseMessage response = new ResponseMessage(oGeneralDto);
                    ExchangeResult result = new ExchangeResult(request, response);
                    callback.onResult(result);

                } else {
                    oGeneralDto.toString();
                    // This error code also means the session is gone: listeners hear
                    // onSessionExpired, yet the head request is still failed with the same code.
                    if (oGeneralDto.getErrorCode().equals("general_expireSession")) {
                        Iterator iterator = new java.util.ArrayList(SessionManager.listeners).iterator();

                        while (iterator.hasNext()) {
                            SessionListener listener = (SessionListener) iterator.next();
                            if (listener != null) {
                                listener.onSessionExpired();
                            }
                        }
                    }
                    ExchangeCallback callback = ((PendingExchange) this.manager.requestQueue.remove()).getListener();
                    Exception exception = new Exception(oGeneralDto.getErrorCode());
                    ExchangeError oExchangeError = new ExchangeError(exchangeSuccess.getRequest(), exception);
                    callback.onError(oExchangeError);
                }
            } catch (Throwable t2) {
                // A reply that can not be read still ends its request, so the queue moves on.
                PendingExchange head = (PendingExchange) this.manager.requestQueue.peek();
                // The identity check keeps an error in a late step from failing the next,
                // unrelated request, such as a callback that throws after its head was removed.
                if (head != null && head.getRequest() == exchangeSuccess.getRequest()) {
                    onFailure(new ExchangeFailure(exchangeSuccess.getRequest(), t2 instanceof Exception ? (Exception) t2 : new Exception(t2)));
                }
            }
        }
    }

    @Override
    public final void onFailure(ExchangeFailure exchangeFailure) {
                // Like the success path, this removes the head; on an empty queue remove throws
                // NoSuchElementException to the caller.
                exchangeFailure.getError().toString();
                ((PendingExchange)this.manager.requestQueue.remove()).getListener().onError(new ExchangeError(exchangeFailure.getRequest(), exchangeFailure.getError()));

    }
}
