/*
 * Maps one row of the ihead_chead_sled table to a JPA entity that can be marshalled as an XML root
 * element. Apart from the generated id it holds four nullable Integer columns, none of them mapped
 * as an association, so loading a row pulls in no other entity. Each named query filters on one of
 * those columns by equality, and identity, hashing and the toString text depend only on id.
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

@Entity
@Table(name = "ihead_chead_sled")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "IheadCheadSled.findAll", query = "SELECT i FROM IheadCheadSled i"),
    @NamedQuery(name = "IheadCheadSled.findById", query = "SELECT i FROM IheadCheadSled i WHERE i.id = :id"),
    @NamedQuery(name = "IheadCheadSled.findByIheadId", query = "SELECT i FROM IheadCheadSled i WHERE i.iheadId = :iheadId"),
    @NamedQuery(name = "IheadCheadSled.findByCheadLocation", query = "SELECT i FROM IheadCheadSled i WHERE i.cheadLocation = :cheadLocation"),
    @NamedQuery(name = "IheadCheadSled.findByCheadContract", query = "SELECT i FROM IheadCheadSled i WHERE i.cheadContract = :cheadContract"),
    @NamedQuery(name = "IheadCheadSled.findBySledgerSer", query = "SELECT i FROM IheadCheadSled i WHERE i.sledgerSer = :sledgerSer")})
public class IheadCheadSled implements Serializable {

    private static final long serialVersionUID = 1L;
    // Null until the row is inserted, when the database's identity column supplies it.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // These columns carry plain numbers: they accept any value including null, and nothing in this
    // class resolves them to entities or checks them against other tables.
    @Column(name = "ihead_id")
    private Integer iheadId;
    @Column(name = "chead_location")
    private Integer cheadLocation;
    @Column(name = "chead_contract")
    private Integer cheadContract;
    @Column(name = "sledger_ser")
    private Integer sledgerSer;

    public IheadCheadSled() {
    }

    public IheadCheadSled(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getIheadId() {
        return iheadId;
    }

    public void setIheadId(Integer iheadId) {
        this.iheadId = iheadId;
    }

    public Integer getCheadLocation() {
        return cheadLocation;
    }

    public void setCheadLocation(Integer cheadLocation) {
        this.cheadLocation = cheadLocation;
    }

    public Integer getCheadContract() {
        return cheadContract;
    }

    public void setCheadContract(Integer cheadContract) {
        this.cheadContract = cheadContract;
    }

    public Integer getSledgerSer() {
        return sledgerSer;
    }

    public void setSledgerSer(Integer sledgerSer) {
        this.sledgerSer = sledgerSer;
    }

    @Override
    public int hashCode() {
        // The hash equals id's value, so id 12 hashes to 12, and it is 0 while id is null.
        int hash = 0;
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof IheadCheadSled)) {
            return false;
        }
        // Instances are equal when their ids are equal, and two unsaved instances whose ids are
        // both null count as equal too.
        IheadCheadSled other = (IheadCheadSled) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.IheadCheadSled[ id=" + id + " ]";
    }
    
}
