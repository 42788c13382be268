/*
 * Resets a test database to known base data. main loads configuration from a fixed path, opens the
 * connection named jtest and calls setupBaseData. setupBaseData empties the setup tables, then
 * recreates company, licence, depot, VAT rates, currencies, sequences, profiles, configuration, an
 * operator, a team and eight enabled modules. The connection must be open before setupBaseData
 * runs, since every step goes through Helper.executeUpdate or a save. A JDataUserException from
 * any save is rethrown as RuntimeException, so a failure stops the setup at that step.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSModule;

public class JunitUtils
{

	public static void main(String[] args)
	{
		Configuration.create("C:\\dcs-java\\config.ini");
		DBConnection.newConnection("jtest");
		setupBaseData();
	}
	
	
	public static void setupBaseData()
	{	
		Helper.executeUpdate("delete from company") ;
		Helper.executeUpdate("delete from licence") ;
		Helper.executeUpdate("delete from depot") ;
		Helper.executeUpdate("delete from vat") ;
		// Currency is cleared on po_head before the currency rows are deleted, so no purchase
		// order header still refers to a removed currency.
		Helper.executeUpdate("update po_head set currency=null") ;
		Helper.executeUpdate("delete from currency") ;
		Helper.executeUpdate("delete from seqno") ;
		Helper.executeUpdate("delete from profile") ;
		Helper.executeUpdate("delete from user_profile") ;
		Helper.executeUpdate("delete from sys_config") ;
		Helper.executeUpdate("delete from profile_detail") ;
		Helper.executeUpdate("delete from default_profile") ;
					
		Helper.executeUpdate("delete from team") ;
		Helper.executeUpdate("delete from team_member") ;
				
		// Licence.createLicence writes a licence for a fixed company and expiry date, with its key
		// code derived from the name plus the formatted date. The created depot is stored in
		// SystemInfo before the later steps run.
		Company.createCompany();
		Licence.createLicence();
		Depot dep = Depot.createDepot();
		SystemInfo.setDepot(dep);

		Vat.setupVatRates();
		
		ForeignExchange.setupCurrencies();		
		
		Seqno.setupSequences();
		
		DefaultProfile.setupDefaultProfile();
		SystemConfiguration.setupConfiguration();
					
		// The operator is kept in SystemInfo, and its code links both the user profile and the
		// team member created below.
		Operator op = Operator.createOperator();
		SystemInfo.setOperator(op);
		
		// Each parent row, this profile and later the team, is saved before its nsuk is read for
		// the link row that follows.
		Profile prof = new Profile();
		prof.setName("Test Profile");
		try
		{
			prof.save();
		}
		catch (JDataUserException jdu)
		{
			throw new RuntimeException("Error Creating Profile", jdu);
		}
		
		UserProfile up = new UserProfile();
		up.setOperator(op.getCod());
		up.setProfile(prof.getNsuk());
		try
		{
			up.save();
		}
		catch (JDataUserException jdu)
		{
			throw new RuntimeException("Error Creating User Profile", jdu);
		}
		
		Team team = new Team();
		team.setTeamName("Test Team");
		try
		{
			team.save();
		}
		catch (JDataUserException jdu)
		{
			throw new RuntimeException("Error Creating Team", jdu);
		}
		
		TeamMember tm = new TeamMember();
		tm.setOperator(op.getCod());
		tm.setTeam(team.getNsuk());
		try
		{
			tm.save();
		}
		catch (JDataUserException jdu)
		{
			throw new RuntimeException("Error Creating Team Member", jdu);
		}
		
		// One variable is reused for all eight modules, but each module is built as a fresh
		// instance before its own save.
		DCSModule mod = new DCSModule();
		mod.setModuleName("PURCHASES");
		mod.setDescription("Purchase Ledger Module");
		mod.setEnabled(true);
		try
		{
			mod.save();
		}
		catch (JDataUserException jdu)
		{
			throw new RuntimeException("Error Creating Module", jdu);
		}
		
		mod = new DCSModule();
		mod.setModuleName("SALES");
		mod.setDescription("Sales Ledger Module");
		mod.setEnabled(true);
		try
		{
			mod.save();
		}
		catch (JDataUserException jdu)
		{
			throw new RuntimeException("Error Creating Module", jdu);
		}

		mod = new DCSModule();
		mod.setModuleName("3WAY");
		mod.setDescription("Three Way Match Module");
		mod.setEnabled(true);
		try
		{
			mod.save();
		}
		catch (JDataUserException jdu)
		{
			throw new RuntimeException("Error Creating Module", jdu);
		}

		mod = new DCSModule();
		mod.setModuleName("STOCK");
		mod.setDescription("Stock Ledger Module");
		mod.setEnabled(true);
		try
		{
			mod.save();
		}
		catch (JDataUserException jdu)
		{
			throw new RuntimeException("Error Creating Module", jdu);
		}

		mod = new DCSModule();
		mod.setModuleName("ADMIN");
		mod.setDescription("Administration Module");
		mod.setEnabled(true);
		try
		{
			mod.save();
		}
		catch (JDataUserException jdu)
		{
			throw new RuntimeException("Error Creating Module", jdu);
		}

		mod = new DCSModule();
		mod.setModuleName("EQUIPMENT");
		mod.setDescription("Equipment Register Module");
		mod.setEnabled(true);
		try
		{
			mod.save();
		}
		catch (JDataUserException jdu)
		{
			throw new RuntimeException("Error Creating Module", jdu);
		}

		mod = new DCSModule();
		mod.setModuleName("POH");
		mod.setDescription("Point Of Hire Module");
		mod.setEnabled(true);
		try
		{
			mod.save();
		}
		catch (JDataUserException jdu)
		{
			throw new RuntimeException("Error Creating Module", jdu);
		}

		mod = new DCSModule();
		mod.setModuleName("SOP");
		mod.setDescription("Sales Order Processing Module");
		mod.setEnabled(true);
		try
		{
			mod.save();
		}
		catch (JDataUserException jdu)
		{
			throw new RuntimeException("Error Creating Module", jdu);
		}
		
		System.out.println("Accounts Common Setup Base Data Completed") ;
	}
	
}
