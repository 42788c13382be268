/*
 * Maps a charge_lines row to an object whose only field is the generated integer key nsuk, with a
 * named query that loads all rows. Equality and hashing use nsuk alone.
 */
package ie.torletec.www.businesslogic.database.entities;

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
 * JPA entity for table charge_lines.
 */
@Entity
@Table(name = "charge_lines")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "ChargeLines.findAll", query = "SELECT c FROM ChargeLines c")})
public class ChargeLines implements Serializable {

    private static final long serialVersionUID = 1L;
    // The database assigns nsuk on insert, so it is null before then, and hashCode changes from 0
    // to the key's hash once the row is saved.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "nsuk")
    private Integer nsuk;

    public ChargeLines() {
    }

    public Integer getNsuk() {
        return nsuk;
    }

    public void setNsuk(Integer nsuk) {
        this.nsuk = nsuk;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Integer.hashCode is the value itself, so nsuk 42 hashes to 42 and a null key hashes to
        // 0.
        hash += (nsuk != null ? nsuk.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ChargeLines)) {
            return false;
        }
        ChargeLines other = (ChargeLines) object;
        // Two instances are equal when both keys are null or both hold the same value; a null key
        // against a non-null one is unequal, as is any object that is not a ChargeLines.
        if ((this.nsuk == null && other.nsuk != null) || (this.nsuk != null && !this.nsuk.equals(other.nsuk))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.ChargeLines[ nsuk=" + nsuk + " ]";
    }
}
