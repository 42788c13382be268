/*
 * Link row that ties one Chead, found by contract and location, to one Person through person_id,
 * with a generated id of its own. The chead relation is read-only and resolved from the plain
 * contract and location fields, so those fields are what a new link must set, while personId is a
 * writable foreign key set by passing a Person. Equality uses the id only, so two unsaved links
 * with null ids compare equal even if they join different rows.
 */
package ie.torletec.www.businesslogic.database.entities;

import ie.torletec.www.jemser.database.entities.Person;
import java.io.Serializable;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JPA entity for table chead_to_person_map.
 */
@Entity
@Table(name = "chead_to_person_map")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "CheadToPersonMap.findAll", query = "SELECT c FROM CheadToPersonMap c")})
public class CheadToPersonMap implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // Both join columns are read-only: the plain contract and location fields below write those
    // columns, and setChead alone stores nothing into them.
    @JoinColumns({
        @JoinColumn(name = "contract", referencedColumnName = "contract", insertable = false, updatable = false),
        @JoinColumn(name = "location", referencedColumnName = "location", insertable = false, updatable = false)})
    @ManyToOne
    private Chead chead;
    @Column(name = "contract")
    private Integer contract;
    @Column(name = "location")
    private Integer location;
    // Writable foreign key: person_id stores the id of the Person set here, and with no cascade
    // that Person must already be stored.
    @JoinColumn(name = "person_id", referencedColumnName = "id")
    @ManyToOne
    private Person personId;

    public CheadToPersonMap() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Chead getChead() {
        return chead;
    }

    public void setChead(Chead chead) {
        this.chead = chead;
    }

    public Integer getContract() {
        return contract;
    }

    public void setContract(Integer contract) {
        this.contract = contract;
    }

    public Integer getLocation() {
        return location;
    }

    public void setLocation(Integer location) {
        this.location = location;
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
        // Hashes to the id's value, or 0 before insert.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof CheadToPersonMap)) {
            return false;
        }
        CheadToPersonMap other = (CheadToPersonMap) object;
        // Both null ids count as equal; a null id against a set one, or two different ids, does
        // not.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.CheadToPersonMap[ id=" + id + " ]";
    }
}
