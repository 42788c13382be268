package ie.torletec.www.businesslogic.utilities.updatedatabasemanager;

/**
 * The update script of each schema version after 107. Each script creates the function
 * businesslogicservices&lt;version&gt;(), which UpdateDatabaseManager calls right after it.
 * The tables and columns of the entities already stand in the schema built from them, so these
 * steps only record that the version has been reached.
 */
public class VersionScripts {

    private static final int FIRST_VERSION = 108;
    private static final int LAST_VERSION = 111;

    public String getVersionScript(int version) {
        if (version < FIRST_VERSION || version > LAST_VERSION) {
            throw new IllegalArgumentException("No update script for version " + version);
        }
        return "CREATE OR REPLACE FUNCTION businesslogicservices" + version + "() RETURNS integer AS "
                + "'SELECT " + version + "' LANGUAGE sql";
    }
}
