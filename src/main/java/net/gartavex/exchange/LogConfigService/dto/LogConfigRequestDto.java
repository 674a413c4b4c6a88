/*
 * Write-only bean: the setters fill private fields, and the class has no getters to read them
 * back.
 */
package net.gartavex.exchange.LogConfigService.dto;

/**
 * Which app asks for its log settings (sent as JSON).
 */
public class LogConfigRequestDto {
	/**
	 * This is a primitive int, so a version that is never set is sent as 0, not left out.
	 */
	private int version;
	private String appName;
	private String bankName;
	private String mobileOS;
	private String mobileVesion;

	public void setVersion(int version) {
		this.version = version;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public void setMobileOS(String mobileOS) {
		this.mobileOS = mobileOS;
	}

	public void setMobileVesion(String mobileVesion) {
		this.mobileVesion = mobileVesion;
	}
}
