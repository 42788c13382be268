/*
 * Builds a PlantDTO for a plant found by asset register and equipment code, optionally narrowed to
 * one registered item. With a non-empty reg, the id comes from the matching Single record;
 * otherwise it is the Pdesc record's own id. In both cases the description and code come from
 * Pdesc.
 */
package ie.torletec.www.businesslogic.factory;

import ie.torletec.www.businesslogic.database.entities.Pdesc;
import ie.torletec.www.businesslogic.database.entities.Single;
import ie.torletec.www.businesslogic.database.facade.PdescFacade;
import ie.torletec.www.businesslogic.database.facade.SingleFacade;
import ie.torletec.www.businesslogic.json.PlantDTO;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class PlantDTOFactory
{

    @EJB
    private PdescFacade pdescFacade;
    @EJB
    private SingleFacade singleFacade;

    public PlantDTO getPlantDTO(String assetReg, String pdesc, String reg)
    {
        // A null reg and an empty reg both select the Pdesc-only DTO.
        if (reg != null && !reg.isEmpty())
        {
            return buildSinglePlantDTO(assetReg, pdesc, reg);
        } else
        {
            return buildMultiplePlantDTO(assetReg, pdesc);
        }
    }

    private PlantDTO buildMultiplePlantDTO(String assetReg, String pdescCode)
    {
        Pdesc pdesc = pdescFacade.findByAssetRegCod(assetReg, pdescCode);

        PlantDTO plantDTO = new PlantDTO();
        plantDTO.setId(pdesc.getId());
        plantDTO.setDescription(pdesc.getDesc1());
        plantDTO.setPdesc(pdesc.getCod());

        return plantDTO;
    }

    private PlantDTO buildSinglePlantDTO(String assetReg, String pdescCode, String reg)
    {
        Pdesc pdesc = pdescFacade.findByAssetRegCod(assetReg, pdescCode);
        // The Pdesc found above is passed in, so the Single lookup is scoped to that equipment
        // code as well as to reg.
        Single single = singleFacade.findByAssetRegPdescCod(pdesc, reg);

        PlantDTO plantDTO = new PlantDTO();
        plantDTO.setId(single.getId());
        plantDTO.setDescription(pdesc.getDesc1());
        plantDTO.setPdesc(pdesc.getCod());
        plantDTO.setReg(reg);

        return plantDTO;
    }

}
