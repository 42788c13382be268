/*
 * Lookup table mapping a single-character code to a description. The code is the primary key, set
 * by the caller rather than generated, and it alone decides equality and hashing.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JPA entity for table contact_type.
 */
@Entity
@Table(name = "contact_type")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "ContactType.findAll", query = "SELECT c FROM ContactType c")})
public class ContactType implements Serializable {

    private static final long serialVersionUID = 1L;
    // A Character key, so each type is identified by exactly one char.
    @Id
    @Basic(optional = false)
    @Column(name = "cod")
    private Character cod;
    @Column(name = "description")
    private String description;

    public ContactType() {
    }

    public Character getCod() {
        return cod;
    }

    public void setCod(Character cod) {
        this.cod = cod;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Character.hashCode is the char's numeric value, so code 'A' hashes to 65 and a null code
        // to 0.
        hash += (cod != null ? cod.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ContactType)) {
            return false;
        }
        ContactType other = (ContactType) object;
        // Both null codes count as equal; otherwise the chars must match, case included.
        if ((this.cod == null && other.cod != null) || (this.cod != null && !this.cod.equals(other.cod))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.ContactType[ cod=" + cod + " ]";
    }
}
