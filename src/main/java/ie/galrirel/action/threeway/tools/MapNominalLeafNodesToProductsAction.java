/*
 * Maps nominal leaf nodes to products on the calling thread while a PleaseWait panel on the master
 * frame's content pane shows progress. The panel's range runs from 0 to the leaf-node count, and
 * Tools.mapLeafNodes receives the panel itself.
 */
package ie.galrirel.action.threeway.tools;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.Tools;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.PleaseWait;

import java.awt.event.ActionEvent;

public class MapNominalLeafNodesToProductsAction extends BaseAction {

	public void doAction(ActionEvent e) {
	    PleaseWait progress = new PleaseWait("Mapping Nominal Codes");		
	  	Helper.getMasterFrame().getContentPane().add(progress);
	  	progress.displayProgress();
		// The maximum is read once, before mapping starts, so it reflects the leaf-node count at
		// that moment.
		progress.setMaximum(Nominal.numberOfLeafNodes());	
		progress.setMinimum(0);
		Tools.mapLeafNodes(progress);				
		// Hides the panel once mapping returns; it is not removed from the content pane here.
		progress.setVisible(false);		
		progress = null;	
	}

}
