/*
 * Maps rows of the barcode table to a JPA entity whose nsuk key comes from a database identity
 * column and that carries a required ean string plus an optional product type and supplier. Named
 * queries return every row or filter by nsuk or ean. equals and hashCode compare nsuk only, so
 * both depend on the key the database assigns.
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
import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "barcode")
@XmlRootElement
@NamedQueries({
    @NamedQuery(name = "Barcode.findAll", query = "SELECT b FROM Barcode b"),
    @NamedQuery(name = "Barcode.findByNsuk", query = "SELECT b FROM Barcode b WHERE b.nsuk = :nsuk"),
    @NamedQuery(name = "Barcode.findByEan", query = "SELECT b FROM Barcode b WHERE b.ean = :ean")})
public class Barcode implements Serializable
{
    private static final long serialVersionUID = 1L;
    // With IDENTITY generation, nsuk stays null on a new instance until the insert runs, and then
    // the assigned value is written back into it.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "nsuk")
    private Integer nsuk;
    // The ean must be non-null under both validation and the column mapping; no length limit is
    // mapped, so any size the column accepts passes here.
    @Basic(optional = false)
    @NotNull
    @Column(name = "ean")
    private String ean;
    @Column(name = "product_type")
    private Integer productType;
    @Column(name = "supplier")
    private String supplier;

    public Barcode()
    {
    }

    public Barcode(Integer nsuk)
    {
        this.nsuk = nsuk;
    }

    // Sets both fields, for when the key and the ean are already known, for example when building
    // a row that has already been loaded or saved.
    public Barcode(Integer nsuk, String ean)
    {
        this.nsuk = nsuk;
        this.ean = ean;
    }

    public Integer getNsuk()
    {
        return nsuk;
    }

    public void setNsuk(Integer nsuk)
    {
        this.nsuk = nsuk;
    }

    public String getEan()
    {
        return ean;
    }

    public void setEan(String ean)
    {
        this.ean = ean;
    }

    @Override
    public int hashCode()
    {
        // An unsaved instance hashes to 0, and after the insert it hashes to its nsuk value, so
        // keep a new Barcode out of hash-based collections until it has been persisted.
        int hash = 0;
        hash += (nsuk != null ? nsuk.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object)
    {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Barcode))
        {
            return false;
        }
        Barcode other = (Barcode) object;
        // The objects match only when both nsuk values are equal; productType, supplier and ean
        // are ignored.
        if ((this.nsuk == null && other.nsuk != null) || (this.nsuk != null && !this.nsuk.equals(other.nsuk)))
        {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return "ie.torletec.www.businesslogic.database.entities.Barcode[ nsuk=" + nsuk + " ]";
    }

    public Integer getProductType()
    {
        return productType;
    }

    public void setProductType(Integer productType)
    {
        this.productType = productType;
    }

    public String getSupplier()
    {
        return supplier;
    }

    public void setSupplier(String supplier)
    {
        this.supplier = supplier;
    }
}
