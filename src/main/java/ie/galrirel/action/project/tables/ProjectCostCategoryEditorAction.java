/*
 * Opens the project cost category editor by constructing its view. The new instance is not kept.
 */
package ie.galrirel.action.project.tables;

import ie.galrirel.action.BaseAction;
import ie.torletec.project.ui.ProjectCostCategoryEditorView;

import java.awt.event.ActionEvent;

public class ProjectCostCategoryEditorAction extends BaseAction
{	
	public void doAction(ActionEvent e)
	{
		new ProjectCostCategoryEditorView();
	}
}
