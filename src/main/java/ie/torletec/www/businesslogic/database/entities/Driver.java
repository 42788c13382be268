/*
 * Maps each driver row to an object with a generated id, a name, and a link to an AssetReg row.
 * The link joins on AssetReg's cod column, not its id. Equality and hashing use only id.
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
 * JPA entity for table driver.
 */
@Entity
@Table(name = "driver")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "Driver.findAll", query = "SELECT d FROM Driver d")})
public class Driver implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    // The asset_reg column stores the cod value of the AssetReg row, so that cod must identify a
    // single AssetReg for the join to resolve. The ManyToOne is eager by default, so the AssetReg
    // loads with the driver.
    @JoinColumn(name = "asset_reg", referencedColumnName = "cod")
    @ManyToOne
    private AssetReg assetReg;
    @Column(name = "name")
    private String name;

    public Driver() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public AssetReg getAssetReg() {
        return assetReg;
    }

    public void setAssetReg(AssetReg assetReg) {
        // On flush, the given AssetReg's cod is written to asset_reg, and null clears it.
        this.assetReg = assetReg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Hash is 0 until the database assigns id, then equals id's hash.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Driver)) {
            return false;
        }
        Driver other = (Driver) object;
        // Driver ids 9 and 9 compare equal, 9 and null do not, and two null ids do.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.Driver[ id=" + id + " ]";
    }
}
