/*
 * Maps rows of the contact table to HireContact objects and writes them back through the DBTable
 * base class. Values move from the base class's column map into private fields via GetColumns in
 * the map constructor, setters change only those fields, and update or insert first copies the
 * fields back into the columns with SetColumns before delegating to the base class. The static
 * LoadList builds objects straight from a caller-supplied SELECT, bypassing the column map. The
 * two static isTypeAlreadyUsed checks look for a typ value already held by other rows with the
 * same depot and cod.
 */
package ie.galrirel.hire;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSError;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class HireContact extends DBTable {

    private int mi_depot;
    private String ms_cod;
    private String ms_typ;
    private String ms_nam;
    private String ms_phone;
    private String ms_fax;
    private String ms_greeting;
    /**
     * Record key; LoadList reads it from each row, insert refreshes it from the base class serial,
     * and the four-argument isTypeAlreadyUsed uses it to leave one row out of the check.
     */
    private int mi_nsuk;
    private String ms_emailaddr;
    private String ms_pdf;
    private String ms_csv;
    private String ms_xsl;
    private String ms_mdb;

    /**
     * Used by LoadList, which fills every field through setters, so GetColumns never runs for
     * these objects.
     */
    public HireContact() {
    }

    /**
     * The map is handed to the base class first, so GetColumns reads from columns the base class
     * already holds.
     */
    public HireContact(HashMap aHashMap) throws DCException {
        super(aHashMap);
        GetColumns();
    }

    @Override
    protected void setTableName() {
        // Called by the base class to learn which table this row belongs to.
        tableName = "contact";
    }

    /*
     * Mapping methods
     */
    private void GetColumns() {
        // depot, cod and nsuk are read unconditionally, while every other text field is read only
        // when getColumn returns non-null for it, so fields for absent columns keep their previous
        // value, which is null on a fresh object.
        mi_depot = getInt("depot");
        ms_cod = getString("cod");
        if (getColumn("typ") != null) {
            ms_typ = getString("typ");
        }
        if (getColumn("nam") != null) {
            ms_nam = getString("nam");
        }
        if (getColumn("phone") != null) {
            ms_phone = getString("phone");
        }
        if (getColumn("fax") != null) {
            ms_fax = getString("fax");
        }
        if (getColumn("greeting") != null) {
            ms_greeting = getString("greeting");
        }
        mi_nsuk = getInt("nsuk");
        if (getColumn("email") != null) {
            ms_emailaddr = getString("email");
        }
        if (getColumn("pdf") != null) {
            ms_pdf = getString("pdf");
        }
        if (getColumn("csv") != null) {
            ms_csv = getString("csv");
        }
        if (getColumn("xsl") != null) {
            ms_xsl = getString("xsl");
        }
        if (getColumn("mdb") != null) {
            ms_mdb = getString("mdb");
        }
    }

    /**
     * Pushes field values back into the column map: depot, cod and nsuk are always written, and
     * each remaining text column only when its field passes the test above it.
     */
    private void SetColumns() {
        setInteger("depot", mi_depot);
        setString("cod", ms_cod);
        if (ms_typ != "") {
            setString("typ", ms_typ);
        }
        if (ms_nam != "") {
            setString("nam", ms_nam);
        }
        if (ms_phone != "") {
            setString("phone", ms_phone);
        }
        if (ms_fax != "") {
            setString("fax", ms_fax);
        }
        if (ms_greeting != "") {
            setString("greeting", ms_greeting);
        }
        setInteger("nsuk", mi_nsuk);
        if (ms_emailaddr != "") {
            setString("email", ms_emailaddr);
        }
        if (ms_pdf != "") {
            setString("pdf", ms_pdf);
        }
        if (ms_csv != "") {
            setString("csv", ms_csv);
        }
        if (ms_xsl != "") {
            setString("xsl", ms_xsl);
        }
        if (ms_mdb != "") {
            setString("mdb", ms_mdb);
        }
    }

    /*
     * Property get/set methods
     */
    public void setDepot(int as_depot) {
        this.mi_depot = as_depot;
    }

    public int getDepot() {
        return mi_depot;
    }

    public void setCod(String as_cod) {
        this.ms_cod = as_cod;
    }

    public String getCod() {
        return ms_cod;
    }

    public void setTyp(String as_typ) {
        this.ms_typ = as_typ;
    }

    public String getTyp() {
        return ms_typ;
    }

    public void setNam(String as_nam) {
        this.ms_nam = as_nam;
    }

    public String getNam() {
        return ms_nam;
    }

    public void setPhone(String as_phone) {
        this.ms_phone = as_phone;
    }

    public String getPhone() {
        return ms_phone;
    }

    public void setFax(String as_fax) {
        this.ms_fax = as_fax;
    }

    public String getFax() {
        return ms_fax;
    }

    public void setGreeting(String as_greeting) {
        this.ms_greeting = as_greeting;
    }

    public String getGreeting() {
        return ms_greeting;
    }

    public void setNsuk(int ai_nsuk) {
        this.mi_nsuk = ai_nsuk;
    }

    public int getNsuk() {
        return mi_nsuk;
    }

    public void setEmail(String as_emailaddr) {
        this.ms_emailaddr = as_emailaddr;
    }

    public String getEmail() {
        return ms_emailaddr;
    }

    public void setPdf(String as_pdf) {
        this.ms_pdf = as_pdf;
    }

    public String getPdf() {
        return ms_pdf;
    }

    public void setCsv(String as_csv) {
        this.ms_csv = as_csv;
    }

    public String getCsv() {
        return ms_csv;
    }

    public void setXsl(String as_xsl) {
        this.ms_xsl = as_xsl;
    }

    public String getXsl() {
        return ms_xsl;
    }

    public void setMdb(String as_mdb) {
        this.ms_mdb = as_mdb;
    }

    public String getMdb() {
        return ms_mdb;
    }

    /**
     * load a record list
     *
     * @param SQL Select SQL clause to use
     * @return A vector of records
     */
    public static List LoadList(String SQL) {
        // Results are collected in order of the result set, one HireContact per row.
        List col_VectorList = new Vector();
        Statement obj_ST = null;
        try {
            // Any SQLException from here on is caught below, so the caller receives whatever rows
            // were added before the failure, or an empty list.
            Connection obj_Connection = ConnectDB.getConnection();
            obj_ST = obj_Connection.createStatement();
            obj_ST.executeQuery(SQL);
            ResultSet rsTransaction = obj_ST.getResultSet();

            HireContact lobj_Hcontact = null;

            while (rsTransaction.next()) {
                lobj_Hcontact = new HireContact();

                // getInt yields 0 for a SQL NULL under JDBC, so a null depot or nsuk becomes 0
                // rather than failing.
                lobj_Hcontact.setDepot(rsTransaction.getInt("depot"));
                lobj_Hcontact.setCod(rsTransaction.getString("cod"));
                // JDBC matches column labels without regard to case, so "Typ" reads the same
                // column that GetColumns calls "typ".
                lobj_Hcontact.setTyp(rsTransaction.getString("Typ"));
                lobj_Hcontact.setNam(rsTransaction.getString("nam"));
                lobj_Hcontact.setPhone(rsTransaction.getString("phone"));
                lobj_Hcontact.setFax(rsTransaction.getString("fax"));
                lobj_Hcontact.setGreeting(rsTransaction.getString("greeting"));
                lobj_Hcontact.setNsuk(rsTransaction.getInt("nsuk"));
                lobj_Hcontact.setEmail(rsTransaction.getString("email"));
                lobj_Hcontact.setPdf(rsTransaction.getString("pdf"));
                lobj_Hcontact.setCsv(rsTransaction.getString("csv"));
                lobj_Hcontact.setXsl(rsTransaction.getString("xsl"));
                lobj_Hcontact.setMdb(rsTransaction.getString("mdb"));

                col_VectorList.add(lobj_Hcontact);
                lobj_Hcontact = null;
            }
            // Only the statement is closed in the finally block, so the result set is closed here
            // on the success path.
            rsTransaction.close();
            rsTransaction = null;
        } catch (SQLException e) {
            // Nothing to do
        } finally {
            if (obj_ST != null) {
                try {
                    obj_ST.close();
                } catch (SQLException e) {
                    // Nothing to do
                }
            }
        }
        // The list is never null; at worst it is empty.
        return col_VectorList;
    }

    /*
     * static utilities
     */
    /**
     * Return true if the supplied contact type is already in use for the given
     * depot and contact code
     *
     */
    public static boolean isTypeAlreadyUsed(int depot, String cod, String type) throws DCException {

        // Stays false unless some row matches, so no rows for the depot and cod means the type is
        // free.
        boolean mbAlreadyUsed = false;
        try {
            // depot is placed into the text directly while cod is bound as parameter 1; DISTINCT
            // and ORDER BY do not change the boolean result.
            String sql = "SELECT DISTINCT typ"
                    + " FROM contact"
                    + " WHERE depot = " + new Integer(depot).toString()
                    + " AND cod = ?"
                    + " ORDER BY typ";
            Connection obj_Connection = ConnectDB.getConnection();
            PreparedStatement st = obj_Connection.prepareStatement(sql);
            st.setString(1, cod);
            ResultSet rs = st.executeQuery();

            while (rs.next()) {
                // A NULL typ is skipped, since calling trim on it would throw.
                if (rs.getString(1) != null) {
                    String item = rs.getString(1).trim();
                    // Only the stored value is trimmed and equals is case-sensitive: a stored "A
                    // " matches type "A", but neither "a" nor " A" matches it.
                    if (item.equals(type)) {
                        mbAlreadyUsed = true;
                    }
                }
            }

            rs.close();
            rs = null;
            st.close();
            st = null;

            // The loop keeps scanning after a match; the flag only ever moves from false to true.
            return mbAlreadyUsed;
        } catch (SQLException e) {
            // Any SQL failure is rethrown as a DCException carrying the load error number and
            // text, with the driver message, code and exception attached.
            DCException dce = new DCException(DCSError.LOAD_ERROR.errorNumber(), DCSError.LOAD_ERROR.errorText());
            dce.setMethodName("isTypeAlreadyUsed");
            dce.setOriginalDescription(e.getMessage());
            dce.setOriginalErrorNumber(e.getErrorCode());
            dce.setOriginalException(e);
            throw dce;
        }
    }

    /**
     * Return true if the supplied contact type is already in use for the given
     * depot and contact code, ignoring the record with the given nsuk e.g. self
     * (so that we can check for others with the same type)
     *
     */
    public static boolean isTypeAlreadyUsed(int depot, String cod, String type, int nsuk) throws DCException {

        // Same test as the three-argument form, but the row whose nsuk is given does not count, so
        // a record being edited is not reported as clashing with itself.
        boolean mbAlreadyUsed = false;
        try {
            // The extra nsuk <> condition drops that one row in the query; for example, with nsuk
            // 7, a typ held only by row 7 yields false.
            String sql = "SELECT DISTINCT typ"
                    + " FROM contact"
                    + " WHERE depot = " + new Integer(depot).toString()
                    + " AND cod = ?"
                    + " AND nsuk <> " + new Integer(nsuk).toString()
                    + " ORDER BY typ";
            Connection obj_Connection = ConnectDB.getConnection();
            PreparedStatement st = obj_Connection.prepareStatement(sql);
            st.setString(1, cod);
            ResultSet rs = st.executeQuery();

            while (rs.next()) {
                if (rs.getString(1) != null) {
                    String item = rs.getString(1).trim();
                    if (item.equals(type)) {
                        mbAlreadyUsed = true;
                    }
                }
            }

            rs.close();
            rs = null;
            st.close();
            st = null;

            // Any SQL failure ends in the same DCException as the three-argument form, tagged with
            // the same method name.
            return mbAlreadyUsed;
        } catch (SQLException e) {
            DCException dce = new DCException(DCSError.LOAD_ERROR.errorNumber(), DCSError.LOAD_ERROR.errorText());
            dce.setMethodName("isTypeAlreadyUsed");
            dce.setOriginalDescription(e.getMessage());
            dce.setOriginalErrorNumber(e.getErrorCode());
            dce.setOriginalException(e);
            throw dce;
        }
    }

    /*
     * Table membership methods
     */
    public void update() throws DCException {
        // SetColumns must run first, or the base class would save the column values from the last
        // load instead of the current fields.
        SetColumns();
        super.update();
    }

    /**
     * As with update, fields are copied into the columns before the base class inserts the row.
     */
    public void insert() throws DCException {
        SetColumns();
        super.insert();
        // Set uk for new inserted record
        setInteger("nsuk", super.getSerial());
        // Reading back through getInt keeps the field equal to the nsuk column just set from the
        // serial, so later update calls and the nsuk-excluding check see the new key.
        mi_nsuk = getInt("nsuk");
    }
}
