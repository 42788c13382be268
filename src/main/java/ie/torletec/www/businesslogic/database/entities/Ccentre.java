/*
 * Maps the ccentre table, which is keyed by a String cod that the caller supplies and carries a
 * description. Equality, hashing and toString use cod alone.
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
 * JPA entity for table ccentre.
 */
@Entity
@Table(name = "ccentre")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "Ccentre.findAll", query = "SELECT c FROM Ccentre c")})
public class Ccentre implements Serializable {

    private static final long serialVersionUID = 1L;
    // No generator is declared, so cod must be set before the entity is persisted, because nothing
    // assigns it.
    @Id
    @Basic(optional = false)
    @Column(name = "cod")
    private String cod;
    @Column(name = "description")
    private String description;

    public Ccentre() {
    }

    public String getCod() {
        return cod;
    }

    public void setCod(String cod) {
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
        // Uses String.hashCode, so equal codes always produce the same hash; a null cod hashes to
        // 0.
        hash += (cod != null ? cod.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Ccentre)) {
            return false;
        }
        Ccentre other = (Ccentre) object;
        // String.equals is case-sensitive, so codes that differ only in letter case are distinct
        // entities.
        if ((this.cod == null && other.cod != null) || (this.cod != null && !this.cod.equals(other.cod))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows cod rather than an id, because cod is the field that identifies the row.
        return "ie.torletec.www.businesslogic.database.entities.Ccentre[ cod=" + cod + " ]";
    }
}
