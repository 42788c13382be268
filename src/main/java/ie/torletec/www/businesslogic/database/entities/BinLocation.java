/*
 * Maps a row of bin_location to a JPA entity keyed by nsuk, a value the database generates on
 * insert. It holds a required tag, an optional note, and two bare integer columns, location and
 * parent, that the mapping does not resolve to other rows. A read-only one-to-one link reaches the
 * WsJobExt whose bin_location_id equals this nsuk, and equality and hashing use nsuk alone.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "bin_location")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "BinLocation.findAll", query = "SELECT b FROM BinLocation b"),
    @NamedQuery(name = "BinLocation.findByNsuk", query = "SELECT b FROM BinLocation b WHERE b.nsuk = :nsuk"),
    @NamedQuery(name = "BinLocation.findByLocation", query = "SELECT b FROM BinLocation b WHERE b.location = :location"),
    @NamedQuery(name = "BinLocation.findByParent", query = "SELECT b FROM BinLocation b WHERE b.parent = :parent"),
    @NamedQuery(name = "BinLocation.findByLocationTag", query = "SELECT b FROM BinLocation b WHERE b.locationTag = :locationTag"),
    @NamedQuery(name = "BinLocation.findByNote", query = "SELECT b FROM BinLocation b WHERE b.note = :note")})
public class BinLocation implements Serializable {
    private static final long serialVersionUID = 1L;
    // IDENTITY generation leaves nsuk null until the row is inserted and the provider reads back
    // the generated value.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "nsuk")
    private Integer nsuk;
    @Column(name = "location")
    private Integer location;
    @Column(name = "parent")
    private Integer parent;
    // locationTag must be 1 to 100 characters; when validation runs, a null or empty tag is
    // rejected before insert or update.
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 100)
    @Column(name = "location_tag")
    private String locationTag;
    @Size(max = 200)
    @Column(name = "note")
    private String note;
    // The join matches nsuk itself against WsJobExt.bin_location_id and is neither inserted nor
    // updated, so setWsJobExt never changes stored data. optional false declares that such a
    // WsJobExt row always exists.
    @JoinColumn(name = "nsuk", referencedColumnName = "bin_location_id", updatable = false, insertable = false)
    @OneToOne(optional = false)
    private WsJobExt wsJobExt;

    public BinLocation() {
    }

    public BinLocation(Integer nsuk) {
        this.nsuk = nsuk;
    }

    // Sets the two values the table requires to be present, nsuk and locationTag.
    public BinLocation(Integer nsuk, String locationTag) {
        this.nsuk = nsuk;
        this.locationTag = locationTag;
    }

    public Integer getNsuk() {
        return nsuk;
    }

    public void setNsuk(Integer nsuk) {
        this.nsuk = nsuk;
    }

    public Integer getLocation() {
        return location;
    }

    public void setLocation(Integer location) {
        this.location = location;
    }

    public Integer getParent() {
        return parent;
    }

    public void setParent(Integer parent) {
        this.parent = parent;
    }

    public String getLocationTag() {
        return locationTag;
    }

    public void setLocationTag(String locationTag) {
        this.locationTag = locationTag;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Depends on nsuk alone, so an unsaved location hashes to 0 and one with nsuk 12 hashes to
        // 12.
        hash += (nsuk != null ? nsuk.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof BinLocation)) {
            return false;
        }
        BinLocation other = (BinLocation) object;
        // Two locations with null nsuk count as equal; otherwise both must hold the same nsuk.
        if ((this.nsuk == null && other.nsuk != null) || (this.nsuk != null && !this.nsuk.equals(other.nsuk))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.BinLocation[ nsuk=" + nsuk + " ]";
    }

    public WsJobExt getWsJobExt() {
        return wsJobExt;
    }

    public void setWsJobExt(WsJobExt wsJobExt) {
        this.wsJobExt = wsJobExt;
    }
    
}
