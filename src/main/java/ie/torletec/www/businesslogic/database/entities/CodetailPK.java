/*
 * Embeddable three-part key of location, contract and lin, each an Integer mapped to its own
 * column. It has value equality over all three parts and a 31-based hash.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class CodetailPK implements Serializable {
    private static final long serialVersionUID = 1L;

    @Column(name = "location")
    private Integer location;
    @Column(name = "contract")
    private Integer contract;
    @Column(name = "lin")
    private Integer lin;

    public Integer getLocation() {
        return location;
    }

    public void setLocation(Integer location) {
        this.location = location;
    }

    public Integer getContract() {
        return contract;
    }

    public void setContract(Integer contract) {
        this.contract = contract;
    }

    public Integer getLin() {
        return lin;
    }

    public void setLin(Integer lin) {
        this.lin = lin;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if ( !(other instanceof CodetailPK) ) return false;

        final CodetailPK castOther = (CodetailPK) other;

        // Parts are compared in the order location, contract, lin; a null part on this key throws
        // NullPointerException when it is reached, so set all three before comparing.
        return (location.equals(castOther.location) &&
                contract.equals(castOther.contract) &&
                lin.equals(castOther.lin));
    }

    @Override
    public int hashCode() {
        int prime = 31;
        int hash = 17;

        // Example: location 1, contract 5, lin 3 gives 31*17+1 = 528, then 31*528+5 = 16373, then
        // 31*16373+3 = 507566; swapping location and contract gives a different hash.
        hash = prime * hash + location.hashCode();
        hash = prime * hash + contract.hashCode();
        hash = prime * hash + lin.hashCode();

        return hash;
    }
}
