/*
 * Pairs a WsJob with a WsCustSerial, each joined through its nsuk column, as one row per pairing
 * with a database-generated id. A job can map to many custSer rows, and the reverse, by adding
 * rows. Equality, hashing and the text form use only the id.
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
 * JPA entity for table ws_job_cser_map.
 */
@Entity
@Table(name = "ws_job_cser_map")
@XmlRootElement
@NamedQueries({
    // The query returns every mapping row, unfiltered and unordered.
    @NamedQuery(name = "WsJobCserMap.findAll", query = "SELECT w FROM WsJobCserMap w")})
public class WsJobCserMap implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // The link joins on WsCustSerial's nsuk column. It is optional and loaded eagerly by default.
    @JoinColumn(name = "cust_ser_id", referencedColumnName = "nsuk")
    @ManyToOne
    private WsCustSerial custSerId;
    // The job link joins on WsJob's nsuk column, and a null value is allowed by default.
    @JoinColumn(name = "job_id", referencedColumnName = "nsuk")
    @ManyToOne
    private WsJob jobId;

    public WsJobCserMap() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public WsCustSerial getCustSerId() {
        return custSerId;
    }

    public void setCustSerId(WsCustSerial custSerId) {
        this.custSerId = custSerId;
    }

    public WsJob getJobId() {
        return jobId;
    }

    public void setJobId(WsJob jobId) {
        this.jobId = jobId;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash is the id, for example 6 for id 6, or 0 before the insert assigns one.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof WsJobCserMap)) {
            return false;
        }
        WsJobCserMap other = (WsJobCserMap) object;
        // Two rows that link the same job and custSer but have different ids are not equal. Two
        // instances that both have a null id are equal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.WsJobCserMap[ id=" + id + " ]";
    }
}
