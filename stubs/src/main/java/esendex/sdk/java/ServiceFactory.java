// Stand-in for the Esendex SMS SDK (esendex.sdk.java), which no registry serves: SmsManager's
// factory of authenticated services. Messages are not sent anywhere; see MessagingService.
package esendex.sdk.java;

import esendex.sdk.java.service.BasicServiceFactory;
import esendex.sdk.java.service.auth.UserPassword;

public final class ServiceFactory {

    private ServiceFactory() {
    }

    /**
     * A factory whose services act for the given account user.
     */
    public static BasicServiceFactory createBasicAuthenticatingFactory(UserPassword userPassword) {
        return new BasicServiceFactory(userPassword);
    }
}
