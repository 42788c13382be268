/*
 * Builds the DetailLineDTO that describes what a workshop job services. A job with a non-empty
 * plant description code is treated as plant: with a registration code it resolves the individual
 * Single unit under its Pdesc, and without one it uses only the Pdesc group. Any other job is a
 * product job, described from the first customer-serial mapping linked to it.
 */
package ie.torletec.www.businesslogic.factory;

import ie.torletec.www.businesslogic.database.entities.Pdesc;
import ie.torletec.www.businesslogic.database.entities.ProductType;
import ie.torletec.www.businesslogic.database.entities.Single;
import ie.torletec.www.businesslogic.database.entities.WsJob;
import ie.torletec.www.businesslogic.database.entities.WsJobCserMap;
import ie.torletec.www.businesslogic.database.facade.PdescFacade;
import ie.torletec.www.businesslogic.database.facade.SingleFacade;
import ie.torletec.www.businesslogic.database.facade.WsJobCserMapFacade;
import ie.torletec.www.businesslogic.json.DetailLineDTO;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class ServicedItemFactory {
	
	@EJB private PdescFacade pdescFacade;
	@EJB private SingleFacade singleFacade;
	@EJB private WsJobCserMapFacade wsJobCserMapFacade;

	public DetailLineDTO getServicedItem(WsJob wsJob) {
		//Plant
		if(wsJob.getPdesc() != null && !wsJob.getPdesc().isEmpty()) {
			// The asset register value is converted with toString, so it must be non-null on this
			// path.
			return getPlantServicedItem(wsJob.getAssetReg().toString(), wsJob.getPdesc(), wsJob.getCod());
		//Product
		} else {	
			return getProductServicedItem(wsJob);
		}
	}
		
	/**
	 * The mapping collection is copied into a list so its first element can be taken, and that
	 * element follows the collection's iteration order. With no mappings, a DTO with nothing set
	 * is returned.
	 */
	private DetailLineDTO getProductServicedItem(WsJob wsJob) {
		List<WsJobCserMap> wsJobCserMaps = new ArrayList<WsJobCserMap>(wsJob.getWsJobCserMapCollection());
		DetailLineDTO detailLineDTO;
		if(wsJobCserMaps.size() > 0) {
			WsJobCserMap wsJobCserMap = wsJobCserMaps.get(0);
			ProductType productType = wsJobCserMap.getCustSerId().getPtId();
			String serial = wsJobCserMap.getCustSerId().getSerialNo();
			detailLineDTO = new DetailLineDTO();
			detailLineDTO.setPlantOrProductId(productType.getNsuk());
			detailLineDTO.setDescription(productType.getDescr());
			detailLineDTO.setPlu(productType.getPlu());
			detailLineDTO.setSerial(serial);
			detailLineDTO.setPlantNumber(wsJob.getCod());
		} else {
			detailLineDTO = new DetailLineDTO();
		}
		return detailLineDTO;
	}
	
	/**
	 * Public entry for plant lookups; a null or empty reg selects the group-level description.
	 */
	public DetailLineDTO getPlantServicedItem(String assetReg, String pdesc, String reg) {
		if(reg != null && !reg.isEmpty()) {
			return buildSingleDetailLineDTO(assetReg, pdesc, reg);
		}else{
			return buildMultipleDetailLineDTO(assetReg, pdesc);
		}
	}
	
	/**
	 * Id, description and code all come from the Pdesc row found by asset register and code.
	 */
	private DetailLineDTO buildMultipleDetailLineDTO(String assetReg, String pdescCode) {
		Pdesc pdesc = pdescFacade.findByAssetRegCod(assetReg, pdescCode);
		DetailLineDTO detailLineDTO = new DetailLineDTO();
		detailLineDTO.setPlantOrProductId(pdesc.getId());
		detailLineDTO.setDescription(pdesc.getDesc1());
		detailLineDTO.setPdesc(pdesc.getCod());
		return detailLineDTO;
	}
	
	/**
	 * Id, status and serial come from the individual unit; description and code come from its
	 * Pdesc.
	 */
	private DetailLineDTO buildSingleDetailLineDTO(String assetReg, String pdescCode, String reg) {
		Pdesc pdesc = pdescFacade.findByAssetRegCod(assetReg, pdescCode);
		Single single = singleFacade.findByAssetRegPdescCod(pdesc, reg);
		DetailLineDTO detailLineDTO = new DetailLineDTO();
		detailLineDTO.setPlantOrProductId(single.getId());
		detailLineDTO.setDescription(pdesc.getDesc1());
		detailLineDTO.setPdesc(pdesc.getCod());
		detailLineDTO.setReg(reg);
		detailLineDTO.setStatus(single.getStat());
		detailLineDTO.setSerial(single.getSerialNo());
		return detailLineDTO;
	}

}
