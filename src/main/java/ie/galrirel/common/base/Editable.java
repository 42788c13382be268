package ie.galrirel.common.base;

/**
 * This interface acts as a base interface for all tables tables
 * Gives us a way for the GUI to trigger an Edit.
 *
 * Also used such that every class has to implement this interface having
 * written the database tables to have this method.
 *
 * Should only be used where the class is supposed to have an edit method.
 */
public interface Editable
	{
	// Public Methods

	public void edit();

	}
