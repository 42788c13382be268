/*
 * Maps a row of ws_meter_type to an entity with a generated integer key, a required description of
 * 1 to 30 characters, and a required meter units value. The meter units value is held as a plain
 * int, not as a mapped relationship. Named queries look rows up by the key, the description or
 * that integer, each by exact match. Equality, hashing and the string form rest on the key alone.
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
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "ws_meter_type")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "WsMeterType.findAll", query = "SELECT w FROM WsMeterType w")
    , @NamedQuery(name = "WsMeterType.findByNsuk", query = "SELECT w FROM WsMeterType w WHERE w.nsuk = :nsuk")
    , @NamedQuery(name = "WsMeterType.findByDescription", query = "SELECT w FROM WsMeterType w WHERE w.description = :description")
    , @NamedQuery(name = "WsMeterType.findByMeterUnits", query = "SELECT w FROM WsMeterType w WHERE w.meterUnits = :meterUnits")})
public class WsMeterType implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "nsuk")
    private Integer nsuk;
    // Validation needs both NotNull and the Size minimum of 1 to hold, so it rejects null, the
    // empty string, and any description over 30 characters.
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 30)
    @Column(name = "description")
    private String description;
    // Stored as an int value, not a reference to another entity, so loading a type triggers no
    // join; the no-argument constructor leaves it at 0.
    @Basic(optional = false)
    @NotNull
    @Column(name = "meter_units")
    private int meterUnits;

    public WsMeterType() {
    }

    public WsMeterType(Integer nsuk) {
        this.nsuk = nsuk;
    }

    // Fills every column at once; passing null as the key leaves the key for the identity column
    // to assign on insert.
    public WsMeterType(Integer nsuk, String description, int meterUnits) {
        this.nsuk = nsuk;
        this.description = description;
        this.meterUnits = meterUnits;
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

    public int getMeterUnits() {
        return meterUnits;
    }

    public void setMeterUnits(int meterUnits) {
        this.meterUnits = meterUnits;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (nsuk != null ? nsuk.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof WsMeterType)) {
            return false;
        }
        WsMeterType other = (WsMeterType) object;
        if ((this.nsuk == null && other.nsuk != null) || (this.nsuk != null && !this.nsuk.equals(other.nsuk))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.WsMeterType[ nsuk=" + nsuk + " ]";
    }

}
