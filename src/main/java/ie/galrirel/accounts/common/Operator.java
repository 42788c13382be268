/*
 * Wraps one row of the operator table in a JDataRow and maps its columns to typed getters and
 * setters, with lookups and lists served through a single static EntityTable shared by every
 * instance. Email credentials, phone numbers, the sales-rep flag and the default note come from an
 * OperatorMetadata keyed by the operator code and are copied into fields by initialise, which
 * every metadata getter and setter calls first. Saving writes the profile links, then the row,
 * then the metadata fields. The API key is kept as the device name of an AndroidDevice linked to
 * the operator through a separate mapping table.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.beans.Describable;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSPreparedStatement;
import ie.torletec.dao.AndroidDevice;
import ie.torletec.dao.OperatorToAndroidDeviceMapDAO;
import ie.torletec.metadatatable.OperatorMetadata;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class Operator implements BusinessObject, Describable {

	/**
	 * Copies of the metadata values; they reach OperatorMetadata only in saveMetaDataDetails. A
	 * null defaultNote makes getDefaultNote read it again from the metadata.
	 */
	private String emailUsername = "";
	private String emailPassword = "";
	private boolean isSalesRep = false;
	private String officePhoneNumber = "";
	private String mobilePhoneNumber = "";
	private String defaultNote = null;

	private String apiKey = "";

	/**
	 * Registered in the static block as a statement matching on the username column.
	 */
	private static final String MS_SELECT_UNAME = "operator.SELECT_BY_UNAME";

	/**
	 * Shared by all instances; findbyPK(short, int) replaces it for every later lookup.
	 */
	private static EntityTable thisTable;

	/**
	 * Set once initialise has run, so metadata is read at most once per instance.
	 */
	private boolean isInitialized = false;

	private JDataRow myRow = null;

	/**
	 * Stays null until getProfiles runs; saveDetails does nothing while it is null.
	 */
	private List profiles;

	private OperatorMetadata operatorMetadata;

	static {
		// Primary key is the cod column, caching is on, and three finder statements are built,
		// each matching on the listed columns.
		String[] pks = { "cod" };
		thisTable = new EntityTable("operator", Operator.class, pks);
		thisTable.setCacheLevel(EntityTable.CACHE_ON);

		Object[] cols2match = { "cod", "pswd" };
		thisTable.generateMSfromArray("operator.SELECT_BY_CODE_AND_PASSWD", cols2match, null, null);
		Object[] cols2match2 = { "pswd" };
		thisTable.generateMSfromArray("operator.SELECT_BY_PASSWD", cols2match2, null, null);

		Object[] cols2match3 = { "username" };
		thisTable.generateMSfromArray(Operator.MS_SELECT_UNAME, cols2match3, null, null);
	};

	/**
	 * CONSTRUCTOR
	 */
	public Operator() {
		// Marking the row as in creation makes cancel delete it rather than revert it.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * CONSTRUCTOR
	 * 
	 * @param dr
	 *            JDataRow
	 */
	public Operator(JDataRow dr) {
		// Does not call initialise; the metadata fields load on the first metadata getter or
		// setter call.
		myRow = dr;
	}

	/**
	 * Initialise this object.
	 */
	private void initialise() {
		if (!isInitialized) {
			// Metadata is keyed by the current cod, so in the no-argument constructor it is built
			// before any setCod call.
			operatorMetadata = new OperatorMetadata(getCod());
			if (operatorMetadata != null) {
				assignOperatorMetadata();
			}
			// Marked even when assignOperatorMetadata swallowed an exception, so a failed read is
			// not retried.
			isInitialized = true;
		}
	}

	/**
	 * Assign OperatorMetadata to this object.
	 */
	private void assignOperatorMetadata() {
		// If a getter throws, fields assigned before it keep the new values and the rest keep
		// their defaults.
		try {
			emailUsername = operatorMetadata.getEmailUsername();
			emailPassword = operatorMetadata.getEmailPassword();
			isSalesRep = operatorMetadata.isSalesRep();
			officePhoneNumber = operatorMetadata.getOfficePhoneNumber();
			mobilePhoneNumber = operatorMetadata.getMobilePhoneNumber();
			defaultNote = operatorMetadata.getDefaultNote();
		} catch (Exception e) {
			// do nothing for the moment
		}
	}

	public static final Operator findbyPK(Short key) {
		return (Operator) (thisTable.loadbyPK(key));
	}

	public static Operator findbyHashMap(HashMap key, String mappedstatement) {
		return (Operator) (thisTable.loadbyHashMap(key, mappedstatement));
	}

	@Override
	public final void setDeleted() {
		myRow.setDeleted();
	}

	public final void unDelete() {
		myRow.unDelete();
	}

	@Override
	public final boolean isDeleted() {
		return myRow.isDeleted();
	}

	@Override
	public void setRow(JDataRow row) {
		myRow = row;
	}

	@Override
	public JDataRow getRow() {
		return myRow;
	}

	public static EntityTable getET() {
		return thisTable;
	}

	@Override
	public boolean equals(Object o) {
		// Equality is decided entirely by the row's equals, with the other object passed as is.
		return myRow.equals(o);
	}

	public void revert() {
		myRow.revert();
	}

	/**
	 * A row never saved is marked deleted; any other row is reverted.
	 */
	public final void cancel() {
		if (isInCreation())
			setDeleted();
		else
			revert();
	}

	/**
	 * Clears the creation flag and snapshots the row without writing to the database.
	 */
	public final void virtualSave() throws JDataUserException {
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final String getAuthority() {
		return myRow.getString("authority");
	}

	public final void setAuthority(String i) {
		myRow.setString("authority", i);
	}

	/**
	 * The isnull checks test the raw column value, not the getter's result.
	 */
	public final boolean isnullAuthority() {
		if (myRow.getColumnValue("authority") == null)
			return true;
		return false;
	}

	public final String getActive() {
		return myRow.getString("active");
	}

	public final void setActive(String i) {
		myRow.setString("active", i);
	}

	public final boolean isnullActive() {
		if (myRow.getColumnValue("active") == null)
			return true;
		return false;
	}

	public final short getCod() {
		return myRow.getshort("cod");
	}

	public final void setCod(short i) {
		myRow.setshort("cod", i);
	}

	public final void setCod(Short i) {
		myRow.setShort("cod", i);
	}

	public final boolean isnullCod() {
		if (myRow.getColumnValue("cod") == null)
			return true;
		return false;
	}

	public final String getPswd() {
		return myRow.getString("pswd");
	}

	public final void setPswd(String i) {
		myRow.setString("pswd", i);
	}

	public final boolean isnullPswd() {
		if (myRow.getColumnValue("pswd") == null)
			return true;
		return false;
	}

	public final short getSysout() {
		return myRow.getshort("sysout");
	}

	public final void setSysout(short i) {
		myRow.setshort("sysout", i);
	}

	public final void setSysout(Short i) {
		myRow.setShort("sysout", i);
	}

	public final boolean isnullSysout() {
		if (myRow.getColumnValue("sysout") == null)
			return true;
		return false;
	}

	public final String getUsername() {
		return myRow.getString("username");
	}

	public final void setUsername(String i) {
		myRow.setString("username", i);
	}

	public final boolean isnullUsername() {
		if (myRow.getColumnValue("username") == null)
			return true;
		return false;
	}

	public final String getEmail() {
		return myRow.getString("email");
	}

	public final void setEmail(String i) {
		myRow.setString("email", i);
	}

	public final boolean isnullEmail() {
		if (myRow.getColumnValue("email") == null)
			return true;
		return false;
	}

	public final boolean isInCreation() {
		return myRow.isInCreation();
	}

	@Override
	public boolean isPersistent() {
		return myRow.isPersistent();
	}

	private final void readyToSave() throws JDataUserException {
	}

	@Override
	public final void save() throws JDataUserException {
		readyToSave();

		// Loads the profile list so saveDetails has something to walk; without this call profiles
		// could stay null and no links would be written.
		getProfiles();

		saveDetails();
		// The row is saved after its profile links, and the metadata is written after the row.
		myRow.save();

		saveMetaDataDetails();
	}

	/**
	 * Save MetaData.
	 */
	public void saveMetaDataDetails() {
		// A fresh OperatorMetadata for the current code receives the field values; the default
		// note is not copied here, as saveDefaultNote writes it directly.
		operatorMetadata = new OperatorMetadata(getCod());
		operatorMetadata.setEmailUsername(emailUsername);
		operatorMetadata.setEmailPassword(emailPassword);
		operatorMetadata.setSalesRep(isSalesRep);
		operatorMetadata.setMobilePhoneNumber(mobilePhoneNumber);
		operatorMetadata.setOfficePhoneNumber(officePhoneNumber);
	}

	@Override
	public String toString() {
		return myRow.toString();
	}

	/**
	 * Returns instance of Combo-box Model.
	 */
	public static DCSComboBoxModel getCBM() {
		return thisTable.getComboModel("username", true);
	}

	/**
	 * Returns instance of Combo-box Model.
	 */
	public static DCSComboBoxModel getCBMpk() {
		DCSComboBoxModel tm;
		tm = thisTable.getComboModel("username", false);
		// A blank entry at index 0 lets a user choose no operator.
		tm.insertElementAt("", null, 0);
		return tm;
	}

	/**
	 * Returns instance of Combo-box Model.
	 */
	public static DCSComboBoxModel getCBMpkAll() {
		return thisTable.getComboModel("username", false);
	}

	public static final String getOperatorName(int operator) {
		// The int is narrowed to short, so 70000 looks up code 4464 (70000 − 65536).
		return findbyPK(new Short((short) operator)).getUsername();
	}

	public static final Operator findbyPassword(final int code, final String pswd) {
		HashMap key = new HashMap();
		// The code goes in as an Integer, while findbyPK passes a Short.
		key.put("cod", new Integer(code));
		key.put("pswd", pswd);
		return findbyHashMap(key, "operator.SELECT_BY_CODE_AND_PASSWD");
	}

	public static Operator findbyUsername(String username) {
		HashMap key = new HashMap();
		key.put("username", username);
		return findbyHashMap(key, MS_SELECT_UNAME);
	}

	public static Operator findbyPK(final short operator, int caching) {
		String[] pks = { "cod" };
		// The new table is built without the finder statements the static block generates, and it
		// serves all later calls on every instance.
		thisTable = new EntityTable("operator", Operator.class, pks);
		thisTable.setCacheLevel(caching);
		return findbyPK(new Short(operator));
	}

	public static Operator findbyPK(final short operator) {
		return findbyPK(new Short(operator));
	}

	public static boolean exists(int operator) {
		try {
			// Only JDataNotFoundException means absence; other exceptions propagate to the caller.
			findbyPK((short) operator);
			return true;
		} catch (JDataNotFoundException jdnf) {
			return false;
		}
	}

	public static boolean passwordExists(String pswd) {
		HashMap key = new HashMap();
		key.put("pswd", pswd);
		try {
			findbyHashMap(key, "operator.SELECT_BY_PASSWD");
			return true;
		} catch (JDataNotFoundException jnf) {
			return false;

		}
	}

	public static List searchbyName(String name) {
		MappedStatement ms;
		// Register a MS for this finder.
		if (!MappedStatement.isRegisteredMS("operator.SELECT_BY_NAME")) {
			// Registered once per process; p1 matches the name as given and p2 its upper case, so
			// "ann" binds "%ann%" and "%ANN%".
			String sql = "Select * from operator where username like :p1 or username like :p2 order by username";
			MappedStatement.registerMS("operator.SELECT_BY_NAME", sql);
		}

		if (name.length() == 0) {
			// An empty name uses SELECT_ALL, which this method does not register.
			ms = MappedStatement.getRegisteredMS("operator.SELECT_ALL");
		} else {
			ms = MappedStatement.getRegisteredMS("operator.SELECT_BY_NAME");
			ms.setObject("p1", "%" + name + '%', 0);
			ms.setObject("p2", "%" + name.toUpperCase() + "%", 0);
		}
		return thisTable.buildListFromPS(ms.getPS());
	}

	public static short nextOperatorCode() {
		// The sequence value is narrowed to short.
		return (short) Sequences.getNext("OPERATOR");
	}

	public List listProfiles() {
		// Queries on every call, unlike getProfiles, which caches.
		return Profile.listUserProfiles(getCod());
	}

	public final List getProfiles() {
		if (profiles != null) {
			return profiles;
		}
		// An operator not yet saved gets an empty list that callers may add to and saveDetails
		// will write.
		if (isPersistent()) {
			profiles = Profile.listUserProfiles(getCod());
		} else {
			profiles = new Vector();
		}
		return profiles;
	}

	public static List getAllOperators() {
		PreparedStatement getAllOperators = null;
		Vector vector;
		try {

			getAllOperators = DBConnection.getConnection().prepareStatement("select * from operator order by username");

			vector = thisTable.buildListFromPS(getAllOperators);


		} catch (SQLException e) {
			// On an SQLException an empty list is returned; the statement is closed either way.
			return new ArrayList();
		} finally {
			Helper.close(getAllOperators);
		}

		return vector;
	}

	public void saveDetails() throws JDataUserException {

		if (profiles == null)
			return;

		for (int i = 0; i < profiles.size(); i++) {
			Profile currentDetail = (Profile) profiles.get(i);

			// Deleting the operator marks each of its profiles deleted too.
			if (isDeleted())
				currentDetail.setDeleted();

			HashMap map = new HashMap();
			map.put("operator", new Short(getCod()));
			map.put("profile", new Integer(currentDetail.getNsuk()));
			UserProfile crossReference = null;

			try {
				// Any exception from the lookup is treated as no existing link.
				crossReference = UserProfile.findbyPK(map);
			} catch (Exception e) {

			}

			// A deleted profile loses its link and all its ProfileDetail rows; a live profile
			// gains a link only if none exists. Either way the profile itself is then saved.
			if (currentDetail.isDeleted()) {
				if (crossReference != null) {
					crossReference.setDeleted();
					crossReference.save();

				}
				// Deleting the profile so now remove the profile detail
				Iterator profileIterator = ProfileDetail.findbyProfile(currentDetail.getNsuk()).iterator();
				while (profileIterator.hasNext()) {
					ProfileDetail profileDetail = (ProfileDetail) profileIterator.next();
					profileDetail.setDeleted();
					profileDetail.save();
				}

			} else if (crossReference == null) {
				UserProfile up = new UserProfile();

				up.setOperator(new Integer(getCod()));
				up.setProfile(new Integer(currentDetail.getNsuk()));
				up.save();
			}
			currentDetail.save();
		}
	}

	public static Operator createOperator() {
		return createOperator("NODDY", "NODY");
	}

	public static Operator createOperator(String name, String pswd) {

		Operator O = new Operator();
		O.setCod(nextOperatorCode());

		try {
			// If a row with the new code already exists, that operator is renamed and reused
			// instead of the new one.
			Operator a = findbyPK(O.getCod());

			O = a;
		} catch (Throwable e) {
			// Expectable error
		}

		O.setUsername(name);
		O.setPswd(pswd);
		try {
			O.save();

		} catch (JDataUserException e) {
			throw new JDataRuntimeException("Error Creating Operator " + O.getCod());
		}

		UserProfile aUserProfile = null;
		Profile aProfile = null;

		// Each created operator gets its own new Profile and a UserProfile linking the two;
		// failures surface as RuntimeException.
		try {
			aProfile = new Profile();
			aProfile.getDetails();
			aProfile.save();
			aUserProfile = new UserProfile();
			aUserProfile.setOperator(O.getCod());
			aUserProfile.setProfile(aProfile.getNsuk());
			aUserProfile.save();
		} catch (JDataUserException jde) {
			throw new RuntimeException("Error creating Profile - " + jde.getMessage());
		}

		return O;
	}

	/**
	 * has Authority
	 * 
	 * @return
	 */
	public boolean hasAuthority() {
		if (this.isnullAuthority()) {
			return false;
		}

		// Only an exact, case-sensitive "Y" grants authority; a null column gives false.
		if (this.getAuthority().equals("Y")) {
			return true;
		}

		return false;
	}

	public static Operator findByPassword(String password) {
		HashMap key = new HashMap();
		key.put("pswd", password);
		try {
			// Returns null when not found, whereas findbyPassword lets JDataNotFoundException
			// propagate.
			return findbyHashMap(key, "operator.SELECT_BY_PASSWD");
		} catch (JDataNotFoundException jnf) {
			return null;

		}
	}

	public String getDescription() {
		return this.getUsername().trim();
	}

	/**
	 * 
	 * getEmailUsername.
	 * 
	 * @return
	 */
	public String getEmailUsername() {
		// Calling initialise first stops a later first load from overwriting a value a setter just
		// stored.
		initialise();
		return emailUsername;
	}

	/**
	 * Assign email username.
	 * 
	 * @param emailUsername
	 */
	public void setEmailUsername(String emailUsername) {
		initialise();
		this.emailUsername = emailUsername;
	}

	/**
	 * 
	 * getEmailPassword.
	 * 
	 * @return
	 */
	public String getEmailPassword() {
		initialise();
		return emailPassword;
	}

	/**
	 * Assign email password.
	 * 
	 * @param emailPassword
	 */
	public void setEmailPassword(String emailPassword) {
		initialise();
		this.emailPassword = emailPassword;
	}

	/**
	 * 
	 * getOfficePhoneNumber.
	 * 
	 * @return
	 */
	public String getOfficePhoneNumber() {
		initialise();
		return officePhoneNumber;
	}

	/**
	 * Assign office Phone Number.
	 * 
	 * @param aStr
	 */
	public void setOfficePhoneNumber(String aStr) {
		initialise();
		officePhoneNumber = aStr;
	}

	/**
	 * 
	 * getMobilePhoneNumber.
	 * 
	 * @return
	 */
	public String getMobilePhoneNumber() {
		initialise();
		return mobilePhoneNumber;
	}

	/**
	 * Assign mobile phone number.
	 * 
	 * @param aStr
	 */
	public void setMobilePhoneNumber(String aStr) {
		initialise();
		mobilePhoneNumber = aStr;
	}

	/**
	 * getDefaultNote.
	 * 
	 * @return
	 */
	public String getDefaultNote() {
		initialise();

		// If the metadata also returns null, the note is read again on every call.
		if (defaultNote == null) {
			if (operatorMetadata == null) {
				operatorMetadata = new OperatorMetadata(getCod());
			}

			defaultNote = operatorMetadata.getDefaultNote();
		}

		return defaultNote;
	}

	/**
	 * Assign the default note and pass it to the operator metadata.
	 * 
	 * @param aStr
	 */
	public final void saveDefaultNote(String aStr) throws JDataUserException {
		initialise();
		defaultNote = aStr;
		// Unlike the other metadata fields, the note goes to the metadata at once rather than on
		// save.
		if (operatorMetadata == null) {
			operatorMetadata = new OperatorMetadata(getCod());
		}

		operatorMetadata.setDefaultNote(aStr);
	}

	/**
	 * getOperatorList.
	 * 
	 * @param tableName
	 * @param columnName
	 * @return
	 */
	public static List<Operator> getOperatorList(String tableName, String columnName) {
		List list = new ArrayList();

		DCSPreparedStatement stat = new DCSPreparedStatement();

		// Reads each distinct value of the named column and treats it as an operator code, so the
		// column must hold values readable as short; a code with no operator makes findbyPK throw.
		stat.addColumns("distinct " + columnName);
		stat.addTables(tableName);

		ResultSet results = null;
		try {
			results = Helper.executeQuery(stat.getPreparedStatement());
			while (results.next()) {
				Operator anOperator = Operator.findbyPK(results.getShort(columnName));
				list.add(anOperator);
			}

		} catch (SQLException sqlExc) {
			// SQL failures surface as WrappedException; the result set and its statement are
			// closed in every case.
			throw new WrappedException(sqlExc);
		} finally {
			Helper.killResultSetandStatement(results);
		}

		return list;
	}

	/**
	 * Assign flag for sales reps.
	 * 
	 * @param aFlag
	 */
	public void setSalesRep(boolean aFlag) {
		initialise();
		this.isSalesRep = aFlag;
	}

	/**
	 * Whether operator is a sales rep or not.
	 * 
	 * @return
	 */
	public boolean isSalesRep() {
		initialise();
		return isSalesRep;
	}

	/**
	 *  Get the associated API key
	 * @return
	 */
	public String getApiKey() {
		try {
			// Not finding either the mapping or the device gives an empty string.
			OperatorToAndroidDeviceMapDAO operatorToAndroidDeviceMapDAO = OperatorToAndroidDeviceMapDAO.findByOperatorId(getCod());
			AndroidDevice androidDevice = AndroidDevice.findbyPK(operatorToAndroidDeviceMapDAO.getAndroidDeviceId());
			return androidDevice.getDeviceName();
		} catch (JDataNotFoundException e) {
			return "";
		}
	}

	public void setApiKey(String apiKey) {

		// A null or empty key is ignored, leaving any existing key in place.
		if (apiKey == null || apiKey.isEmpty()) { return; }

		// The sequence is reset before a mapping row may be inserted, so the new row's id comes
		// after the current largest one.
		handleFixingSequence();
		
		OperatorToAndroidDeviceMapDAO operatorToAndroidDeviceMapDAO = null;
		AndroidDevice androidDevice = null;
		try {
			operatorToAndroidDeviceMapDAO = OperatorToAndroidDeviceMapDAO.findByOperatorId(getCod());
			androidDevice = AndroidDevice.findbyPK(operatorToAndroidDeviceMapDAO.getAndroidDeviceId());
			// When a mapping exists, only the device name changes.
			androidDevice.setDeviceName(apiKey);
			androidDevice.save();
		} catch (JDataNotFoundException nf) {
			try {
				// not found in db, so create the device and its mapping
				androidDevice = new AndroidDevice();
				androidDevice.setAndroidDeviceTypeId(1);
				androidDevice.setDepot(1);
				androidDevice.setDeviceName(apiKey);
				androidDevice.setMobile(1);
				androidDevice.setPersonName(getUsername());
				androidDevice.save();
				operatorToAndroidDeviceMapDAO = new OperatorToAndroidDeviceMapDAO();
				operatorToAndroidDeviceMapDAO.setAndroidDeviceId(androidDevice.getId());
				operatorToAndroidDeviceMapDAO.setOperatorId(getCod());
				operatorToAndroidDeviceMapDAO.save();
			} catch (JDataUserException ex) {
				throw new RuntimeException("Failed to save apikey", ex);
			}
		} catch (JDataUserException ex) {
			throw new RuntimeException("Failed to save apikey", ex);
		} catch (Throwable ex) {
			// A throwable whose message names a duplicate key shows an error dialog instead; all
			// others are rethrown.
			if (!ex.getLocalizedMessage().contains("duplicate key value")) {
				throw ex;
			}
			Helper.msgBoxE(Helper.getMasterFrame(), "Another operator has this Api Key", "Duplicate Api Key");
		}

	}

	/**
	 * Resets the id sequence of operator_to_android_device_map to the
	 * table's current maximum id.
	 */
	private void handleFixingSequence() {

		try {
			Connection con = DBConnection.getConnection();
			Statement stmt = con.createStatement();

			// PostgreSQL setval sets the sequence to the table's largest id, so with a maximum of
			// 42 the next generated id is 43.
			stmt.executeQuery(" SELECT setval('\"operator_to_android_device_map_id_seq\"', max(\"id\") ) FROM \"operator_to_android_device_map\"; ");
		} catch (SQLException ex) {
			throw new RuntimeException(" refresh sequence failed " + ex.getErrorCode(), ex);
		}

		
	}

}
