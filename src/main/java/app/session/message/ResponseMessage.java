/*
 * Wraps either a decoded DTO or raw text, never both. The DTO constructor leaves toString
 * returning the text field's default, and the text constructor leaves getResponse null. getBody,
 * getPayload and getContent all return the same DTO.
 */
package app.session.message;

import com.ixnolin.banking.dto.GeneralDto;

public final class ResponseMessage {
    private GeneralDto response;
    private String text = "";

    public ResponseMessage(GeneralDto response) {
        this.response = response;
    }

    public ResponseMessage(String text) {
        this.text = text;
    }

    public final GeneralDto getResponse() {
        return this.response;
    }

    public final GeneralDto getBody() {
        return getResponse();
    }

    public final GeneralDto getPayload() {
        return getResponse();
    }

    public final GeneralDto getContent() {
        return getResponse();
    }

    @Override
    public final String toString() {
        return this.text;
    }
}
