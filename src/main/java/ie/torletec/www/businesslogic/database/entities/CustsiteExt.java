/*
 * Maps each custsite_ext row, which adds a latitude and longitude to one customer site. This class
 * owns the one-to-one link: the site's id is stored in custsite_id, and Custsite's custsiteExt
 * field reads it back. The id is generated on insert, and equality and hashing use only that id.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import java.math.BigDecimal;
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
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JPA entity for table custsite_ext.
 */
@Entity
@Table(name = "custsite_ext")
@XmlRootElement
@NamedQueries({
    // Returns every row, unordered.
    @NamedQuery(name = "CustsiteExt.findAll", query = "SELECT c FROM CustsiteExt c")})
public class CustsiteExt implements Serializable {

    private static final long serialVersionUID = 1L;
    // This is null until the database assigns it at insert.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // Set the link here for it to be stored; setting it only on the Custsite side writes nothing.
    @JoinColumn(name = "custsite_id", referencedColumnName = "id")
    @OneToOne
    private Custsite custsiteId;
    // BigDecimal keeps the exact decimal value of the stored coordinates, with no binary
    // floating-point rounding.
    @Column(name = "lat")
    private BigDecimal lat;
    @Column(name = "lng")
    private BigDecimal lng;

    public CustsiteExt() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Custsite getCustsiteId() {
        return custsiteId;
    }

    public void setCustsiteId(Custsite custsiteId) {
        this.custsiteId = custsiteId;
    }

    public BigDecimal getLat() {
        return lat;
    }

    public void setLat(BigDecimal lat) {
        this.lat = lat;
    }

    public BigDecimal getLng() {
        return lng;
    }

    public void setLng(BigDecimal lng) {
        this.lng = lng;
    }

    // The hash is 0 before insert, then the id's hash.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    // Rows with equal ids are equal even if their coordinates differ, and two unsaved rows compare
    // equal.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof CustsiteExt)) {
            return false;
        }
        CustsiteExt other = (CustsiteExt) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.CustsiteExt[ id=" + id + " ]";
    }
}
