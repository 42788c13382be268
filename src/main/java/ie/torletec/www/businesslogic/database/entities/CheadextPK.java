/*
 * Embeddable key made of two Integer parts, contract and location, with value equality and a
 * 31-based hash over both; each part maps to a column with its field's name by default.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;

import javax.persistence.Embeddable;

@Embeddable
public class CheadextPK implements Serializable {

    private static final long serialVersionUID = 1L;
    
    private Integer contract;
    
    private Integer location;

    public Integer getContract() {
        return contract;
    }

    public void setContract(Integer contract) {
        this.contract = contract;
    }

    public Integer getLocation() {
        return location;
    }

    public void setLocation(Integer location) {
        this.location = location;
    }
    
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if ( !(other instanceof CheadextPK) ) return false;

        final CheadextPK castOther = (CheadextPK) other;

        // A null contract on this key throws NullPointerException, as does a null location once
        // the contracts match, so set both parts before comparing.
        return (contract.equals(castOther.contract) &&
                location.equals(castOther.location));
    }

    @Override
    public int hashCode() {
        int prime = 31;
        int hash = 17;

        // Example: contract 5, location 2 gives 31*17+5 = 532, then 31*532+2 = 16494; a null part
        // throws NullPointerException here.
        hash = prime * hash + contract.hashCode();
        hash = prime * hash + location.hashCode();

        return hash;
    }
}
