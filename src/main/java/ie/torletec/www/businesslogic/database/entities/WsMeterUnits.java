/*
 * Maps a row of ws_meter_units to an entity that holds only a generated integer key and an
 * optional description of up to 30 characters. Lookups go through the two named queries, by key or
 * by exact description. Equality, hashing and the string form depend on the key alone.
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
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "ws_meter_units")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "WsMeterUnits.findAll", query = "SELECT w FROM WsMeterUnits w")
    , @NamedQuery(name = "WsMeterUnits.findByNsuk", query = "SELECT w FROM WsMeterUnits w WHERE w.nsuk = :nsuk")
    , @NamedQuery(name = "WsMeterUnits.findByDescription", query = "SELECT w FROM WsMeterUnits w WHERE w.description = :description")})
public class WsMeterUnits implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "nsuk")
    private Integer nsuk;
    // Unlike the descriptions in WsMeterType and WsTask, this one has no NotNull or minimum, so
    // null and the empty string both pass; only the 30-character maximum is checked.
    @Size(max = 30)
    @Column(name = "description")
    private String description;

    public WsMeterUnits() {
    }

    public WsMeterUnits(Integer nsuk) {
        this.nsuk = nsuk;
    }

    public Integer getNsuk() {
        return nsuk;
    }

    public void setNsuk(Integer nsuk) {
        this.nsuk = nsuk;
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
        // Gives the key's value as the hash, for example 3 for key 3, and 0 before the database
        // has assigned a key.
        hash += (nsuk != null ? nsuk.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof WsMeterUnits)) {
            return false;
        }
        WsMeterUnits other = (WsMeterUnits) object;
        if ((this.nsuk == null && other.nsuk != null) || (this.nsuk != null && !this.nsuk.equals(other.nsuk))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.WsMeterUnits[ nsuk=" + nsuk + " ]";
    }

}
