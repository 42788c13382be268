/*
 * Maps each customer_request_head row: a generated id, links to a contact, a customer and a
 * request status, a creation timestamp, and the equipment rows that point at it. The three links
 * are owned here and stored in their foreign-key columns. The equipment collection is only the
 * inverse view of CustomerRequestEquipment's head field. Equality and hashing use the id alone.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * JPA entity for table customer_request_head.
 */
@Entity
@Table(name = "customer_request_head")
@XmlRootElement
@NamedQueries({
    // Returns all request heads, unordered.
    @NamedQuery(name = "CustomerRequestHead.findAll", query = "SELECT c FROM CustomerRequestHead c")})
public class CustomerRequestHead implements Serializable {

    private static final long serialVersionUID = 1L;
    // The database fills this in at insert, so it is null on a new head.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // Stores the contact's nsuk in contact_id.
    @JoinColumn(name = "contact_id", referencedColumnName = "nsuk")
    @ManyToOne
    private Contact contactId;
    // Stores the customer's id column value in cust_id.
    @JoinColumn(name = "cust_id", referencedColumnName = "id")
    @ManyToOne
    private Cust custId;
    // The inverse side: adding equipment here without setting each item's customerRequestHeadId
    // writes no link.
    @OneToMany(mappedBy = "customerRequestHeadId")
    private Collection<CustomerRequestEquipment> customerRequestEquipmentCollection;
    // Stores the status's id in customer_request_status_id.
    @JoinColumn(name = "customer_request_status_id", referencedColumnName = "id")
    @ManyToOne
    private CustomerRequestStatus customerRequestStatusId;
    // Holds both the date and the time of creation.
    @Column(name = "date_created")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateCreated;

    public CustomerRequestHead() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Contact getContactId() {
        return contactId;
    }

    public void setContactId(Contact contactId) {
        this.contactId = contactId;
    }

    public Cust getCustId() {
        return custId;
    }

    public void setCustId(Cust custId) {
        this.custId = custId;
    }

    // Kept out of XML output, since each equipment item's head field points back here.
    @XmlTransient
    public Collection<CustomerRequestEquipment> getCustomerRequestEquipmentCollection() {
        return customerRequestEquipmentCollection;
    }

    public void setCustomerRequestEquipmentCollection(Collection<CustomerRequestEquipment> customerRequestEquipmentCollection) {
        this.customerRequestEquipmentCollection = customerRequestEquipmentCollection;
    }

    public CustomerRequestStatus getCustomerRequestStatusId() {
        return customerRequestStatusId;
    }

    public void setCustomerRequestStatusId(CustomerRequestStatus customerRequestStatusId) {
        this.customerRequestStatusId = customerRequestStatusId;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    // The hash is 0 before the insert and becomes the id's hash afterwards.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    // Unsaved heads, all with null ids, compare equal to one another.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof CustomerRequestHead)) {
            return false;
        }
        CustomerRequestHead other = (CustomerRequestHead) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.CustomerRequestHead[ id=" + id + " ]";
    }
}
