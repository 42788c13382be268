/*
 * Holds a username and password pair for one row of person_credentials, linked to a Person through
 * the person_id column. The password is stored and returned exactly as set; this class does no
 * hashing or checking of it. Several credential rows may point at one Person, and Person keeps no
 * collection of them, so they are reached only from this side. Equality and hashing use the id
 * only.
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
 * JPA entity for table person_credentials.
 */
@Entity
@Table(name = "person_credentials")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "PersonCredentials.findAll", query = "SELECT p FROM PersonCredentials p")})
public class PersonCredentials implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // Plain string column; whatever value is set here is written unchanged.
    @Column(name = "password")
    private String password;
    // Owning side of the link: setting personId and saving writes person_id. No cascade is set, so
    // the Person must already be persisted, and JPA loads it eagerly by default for many-to-one.
    @JoinColumn(name = "person_id", referencedColumnName = "id")
    @ManyToOne
    private Person personId;
    // This mapping declares no unique constraint, so nothing here rejects two rows with the same
    // username.
    @Column(name = "username")
    private String username;

    public PersonCredentials() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Person getPersonId() {
        return personId;
    }

    public void setPersonId(Person personId) {
        this.personId = personId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // 0 until the id is assigned, then the id's own value, for example 15 for id 15.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof PersonCredentials)) {
            return false;
        }
        PersonCredentials other = (PersonCredentials) object;
        // Matching usernames or persons do not make two rows equal; only the id counts.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.jemser.database.entities.PersonCredentials[ id=" + id + " ]";
    }
}
