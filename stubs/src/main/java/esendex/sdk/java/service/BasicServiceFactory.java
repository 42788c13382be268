// Stand-in for the Esendex SMS SDK (esendex.sdk.java): the factory SmsManager gets its messaging
// service from.
package esendex.sdk.java.service;

import esendex.sdk.java.service.auth.UserPassword;

public class BasicServiceFactory {

    private final UserPassword userPassword;

    public BasicServiceFactory(UserPassword userPassword) {
        this.userPassword = userPassword;
    }

    public MessagingService getMessagingService() {
        return new MessagingService(userPassword);
    }
}
