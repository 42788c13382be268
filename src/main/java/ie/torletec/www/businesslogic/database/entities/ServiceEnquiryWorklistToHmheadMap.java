/*
 * Maps one row of service_enquiry_worklist_to_hmhead_map, which pairs a worklist id with an hmhead
 * id under its own generated id. Unlike the clocking-history link table, both sides are plain
 * Integer columns. No related entity is loaded, and nothing in the mapping checks that the ids
 * point at existing rows.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JPA entity for table service_enquiry_worklist_to_hmhead_map.
 */
@Entity
@Table(name = "service_enquiry_worklist_to_hmhead_map")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "ServiceEnquiryWorklistToHmheadMap.findAll", query = "SELECT s FROM ServiceEnquiryWorklistToHmheadMap s")})
public class ServiceEnquiryWorklistToHmheadMap implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // The hire movement's id as a plain column: the facade's findByHmhead compares it with an Integer.
    @Column(name = "hmhead_id")
    private Integer hmheadId;
    // This is a raw id: reaching the worklist takes a separate lookup, and setting it involves no
    // ServiceEnquiryWorklist instance.
    @Column(name = "service_enquiry_worklist_id")
    private Integer serviceEnquiryWorklistId;

    public ServiceEnquiryWorklistToHmheadMap() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getHmheadId() {
        return hmheadId;
    }

    // Any Integer is accepted, including null. The mapping declares no uniqueness, so one hmhead
    // id may pair with several worklists.
    public void setHmheadId(Integer hmheadId) {
        this.hmheadId = hmheadId;
    }

    public Integer getServiceEnquiryWorklistId() {
        return serviceEnquiryWorklistId;
    }

    public void setServiceEnquiryWorklistId(Integer serviceEnquiryWorklistId) {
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
        if (!(object instanceof ServiceEnquiryWorklistToHmheadMap)) {
            return false;
        }
        ServiceEnquiryWorklistToHmheadMap other = (ServiceEnquiryWorklistToHmheadMap) object;
        // Rows are equal only by id, so the paired values play no part in sets or maps keyed by
        // this entity.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.ServiceEnquiryWorklistToHmheadMap[ id=" + id + " ]";
    }
}
