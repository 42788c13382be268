/*
 * Heads an offhire request, recording its contact, customer, Hmhead row and creation time, and
 * reaches its lines through offhireRequestDetailCollection. The lines own that link, so a new line
 * is stored by setting its offhireRequestHeadId to this head; adding it to the collection alone
 * writes no foreign key. Equality, hashing and toString use the generated id.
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
 * JPA entity for table offhire_request_head.
 */
@Entity
@Table(name = "offhire_request_head")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "OffhireRequestHead.findAll", query = "SELECT o FROM OffhireRequestHead o")})
public class OffhireRequestHead implements Serializable {

    private static final long serialVersionUID = 1L;
    // Assigned by the database on insert; null before then.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // Joins Contact on its nsuk column rather than an id column.
    @JoinColumn(name = "contact_id", referencedColumnName = "nsuk")
    @ManyToOne
    private Contact contactId;
    @JoinColumn(name = "cust_id", referencedColumnName = "id")
    @ManyToOne
    private Cust custId;
    // TIMESTAMP keeps the time of day as well as the date; nothing in this class fills it, so it
    // stays null unless a caller sets it.
    @Column(name = "date_created")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateCreated;
    @JoinColumn(name = "hmhead_id", referencedColumnName = "id")
    @ManyToOne
    private Hmhead hmheadId;
    // Inverse side, loaded from offhire_request_detail.offhire_request_head_id; the mappedBy
    // string must match the field name in OffhireRequestDetail.
    @OneToMany(mappedBy = "offhireRequestHeadId")
    private Collection<OffhireRequestDetail> offhireRequestDetailCollection;

    public OffhireRequestHead() {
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

    public Date getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    public Hmhead getHmheadId() {
        return hmheadId;
    }

    public void setHmheadId(Hmhead hmheadId) {
        this.hmheadId = hmheadId;
    }

    // Left out of JAXB output, which breaks the cycle a detail's head reference would otherwise
    // form back through this list.
    @XmlTransient
    public Collection<OffhireRequestDetail> getOffhireRequestDetailCollection() {
        return offhireRequestDetailCollection;
    }

    public void setOffhireRequestDetailCollection(Collection<OffhireRequestDetail> offhireRequestDetailCollection) {
        this.offhireRequestDetailCollection = offhireRequestDetailCollection;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Hash is the id's value, and 0 while the id is null.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof OffhireRequestHead)) {
            return false;
        }
        OffhireRequestHead other = (OffhireRequestHead) object;
        // Two heads with null ids compare equal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.OffhireRequestHead[ id=" + id + " ]";
    }
}
