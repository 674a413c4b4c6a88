package com.ixnolin.mb;

import app.bank.request.SessionManager;
import app.payment.BillPaymentRepository;
import app.payment.BranchInfoRepository;
import app.payment.CardRepository;
import app.payment.ChequeRepository;
import app.payment.ChequebookRepository;
import app.payment.CurrencyRateRepository;
import app.payment.DepositRepository;
import app.payment.IbanRepository;
import app.payment.IncomingEventRepository;
import app.payment.InterestPlanRepository;
import app.payment.LoanCache;
import app.payment.LoanPaymentStore;
import app.payment.LoanPlanStore;
import app.payment.PaymentElementCache;
import app.payment.PaymentProfileCache;
import app.payment.PaymentServiceCache;
import app.payment.PeriodicRepository;
import app.payment.ShopElementRepository;
import app.payment.ShopProfileRepository;
import app.payment.StandingEventRepository;
import app.payment.StandingOrderRepository;
import app.payment.StatementStore;
import app.payment.TransactionStore;
import app.payment.UtilityBillRepository;
import app.registry.KeyValueRegistry;
import app.registry.database.DatabaseManager;

import android.content.Context;
import android.os.Process;

import com.telvavex.Application;
import com.telvavex.Language;
import com.telvavex.android.widget.TextEdit;
import com.telvavex.ui.font.FontHelper;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Locale;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public final class App extends Application {

	private boolean databaseReady;
	private String label;

	/**
	 * Returns the instance assigned in onCreate; before that it is null.
	 */
	public static App getInstance() {
		return (App) instance;
	}

	@SuppressWarnings("all")
	public static void switchLanguage() {
		AppSettings.setLanguage(AppSettings.getLanguage() == Language.English ? Language.Persian
				: Language.English);
	}

	// kill the dalvik virtual machine completely!
	public static void exit() {
		SessionManager.logout();
		System.exit(0);
		Process.killProcess(Process.myPid());
	}

	@SuppressWarnings("all")
	public static java.util.Hashtable getClientInfo() {
		java.util.Hashtable info = null;
		try {
			info = new Hashtable();
			info.put("Version", getInstance().getPackageManager()
					.getPackageInfo(getInstance().getPackageName(), 0).versionName);
			info.put("Bank", getInstance().getResources()
					.getString(ResourceIds3.bankName));
		} catch (Throwable exc) {
			info = null;
		}
		return info;
	}

	/**
	 * Leaves the standing event, standing order, statement, transaction and utility bill stores
	 * intact; clearAllRepositories also clears those.
	 */
	public static void clearBasicRepositories() {
		BillPaymentRepository.getInstance().clear();
		BranchInfoRepository.getInstance().clear();
		CardRepository.getInstance().clear();
		ChequebookRepository.getInstance().clear();
		ChequeRepository.getInstance().clear();
		CurrencyRateRepository.getInstance().clear();
		DepositRepository.getInstance().clear();
		IncomingEventRepository.getInstance().clear();
		InterestPlanRepository.getInstance().clear();
		LoanPaymentStore.getInstance().clear();
		LoanPlanStore.getInstance().clear();
		LoanCache.getInstance().clear();
		PaymentElementCache.getInstance().clear();
		PaymentProfileCache.getInstance().clear();
		PaymentServiceCache.getInstance().clear();
		PeriodicRepository.getInstance().clear();
		ShopElementRepository.getInstance().clear();
		ShopProfileRepository.getInstance().clear();
		// Clearing this registry also drops every AppSettings value, so the next getter stores and
		// returns its default again.
		KeyValueRegistry.getInstance().clear();
		IbanRepository.getInstance().clear();
	}

	public static void clearAllRepositories() {
		BillPaymentRepository.getInstance().clear();
		BranchInfoRepository.getInstance().clear();
		CardRepository.getInstance().clear();
		ChequebookRepository.getInstance().clear();
		ChequeRepository.getInstance().clear();
		CurrencyRateRepository.getInstance().clear();
		DepositRepository.getInstance().clear();
		IncomingEventRepository.getInstance().clear();
		InterestPlanRepository.getInstance().clear();
		LoanPaymentStore.getInstance().clear();
		LoanPlanStore.getInstance().clear();
		LoanCache.getInstance().clear();
		PaymentElementCache.getInstance().clear();
		PaymentProfileCache.getInstance().clear();
		PaymentServiceCache.getInstance().clear();
		PeriodicRepository.getInstance().clear();
		ShopElementRepository.getInstance().clear();
		ShopProfileRepository.getInstance().clear();
		StandingEventRepository.getInstance().clear();
		StandingOrderRepository.getInstance().clear();
		StatementStore.getInstance().clear();
		TransactionStore.getInstance().clear();
		UtilityBillRepository.getInstance().clear();
		KeyValueRegistry.getInstance().clear();
		IbanRepository.getInstance().clear();
	}

	/**
	 * Same setup as onCreate, but passes true as the third init argument and does not set the
	 * animate label.
	 */
	public final void initialize(Context ctx) {
		// Records only the result of the latest init call.
		this.databaseReady = DatabaseManager.init(ctx,
				ctx.getDatabasePath(this.getResources().getString(ResourceIds3.databaseName)).getParent() + "/", true);
		FontHelper.setReshapeEnabled(AppSettings.isApplyPersianReshape());
		TextEdit.setFloatingLabel(AppSettings.isApplyPersianReshape());
	}

	public final void setCurrentActivity(String str) {
		this.label = str;
	}

	@Override
	public final void applyLanguage() {
		super.setLanguage(AppSettings.getLanguage());
		// The error rules are read again, in this language, at the next refusal.
		ErrorMessageResolver.instance = null;
	}

	public final boolean isInitialized() {
		return this.databaseReady;
	}

	public final String getStartActivityName() {
		return this.label;
	}

	@Override
	public final void onCreate() {
		// Assigned first so getInstance() works for the rest of this method and everything after
		// it.
		instance = this;
		this.databaseReady = DatabaseManager.init(
				this.getApplicationContext(), getDatabasePath(this.getResources().getString(
						ResourceIds3.databaseName)).getParent() + "/", false);
		FontHelper.setReshapeEnabled(AppSettings.isApplyPersianReshape());
		TextEdit.setFloatingLabel(AppSettings.isApplyPersianReshape());
		TextEdit.setAnimateLabel(AppSettings
				.isAlwaysApplyGravityInRightToLeft());
		initMobilebank();
	}

	// The mobilebank generation (com.ixnolin.mobilebank) runs under this Application too; these are
	// the members it calls that have no counterpart above.

	/** Version of the mobilebank database (the same gartavex.db file, user_version 1). */
	private static final int MOBILEBANK_DATABASE_VERSION = 1;
	private boolean mobilebankReady;

	/** Opens the mobilebank database (DataContext) and its shared preferences. */
	private void initMobilebank() {
		com.ixnolin.mobilebank.utils.TosandroidSharedPref.getInstance(this);
		reinit(this, false);
	}

	private void reinit(Context context, boolean renew) {
		this.mobilebankReady = net.gartavex.data.DataContext.init(context,
				context.getDatabasePath(net.gartavex.data.DataContext.DatabaseName).getParent() + "/",
				renew, MOBILEBANK_DATABASE_VERSION);
		net.gartavex.Registry.cleanCurrent();
	}

	public static App getCurrent() {
		return getInstance();
	}

	@SuppressWarnings("unchecked")
	public static Hashtable<String, String> getAppInfo() {
		return getClientInfo();
	}

	/** Applies the mobilebank language setting through the same locale switch as applyLanguage. */
	public void forceLocale() {
		setLanguage(com.ixnolin.mobilebank.AppConfig.getLanguage());
	}

	public String getLastActivity() {
		return getStartActivityName();
	}

	public void setLastActivity(String className) {
		setCurrentActivity(className);
	}

	public boolean isReady() {
		return this.mobilebankReady;
	}

	/** Closes the mobilebank session and ends the process. */
	public void shutdown() {
		net.gartavex.exchange.Session.Shut();
		exit();
	}

	/** Rebuilds the mobilebank database, dropping the previous user's rows. */
	public void reinit(Context context) {
		reinit(context, true);
	}

	/** Drops the cached lists read from the previous user's rows, so they load again. */
	public static void initDatabaseOnUserChange() {
		net.gartavex.objectmodel.DepositRepository.cleanCurrent();
		net.gartavex.objectmodel.CardRepository.cleanCurrent();
		net.gartavex.objectmodel.LoanRepository.cleanCurrent();
		net.gartavex.objectmodel.ContactRepository.cleanCurrent();
		net.gartavex.objectmodel.PaymentServiceRepository.cleanCurrent();
		net.gartavex.objectmodel.TopupOperatorRepository.cleanCurrent();
		net.gartavex.objectmodel.TileRepository.cleanCurrent();
	}

	/** Factory reset: the mobilebank database and settings start again from their assets. */
	public static void restoringDefaultSetting() {
		getCurrent().reinit(getCurrent());
		initDatabaseOnUserChange();
	}

	/** The file the program's loggers (SLF4J over java.util.logging) write into. */
	private static FileHandler logFile;

	/**
	 * Applies the log level and folder that LogConfigLoader stored: the loggers log from that level
	 * (SLF4J's names ERROR, WARN, INFO, DEBUG, TRACE, or OFF, ALL) into mobilebank.log in that
	 * folder, which a relative name places under the app's external files folder.
	 */
	public void configLogger() throws IOException {
		com.ixnolin.mobilebank.utils.TosandroidSharedPref pref =
				com.ixnolin.mobilebank.utils.TosandroidSharedPref.getInstance(this);
		android.util.Log.i("App", "log level " + pref.getLogLevel() + ", folder " + pref.getLogFolder());
		String name = pref.getLogLevel().toUpperCase(Locale.ROOT);
		Level level = name.equals("ERROR") ? Level.SEVERE : name.equals("WARN") ? Level.WARNING
				: name.equals("DEBUG") ? Level.FINE : name.equals("TRACE") ? Level.FINEST : Level.parse(name);
		File folder = new File(pref.getLogFolder());
		if (!folder.isAbsolute())
			folder = new File(getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir(), pref.getLogFolder());
		folder.mkdirs();
		Logger root = Logger.getLogger("");
		if (logFile != null) {
			root.removeHandler(logFile);
			logFile.close();
		}
		logFile = new FileHandler(new File(folder, "mobilebank.log").getPath(), true);
		logFile.setFormatter(new SimpleFormatter());
		root.addHandler(logFile);
		root.setLevel(level);
	}

	// Names the screens call; each does the work of the member it names.
	private long lastUserActivity;

	public static void quit() {
		exit();
	}

	public final void initialize() {
		initialize(this);
	}

	public static void applyLocale() {
		getInstance().applyLanguage();
	}

	public final void refreshLocale() {
		applyLanguage();
	}

	/**
	 * Every screen, as it is created, takes the stored language and counts as user activity.
	 */
	public final void onActivityCreated() {
		applyLanguage();
		onUserActivity();
	}

	public final void onUserActivity() {
		lastUserActivity = System.currentTimeMillis();
	}

	public final void refreshSession() {
		onUserActivity();
	}

	public final void refresh() {
		onUserActivity();
	}

	public static App getSession() {
		return getInstance();
	}

	/**
	 * After a sign-out the next user starts with empty stores.
	 */
	public static void resetSession() {
		clearAllRepositories();
	}
}
