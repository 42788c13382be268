/*
 * Joins a Person to a BusinessEntity in a given PersonRole, with an active flag, as rows of
 * business_entity_to_person_map. The three references are many-to-one, so one person can hold
 * several roles across entities through separate rows. Equality, hashing and the text form depend
 * on the generated id alone.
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
 * JPA entity for table business_entity_to_person_map.
 */
@Entity
@Table(name = "business_entity_to_person_map")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "BusinessEntityToPersonMap.findAll", query = "SELECT b FROM BusinessEntityToPersonMap b")})
public class BusinessEntityToPersonMap implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // This is a Boolean wrapper, so null, true and false are all possible, and a null column is
    // not read as false.
    @Column(name = "active")
    private Boolean active;
    @JoinColumn(name = "business_entity_id", referencedColumnName = "id")
    @ManyToOne
    private BusinessEntity businessEntityId;
    @JoinColumn(name = "person_id", referencedColumnName = "id")
    @ManyToOne
    private Person personId;
    // The role is stored on each link row rather than on the Person, so the same person may carry
    // a different role for each business entity.
    @JoinColumn(name = "person_role_id", referencedColumnName = "id")
    @ManyToOne
    private PersonRole personRoleId;

    public BusinessEntityToPersonMap() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public BusinessEntity getBusinessEntityId() {
        return businessEntityId;
    }

    public void setBusinessEntityId(BusinessEntity businessEntityId) {
        this.businessEntityId = businessEntityId;
    }

    public Person getPersonId() {
        return personId;
    }

    public void setPersonId(Person personId) {
        this.personId = personId;
    }

    public PersonRole getPersonRoleId() {
        return personRoleId;
    }

    public void setPersonRoleId(PersonRole personRoleId) {
        this.personRoleId = personRoleId;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof BusinessEntityToPersonMap)) {
            return false;
        }
        BusinessEntityToPersonMap other = (BusinessEntityToPersonMap) object;
        // Rows with the same person, entity and role but different ids compare unequal, while two
        // rows whose ids are both null compare equal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints only the class name and the id, for example a string ending in
        // BusinessEntityToPersonMap[ id=3 ]; the linked person and entity are not shown.
        return "ie.torletec.www.jemser.database.entities.BusinessEntityToPersonMap[ id=" + id + " ]";
    }
}
