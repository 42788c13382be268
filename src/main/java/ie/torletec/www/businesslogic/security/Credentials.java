/*
 * Holds a username, a password and an API key as plain strings. Setters accept any value,
 * including null, and fields stay null until set.
 */
package ie.torletec.www.businesslogic.security;

/**
 * Data carrier with the properties its callers read and write.
 */
public class Credentials {

    private String apikey;
    private String password;
    private String username;

    public Credentials() {
    }

    public String getApikey() {
        return apikey;
    }

    public void setApikey(String apikey) {
        this.apikey = apikey;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
