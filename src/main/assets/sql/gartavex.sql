-- Schema of both generations' local store, one table per entity class (app/payment and
-- net/gartavex/objectmodel), with the rows the code expects before any server reply.
-- Runs through SqlParser: statements end with ';', comments start with '--'.

CREATE TABLE registry (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	keyname TEXT,
	keydata TEXT
);

CREATE TABLE deposits (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	number TEXT,
	name TEXT,
	currencyid INTEGER,
	type TEXT,
	withdrawable TEXT,
	netdeposited TEXT,
	updatedat TEXT,
	iban TEXT,
	isremoved INTEGER,
	ownership TEXT,
	ispreferred INTEGER,
	blockedbalance TEXT,
	ischequeaswithdrawalmethod INTEGER
);

CREATE TABLE cards (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	number TEXT,
	name TEXT,
	currencyid INTEGER,
	type TEXT,
	withdrawable TEXT,
	netdeposited TEXT,
	updatedat TEXT,
	isactive INTEGER,
	isremoved INTEGER,
	ownership TEXT,
	ispreferred INTEGER,
	status TEXT
);

CREATE TABLE currencys (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	name TEXT,
	code TEXT,
	description TEXT,
	ispreferred INTEGER
);

CREATE TABLE currencyrates (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	currencyid INTEGER,
	shopingprice TEXT,
	sellingprice TEXT,
	updatedat TEXT
);

CREATE TABLE statements (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	financialaccountid INTEGER,
	type TEXT,
	changeamount TEXT,
	withdrawable TEXT,
	committedat TEXT,
	servernote TEXT,
	clientnote TEXT,
	currencyid INTEGER,
	statementnumber TEXT,
	statementId TEXT
);

CREATE TABLE loans (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	number TEXT,
	name TEXT,
	amount TEXT,
	status TEXT,
	immaturecount INTEGER,
	overduedcount INTEGER,
	payedoffcount INTEGER,
	nextinstallmentat TEXT,
	overduedamount TEXT,
	penaltysamount TEXT,
	isremoved INTEGER,
	updatedat TEXT,
	ownership TEXT,
	detailavailable INTEGER,
	automaticpayment TEXT,
	currencyid INTEGER
);

CREATE TABLE loanpayments (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	loanid INTEGER,
	referralnumber TEXT,
	amount TEXT,
	description TEXT,
	committedat TEXT,
	currencyid INTEGER
);

CREATE TABLE loanplans (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	name TEXT,
	code TEXT,
	rate TEXT,
	description TEXT,
	currencyid INTEGER,
	updatedat TEXT
);

CREATE TABLE interestplans (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	name TEXT,
	code TEXT,
	rate TEXT,
	description TEXT,
	currencyid INTEGER,
	updatedat TEXT,
	groups TEXT
);

CREATE TABLE cheques (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	number TEXT,
	amount TEXT,
	status TEXT,
	maturesat TEXT,
	changedat TEXT,
	type TEXT,
	chequebookid INTEGER,
	depositid INTEGER,
	updatedat TEXT,
	registerdate TEXT,
	currencyid INTEGER
);

CREATE TABLE chequebooks (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	depositid INTEGER,
	name TEXT,
	pagecount INTEGER,
	issuedat TEXT
);

CREATE TABLE ibans (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	number TEXT,
	name TEXT,
	iban TEXT,
	isremoved INTEGER
);

CREATE TABLE transactions (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	sourceid INTEGER,
	sourcetag TEXT,
	targetid INTEGER,
	targettag TEXT,
	type TEXT,
	amount TEXT,
	committedat TEXT,
	referralnumber TEXT,
	description TEXT,
	currencyid INTEGER
);

CREATE TABLE billpayments (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	billingid INTEGER,
	paymentid TEXT,
	amount TEXT,
	committedat TEXT,
	referralnumber TEXT,
	currencyid INTEGER
);

CREATE TABLE utilitybills (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	name TEXT,
	code TEXT
);

CREATE TABLE paymentservices (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	parentid INTEGER,
	serversideid TEXT,
	englishname TEXT,
	persianname TEXT
);

CREATE TABLE paymentprofiles (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	paymentserviceid INTEGER,
	serversideid TEXT,
	englishname TEXT,
	persianname TEXT,
	englishdescription TEXT,
	persiandescription TEXT,
	fixedamount TEXT,
	currencyid INTEGER
);

CREATE TABLE paymentelements (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	paymentprofileid INTEGER,
	serversideid TEXT,
	englishname TEXT,
	persianname TEXT,
	valuemaxsize INTEGER,
	valueminsize INTEGER
);

CREATE TABLE shopingprofiles (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	paymentprofileid INTEGER,
	transactionid INTEGER
);

CREATE TABLE shopingelements (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	shopingprofileid INTEGER,
	title TEXT,
	value TEXT
);

CREATE TABLE standingorders (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	name TEXT,
	sourceid INTEGER,
	targetid INTEGER,
	serial TEXT,
	status TEXT,
	description TEXT,
	isactive INTEGER,
	createdat TEXT,
	startedat TEXT,
	successcount INTEGER,
	failurecount INTEGER,
	suspendcount INTEGER,
	imaturecount INTEGER,
	totalcount INTEGER
);

CREATE TABLE standingevents (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	standingorderid INTEGER,
	documentnumber TEXT,
	status TEXT,
	issuccess INTEGER,
	trycount INTEGER,
	transactionamount TEXT,
	transferredamount TEXT,
	transactionat TEXT,
	transferredat TEXT,
	currencyid INTEGER
);

CREATE TABLE incomingevents (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	sourceid INTEGER,
	targetid INTEGER,
	orderserial TEXT,
	eventserial TEXT,
	documentnumber TEXT,
	status TEXT,
	issuccess INTEGER,
	trycount INTEGER,
	transactionamount TEXT,
	transferredamount TEXT,
	transactionat TEXT,
	transferredat TEXT,
	currencyid INTEGER
);

CREATE TABLE achtransactionreport (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	sourceid INTEGER,
	serial TEXT,
	amount TEXT,
	note TEXT,
	istransfercancelable INTEGER,
	registerdate TEXT,
	status TEXT,
	currency TEXT,
	destinationiban TEXT,
	destinationownername TEXT
);

CREATE TABLE periodics (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	depositid INTEGER,
	type TEXT,
	durationtype TEXT,
	durationsize INTEGER
);

CREATE TABLE receipts (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	date TEXT,
	title TEXT,
	refer TEXT,
	description TEXT,
	channel TEXT,
	source TEXT,
	sourcetype TEXT,
	currncyid INTEGER,
	totalamount TEXT,
	failedamount TEXT,
	successfulamount TEXT,
	balance TEXT,
	receipttype TEXT
);

CREATE TABLE receiptdestination (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	type TEXT,
	destination TEXT,
	issuer TEXT,
	ownername TEXT,
	operationstatus TEXT,
	amount TEXT,
	receiptid INTEGER,
	destdate TEXT
);

CREATE TABLE receiptdestparam (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	title TEXT,
	value TEXT,
	receiptdestid INTEGER
);

CREATE TABLE branchinfos (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	name TEXT,
	code TEXT,
	address TEXT,
	telnumber TEXT,
	faxnumber TEXT
);

CREATE TABLE branchlocations (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	code TEXT,
	name TEXT,
	latitude REAL,
	longitude REAL,
	address TEXT,
	telnumber TEXT,
	faxnumber TEXT,
	iscurrencybranch INTEGER DEFAULT 0
);

CREATE TABLE atmlocations (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	code TEXT,
	name TEXT,
	latitude REAL,
	longitude REAL,
	address TEXT,
	telnumber TEXT,
	faxnumber TEXT,
	iscurrencybranch INTEGER DEFAULT 0
);

CREATE TABLE contact (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	contactid INTEGER,
	name TEXT,
	lastname TEXT,
	foreignname TEXT,
	foreignlastname TEXT,
	email TEXT,
	mobile TEXT
);

CREATE TABLE contactinfo (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	contactid INTEGER,
	contactinfoid INTEGER,
	title TEXT,
	value TEXT,
	note TEXT,
	type TEXT
);

CREATE TABLE topups (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	title TEXT,
	foreigntitle TEXT
);

CREATE TABLE topupchargers (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	amount TEXT,
	operatorid INTEGER
);

CREATE TABLE operatorsprefix (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	prefix TEXT,
	operatorid INTEGER
);

CREATE TABLE tile (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	name TEXT,
	primary_text_res_id TEXT,
	secondary_text_res_id TEXT,
	icon_res_id TEXT,
	default_bg_color_code INTEGER,
	bg_color_code INTEGER,
	screen_class_name TEXT,
	enable INTEGER,
	position INTEGER,
	extra_key TEXT,
	extra_value INTEGER
);

-- Currencies: deposits, loans and plans look up the server's currency by name or code, and
-- amounts are shown in IRR. Preferred ones are those whose rates are fetched.
INSERT INTO currencys (name, code, description, ispreferred) VALUES ('Rial', 'IRR', 'ریال', 0);
INSERT INTO currencys (name, code, description, ispreferred) VALUES ('Dollar', 'USD', 'دلار', 1);
INSERT INTO currencys (name, code, description, ispreferred) VALUES ('Euro', 'EUR', 'یورو', 1);
INSERT INTO currencys (name, code, description, ispreferred) VALUES ('Pound', 'GBP', 'پوند', 1);
INSERT INTO currencys (name, code, description, ispreferred) VALUES ('Dirham', 'AED', 'درهم', 1);

-- Utility bill types, by the type digit of a bill id.
INSERT INTO utilitybills (name, code) VALUES ('Water', '1');
INSERT INTO utilitybills (name, code) VALUES ('Electricity', '2');
INSERT INTO utilitybills (name, code) VALUES ('Gas', '3');
INSERT INTO utilitybills (name, code) VALUES ('Telephone', '4');
INSERT INTO utilitybills (name, code) VALUES ('Mobile', '5');
INSERT INTO utilitybills (name, code) VALUES ('Municipality', '6');
INSERT INTO utilitybills (name, code) VALUES ('Tax', '8');
INSERT INTO utilitybills (name, code) VALUES ('Traffic fine', '9');

-- Home tiles: text and icon are resource names; the server's app configuration enables, colours
-- and orders them by name.
INSERT INTO tile (name, primary_text_res_id, secondary_text_res_id, icon_res_id, default_bg_color_code, bg_color_code, screen_class_name, enable, position, extra_key, extra_value) VALUES ('NormalTransfer', 'act_deposit_bn_NormalTransfer', NULL, 'service_menu_item_icon_transfer_normal', -15374912, -15374912, 'com.ixnolin.mobilebank.ac.viewers.TransferDposNFT', 1, 0, NULL, 0);
INSERT INTO tile (name, primary_text_res_id, secondary_text_res_id, icon_res_id, default_bg_color_code, bg_color_code, screen_class_name, enable, position, extra_key, extra_value) VALUES ('CardTransfer', 'act_transfer_on_bn_card', NULL, 'service_menu_item_icon_transfer_card', -16743537, -16743537, 'com.ixnolin.mobilebank.ac.viewers.TransferOnCard', 1, 1, NULL, 0);
INSERT INTO tile (name, primary_text_res_id, secondary_text_res_id, icon_res_id, default_bg_color_code, bg_color_code, screen_class_name, enable, position, extra_key, extra_value) VALUES ('BillPayment', 'square_action_billPayment', NULL, 'service_menu_item_icon_payment_bill', -13730510, -13730510, 'com.ixnolin.mobilebank.ac.viewers.BillPaymentView', 1, 2, NULL, 0);
INSERT INTO tile (name, primary_text_res_id, secondary_text_res_id, icon_res_id, default_bg_color_code, bg_color_code, screen_class_name, enable, position, extra_key, extra_value) VALUES ('Topup', 'square_action_Topup', NULL, 'service_menu_item_icon_payment_topup', -9823334, -9823334, 'com.ixnolin.mobilebank.ac.viewers.TopupView', 1, 3, NULL, 0);
INSERT INTO tile (name, primary_text_res_id, secondary_text_res_id, icon_res_id, default_bg_color_code, bg_color_code, screen_class_name, enable, position, extra_key, extra_value) VALUES ('PaymentService', 'square_action_payment', NULL, 'service_menu_item_icon_payment_services', -5434281, -5434281, 'com.ixnolin.mobilebank.ac.viewers.PaymentCommandView', 1, 4, NULL, 0);
INSERT INTO tile (name, primary_text_res_id, secondary_text_res_id, icon_res_id, default_bg_color_code, bg_color_code, screen_class_name, enable, position, extra_key, extra_value) VALUES ('CurrencyRate', 'act_infodesk_currencyRate_infoView_title', NULL, 'service_menu_item_icon_counter_currencyrate', -1086464, -1086464, 'com.ixnolin.mobilebank.ac.viewers.CurrencyRateList', 1, 5, NULL, 0);
INSERT INTO tile (name, primary_text_res_id, secondary_text_res_id, icon_res_id, default_bg_color_code, bg_color_code, screen_class_name, enable, position, extra_key, extra_value) VALUES ('BranchMap', 'act_infodesk_branchInfoOnMap_infoView_title', NULL, 'service_menu_item_icon_counter_map', -11652050, -11652050, 'com.ixnolin.map.MapsActivity', 1, 6, NULL, 0);
INSERT INTO tile (name, primary_text_res_id, secondary_text_res_id, icon_res_id, default_bg_color_code, bg_color_code, screen_class_name, enable, position, extra_key, extra_value) VALUES ('GetIban', 'act_infodesk_getIban_infoView_title', NULL, 'service_menu_item_icon_counter_sheba', -13154481, -13154481, 'com.ixnolin.mobilebank.ac.viewers.GetIban', 1, 7, NULL, 0);
INSERT INTO tile (name, primary_text_res_id, secondary_text_res_id, icon_res_id, default_bg_color_code, bg_color_code, screen_class_name, enable, position, extra_key, extra_value) VALUES ('Receipts', 'act_receipt_list_title', NULL, 'service_menu_item_icon_report_receipts', -14142061, -14142061, 'com.ixnolin.mobilebank.ac.viewers.ReceiptList', 1, 8, NULL, 0);
INSERT INTO tile (name, primary_text_res_id, secondary_text_res_id, icon_res_id, default_bg_color_code, bg_color_code, screen_class_name, enable, position, extra_key, extra_value) VALUES ('StandingOrder', 'act_deposit_bn_StandingOrder', NULL, 'service_menu_item_icon_transfer_standingorder', -15374912, -15374912, 'com.ixnolin.mobilebank.ac.viewers.TransferDposSOT', 0, 9, NULL, 0);
INSERT INTO tile (name, primary_text_res_id, secondary_text_res_id, icon_res_id, default_bg_color_code, bg_color_code, screen_class_name, enable, position, extra_key, extra_value) VALUES ('RTGS', 'act_deposit_bn_RTGS', NULL, 'service_menu_item_icon_transfer_rtgs', -15374912, -15374912, 'com.ixnolin.mobilebank.ac.viewers.TransferDposRTG', 0, 10, NULL, 0);
INSERT INTO tile (name, primary_text_res_id, secondary_text_res_id, icon_res_id, default_bg_color_code, bg_color_code, screen_class_name, enable, position, extra_key, extra_value) VALUES ('ACH', 'act_deposit_bn_ACH', NULL, 'service_menu_item_icon_transfer_ach', -15374912, -15374912, 'com.ixnolin.mobilebank.ac.viewers.TransferDposACH', 0, 11, NULL, 0);
INSERT INTO tile (name, primary_text_res_id, secondary_text_res_id, icon_res_id, default_bg_color_code, bg_color_code, screen_class_name, enable, position, extra_key, extra_value) VALUES ('HotBilling', 'act_hotbilling_main_view_header', NULL, 'services_menu_item_icon_payment_hotbilling', -13730510, -13730510, 'com.ixnolin.mobilebank.ac.viewers.HotBillingView', 0, 12, NULL, 0);
INSERT INTO tile (name, primary_text_res_id, secondary_text_res_id, icon_res_id, default_bg_color_code, bg_color_code, screen_class_name, enable, position, extra_key, extra_value) VALUES ('InterestPlan', 'act_infodesk_interestPlan_infoView_title', NULL, 'service_menu_item_icon_counter_interest', -1086464, -1086464, 'com.ixnolin.mobilebank.ac.viewers.InterestPlanList', 0, 13, NULL, 0);
INSERT INTO tile (name, primary_text_res_id, secondary_text_res_id, icon_res_id, default_bg_color_code, bg_color_code, screen_class_name, enable, position, extra_key, extra_value) VALUES ('LoanPlan', 'act_infodesk_loanPlan_infoView_title', NULL, 'service_menu_item_icon_counter_loan', -1086464, -1086464, 'com.ixnolin.mobilebank.ac.viewers.LoanPlanList', 0, 14, NULL, 0);
INSERT INTO tile (name, primary_text_res_id, secondary_text_res_id, icon_res_id, default_bg_color_code, bg_color_code, screen_class_name, enable, position, extra_key, extra_value) VALUES ('BranchInfo', 'act_infodesk_branchInfo_infoView_title', NULL, 'service_menu_item_icon_counter_branchs', -11652050, -11652050, 'com.ixnolin.mobilebank.ac.viewers.BranchInfoList', 0, 15, NULL, 0);
INSERT INTO tile (name, primary_text_res_id, secondary_text_res_id, icon_res_id, default_bg_color_code, bg_color_code, screen_class_name, enable, position, extra_key, extra_value) VALUES ('StandingOrderReport', 'act_deposit_bn_reportsOnSOT', NULL, 'service_menu_item_icon_report_standingorder', -14142061, -14142061, 'com.ixnolin.mobilebank.ac.viewers.StandingOrderList', 0, 16, NULL, 0);
INSERT INTO tile (name, primary_text_res_id, secondary_text_res_id, icon_res_id, default_bg_color_code, bg_color_code, screen_class_name, enable, position, extra_key, extra_value) VALUES ('AchReport', 'act_deposit_bn_reportsOnACH', NULL, 'service_menu_item_icon_report_ach', -14142061, -14142061, 'com.ixnolin.mobilebank.ac.viewers.ACHTransactionList', 0, 17, NULL, 0);
INSERT INTO tile (name, primary_text_res_id, secondary_text_res_id, icon_res_id, default_bg_color_code, bg_color_code, screen_class_name, enable, position, extra_key, extra_value) VALUES ('BillReportage', 'act_bill_reportage', NULL, 'service_menu_item_icon_report_bill', -14142061, -14142061, 'com.ixnolin.mobilebank.ac.viewers.BillReportageRequestView', 0, 18, NULL, 0);
