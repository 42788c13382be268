/*
 * Builds a JavaMail Session from a properties resource that is found and loaded once, in the
 * constructor. The loaded Properties become the Session's settings, and the user name sent to
 * EmailAuthenticator may come from those properties instead of the caller.
 */
package ie.torletec.www.mailclasslibrary;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import javax.mail.Session;

import ie.galrirel.common.emailauthenticator.EmailAuthenticator;

public class SessionFromConfigurationFactory {

    private Properties prop = new Properties();
    InputStream inputs;
    private String resourceName;

    public SessionFromConfigurationFactory(String resourceName) {
       this.resourceName = resourceName;
       // An IOException while loading is only printed, so the factory is still built, with
       // whatever properties were read before the failure, possibly none.
       loadProperties();
    }

    private void loadProperties() {
        try {
            populateProperties();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    private void populateProperties() throws IOException {
        assignInputStreamForConfigurationFile();
        getProp().load(inputs);
        closeResourceStream();
    }

    /*
       Looks up the named resource first, then falls back to the bundled
       MailClassLibrary.properties.
    */
    private void assignInputStreamForConfigurationFile() throws IOException {
        URL url = null;
        // Class loader lookups treat the name as absolute, while Class.getResource resolves a name
        // without a leading slash relative to this class's package.
        inputs = this.getClass().getClassLoader().getResourceAsStream(resourceName);
        if (inputs == null) {
            url = this.getClass().getResource( resourceName );
            if (url == null) {
                inputs = this.getClass().getClassLoader().getResourceAsStream("MailClassLibrary.properties");
                if (inputs == null) {
                    url = this.getClass().getResource("/resource/MailClassLibrary.properties");
                }
            }    
        }
        // Reached with a null stream only when both class loader lookups failed, so the stream
        // comes from the last URL found.
        if (inputs == null) {
            inputs = url.openStream();
        }
    }

    private void closeResourceStream() throws IOException {
        if (inputs != null) {
            inputs.close();
        }
    }

    public Session getSession(final String username, final String password) {
       // A configured mail.groupemailaccount replaces the caller's username, but the caller's
       // password is always used.
       String authUser = getProp().getProperty("mail.groupemailaccount", username);
       return Session.getInstance(getProp(), new EmailAuthenticator(authUser, password));
    }

    public Properties getProp() {
        return prop;
    }
}
