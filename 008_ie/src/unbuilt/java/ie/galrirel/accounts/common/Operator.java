/*
 * Wraps one row of the operator table and exposes each column through typed getters, setters and
 * null checks. Static finders and combo-box builders share one EntityTable, which the static block
 * sets up with the mapped statements the finders use by name. Saving runs in a fixed order:
 * readyToSave validates, getProfiles loads the profile list, saveDetails writes the
 * operator-profile links, and then the row itself is saved. Each instance caches its profile list,
 * so profiles added to that list are written on the next save.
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
import ie.galrirel.common.DCSComboBoxModel;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class Operator implements BusinessObject{
	
	private static final String MS_SELECT_UNAME = "operator.SELECT_BY_UNAME";
	
	/**
	 * Every accessor reads or writes through this row, so it must be set by a constructor or
	 * setRow before any other call.
	 */
	private JDataRow myRow = null;
	/**
	 * Shared by all instances and static finders, and built once when the class loads.
	 */
	private static EntityTable thisTable;
	/**
	 * Null means not loaded yet; saveDetails skips all link handling while it is null.
	 */
	private List profiles;

	//Initialise the table object
	static {
		String[] pks = {"cod"};
		thisTable = new EntityTable("operator", Operator.class, pks);
		thisTable.setCacheLevel(1);

		Object[] cols = new Object[]{
			"cod",
			"pswd"
		};
		// Registers the statement that findbyPassword uses to match code and password together;
		// findbyHashMap can only use names registered here or elsewhere.
		thisTable.generateMSfromArray("operator.SELECT_BY_CODE_AND_PASSWD", cols, null, null);
		
		Object[] cols2 = new Object[]{
				"pswd"
			};
			thisTable.generateMSfromArray("operator.SELECT_BY_PASSWD", cols2, null, null);
		
		Object[] cols3 = new Object[]{
				"username"
		};
		thisTable.generateMSfromArray("operator.SELECT_BY_UNAME", cols3, null, null);
}

	//Constructor said to be in creation
	//JDataRow automatically created and is owned
	public Operator() {
		myRow = new JDataRow(thisTable);
		// The creation flag makes cancel delete this object instead of reverting it, until
		// virtualSave or a save clears it.
		myRow.setInCreation(true);
		initialise();
	}
	
	public Operator(JDataRow dr) {
		// The wrapped row keeps whatever creation and deletion state it already has.
		myRow = dr;
	}
	
	private void initialise() {
	}
	
	public static final Operator findbyPK(Short  key) {
		return (Operator) Operator.getET().loadbyPK(key);
	}

	/**
	 * The keys of the map are column names whose values fill the named mapped statement.
	 */
	public static Operator findbyHashMap(HashMap key, String mappedstatement) {
		return (Operator) Operator.getET().loadbyHashMap(key,mappedstatement);
	}

	public final void setDeleted(){
		myRow.setDeleted();
	}

	public final void unDelete(){
		myRow.unDelete();
	}

	public final boolean isDeleted(){
		return myRow.isDeleted();
	}
	
	public void setRow(JDataRow row) {
		myRow = row;
	}
	
	@Override
	public JDataRow getRow(){
		return myRow;
	}
	
    public static EntityTable getET(){
        return thisTable;
    }
	
	public boolean equals(Object o){
		return myRow.equals(o);
	}
		
	//This method sets the object back wot it was
	public void revert() {
		myRow.revert();
	}
	
	public final void cancel(){
		// An unsaved new operator is discarded by marking it deleted; an existing one goes back to
		// its last snapshot.
		if(isInCreation() == true)
			setDeleted();
		else
			revert();
	}

	public final void virtualSave() throws JDataUserException{
		// Validates and snapshots the row without writing it, so a later cancel reverts to this
		// state instead of deleting the object.
		readyToSave();
		
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	
	//Start of Getters and setters
	
	public final String getAuthority() {
		return myRow.getString("authority");
	}

	public final void setAuthority(String i){
		myRow.setString("authority", i);
	}

	public final boolean isnullAuthority(){
		if(myRow.getColumnValue("authority") == null){
			return true;
		}
		return false;
	}


	public final String getActive() {
		return myRow.getString("active");
	}

	public final void setActive(String i){
		myRow.setString("active", i);
	}

	public final boolean isnullActive(){
		if(myRow.getColumnValue("active") == null){
			return true;
		}
		return false;
	}


	public final short getCod() {
		return myRow.getshort("cod");
	}

	public final void setCod(short i){
		myRow.setshort("cod", i);
	}

	
	public final void setCod(Short i){
		myRow.setShort("cod", i);
	}

	public final boolean isnullCod(){
		if(myRow.getColumnValue("cod") == null){
			return true;
		}
		return false;
	}


	public final String getPswd() {
		return myRow.getString("pswd");
	}

	public final void setPswd(String i){
		myRow.setString("pswd", i);
	}

	public final boolean isnullPswd(){
		if(myRow.getColumnValue("pswd") == null){
			return true;
		}
		return false;
	}


	public final short getSysout() {
		return myRow.getshort("sysout");
	}

	public final void setSysout(short i){
		myRow.setshort("sysout", i);
	}

	public final void setSysout(Short i){
		myRow.setShort("sysout", i);
	}

	public final boolean isnullSysout(){
		if(myRow.getColumnValue("sysout") == null){
			return true;
		}
		return false;
	}

	public final String getUsername() {
		return myRow.getString("username");
	}

	public final void setUsername(String i){
		myRow.setString("username", i);
	}

	public final boolean isnullUsername(){
		if(myRow.getColumnValue("username") == null){
			return true;
		}
		return false;
	}

	public final String getEmail() {
		return myRow.getString("email");
	}

	public final void setEmail(String i){
		myRow.setString("email", i);
	}

	public final boolean isnullEmail(){
		if(myRow.getColumnValue("email") == null){
			return true;
		}
		return false;
	}

	
	public final boolean isInCreation(){
		return myRow.isInCreation();
	}
	
	public boolean isPersistent() {
		return myRow.isPersistent();
	}

	//Hook for client specific validation
	private final void readyToSave() throws JDataUserException{
	}
	
	public final void save() throws JDataUserException {
		readyToSave();
		// Loads the profile list first so saveDetails always has a list; for an unsaved operator
		// this is an empty Vector.
		getProfiles();
		saveDetails();
		myRow.save();
	}
	
	public String toString(){
		return myRow.toString();
	}
	

	public static DCSComboBoxModel getCBM() {
		return thisTable.getComboModel("username", true);
	}
	
	public static DCSComboBoxModel getCBMpk() {
		DCSComboBoxModel tm = thisTable.getComboModel("username", false);
		// Puts a blank entry at index 0 so a caller can choose no operator.
		tm.insertElementAt("",null,0);
		return tm;
	}
	
	public static DCSComboBoxModel getCBMpkAll() {
		DCSComboBoxModel tm = thisTable.getComboModel("username", false);
		return tm;
	}
	
	
	public static final String getOperatorName(int operator){
		// The int is cast to short, so values outside the short range wrap; for example, 32768
		// becomes -32768.
		return Operator.findbyPK(new Short((short) operator)).getUsername();
	}
	
	
	public static final Operator findbyPassword(int code, String pswd){
		HashMap key = new HashMap();
		key.put("cod", new Integer(code));
		key.put("pswd", pswd);
		
		// Uses the statement from the static block that matches both cod and pswd.
		return findbyHashMap(key, "operator.SELECT_BY_CODE_AND_PASSWD"); 
		
	}
	
	public static Operator findbyUsername(String username) {
		HashMap key = new HashMap();
		key.put("username", username);
		
		return (Operator) findbyHashMap(key, MS_SELECT_UNAME); 
	}
	
	public static Operator findbyPK(short operator) {
		return Operator.findbyPK(new Short(operator));
	}
	
	
	public static boolean exists(int operator){
		try{
			// Existence is decided only by whether the primary-key load throws
			// JDataNotFoundException.
			Operator.findbyPK((short) operator);
			return true;
		} catch (JDataNotFoundException jdnf){
			return false;
		}
	}
	
	
	public static boolean passwordExists(String pswd){
		HashMap key = new HashMap();
		
		key.put("pswd", pswd);
		
		try {
			// Returns true when at least one operator has this password.
			findbyHashMap(key, "operator.SELECT_BY_PASSWD");
			return true;
		} catch (JDataNotFoundException jnf) {
			return false;
		}
	}
	
	
	public static List searchbyName(String name) {
		// Registers the name-search statement once, on first use.
		if (MappedStatement.isRegisteredMS("operator.SELECT_BY_NAME") == false){
			String sql = "Select * from operator where username like :p1 or username like :p2 order by username";
			MappedStatement.registerMS("operator.SELECT_BY_NAME", sql);
		}
		
		MappedStatement ms;
		
		if (name.length() == 0)
			ms = MappedStatement.getRegisteredMS("operator.SELECT_ALL");
		else{
			ms = MappedStatement.getRegisteredMS("operator.SELECT_BY_NAME");
			// Matches the text anywhere in the username, both as given and in upper case; for
			// example, "ann" binds "%ann%" and "%ANN%".
			ms.setObject("p1", '%' + name + '%', 0);
			ms.setObject("p2", '%' + name.toUpperCase() + '%', 0);
		}
		return getET().buildListFromPS(ms.getPS());
	}
	
	
	public static short nextOperatorCode() {
		// The OPERATOR sequence value is narrowed to short, the type of cod.
		return (short) Sequences.getNext("OPERATOR");
	}
	
	public List listProfiles() {
		// Queries every time, unlike getProfiles, which caches its result.
		return Profile.listUserProfiles(getCod());
	}

	public final List getProfiles()
	{
		// The cached list is returned as is, so profiles a caller adds to it are handled by the
		// next saveDetails.
		if(profiles != null)
			return profiles;
			
		if(isPersistent())
			profiles = Profile.listUserProfiles(getCod());
		else
			profiles = new Vector();
			
		return profiles;
	}
	
	public static List getAllOperators() {
		PreparedStatement getAllOperators = null;
		try {
			getAllOperators = DBConnection.getConnection().prepareStatement("select * from operator order by username");
			return getET().buildListFromPS(getAllOperators);
		} catch (SQLException exc) {
			// A database error gives null rather than an empty list; the statement is closed in
			// either case.
			return null;
		} finally {
			Helper.close(getAllOperators);
			getAllOperators = null;
		}
	}
	
	public void saveDetails() throws JDataUserException {
		if(profiles == null)
			return;
		
		for(int i=0 ; i < profiles.size(); i++)
		{
			Profile currentDetail = (Profile) profiles.get(i);
			
			// Deleting the operator also marks each of its profiles deleted, so the branch below
			// removes their links and details.
			if (isDeleted()){
				currentDetail.setDeleted();
			}
			
			HashMap map = new HashMap();
			// The link is keyed by operator code and profile nsuk, so cod must be set before
			// saving.
			map.put("operator", new Short(getCod()));
			map.put("profile", new Integer(currentDetail.getNsuk()));
			
			ie.galrirel.accounts.common.UserProfile crossReference = null;
			try{
				// Any lookup failure counts as no link.
				crossReference = (UserProfile) UserProfile.findbyPK(map);
			} catch (Exception exc){
				//Does not exist
			}
			
			if(currentDetail.isDeleted()) {
				// A deleted profile loses its link and every ProfileDetail attached to it.
				if (crossReference != null){
					crossReference.setDeleted();
					crossReference.save();
				}
				Iterator profileIterator = ProfileDetail.findbyProfile(currentDetail.getNsuk()).iterator();
				while(profileIterator.hasNext())
				{
					ProfileDetail profileDetail = (ProfileDetail) profileIterator.next();
					profileDetail.setDeleted();
					profileDetail.save();
				}
			} else {
				// A live profile without a link gets a new UserProfile row; an existing link is
				// left unchanged.
				if (crossReference == null) {
					UserProfile up = new UserProfile();
					up.setOperator(new Integer(getCod()));
					up.setProfile(new Integer(currentDetail.getNsuk()));
					up.save();
				}
			}
			// Each profile is saved whether it was deleted or kept.
			currentDetail.save();
		}
	}
	
	public static Operator createOperator(){
		return Operator.createOperator("NODDY", "NODY");
	}
	
	public static Operator createOperator(String name, String pswd){
		Operator O = new Operator();
		Operator a;
		// If an operator already has the next sequence code, that operator is loaded and
		// overwritten with the new name and password.
		O.setCod(Operator.nextOperatorCode());
		try{
			a = Operator.findbyPK(O.getCod());
			O = a;
		} catch (Throwable  jdnf){
			//Doesnt Exist
		}
		O.setUsername(name);
		O.setPswd(pswd);
		
		//Save It
		Profile aProfile;
		try {
			
		    // The operator is saved before the profile, so its code already exists when the link
		    // to it is written.
		    O.save();
		    UserProfile aUserProfile= null;
			aProfile = null;
		} catch (JDataUserException e) {
			throw new JDataRuntimeException("Error Creating Operator " + O.getCod());
		}
		
		
		
		//Creates A profile and assigns to user created above

		try{
			// Each created operator gets a fresh Profile of its own, linked through a new
			// UserProfile.
			aProfile =  new Profile();
			aProfile.getDetails();
			aProfile.save();
			UserProfile aUserProfile= new UserProfile();
			aUserProfile.setOperator(O.getCod());
			aUserProfile.setProfile(aProfile.getNsuk());
			aUserProfile.save();
		} catch (JDataUserException jde){
			throw new RuntimeException("Error creating Profile - " + jde.getMessage());
		}
		
		return O;
		
	}
	
	/**
	 * @return true if the user has the authority column set to 'Y'
	 */
	public boolean hasAuthority() {
		// The null check comes first so that equals is never called on a missing value; the match
		// is case-sensitive, so "y" gives false.
		if (isnullAuthority()) {
			return false;
		}
		if (getAuthority().equals("Y")) {
			return true;
		}
		return false;
	}
	
	public static Operator findByPassword(String password){
		HashMap key = new HashMap();
		key.put("pswd", password);
		try{
			// Unlike passwordExists, this returns the operator found, or null when none matches.
			Operator operator = (Operator) findbyHashMap(key, "operator.SELECT_BY_PASSWD");
			return operator;
		} catch (JDataNotFoundException jnf){
			return null;
		}
	}
}
