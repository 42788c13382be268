/*
 * Ties a WsJob to a quotation number. The job is a mapped many-to-one reference, while quotationId
 * is a plain Integer, so no quotation entity is loaded or checked through it. Identity rests on
 * the generated id.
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
 * JPA entity for table ws_job_quotation.
 */
@Entity
@Table(name = "ws_job_quotation")
@XmlRootElement
@NamedQueries({
    // The query returns every job-quotation row, with no filter or ordering.
    @NamedQuery(name = "WsJobQuotation.findAll", query = "SELECT w FROM WsJobQuotation w")})
public class WsJobQuotation implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // quotationId is a bare nullable Integer column, and this class does not check that the number
    // it holds exists anywhere.
    @Column(name = "quotation_id")
    private Integer quotationId;
    // The join uses WsJob's nsuk column. Several rows may point at one job, each giving that job
    // another quotation number.
    @JoinColumn(name = "ws_job_id", referencedColumnName = "nsuk")
    @ManyToOne
    private WsJob wsJobId;

    public WsJobQuotation() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getQuotationId() {
        return quotationId;
    }

    public void setQuotationId(Integer quotationId) {
        this.quotationId = quotationId;
    }

    public WsJob getWsJobId() {
        return wsJobId;
    }

    public void setWsJobId(WsJob wsJobId) {
        this.wsJobId = wsJobId;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null id hashes to 0 and id 9 hashes to 9, so the hash changes once the id is set on
        // insert.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof WsJobQuotation)) {
            return false;
        }
        WsJobQuotation other = (WsJobQuotation) object;
        // The job and quotation number are ignored here, and two instances that both have a null
        // id compare equal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.WsJobQuotation[ id=" + id + " ]";
    }
}
