/*
 * Maps a person row to a key, an optional depot number and a name, and exposes the contact-detail
 * links that point back at it. Those links are owned by PersonToContactDetailMap through its
 * personId field, so this side only reads them: a new link is written by setting personId on a map
 * entry and persisting that entry. Identity, hashing and equality follow the database-assigned id
 * alone.
 */
package ie.torletec.www.jemser.database.entities;

import java.io.Serializable;
import java.util.Collection;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * JPA entity for table person.
 */
@Entity
@Table(name = "person")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "Person.findAll", query = "SELECT p FROM Person p")})
public class Person implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // Not marked optional=false, so depot may be null, as it is after the name-only constructor.
    @Column(name = "depot")
    private Integer depot;
    @Column(name = "name")
    private String name;
    // mappedBy names the owning field on the map entity, so adding to this collection alone writes
    // nothing to person_to_contact_detail_map; by JPA default a one-to-many loads lazily.
    @OneToMany(mappedBy = "personId")
    private Collection<PersonToContactDetailMap> personToContactDetailMapCollection;

    public Person() {
    }

    // Leaves id and depot null; the id appears only once the row is inserted.
    public Person(String name) {
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getDepot() {
        return depot;
    }

    public void setDepot(Integer depot) {
        this.depot = depot;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // Left out of XML output because each map entry refers back to its Person, so marshalling the
    // collection would lead straight back to this object.
    @XmlTransient
    public Collection<PersonToContactDetailMap> getPersonToContactDetailMapCollection() {
        return personToContactDetailMapCollection;
    }

    public void setPersonToContactDetailMapCollection(Collection<PersonToContactDetailMap> personToContactDetailMapCollection) {
        this.personToContactDetailMapCollection = personToContactDetailMapCollection;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash follows id, so it is 0 before insert and 7 for a person with id 7.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Person)) {
            return false;
        }
        Person other = (Person) object;
        // Two unsaved persons, both with null id, compare equal even when their names differ.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.jemser.database.entities.Person[ id=" + id + " ]";
    }
}
