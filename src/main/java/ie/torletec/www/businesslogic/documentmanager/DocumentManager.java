/*
 * Interface for a create operation plus a sigcap queue id and DocumentBean.
 */
package ie.torletec.www.businesslogic.documentmanager;

import ie.torletec.www.businesslogic.json.DocumentBean;

public interface DocumentManager {
	

	
	void create();
	
	Integer getSigcapQueueId();
	
	DocumentBean getDocumentBean();
	
	
	
	

}
