/*
 * Collects the distinct Hmhead records tied to a contract, either for each InvDetails entry or for
 * a single Sledger. One named SQL statement, registered once process-wide, unions document keys
 * from hmdetail, hmsales and hmdisposal with the contract's own hmhead row. Each run binds
 * parameters into the stat field, executes into rs, and looks up an Hmhead for every row. Results
 * accumulate in hmHeads, so a second getHmheads call reruns the queries into the same list, and
 * contains drops entries equal to ones already present.
 */
package ie.torletec.signaturecapture.mvc.signeddockets.model.strategy;

import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.sales.InvDetails;
import ie.galrirel.accounts.sales.Sledger;
import ie.torletec.hire.Hmhead;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class HmheadsFactory {

	/**
	 * Starts empty so that a factory built from a Sledger takes the sledger branch in getHmheads.
	 */
	List<InvDetails> invDetails = new ArrayList<InvDetails>();
	List<Hmhead> hmHeads = new ArrayList<Hmhead>();
	ResultSet rs;
	MappedStatement stat;
	private Sledger sledger;

	public HmheadsFactory(List<InvDetails> invDetails) {
		this.invDetails = invDetails;
		init();
	}

	public HmheadsFactory(Sledger sledger) {
		this.sledger = sledger;
		init();
	}
	
	private void init() {
		setupMappedStatement();
	}

	private void setupMappedStatement() {
		// The registry check lets every factory instance reuse one statement instead of
		// registering it again.
		if(!MappedStatement.isRegisteredMS("hmhead.selectbydetails")){
			registerMappedStatement();
		}
	}

	private void registerMappedStatement() {
		// Each union arm has its own parameter names (location to location4, contract to
		// contract4) because every named parameter is bound separately. The fourth arm matches the
		// contract itself as doc_type 1 with doc_number equal to the contract. Union removes
		// duplicate key rows across arms.
		String sql = "select doc_type,location,doc_number from hmdetail where location = :location and contract = :contract union select doc_type,location,doc_number from hmsales where location = :location2 and contract = :contract2 union select doc_type,location,doc_number from hmdisposal where location = :location3 and contract = :contract3 union select doc_type,location,doc_number from hmhead where location = :location4 and doc_type = 1  and doc_number = :contract4 group by 1,2,3 ";
		MappedStatement.registerMS("hmhead.selectbydetails",sql);

	}

	public List<Hmhead> getHmheads() {
		// A non-empty list runs one query for each entry. Otherwise the single sledger query runs.
		if(!invDetails.isEmpty()){
			for (InvDetails invDetail : invDetails) {
				populateHmheadList(invDetail);
			}
		} else {
			populateHmheadList();
		}
		

		return hmHeads;
	}

	private void populateHmheadList() {
		assignVariablesToMappedStatement();
		try {
			handleAddHmheadToList();
		} catch (SQLException ex) {
			// SQLException is wrapped unchecked, so a failed query aborts getHmheads with the list
			// partly filled.
			throw new RuntimeException("Failed to populate hmheads from their details", ex);
		}
	}

	private void populateHmheadList(InvDetails invDetail) {
		assignVariablesToMappedStatement(invDetail);
		try {
			handleAddHmheadToList();
		} catch (SQLException ex) {
			throw new RuntimeException("Failed to populate hmheads from their details", ex);
		}
	}

	private void assignVariablesToMappedStatement(InvDetails invDetail) {
		stat = MappedStatement.getRegisteredMS("hmhead.selectbydetails");
		stat.setInt("location", invDetail.getContractLocation());
		stat.setInt("contract", invDetail.getContract());
		stat.setInt("location2", invDetail.getContractLocation());
		stat.setInt("contract2", invDetail.getContract());
		stat.setInt("location3", invDetail.getContractLocation());
		stat.setInt("contract3", invDetail.getContract());
		stat.setInt("location4", invDetail.getContractLocation());
		stat.setInt("contract4", invDetail.getContract());

	}

	private void assignVariablesToMappedStatement() {
		stat = MappedStatement.getRegisteredMS("hmhead.selectbydetails");
		stat.setInt("location", sledger.getLocation());
		// The string contract is parsed for every binding. For example, "1234" binds 1234, while
		// "12A" throws a RuntimeException before the query runs.
		stat.setInt("contract", getIntegerFromString(sledger.getContract()));
		stat.setInt("location2", sledger.getLocation());
		stat.setInt("contract2", getIntegerFromString(sledger.getContract()));
		stat.setInt("location3", sledger.getLocation());
		stat.setInt("contract3", getIntegerFromString(sledger.getContract()));
		stat.setInt("location4", sledger.getLocation());
		stat.setInt("contract4", getIntegerFromString(sledger.getContract()));
	}

	private Integer getIntegerFromString(String number) {
		Integer converted = null;
		
		try{
			// A null contract also raises NumberFormatException here, since parsing null fails the
			// same way.
			converted = new Integer(number);
		} catch (NumberFormatException ex){
			throw new RuntimeException("Failed to convert sledger contract field to integer");
		}
		
		return converted;
	}
	
	private void handleAddHmheadToList() throws SQLException {
		// rs and stat are fields overwritten on each query, so these methods must run in sequence
		// on one thread.
		rs = stat.getPS().executeQuery();

		while (rs.next()) {
			addHmheadToList();
		}
	}

	private void addHmheadToList() throws SQLException {
		int doc_type = rs.getInt("doc_type");
		int doc_number = rs.getInt("doc_number");
		int location = rs.getInt("location");
		
		// Row values are narrowed to short for the lookup. A null result is skipped.
		Hmhead hmhead = Hmhead.findbyTypeNumberLocation((short) doc_type, doc_number, (short) location);
		if(hmhead != null && !hmHeads.contains(hmhead)){
			hmHeads.add(hmhead);
		}
	}

}
