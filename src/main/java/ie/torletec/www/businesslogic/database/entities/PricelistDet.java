/*
 * Maps one row of the pricelist_det table to a JPA entity that pairs a product id with a sell
 * price, keyed by a database-generated nsuk. Callers look rows up through the named queries, and
 * the class is also marked for JAXB XML binding. Equality and hashing depend on nsuk alone.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "pricelist_det")
@XmlRootElement
@NamedQueries({
    // Each query filters on one column through a named parameter of the same name; findAll has no
    // filter.
    @NamedQuery(name = "PricelistDet.findAll", query = "SELECT p FROM PricelistDet p")
    , @NamedQuery(name = "PricelistDet.findByNsuk", query = "SELECT p FROM PricelistDet p WHERE p.nsuk = :nsuk")
    , @NamedQuery(name = "PricelistDet.findByProduct", query = "SELECT p FROM PricelistDet p WHERE p.product = :product")
    , @NamedQuery(name = "PricelistDet.findBySellPrice", query = "SELECT p FROM PricelistDet p WHERE p.sellPrice = :sellPrice")})
public class PricelistDet implements Serializable
{

    private static final long serialVersionUID = 1L;
    // With IDENTITY generation the database assigns nsuk on insert, so a new instance keeps null
    // here until it is persisted and flushed.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "nsuk")
    private Integer nsuk;
    // A plain integer column rather than a mapped relation, so no Product is loaded or checked by
    // JPA, and it may be null.
    @Column(name = "product")
    private Integer product;
    // Required on both levels: the column mapping is non-optional and bean validation rejects a
    // null price before insert.
    @Basic(optional = false)
    @NotNull
    @Column(name = "sell_price")
    private BigDecimal sellPrice;

    public PricelistDet()
    {
    }

    // Builds an instance that carries only an id, leaving the required sell price null.
    public PricelistDet(Integer nsuk)
    {
        this.nsuk = nsuk;
    }

    // Sets both non-null columns, giving an instance that passes validation as long as sellPrice
    // is not null.
    public PricelistDet(Integer nsuk, BigDecimal sellPrice)
    {
        this.nsuk = nsuk;
        this.sellPrice = sellPrice;
    }

    public Integer getNsuk()
    {
        return nsuk;
    }

    public void setNsuk(Integer nsuk)
    {
        this.nsuk = nsuk;
    }

    public Integer getProduct()
    {
        return product;
    }

    public void setProduct(Integer product)
    {
        this.product = product;
    }

    public BigDecimal getSellPrice()
    {
        return sellPrice;
    }

    public void setSellPrice(BigDecimal sellPrice)
    {
        this.sellPrice = sellPrice;
    }

    // Returns 0 while nsuk is null, so the hash of a new instance changes once the database
    // assigns its id.
    @Override
    public int hashCode()
    {
        int hash = 0;
        hash += (nsuk != null ? nsuk.hashCode() : 0);
        return hash;
    }

    // Two instances with null nsuk count as equal, and an instance with an id never equals one
    // without.
    @Override
    public boolean equals(Object object)
    {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof PricelistDet))
        {
            return false;
        }
        PricelistDet other = (PricelistDet) object;
        if ((this.nsuk == null && other.nsuk != null) || (this.nsuk != null && !this.nsuk.equals(other.nsuk)))
        {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return "ie.torletec.www.businesslogic.database.entities.PricelistDet[ nsuk=" + nsuk + " ]";
    }
}
