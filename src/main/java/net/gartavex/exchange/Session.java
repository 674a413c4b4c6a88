/*
 * Keeps one client session: both static open methods send a session or login request through an
 * ExchangeClient, and their callbacks decrypt the reply, skip its first byte, deserialize a
 * GeneralDto and, on success, fill the lazily made singleton, set the open flag and notify every
 * registered SessionEventHandler. Afterwards runExchangeTaskAsync queues tasks that a
 * BackgroundWorker thread sends over one shared ExchangeClient, and RequestClientEventHandler
 * removes the head task on each reply and informs its subscriber. Shut clears handlers and cached
 * repositories, drops the singleton and wakes one waiter on the session lock. Handlers, server
 * URL, application info and the open flag are static and shared by all of these.
 */
package net.gartavex.exchange;

import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import com.ixnolin.ebank.mobilebanking.api.dto.LoginDto;
import com.ixnolin.ebank.mobilebanking.api.dto.SessionDto;
import com.ixnolin.ebank.mobilebanking.api.exception.ErrorHandler;
import com.ixnolin.ebank.mobilebanking.api.serialize.ArraySerialClassFinder;
import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.gartavex.Registry;
import net.gartavex.data.DataContext;
import net.gartavex.exchange.core.Request;
import net.gartavex.exchange.core.Respond;
import app.session.crypto.EccCipher;
import net.gartavex.objectmodel.AchReportRepository;
import net.gartavex.objectmodel.AtmRepository;
import net.gartavex.objectmodel.AuthenticationInfo;
import net.gartavex.objectmodel.AuthenticationType;
import net.gartavex.objectmodel.BillPaymentRepository;
import net.gartavex.objectmodel.BranchInfoRepository;
import net.gartavex.objectmodel.BranchRepository;
import net.gartavex.objectmodel.CardRepository;
import net.gartavex.objectmodel.ChequeBookRepository;
import net.gartavex.objectmodel.ChequeRepository;
import net.gartavex.objectmodel.ContactInfoRepository;
import net.gartavex.objectmodel.ContactRepository;
import net.gartavex.objectmodel.CurrencyRateRepository;
import net.gartavex.objectmodel.CurrencyRepository;
import net.gartavex.objectmodel.DepositRepository;
import net.gartavex.objectmodel.IbanRepository;
import net.gartavex.objectmodel.IncomingEventRepository;
import net.gartavex.objectmodel.InterestPlanRepository;
import net.gartavex.objectmodel.LoanPaymentRepository;
import net.gartavex.objectmodel.LoanPlanRepository;
import net.gartavex.objectmodel.LoanRepository;
import net.gartavex.objectmodel.PaymentElementRepository;
import net.gartavex.objectmodel.PaymentProfileRepository;
import net.gartavex.objectmodel.PaymentServiceRepository;
import net.gartavex.objectmodel.PeriodicRepository;
import net.gartavex.objectmodel.ReceiptDestinationParameterRepository;
import net.gartavex.objectmodel.ReceiptDestinationRepository;
import net.gartavex.objectmodel.ReceiptRepository;
import net.gartavex.objectmodel.ShopingElementRepository;
import net.gartavex.objectmodel.ShopingProfileRepository;
import net.gartavex.objectmodel.StatementRepository;
import net.gartavex.objectmodel.TopupChargesRepository;
import net.gartavex.objectmodel.TopupOperatorPrefixRepository;
import net.gartavex.objectmodel.TopupOperatorRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Session
{	
	/**
	 * Records how the current session was opened: NoLogin after a successful session request,
	 * UserPasswordLogin after a successful login.
	 */
	public enum SessionType
	{
		UserPasswordLogin,
		NoLogin	
	}		

	private static final Logger logger = LoggerFactory.getLogger(Session.class);
	/**
	 * Static list shared by both open paths and the task reply handler; it is created on the first
	 * open and emptied, not replaced, by Shut.
	 */
	private static ArrayList<SessionEventHandler> _sessionEventHandlers; 
	/**
	 * Shut calls notify on this monitor once the singleton is cleared, so one thread waiting on
	 * it, if any, is woken.
	 */
	private static Object sessionLock = new Object();

	private String _SessionId;

	/**
	 * Default for a fresh instance; each successful open callback overwrites it.
	 */
	private SessionType sessionType = SessionType.UserPasswordLogin;
	
	/**
	 * Static "true"/"false" strings set only by a successful login; a session request leaves them
	 * as they were, and Shut does not reset them.
	 */
	private static String forceChangePassword = "false";
	private static String forceChangeUsername = "false";
	
	public static String getForceChangePassword() {
		return forceChangePassword;
	}

	public static String getForceChangeUsername() {
		return forceChangeUsername;
	}

	/**
	 * Written inside the exchange callbacks and read without a lock, hence volatile; both open
	 * methods return at once while it is true.
	 */
	private static volatile boolean _isOpen = false;

	// Private properties
	private Queue<ExchangeTask> _exchangeTasks = null;

	/**
	 * Built together with the task ExchangeClient on the first queued task and reused for every
	 * later one.
	 */
	private BackgroundWorker _worker = null;

	private static String _serverUrl;
	
	/**
	 * Application info handed to every ExchangeClient built here, including the task client.
	 */
	private static Hashtable<String, String> _applicationInfo;

	private ExchangeClient _exchangeClient = null;
	
	private Date _LastSignInAt;

	/**
	 * Volatile for the double-checked creation in getInstance; Shut sets it back to null.
	 */
	private static volatile Session _current;

	private String _persianNameOfUsername;
	private String _foreignNameOfUsername;

	private Session()
	{
	}

	/**
	 * Creates the singleton on first use with double-checked locking on the class; it is called
	 * only from the success paths of the open callbacks.
	 */
	private static Session getInstance()
	{
		if (_current == null)
		{
			synchronized (Session.class)
			{
				if (_current == null)
					_current = new Session();
			}
		}

		return _current;
	}

	/**
	 * Returns the instance without creating it, so it is null before the first successful open and
	 * after Shut.
	 */
	public static Session getCurrent()
	{
		return _current;
	}

	public SessionType getSessionType()
	{
		return sessionType;
	}

	public static boolean isOpen()
	{
		return _isOpen;
	}

	/**
	 * Opens a session without credentials; it stores URL and application info, registers the
	 * handler and sends the session request, with the outcome arriving later through the handlers.
	 * The open flag is set only when a reply succeeds, so a call made while a request is still
	 * pending is not skipped.
	 */
	public synchronized static void open(String serverUrl, SessionEventHandler ehandler,
			Hashtable<String, String> applicationInfo) throws Exception
	{
		if (_isOpen)
			return;
		
		_serverUrl = serverUrl;
		_applicationInfo = applicationInfo;
		if(_sessionEventHandlers==null)
			_sessionEventHandlers = new ArrayList<SessionEventHandler>();
		
		// contains uses equals, so the same handler passed to repeated opens is registered once.
		if(!_sessionEventHandlers.contains(ehandler))
			_sessionEventHandlers.add(ehandler);

		ExchangeClient exchangeClient = new ExchangeClient(_serverUrl, new ExchangeClientEventHandler()
		{
			public void onExchangeCompleted(Object sender, ExchangeCompletedEventArgs e)
			{
				logger.debug("Received response for session service");
				String data = e.getRespond().toString();
				
				// The expiry reply is compared before any decoding, so it is handled as plain
				// text.
				if (data.equals("error=sessionExpire")) {
					logger.debug("response for session service is EXPIRE_SESSION_ERROR");
					for (SessionEventHandler handler : _sessionEventHandlers) {
						if (handler != null) {
							handler.onSessionOpenFailure(new SessionOpenFailureEventArgs(new Exception(
								 "error=sessionExpire")));
						}
					}
				}
				else {					
					try {
						// Decryption uses a cipher built from the current DataContext; a failure
						// here or in deserializing falls to the catch below and is reported as an
						// open failure.
						byte[] bs = EccCipher.create(DataContext.getCurrent().getContext()).decode(data);
						ByteArrayInputStream ms = new ByteArrayInputStream(bs);
						DataInputStream br = new DataInputStream(ms);
						// Reads and discards the first byte; the serialized object starts after
						// it.
						br.readByte();
						logger.debug("Successful decryption session service response");						
						GeneralDto gto = (GeneralDto) Serializer.deserialize(br, new ArraySerialClassFinder());
						if (gto.getSuccess()) {
							logger.debug("Successful response for session service");
							// A successful session reply is cast to SessionDto; any other type
							// throws ClassCastException into the catch below.
							SessionDto dto = (SessionDto) gto;
							Session.getInstance().setLastSignInAt(dto.getLastLoginTime());
							Session.getInstance().setSessionId(dto.getSessionId());
							Session.getInstance().sessionType = SessionType.NoLogin;
							// Set after the singleton is filled, so a caller that sees isOpen true
							// also finds the session id in place.
							_isOpen = true;
							// Iterates over a copy, so a handler may add or remove handlers inside
							// its callback without a ConcurrentModificationException.
							for (SessionEventHandler handler : new ArrayList<SessionEventHandler>(_sessionEventHandlers)) {
								if (handler != null) {
									logger.debug(handler.getClass().getName());
									handler.onSessionOpenSuccess(new SessionOpenSuccessEventArgs());
								}
							}
						}
						else {
							for (SessionEventHandler handler : _sessionEventHandlers) {
								if (handler != null) {
									handler.onSessionOpenFailure(new SessionOpenFailureEventArgs(new Exception(gto
											.getErrorCode())));
								}
							}
						}
					} catch (Throwable t) {
						logger.error("fatal:", t);
						for (SessionEventHandler handler : _sessionEventHandlers) {
							if (handler != null) {
								// Wraps an Error or other non-Exception Throwable, so the failure
								// args always receive an Exception.
								handler.onSessionOpenFailure(new SessionOpenFailureEventArgs(t instanceof Exception ? (Exception) t : new Exception(t)));
							}
						}
					}
				}
			}

			public void onExchangeException(Object sender, ExchangeExceptionEventArgs e)
			{
				logger.debug(e.getError().toString());
				for (SessionEventHandler handler : _sessionEventHandlers) {
					if (handler != null) {
						handler.onSessionOpenFailure(new SessionOpenFailureEventArgs(e.getError()));
					}
				}				
			}
		}, _applicationInfo);

		// Returns at once; success or failure arrives through the callback above.
		exchangeClient.processAsync(RequestFactory.getSessionRequest());
	}

	/**
	 * Opens a logged-in session with the same rules as the other open; authenticationType picks
	 * the AuthenticationType by exact string, and an unmatched string leaves it unassigned by this
	 * method.
	 */
	public synchronized static void open(String serverUrl, String username, String password,
			String authenticationType, SessionEventHandler ehandler, Hashtable<String, String> applicationInfo, String password2) throws Exception
	{
		if (_isOpen) return;
		
		_serverUrl = serverUrl;
		_applicationInfo = applicationInfo;
		if(_sessionEventHandlers==null)
			_sessionEventHandlers = new ArrayList<SessionEventHandler>();
		
		if(!_sessionEventHandlers.contains(ehandler))
			_sessionEventHandlers.add(ehandler);

		// Captured by both callbacks below, which use its authentication type to single out OTP
		// check failures.
		AuthenticationInfo ai = new AuthenticationInfo();
		ai.setUsername(username);
		ai.setPassword(password);
		ai.setPassword2(password2);

		if (authenticationType.equals("UsernamePassword"))
			ai.setAuthenticationType(AuthenticationType.UsernamePassword);
		else if (authenticationType.equals("OTPCOUNTER"))
			ai.setAuthenticationType(AuthenticationType.OTPCOUNTER);
		else if (authenticationType.equals("OTPPINCOUNTER"))
			ai.setAuthenticationType(AuthenticationType.OTPPINCOUNTER);

		ExchangeClient exchangeClient = new ExchangeClient(_serverUrl, new ExchangeClientEventHandler()
		{
			@Override
			public void onExchangeCompleted(Object sender, ExchangeCompletedEventArgs e)
			{
				String data = e.getRespond().toString();
				
				if (data.equals("error=sessionExpire")) {
					for (SessionEventHandler handler : _sessionEventHandlers) {
						if (handler != null) {
							handler.onSessionOpenFailure(new SessionOpenFailureEventArgs(new Exception(
								 "error=sessionExpire")));
						}
					}					
				}
				else {					
					try {
						byte[] bs = EccCipher.create(DataContext.getCurrent().getContext()).decode(data);
						ByteArrayInputStream ms = new ByteArrayInputStream(bs);
						DataInputStream br = new DataInputStream(ms);
						br.readByte();
						GeneralDto gto = (GeneralDto) Serializer.deserialize(br, new ArraySerialClassFinder());
						if (gto.getSuccess()) {
							LoginDto dto = (LoginDto) gto;
							logger.debug("login response: '{}'", dto);
							Session.getInstance().setSessionId(dto.getSessionId());
							Session.getInstance().setLastSignInAt(dto.getLastLoginTime());
							Session.getInstance().setPersianNameOfUsername(dto.getPersianName());
							Session.getInstance().setForeignNameOfUsername(dto.getForeignName());
							Session.getInstance().sessionType = SessionType.UserPasswordLogin;
							_isOpen = true;
							
							// Change is forced on first login or when zero days remain before
							// expiry; e.g. 5 remaining days with no first-login flag gives
							// "false".
							if(dto.getForceChangePasswordInFirstLogin() || dto.getRemainingDaysToExpirePassword()==0)
								forceChangePassword = "true";
							else
								forceChangePassword = "false";
			
							if(dto.getForceChangeUserNameInFirstLogin())
								forceChangeUsername = "true";
							else
								forceChangeUsername = "false";
	
							for (SessionEventHandler handler : new ArrayList<SessionEventHandler>(_sessionEventHandlers)) {
								if (handler != null) {
									handler.onSessionOpenSuccess(new SessionOpenSuccessEventArgs());
								}							
							}
						}
						else
						{						
							// For OTPCOUNTER or OTPPINCOUNTER logins the general
							// authentication-check failure code is reported as the message
							// "otpException"; every other code passes through as the exception
							// message.
							for (SessionEventHandler handler : _sessionEventHandlers) {
								if (handler != null) {
									if (isOtpAsync(gto.getErrorCode(), ai))
										handler.onSessionOpenFailure(
												new SessionOpenFailureEventArgs(new Exception(
														"otpException")));
									else
										handler.onSessionOpenFailure(new SessionOpenFailureEventArgs(new Exception(
											gto.getErrorCode())));
								}
							}
						}
					} catch (Throwable t) {
						logger.error("Login request onExchangeCompleted, but fatal error occurred:", t);
						for (SessionEventHandler handler : _sessionEventHandlers) {
							if (handler != null) {
								handler.onSessionOpenFailure(new SessionOpenFailureEventArgs(t instanceof Exception ? (Exception) t : new Exception(t)));
							}
						}
					}
				}
			}

	
			public void onExchangeException(Object sender, ExchangeExceptionEventArgs e)
			{
				logger.error("Login request onExchangeException:", e.getError());
				for (SessionEventHandler handler : _sessionEventHandlers) {
					if (handler != null) {
						// The transport error's message is matched the same way as the reply error
						// code above.
						if (isOtpAsync(e.getError().getMessage(), ai))
							handler.onSessionOpenFailure(new SessionOpenFailureEventArgs(new Exception(
									"otpException")));
						else
							handler.onSessionOpenFailure(new SessionOpenFailureEventArgs(e.getError()));
					}
				}
			}
		}, _applicationInfo);

		exchangeClient.processAsync(RequestFactory.getLoginRequest(ai));
	}

	/**
	 * Closes the session locally, sending nothing to the server: handlers are cleared first, so
	 * none is told of the shutdown, then all cached repositories and the Registry are cleaned, the
	 * singleton dropped and the open flag reset.
	 */
	public static void Shut()
	{
		logger.debug("shut is called!");
		if(_sessionEventHandlers!=null)
			logger.debug("eventHandler length: '{}'", _sessionEventHandlers.size());
		if(_sessionEventHandlers!=null) 
			_sessionEventHandlers.clear();
		cleanAll();
		// The singleton is cleared under the class lock that getInstance uses, then one thread
		// waiting on the session lock is woken.
		synchronized (Session.getSessionLock())
		{
			synchronized (Session.class)
			{
				_current = null;
			}

			Session.getSessionLock().notify();
		}

		// Reset only after cleanup, so isOpen still reads true while the repositories are being
		// cleaned.
		_isOpen = false;
	}

	/**
	 * Adds without the duplicate check that open applies, so a handler added twice is called
	 * twice.
	 */
	public void addEventHandler(SessionEventHandler handler)
	{
		_sessionEventHandlers.add(handler);
	}

	public void removeEventHandler(SessionEventHandler handler)
	{
		_sessionEventHandlers.remove(handler);
	}

	public static Object getSessionLock()
	{
		return sessionLock;
	}

	public String getSessionId()
	{
		return _SessionId;
	}

	private void setSessionId(String value)
	{
		_SessionId = value;
	}

	public Date getLastSignInAt() {
		return _LastSignInAt;
	}
	
	private void setLastSignInAt(Date value) {
		_LastSignInAt = value;
	}

	public String getPersianNameOfUsername() {
		return _persianNameOfUsername;
	}

	public void setPersianNameOfUsername(String persianNameOfUsername) {
		_persianNameOfUsername = persianNameOfUsername;
	}

	public String getForeignNameOfUsername() {
		return _foreignNameOfUsername;
	}

	public void setForeignNameOfUsername(String foreignNameOfUsername) {
		_foreignNameOfUsername = foreignNameOfUsername;
	}

	/**
	 * Queues a task and keeps one worker running; null tasks are ignored. The worker and its
	 * ExchangeClient are built once, on the first task, from the URL and application info stored
	 * by open, so open must run before the first task.
	 */
	public synchronized void runExchangeTaskAsync(ExchangeTask et)
	{
		if (et != null)
		{
			if (_exchangeTasks == null) {
				_exchangeTasks = new ConcurrentLinkedQueue<ExchangeTask>();
			}
			
			_exchangeTasks.add(et); 

			if (_worker == null)
			{
				_worker = new BackgroundWorker();
				RequestClientEventHandler requestClientEventHandler = new RequestClientEventHandler();
				_exchangeClient = new ExchangeClient(_serverUrl, requestClientEventHandler, _applicationInfo);
			}

			// Starts a thread only when the worker is idle; a running worker takes the new task
			// from the queue.
			_worker.runWorkerAsync();
		}
	}

	/**
	 * True only when the error equals the general authentication-check failure code and the login
	 * used OTPCOUNTER or OTPPINCOUNTER; a null message gives false.
	 */
	private static boolean isOtpAsync(String errorMessage, AuthenticationInfo ai)
	{
		return (errorMessage != null && errorMessage.equals(ErrorHandler.getGeneralAuthenticateCheckFailed()) && (AuthenticationType.OTPCOUNTER
				.equals(ai.getAuthenticationType())
				|| AuthenticationType.OTPPINCOUNTER.equals(ai.getAuthenticationType())));
	}

	/**
	 * Polling thread that sends the head task whenever the shared client is idle and stops when
	 * finished finds the queue empty.
	 */
	private class BackgroundWorker implements Runnable
	{
		/**
		 * True from start until the queue is seen empty or the loop throws, so runWorkerAsync
		 * never starts a second thread meanwhile.
		 */
		private volatile boolean _isBusy;
		
		public synchronized void runWorkerAsync()
		{
			if (!_isBusy)
			{
				_isBusy = true;
				Thread newThread = new Thread(this);
				newThread.start();
			}
		}
		
		public void run()
		{
			try {
				while (!finished()) {
					// Every 20 ms, if the client is idle, the head task is sent while still
					// queued; the reply handler removes it, so the next pass sends the following
					// task.
					if (!_exchangeClient.isRunning()) {
						try {
							Request r = _exchangeTasks.peek().getRequest();
	
							logger.debug("Request sent to server.");
	
							_exchangeClient.processAsync(r);
	
						} catch (Throwable t) {
							logger.error(
									"fatal error occurred in BackgroundWorker while exchange client is running:",
									t);
						}
					}
					Thread.sleep(20);
				}
			} catch (Throwable t) {
				logger.error("fatal error occurred in BackgroundWorker:", t);
				// Reached when something outside the per-send try throws, such as an interrupted
				// sleep; clearing the flag lets the next runWorkerAsync start a new thread.
				_isBusy = false;
			}
		}

		/**
		 * Ends the worker when the queue is empty, in one step with runWorkerAsync, so a task
		 * queued at that moment starts a new worker.
		 */
		private synchronized boolean finished()
		{
			_isBusy = !_exchangeTasks.isEmpty();
			return !_isBusy;
		}
	}
	/**
	 * Calls cleanCurrent on each cached repository and the Registry; Shut is its only caller.
	 */
	private static void cleanAll() {
		IncomingEventRepository.cleanCurrent();
		AchReportRepository.cleanCurrent();
		BillPaymentRepository.cleanCurrent();
		BranchInfoRepository.cleanCurrent();
		CardRepository.cleanCurrent();
		ChequeBookRepository.cleanCurrent();
		ChequeRepository.cleanCurrent();
		CurrencyRateRepository.cleanCurrent();
		InterestPlanRepository.cleanCurrent();
		LoanPaymentRepository.cleanCurrent();
		LoanPlanRepository.cleanCurrent();
		LoanRepository.cleanCurrent();
		PaymentElementRepository.cleanCurrent();
		PaymentProfileRepository.cleanCurrent();
		PaymentServiceRepository.cleanCurrent();
		PeriodicRepository.cleanCurrent();
		ShopingElementRepository.cleanCurrent();
		ShopingProfileRepository.cleanCurrent();
		StatementRepository.cleanCurrent();
		IbanRepository.cleanCurrent();
		ReceiptRepository.cleanCurrent();
		ReceiptDestinationRepository.cleanCurrent();
		ReceiptDestinationParameterRepository.cleanCurrent();
		TopupOperatorRepository.cleanCurrent();
		TopupChargesRepository.cleanCurrent();
		TopupOperatorPrefixRepository.cleanCurrent();
		DepositRepository.cleanCurrent();
		CurrencyRepository.cleanCurrent();

		Registry.cleanCurrent();
		ContactInfoRepository.cleanCurrent();
		ContactRepository.cleanCurrent();
		BranchRepository.cleanCurrent();
		AtmRepository.cleanCurrent();
	}	

	/**
	 * Handles replies for queued tasks; each reply or error belongs to the head of the queue,
	 * which is removed and notified here.
	 */
	private class RequestClientEventHandler implements ExchangeClientEventHandler {
		@Override
		public void onExchangeCompleted(Object sender,
				ExchangeCompletedEventArgs e) {
			String data = e.getRespond().toString();

			// On the expiry reply every queued task, including the one just sent, fails with the
			// same message, and the finally block tells each session handler of the expiry even if
			// a subscriber throws.
			if (data.equals("error=sessionExpire")) {
				logger.debug("Session expired!");
				try {
					try {
						// fail every queued task; stops at the first error
						for (ExchangeTask task : _exchangeTasks) {
							if (!_exchangeTasks.isEmpty()) {
								ExchangeTask sv = _exchangeTasks.remove();
								sv.getSubscriber().exchangedAvecFailure(
										new ExchangeTaskAvecFailure(sv
												.getRequest(), new Exception(
												"error=sessionExpire")));
							}
						}
					} catch (Throwable t) {
						logger.error(
								"notifying subscribers session expiration, but fatal error occurred:",
								t);
					}
				} finally {
					for (SessionEventHandler handler : new ArrayList<SessionEventHandler>(_sessionEventHandlers)) {
						if (handler != null) {
							handler.onSessionExpired();
						}
					}
				}// end of finally

			} else {
				// Removed before decoding, so a reply that cannot be read still consumes its task
				// and the queue advances.
				ExchangeTask exchangeTask = _exchangeTasks.remove();
				// Marks that the subscriber was already called, so an exception thrown from the
				// subscriber's own callback does not notify it a second time.
				boolean notified = false;
				try {
					byte[] bs = EccCipher.create(DataContext.getCurrent().getContext()).decode(data);
					ByteArrayInputStream ms = new ByteArrayInputStream(bs);
					DataInputStream br = new DataInputStream(ms);
					br.readByte();

					GeneralDto gto = (GeneralDto) Serializer.deserialize(br, new ArraySerialClassFinder());

					if (gto.getSuccess()) {
						logger.debug("GeneralDto getSuccess is true.\n'{}'", gto);
						ExchangeSubscriber exchangeSubscriber = exchangeTask.getSubscriber();
						Request request = e.getRequest();
						Respond respond = new Respond(gto);
						ExchangeTaskAvecSuccess exchangeTaskAvecSuccess = new ExchangeTaskAvecSuccess(request, respond);
						notified = true;
						exchangeSubscriber.exchangedAvecSuccess(exchangeTaskAvecSuccess);
					}
					else {
						logger.debug("GeneralDto getSuccess is false.\n'{}'", gto);
						notified = true;
						exchangeTask.getSubscriber().exchangedAvecFailure(
								new ExchangeTaskAvecFailure(e.getRequest(),
										new Exception(gto.getErrorCode())));
						// The expired-session error code also tells every session handler, after
						// the task's subscriber has received its failure.
						if(gto.getErrorCode().equals(ErrorHandler.getGeneralExpireSession())) {
							
							for (SessionEventHandler handler : new ArrayList<SessionEventHandler>(_sessionEventHandlers)) {
								if (handler != null) {
									handler.onSessionExpired();
								}
							}
						}
					}
				} catch (Throwable t) {
					// Decryption, read or cast errors reach the subscriber carrying only the
					// throwable's message.
					if (!notified)
						exchangeTask.getSubscriber().exchangedAvecFailure(
								new ExchangeTaskAvecFailure(e.getRequest(), new Exception(t.getMessage())));
					logger.error("RequestClientEventHandler onExchangeCompleted, but fatal error occurred:", t);						
				}
			}
		}
		
		/**
		 * A transport error fails the head task with the original error; session handlers are not
		 * told.
		 */
		public void onExchangeException(Object sender,
				ExchangeExceptionEventArgs e) {
			
			logger.debug(
					"RequestClientEventHandler onExchangeException:",
					e.getError());
			ExchangeTask exchangeTask = _exchangeTasks.remove();
			exchangeTask.getSubscriber().exchangedAvecFailure(
					new ExchangeTaskAvecFailure(e.getRequest(), e.getError()));
		}
	}

}
