package ie.galrirel.JData;

/**
 * a Confirmer interface for use with DAO.delete() , enacted for user before
 * the actual deletion takes place. A delete method which takes a Confirmer as
 * argument will only execute if confirm() returns true.
 */
public interface Confirmer {
    /**
     * Return false if the DAO.delete() should not proceed , true otherwise
     *
     * @return false if the DAO.delete() should not proceed true otherwise
     */
    public boolean confirm();
}
