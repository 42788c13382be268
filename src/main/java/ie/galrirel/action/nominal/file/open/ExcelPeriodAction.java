/*
 * Menu action that builds a new ExcelPeriodDlg on every firing and immediately calls showMe on
 * that fresh dialog.
 */
package ie.galrirel.action.nominal.file.open;

import ie.galrirel.accounts.nominalUI.ExcelPeriodDlg;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class ExcelPeriodAction extends BaseAction 
{
	@Override
	public void doAction(ActionEvent e) 
	{
		ExcelPeriodDlg excelPeriod = new ExcelPeriodDlg();
		excelPeriod.showMe();
	}
}
