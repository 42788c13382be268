/*
 * Builds a new list of new DetailLineDTO objects, copying selected fields one by one from each
 * element of the given list. Setting a field on a copy therefore leaves the original DTO
 * unchanged.
 */
package ie.torletec.www.businesslogic.factory;

import ie.torletec.www.businesslogic.json.DetailLineDTO;

import java.util.ArrayList;
import java.util.List;

public class CloneDetailLineDTOListFactory
{

    /**
     * Replaced on each call, so it holds only the last list returned.
     */
    private List<DetailLineDTO> detailLineDTOListClone;
    
    public List<DetailLineDTO> getCloneOfDetailLineDTOList(List<DetailLineDTO> orig)
    {
        detailLineDTOListClone = new ArrayList<>();

        // The copies keep the input order, and a null list throws NullPointerException. Only the
        // fields set below are copied; others, such as width and height, are not set.
        for (DetailLineDTO x : orig)
        {
            DetailLineDTO y = new DetailLineDTO();
            y.setContractDocumentNumber(x.getContractDocumentNumber());
            y.setCustId(x.getCustId());
            y.setCustLocation(x.getCustLocation());
            y.setDescription(x.getDescription());
            y.setDetailLineId(x.getDetailLineId());
            y.setDocumentLineNumber(x.getDocumentLineNumber());
            y.setDocumentNumber(x.getDocumentNumber());
            y.setId(x.getId());
            y.setLineNumber(x.getLineNumber());
            y.setLocation(x.getLocation());
            y.setPackageName(x.getPackageName());
            y.setPackageSeq(x.getPackageSeq());
            y.setPdesc(x.getPdesc());
            y.setPlantOrProductId(x.getPlantOrProductId());
            y.setPlu(x.getPlu());
            y.setQty(x.getQty());
            y.setReg(x.getReg());
            y.setStatus(x.getStatus());
            y.setTyp(x.getTyp());
            detailLineDTOListClone.add(y);
        }
        return  detailLineDTOListClone;
    }

}
