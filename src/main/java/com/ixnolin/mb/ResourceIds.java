/*
 * Holds Android resource ids as public static int fields. They are not final, so any code can
 * reassign them, and callers read each value at run time instead of having it compiled in. The
 * fields fall into two blocks of consecutive values.
 */
package com.ixnolin.mb;

public final class ResourceIds {

	/**
	 * This block covers 2131230720 through 2131230735 with no gaps, but not in declaration order:
	 * credential3Enabled holds the lowest value and dposFourthEnabled the next.
	 */
	public static int dposSecondEnabled = 2131230722;
	public static int dposFourthEnabled = 2131230721;
	public static int credential3Enabled = 2131230720;
	public static int h = 2131230724;
	public static int dposThirdEnabled = 2131230723;
	public static int k = 2131230725;
	/**
	 * loan_edit_enabled and the fields after it in this block follow value order again, one step
	 * each from 2131230726.
	 */
	public static int loan_edit_enabled = 2131230726;
	public static int pinFieldsEnabled = 2131230727;
	public static int resourceJ = 2131230728;
	public static int resourceE = 2131230729;
	public static int resourceC = 2131230730;
	public static int resourceD = 2131230731;
	public static int resourceL = 2131230732;
	public static int resourceK = 2131230733;
	public static int resourceA = 2131230734;
	public static int resourceB = 2131230735;

	/**
	 * From here each field is one above the previous, from 2130968576 to 2130968624; the next
	 * unused value after this block is 2130968625.
	 */
	public static int billPayment = 2130968576;

	public static int branchInfoList = 2130968577;

	public static int cardAdd = 2130968578;

	public static int cardBalance = 2130968579;

	public static int cardStatement = 2130968580;

	public static int changePassword = 2130968581;

	public static int changePin = 2130968582;

	public static int changeUsername = 2130968583;

	public static int chequeInfo = 2130968584;

	public static int currencyRateList = 2130968585;

	public static int defaultError = 2130968586;

	public static int defaultHtml = 2130968587;

	public static int depositAdd = 2130968588;

	public static int depositDetails = 2130968589;

	public static int depositStatement = 2130968590;

	public static int G = 2130968591;

	public static int getIban = 2130968592;

	public static int H = 2130968593;

	public static int ibanAdd = 2130968594;

	public static int incomingCheques = 2130968595;

	public static int info_desk = 2130968596;

	public static int interest_plan_list = 2130968597;

	public static int J = 2130968598;

	public static int K = 2130968599;

	public static int L = 2130968600;

	public static int loan_plan_list = 2130968601;

	public static int loanInfoDialog = 2130968602;

	public static int loanPaymentDialog = 2130968603;

	public static int loans = 2130968604;

	public static int N = 2130968605;

	public static int O = 2130968606;

	public static int outgoingCheques = 2130968607;

	public static int payment_command = 2130968608;

	public static int periodics = 2130968609;

	public static int settings = 2130968610;

	public static int shopingList = 2130968611;

	public static int standingOrderList = 2130968612;

	public static int statementInfo = 2130968613;

	public static int transactionItem = 2130968614;

	public static int transactionList = 2130968615;

	public static int transferOn = 2130968616;

	public static int transferOnCard = 2130968617;

	public static int transferOnDpos = 2130968618;

	public static int transferRtg = 2130968619;

	/**
	 * These five are named after their values in hexadecimal: 2130968620 is 0x7f04002c, and each
	 * name matches its field's value.
	 */
	public static int resourceId7f04002c = 2130968620;

	public static int resourceId7f04002d = 2130968621;

	public static int resourceId7f04002e = 2130968622;

	public static int resourceId7f04002f = 2130968623;

	public static int resourceId7f040030 = 2130968624;
}
