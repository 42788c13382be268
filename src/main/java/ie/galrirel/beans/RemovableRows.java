package ie.galrirel.beans;

/**
 *  An interface to be implemented by a class that needs access to
 *  removing a row from its underlying table model
 */
public interface RemovableRows {

    /**
     * row is an index into the underlying table model.
     */
    public void removeRow(int row);

}
