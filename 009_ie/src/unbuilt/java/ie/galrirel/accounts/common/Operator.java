package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.common.DCSComboBoxModel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class Operator implements BusinessObject
{
	private JDataRow myRow = null;
	private static EntityTable thisTable;
	private static final String MS_SELECT_UNAME = "operator.SELECT_BY_UNAME";

	public Operator()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * This is the constructor that will be used when creating an object from a retrieved row
	 */
	public Operator(JDataRow row)
	{
		myRow = row;
	}

	private void initialise()
	{}

	public final static Operator findbyPK(Short key)
	{
		return (Operator) thisTable.loadbyPK(key);
	}

	public static Operator findbyHashMap(HashMap pkData, String msId)
	{
		return (Operator) thisTable.loadbyHashMap(pkData, msId);
	}
	public final void setDeleted()
	{
		myRow.setDeleted();
	}
	public final void unDelete()
	{
		myRow.unDelete();
	}
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}
	public void setRow(JDataRow row)
	{
		myRow = row;
	}
	public JDataRow getRow()
	{
		return myRow;
	}
	public static EntityTable getET()
	{
		return thisTable;
	}
	public boolean equals(Object compare)
	{
		return myRow.equals(compare);
	}
	public void revert()
	{
		myRow.revert();
	}

	/**
	 * In-memory save operation. Sets the in-creation flag to false and does a
	 * snapshot on the row but does not do a save
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	public final void cancel()
	{
		if (isInCreation())
			setDeleted();
		else
			revert();
	}

	//CLMD - 1 x USER_STRING field getters/setters
	public final String getAuthority()
	{
		return (String) myRow.getString("authority");
	}
	public final void setAuthority(String authority)
	{
		myRow.setString("authority", authority);
	}
	public final boolean isnullAuthority()
	{
		if (myRow.getColumnValue("authority") == null)
			return true;
		else
			return false;
	}

	//CLMD - 2 x USER_STRING field getters/setters
	public final String getActive()
	{
		return (String) myRow.getString("active");
	}
	public final void setActive(String active)
	{
		myRow.setString("active", active);
	}
	public final boolean isnullActive()
	{
		if (myRow.getColumnValue("active") == null)
			return true;
		else
			return false;
	}

	//CLMD - 3 x USER_SHORT field getters/setters
	public final short getCod()
	{
		return (short) myRow.getshort("cod");
	}
	public final void setCod(short cod)
	{
		myRow.setshort("cod", cod);
	}
	public final void setCod(Short cod)
	{
		myRow.setShort("cod", cod);
	}
	public final boolean isnullCod()
	{
		if (myRow.getColumnValue("cod") == null)
			return true;
		else
			return false;
	}

	//CLMD - 4 x USER_STRING field getters/setters
	public final String getPswd()
	{
		return (String) myRow.getString("pswd");
	}
	public final void setPswd(String pswd)
	{
		myRow.setString("pswd", pswd);
	}
	public final boolean isnullPswd()
	{
		if (myRow.getColumnValue("pswd") == null)
			return true;
		else
			return false;
	}

	//CLMD - 5 x USER_SHORT field getters/setters
	public final short getSysout()
	{
		return (short) myRow.getshort("sysout");
	}
	public final void setSysout(short sysout)
	{
		myRow.setshort("sysout", sysout);
	}
	public final void setSysout(Short sysout)
	{
		myRow.setShort("sysout", sysout);
	}
	public final boolean isnullSysout()
	{
		if (myRow.getColumnValue("sysout") == null)
			return true;
		else
			return false;
	}

	//CLMD - 6 x USER_STRING field getters/setters
	public final String getUsername()
	{
		return (String) myRow.getString("username");
	}
	public final void setUsername(String username)
	{
		myRow.setString("username", username);
	}
	public final boolean isnullUsername()
	{
		if (myRow.getColumnValue("username") == null)
			return true;
		else
			return false;
	}

	public final String getEmail()
	{
		return (String) myRow.getString("email");
	}
	public final void setEmail(String eml)
	{
		myRow.setString("email", eml);
	}
	public final boolean isnullEmail()
	{
		if (myRow.getColumnValue("email") == null)
			return true;
		else
			return false;
	}
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}
	private final void readyToSave() throws JDataUserException
	{}
	public final void save() throws JDataUserException
	{
		readyToSave();
		getProfiles();
		myRow.save();
		saveDetails();
	}
	public String toString()
	{
		return myRow.toString();
	}
	public static DCSComboBoxModel getCBM()
	{
		return thisTable.getComboModel("username", true);
	}
	public static DCSComboBoxModel getCBMpk()
	{
		DCSComboBoxModel cbm = thisTable.getComboModel("username", false);
		cbm.insertElementAt("", null, 0);
		return cbm;
	}
	public static DCSComboBoxModel getCBMpkAll()
	{
		return thisTable.getComboModel("username", false);
	}
	public final static String getOperatorName(int operatorCode)
	{
		return Operator.findbyPK( new Short((short) operatorCode ) ).getUsername();
	}

	private static final String MS_SELECT_PASSWORD = "operator.SELECT_BY_CODE_AND_PASSWD";

	public final static Operator findbyPassword(int operatorCode, String pswd)
	{
		HashMap filterCriteria = new HashMap();
		filterCriteria.put("cod", new Integer(operatorCode));
		filterCriteria.put("pswd", pswd);
		return findbyHashMap(filterCriteria, MS_SELECT_PASSWORD);
	}

	public static Operator findbyUsername(String uname)
	{
		HashMap filterCriteria = new HashMap();
		filterCriteria.put("username", uname);
		return findbyHashMap(filterCriteria, MS_SELECT_UNAME);
	}

	public static Operator findbyPK(short cod)
	{
		return findbyPK(new Short(cod));
	}
	
	public static boolean exists( int cod)
	{
		try
		{
			findbyPK((short) cod);
			return true;
		}
		catch (JDataNotFoundException e)
		{
			return false;
		}
	}

	private static final String MS_SELECT_PSWD = "operator.SELECT_BY_PASSWD";

	public static boolean passwordExists(String password)
	{
		HashMap filterCriteria = new HashMap();
		filterCriteria.put("pswd", password);
		try
		{
			findbyHashMap(filterCriteria, MS_SELECT_PSWD);
			return true;
		}
		catch (JDataNotFoundException e)
		{
			return false;
		}
	}

	public static List searchbyName(String name)
	{
		String msId = "operator.SELECT_BY_NAME";
		MappedStatement ms;
		if (!MappedStatement.isRegisteredMS(msId))
		{
			String sqlStatement = "Select * from operator where username like :p1 or username like :p2 order by username";

			MappedStatement.registerMS(msId, sqlStatement);
		}
		if (name.length() == 0)
		{
			msId = "operator.SELECT_ALL";
			ms = MappedStatement.getRegisteredMS(msId);
		}
		else
		{
			ms = MappedStatement.getRegisteredMS(msId);
			ms.setObject("p1", "%" + name + '%', 0);
			ms.setObject("p2", "%" + name.toUpperCase() + "%", 0);
		}
		PreparedStatement ps = ms.getPS();
		return thisTable.buildListFromPS(ps);
	}

	public static short nextOperatorCode()
	{
		return (short) ie.galrirel.accounts.common.Sequences.getNext("OPERATOR");
	}

	/**
	 * List all the user profiles for this operator
	 */
	public List listProfiles()
	{
		return Profile.listUserProfiles(getCod());
	}

	/**
	 * Contains the list of profiles, built on demand
	 */
	private List profiles;

	/**
	 * Return the list of profiles, building the list if it has not already been built
	 */
	public final List getProfiles()
	{
		if (profiles != null)
			return profiles;
		if (isPersistent())
			profiles = Profile.listUserProfiles(getCod());
		else
			profiles = new Vector();
		return profiles;
	}

	/**
	 * Use this method to build up a list of all the operators in the system
	 */
	public static List getAllOperators()
	{
		try
		{
			Connection con = DBConnection.getConnection();
			PreparedStatement ps = con
					.prepareStatement("select * from operator order by username");
			return thisTable.buildListFromPS(ps);
		}
		catch (SQLException ex)
		{
			return null;
		}
	}

	/**
	 * Save the list of profiles if they have been changed.
	 */
	public void saveDetails() throws JDataUserException
	{
		// If the list has not been built, don't save it
		if (profiles == null)
		{
			return;
		}
		// Cycle through the list of profiles and save it if it has been changed
		for (int i = 0; i < profiles.size(); i++)
		{
			// Get the profile
			Profile p = (Profile) profiles.get(i);
			// If the operator has been deleted then delete the profile
			if (isDeleted())
			{
				p.setDeleted();
			}
			// Find the matching user profile - if one exists
			HashMap map = new HashMap();
			map.put("operator", new Short(getCod()));
			map.put("profile", new Integer(p.getNsuk()));
			UserProfile theOneWeWant = null;
			try
			{
				theOneWeWant = UserProfile.findbyPK(map);
			}
			catch (Exception e)
			{
			}
			if(p.isDeleted())
			{
				if(theOneWeWant != null)
				{
					// There already is a matching record so need to delete
					theOneWeWant.setDeleted();
					theOneWeWant.save();
				}
			}
			else
			{
				if(theOneWeWant == null)
				{
					// Create and save the new UserProfile
					UserProfile up = new UserProfile();
					up.setOperator( new Integer(getCod()) );
					up.setProfile( new Integer(p.getNsuk()) );
					up.save();
				}
			}
		}
	}

	public static Operator createOperator()
	{
		return createOperator("NODDY", "NODY");
	}

	/**
	 * Overloaded method to allow creation of a new operator, accepting the username
	 * and password.
	 */
	public static Operator createOperator(String uname, String pswd)
	{
		Operator anOperator;
		anOperator = new Operator();
		anOperator.setCod(ie.galrirel.accounts.common.Operator.nextOperatorCode());
		try
		{
			// Check for pre-existing row with this key
			anOperator = Operator.findbyPK(anOperator.getCod());
		}
		catch (Throwable e)
		{
			// Not a problem...nothing was found
		}
		// Populate the username and password and save it
		anOperator.setUsername(uname);
		anOperator.setPswd(pswd);

		try
		{
			anOperator.save();
		}
		catch (JDataUserException e)
		{
			// This is an error
			throw new JDataRuntimeException("Error Creating Operator "
					+ anOperator.getCod());
		}

		// Now create the profile
		Profile p;
		try
		{
			p = new Profile();
			p.getDetails();
			p.save();
			// Now create a user profile entry
			UserProfile up = new UserProfile();
			up.setOperator(anOperator.getCod());
			up.setProfile(p.getNsuk());
			up.save();
		}
		catch (JDataUserException e1)
		{
			throw new RuntimeException("Error creating Profile - " + e1.getMessage());
		}

		return anOperator;
	}

	public boolean hasAuthority()
	{
		if (isnullAuthority())
			return false;
		if (getAuthority().equals("Y"))
			return true;
		return false;
	}

	/**
	 * Loads a class by name, rethrowing a missing class as NoClassDefFoundError.
	 */
	static Class class$(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

	private static Class operatorClass;

	static
	{
		String[] _thatPK =
		{ "cod" };
		thisTable = new EntityTable("operator",
				(operatorClass == null) ? (operatorClass = class$("ie.galrirel.accounts.common.Operator"))
						: operatorClass, _thatPK);
		thisTable.setCacheLevel(1);
		//MS - Map statement to look up an operator based on
		// the code and the password
		String[] columnNames =
		{ "cod", "pswd" };
		thisTable.generateMSfromArray(MS_SELECT_PASSWORD, columnNames, null, null);
		String[] pwdName =
		{ "pswd" };
		thisTable.generateMSfromArray(MS_SELECT_PSWD, pwdName, null, null);
		String[] uNamePk =
		{ "username" };
		thisTable.generateMSfromArray(MS_SELECT_UNAME, uNamePk, null, null);
	}
}
