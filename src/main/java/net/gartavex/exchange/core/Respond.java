package net.gartavex.exchange.core;

import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;

/**
 * A reply: the raw text from the server, or the reply object read from it.
 */
public class Respond {
	private String _Data = "";
	private GeneralDto _DataObject;

	public Respond(String data) {
		_Data = data;
	}

	public Respond(GeneralDto dataObject) {
		_DataObject = dataObject;
	}

	public GeneralDto getDataObject() {
		return _DataObject;
	}

	@Override
	public String toString() {
		return _Data;
	}
}
