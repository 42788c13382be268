/*
 * Finds equipment descriptions whose search words start with every word the user typed, by
 * building a native SQL query with one pdsearch alias per word and running it through the entity
 * manager taken from the facade manager. The public method builds the query text first, which also
 * fills searchPatterns, and only then binds those patterns and maps each row to a new Pdesc, so
 * the two steps must run in that order. With no search words there is no pdsearch join and every
 * pdesc row matches.
 */
package ie.torletec.www.businesslogic.factory;

import ie.torletec.www.businesslogic.bean.PlantAvailabilitySearchBean;
import ie.torletec.www.businesslogic.database.entities.Pdesc;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManager;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManagerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.persistence.EntityManager;
import javax.persistence.Query;

public class EquipmentListFromSearchWordsFactory {

    private FacadeManager facadeManager = FacadeManagerFactory.getFacadeManager();
    private EntityManager em = facadeManager.getEntityManager();

    // Search patterns bound to the positional parameters of the where clause
    private List<String> searchPatterns = new ArrayList<>();

    public EquipmentListFromSearchWordsFactory() {

    }

    public List<Pdesc> getEquipmentCodesFromSearchWords(PlantAvailabilitySearchBean searchBean) {
        String queryString = buildQuery(searchBean);
        return getEquipmentCodes(queryString);
    }

    private String buildQuery(PlantAvailabilitySearchBean searchBean) {

        StringTokenizer st = new StringTokenizer(searchBean.getSearchWords());
        // getEquipmentCodes reads the columns back by index 0 to 3 in this order; distinct
        // collapses repeats when several pdsearch rows of one pdesc match.
        StringBuilder query = new StringBuilder("select distinct pdesc.cod,pdesc.desc1,pdesc.desc2,pdesc.desc3 ");


        // countTokens does not advance the tokenizer, so the alias count is taken before
        // buildWhileClause consumes the words, and both clauses use the same number of aliases.
        query.append(buildFromClause(st.countTokens()));

        query.append(buildWhileClause(st));

        return query.toString();
    }

    // Each search word is matched as a prefix against its own pdsearch alias
    private String buildWhileClause(StringTokenizer st) {

        // Reset so patterns from an earlier call on this instance are not bound again.
        searchPatterns = new ArrayList<>();
        StringBuilder whereClause = new StringBuilder("where 1=1 ");
        int tableCount = 1;
        while (st.hasMoreTokens()) {
            // For "jcb digger" this yields "and pdesc.cod = S1.pdesc and upper(S1.word) like
            // upper(?1) and pdesc.cod = S2.pdesc and upper(S2.word) like upper(?2)" with patterns
            // "jcb%" and "digger%", so a row must match both words.
            whereClause.append("and pdesc.cod = S").append(tableCount).append(".pdesc ");
            whereClause.append("and upper(S").append(tableCount).append(".word) like ")
                    .append("upper(?")
                    .append(tableCount)
                    .append(") ");
            // The word is bound as a parameter rather than written into the SQL text; the trailing
            // % makes it a prefix match.
            searchPatterns.add(st.nextToken() + "%");
            tableCount++;
        }

        return whereClause.toString();
    }

    private String buildFromClause(int numberOfWords) {
        StringBuilder fromClause = new StringBuilder("from pdesc ");
        for (int i = 1; i <= numberOfWords; i++) {
            fromClause.append(", pdsearch ").append("S").append(i).append(" ");
        }

        return fromClause.toString();
    }

    private List<Pdesc> getEquipmentCodes(String queryString) {

        List<Pdesc> equipmentCodes = new ArrayList<>();
        Query query = em.createNativeQuery(queryString);
        for (int i = 0; i < searchPatterns.size(); i++) {
            // Parameters are numbered from 1, matching the ?1, ?2 placeholders.
            query.setParameter(i + 1, searchPatterns.get(i));
        }

        List<Object[]> resultRows = query.getResultList();
        for (Object[] row : resultRows) {
            Pdesc pdesc = new Pdesc();

            // Only cod is converted without a null check; null description columns leave that
            // field unset.
            pdesc.setCod(row[0].toString());
            if (row[1] != null) pdesc.setDesc1(row[1].toString());
            if (row[2] != null) pdesc.setDesc2(row[2].toString());
            if (row[3] != null) pdesc.setDesc3(row[3].toString());
            equipmentCodes.add(pdesc);

        }
        return equipmentCodes;
    }
}
