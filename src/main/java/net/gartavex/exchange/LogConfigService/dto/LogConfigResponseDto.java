package net.gartavex.exchange.LogConfigService.dto;

/**
 * The log level and folder the server sets for the app (read from JSON).
 */
public class LogConfigResponseDto {
	private String logLevel;
	private String logFolder;

	public String getLogLevel() {
		return logLevel;
	}

	public String getLogFolder() {
		return logFolder;
	}
}
