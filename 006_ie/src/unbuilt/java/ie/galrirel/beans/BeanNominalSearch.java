/*
 * Nominal picker built on BeanSearch that checks each selection through a property change
 * listener, which the constructor registers. A chosen nominal that is not a leaf is cleared and
 * rejected unless non-leaf search was enabled. When the system configuration asks for parent
 * validation, an ancestor checker set by mustHaveAncestor, mustNotHaveAncestor or
 * setNominalChecker must also accept it. triggerValidation re-runs these checks on the current
 * selection.
 */
package ie.galrirel.beans;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.NominalAncestorChecker;
import ie.galrirel.common.ApplicationException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 *
 * Is a beanSearch.java data entry component
 * 
 */

public class BeanNominalSearch extends BeanSearch{
	
	/**
	 * Flag to allow/disallow search on non leaf nominals
	 */
	private boolean allowSearchOnNonLeaf = false;
	/**
	 * If this is non null then we check then selected nominal against the ancestor 
	 * represented by this nominal
	 */
	private NominalAncestorChecker checker;
	/**
	 * The exception is thrown from inside the listener, so it reaches whatever code fired the
	 * Nominal change; a null nominal passes the leaf test.
	 */
	private PropertyChangeListener listener = new PropertyChangeListener()
	{
		@Override
		public void propertyChange(PropertyChangeEvent event)
		{
			if (event.getPropertyName().equals("Nominal"))
			{
				Nominal nom = (Nominal)event.getNewValue();
				if (nom != null && (!nom.isLeaf() && !allowSearchOnNonLeaf))
				{
					setNominal((Nominal)null);
					throw new ApplicationException("You cannot post to " + nom.getCod());
				}
				
				if (SystemConfiguration.isValidatingNominalParents())
				{
					if ((checker != null) && (!checker.check(nom)))
					{
						// On a failed ancestor check the nominal is set through setObjectNF rather
						// than cleared before the error is raised.
						setObjectNF(nom);
						throw new ApplicationException("Selected nominal must " + (checker.isCheckingTrue() ? "be" : "not be") + " a descendant of " + checker.getAncestor().getCod());
					}
				}
			}
		}
	};
		
	  /** Creates a new instance of BeanNominalSearch */
	  public BeanNominalSearch()  
	  {
	    super("nominal_search");
		  // Full-text search is installed only when a database connection exists at construction
		  // time.
		  if (DBConnection.isConnected() )
		  {			      
		      setFullTextSearch(Nominal.getFTS());
		  }
	      addValidator();
	  }
	  
	  public void removeValidator()
	  {
		  removePropertyChangeListener(listener);
	  }
	  
	  public void addValidator()
	  {
		  addPropertyChangeListener(listener);
	  }
	  
	  public String getDisplay(BusinessObject obj)
	  {
	    Nominal nominal = (Nominal)obj;
	    if(nominal == null)
	    {
	      return "";
	    }
	    return nominal.getCod();
	  }
	  
	  public final Nominal getNominal()
	  {
	    return (Nominal)getObject();
	  }
	  
	  public final void setNominal(Nominal nominal)
	  {
	    setObject(nominal);
	  }
	  
	  public final void setNominal(String nominal)
	  {
		  Nominal nom = null;
		  // Null or empty text clears the selection; any other text is looked up as a primary key.
		  if (nominal != null && !nominal.equals(""))
		  {
			  nom = Nominal.findbyPK(nominal);
		  }
		  
		  setObject(nom);
	  }
	  
	  public String getPropertyName()
	  {
	    return "Nominal";
	  }
	  
	  /**
	   * A flag to allow search on non leaf nominals
	   * @param aNonLeafSearch
	   */
	  public void setNonLeafSearch(boolean aNonLeafSearch)
	  {
		  allowSearchOnNonLeaf = aNonLeafSearch;
	  }
	  
	  public void setNominalChecker(NominalAncestorChecker checker)
	  {
		  this.checker = checker;
	  }
	  
	  public void mustHaveAncestor(String nominal)
	  {
		  // Replaces any checker already set; true demands the ancestor and false forbids it,
		  // matching the "be" and "not be" wording of the error.
		  checker = new NominalAncestorChecker(nominal, true);
	  }
	  
	  public void mustNotHaveAncestor(String nominal)
	  {
		  checker = new NominalAncestorChecker(nominal, false);
	  }
	  
	  public void triggerValidation()
	  {
		  // A null old value lets the event go out even when the selection is unchanged, so the
		  // listener checks the current nominal again.
		  firePropertyChange("Nominal", null, getNominal());
	  }
	  
	}
