package ie.torletec.util.depot;

import ie.galrirel.JData.EntityTable;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.Profile;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.DCSComboBoxModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Populates a DCSComboBoxModel that can be used to select depots with the depots linked to the logged in
 * operator's profiles, or with the logged in depot when no profile depots exist.
 */

public class RestrictedDepotComboBoxFactory {
    private static EntityTable thisTable = null;

    static {
        String[] pks = {"cod"};
        thisTable = new EntityTable("depot", Depot.class, pks);
        thisTable.setCacheLevel(EntityTable.CACHE_ON);
    }

    public static DCSComboBoxModel getRestrictedCBM() {
        DCSComboBoxModel cbm = thisTable.getComboModel("descr", "cod", true);
        Depot loggedInDepot = SystemInfo.getDepot();

        // The model from the table is kept only for its settings. Its contents are replaced with
        // the restricted depots.
        cbm.removeAllElements();

        // With no profile depots, the logged in depot is the only choice.
        if (!RestrictedDepotComboBoxFactory.getProfileDepots().isEmpty()) {
            for (Short depotNumber : RestrictedDepotComboBoxFactory.getProfileDepots()) {
                Depot depot = Depot.findbyPK(depotNumber);
                cbm.addElement(depot.getName(), depot);
            }
        } else {
            cbm.addElement(loggedInDepot.getName(), loggedInDepot);
        }

        return cbm;
    }


    /**
     * Each profile's DEPOT value must parse as a short, or a NumberFormatException is thrown.
     * Duplicates are kept, and the list is sorted ascending so the depots appear in number order.
     */
    private static List<Short> getProfileDepots() {
        List<Short> profileDepots = new ArrayList<>();

        Operator operator = SystemInfo.getOperator();

        List<Profile> profiles = operator.listProfiles();
        for (Profile p : profiles) {
            profileDepots.add(new Short(p.getValue("DEPOT")));
        }
        Collections.sort(profileDepots);
        return profileDepots;
    }

    /**
     * Loads the depots linked to the logged in operator's profiles.
     */

    public static List<Depot> getDepots() {
        // Unlike getRestrictedCBM, this returns an empty list when the operator has no profiles.
        List<Depot> depots = new ArrayList<>();
        for (Short depotNumber : getProfileDepots()) {
            Depot depot = Depot.findbyPK(depotNumber);
            depots.add(depot);
        }

        return depots;
    }
}
