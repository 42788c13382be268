package ie.galrirel.JData;

/**Interface for the use of business objects in this
 * JData framework.
 */
public interface BusinessObject
{
	/** Sets a passed JDataRow as the current row for this object.
	 */
	public void setRow(JDataRow row);
	
	/** Gets the current work row.
	 */
	public JDataRow getRow();
	
	/** Saves this business object using this persistence method.
	 */
    public void save() throws JDataUserException;
    
    /** Sets this bo for deletion (on save).
     */
    public void setDeleted();
    
    /** Is the object already set as deleted ??
     */
    public boolean isDeleted();
    
    /** Clears the deleted state of this bo.
     */
    public void unDelete();
    
    /** Returns true if this bo is persistent (not a blank newly created bo).
     */
	public boolean isPersistent();
	
	/** Is this bo in creating ie. not yet been added to the database?
	 */
	public boolean isInCreation();
	
}
