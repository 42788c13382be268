/*
 * Keeps supplier code, unit cost, unit depreciation and residual value for a new plant entry in
 * static fields. A configuration setting, read when the single instance is built, decides whether
 * the getters return the stored values or empty defaults. The setters store values whatever that
 * setting is.
 */
package ie.galrirel.PointOfHireUI.dlgnewplant;

import ie.galrirel.accounts.common.SystemConfiguration;

import java.math.BigDecimal;

public class NewEquipmentManagerSingleton {

    private static String supplierCod;
    private static BigDecimal unitCost = BigDecimal.ZERO;
    private static BigDecimal unitDepn = BigDecimal.ZERO;
    private static BigDecimal residualValue = BigDecimal.ZERO;

    /**
     * Only the private constructor sets this, so it stays false, and the getters return defaults,
     * until getInstance has run once.
     */
    private static boolean isStoring = false;

    private NewEquipmentManagerSingleton() {
        isStoring = SystemConfiguration.isStoringUnitCostUnitDepnOnNewPlant();
    }

    public static NewEquipmentManagerSingleton getInstance() {
        // The holder class is loaded on the first call here, which builds the instance and reads
        // the setting once.
        return NewEquipmentManagerSingletonHolder.INSTANCE;
    }
    
    private static class NewEquipmentManagerSingletonHolder {

        private static final NewEquipmentManagerSingleton INSTANCE = new NewEquipmentManagerSingleton();
    }
    
    public static String getSupplierCod() {
        // When storing is off this returns an empty string, not the stored code.
        if(isStoring) {
            return supplierCod;
        } else {
            return "";
        }
    }

    public static void setSupplierCod(String aSupplierCod) {
        supplierCod = aSupplierCod;
    }

    public static BigDecimal getUnitCost() {
        if(isStoring) {
            return unitCost;
        } else {
            return BigDecimal.ZERO;
        }
    }

    public static void setUnitCost(BigDecimal aUnitCost) {
        unitCost = aUnitCost;
    }

    public static BigDecimal getUnitDepn() {
        if(isStoring) {
            return unitDepn;
        } else {
            return BigDecimal.ZERO;
        }
    }

    public static void setUnitDepn(BigDecimal aUnitDepn) {
        unitDepn = aUnitDepn;
    }

    public static BigDecimal getResidualValue() {
        if(isStoring) {
            return residualValue;
        } else {
            return BigDecimal.ZERO;
        }
    }

    public static void setResidualValue(BigDecimal aResidualValue) {
        residualValue = aResidualValue;
    }

    /**
     * Resets the stored values to the "DEFAUL" supplier and zero amounts; the getters return them
     * only when storing is on.
     */
    public static void init() {
        setSupplierCod("DEFAUL");
        setUnitCost(BigDecimal.ZERO);
        setUnitDepn(BigDecimal.ZERO);
        setResidualValue(BigDecimal.ZERO);
    }

}
