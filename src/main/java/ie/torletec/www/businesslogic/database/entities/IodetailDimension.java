/*
 * Maps one row of the iodetail_dimension table, holding optional length, width and height values
 * keyed by an iodetail_id that the caller supplies. The key is a plain Integer column, not an
 * association, so no other entity is loaded with it. The key alone decides equality, hashing and
 * the text form.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "iodetail_dimension")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "IodetailDimension.findAll", query = "SELECT i FROM IodetailDimension i")
    , @NamedQuery(name = "IodetailDimension.findByIodetailId", query = "SELECT i FROM IodetailDimension i WHERE i.iodetailId = :iodetailId")
    , @NamedQuery(name = "IodetailDimension.findByLength", query = "SELECT i FROM IodetailDimension i WHERE i.length = :length")
    , @NamedQuery(name = "IodetailDimension.findByWidth", query = "SELECT i FROM IodetailDimension i WHERE i.width = :width")
    , @NamedQuery(name = "IodetailDimension.findByHeight", query = "SELECT i FROM IodetailDimension i WHERE i.height = :height")})
public class IodetailDimension implements Serializable {
    private static final long serialVersionUID = 1L;
    // The key has no generation strategy, so it must be set before persisting, through the
    // one-argument constructor or the setter. Validation rejects a null key.
    @Id
    @Basic(optional = false)
    @NotNull
    @Column(name = "iodetail_id")
    private Integer iodetailId;
    // length, width and height may each be null and carry no validation, so code reading them must
    // allow for missing values.
    @Column(name = "length")
    private BigDecimal length;
    @Column(name = "width")
    private BigDecimal width;
    @Column(name = "height")
    private BigDecimal height;

    public IodetailDimension() {
    }

    public IodetailDimension(Integer iodetailId) {
        this.iodetailId = iodetailId;
    }

    public Integer getIodetailId() {
        return iodetailId;
    }

    public void setIodetailId(Integer iodetailId) {
        this.iodetailId = iodetailId;
    }

    public BigDecimal getLength() {
        return length;
    }

    public void setLength(BigDecimal length) {
        this.length = length;
    }

    public BigDecimal getWidth() {
        return width;
    }

    public void setWidth(BigDecimal width) {
        this.width = width;
    }

    public BigDecimal getHeight() {
        return height;
    }

    public void setHeight(BigDecimal height) {
        this.height = height;
    }

    @Override
    public int hashCode() {
        // For example, iodetailId 7 hashes to 7, and a null key hashes to 0.
        int hash = 0;
        hash += (iodetailId != null ? iodetailId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof IodetailDimension)) {
            return false;
        }
        IodetailDimension other = (IodetailDimension) object;
        // Equal when both keys are null or both match. The three measurements are not compared, so
        // objects with the same key but different sizes are equal.
        if ((this.iodetailId == null && other.iodetailId != null) || (this.iodetailId != null && !this.iodetailId.equals(other.iodetailId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // For example, key 7 prints ...IodetailDimension[ iodetailId=7 ].
        return "ie.torletec.www.businesslogic.database.entities.IodetailDimension[ iodetailId=" + iodetailId + " ]";
    }
    
}
