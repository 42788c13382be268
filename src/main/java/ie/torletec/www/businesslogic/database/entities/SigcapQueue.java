/*
 * Maps a row of the sigcap_queue table to a JPA entity holding a filename, an optional depot
 * number and two exception flags, and exposes it as XML through JAXB. Its joins link a
 * SigcapQueueStatus, an Hmhead hire movement and an optional AndroidDevice. The named queries look
 * rows up by id, by depot, by filename or by either flag. Bean Validation and the non-optional
 * joins mean that filename, status and hire movement must be set before the row is persisted. The
 * one-to-many collection lists the ServiceEnquiryWorklistToSigcapQueueMap rows that tie this entry
 * to service enquiry worklists, and equality and hashing use the generated id only.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import java.util.Collection;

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
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@Entity
@Table(name = "sigcap_queue")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "SigcapQueue.findAll", query = "SELECT s FROM SigcapQueue s"),
    @NamedQuery(name = "SigcapQueue.findById", query = "SELECT s FROM SigcapQueue s WHERE s.id = :id"),
    @NamedQuery(name = "SigcapQueue.findByDepot", query = "SELECT s FROM SigcapQueue s WHERE s.depot = :depot"),
    @NamedQuery(name = "SigcapQueue.findByFilename", query = "SELECT s FROM SigcapQueue s WHERE s.filename = :filename"),
    @NamedQuery(name = "SigcapQueue.findByCustomerException", query = "SELECT s FROM SigcapQueue s WHERE s.customerException = :customerException"),
    @NamedQuery(name = "SigcapQueue.findByDriverException", query = "SELECT s FROM SigcapQueue s WHERE s.driverException = :driverException")})
public class SigcapQueue implements Serializable {
    // Inverse side of the link owned by the sigcapQueueId field of the map entity; the map row's
    // field must be set for the link to be stored.
    @OneToMany(mappedBy = "sigcapQueueId")
    private Collection<ServiceEnquiryWorklistToSigcapQueueMap> serviceEnquiryWorklistToSigcapQueueMapCollection;
    private static final long serialVersionUID = 1L;
    // The database generates the id on insert, so it stays null on a new instance until it is
    // persisted and flushed.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // Integer rather than int, so depot can be null, and the equality test in findByDepot matches
    // no row whose depot is null.
    @Column(name = "depot")
    private Integer depot;
    // Validation rejects null and any length outside 1 to 100, so both an empty filename and one
    // of 101 characters fail on persist.
    @Basic(optional = false)
    @NotNull
    @Size(min = 1, max = 100)
    @Column(name = "filename")
    private String filename;
    // A primitive boolean defaults to false on a new instance and cannot be null, so the @NotNull
    // check here always passes.
    @Basic(optional = false)
    @NotNull
    @Column(name = "customer_exception")
    private boolean customerException;
    @Basic(optional = false)
    @NotNull
    @Column(name = "driver_exception")
    private boolean driverException;
    // optional=false means a SigcapQueueStatus must be assigned before the entity is persisted.
    @JoinColumn(name = "status", referencedColumnName = "id")
    @ManyToOne(optional = false)
    private SigcapQueueStatus status;
    // The Hmhead hire movement is required in the same way; no constructor sets status or hire
    // movement, so callers must use the setters.
    @JoinColumn(name = "hire_movement_id", referencedColumnName = "id")
    @ManyToOne(optional = false)
    private Hmhead hireMovementId;
    // Optional device link that may stay null.
    @JoinColumn(name = "device_id", referencedColumnName = "id")
    @ManyToOne
    private AndroidDevice deviceId;

    public SigcapQueue() {
    }

    public SigcapQueue(Integer id) {
        this.id = id;
    }

    // Sets the four required column values but leaves depot, status, hire movement and device
    // null; since the database generates new ids, the id argument is only meaningful for rows
    // already stored.
    public SigcapQueue(Integer id, String filename, boolean customerException, boolean driverException) {
        this.id = id;
        this.filename = filename;
        this.customerException = customerException;
        this.driverException = driverException;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getDepot() {
        return depot;
    }

    public void setDepot(Integer depot) {
        this.depot = depot;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public boolean getCustomerException() {
        return customerException;
    }

    public void setCustomerException(boolean customerException) {
        this.customerException = customerException;
    }

    public boolean getDriverException() {
        return driverException;
    }

    public void setDriverException(boolean driverException) {
        this.driverException = driverException;
    }

    public SigcapQueueStatus getStatus() {
        return status;
    }

    public void setStatus(SigcapQueueStatus status) {
        this.status = status;
    }

    public Hmhead getHireMovementId() {
        return hireMovementId;
    }

    public void setHireMovementId(Hmhead hireMovementId) {
        this.hireMovementId = hireMovementId;
    }

    public AndroidDevice getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(AndroidDevice deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public int hashCode() {
        // Depends on id only, so equal entities hash alike and any instance with a null id hashes
        // to 0.
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof SigcapQueue)) {
            return false;
        }
        SigcapQueue other = (SigcapQueue) object;
        // Two instances with null ids pass this test and count as equal; otherwise only a matching
        // id gives true.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.easihire.database.entities.SigcapQueue[ id=" + id + " ]";
    }

    // Left out of XML output, so a marshalled queue entry does not carry its linked map rows.
    @XmlTransient
    public Collection<ServiceEnquiryWorklistToSigcapQueueMap> getServiceEnquiryWorklistToSigcapQueueMapCollection() {
        return serviceEnquiryWorklistToSigcapQueueMapCollection;
    }

    public void setServiceEnquiryWorklistToSigcapQueueMapCollection(Collection<ServiceEnquiryWorklistToSigcapQueueMap> serviceEnquiryWorklistToSigcapQueueMapCollection) {
        this.serviceEnquiryWorklistToSigcapQueueMapCollection = serviceEnquiryWorklistToSigcapQueueMapCollection;
    }
    
}
