package net.gartavex.exchange.LogConfigService.dto;

/**
 * JSON body of a log settings request; "mobileVesion" is the field's name on the wire.
 */
public class LogConfigRequestDto {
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

    @Override
    public String toString() {
        return "LogConfigRequestDto{version=" + version + ", appName='" + appName + "', bankName='" + bankName
                + "', mobileOS='" + mobileOS + "', mobileVesion='" + mobileVesion + "'}";
    }
}
