/*
 * Maps each hire_dept row to an object with a generated id, a descr and an nsuk column. Two JPQL
 * queries list all rows, one sorted on descr. Equality and hashing use only id.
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
 * JPA entity for table hire_dept.
 */
@Entity
@Table(name = "hire_dept")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "HireDept.findAll", query = "SELECT h FROM HireDept h"),
    @NamedQuery(name = "HireDept.findAllOrderByDescrAsc", query = "SELECT h FROM HireDept h ORDER BY h.descr ASC")})
public class HireDept implements Serializable {

    private static final long serialVersionUID = 1L;
    // id is null on a new instance until the database assigns it at insert.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    @Column(name = "descr")
    private String descr;
    @Column(name = "nsuk")
    private Integer nsuk;

    public HireDept() {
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

    public Integer getNsuk() {
        return nsuk;
    }

    public void setNsuk(Integer nsuk) {
        this.nsuk = nsuk;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // While id is null the hash is 0, and it becomes id's hash after insert, so saved and
        // unsaved forms of a row hash differently.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof HireDept)) {
            return false;
        }
        HireDept other = (HireDept) object;
        // Ids 6 and 6 are equal, 6 and null are not, and two null ids are.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Gives "…HireDept[ id=6 ]" and omits descr and nsuk.
        return "ie.torletec.www.businesslogic.database.entities.HireDept[ id=" + id + " ]";
    }
}
