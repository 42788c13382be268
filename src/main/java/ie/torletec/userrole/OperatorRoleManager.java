package ie.torletec.userrole;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Team;
import ie.torletec.dao.OperatorRolesDAO;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The workshop roles of the logged-in operator. An operator's roles are the teams he is given in
 * Operator Roles (operator_roles); a role is allowed when he is in the team of that name.
 */
public class OperatorRoleManager
{
	public static final String CREATE_QUOTE = "Create Quote";
	public static final String EDIT_JOB = "Edit Job";
	public static final String CREATE_INVOICE = "Create Invoice";
	public static final String AUTHORIZE_JOB = "Authorize Job";

	private final Set<String> roles = new HashSet<String>();

	public OperatorRoleManager()
	{
		List<OperatorRolesDAO> operatorRoles = OperatorRolesDAO.getOperatorRolesByOperator(SystemInfo.getOperator().getCod());
		for (OperatorRolesDAO dao : operatorRoles)
		{
			try
			{
				Team team = Team.findbyPK(dao.getTeamId());
				if (team.getTeamName() != null)
				{
					roles.add(team.getTeamName().trim().toLowerCase());
				}
			}
			catch (JDataNotFoundException e)
			{
				// a role whose team was removed grants nothing
			}
		}
	}

	private boolean has(String role)
	{
		return roles.contains(role.toLowerCase());
	}

	public boolean isCreateQuoteAllowed()
	{
		return has(CREATE_QUOTE);
	}

	public boolean isEditJobAllowed()
	{
		return has(EDIT_JOB);
	}

	public boolean isCreateInvoiceAllowed()
	{
		return has(CREATE_INVOICE);
	}

	public boolean isAuthorizeJobAllowed()
	{
		return has(AUTHORIZE_JOB);
	}
}
