package bankserver;

/**
 * A command refused: the server replies success=false with this error code, one of the keys the
 * apps map (com.ixnolin.ebank.mobilebanking.api.exception.ErrorHandler).
 */
public class Refusal extends Exception {
    public final String errorCode;

    public Refusal(String errorCode) {
        super(errorCode);
        this.errorCode = errorCode;
    }
}
