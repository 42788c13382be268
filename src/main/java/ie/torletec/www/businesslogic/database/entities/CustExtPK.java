/*
 * Holds the two-part key of a customer extension row: a depot number and a customer code. Both
 * columns are required. Equality and hashing use both parts, so a key matches only when the depot
 * and the code agree.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Composite key of cust_ext: depot and customer code.
 */
@Embeddable
public class CustExtPK implements Serializable {

    private static final long serialVersionUID = 1L;

    @Basic(optional = false)
    @Column(name = "depot")
    private int depot;

    @Basic(optional = false)
    @Column(name = "cod")
    private String cod;

    public CustExtPK() {
    }

    public CustExtPK(int depot, String cod) {
        this.depot = depot;
        this.cod = cod;
    }

    public int getDepot() {
        return depot;
    }

    public void setDepot(int depot) {
        this.depot = depot;
    }

    public String getCod() {
        return cod;
    }

    public void setCod(String cod) {
        this.cod = cod;
    }

    /**
     * The result is the depot plus the code's hash, with null adding 0; for example depot 3 with a
     * null code hashes to 3, and int overflow simply wraps.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += depot;
        hash += (cod != null ? cod.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof CustExtPK)) {
            return false;
        }
        CustExtPK other = (CustExtPK) object;
        if (this.depot != other.depot) {
            return false;
        }
        // Two null codes count as equal, so keys with the same depot and no code match each other.
        return (this.cod == null && other.cod == null) || (this.cod != null && this.cod.equals(other.cod));
    }

    @Override
    public String toString() {
        return "ie.torletec.www.businesslogic.database.entities.CustExtPK[ depot=" + depot + ", cod=" + cod + " ]";
    }
}
