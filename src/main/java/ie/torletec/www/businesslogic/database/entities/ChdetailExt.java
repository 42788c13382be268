/*
 * Holds extra columns for one chdetail row (date in, status, height and width) under chdetail_id,
 * the value Chdetail joins on its own nsuk. The key is not generated, so the caller must set
 * chdetailId before persisting. Equality and hashing use that key only.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JPA entity for table chdetail_ext.
 */
@Entity
@Table(name = "chdetail_ext")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "ChdetailExt.findAll", query = "SELECT c FROM ChdetailExt c")})
public class ChdetailExt implements Serializable {

    private static final long serialVersionUID = 1L;
    // No @GeneratedValue: the id is copied from the Chdetail row this extends, e.g. the line with
    // nsuk 15 has its extension at chdetail_id 15.
    @Id
    @Basic(optional = false)
    @Column(name = "chdetail_id")
    private Integer chdetailId;
    @Column(name = "date_in")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dateIn;
    // Height and width are BigDecimal, so decimal measurements keep their exact scale.
    @Column(name = "height")
    private BigDecimal height;
    @Column(name = "status")
    private Integer status;
    @Column(name = "width")
    private BigDecimal width;

    public ChdetailExt() {
    }

    public Integer getChdetailId() {
        return chdetailId;
    }

    public void setChdetailId(Integer chdetailId) {
        this.chdetailId = chdetailId;
    }

    public Date getDateIn() {
        return dateIn;
    }

    public void setDateIn(Date dateIn) {
        this.dateIn = dateIn;
    }

    public BigDecimal getHeight() {
        return height;
    }

    public void setHeight(BigDecimal height) {
        this.height = height;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public BigDecimal getWidth() {
        return width;
    }

    public void setWidth(BigDecimal width) {
        this.width = width;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Hashes to the key's integer value, or 0 while chdetailId is unset.
        hash += (chdetailId != null ? chdetailId.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ChdetailExt)) {
            return false;
        }
        ChdetailExt other = (ChdetailExt) object;
        // Both null keys count as equal; otherwise the keys must hold the same value.
        if ((this.chdetailId == null && other.chdetailId != null) || (this.chdetailId != null && !this.chdetailId.equals(other.chdetailId))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.ChdetailExt[ chdetailId=" + chdetailId + " ]";
    }
}
