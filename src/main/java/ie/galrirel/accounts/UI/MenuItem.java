package ie.galrirel.accounts.UI;

/**
 * One entry of the menu model that MenuBuilder reads from base-config.xml: its key (used by the
 * team masks and password lists), the text, mnemonic and description shown, and the name of the
 * Action class it runs. Menu and Separator extend it.
 */
public class MenuItem implements Key
{
	private String key;
	private String name;
	private String description;
	private char mnemonic;
	private String action;
	private boolean passwordRequired = false;
	private boolean checkbox = false;

	public String getKey()
	{
		return key;
	}

	public void setKey(String key)
	{
		this.key = key;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public char getMnemonic()
	{
		return mnemonic;
	}

	public void setMnemonic(char mnemonic)
	{
		this.mnemonic = mnemonic;
	}

	/**
	 * @return the fully qualified name of the Action class of this item
	 */
	public String getAction()
	{
		return action;
	}

	public void setAction(String action)
	{
		this.action = action;
	}

	public boolean isPasswordRequired()
	{
		return passwordRequired;
	}

	public void setPasswordRequired(boolean passwordRequired)
	{
		this.passwordRequired = passwordRequired;
	}

	public boolean isCheckbox()
	{
		return checkbox;
	}

	public void setCheckbox(boolean checkbox)
	{
		this.checkbox = checkbox;
	}
}
