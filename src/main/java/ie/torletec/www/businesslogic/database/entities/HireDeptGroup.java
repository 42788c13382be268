/*
 * Maps each hire_dept_group row to an object with a generated id, descr, nsuk, and a many-to-one
 * link to a HireDept row through the hire_dept column. Two JPQL queries list every group, one
 * ordered by descr. Equality and hashing rest only on id.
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
 * JPA entity for table hire_dept_group.
 */
@Entity
@Table(name = "hire_dept_group")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "HireDeptGroup.findAll", query = "SELECT h FROM HireDeptGroup h"),
    @NamedQuery(name = "HireDeptGroup.findAllOrderByDescrAsc", query = "SELECT h FROM HireDeptGroup h ORDER BY h.descr ASC")})
public class HireDeptGroup implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    @Column(name = "descr")
    private String descr;
    // The hire_dept column holds a HireDept id. ManyToOne defaults to eager fetching, so the
    // HireDept is loaded with each group.
    @JoinColumn(name = "hire_dept", referencedColumnName = "id")
    @ManyToOne
    private HireDept hireDept;
    @Column(name = "nsuk")
    private Integer nsuk;

    public HireDeptGroup() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public HireDept getHireDept() {
        return hireDept;
    }

    public void setHireDept(HireDept hireDept) {
        // On flush, the HireDept's id is written to hire_dept, and null clears the link.
        this.hireDept = hireDept;
    }

    public Integer getNsuk() {
        return nsuk;
    }

    public void setNsuk(Integer nsuk) {
        this.nsuk = nsuk;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Hash is 0 until an id is assigned, then equals id's hash.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof HireDeptGroup)) {
            return false;
        }
        HireDeptGroup other = (HireDeptGroup) object;
        // Only id counts: a group with id 2 equals any HireDeptGroup with id 2, even one under a
        // different HireDept.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.HireDeptGroup[ id=" + id + " ]";
    }
}
