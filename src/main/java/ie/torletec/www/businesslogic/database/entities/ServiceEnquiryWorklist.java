/*
 * Maps a row of the service_enquiry_worklist table to a JPA entity that ties a ServiceEnquiry, an
 * Operator and a Custsite to a scheduled date, and exposes it as XML through JAXB. The named
 * queries fetch every row, one row by id, or the rows on an exact scheduled date. The two
 * one-to-many collections list the ServiceEnquiryWorklistToSigcapQueueMap and
 * ServiceEnquiryWorklistToClockingHistoryMap rows that point back here. Those map rows own the
 * link, so the persistence provider reads these collections but does not write them. Equality and
 * hashing rest on the generated id alone.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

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

@Entity
@Table(name = "service_enquiry_worklist")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "ServiceEnquiryWorklist.findAll", query = "SELECT s FROM ServiceEnquiryWorklist s"),
    @NamedQuery(name = "ServiceEnquiryWorklist.findById", query = "SELECT s FROM ServiceEnquiryWorklist s WHERE s.id = :id"),
    @NamedQuery(name = "ServiceEnquiryWorklist.findByScheduledDate", query = "SELECT s FROM ServiceEnquiryWorklist s WHERE s.scheduledDate = :scheduledDate")})
public class ServiceEnquiryWorklist implements Serializable {

    // Many-to-one to Custsite through custsite_id; no optional=false is given, so a worklist row
    // may have no site.
    @JoinColumn(name = "custsite_id", referencedColumnName = "id")
    @ManyToOne
    private Custsite custsiteId;
    private static final long serialVersionUID = 1L;
    // With IDENTITY generation the database assigns the id on insert, so a new instance keeps a
    // null id until it is persisted and flushed; the id constructor suits references to rows that
    // already exist.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // Only the date part is stored, so any time of day on the Date is lost when saved, and
    // findByScheduledDate matches on that day value.
    @Column(name = "scheduled_date")
    @Temporal(TemporalType.DATE)
    private Date scheduledDate;
    // Inverse side of the link owned by the serviceEnquiryWorklistId field of the map entity:
    // adding an element here alone writes no join column, so the map row's own field must be set.
    @OneToMany(mappedBy = "serviceEnquiryWorklistId")
    private Collection<ServiceEnquiryWorklistToSigcapQueueMap> serviceEnquiryWorklistToSigcapQueueMapCollection;
    @JoinColumn(name = "service_enquiry_id", referencedColumnName = "id")
    @ManyToOne
    private ServiceEnquiry serviceEnquiryId;
    // Joins on the operator's cod column rather than an id column, so operator_id holds that code
    // value.
    @JoinColumn(name = "operator_id", referencedColumnName = "cod")
    @ManyToOne
    private Operator operatorId;
    // Also an inverse side; the map rows' serviceEnquiryWorklistId field decides what is stored.
    @OneToMany(mappedBy = "serviceEnquiryWorklistId")
    private Collection<ServiceEnquiryWorklistToClockingHistoryMap> serviceEnquiryWorklistToClockingHistoryMapCollection;

    public ServiceEnquiryWorklist() {
    }

    public ServiceEnquiryWorklist(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Date getScheduledDate() {
        return scheduledDate;
    }

    public void setScheduledDate(Date scheduledDate) {
        this.scheduledDate = scheduledDate;
    }

    // Left out of XML output, so a marshalled worklist does not carry its linked map rows.
    @XmlTransient
    public Collection<ServiceEnquiryWorklistToSigcapQueueMap> getServiceEnquiryWorklistToSigcapQueueMapCollection() {
        return serviceEnquiryWorklistToSigcapQueueMapCollection;
    }

    public void setServiceEnquiryWorklistToSigcapQueueMapCollection(Collection<ServiceEnquiryWorklistToSigcapQueueMap> serviceEnquiryWorklistToSigcapQueueMapCollection) {
        this.serviceEnquiryWorklistToSigcapQueueMapCollection = serviceEnquiryWorklistToSigcapQueueMapCollection;
    }

    public ServiceEnquiry getServiceEnquiryId() {
        return serviceEnquiryId;
    }

    public void setServiceEnquiryId(ServiceEnquiry serviceEnquiryId) {
        this.serviceEnquiryId = serviceEnquiryId;
    }

    public Operator getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(Operator operatorId) {
        this.operatorId = operatorId;
    }

    @XmlTransient
    public Collection<ServiceEnquiryWorklistToClockingHistoryMap> getServiceEnquiryWorklistToClockingHistoryMapCollection() {
        return serviceEnquiryWorklistToClockingHistoryMapCollection;
    }

    public void setServiceEnquiryWorklistToClockingHistoryMapCollection(Collection<ServiceEnquiryWorklistToClockingHistoryMap> serviceEnquiryWorklistToClockingHistoryMapCollection) {
        this.serviceEnquiryWorklistToClockingHistoryMapCollection = serviceEnquiryWorklistToClockingHistoryMapCollection;
    }

    @Override
    public int hashCode() {
        // Depends on id only, so an id of 7 hashes to 7 and equal entities always hash alike;
        // every instance with a null id hashes to 0.
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof ServiceEnquiryWorklist)) {
            return false;
        }
        ServiceEnquiryWorklist other = (ServiceEnquiryWorklist) object;
        // Returns false when exactly one id is null or when both ids are set and differ; two
        // instances whose ids are both null fall through to true, as do two with the same id
        // whatever their other fields hold.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.easihire.database.entities.ServiceEnquiryWorklist[ id=" + id + " ]";
    }

    public Custsite getCustsiteId() {
        return custsiteId;
    }

    public void setCustsiteId(Custsite custsiteId) {
        this.custsiteId = custsiteId;
    }
    
}
