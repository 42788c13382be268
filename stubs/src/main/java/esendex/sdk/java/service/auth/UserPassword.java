// Stand-in for the Esendex SMS SDK (esendex.sdk.java): the account user and password.
package esendex.sdk.java.service.auth;

public class UserPassword {

    private final String username;
    private final String password;

    public UserPassword(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
