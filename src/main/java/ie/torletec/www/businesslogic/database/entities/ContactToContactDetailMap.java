/*
 * Link row joining one Contact, through contact_id holding that Contact's nsuk, to one
 * ContactDetail through contact_detail_id, with its own generated id. Both links are writable
 * foreign keys set by passing the related objects. There is no cascade, so both targets must
 * already be stored. Identity rests on the id alone.
 */
package ie.torletec.www.businesslogic.database.entities;

import ie.torletec.www.jemser.database.entities.ContactDetail;
import java.io.Serializable;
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
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JPA entity for table contact_to_contact_detail_map.
 */
@Entity
@Table(name = "contact_to_contact_detail_map")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "ContactToContactDetailMap.findAll", query = "SELECT c FROM ContactToContactDetailMap c")})
public class ContactToContactDetailMap implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // Stores the id of the ContactDetail set here.
    @JoinColumn(name = "contact_detail_id", referencedColumnName = "id")
    @ManyToOne
    private ContactDetail contactDetailId;
    // The Contact's key column is nsuk, not id, so contact_id holds that nsuk value.
    @JoinColumn(name = "contact_id", referencedColumnName = "nsuk")
    @ManyToOne
    private Contact contactId;

    public ContactToContactDetailMap() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public ContactDetail getContactDetailId() {
        return contactDetailId;
    }

    public void setContactDetailId(ContactDetail contactDetailId) {
        this.contactDetailId = contactDetailId;
    }

    public Contact getContactId() {
        return contactId;
    }

    public void setContactId(Contact contactId) {
        this.contactId = contactId;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Hashes to the id's value, or 0 before insert.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ContactToContactDetailMap)) {
            return false;
        }
        ContactToContactDetailMap other = (ContactToContactDetailMap) object;
        // Both null ids count as equal, so unsaved links compare equal whatever they join.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.ContactToContactDetailMap[ id=" + id + " ]";
    }
}
