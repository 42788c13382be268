/*
 * Stateless EJB facade over Nominal entities that lists cash accounts. These are Nominal rows
 * whose leafs value is 0 and whose code starts with the cash prefix supplied by NominalControl.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.nominal.NominalControl;
import ie.torletec.www.businesslogic.database.entities.Nominal;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class CashAccountFacade extends AbstractFacade<Nominal>
{

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager()
    {
        return em;
    }

    public CashAccountFacade()
    {
        super(Nominal.class);
    }
    
    /**
     * 
     * @return A list of leaf Nominal accounts under the cash prefix
     */
    public List<Nominal> getCashAccounts()
    {
        // On every call, the ini configuration and a TEST connection are set up before
        // NominalControl.CashPrefix is read.
        Configuration.create("BusinessLogicServices.ini");
        DBConnection.newConnection("TEST");
        
        // The BYPASS hint makes the query read current rows from the database rather than the
        // cache.
        Query query = em.createQuery("select n from Nominal n WHERE n.leafs = 0 AND n.cod LIKE :prefix")
                .setHint("javax.persistence.cache.retrieveMode","BYPASS");
        // The prefix is trimmed before % is appended, so trailing spaces do not spoil the LIKE
        // match; for example, a prefix of "12 " becomes the pattern "12%".
        query.setParameter("prefix", NominalControl.CashPrefix().trim() + "%");
        
        return query.getResultList();
    }

    

  
}
