package ie.galrirel.beans;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.Messages;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.NominalAncestorChecker;
import ie.galrirel.common.ApplicationException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

/**
 * Search bean over nominals. A listener on its own "Nominal" events rejects some selections by
 * throwing.
 */
public class BeanNominalSearch extends BeanSearch
{
    
    /**
     * By default, nominals that are not leaves are rejected.
     */
    private boolean allowSearchOnNonLeaf = false;
    private NominalAncestorChecker checker;
    private List noPostList = null;


    /**
     * Constructor for the BeanNominalSearch object
     */
    public BeanNominalSearch()
    {
        super("nominal_search");

        if (DBConnection.isConnected())
        {
            setFullTextSearch(Nominal.getFTS());
        }

        // The validator is attached by default. removeValidator detaches this same listener
        // instance.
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

    

    /**
     * Gets the display text for a nominal
     *
     * @return the nominal code, or an empty string if there is none
     */
    @Override
    public String getDisplay(BusinessObject obj)
    {

        Nominal nominal = (Nominal) obj;

        return nominal == null ? "" : nominal.getCod();
    }

    /**
     * Gets the nominal attribute of the BeanNominalSearch object
     *
     * @return The nominal
     */
    public final Nominal getNominal()
    {
        return (Nominal)getObject();
    }

    /**
     * Sets the nominal attribute of the BeanNominalSearch object
     *
     * @param nominal The new nominal
     */
    public final void setNominal(Nominal nominal)
    {
        setObject(nominal);
    }

    /**
     * Sets the nominal from it's code.
     * 
     * @param nominal
     */
    public final void setNominal(String nominal)
    {
        Nominal nom = null;
        // A null or empty code clears the selection. An unknown code shows an error and also
        // clears it, because nom stays null.
        if (nominal != null && !nominal.equals(""))
        {
            try
            {
                nom = Nominal.findbyPK(nominal);
            }
            catch (JDataNotFoundException nf)
            {
                Messages.error("The nominal code could not be found!");
                
            }
        }
        
        setObject(nom);
       
    }
    
    @Override
    public String getPropertyName()
    {
        return "Nominal";
    }

    /**
     * Sets a flag to enable the Nominal to be selected if it is not a leaf node
     * otherwise a validation error is generated
     * 
     * @param aNonLeafSearch
     */
    public void setNonLeafSearch(boolean aNonLeafSearch)
    {
        this.allowSearchOnNonLeaf  = aNonLeafSearch;
    }

    
    // Validation
    public void setNominalChecker(NominalAncestorChecker checker)
    {
        this.checker = checker;
    }
    
    public void mustHaveAncestor(String nominal)
    {
        checker = new NominalAncestorChecker(nominal, true);
    }
    
    public void mustNotHaveAncestor(String nominal)
    {
        checker = new NominalAncestorChecker(nominal, false);
    }

    /**
     * The null old value makes the event fire every time, even if the nominal is unchanged.
     */
    public void triggerValidation()
    {
        firePropertyChange("Nominal",null,getNominal());
    }
    /**
     * Checks run in order: leaf, then ancestry, then the no-post list. Each failure throws an
     * ApplicationException from inside the property change call.
     */
    private PropertyChangeListener listener = new PropertyChangeListener()
    {        
        public void propertyChange(PropertyChangeEvent event)
        {
            if (event.getPropertyName().equals("Nominal"))
            {
                
                Nominal nom = (Nominal) event.getNewValue();


                // A null nominal passes the leaf check.
                if(nom != null && !nom.isLeaf() && !allowSearchOnNonLeaf)
                {
                    // The selection is cleared before throwing, which fires another "Nominal"
                    // event with a null value.
                    setNominal((Nominal)null);
                    throw new ApplicationException("You cannot post to " + nom.getCod());
                }
                
                //  if required check the nominal's ancestry.
                if(SystemConfiguration.isValidatingNominalParents()
                        && checker != null && 
                        !checker.check(nom))
                {
                   // As in the leaf case, the rejected nominal is cleared; setObjectNF fires no
                   // further event.
                   setObjectNF((Nominal) null);
                   throw new ApplicationException("Selected nominal must " +
										(checker.isCheckingTrue() ? "be" : "not be") +
                                        " a descendant of " + checker.getAncestor().getCod());
                }
                
                if(noPostList != null)
                {
                    // The match uses the nominal's equals through List.contains.
                    if(noPostList.contains(nom))
                    {
                        throw new ApplicationException("You cannot post to " + nom.getCod());
                    }
                }
            }
        }
      };

    public void setNoPostList(List aList)
    {
        this.noPostList = aList;
    }
}
