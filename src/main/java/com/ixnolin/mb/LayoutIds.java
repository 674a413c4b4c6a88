/*
 * Holds 147 public static int fields and no methods, forming a table of named integers read as
 * LayoutIds.name. Unlike the drawable table, the values rise by exactly one per field in
 * declaration order, from 2130903040 on the first field to 2130903186 on the last, so all are
 * distinct and there are no gaps. The names are mostly in alphabetical order, but the values
 * follow the declaration position, not the name. The fields are not final, so each is read at
 * runtime, can be reassigned for every reader, and cannot be used as a switch case label.
 */
package com.ixnolin.mb;

/**
 * Final, with only the implicit public constructor and no instance state; every member is a static
 * field.
 */
public final class LayoutIds {

  /**
   * The sequence starts here at 2130903040; a field's value is that base plus its position, so
   * arrowButton, the fifth field, is 2130903044.
   */
  public static int accountGroupItem = 2130903040;
  public static int accountItem = 2130903041;
  public static int ao = 2130903042;
  /**
   * arrow_button_item (2130903043) and arrowButton (2130903044) are separate fields with separate
   * values.
   */
  public static int arrow_button_item = 2130903043;
  public static int arrowButton = 2130903044;
  public static int at = 2130903045;
  public static int av = 2130903046;
  public static int aw = 2130903047;
  public static int aX = 2130903048;
  public static int aY = 2130903049;
  public static int bc = 2130903050;
  public static int bd = 2130903051;
  public static int be = 2130903052;
  public static int bf = 2130903053;
  public static int bh = 2130903054;
  public static int bi = 2130903055;
  public static int billConfirmView = 2130903056;
  public static int billPaymentView = 2130903057;
  public static int bj = 2130903058;
  public static int bk = 2130903059;
  public static int branch_item = 2130903060;
  public static int branchInfoItem = 2130903061;
  public static int branchInfoList = 2130903062;
  public static int card_item = 2130903063;
  public static int cardAdd = 2130903064;
  public static int cardBalance = 2130903065;
  public static int cardPin = 2130903066;
  public static int cardStatement = 2130903067;
  public static int changeCredential = 2130903068;
  public static int check_box = 2130903069;
  public static int chequeInfo = 2130903070;
  public static int chequeItem = 2130903071;
  public static int choiceDialog = 2130903072;
  public static int choiceDivider = 2130903073;
  public static int choiceGroup = 2130903074;
  public static int choiceItem = 2130903075;
  public static int credentialDialog = 2130903076;
  public static int currencyCheckItem = 2130903077;
  public static int currencyList = 2130903078;
  public static int currencyRateItem = 2130903079;
  public static int currencyRateList = 2130903080;
  public static int datePicker = 2130903081;
  public static int dateRangeDialog = 2130903082;
  public static int depositAdd = 2130903083;
  public static int depositDetails = 2130903084;
  public static int depositStatement = 2130903085;
  public static int dialogItem = 2130903086;
  public static int downloadIndicator = 2130903087;
  public static int expandableOverlay = 2130903088;
  public static int footer = 2130903089;
  public static int getIban = 2130903090;
  public static int header = 2130903091;
  public static int htmlDialog = 2130903092;
  public static int ibanAdd = 2130903093;
  public static int ibanItem = 2130903094;
  public static int incoming_event_info = 2130903095;
  public static int incomingCheques = 2130903096;
  public static int incomingEventItem = 2130903097;
  public static int info_desk = 2130903098;
  /**
   * interest_plan_item (2130903099) and interestPlanItem (2130903101) are two different fields
   * despite the similar names, with interest_plan_list between them at 2130903100.
   */
  public static int interest_plan_item = 2130903099;
  public static int interest_plan_list = 2130903100;
  public static int interestPlanItem = 2130903101;
  public static int labeled_auto_complete = 2130903102;
  public static int labeled_text_edit = 2130903103;
  public static int lableValue = 2130903104;
  public static int lableValueInline = 2130903105;
  public static int lableValueUpdown = 2130903106;
  public static int list_view_overlay = 2130903107;
  public static int listPicker = 2130903108;
  public static int listPickerDivider = 2130903109;
  public static int loan_add = 2130903110;
  public static int loan_plan_item = 2130903111;
  public static int loan_plan_list = 2130903112;
  public static int loanInfoDialog = 2130903113;
  public static int loanItem = 2130903114;
  public static int loanPanel = 2130903115;
  public static int loanPaymentDialog = 2130903116;
  public static int message_dialog = 2130903117;
  public static int mirrored_layout = 2130903118;
  public static int outgoingCheques = 2130903119;
  public static int paginator = 2130903120;
  public static int pano = 2130903121;
  public static int payment_child_item = 2130903122;
  public static int payment_command_view = 2130903123;
  public static int payment_element_item = 2130903124;
  public static int payment_group_item = 2130903125;
  public static int payment_value_item = 2130903126;
  public static int paymentConfirmView = 2130903127;
  public static int periodic_item = 2130903128;
  public static int periodicAdd = 2130903129;
  public static int periodics = 2130903130;
  /**
   * popup_list (2130903131) and popupList (2130903132) differ only in naming style but hold
   * different values, so swapping one for the other changes the integer used.
   */
  public static int popup_list = 2130903131;
  public static int popupList = 2130903132;
  public static int popupListItem = 2130903133;
  public static int progress_indicator = 2130903134;
  public static int settings = 2130903135;
  public static int shopingItem = 2130903136;
  public static int shopingList = 2130903137;
  public static int splash = 2130903138;
  public static int standing_item = 2130903139;
  public static int standingEventInfo = 2130903140;
  public static int standingOrderEvents = 2130903141;
  public static int standingOrderInfo = 2130903142;
  public static int standingOrderList = 2130903143;
  public static int standingOrderTransfer = 2130903144;
  public static int statement_item = 2130903145;
  public static int statementInfo = 2130903146;
  public static int stripbar = 2130903147;
  public static int tester = 2130903148;
  public static int textInputDialog = 2130903149;
  public static int toast = 2130903150;
  public static int transactionItem = 2130903151;
  public static int transactionList = 2130903152;
  public static int transferConfirm = 2130903153;
  public static int transferConstraints = 2130903154;
  public static int transferConstraintsView = 2130903155;
  public static int transferLimits = 2130903156;
  public static int transferNft = 2130903157;
  /**
   * widgetFrame sits between transferNft and transferOn, out of alphabetical order, yet its value
   * 2130903158 still follows transferNft at 2130903157.
   */
  public static int widgetFrame = 2130903158;
  public static int transferOn = 2130903159;
  public static int transferOnCard = 2130903160;
  public static int transferOnDpos = 2130903161;
  public static int transferRtg = 2130903162;
  public static int unlocker = 2130903163;
  public static int updown = 2130903164;
  public static int validatedDateRangeDialog = 2130903165;
  public static int waiting = 2130903166;
  public static int welcome = 2130903167;
  /**
   * From here most names carry a layout prefix with two-letter suffixes, and the one-step sequence
   * continues unbroken from welcome at 2130903167.
   */
  public static int layoutBy = 2130903168;
  public static int layoutBz = 2130903169;
  public static int layoutBA = 2130903170;
  public static int layoutBB = 2130903171;
  public static int layoutBC = 2130903172;
  public static int layoutBD = 2130903173;
  public static int layoutBE = 2130903174;
  public static int layoutBF = 2130903175;
  public static int layoutBG = 2130903176;
  public static int layoutBH = 2130903177;
  /**
   * currency_rate_view (2130903178) is a separate field from currencyRateItem (2130903079) and
   * currencyRateList (2130903080) and sits among the prefixed names.
   */
  public static int currency_rate_view = 2130903178;
  public static int layoutBJ = 2130903179;
  public static int layoutBK = 2130903180;
  public static int layoutBL = 2130903181;
  public static int layoutBM = 2130903182;
  public static int layoutBN = 2130903183;
  public static int layoutBO = 2130903184;
  public static int layoutBP = 2130903185;
  /**
   * Last field and highest value, 2130903186, which is the base plus 146.
   */
  public static int layoutBQ = 2130903186;
}
