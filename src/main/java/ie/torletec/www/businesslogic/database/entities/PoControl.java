/*
 * Maps rows of the po_control table keyed by a manually assigned nsuk. Each row holds an order
 * number, a base currency code of up to two characters and an authorisation flag. Named queries
 * filter by each column. Equality and hashing use nsuk alone.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "po_control")
@XmlRootElement
@NamedQueries(
{
    // findByOrderNo compares against a primitive int column, so rows whose order number was never
    // set match the value 0.
    @NamedQuery(name = "PoControl.findAll", query = "SELECT p FROM PoControl p"),
    @NamedQuery(name = "PoControl.findByNsuk", query = "SELECT p FROM PoControl p WHERE p.nsuk = :nsuk"),
    @NamedQuery(name = "PoControl.findByOrderNo", query = "SELECT p FROM PoControl p WHERE p.orderNo = :orderNo"),
    @NamedQuery(name = "PoControl.findByBaseCurrency", query = "SELECT p FROM PoControl p WHERE p.baseCurrency = :baseCurrency"),
    @NamedQuery(name = "PoControl.findByAuthReq", query = "SELECT p FROM PoControl p WHERE p.authReq = :authReq")
})
public class PoControl implements Serializable
{
    private static final long serialVersionUID = 1L;
    // The key has no generator. It must be provided before persist, and bean validation rejects
    // null when it is active.
    @Id
    @Basic(optional = false)
    @NotNull
    @Column(name = "nsuk")
    private Integer nsuk;
    // orderNo is a primitive int, so it is never null. An instance created without it holds 0 and
    // is saved with 0.
    @Basic(optional = false)
    @NotNull
    @Column(name = "order_no")
    private int orderNo;
    @Size(max = 2)
    @Column(name = "base_currency")
    private String baseCurrency;
    @Column(name = "auth_req")
    private Character authReq;

    public PoControl()
    {
    }

    public PoControl(Integer nsuk)
    {
        this.nsuk = nsuk;
    }

    // Sets both required columns at once, which lets a new row be persisted without further
    // setters.
    public PoControl(Integer nsuk, int orderNo)
    {
        this.nsuk = nsuk;
        this.orderNo = orderNo;
    }

    public Integer getNsuk()
    {
        return nsuk;
    }

    public void setNsuk(Integer nsuk)
    {
        this.nsuk = nsuk;
    }

    public int getOrderNo()
    {
        return orderNo;
    }

    public void setOrderNo(int orderNo)
    {
        this.orderNo = orderNo;
    }

    public String getBaseCurrency()
    {
        return baseCurrency;
    }

    public void setBaseCurrency(String baseCurrency)
    {
        this.baseCurrency = baseCurrency;
    }

    public Character getAuthReq()
    {
        return authReq;
    }

    public void setAuthReq(Character authReq)
    {
        this.authReq = authReq;
    }

    // Hashes to the nsuk value itself, for example 12 for nsuk 12, or to 0 when nsuk is null. This
    // keeps the hash consistent with equals.
    @Override
    public int hashCode()
    {
        int hash = 0;
        hash += (nsuk != null ? nsuk.hashCode() : 0);
        return hash;
    }

    // Compares by nsuk only. Rows whose orderNo, currency or flag differ are still equal when
    // their keys match.
    @Override
    public boolean equals(Object object)
    {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof PoControl))
        {
            return false;
        }
        PoControl other = (PoControl) object;
        if ((this.nsuk == null && other.nsuk != null) || (this.nsuk != null && !this.nsuk.equals(other.nsuk)))
        {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return "ie.torletec.automatedstockmanager.database.entities.PoControl[ nsuk=" + nsuk + " ]";
    }
    
}
