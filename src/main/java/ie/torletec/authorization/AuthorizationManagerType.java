package ie.torletec.authorization;

/**
 * The actions an operator may be given the authority to do one by one (when the system uses the
 * Authorization Manager, SystemConfiguration.isUsingAuthorizationManager). Each has a fixed code,
 * stored in operator_authorization.option_code.
 */
public enum AuthorizationManagerType
{
	OPERATOR_EDIT_COST_PRICES(1, "edit cost prices"),
	OPERATOR_LODGEMENT_ACTIONS(2, "change, repair, reverse or delete lodgements"),
	OPERATOR_OVERRIDE_MINIMUM_MARGIN(3, "override the minimum margin"),
	OPERATOR_PRINT_UNSIGNED_DOCKET(4, "print unsigned dockets"),
	OPERATOR_CASH_PAYMENT_AUTHORIZE_ZERO_PAYMENT(5, "authorise a zero cash payment");

	/**
	 * An action's code and description, as handed to authorization managers and dialogs.
	 */
	public static final class ManagerOption
	{
		private final int code;
		private final String description;

		ManagerOption(int code, String description)
		{
			this.code = code;
			this.description = description;
		}

		public int getCode()
		{
			return code;
		}

		public String getDescription()
		{
			return description;
		}

		public String toString()
		{
			return description;
		}
	}

	private final ManagerOption managerOption;

	AuthorizationManagerType(int code, String description)
	{
		managerOption = new ManagerOption(code, description);
	}

	public ManagerOption getManagerOption()
	{
		return managerOption;
	}

	/**
	 * Whether the given operator may do this action.
	 */
	public boolean hasAuthority(short operator)
	{
		return AuthorizationManagerFactory.getAuthorizationManager(0, managerOption).hasAuthority(operator);
	}
}
