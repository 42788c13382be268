/*
 * Maps the address table: a description, an optional name and a depot number, keyed by an
 * identity-generated id. The convenience constructors leave the id null for the database to fill
 * in on insert. Equality and hashing use that id alone, so two unsaved addresses with different
 * text still count as equal.
 */
package ie.torletec.www.jemser.database.entities;

import java.io.Serializable;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JPA entity for table address.
 */
@Entity
@Table(name = "address")
@XmlRootElement
@NamedQueries({
    // Returns every address, from all depots, in no set order.
    @NamedQuery(name = "Address.findAll", query = "SELECT a FROM Address a")})
public class Address implements Serializable {

    private static final long serialVersionUID = 1L;
    // Null until the row is inserted, when the identity column supplies it.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // Nullable Integer, so an address can be saved without a depot.
    @Column(name = "depot")
    private Integer depot;
    @Column(name = "description")
    private String description;
    @Column(name = "name")
    private String name;

    public Address() {
    }

    // Leaves the name null, so the address is stored without one.
    public Address(String description, Integer depot) {
        this.description = description;
        this.depot = depot;
    }

    // Sets every column but the id, which the database assigns on insert.
    public Address(String description, String name, Integer depot) {
        this.description = description;
        this.name = name;
        this.depot = depot;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // 0 before an id is assigned; the value changes after insert, which moves the instance in any
    // hash collection it was already in.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Address)) {
            return false;
        }
        Address other = (Address) object;
        // Only ids are compared: description, name and depot play no part, and two addresses that
        // both have null ids are equal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.jemser.database.entities.Address[ id=" + id + " ]";
    }
}
