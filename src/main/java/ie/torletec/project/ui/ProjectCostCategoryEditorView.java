package ie.torletec.project.ui;

import ie.galrirel.accounts.common.management.DCSTableManagementIFrame;
import ie.torletec.dao.ProjectCostCategoryDAO;

/**
 * The editor of the project cost categories (project_cost_category), opened as soon as it is made.
 */
public class ProjectCostCategoryEditorView extends DCSTableManagementIFrame
{
	private static final long serialVersionUID = 1L;

	public ProjectCostCategoryEditorView()
	{
		super(ProjectCostCategoryDAO.class.getName(), "Project Cost Categories", "description", "Description");
		showMe(false);
	}
}
