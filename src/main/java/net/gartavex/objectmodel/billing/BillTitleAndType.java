package net.gartavex.objectmodel.billing;

/**
 * A bill's title together with its type code, as shown by Translator.TranslateBillStatus.
 */
public final class BillTitleAndType {
	private final String _title;
	private final String _type;

	public BillTitleAndType(String title, String type) {
		_title = title;
		_type = type;
	}

	public String getTitle() {
		return _title;
	}

	public String getType() {
		return _type;
	}
}
