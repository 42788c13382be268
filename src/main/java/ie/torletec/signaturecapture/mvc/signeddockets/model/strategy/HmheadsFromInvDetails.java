/*
 * Collects the distinct hire headers linked to a list of sales invoice lines. The constructor
 * registers a shared named SQL query if needed; getHmheads then binds each invoice line's contract
 * location and number, runs the query over the detail, sales and disposal tables, and turns each
 * returned document key into an Hmhead. The current statement and result set are held in fields,
 * so binding must come before execution and reading.
 */
package ie.torletec.signaturecapture.mvc.signeddockets.model.strategy;

import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.sales.InvDetails;
import ie.torletec.hire.Hmhead;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class HmheadsFromInvDetails {

    List<InvDetails> invDetails = new ArrayList<InvDetails>();
    List<Hmhead> hmHeads = new ArrayList<Hmhead>();
    ResultSet rs;
    MappedStatement stat;

    public HmheadsFromInvDetails (List<InvDetails> invDetails) {
        this.invDetails = invDetails;

        init();
    }

    private void init() {
        setupMappedStatement();
    }

    /**
     * The registry is checked by name, so the SQL is registered once and later instances reuse it.
     */
    private void setupMappedStatement() {
        if (! MappedStatement.isRegisteredMS("hmhead.selectbydetails")){
            registerMappedStatement();
        }
    }

    private void registerMappedStatement() {

        // Each select needs its own parameter names, so the same location and contract are bound
        // three times; UNION keeps only distinct document keys.
        String sql = "select doc_type,location,doc_number from hmdetail where location = :location and contract = :contract union select doc_type,location,doc_number from hmsales where " +
                "location" + " = :location2 " +
                "and contract = :contract2 union select doc_type,location,doc_number from hmdisposal where location = :location3 and contract = :contract3 group by 1,2,3 ";
        MappedStatement.registerMS("hmhead.selectbydetails",sql);
    }

    public List<Hmhead> getHmheads() {
        for (InvDetails invDetail: invDetails) {
            populateHmheadList(invDetail);
        }
        return hmHeads;
    }

    private void populateHmheadList(InvDetails invDetail) {

        assignVariablesToMappedStatement(invDetail);
        try {
            handleAddHmheadToList();
        } catch (SQLException ex) {
            // The first failing query aborts the whole run, and headers gathered so far are not
            // returned.
            throw new RuntimeException("Failed to populate hmheads from their details",ex);
        }
    }

    private void assignVariablesToMappedStatement(InvDetails invDetail) {
        stat = MappedStatement.getRegisteredMS("hmhead.selectbydetails");
        stat.setInt("location", invDetail.getContractLocation());
        stat.setInt("contract",invDetail.getContract());
        stat.setInt("location2", invDetail.getContractLocation());
        stat.setInt("contract2",invDetail.getContract());
        stat.setInt("location3", invDetail.getContractLocation());
        stat.setInt("contract3",invDetail.getContract());
    }

    private void handleAddHmheadToList() throws SQLException {

        rs = stat.getPS().executeQuery();

        while (rs.next()) {
            addHmheadToList();
        }
    }

    private void addHmheadToList() throws SQLException {
        int doc_type = rs.getInt("doc_type");
        int doc_number = rs.getInt("doc_number");
        int location = rs.getInt("location");
        // Type and location are narrowed to short for the lookup; a key with no header is skipped,
        // and contains relies on Hmhead equality to drop a header reached from several invoice
        // lines.
        Hmhead hmhead = Hmhead.findbyTypeNumberLocation((short) doc_type, doc_number, (short) location);
        if (hmhead != null && ! hmHeads.contains(hmhead)) {
            hmHeads.add(hmhead);
        }
    }

}
