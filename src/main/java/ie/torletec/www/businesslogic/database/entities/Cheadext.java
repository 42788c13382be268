/*
 * Maps an entity keyed by a contract and location pair (CheadextPK) that adds a customer contact
 * number and an internal note number to the Chead row sharing that key. Each stored Integer is
 * paired with a read-only association over the same column: customer_contact resolves to a Contact
 * through contactBean, and the key columns resolve to chead. Writes go through the Integer fields
 * and setId.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;

@Entity
public class Cheadext implements Serializable {

    private static final long serialVersionUID = 736662531724353954L;
    
    @EmbeddedId
    private CheadextPK id;
    
    /**
     * Writable copy of the contact id; contactBean cannot insert or update this column, so call
     * setCustomerContact to change the stored contact.
     */
    @Column(name="customer_contact")
    private Integer customerContact;
    
    /**
     * Many rows here can point to the same Contact.
     */
    @ManyToOne
    @JoinColumn(name="customer_contact", updatable =false, insertable = false)
    private Contact contactBean;
    
    @Column(name="internal_note")
    private Integer internalNote;
    
    /**
     * Joined on the key's contract and location, both read-only here, so the key in id decides
     * which Chead is linked.
     */
    @OneToOne
    @JoinColumns({
        @JoinColumn(name="contract", referencedColumnName="contract", updatable =false, insertable = false),
        @JoinColumn(name="location", referencedColumnName="location", updatable =false, insertable = false)
    })
    private Chead chead;

    public CheadextPK getId() {
        return id;
    }

    public void setId(CheadextPK id) {
        this.id = id;
    }

    public Integer getCustomerContact() {
        return customerContact;
    }

    public void setCustomerContact(Integer customerContact) {
        this.customerContact = customerContact;
    }

    public Integer getInternalNote() {
        return internalNote;
    }

    public void setInternalNote(Integer internalNote) {
        this.internalNote = internalNote;
    }

    public Chead getChead() {
        return chead;
    }

    public void setChead(Chead chead) {
        this.chead = chead;
    }

    public Contact getContactBean() {
        return contactBean;
    }

    /**
     * Changes only the loaded association, not the customer_contact column.
     */
    public void setContactBean(Contact contactBean) {
        this.contactBean = contactBean;
    }
}
