/*
 * Embeddable composite key made of two required int columns, contract and location, that identify
 * one Chead row. As primitives, neither part can be null, and new CheadPK() starts at 0 and 0.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Composite key of chead: contract and location.
 */
@Embeddable
public class CheadPK implements Serializable {

    private static final long serialVersionUID = 1L;

    @Basic(optional = false)
    @Column(name = "contract")
    private int contract;

    @Basic(optional = false)
    @Column(name = "location")
    private int location;

    public CheadPK() {
    }

    public CheadPK(int contract, int location) {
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
        // The hash is the plain sum, so contract 3 with location 5 and contract 5 with location 3
        // share hash 8, while equals still tells them apart.
        hash += contract;
        hash += location;
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof CheadPK)) {
            return false;
        }
        CheadPK other = (CheadPK) object;
        // Equal only when both parts match; any other class gives false.
        return this.contract == other.contract && this.location == other.location;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.CheadPK[ contract=" + contract + ", location=" + location + " ]";
    }
}
