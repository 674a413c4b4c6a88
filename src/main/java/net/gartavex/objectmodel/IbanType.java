package net.gartavex.objectmodel;

public enum IbanType {

	IBAN_TYPE_DEPOSIT((byte) 0), IBAN_TYPE_LOAN((byte) 1);
	private final byte code;

	/**
	 * getter
	 * 
	 * @return code
	 */
	public byte getCode() {
		return code;
	}

	/**
	 * constructor
	 * 
	 * @param code
	 */
	IbanType(byte code) {
		this.code = code;
	}

	/**
	 * 
	 * @param code
	 * @return type
	 */
	public static IbanType getIbanType(byte code) {
		for (IbanType type : IbanType.values())
			if (type.getCode() == code)
				return type;

		return null;
	}

}
