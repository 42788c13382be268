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
import java.util.List;
import java.util.Vector;

public class Operator implements BusinessObject {
    private JDataRow myRow = null;
    private   List              profiles;

    private static final  String    MS_SELECT_UNAME = "operator.SELECT_BY_UNAME";

    // Ensure there is a default constructor
    public Operator() {
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }   // Default Constructor.

    // Called by e.t. to construct objects from resultsets.
    public Operator(JDataRow dr) {
        myRow = dr;
    }   // Session Constructor.

    private static EntityTable thisTable;    // the ET / table manager.

    /**
     * any additional code to get the Operator object ready.
     * <p>This is called at the end of the constructor.
     */
    private void initialise() {
    }   // initialise.

    public static final Operator findbyPK(Short key) {
        return (Operator)thisTable.loadbyPK(key);
    }   // findbyPK.

    public static Operator findbyHashMap(HashMap key,String mappedstatement) {
        return (Operator)thisTable.loadbyHashMap(key,mappedstatement);
    }   // findbyHashMap.


    /**
     * Mark an object for deletion.
     * <p>The save method will delete this object upon the next save operation.
     */
    public final void setDeleted() {
        myRow.setDeleted();
    }   // setDeleted.
    public final void unDelete() {
        myRow.unDelete();
    }   // unDelete.
    /**
     * Has this object been marked for deletion
     * @return boolean true if the object has be marked for deletion.
     */
    public final boolean isDeleted() {
        return myRow.isDeleted();
    }   // isDeleted.

    // called by EntityTable when constructing objects from resultsets
    public void setRow(JDataRow row)    {myRow = row;}

    // returns the current state of the data held by this object.
    public JDataRow getRow() {return myRow;}
    // return a reference to the Static ET instance.
    public static EntityTable getET() {return thisTable;}

    public boolean equals(Object o) {
        return myRow.equals(o);
    }

    /**
     * revert to previous saved state.
     * <p>should never be used when the object is IN CREATION state.
     */
    public void revert() {
        myRow.revert();
    }  // revert.

    /**
     * cancel any changes by either calling delete (on unsaved object) or revert.
     **/
    public final void cancel() {
        if(isInCreation())
            setDeleted();
        else
            revert();
    }
    /**
     * Mark this object as saved without storing it to the DB.
     */
    public final void virtualSave()
            throws JDataUserException {
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }   // virtual save.


    //******************* Accessor methods ****************************//
    public final String     getAuthority()          {return myRow.getString("authority");}
    /**
     * Set the value of Authority.
     * @param i String
     */
    public final void       setAuthority(String i)  {myRow.setString("authority",i);}
    /**
    * Is the value of Authority null.
    * @return boolean true if the value is null.
    */
    public final boolean isnullAuthority() {return myRow.getColumnValue("authority") == null;}

    /**
     * Get value of the 'active' field in this table.
     */
    public final String     getActive() {return myRow.getString("active");}
  /**
   * Set the value of Active.
   * @param i String
   */
    public final void       setActive(String i)  {myRow.setString("active",i);}
    /**
    * Is the value of Active null.
    * @return boolean true if the value is null.
    */
    public final boolean isnullActive() {return myRow.getColumnValue("active") == null;}

    /**
     * Get value of the 'cod' field in this table.
     */
    public final short     getCod() {return myRow.getshort("cod");}
  /**
   * Set the value of Cod.
   * @param i short
   */
    public final void       setCod(short i)  {myRow.setshort("cod",i);}
    public final void       setCod(Short i)  {myRow.setShort("cod",i);}
    /**
    * Is the value of Cod null.
    * @return boolean true if the value is null.
    */
    public final boolean isnullCod() {return myRow.getColumnValue("cod") == null;}

    /**
     * Get value of the 'pswd' field in this table.
     */
    public final String     getPswd() {return myRow.getString("pswd");}
  /**
   * Set the value of Pswd.
   * @param i String
   */
    public final void       setPswd(String i)  {myRow.setString("pswd",i);}
    /**
    * Is the value of Pswd null.
    * @return boolean true if the value is null.
    */
    public final boolean isnullPswd() {return myRow.getColumnValue("pswd") == null;}

    /**
     * Get value of the 'sysout' field in this table.
     */
    public final short     getSysout() {return myRow.getshort("sysout");}
  /**
   * Set the value of Sysout.
   * @param i short
   */
    public final void       setSysout(short i)  {myRow.setshort("sysout",i);}
    public final void       setSysout(Short i)  {myRow.setShort("sysout",i);}
    /**
    * Is the value of Sysout null.
    * @return boolean true if the value is null.
    */
    public final boolean isnullSysout() {return myRow.getColumnValue("sysout") == null;}

    /**
     * Get value of the 'username' field in this table.
     */
    public final String     getUsername() {return myRow.getString("username");}
  /**
   * Set the value of Username.
   * @param i String
   */
    public final void       setUsername(String i)  {myRow.setString("username",i);}
    /**
    * Is the value of Username null.
    * @return boolean true if the value is null.
    */
    public final boolean isnullUsername() {return myRow.getColumnValue("username") == null;}

    /**
     * Get value of the 'email' field in this table.
     */
    public final String     getEmail() {return myRow.getString("email");}
  /**
   * Set the value of Email.
   * @param i String
   */
    public final void       setEmail(String i)  {myRow.setString("email",i);}
    /**
    * Is the value of Email null.
    * @return boolean true if the value is null.
    */
    public final boolean isnullEmail() {return myRow.getColumnValue("email") == null;}



    // must be able to check this status easily
    public final boolean isInCreation()  {return myRow.isInCreation();}

    /**
     *  Is this BO persistent i.e stored to a db
     */
    public boolean isPersistent() {
        return myRow.isPersistent();
    }

    /**
     * Business Logic checks. save calls this method prior to attempting to save the data to the DB.
     */
    private final void readyToSave() throws JDataUserException {
    }   // readyToSave.


    public final void save() throws JDataUserException {
        readyToSave();
        // must save me.
        getProfiles();
        myRow.save();
        saveDetails();
    }   // save Row.

    /**
     * Returns the string form of the underlying row.
     * @return String
     */
    public String toString() {
        return myRow.toString();
    }

    //***************************************************************
    //************* static methods to list or find BOs **************

    public static DCSComboBoxModel getCBM() {
        return thisTable.getComboModel("username",true);
    }

    public static DCSComboBoxModel getCBMpk() {
        DCSComboBoxModel tm = thisTable.getComboModel("username",false);
        tm.insertElementAt("",null, 0);
        return tm;
    }

    public static DCSComboBoxModel getCBMpkAll() {
        DCSComboBoxModel tm = thisTable.getComboModel("username",false);
        return tm;
    }


    //***************************************************************
    //************* public static - Menu Security Routines **************

        /**
     * getOperatorName() is the lookup to find the OPERATOR NAME from the OPERATOR CODE
     * <br>This looks up the OPERATOR table and retrieves the OPERATORS NAME
     * @param operator int
     */
    public static final String getOperatorName(int operator) {
        return Operator.findbyPK(new Short((short)operator)).getUsername();
    }


    /**
     * find a single OPERATOR object using the OPERATOR code and password
     * <br>This looks up the OPERATOR table and retrieves the OPERATORS details
     * @param code int
     * @param pswd String
     */
    public static final Operator findbyPassword(int code, String pswd) {
        HashMap key = new HashMap();
        key.put("cod", new Integer(code));
        key.put("pswd", pswd);
        return Operator.findbyHashMap(key, "operator.SELECT_BY_CODE_AND_PASSWD");
    }

    /**
     * find a single OPERATOR object using the USERNAME
     * <br>This looks up the OPERATOR table and retrieves the OPERATORS details
     * @param username String
     */
    public static Operator findbyUsername(String username) {
        HashMap key = new HashMap();
        key.put("username", username);
        return Operator.findbyHashMap(key, MS_SELECT_UNAME);
    }

    /**
     * find a single OPERATOR object using a short
     * @param operator short
     */
    public static Operator findbyPK(short operator) {
        return Operator.findbyPK(new Short(operator));
    }


    /**
     * does this operator code exist in the database
     * @param operator int
     * @return boolean
     */
    public static boolean exists(int operator) {
        try {
            Operator.findbyPK((short) operator);
            return true;
        } catch(JDataNotFoundException jdnf) {
            return false;
        }
    }


    /**
     * is this password mapped to an existing operator
     * @param pswd String
     * @return boolean
     */
    public static boolean passwordExists(String pswd) {
        HashMap key = new HashMap();
        key.put("pswd", pswd);
        try {
            Operator.findbyHashMap(key, "operator.SELECT_BY_PASSWD");
            return true;
        } catch(JDataNotFoundException jnf) {
            return false;
        }
    }

    /**
     * searchbyName()
     * <br> finds a single or multiple OPERATOR objects using only 1 wildcard parameter
     * <br> This does an upper and lower case search
     * <br> if the parameter is blank then all records are returned
     * @param name String
     * @return List
     */
    public static List searchbyName(String name) {
        final String MS_SELECT_BY_NAME = "operator.SELECT_BY_NAME";

        if(!MappedStatement.isRegisteredMS(MS_SELECT_BY_NAME)){
            String sql = "Select * from operator where username like :p1 or username like :p2 order by username";
            MappedStatement.registerMS(MS_SELECT_BY_NAME,sql);
        }

        MappedStatement ms;
        if( name.length()==0 ){
            ms = MappedStatement.getRegisteredMS("operator.SELECT_ALL");
        } else {
            ms = MappedStatement.getRegisteredMS(MS_SELECT_BY_NAME);
            ms.setObject("p1","%" + name + '%',0);
            ms.setObject("p2","%" + name.toUpperCase() + "%",0);
        }

        return thisTable.buildListFromPS(ms.getPS());
    }




    /**
     * nextOperatorCode() gets the next code from the sequence
     * @return short
     */
    public static short nextOperatorCode() {
        return (short) Sequences.getNext("OPERATOR");
    }


    /**
     * listProfiles() lists the profiles of this operator
     * @return List the list of Profiles associated with the current operator
     */
    public List listProfiles() {
        return Profile.listUserProfiles(getCod());
    }

    /**
     * Gets a List of Profiles for the Profiles JTable
     * @return all the PROFILES associated with this OPERATOR from the USER_PROFILES table
     */
    public final List getProfiles() {
        if(profiles != null) return profiles;

        if(isPersistent() ){
            profiles = Profile.listUserProfiles(this.getCod());
        } else {
            profiles = new Vector();
        }
        return profiles;
    }


    // list all the operators in the database
    public static List getAllOperators() {
        PreparedStatement getAllOperators = null;
        try {
            getAllOperators = DBConnection.getConnection().prepareStatement("select * from operator order by username");
            return thisTable.buildListFromPS(getAllOperators);
        } catch (SQLException exc) {
            return null;
        }finally{
            Helper.close(getAllOperators);
        }

    }


    public void saveDetails() throws JDataUserException {

        if(profiles==null) {
            return;
        }
        for(int i=0; i<profiles.size(); i++) {
            Profile currentDetail=(Profile) profiles.get(i);
            if(isDeleted()) {
                currentDetail.setDeleted();
            }

            HashMap map = new HashMap();
            map.put("operator", new Short(getCod()));
            map.put("profile", new Integer(currentDetail.getNsuk()));

            UserProfile crossReference = null;
            try {
                crossReference = UserProfile.findbyPK(map);
            } catch(Exception exc) {
                // Don't need to do anything
            }

            if(currentDetail.isDeleted()) { // If deleted and cross reference exists then delete
                if(crossReference != null) {
                    crossReference.setDeleted();
                    crossReference.save();
                }
            } else { // if not deleted then save
                if(crossReference == null) { // If cross reference doesn't exist for profile then create
                    UserProfile up = new UserProfile();
                    up.setOperator(new Integer(this.getCod()));
                    up.setProfile(new Integer(currentDetail.getNsuk()));
                    up.save();
                }
            }
        }
    }

    /**
     * Create a default operator
     */
    public static Operator createOperator(){
        return createOperator("NODDY", "NODY");
    }

    /**
     * Create an operator with the given name and password
     */
    public static Operator createOperator(String name, String pswd){
        Operator O = new Operator();
        Operator existing;
        O.setCod(nextOperatorCode());

        try{
            existing = findbyPK(O.getCod());
            O = existing;
        }catch(Throwable jdnf){
            /* Do Nothing */
        }

        O.setUsername(name);
        O.setPswd(pswd);

        UserProfile userProfile = null;
        Profile profile = null;

        try{
            O.save();

        }catch (JDataUserException e){
            throw new JDataRuntimeException("Error Creating Operator " + O.getCod());
        }


        try{
            profile = new Profile();
            profile.getDetails();
            profile.save();

            userProfile = new UserProfile();
            userProfile.setOperator(O.getCod());
            userProfile.setProfile(profile.getNsuk());
            userProfile.save();
        }catch (JDataUserException jde){
            throw new RuntimeException("Error creating Profile - " + jde.getMessage());
        }
        return O;
    }

    public boolean hasAuthority(){
        if(isnullAuthority()){
            return false;
        } else {
            if(getAuthority().equals("Y")){
                return true;
            }else{
                return false;
            }
        }
    }

    /**
     * Search for the operator that matches this password.
     * @param password
     */
    public static Operator findByPassword(String password){

        HashMap key = new HashMap();
        key.put("pswd",password);
        try{
            return findbyHashMap(key, "operator.SELECT_BY_PASSWD");
        }catch(JDataNotFoundException jnf){
            return null;
        }
    }



    static { // these queries will be available to all instances of this class.
        // MS is 'MappedStatement'
        String [] pk= {"cod"};

        // Create the ET.
        thisTable = new EntityTable("operator", classForName("ie.galrirel.accounts.common.Operator"),pk); // the ET object.
        thisTable.setCacheLevel(1);

        // Mapped Statements.
        Object [] MS1Param = {"cod", "pswd"};
        thisTable.generateMSfromArray("operator.SELECT_BY_CODE_AND_PASSWD", MS1Param, null, null);

        Object [] MS2Param = {"pswd"};
        thisTable.generateMSfromArray("operator.SELECT_BY_PASSWD", MS2Param, null, null);

        Object [] MS3Param = {"username"};
        thisTable.generateMSfromArray(MS_SELECT_UNAME, MS3Param, null, null);   // mapped statement to find by username.

    }   // static constructor.



    static Class classForName(String className){
        try{
            return Class.forName(className);
        }catch(ClassNotFoundException e){
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }


}   // end of Operator Class.
