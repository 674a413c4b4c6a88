package app.payment;

import java.math.BigDecimal;

/**
 * Represents a request for incoming event.
 */
public final class EventRequest {
    
    /** order serial **/
    public String orderSerial;
    /** event serial **/
    public String eventSerial;
    
    /** transaction amount **/
    public BigDecimal transactionAmount;
    /** transferred amount **/
    public BigDecimal transferredAmount;
    
    /** target deposit**/
    public Account target;
    
}
