/*
 * Stores one pairing of a ServiceEnquiryWorklist with a SigcapQueue as its own row, keyed by an id
 * that the database generates. Both links are many-to-one references. Equality, hashing and the
 * text form depend on the id alone, not on which worklist or queue is linked.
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
 * JPA entity for table service_enquiry_worklist_to_sigcap_queue_map.
 */
@Entity
@Table(name = "service_enquiry_worklist_to_sigcap_queue_map")
@XmlRootElement
@NamedQueries({
    // The query has no WHERE or ORDER BY, so it returns every mapping row in whatever order the
    // database gives.
    @NamedQuery(name = "ServiceEnquiryWorklistToSigcapQueueMap.findAll", query = "SELECT s FROM ServiceEnquiryWorklistToSigcapQueueMap s")})
public class ServiceEnquiryWorklistToSigcapQueueMap implements Serializable {

    private static final long serialVersionUID = 1L;
    // IDENTITY generation means the database assigns id on insert, so a new instance keeps a null
    // id until that insert is flushed.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // The join column is optional by default, so either link may be null. Many-to-one fetches
    // eagerly by default, so the linked row is read along with this one.
    @JoinColumn(name = "service_enquiry_worklist_id", referencedColumnName = "id")
    @ManyToOne
    private ServiceEnquiryWorklist serviceEnquiryWorklistId;
    @JoinColumn(name = "sigcap_queue_id", referencedColumnName = "id")
    @ManyToOne
    private SigcapQueue sigcapQueueId;

    public ServiceEnquiryWorklistToSigcapQueueMap() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public ServiceEnquiryWorklist getServiceEnquiryWorklistId() {
        return serviceEnquiryWorklistId;
    }

    public void setServiceEnquiryWorklistId(ServiceEnquiryWorklist serviceEnquiryWorklistId) {
        this.serviceEnquiryWorklistId = serviceEnquiryWorklistId;
    }

    public SigcapQueue getSigcapQueueId() {
        return sigcapQueueId;
    }

    public void setSigcapQueueId(SigcapQueue sigcapQueueId) {
        this.sigcapQueueId = sigcapQueueId;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Integer.hashCode is the value itself, so id 42 hashes to 42 and a null id hashes to 0.
        // The hash therefore changes once the id is assigned.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ServiceEnquiryWorklistToSigcapQueueMap)) {
            return false;
        }
        ServiceEnquiryWorklistToSigcapQueueMap other = (ServiceEnquiryWorklistToSigcapQueueMap) object;
        // Only ids are compared, so two instances that both have a null id count as equal. A null
        // argument, or one of another type, fails the instanceof check and returns false.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.ServiceEnquiryWorklistToSigcapQueueMap[ id=" + id + " ]";
    }
}
