/*
 * Wraps a list of AccessoryBean items; it starts as an empty ArrayList, not null, until
 * setAccessories replaces it with the list it is given.
 */
package ie.torletec.www.businesslogic.json;

import java.util.ArrayList;
import java.util.List;

public class AccessoryBeanList {

	private List<AccessoryBean> accessories = new ArrayList<>();

	public AccessoryBeanList(){
		super();
	}

	public List<AccessoryBean> getAccessories() {
		return accessories;
	}

	public void setAccessories(List<AccessoryBean> accessories) {
		this.accessories = accessories;
	}
	

}
