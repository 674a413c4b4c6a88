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

    @Override
    public final String toString() {
        return this.text;
    }
}
