/*
 * Caches chart-of-accounts data in static maps: nominal accounts by code, nominal accounts grouped
 * under their parent, reserved accounts by key name, and period maps by date. It also holds summed
 * current and year-to-date balances per account code from temp_new_nlbals. setIsCacheEnabled
 * builds the first four through initialize, or clears everything. The balances are loaded only by
 * a separate buildnlbalsCache call. replaceNominal moves one account's entries and balances from
 * its old code to its new one, so it depends on those maps already being filled.
 */
package ie.torletec.util.performancecachemanager;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.PeriodMap;
import ie.galrirel.accounts.nominal.ReservedAccount;
import ie.galrirel.common.SimplePreparedStatement;
import ie.torletec.dao.CodetailFeatureXRef;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections4.MultiValuedMap;
import org.apache.commons.collections4.multimap.ArrayListValuedHashMap;

public class ChartOfAccountsPerformanceCacheManager {

    private static boolean isCacheEnabled;

    public static MultiValuedMap<String, Nominal> getParentToNominalMultiMap() {
        return parentToNominalMultiMap;
    }

    public static void setParentToNominalMultiMap(MultiValuedMap<String, Nominal> aParentToNominalMultiMap) {
        parentToNominalMultiMap = aParentToNominalMultiMap;
    }

    public static MultiValuedMap<String, CodetailFeatureXRef> getCodetailFeatureXref() {
        return codetailFeatureXrefMap;
    }

    public static void setCodetailFeatureXref(MultiValuedMap<String, CodetailFeatureXRef> aCodetailFeatureXref) {
        codetailFeatureXrefMap = aCodetailFeatureXref;
    }
    private static HashMap nominalMap = new HashMap();
    private static HashMap reservedAcMap = new HashMap();
    private static HashMap periodMapMap = new HashMap();
    /**
     * Several nominals can share a parent, so each parent key holds a list of nominals.
     */
    private static MultiValuedMap<String, Nominal> parentToNominalMultiMap = new ArrayListValuedHashMap();
    /**
     * Keys are the trimmed account code plus "-cur_bal" or "-ytd_bal", and each value is the
     * BigDecimal sum for that code.
     */
    private static HashMap tempNewNlbalsMap = new HashMap();
    /**
     * Nothing in initialize fills this map; clearCaches only resets it.
     */
    private static MultiValuedMap<String, CodetailFeatureXRef> codetailFeatureXrefMap = new ArrayListValuedHashMap();

    public static boolean isIsCacheEnabled() {
        return isCacheEnabled;
    }

    /**
     * The argument counts only when the system configuration enables the performance cache.
     * Otherwise the flag stays false and the maps are left as they are.
     */
    public static void setIsCacheEnabled(boolean aIsCacheEnabled) {
        if (SystemConfiguration.isPerformanceCacheEnabled()) {
            isCacheEnabled = aIsCacheEnabled;
            if (isCacheEnabled) {
                initialize();
            } else {
                clearCaches();
            }
        } else {
            isCacheEnabled = false;
        }
    }

    /**
     * The builders add to the current maps without emptying them, and the balance map is not
     * touched here.
     */
    public static void initialize() {
        buildNominalCache();
        buildParentToNominalMultiMapCache();
        buildReservedAcCache();
        buildPeriodMapCache();

    }

    private static void buildNominalCache() {
        List<Nominal> nominals = Nominal.getET().listAll();
        for (Nominal nominal : nominals) {
            getNominalMap().put(nominal.getCod(), nominal);
        }
    }

    private static void buildReservedAcCache() {
        List<ReservedAccount> reservedAcs = ReservedAccount.getET().listAll();
        for (ReservedAccount reservedAc : reservedAcs) {
            getReservedAcMap().put(reservedAc.getKeyName(), reservedAc);
        }
    }

    private static void buildPeriodMapCache() {
        List<PeriodMap> periodMaps = PeriodMap.getET().listAll();
        for (PeriodMap periodMap : periodMaps) {
            // Each period is converted to a java.sql.Date with the same millisecond value. A
            // lookup must pass a java.sql.Date for the same instant, because Date equality
            // compares the millisecond time.
            getPeriodMapMap().put(new Date(periodMap.getPeriod().getTime()), periodMap);
        }
    }

    private static void buildParentToNominalMultiMapCache() {
        // The nominal table is read again here, separately from buildNominalCache.
        List<Nominal> nominals = Nominal.getET().listAll();
        for (Nominal nominal : nominals) {
            getParentToNominalMultiMap().put(nominal.getParent(), nominal);
        }
    }

    public static void clearCaches() {
        codetailFeatureXrefMap = new ArrayListValuedHashMap();
        setNominalMap(new HashMap());
        setReservedAcMap(new HashMap());
        setPeriodMapMap(new HashMap());
        tempNewNlbalsMap = new HashMap();
        parentToNominalMultiMap = new ArrayListValuedHashMap();
    }

    public static HashMap getNominalMap() {
        return nominalMap;
    }

    public static void setNominalMap(HashMap aNominalMap) {
        nominalMap = aNominalMap;
    }

    public static HashMap getReservedAcMap() {
        return reservedAcMap;
    }

    public static void setReservedAcMap(HashMap aReservedAcMap) {
        reservedAcMap = aReservedAcMap;
    }

    public static HashMap getPeriodMapMap() {
        return periodMapMap;
    }

    public static void setPeriodMapMap(HashMap aPeriodMapMap) {
        periodMapMap = aPeriodMapMap;
    }

    /**
     * The query groups temp_new_nlbals by code and sums both balances, giving one row per code.
     * Each row adds two entries to the map.
     */
    public static void buildnlbalsCache(String costcentre) {
        SimplePreparedStatement simple = new SimplePreparedStatement();
        simple.addSql("select cod,sum(cur_bal),sum(ytd_bal) from temp_new_nlbals\n"
                + " where 1=1 \n"
                + "  group by 1 ");


        ResultSet rs = Helper.executeQuery(simple.getPs());
        try {
            while (rs.next()) {
                String cod = rs.getString(1);
                BigDecimal cur_bal = rs.getBigDecimal(2);
                BigDecimal ytd_bal = rs.getBigDecimal(3);
                // The code is trimmed before use. For example, a code of "4000  " becomes the keys
                // "4000-cur_bal" and "4000-ytd_bal".
                tempNewNlbalsMap.put(cod.trim() + "-cur_bal", cur_bal);
                tempNewNlbalsMap.put(cod.trim() + "-ytd_bal", ytd_bal);
            }
        } catch (SQLException ex) {
            Logger.getLogger(ChartOfAccountsPerformanceCacheManager.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    public static HashMap getTempNewNlbalsMap() {
        return tempNewNlbalsMap;
    }

    public static void setTempNewNlbalsMap(HashMap aTempNewNlbalsMap) {
        tempNewNlbalsMap = aTempNewNlbalsMap;
    }

    /**
     * The old code's entry is removed and the new nominal is stored under its own code. The parent
     * multimap is updated the same way.
     */
    public static void replaceNominal(Nominal oldNominal, Nominal newNominal) {

        if (getNominalMap().containsKey(oldNominal.getCod())) {
            getNominalMap().remove(oldNominal.getCod());
        }
        getNominalMap().put(newNominal.getCod(), newNominal);


        if (getParentToNominalMultiMap().containsKey(oldNominal.getParent())) {
            getParentToNominalMultiMap().remove(oldNominal.getParent());
        }
        getParentToNominalMultiMap().put(newNominal.getParent(), newNominal);

        // Reserved accounts are reloaded from the table. Entries with existing key names are
        // overwritten.
        buildReservedAcCache();

        BigDecimal cur_bal = BigDecimal.ZERO;
        BigDecimal ytd_bal = BigDecimal.ZERO;

        // Each balance is carried over from the old code and its old key removed. For example, if
        // old code 4000 has a current balance of 150.00 and no year-to-date entry, the new code
        // gets 150.00 and zero.
        if (tempNewNlbalsMap.containsKey(oldNominal.getCod().trim() + "-cur_bal")) {
            cur_bal = (BigDecimal) tempNewNlbalsMap.get(oldNominal.getCod().trim() + "-cur_bal");
            tempNewNlbalsMap.remove(oldNominal.getCod().trim() + "-cur_bal");
        }

        if (tempNewNlbalsMap.containsKey(oldNominal.getCod().trim() + "-ytd_bal")) {
            ytd_bal = (BigDecimal) tempNewNlbalsMap.get(oldNominal.getCod().trim() + "-ytd_bal");
            tempNewNlbalsMap.remove(oldNominal.getCod().trim() + "-ytd_bal");
        }
        // Both keys are always written for the new code. A balance that was missing under the old
        // code is stored as zero.
        tempNewNlbalsMap.put(newNominal.getCod().trim() + "-cur_bal", cur_bal);
        tempNewNlbalsMap.put(newNominal.getCod().trim() + "-ytd_bal", ytd_bal);
    }
}
