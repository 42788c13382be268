/*
 * Stateless EJB for Contact records. It adds to the generic facade a JPQL and a native lookup of
 * contacts changed since a timestamp, plus a login-style lookup by email and numeric key.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.bean.SimpleContactBean;
import ie.torletec.www.businesslogic.database.entities.Contact;

import java.util.Date;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class ContactFacade extends AbstractFacade<Contact> {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    protected EntityManager getEntityManager() {
        return em;
    }

   /**
    * Keeps contacts with a trigger time strictly after tstamp. Without distinct, a contact with
    * several such trigger rows appears once per row.
    */
   public  List<Contact> findAllContactByTimeStamp(Date tstamp) {
        Query query = em.createQuery("select c from Contact c left join c.contactTrig c2 "
                + "where c2.dateTime > :tstamp").setHint( "javax.persistence.cache.retrieveMode", "BYPASS" );

        query.setParameter("tstamp", tstamp);
        
        return query.getResultList();
    }
    
    public ContactFacade() {
        super(Contact.class);
    }
    
        /**
         * Native query mapped through SimpleContactBeanResult. Unlike the JPQL version it uses >=,
         * so a trigger exactly at tstamp is included.
         */
        public  List<SimpleContactBean> findSimpleContactBeanByTimeStamp(Date tstamp) {
       
        Query query = em.createNativeQuery("select nsuk as id ,depot,cod as cust,nam as name,email,phone,fax,typ from contact c"
                + " join contact_trig as ct on ( c.nsuk = ct.id and ct.date_time >= ? )",
                "SimpleContactBeanResult");

        query.setParameter(1, tstamp);
        
        List<SimpleContactBean> beans =(List<SimpleContactBean>)query.getResultList();     
        
        return beans;
    }
        
      /**
       * The password text is parsed as an integer and matched against the nsuk key, so non-numeric
       * text throws NumberFormatException. It returns null unless exactly one contact matches.
       */
      public Contact findContactByEmailAndPassword(String email, String password){
        Query query = em.createQuery("select c from Contact c where c.email = :email "
                + "and c.nsuk = :nsuk").setHint( "javax.persistence.cache.retrieveMode", "BYPASS" );

        query.setParameter("email", email);
        query.setParameter("nsuk", new Integer(password));
                
        List<Contact> contacts = query.getResultList();
        
        if(contacts == null || contacts.isEmpty() || contacts.size()>1){
            return null;
        }
        
        return contacts.get(0);
        
    }

}
