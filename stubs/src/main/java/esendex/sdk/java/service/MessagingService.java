// Stand-in for the Esendex SMS SDK (esendex.sdk.java): the messaging service. The SMS gateway is an
// outside service, so a message is not sent: it is printed and kept in SENT, in the order given.
package esendex.sdk.java.service;

import esendex.sdk.java.model.domain.request.SmsMessageRequest;
import esendex.sdk.java.service.auth.UserPassword;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessagingService {

    /**
     * Every message handed to sendMessage in this JVM, with its account reference.
     */
    public static final List<SentMessage> SENT = Collections.synchronizedList(new ArrayList<SentMessage>());

    private final UserPassword userPassword;

    MessagingService(UserPassword userPassword) {
        this.userPassword = userPassword;
    }

    public void sendMessage(String accountReference, SmsMessageRequest message) {
        SENT.add(new SentMessage(accountReference, userPassword.getUsername(), message));
        System.out.println("SMS stand-in: account " + accountReference + " to " + message.getTo()
                + ":\n" + message.getBody());
    }

    /**
     * One message as it was handed over.
     */
    public static class SentMessage {

        private final String accountReference;
        private final String username;
        private final SmsMessageRequest message;

        SentMessage(String accountReference, String username, SmsMessageRequest message) {
            this.accountReference = accountReference;
            this.username = username;
            this.message = message;
        }

        public String getAccountReference() {
            return accountReference;
        }

        public String getUsername() {
            return username;
        }

        public SmsMessageRequest getMessage() {
            return message;
        }
    }
}
