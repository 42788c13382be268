/*
 * Maps each row of person_group_category to an object holding only its generated key. No other
 * column is mapped, so equality, hashing and the text form all depend on that key, and two
 * instances match exactly when their ids are equal.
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
 * JPA entity for table person_group_category.
 */
@Entity
@Table(name = "person_group_category")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "PersonGroupCategory.findAll", query = "SELECT p FROM PersonGroupCategory p")})
public class PersonGroupCategory implements Serializable {

    private static final long serialVersionUID = 1L;
    // The database supplies this on insert; before that it is null unless set by hand.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;

    public PersonGroupCategory() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Integer hashes to its own value, so id 9 gives 9, and null gives 0.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof PersonGroupCategory)) {
            return false;
        }
        PersonGroupCategory other = (PersonGroupCategory) object;
        // Returns false for null or a non-category argument through instanceof, and true when both
        // ids are null or equal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.jemser.database.entities.PersonGroupCategory[ id=" + id + " ]";
    }
}
