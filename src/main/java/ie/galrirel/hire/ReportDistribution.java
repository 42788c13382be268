package ie.galrirel.hire;

import ie.galrirel.JData.Helper;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * A row of rpt_distribution plus the detail rows queued through AddDistributionDetail. The details
 * are written after this row whenever it is inserted or updated.
 */
public class ReportDistribution extends DBTable {
    private List mobj_RptDistDetail = new Vector();
    /**
     * New objects start with "Undefined". The loading constructor replaces it with the stored
     * body, and this is the text written into the row whenever the real body is over 255
     * characters.
     */
    private String originalBodyText = new String("Undefined");
    private String newBodyText = null;
    private boolean longBodyText = false;

    public ReportDistribution() {
        setDefaults();
    }

    public ReportDistribution(HashMap lhm_Key) throws DCException {
        super(lhm_Key);
        originalBodyText = this.getString("body");
    }

    protected void setTableName() {
        tableName = "rpt_distribution";
    }

    private void setDefaults() {
        setInteger("nsuk", 0);
    }

    public String getSubject() {
        if (this.getColumn("subject") != null) {
            return this.getString("subject");
        } else {
            return "";
        }
    }

    public String getBody() {
        if (this.getColumn("body") != null) {
            return this.getString("body");
        } else {
            return "";
        }
    }

    public void AddDistributionDetail(ReportDistributionDetail aobj_RptDistDetail) {
        mobj_RptDistDetail.add(aobj_RptDistDetail);
    }

    public int getDistDetailListCount() {
        return mobj_RptDistDetail.size();
    }

    public void insert() throws DCException {

        //check to see if the body text is too long.  if it is:
        //  save this main record with the original text
        //  then update TEXT field via stored procedure
        longBodyText = false;
        if (this.getString("body").length() > 255) {
            newBodyText = new String(this.getString("body"));  // save the text for later
            this.setString("body", originalBodyText);  //set insert text to the original text
            longBodyText = true;
        }
        try {
            // The main row goes in first so getSerial() returns its serial. Both the long-text
            // procedure and every detail row need that serial.
            super.insert();
            int li_DistributionSerial = getSerial();

            if (longBodyText) {
                // Example: a 300-character body is inserted as the original text, then this
                // procedure writes all 300 characters against the new serial.
                PreparedStatement pstat = Helper.prepareSP("{call updateBodyText(?,?)}");
                pstat.setString(1, newBodyText);  //set text to put in TEXT
                pstat.setInt(2, li_DistributionSerial);  // set where to put text
                pstat.executeUpdate();
            }
            //insert the given Distribution Detail objects
            for (int i = 0; i < mobj_RptDistDetail.size(); i++) {
                ReportDistributionDetail obj_RptDistDetail = new ReportDistributionDetail();
                obj_RptDistDetail = (ReportDistributionDetail)mobj_RptDistDetail.get(i);
                // Each queued detail is tied to the new row's serial before it is inserted.
                obj_RptDistDetail.setInteger("distribution", li_DistributionSerial);
                obj_RptDistDetail.insert();
            }
        } catch(DCException dce) {
            throw dce;
        } catch(java.sql.SQLException sex) {
            // An SQLException here is passed on as a DCException. The main row stays inserted,
            // and any details not yet inserted are skipped.
            System.out.println(sex.getMessage());
            DCException dcx = new DCException(sex.getErrorCode(), sex.getMessage());
            dcx.setMethodName("insert");
            throw dcx;
        }
    }

    public void update() throws DCException {
        HashMap hmap = new HashMap();

        longBodyText = false;
        if (this.getString("body").length() > 255) {
            newBodyText = new String(this.getString("body"));  // save the text for later
            this.setString("body", originalBodyText);  //set insert text to the original text
            longBodyText = true;
        }
        // Key used to look up a HireReportDistribution. If the lookup throws, the exception is
        // swallowed and the empty object built just above is checked instead.
        hmap.put("depot", new Integer(1));
        hmap.put("report", new Integer(1));
        hmap.put("cod", "GLOBAL");
        HireReportDistribution HDistMain = new HireReportDistribution();
        //get global distributions
        try { HDistMain = new HireReportDistribution(hmap); } catch (DCException e) {}
        // if not global then delete them all and recreate
        String codCheck = HDistMain.getInt("nsuk") == this.getInt("nsuk") ? "GLOBAL" : "";

        // codCheck is GLOBAL only when this row is the global distribution, whose details are
        // every customer's plant-list contacts; a customer's own row has its details replaced.
        try {
            super.update();
            if (longBodyText) {
                PreparedStatement pstat = Helper.prepareSP("{call updateBodyText(?,?)}");
                pstat.setString(1, newBodyText);  //set text to put in TEXT
                // Unlike insert(), the long text is written against this row's "nsuk" value.
                pstat.setInt(2, this.getInt("nsuk"));  // set where to put text
                pstat.executeUpdate();
            }

            try {
                // Unless this row is the GLOBAL one, all existing detail rows are deleted and
                // the queued list is inserted in their place. For GLOBAL, existing details are
                // left untouched.
                if(!codCheck.equals("GLOBAL")) {
                    String ls_SQL = "Delete from rpt_dist_detail where distribution = " + this.getInt("nsuk");
                    System.out.println(ls_SQL);
                    ConnectDB connect = new ConnectDB();
                    Connection conn = ConnectDB.getConnection();
                    Statement obj_ST = conn.createStatement();
                    obj_ST.executeUpdate(ls_SQL);
                }
            } catch (SQLException e) {
                // super.update() has already run when this is thrown, so the main row is updated
                // even though its details were not replaced.
                DCException dcx = new DCException(e.getErrorCode(), e.getMessage());
                dcx.setMethodName("update");
                throw dcx;
            }

            if(!codCheck.equals("GLOBAL")) {
                //insert the given Distribution Detail objects
                for(int i = 0; i < mobj_RptDistDetail.size(); i++) {
                    ReportDistributionDetail obj_RptDistDetail = new ReportDistributionDetail();
                    obj_RptDistDetail = (ReportDistributionDetail)mobj_RptDistDetail.get(i);
                    obj_RptDistDetail.setInteger("distribution", this.getInt("nsuk"));
                    obj_RptDistDetail.insert();
                }
            }
        } catch(DCException dce) {
            throw dce;
        } catch(java.sql.SQLException sex) {
            // SQLExceptions from the long-text procedure are passed on as a DCException.
            System.out.println("Error updating long text");
            DCException dcx = new DCException(sex.getErrorCode(), sex.getMessage());
            dcx.setMethodName("update");
            throw dcx;
        }
    }
}
