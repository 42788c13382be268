/*
 * Maps one row of prommt_payment_request_status: a resource id string, a status string, an
 * autocharge plan id and an sledger id. All of these are plain values, with no JPA relations to
 * other entities. Rows can be fetched by resource id through the named query and changed through
 * the setters. Equality and hashing rest only on the database-generated id.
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
 * JPA entity for table prommt_payment_request_status.
 */
@Entity
@Table(name = "prommt_payment_request_status")
@XmlRootElement
@NamedQueries({
    // findAll has no ORDER BY, so the database decides the row order. findByResourceId tests for
    // equality on resource_id, which the mapping does not declare unique, so it can return zero,
    // one or several rows. Under SQL comparison rules, a null parameter matches no row.
    @NamedQuery(name = "PrommtPaymentRequestStatus.findAll", query = "SELECT p FROM PrommtPaymentRequestStatus p"),
    @NamedQuery(name = "PrommtPaymentRequestStatus.findByResourceId", query = "SELECT p FROM PrommtPaymentRequestStatus p WHERE p.resourceId = :resourceId")})
public class PrommtPaymentRequestStatus implements Serializable {

    private static final long serialVersionUID = 1L;
    // IDENTITY means the database assigns the id on insert. Until then it is null, so new
    // instances compare equal to each other under equals.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    @Column(name = "resource_id")
    private String resourceId;
    // This is a plain Integer column, not a relation, so no other entity is loaded or checked
    // through it.
    @Column(name = "sledger_id")
    private Integer sledgerId;
    // This is free text with no enum or length rule in the mapping; any string, including null, is
    // stored as given.
    @Column(name = "status")
    private String status;
    @Column(name = "autocharge_plan_id")
    private String autochargePlanId;

    public PrommtPaymentRequestStatus() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public Integer getSledgerId() {
        return sledgerId;
    }

    public void setSledgerId(Integer sledgerId) {
        this.sledgerId = sledgerId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAutochargePlanId() {
        return autochargePlanId;
    }

    public void setAutochargePlanId(String autochargePlanId) {
        this.autochargePlanId = autochargePlanId;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof PrommtPaymentRequestStatus)) {
            return false;
        }
        PrommtPaymentRequestStatus other = (PrommtPaymentRequestStatus) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.PrommtPaymentRequestStatus[ id=" + id + " ]";
    }
}
