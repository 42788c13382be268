// Stand-in for the Esendex SMS SDK (esendex.sdk.java): one text message and its recipient.
package esendex.sdk.java.model.domain.request;

public class SmsMessageRequest {

    private final String to;
    private final String body;

    public SmsMessageRequest(String to, String body) {
        this.to = to;
        this.body = body;
    }

    public String getTo() {
        return to;
    }

    public String getBody() {
        return body;
    }
}
