/*
 * Maps one row of request_to_run_category_map, which links a Request to a RunCategory through two
 * many-to-one foreign keys. A request can therefore appear in several rows, each with a different
 * category. Identity, hashing and equality all rest on the database-generated id alone.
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
 * JPA entity for table request_to_run_category_map.
 */
@Entity
@Table(name = "request_to_run_category_map")
@XmlRootElement
@NamedQueries({
    // The findAll query returns every mapping row with no filter or ordering.
    @NamedQuery(name = "RequestToRunCategoryMap.findAll", query = "SELECT r FROM RequestToRunCategoryMap r")})
public class RequestToRunCategoryMap implements Serializable {

    private static final long serialVersionUID = 1L;
    // The id is null until the row is inserted, since the IDENTITY strategy takes it from the
    // database's auto-increment column.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // Either side may be null, because neither join nor many-to-one is marked non-optional here.
    @JoinColumn(name = "request_id", referencedColumnName = "id")
    @ManyToOne
    private Request requestId;
    @JoinColumn(name = "run_category_id", referencedColumnName = "id")
    @ManyToOne
    private RunCategory runCategoryId;

    public RequestToRunCategoryMap() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Request getRequestId() {
        return requestId;
    }

    public void setRequestId(Request requestId) {
        this.requestId = requestId;
    }

    public RunCategory getRunCategoryId() {
        return runCategoryId;
    }

    public void setRunCategoryId(RunCategory runCategoryId) {
        this.runCategoryId = runCategoryId;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Only the id feeds the hash, so an unsaved mapping hashes to 0 and its hash changes once
        // persisting assigns the id.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof RequestToRunCategoryMap)) {
            return false;
        }
        RequestToRunCategoryMap other = (RequestToRunCategoryMap) object;
        // Two instances whose ids are both null count as equal, whatever their request and
        // category. A null argument fails the instanceof test above and gives false.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.jemser.database.entities.RequestToRunCategoryMap[ id=" + id + " ]";
    }
}
