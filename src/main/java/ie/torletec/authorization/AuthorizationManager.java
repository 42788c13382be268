package ie.torletec.authorization;

/**
 * Decides whether an operator may do one guarded action.
 */
public interface AuthorizationManager
{
	public boolean hasAuthority(short operator);
}
