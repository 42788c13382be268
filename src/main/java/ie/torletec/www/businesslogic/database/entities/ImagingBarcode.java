/*
 * Maps one row of the imaging_barcode table to a JPA entity that can also be bound to XML. Each
 * row has a database-generated integer key, a required reference string, optional description
 * texts, a creation timestamp, a one-character verified flag and a required link to a
 * ScannedDocketType row. The class-level named queries either select every row or filter on one
 * column by equality. Identity, equality and hashing rest only on the generated key, so a new
 * instance hashes to 0 until the key is assigned on insert.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "imaging_barcode")
@XmlRootElement
@NamedQueries({
    // Each named query compares one mapped field for exact equality with a bound parameter of the
    // same name. findByCreated therefore matches the full timestamp, not just the day.
    @NamedQuery(name = "ImagingBarcode.findAll", query = "SELECT i FROM ImagingBarcode i"),
    @NamedQuery(name = "ImagingBarcode.findByNsuk", query = "SELECT i FROM ImagingBarcode i WHERE i.nsuk = :nsuk"),
    @NamedQuery(name = "ImagingBarcode.findByReference", query = "SELECT i FROM ImagingBarcode i WHERE i.reference = :reference"),
    @NamedQuery(name = "ImagingBarcode.findByDescription", query = "SELECT i FROM ImagingBarcode i WHERE i.description = :description"),
    @NamedQuery(name = "ImagingBarcode.findByDesc1", query = "SELECT i FROM ImagingBarcode i WHERE i.desc1 = :desc1"),
    @NamedQuery(name = "ImagingBarcode.findByDesc2", query = "SELECT i FROM ImagingBarcode i WHERE i.desc2 = :desc2"),
    @NamedQuery(name = "ImagingBarcode.findByCreated", query = "SELECT i FROM ImagingBarcode i WHERE i.created = :created"),
    @NamedQuery(name = "ImagingBarcode.findByVerified", query = "SELECT i FROM ImagingBarcode i WHERE i.verified = :verified")})
public class ImagingBarcode implements Serializable {
    private static final long serialVersionUID = 1L;
    // The identity strategy lets the database fill nsuk on insert, so nsuk stays null on a new
    // instance until the instance is persisted and flushed.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "nsuk")
    private Integer nsuk;
    // Must be 1 to 32 characters long, so an empty string fails Bean Validation just as null does.
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 32)
    @Column(name = "reference")
    private String reference;
    @Size(max = 256)
    @Column(name = "description")
    private String description;
    @Size(max = 64)
    @Column(name = "desc1")
    private String desc1;
    @Size(max = 64)
    @Column(name = "desc2")
    private String desc2;
    // Stored as a full date-and-time TIMESTAMP. It is required, so callers must set it, for
    // example through the four-argument constructor.
    @Basic(optional = false)
    @NotNull
    @Column(name = "created")
    @Temporal(TemporalType.TIMESTAMP)
    private Date created;
    @Basic(optional = false)
    @NotNull
    @Column(name = "verified")
    private char verified;
    // This is the owning side of the link: the docket_type_id column holds the code value of the
    // referenced ScannedDocketType. optional=false declares that every row has one.
    @JoinColumn(name = "docket_type_id", referencedColumnName = "code")
    @ManyToOne(optional = false)
    private ScannedDocketType docketTypeId;

    public ImagingBarcode() {
    }

    public ImagingBarcode(Integer nsuk) {
        this.nsuk = nsuk;
    }

    // Fills the required scalar columns but not docketTypeId, which must still be set before
    // persisting because the relation is declared non-optional.
    public ImagingBarcode(Integer nsuk, String reference, Date created, char verified) {
        this.nsuk = nsuk;
        this.reference = reference;
        this.created = created;
        this.verified = verified;
    }

    public Integer getNsuk() {
        return nsuk;
    }

    public void setNsuk(Integer nsuk) {
        this.nsuk = nsuk;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDesc1() {
        return desc1;
    }

    public void setDesc1(String desc1) {
        this.desc1 = desc1;
    }

    public String getDesc2() {
        return desc2;
    }

    public void setDesc2(String desc2) {
        this.desc2 = desc2;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public char getVerified() {
        return verified;
    }

    public void setVerified(char verified) {
        this.verified = verified;
    }

    public ScannedDocketType getDocketTypeId() {
        return docketTypeId;
    }

    public void setDocketTypeId(ScannedDocketType docketTypeId) {
        this.docketTypeId = docketTypeId;
    }

    // The hash is the key's own Integer hash, so nsuk 42 hashes to 42, and any instance without a
    // key hashes to 0.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (nsuk != null ? nsuk.hashCode() : 0);
        return hash;
    }

    // Compares only nsuk. A null argument or another type gives false, and two instances with the
    // same nsuk are equal whatever their other fields hold. Two instances that both have a null
    // nsuk are also equal.
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof ImagingBarcode)) {
            return false;
        }
        ImagingBarcode other = (ImagingBarcode) object;
        if ((this.nsuk == null && other.nsuk != null) || (this.nsuk != null && !this.nsuk.equals(other.nsuk))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns a fixed label followed by the key, so it shows which row this is but no other
        // field.
        return "ie.torletec.www.servicecrm.entities.ImagingBarcode[ nsuk=" + nsuk + " ]";
    }
    
}
