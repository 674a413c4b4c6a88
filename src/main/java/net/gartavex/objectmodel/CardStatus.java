/*
 * Maps card states to byte codes 0 to 10; getCardStatus searches values() in order and returns
 * null, not UNKNOWN, for a code with no constant.
 */
package net.gartavex.objectmodel;

public enum CardStatus
{
	OK((byte) 0),
	HOT((byte) 1),
	WARM((byte) 2),
	BLOCKED((byte) 3),
	CAPTURED((byte) 4),
	EXPIRED((byte) 5),
	INACTIVE((byte) 6),
	SETTLEMENT((byte) 7),
	CLOSED((byte) 8),
  DISABLE((byte) 9),
	UNKNOWN((byte) 10);

  private final byte code;

  public byte getCode()
  {
    return code;
  }

  private CardStatus(byte value)
  {
    this.code = value;
  }

  public static CardStatus getCardStatus(byte cardStatusCode)
  {
    for (CardStatus cs: CardStatus.values())
    {
      if (cs.getCode() == cardStatusCode)
        return cs;
    }
    return null;
  }

}
