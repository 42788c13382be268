/*
 * Brings the database schema up to version 111 once, when the application deploys. As a startup
 * singleton it runs postConstruct, which issues the table-creation SQL and then keeps comparing
 * the stored version with the target, applying the next script while the stored version is lower.
 * databaseVersionNeedsUpdate must run before updateToNextVersion because it loads currentVersion,
 * which the update reads and writes back.
 */
package ie.torletec.www.businesslogic.utilities.updatedatabasemanager;

import ie.torletec.www.businesslogic.database.entities.BusinessLogicServicesVersion;
import ie.torletec.www.businesslogic.database.facade.BusinessLogicServicesVersionFacade;

import java.util.List;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.ejb.EJB;
import javax.ejb.Singleton;
import javax.ejb.Startup;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Singleton
@Startup
public class UpdateDatabaseManager {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;
    /**
     * Target schema version; the update loop stops once the stored version reaches it.
     */
    private final int BUSINESSLOGICSERVICESVERSION = 111;
    BusinessLogicServicesVersion currentVersion;
    @EJB
    private BusinessLogicServicesVersionFacade facade;

    @PostConstruct
    private void postConstruct() {
	System.out.println("Update Database Manager deployed !!!");
	createBusinessLogicServicesVersionDatabaseTable();
	// Example: a stored 107 runs the steps for 108, 109, 110 and 111, then 111 < 111 is false and
	// the loop ends.
	while (databaseVersionNeedsUpdate()) {
	    updateToNextVersion();
	}
    }

    @PreDestroy
    private void preDestroy() {
	System.out.println("Update Database Manager destroyed !!!");
    }

    private void createBusinessLogicServicesVersionDatabaseTable() {
	// The SQL text creates businesslogicservices_version and seeds row id 1 with version 107.
	em
		.createNativeQuery(
			" select * from ex('create table businesslogicservices_version ( id serial , version integer );"
				+ "insert into businesslogicservices_version values(1,107);') ")
		.getSingleResult();
    }

    private boolean databaseVersionNeedsUpdate() {
	List<BusinessLogicServicesVersion> businessLogicServicesVersions = facade.findAll();
	// Only the first row counts. An empty table makes get(0) throw IndexOutOfBoundsException.
	currentVersion = businessLogicServicesVersions.get(0);
	if (currentVersion.getVersion() < BUSINESSLOGICSERVICESVERSION) {
	    return true;
	}
	return false;

    }

    private void updateToNextVersion() {
    	VersionScripts versionScripts = new VersionScripts();
    	int updateVersion = currentVersion.getVersion();
	updateVersion++;
	// The script for version N runs first, then a function named businesslogicservicesN() is
	// selected, for example businesslogicservices108() when moving up from 107.
	String query = versionScripts.getVersionScript(updateVersion);
	em.createNativeQuery(query).executeUpdate();
	StringBuilder executeQuery = new StringBuilder();
	executeQuery.append("select * from businesslogicservices");
	executeQuery.append(updateVersion).append("()");
	em.createNativeQuery(executeQuery.toString()).getSingleResult();
	// The new number is stored only after both queries succeed, so the next loop pass reads the
	// updated version.
	currentVersion.setVersion(updateVersion);
	facade.editReturningObj(currentVersion);
    }
   
}
