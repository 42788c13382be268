/*
 * Joins a Request to a RequestDiaryExtension as one row of request_to_request_diary_extension_map,
 * owning both foreign keys. RequestDiaryExtension keeps no reference back, so going from an
 * extension to its request goes through rows of this table. Saving an entry writes both columns
 * from the referenced objects' ids, and equality and hashing use only the entry's own generated
 * id.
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
 * JPA entity for table request_to_request_diary_extension_map.
 */
@Entity
@Table(name = "request_to_request_diary_extension_map")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "RequestToRequestDiaryExtensionMap.findAll", query = "SELECT r FROM RequestToRequestDiaryExtensionMap r")})
public class RequestToRequestDiaryExtensionMap implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // No cascade is set, so the extension must be persisted separately before this row is flushed;
    // a null reference writes NULL.
    @JoinColumn(name = "request_diary_extension_id", referencedColumnName = "id")
    @ManyToOne
    private RequestDiaryExtension requestDiaryExtensionId;
    // Writes request_id from the Request's id and is loaded eagerly by the JPA default for
    // many-to-one.
    @JoinColumn(name = "request_id", referencedColumnName = "id")
    @ManyToOne
    private Request requestId;

    // The only constructor; both links are set through the setters.
    public RequestToRequestDiaryExtensionMap() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public RequestDiaryExtension getRequestDiaryExtensionId() {
        return requestDiaryExtensionId;
    }

    public void setRequestDiaryExtensionId(RequestDiaryExtension requestDiaryExtensionId) {
        this.requestDiaryExtensionId = requestDiaryExtensionId;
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
        // 0 before insert, then the id's own value, for example 18 for id 18.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof RequestToRequestDiaryExtensionMap)) {
            return false;
        }
        RequestToRequestDiaryExtensionMap other = (RequestToRequestDiaryExtensionMap) object;
        // Joining the same request and extension does not make two entries equal; only their ids
        // decide.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.jemser.database.entities.RequestToRequestDiaryExtensionMap[ id=" + id + " ]";
    }
}
