/*
 * Pairs a BusinessEntity with a Request as one row of request_response, holding both foreign keys
 * plus its own generated key. This class is the owning side of both links, so saving it writes
 * business_entity_id and request_id from the referenced objects' ids. Equality and hashing use the
 * row id only.
 */
package ie.torletec.www.jemser.database.entities;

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
 * JPA entity for table request_response.
 */
@Entity
@Table(name = "request_response")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "RequestResponse.findAll", query = "SELECT r FROM RequestResponse r")})
public class RequestResponse implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // Owning many-to-one, loaded eagerly by JPA default; no cascade is set, so the BusinessEntity
    // must already be persisted.
    @JoinColumn(name = "business_entity_id", referencedColumnName = "id")
    @ManyToOne
    private BusinessEntity businessEntityId;
    // Works the same way for request_id; this mapping adds no uniqueness, so one request may have
    // many response rows.
    @JoinColumn(name = "request_id", referencedColumnName = "id")
    @ManyToOne
    private Request requestId;

    // The only constructor; both links and the id start null and are set through the setters.
    public RequestResponse() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public BusinessEntity getBusinessEntityId() {
        return businessEntityId;
    }

    public void setBusinessEntityId(BusinessEntity businessEntityId) {
        this.businessEntityId = businessEntityId;
    }

    public Request getRequestId() {
        return requestId;
    }

    public void setRequestId(Request requestId) {
        this.requestId = requestId;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash is the id's value, such as 11 for id 11, and 0 while unsaved.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof RequestResponse)) {
            return false;
        }
        RequestResponse other = (RequestResponse) object;
        // Two responses with the same entity and request but different ids are not equal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.jemser.database.entities.RequestResponse[ id=" + id + " ]";
    }
}
