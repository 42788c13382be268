/*
 * DBTable subclass bound to the table "dbtable"; the map constructor passes its data to DBTable.
 */
package ie.galrirel.common;

import java.util.HashMap;

public class DBT extends DBTable {

    public DBT() {
    }

    public DBT(HashMap m) throws DCException {
        super(m);
    }

    @Override
    protected void setTableName() {
        tableName = "dbtable";
    }

}
