/*
 * Wraps the search field for nominal accounts and checks each choice with a property-change
 * listener that the constructor registers on the bean. BeanSearch.setObject fires the Nominal
 * property after storing the value. The listener then clears the field and throws out of the
 * setter for a non-leaf account, unless non-leaf choices are allowed, or for one that fails the
 * optional ancestor checker.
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

public class BeanNominalSearch extends BeanSearch
{
    private boolean allowSearchOnNonLeaf = false;
    private NominalAncestorChecker checker;
    private PropertyChangeListener listener = new PropertyChangeListener()
    {
        public void propertyChange(PropertyChangeEvent e)
        {
            if(e.getPropertyName().equals("Nominal"))
            {
                Nominal nom = (Nominal)e.getNewValue();
                if(nom != null && !nom.isLeaf() && !allowSearchOnNonLeaf)
                {
                    // Clearing through setNominal fires a second Nominal event with a null value,
                    // which skips this leaf test.
                    setNominal((Nominal) null);
                    throw new ApplicationException("You cannot post to " + nom.getCod());
                }
                // Enforce the configured ancestor restriction
                if (SystemConfiguration.isValidatingNominalParents() && checker != null && !checker.check(nom))
                {
                    // setObjectNF clears without firing another event, so the listener is not
                    // re-entered here.
                    setObjectNF((Nominal) null);
                    throw new ApplicationException("Selected nominal must " + (checker.isCheckingTrue() ? "be":"not be") + " a descendant of " + checker.getAncestor().getCod());                    	
                }
            }
        }
    };

    public BeanNominalSearch()
    {
        super();
        if( DBConnection.isConnected() )
            setFullTextSearch(Nominal.getFTS());
        addValidator();
        setName("nominal_search");
    }

    /**
     * BEAN ADDS VALIDATORS TO ITSELF
     * THEY CAN BE REMOVED WITH THIS METHOD
     */
    public void removeValidator()
    {
        this.removePropertyChangeListener(listener);
    }

    public void addValidator()
    {
        this.addPropertyChangeListener(listener);
    }

    /**
     * BEAN ABSTRACT METHODS
     */
    public String getDisplay(BusinessObject obj)
    {
        Nominal nominal = (Nominal)obj;
        if( nominal == null )
            return "";
        return nominal.getCod();
    }

    public final Nominal getNominal()
    {
        return (Nominal)super.getObject();
    }

    public final void setNominal(Nominal nominal)
    {
        super.setObject(nominal);
    }

    public final void setNominal(String nominal)
    {
        Nominal nom = null;
        // Null or empty text clears the selection without a lookup; other text is looked up by
        // primary key and stored through setObject, so the validator runs.
        if(nominal != null && !(nominal.equals("")))
        {
            nom = Nominal.findbyPK(nominal);
        }
        super.setObject(nom);
    }

    public String getPropertyName()
    {
        return "Nominal";
    }

    public void setNonLeafSearch(boolean aNonLeafSearch)
    {
        this.allowSearchOnNonLeaf = aNonLeafSearch;
    }

    public void setNominalChecker(NominalAncestorChecker checker)
    {
        this.checker = checker;
    }

    /**
     * Replaces any checker set earlier; true here means the chosen nominal must descend from the
     * given one, while false below means it must not.
     */
    public void mustHaveAncestor(String nominal)
    {
        checker = new NominalAncestorChecker(nominal, true);
    }

    public void mustNotHaveAncestor(String nominal)
    {
        checker = new NominalAncestorChecker(nominal, false);
    }

    public void triggerValidation()
    {
        // Passing null as the old value makes the event fire whenever a nominal is selected, so
        // the checks run again on it.
        firePropertyChange("Nominal", null, getNominal());
    }
}
