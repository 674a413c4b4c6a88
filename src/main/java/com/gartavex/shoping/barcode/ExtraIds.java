/*
 * Holds a table of public static int fields whose values run in steps of one from 2130968576 to
 * 2130968624, one value per name. Nothing here reads them; they are lookup values for other code.
 * Because no field is final, any class can overwrite one, and later readers then see the new value
 * instead of the one written here.
 */
package com.gartavex.shoping.barcode;

/**
 * Some Extra info
 */
public final class ExtraIds {
    /**
     * Each value equals 2130968576 plus the field's position in declaration order, counting from
     * zero, so billPayment is offset 0 and changeUsername, the eighth field, is offset 7.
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
     * The run stays unbroken across the blank lines: transferRtg holds offset 43 and extraResId45
     * offset 44, and extraResId49 closes the table at offset 48, 49 fields in all.
     */
    public static int extraResId45 = 2130968620;

    public static int extraResId46 = 2130968621;
    public static int extraResId47 = 2130968622;
    public static int extraResId48 = 2130968623;
    public static int extraResId49 = 2130968624;
}
