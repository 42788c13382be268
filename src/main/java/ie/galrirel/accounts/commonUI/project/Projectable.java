/*
 * Initialisable component that can be told which WsJob to show or select.
 */
package ie.galrirel.accounts.commonUI.project;

import ie.galrirel.accounts.commonUI.site.Initialisable;
import ie.torletec.hire.workshop.data.WsJob;

public interface Projectable 
	extends Initialisable
{	
	public void setProject(WsJob aJob);
	
}
