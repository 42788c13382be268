/*
 * Keeps Chead objects in one static map keyed by the string location-contract, so location 3 and
 * contract 1205 give the key "3-1205". Adding an entry under an existing key replaces the earlier
 * Chead.
 */
package ie.torletec.util.performancecachemanager;

import ie.torletec.hire.Chead;

import java.util.HashMap;

public class ContractCacheManager
{
    private static HashMap contractMap = new HashMap();



    public static void addContractToCache(short location, int contract, Chead chead)
    {
        getContractMap().put(location+"-"+ contract, chead);
    }


    public static Chead getContractFromCache(short location, int contract)
    {
        return (Chead) getContractMap().get(location+"-"+contract);
    }


    /**
     * Swaps in a new empty map rather than emptying the old one, so a map obtained earlier from
     * getContractMap() keeps its entries.
     */
    public static void clearContractCache()
    {
        contractMap = new HashMap();
    }

    public static HashMap getContractMap()
    {
        return contractMap;
    }

    public static void setContractMap(HashMap aContractMap)
    {
        contractMap = aContractMap;
    }
}
