/*
 * Holds a request's text as passed in, null included; the only constructor always replaces the
 * field's default.
 */
package app.session.message;

public final class RequestMessage {
    private String text = "";

        public RequestMessage(String txt){
            this.text = txt;
        }
    public final String getText() {
        return this.text;
    }
}
