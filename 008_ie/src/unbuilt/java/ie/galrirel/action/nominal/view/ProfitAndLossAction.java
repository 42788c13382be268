package ie.galrirel.action.nominal.view;

import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominalUI.ifrmNewTree;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

/**
 * Wrapper for ifrmNewTree
 * to view the Profit and Loss
 * for the nominal tree
 */
public class ProfitAndLossAction extends BaseAction{

	@Override
	public void doAction(ActionEvent e){
		
		// The "retained" reserved nominal is the default root of the tree.
		String rootCode = Nominal.getReserved("retained").getCod();
		
		// Under the revised nominal, the "p&l" reserved nominal becomes the root instead.
		if(SystemConfiguration.isUsingRevisedNominal() ){
			rootCode = Nominal.getReserved("p&l").getCod();
		}
		
		ifrmNewTree ifrmprofitandloss = new ifrmNewTree(rootCode);//pass in root code
		ifrmprofitandloss.showMe();
	}
}
