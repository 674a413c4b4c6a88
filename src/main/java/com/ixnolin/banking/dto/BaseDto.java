/*
 * Abstract root of the DTOs here, adding only the Deserializable contract.
 */
package com.ixnolin.banking.dto;

import com.ixnolin.a.a.a.serial.Deserializable;

abstract public class BaseDto implements Deserializable {
    public BaseDto() {
    }
}
