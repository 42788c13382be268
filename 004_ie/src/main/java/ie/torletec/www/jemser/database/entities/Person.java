package ie.torletec.www.jemser.database.entities;

import java.io.Serializable;
import java.util.ArrayList;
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
    @Column(name = "depot")
    private U_Person_depot depot;
    @Column(name = "name")
    private String name;
    @Column(name = "person_to_contact_detail_map_collection")
    private ArrayList<PersonToContactDetailMap> personToContactDetailMapCollection;

    public Person() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public U_Person_depot getDepot() {
        return depot;
    }

    public void setDepot(U_Person_depot depot) {
        this.depot = depot;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<PersonToContactDetailMap> getPersonToContactDetailMapCollection() {
        return personToContactDetailMapCollection;
    }

    public void setPersonToContactDetailMapCollection(ArrayList<PersonToContactDetailMap> personToContactDetailMapCollection) {
        this.personToContactDetailMapCollection = personToContactDetailMapCollection;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Person)) {
            return false;
        }
        Person other = (Person) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.jemser.database.entities.Person[ id=" + id + " ]";
    }

    public static class U_Person_depot {
    }
}
