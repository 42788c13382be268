/*
 * Holds the two int columns, contract and location, that together identify a CheadTrig row,
 * embedded in that entity as its id. Equality compares both values, and the hash is their plain
 * sum.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class CheadTrigPK implements Serializable {

    /**
     * Primitive int, so an unset key part reads as 0 rather than null.
     */
    @Basic(optional = false)
    @NotNull
    @Column(name = "contract")
    private int contract;
    @Basic(optional = false)
    @NotNull
    @Column(name = "location")
    private int location;

    /**
     * JPA needs this no-argument constructor to create the embeddable; both parts start at 0.
     */
    public CheadTrigPK() {
    }

    public CheadTrigPK(int contract, int location) {
        this.contract = contract;
        this.location = location;
    }

    public int getContract() {
        return contract;
    }

    public void setContract(int contract) {
        this.contract = contract;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Sum of both parts, so swapped values collide: contract 5, location 2 and contract 2,
        // location 5 both hash to 7, and equals still tells them apart.
        hash += contract;
        hash += location;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof CheadTrigPK)) {
            return false;
        }
        CheadTrigPK other = (CheadTrigPK) object;
        // Both parts must match; the instanceof test above has already returned false for null or
        // any other type.
        if (this.contract != other.contract) {
            return false;
        }
        if (this.location != other.location) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.CheadTrigPK[ contract=" + contract + ", location=" + location + " ]";
    }
    
}
