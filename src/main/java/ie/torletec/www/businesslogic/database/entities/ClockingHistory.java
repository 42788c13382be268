/*
 * Records one clocking: a timestamp, lat and long1 values, the ClockedEvent it logs, and the
 * ServiceEnquiryWorklistToClockingHistoryMap rows that point back at it. The map rows own that
 * relation through their clockingHistoryId field, and every persistence operation on a history row
 * cascades to them. Equality and hashing use the generated id.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import javax.persistence.Basic;
import javax.persistence.CascadeType;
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
 * JPA entity for table clocking_history.
 */
@Entity
@Table(name = "clocking_history")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "ClockingHistory.findAll", query = "SELECT c FROM ClockingHistory c")})
public class ClockingHistory implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // Writable foreign key to clocked_event.id; there is no cascade here, so the ClockedEvent set
    // must already be stored or be persisted separately.
    @JoinColumn(name = "clocked_event_id", referencedColumnName = "id")
    @ManyToOne
    private ClockedEvent clockedEventId;
    // Held as BigDecimal, so the exact decimal digits given are kept.
    @Column(name = "lat")
    private BigDecimal lat;
    @Column(name = "long1")
    private BigDecimal long1;
    // A clocking is stored together with its link to the worklist entry (TimeClockingManager).
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "clockingHistoryId")
    private Collection<ServiceEnquiryWorklistToClockingHistoryMap> serviceEnquiryWorklistToClockingHistoryMapCollection;
    // Stored as a TIMESTAMP, so both date and time of the clocking are kept.
    @Column(name = "tstamp")
    @Temporal(TemporalType.TIMESTAMP)
    private Date tstamp;

    public ClockingHistory() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public ClockedEvent getClockedEventId() {
        return clockedEventId;
    }

    public void setClockedEventId(ClockedEvent clockedEventId) {
        this.clockedEventId = clockedEventId;
    }

    public BigDecimal getLat() {
        return lat;
    }

    public void setLat(BigDecimal lat) {
        this.lat = lat;
    }

    public BigDecimal getLong1() {
        return long1;
    }

    public void setLong1(BigDecimal long1) {
        this.long1 = long1;
    }

    // Kept out of XML output; each map row in it refers back to this history through
    // clockingHistoryId. On a new instance the collection is null until set.
    @XmlTransient
    public Collection<ServiceEnquiryWorklistToClockingHistoryMap> getServiceEnquiryWorklistToClockingHistoryMapCollection() {
        return serviceEnquiryWorklistToClockingHistoryMapCollection;
    }

    // To save a new history with its links in one call, put the map rows here and set each row's
    // clockingHistoryId to this history: the cascade persists them, but only that row-side field
    // decides the stored key.
    public void setServiceEnquiryWorklistToClockingHistoryMapCollection(Collection<ServiceEnquiryWorklistToClockingHistoryMap> serviceEnquiryWorklistToClockingHistoryMapCollection) {
        this.serviceEnquiryWorklistToClockingHistoryMapCollection = serviceEnquiryWorklistToClockingHistoryMapCollection;
    }

    public Date getTstamp() {
        return tstamp;
    }

    public void setTstamp(Date tstamp) {
        this.tstamp = tstamp;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null id hashes to 0, a saved one to its value.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ClockingHistory)) {
            return false;
        }
        ClockingHistory other = (ClockingHistory) object;
        // Both null ids count as equal; otherwise the ids must match.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.ClockingHistory[ id=" + id + " ]";
    }
}
