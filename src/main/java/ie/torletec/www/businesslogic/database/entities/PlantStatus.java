/*
 * Maps the plant_status table as a small lookup entity that pairs a manually assigned integer key
 * with a description of up to 25 characters. It exposes the Single rows that reference each status
 * through an inverse list. Equality and hashing use only the key.
 */
package ie.torletec.www.businesslogic.database.entities;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Entity
@Table(name = "plant_status")

public class PlantStatus implements Serializable
{
    private static final long serialVersionUID = 1L;
    
    /**
     * nsuk has no generator, so callers must set it, for example through the constructors below,
     * before persisting.
     */
    @Id
    @Column(unique = true, nullable = false)
    private Integer nsuk;
    
    @Column(nullable = false, length = 25)
    private String description;
    
    /**
     * Inverse side owned by Single.plantStatus. Changes must go through that field to be stored.
     */
    @OneToMany(mappedBy = "plantStatus")
    private List<Single> singles;

    public PlantStatus()
    {
    }

    public Integer getNsuk()
    {
        return nsuk;
    }

    public void setNsuk(Integer nsuk)
    {
        this.nsuk = nsuk;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public List<Single> getSingles()
    {
        return singles;
    }

    public void setSingles(List<Single> singles)
    {
        this.singles = singles;
    }

    public PlantStatus(Integer nsuk)
    {
        this.nsuk = nsuk;
    }

    public PlantStatus(Integer nsuk, String description)
    {
        this.nsuk = nsuk;
        this.description = description;
    }

    /**
     * Hashes to nsuk's value, or to 0 when nsuk is null. For example, nsuk 3 gives 3.
     */
    @Override
    public int hashCode()
    {
        int hash = 0;
        hash += (nsuk != null ? nsuk.hashCode() : 0);
        return hash;
    }

    /**
     * Two instances with the same nsuk are equal even if their descriptions differ, and two
     * instances whose nsuk is null also compare equal.
     */
    @Override
    public boolean equals(Object object)
    {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof PlantStatus))
        {
            return false;
        }
        PlantStatus other = (PlantStatus) object;
        if ((this.nsuk == null && other.nsuk != null) || (this.nsuk != null && !this.nsuk.equals(other.nsuk)))
        {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return "ie.torletec.www.businesslogic.database.entities.PlantStatus[ nsuk=" + nsuk + " ]";
    }
    
    
}
