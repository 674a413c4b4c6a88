/*
 * Holds seventeen public static int fields and no methods. Their values are distinct and fill the
 * whole range 2131165184 to 2131165200, though the field order does not follow the value order.
 */
package com.ixnolin.mb;

public final class DimenIds {

  public static int dimenA = 2131165198;
  public static int dimenB = 2131165199;
  public static int dimenC = 2131165200;
  public static int dimenD = 2131165197;
  public static int dimenE = 2131165196;
  public static int dimenF = 2131165193;
  public static int dimenG = 2131165195;
  public static int dimenH = 2131165194;
  public static int dimenI = 2131165192;
  public static int dimenJ = 2131165191;
  /**
   * These length-named fields hold values from that same range, not small counts.
   */
  public static int usernameMinLength = 2131165190;
  public static int usernameMaxLength = 2131165189;
  public static int q = 2131165188;
  public static int pinMinLength = 2131165187;
  public static int passwordMinLength = 2131165185;
  public static int passwordMaxLength = 2131165184;
  public static int pinMaxLength = 2131165186;
}
