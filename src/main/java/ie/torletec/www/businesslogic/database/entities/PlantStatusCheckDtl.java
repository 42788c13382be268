/*
 * Holds one line of a plant status check, marking one Single item as ok or not under a
 * PlantStatusCheckHdr. It owns the hdr_id link behind the header's plantStatusCheckDtlCollection,
 * and identity is the generated id.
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
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JPA entity for table plant_status_check_dtl.
 */
@Entity
@Table(name = "plant_status_check_dtl")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "PlantStatusCheckDtl.findAll", query = "SELECT p FROM PlantStatusCheckDtl p")})
public class PlantStatusCheckDtl implements Serializable {

    private static final long serialVersionUID = 1L;
    // Assigned by the database on insert.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // Setting this field is what stores the line under a header; adding the line only to the
    // header's list writes nothing.
    @JoinColumn(name = "hdr_id", referencedColumnName = "id")
    @ManyToOne
    private PlantStatusCheckHdr hdrId;
    // A Boolean wrapper, so it can hold null as well as true and false; unboxing a null into
    // boolean throws NullPointerException.
    @Column(name = "ok")
    private Boolean ok;
    // Holds the Single entity; single_id stores its id.
    @JoinColumn(name = "single_id", referencedColumnName = "id")
    @ManyToOne
    private Single singleId;

    public PlantStatusCheckDtl() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public PlantStatusCheckHdr getHdrId() {
        return hdrId;
    }

    public void setHdrId(PlantStatusCheckHdr hdrId) {
        this.hdrId = hdrId;
    }

    public Boolean getOk() {
        return ok;
    }

    public void setOk(Boolean ok) {
        this.ok = ok;
    }

    public Single getSingleId() {
        return singleId;
    }

    public void setSingleId(Single singleId) {
        this.singleId = singleId;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Hash is the id's value, e.g. 30 for id 30, and 0 while it is null.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof PlantStatusCheckDtl)) {
            return false;
        }
        PlantStatusCheckDtl other = (PlantStatusCheckDtl) object;
        // Two unsaved lines with null ids compare equal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.PlantStatusCheckDtl[ id=" + id + " ]";
    }
}
