/*
 * Wraps a list of DetailLineDTO items that starts as an empty ArrayList, so callers can add to it
 * at once; setDetailLineDTOs replaces it with whatever list it is given.
 */
package ie.torletec.www.businesslogic.json;

import java.util.ArrayList;
import java.util.List;

public class DetailLineDTOListBean {
	
	private List<DetailLineDTO> detailLineDTOs = new ArrayList<DetailLineDTO>();

	public DetailLineDTOListBean(){
		super();
	}

	public List<DetailLineDTO> getDetailLineDTOs() {
		return detailLineDTOs;
	}

	public void setDetailLineDTOs(List<DetailLineDTO> detailLineDTOs) {
		this.detailLineDTOs = detailLineDTOs;
	}

}
