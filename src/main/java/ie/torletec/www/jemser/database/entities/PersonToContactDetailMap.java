/*
 * Links one Person to one ContactDetail through a row of person_to_contact_detail_map that has its
 * own generated key. This class owns both foreign keys, so a link is created by building an entry,
 * usually with the two-argument constructor, and persisting it. Person's collection is filled from
 * these rows on load, not the other way round. Equality uses only the row id, so two saved entries
 * joining the same pair stay distinct.
 */
package ie.torletec.www.jemser.database.entities;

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
 * JPA entity for table person_to_contact_detail_map.
 */
@Entity
@Table(name = "person_to_contact_detail_map")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "PersonToContactDetailMap.findAll", query = "SELECT p FROM PersonToContactDetailMap p")})
public class PersonToContactDetailMap implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // Writes contact_detail_id from the referenced entity's id; a null reference writes NULL. No
    // cascade is set, so the ContactDetail must be persisted on its own.
    @JoinColumn(name = "contact_detail_id", referencedColumnName = "id")
    @ManyToOne
    private ContactDetail contactDetailId;
    // This is the field Person's collection names in mappedBy, so renaming it requires changing
    // that attribute too.
    @JoinColumn(name = "person_id", referencedColumnName = "id")
    @ManyToOne
    private Person personId;

    public PersonToContactDetailMap() {
    }

    // Takes the person first, then the contact detail; id stays null until insert.
    public PersonToContactDetailMap(Person personId, ContactDetail contactDetailId) {
        this.personId = personId;
        this.contactDetailId = contactDetailId;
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

    public Person getPersonId() {
        return personId;
    }

    public void setPersonId(Person personId) {
        this.personId = personId;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // 0 before insert, then the id's value, such as 21 for id 21.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof PersonToContactDetailMap)) {
            return false;
        }
        PersonToContactDetailMap other = (PersonToContactDetailMap) object;
        // Before insert, any two entries with null ids are equal, whatever they link.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.jemser.database.entities.PersonToContactDetailMap[ id=" + id + " ]";
    }
}
