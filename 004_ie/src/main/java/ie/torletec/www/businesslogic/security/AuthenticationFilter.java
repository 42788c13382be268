package ie.torletec.www.businesslogic.security;

public class AuthenticationFilter {
}
