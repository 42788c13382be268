/*
 * Maps each dept_group row to an object that points to a Dept through the dept column. The
 * database generates its id, while cod, descr and nsuk are plain columns. Two JPQL queries list
 * every group, one unsorted and one sorted on descr. Equality and hashing rest only on id.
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
 * JPA entity for table dept_group.
 */
@Entity
@Table(name = "dept_group")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "DeptGroup.findAll", query = "SELECT d FROM DeptGroup d"),
    @NamedQuery(name = "DeptGroup.findAllOrderByDescriptionAsc", query = "SELECT d FROM DeptGroup d ORDER BY d.descr ASC")})
public class DeptGroup implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    @Column(name = "cod")
    private String cod;
    // The dept column holds a Dept id. No fetch type is given, so the JPA default for ManyToOne,
    // eager, loads the Dept whenever a DeptGroup is read.
    @JoinColumn(name = "dept", referencedColumnName = "id")
    @ManyToOne
    private Dept dept;
    @Column(name = "descr")
    private String descr;
    @Column(name = "nsuk")
    private Integer nsuk;

    public DeptGroup() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCod() {
        return cod;
    }

    public void setCod(String cod) {
        this.cod = cod;
    }

    public Dept getDept() {
        return dept;
    }

    public void setDept(Dept dept) {
        // The new Dept's id is what gets written to the dept column when the change is flushed;
        // passing null clears the link.
        this.dept = dept;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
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
        // Hash equals id's hash, or 0 while id is null, so it changes when an insert assigns the
        // key.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof DeptGroup)) {
            return false;
        }
        DeptGroup other = (DeptGroup) object;
        // Only id is compared: a group with id 4 equals any DeptGroup with id 4 whatever its cod,
        // descr or dept, and two unsaved groups with null ids are equal.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.DeptGroup[ id=" + id + " ]";
    }
}
