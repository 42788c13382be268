package ie.torletec.serviceenquirymanager;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.torletec.dao.ServiceEnquiryWorklistToHmheadMap;
import ie.torletec.hire.BusinessDocument;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Creates the service enquiry worklist map of a document that the server has just finished: each
 * hire movement (hmhead) of the document that was made for a worklist (its work_list) is mapped to
 * that worklist in service_enquiry_worklist_to_hmhead_map, once, so that the document managers
 * find the movement of a worklist (ServiceEnquiryWorklistToHmheadMap.findByWorklistId).
 */
public class ServiceEnquiryManager {

    private static final String UNMAPPED_MOVEMENTS =
            "select distinct h.id, h.work_list from hmhead h join (" +
            "select doc_type, doc_number, location, contract_location, contract from hmdetail union " +
            "select doc_type, doc_number, location, contract_location, contract from hmsales) d " +
            "on d.doc_type = h.doc_type and d.doc_number = h.doc_number and d.location = h.location " +
            "where d.contract_location = ? and d.contract = ? and h.work_list is not null and h.work_list <> 0 " +
            "and not exists (select 1 from service_enquiry_worklist_to_hmhead_map m where m.hmhead_id = h.id)";

    public void createServiceEnquiryWorklist(BusinessDocument document) {
        PreparedStatement ps = null;
        try {
            ps = DBConnection.getConnection().prepareStatement(UNMAPPED_MOVEMENTS);
            ps.setInt(1, document.getLocation());
            ps.setInt(2, document.getNumber());
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                ServiceEnquiryWorklistToHmheadMap map = new ServiceEnquiryWorklistToHmheadMap();
                map.setHmheadId(rs.getInt(1));
                map.setServiceEnquiryWorklistId(rs.getInt(2));
                map.save();
            }
        } catch (SQLException | JDataUserException e) {
            throw new JDataRuntimeException("Failed to map the worklists of document " + document.getNumber(), e);
        } finally {
            Helper.killPreparedStatement(ps);
        }
    }
}
