/*
 * Heads a plant status check, recording when it happened, at which Depot and by which Operator,
 * and lists its lines in plantStatusCheckDtlCollection. Each line owns the link through its hdrId
 * field, so lines are stored by setting that field rather than by adding to the list. Equality,
 * hashing and toString use the generated id.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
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
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * JPA entity for table plant_status_check_hdr.
 */
@Entity
@Table(name = "plant_status_check_hdr")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "PlantStatusCheckHdr.findAll", query = "SELECT p FROM PlantStatusCheckHdr p")})
public class PlantStatusCheckHdr implements Serializable {

    private static final long serialVersionUID = 1L;
    // Assigned by the database on insert.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // TIMESTAMP keeps both the date and the time of day.
    @Column(name = "date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date date;
    // The location is a Depot entity joined on its cod column.
    @JoinColumn(name = "location", referencedColumnName = "cod")
    @ManyToOne
    private Depot location;
    // Joins Operator on cod.
    @JoinColumn(name = "operator", referencedColumnName = "cod")
    @ManyToOne
    private Operator operator;
    // A List with no ordering annotation, so lines come back in whatever order the database
    // returns them.
    @OneToMany(mappedBy = "hdrId")
    private List<PlantStatusCheckDtl> plantStatusCheckDtlCollection;

    public PlantStatusCheckHdr() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Depot getLocation() {
        return location;
    }

    public void setLocation(Depot location) {
        this.location = location;
    }

    public Operator getOperator() {
        return operator;
    }

    public void setOperator(Operator operator) {
        this.operator = operator;
    }

    // Left out of JAXB output so a line's hdrId reference does not lead back into this list.
    @XmlTransient
    public List<PlantStatusCheckDtl> getPlantStatusCheckDtlCollection() {
        return plantStatusCheckDtlCollection;
    }

    public void setPlantStatusCheckDtlCollection(List<PlantStatusCheckDtl> plantStatusCheckDtlCollection) {
        this.plantStatusCheckDtlCollection = plantStatusCheckDtlCollection;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Hash is the id's value, and 0 while it is null.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof PlantStatusCheckHdr)) {
            return false;
        }
        PlantStatusCheckHdr other = (PlantStatusCheckHdr) object;
        // Two headers with null ids compare equal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.PlantStatusCheckHdr[ id=" + id + " ]";
    }
}
