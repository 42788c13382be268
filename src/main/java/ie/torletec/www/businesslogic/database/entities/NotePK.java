/*
 * Composite key value embedded in Note, holding two required integer columns, seq and lin.
 * Equality compares both parts, and the hash is their sum.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.validation.constraints.NotNull;

@Embeddable
public class NotePK implements Serializable {
    /**
     * seq and lin are primitive ints, so the no-argument constructor leaves both parts at 0 rather
     * than null.
     */
    @Basic(optional = false)
    @NotNull
    @Column(name = "seq")
    private int seq;
    @Basic(optional = false)
    @NotNull
    @Column(name = "lin")
    private int lin;

    public NotePK() {
    }

    public NotePK(int seq, int lin) {
        this.seq = seq;
        this.lin = lin;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getLin() {
        return lin;
    }

    public void setLin(int lin) {
        this.lin = lin;
    }

    /**
     * The hash is the sum of both parts, so (3, 5) and (5, 3) both hash to 8 and only equals tells
     * them apart. A sum past Integer.MAX_VALUE wraps around but still gives the same hash each
     * time.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += seq;
        hash += lin;
        return hash;
    }

    /**
     * Equal only when both seq and lin match. A null argument or another type gives false.
     */
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof NotePK)) {
            return false;
        }
        NotePK other = (NotePK) object;
        if (this.seq != other.seq) {
            return false;
        }
        if (this.lin != other.lin) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ie.torletec.www.servicecrm.entities.NotePK[ seq=" + seq + ", lin=" + lin + " ]";
    }
}
