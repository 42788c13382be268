/*
 * Maps one row of service_enquiry_worklist_to_clocking_history_map, a link table kept as an entity
 * with its own generated id. Each row joins one ClockingHistory to one ServiceEnquiryWorklist
 * through two many-to-one links, so several rows together form a many-to-many relation. Both links
 * are owned here, so creating or removing a pairing means persisting or removing a row of this
 * entity.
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
 * JPA entity for table service_enquiry_worklist_to_clocking_history_map.
 */
@Entity
@Table(name = "service_enquiry_worklist_to_clocking_history_map")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "ServiceEnquiryWorklistToClockingHistoryMap.findAll", query = "SELECT s FROM ServiceEnquiryWorklistToClockingHistoryMap s")})
public class ServiceEnquiryWorklistToClockingHistoryMap implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // Despite its name, this field holds the ClockingHistory entity rather than an Integer. The
    // key is read from clocking_history_id and resolved to the entity on load.
    @JoinColumn(name = "clocking_history_id", referencedColumnName = "id")
    @ManyToOne
    private ClockingHistory clockingHistoryId;
    // The worklist entity is joined the same way, from service_enquiry_worklist_id to its id
    // column.
    @JoinColumn(name = "service_enquiry_worklist_id", referencedColumnName = "id")
    @ManyToOne
    private ServiceEnquiryWorklist serviceEnquiryWorklistId;

    public ServiceEnquiryWorklistToClockingHistoryMap() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public ClockingHistory getClockingHistoryId() {
        return clockingHistoryId;
    }

    public void setClockingHistoryId(ClockingHistory clockingHistoryId) {
        this.clockingHistoryId = clockingHistoryId;
    }

    public ServiceEnquiryWorklist getServiceEnquiryWorklistId() {
        return serviceEnquiryWorklistId;
    }

    public void setServiceEnquiryWorklistId(ServiceEnquiryWorklist serviceEnquiryWorklistId) {
        this.serviceEnquiryWorklistId = serviceEnquiryWorklistId;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ServiceEnquiryWorklistToClockingHistoryMap)) {
            return false;
        }
        ServiceEnquiryWorklistToClockingHistoryMap other = (ServiceEnquiryWorklistToClockingHistoryMap) object;
        // Equality ignores both links, so two rows joining the same pair with different ids are
        // unequal. The mapping declares no uniqueness on the pair.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.ServiceEnquiryWorklistToClockingHistoryMap[ id=" + id + " ]";
    }
}
