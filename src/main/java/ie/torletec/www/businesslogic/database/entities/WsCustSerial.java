/*
 * Records a serial number against a customer and a product type, with its creation time, as one
 * row of ws_cust_serial. The key nsuk comes from a database identity column, so it stays null
 * until the row is inserted. The customer link uses a two-column key and the product type link is
 * required. WsJobCserMap rows point at a serial through their custSerId field and follow it
 * through every persistence operation. Named queries filter on key, serial or creation time, and
 * equality uses nsuk only.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;

@Entity
@Table(name = "ws_cust_serial")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "WsCustSerial.findAll", query = "SELECT w FROM WsCustSerial w"),
    @NamedQuery(name = "WsCustSerial.findByNsuk", query = "SELECT w FROM WsCustSerial w WHERE w.nsuk = :nsuk"),
    @NamedQuery(name = "WsCustSerial.findBySerialNo", query = "SELECT w FROM WsCustSerial w WHERE w.serialNo = :serialNo"),
    @NamedQuery(name = "WsCustSerial.findByCreated", query = "SELECT w FROM WsCustSerial w WHERE w.created = :created")})
public class WsCustSerial implements Serializable {
    private static final long serialVersionUID = 1L;
    // With IDENTITY the database assigns nsuk on insert. Callers leave it null for new rows and
    // read it back once the insert has been flushed.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "nsuk")
    private Integer nsuk;
    // Bean Validation rejects null and any length outside 1 to 64, so an empty serial fails before
    // it reaches the database.
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 64)
    @Column(name = "serial_no")
    private String serialNo;
    // Required creation moment; the TIMESTAMP mapping keeps the time of day as well as the date.
    @Basic(optional = false)
    @NotNull
    @Column(name = "created")
    @Temporal(TemporalType.TIMESTAMP)
    private Date created;
    // Required product type: the pt_id column holds the nsuk of a ProductType, and optional=false
    // means a serial cannot be saved without one.
    @JoinColumn(name = "pt_id", referencedColumnName = "nsuk")
    @ManyToOne(optional = false)
    private ProductType ptId;
    // The two columns together identify the customer: depot matches Cust.depot and cust matches
    // Cust.cod, so setting cust fills both.
    @JoinColumns({
        @JoinColumn(name = "depot", referencedColumnName = "depot"),
        @JoinColumn(name = "cust", referencedColumnName = "cod")})
    @ManyToOne(optional = false)
    private Cust cust;
    // With cascade ALL, saving, merging or removing a serial does the same to its WsJobCserMap
    // entries.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "custSerId")
    private Collection<WsJobCserMap> wsJobCserMapCollection;

    public WsCustSerial() {
    }

    public WsCustSerial(Integer nsuk) {
        this.nsuk = nsuk;
    }

    // Leaves ptId and cust unset even though both are required, so they must be assigned before
    // the entity is persisted.
    public WsCustSerial(Integer nsuk, String serialNo, Date created) {
        this.nsuk = nsuk;
        this.serialNo = serialNo;
        this.created = created;
    }

    public Integer getNsuk() {
        return nsuk;
    }

    public void setNsuk(Integer nsuk) {
        this.nsuk = nsuk;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public ProductType getPtId() {
        return ptId;
    }

    public void setPtId(ProductType ptId) {
        this.ptId = ptId;
    }

    public Cust getCust() {
        return cust;
    }

    public void setCust(Cust cust) {
        this.cust = cust;
    }

    @XmlTransient
        @JsonIgnore
    public Collection<WsJobCserMap> getWsJobCserMapCollection() {
        return wsJobCserMapCollection;
    }

    public void setWsJobCserMapCollection(Collection<WsJobCserMap> wsJobCserMapCollection) {
        this.wsJobCserMapCollection = wsJobCserMapCollection;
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
        if (!(object instanceof WsCustSerial)) {
            return false;
        }
        WsCustSerial other = (WsCustSerial) object;
        // Before insert nsuk is null and hashCode returns 0, so two unsaved serials compare equal,
        // and a HashSet would keep only one of them.
        if ((this.nsuk == null && other.nsuk != null) || (this.nsuk != null && !this.nsuk.equals(other.nsuk))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.WsCustSerial[ nsuk=" + nsuk + " ]";
    }
    
}
