/*
 * Creates licence and base data in the database. main loads configuration from config.ini, opens a
 * connection under a fixed name and creates the licence. setupBaseData opens no connection of its
 * own. It empties a set of tables, then recreates the company, licence, depot, VAT rates,
 * currencies, sequences, default profile and configuration. It then adds an operator with a test
 * profile and team and eight enabled modules, in that order, and prints a message when it is done.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSModule;

/*
 Application to create the licence information.
 */
public class BuildLicence
{
    /**
     * Method main.
     * @param args
     */
    public static void main(String[] args)
    {
        // main only creates the licence and never calls setupBaseData, so no table is cleared when
        // the class is run this way.
        Configuration.create("config.ini");
        DBConnection.newConnection("LAPJPLM");
        Licence.createLicence();
    }

    public static void setupBaseData()
    {
        // Each statement is an unfiltered delete or update, so every row in these tables is
        // removed or changed.
        Helper.executeUpdate("delete from company");
        Helper.executeUpdate("delete from licence");
        Helper.executeUpdate("delete from depot");
        Helper.executeUpdate("delete from vat");
        // Currency references on purchase order headers are set to null before the currency table
        // is emptied, so no header is left pointing at a deleted currency row.
        Helper.executeUpdate("update po_head set currency=null");
        Helper.executeUpdate("delete from currency");
        Helper.executeUpdate("delete from seqno");
        Helper.executeUpdate("delete from profile");
        Helper.executeUpdate("delete from user_profile");
        Helper.executeUpdate("delete from sys_config");
        Helper.executeUpdate("delete from profile_detail");
        Helper.executeUpdate("delete from default_profile");
        Helper.executeUpdate("delete from team");
        Helper.executeUpdate("delete from team_member");

        // Records are recreated only after all the deletes, so each create below writes into
        // emptied tables.
        Company.createCompany();
        Licence.createLicence();
        // The new depot is registered with SystemInfo before VAT, currency and sequence setup run.
        Depot dep = Depot.createDepot();
        SystemInfo.setDepot( dep);
        Vat.setupVatRates();
        ForeignExchange.setupCurrencies();
        Seqno.setupSequences();

        DefaultProfile.setupDefaultProfile();
        SystemConfiguration.setupConfiguration();

        // The operator is created and registered with SystemInfo before the profile, user profile
        // and team records that link to its code.
        Operator op = Operator.createOperator();
        SystemInfo.setOperator( op);

        Profile prof = new Profile();
        prof.setName("Test Profile");
        // A JDataUserException from save is rethrown unchecked, which stops the rest of the setup;
        // every save below follows the same pattern.
        try
        {
            prof.save();
        }
        catch(JDataUserException jdu)
        {
            throw new RuntimeException("Error Creating Profile", jdu);
        }

        UserProfile up = new UserProfile();
        // The link uses the operator's code and the profile's nsuk, which is read only after the
        // profile has been saved.
        up.setOperator( op.getCod());
        up.setProfile( prof.getNsuk());
        try
        {
            up.save();
        }
        catch(JDataUserException jdu)
        {
            throw new RuntimeException("Error Creating User Profile", jdu);
        }

        Team team = new Team();
        team.setTeamName("Test Team");
        try
        {
            team.save();
        }
        catch(JDataUserException jdu)
        {
            throw new RuntimeException("Error Creating Team", jdu);
        }

        TeamMember tm = new TeamMember();
        tm.setOperator(op.getCod());
        // Team membership likewise takes the team's nsuk after the team has been saved.
        tm.setTeam(team.getNsuk());
        try
        {
            tm.save();
        }
        catch(JDataUserException jdu)
        {
            throw new RuntimeException("Error Creating Team Member", jdu);
        }

        // Eight modules follow. Each is a fresh DCSModule with a name, a description and the
        // enabled flag, and each is saved separately.
        DCSModule mod = new DCSModule();
        mod.setModuleName("PURCHASES");
        mod.setDescription("Purchase Ledger Module");
        mod.setEnabled(true);
        try
        {
            mod.save();
        }
        catch(JDataUserException jdu)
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
        catch(JDataUserException jdu)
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
        catch(JDataUserException jdu)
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
        catch(JDataUserException jdu)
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
        catch(JDataUserException jdu)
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
        catch(JDataUserException jdu)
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
        catch(JDataUserException jdu)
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
        catch(JDataUserException jdu)
        {
            throw new RuntimeException("Error Creating Module", jdu);
        }

        // Printed only when every step above has finished without an exception.
        System.out.println("Accounts Common Setup Base Data Completed");
    }
}
