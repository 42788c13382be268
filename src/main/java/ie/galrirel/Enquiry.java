package ie.galrirel;

/**This is an interface for use by any panel wishing to display information
 * for retrieval.  When an object of a class, implements Enquiry is placed in an Enquirable,
 * this Enquirable is made to call the enquire() method when the enquire
 * button is clicked, and likewise the clear() method when the clear
 * button is clicked.
 * 
 * <br>NB: Passing "" as an Object value to the setObject() method will blank the data in a textbox.
 */
public interface Enquiry
{

  /**Called when the embedded enquire button is clicked, take account of the
   *  values currently displayed, to create a filter and set it in the data source.
   */
  public void enquire();
	
  /** Called when the clear button in an Enquirable panel is clicked.
   */
  public void clear();
	
  /** Called at the outset of an enquire, so the values to be used
   * are available to the enquire method.  Passing in "" is expected
   * to blank the value.
   */
  public void setObject(String col, Object data);

} // end interface Enquiry
