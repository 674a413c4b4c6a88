package net.gartavex.exchange.LogConfigService.dto;

/**
 * JSON reply of the log settings service; either field may be absent.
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

    @Override
    public String toString() {
        return "LogConfigResponseDto{logLevel='" + logLevel + "', logFolder='" + logFolder + "'}";
    }
}
