/*
 * Maps one worker table row to an object, with typed getters and setters over the wrapped
 * JDataRow, and adds role membership, non-site time records and lookups for the service supplier
 * and costing type. A static initializer creates the shared EntityTable and registers the named
 * SQL that the static finders and list builders use; the role and name queries are registered on
 * first call. Roles load lazily into a map keyed by role name, and any change marks it dirty.
 * save() validates each role, writes the row, then rewrites the worker_role_map rows, while
 * non-site time records for one date are replaced inside a single transaction.
 */
package ie.torletec.hire.employee.data;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.beans.Describable;
import ie.galrirel.common.DCSComboBoxModel;
import ie.torletec.hire.scaffolding.data.TimeRecord;
import ie.torletec.hire.scaffolding.data.TimeStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Worker implements BusinessObject, Describable {
    public static final String STMT_GET_ALL = "scaffolder.GET_ALL";

    public static final String STMT_GET_LEADERS = "scaffolder.GET_ALL_LEADERS";

    public static final String STMT_GET_NS_TIME_RECS = "scaffolder.GET_NS_TIME_RECS";

    public static final String STMT_DELETE_NS_TIME_RECS = "scaffolder.DELETE_NS_TIME_RECS";

    public static final String STMT_GET_BY_ROLE = "worker.GetByRole";

    public static final String STMT_GET_ROLES = "worker.GetRoles";

    /**
     * Shared by all instances and set once in the static initializer, which runs before any
     * constructor or finder.
     */
    protected static EntityTable thisTable;

    private JDataRow myRow = null;

    private Integer[] gangIds = null;

    private boolean wasGangLeader = false;

    /**
     * A new worker starts as a fresh row flagged in creation, so cancel() marks it deleted instead
     * of reverting it.
     */
    public Worker() {
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    /**
     * Wraps the given row as is: it is not flagged in creation here and initialise() is not
     * called.
     */
    public Worker(JDataRow dr) {
        myRow = dr;
    }

    protected void initialise() {

    }

    /**
     * A key with no row surfaces as JDataNotFoundException, which getCachedWorker catches.
     */
    public final static Worker findbyPK(Integer key) {
        return (Worker)thisTable.loadbyPK(key);
    }

    public static Worker findbyHashMap(HashMap key, String mappedstatement) {
        return (Worker)thisTable.loadbyHashMap(key, mappedstatement);
    }

    public final void setDeleted() {
        myRow.setDeleted();
    }

    public final void unDelete() {
        myRow.unDelete();
    }

    public final boolean isDeleted() {
        return myRow.isDeleted();
    }

    public void setRow(JDataRow row) {
        myRow = row;
    }

    public JDataRow getRow() {
        return myRow;
    }

    public static EntityTable getET() {
        return thisTable;
    }

    public boolean equals(Object o) {
        return myRow.equals(o);
    }

    public int hashCode() {
        return myRow.hashCode();
    }

    public void revert() {
        myRow.revert();
    }

    /**
     * A worker still in creation is discarded by marking it deleted; any other worker has its row
     * reverted.
     */
    public final void cancel() {
        if (isInCreation()) {
            setDeleted();
        } else {
            revert();
        }
    }

    /**
     * Runs the same readyToSave check as save() but writes nothing to the database. It clears the
     * creation flag and snapshots the row, so a later cancel() reverts instead of deleting.
     */
    public final void virtualSave() throws JDataUserException {
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }

    public final String getAltContactNo() {
        return myRow.getString("alt_contact_no");
    }

    public final void setAltContactNo(String value) {
        myRow.setString("alt_contact_no", value);
    }

    /**
     * The isnull checks read the raw column value, so a stored null can be told apart from
     * whatever the typed getter returns.
     */
    public final boolean isnullAltContactNo() {
        if (myRow.getColumnValue("alt_contact_no") == null) {
            return true;
        }
        return false;
    }

    public final String getContactNo() {
        return myRow.getString("contact_no");
    }

    public final void setContactNo(String value) {
        myRow.setString("contact_no", value);
    }

    public final boolean isnullContactNo() {
        if (myRow.getColumnValue("contact_no") == null) {
            return true;
        }
        return false;
    }

    public final String getSupplierCod() {
        return myRow.getString("supplier_cod");
    }

    public final void setSupplierCod(String value) {
        myRow.setString("supplier_cod", value);
    }

    public final boolean isnullSupplierCod() {
        if (myRow.getColumnValue("supplier_cod") == null) {
            return true;
        }
        return false;
    }

    // ****** Field deleted ***************
    public final String getDeleted() {
        return myRow.getString("deleted");
    }

    /**
     * Writes the deleted text column directly, while setDeleted() without an argument marks the
     * row deleted through JDataRow. The registered queries keep only rows whose column is 'N'.
     */
    public final void setDeleted(String value) {
        myRow.setString("deleted", value);
    }

    public final String getAddr1() {
        return myRow.getString("addr1");
    }

    public final void setAddr1(String value) {
        myRow.setString("addr1", value);
    }

    public final boolean isnullAddr1() {
        if (myRow.getColumnValue("addr1") == null) {
            return true;
        }
        return false;
    }

    public final String getAddr2() {
        return myRow.getString("addr2");
    }

    public final void setAddr2(String value) {
        myRow.setString("addr2", value);
    }

    public final boolean isnullAddr2() {
        if (myRow.getColumnValue("addr2") == null) {
            return true;
        }
        return false;
    }

    public final java.util.Date getCreated() {
        return myRow.getDate("created");
    }

    public final void setCreated(java.util.Date value) {
        myRow.setDate("created", value);
    }

    public final java.util.Date getUpdated() {
        return myRow.getDate("updated");
    }

    public final void setUpdated(java.util.Date value) {
        myRow.setDate("updated", value);
    }

    public final String getAddr3() {
        return myRow.getString("addr3");
    }

    public final void setAddr3(String value) {
        myRow.setString("addr3", value);
    }

    public final boolean isnullAddr3() {
        if (myRow.getColumnValue("addr3") == null) {
            return true;
        }
        return false;
    }

    public final String getName() {
        return myRow.getString("name");
    }

    public final void setName(String value) {
        myRow.setString("name", value);
    }

    public final String getAddr4() {
        return myRow.getString("addr4");
    }

    public final void setAddr4(String value) {
        myRow.setString("addr4", value);
    }

    public final boolean isnullAddr4() {
        if (myRow.getColumnValue("addr4") == null) {
            return true;
        }
        return false;
    }

    /**
     * nsuk is the only key column named in the static block and has no setter. Its value is the
     * worker id written into worker_role_map and into time records.
     */
    public final int getNsuk() {
        return myRow.getInt("nsuk");
    }

    /**
     * Call isnullCostingId first, as getCostingType does, to tell a null column from a real id.
     */
    public final int getCostingId() {
        return myRow.getInt("costing_id");
    }

    public final void setCostingId(int value) {
        myRow.setInt("costing_id", value);
    }

    /**
     * Unlike the int overload, this one can store null, and setCostingType uses it to clear the
     * id.
     */
    public final void setCostingId(Integer value) {
        myRow.setInteger("costing_id", value);
    }

    public final boolean isnullCostingId() {
        if (myRow.getColumnValue("costing_id") == null) {
            return true;
        }
        return false;
    }

    public final boolean isInCreation() {
        return myRow.isInCreation();
    }

    public boolean isPersistent() {
        return myRow.isPersistent();
    }

    /**
     * Hook run by both save() and virtualSave(); it is empty here, and an override can throw
     * JDataUserException to stop the save before anything is written.
     */
    protected void readyToSave() throws JDataUserException {
    }

    /**
     * Role validation runs before the row write, so a failed check writes nothing. The role map is
     * rewritten only after the row save returns.
     */
    public final void save() throws JDataUserException {
        readyToSave();

        // getRoles() queries the database when roles are not loaded yet, so every save reads the
        // roles even if they were never touched.
        for (WorkerRole r : getRoles()) {
            WorkerRoleValidation v = WorkerRoleValidation.getInstance(r);

            // Roles for which getInstance returns null have no validation and are skipped.
            if (v != null) {
                v.validate(this);
            }
        }

        myRow.save();

        // The mapping rows are replaced wholesale: every row for this worker is deleted and the
        // current map is inserted again, one executeUpdate per role. No transaction is started in
        // this method.
        if (_rolesDirty) {
            Connection c = DBConnection.getConnection();
            PreparedStatement s = null;

            try {
                s = c.prepareStatement("delete from worker_role_map where worker_id=?");
                s.setInt(1, getNsuk());
                s.executeUpdate();
                Helper.close(s);
                // Nulling s after closing the delete statement keeps the finally block from
                // closing it a second time.
                s = null;

                // An empty role map leaves the worker with no mapping rows.
                if (_roles.size() > 0) {
                    s = c.prepareStatement("insert into worker_role_map values (?, ?)");
                    // The worker id is bound once; only the role id changes between executions.
                    s.setInt(1, getNsuk());

                    for (WorkerRole role : _roles.values()) {
                        s.setInt(2, role.getNsuk());
                        s.executeUpdate();
                    }
                }
            } catch (SQLException e) {
                // SQL failures become unchecked, so the only checked exception callers get is
                // JDataUserException from validation.
                throw new WrappedException(e);
            } finally {
                Helper.close(s);
            }
        }
    }

    public String toString() {
        return getName();
    }

    public static List getAll() {
        return getET().buildList(new HashMap(), Worker.STMT_GET_ALL);
    }

    public void setWasGangleader(boolean gangLeader) {
        wasGangLeader = gangLeader;
    }

    /**
     * Example: exclude {3, 7} puts 3 and 7 in excMap, so a worker with nsuk 7 is left out and the
     * rest are added with their name as the label. A null exclude leaves nobody out.
     */
    public static DCSComboBoxModel getCBM(boolean onlyTeamLeaders, Integer[] exclude) {
        DCSComboBoxModel m = new DCSComboBoxModel();

        Map excMap = new HashMap();
        if (exclude != null) {
            for (int i = 0; i < exclude.length; i++) {
                excMap.put(exclude[i], Boolean.TRUE);
            }
        }

        // Both queries skip workers whose deleted column is not 'N' and order by name. The leaders
        // query keeps only workers mapped to the 'TeamLeader' role.
        List members = getET().buildList(new HashMap(),
            onlyTeamLeaders ? (Worker.STMT_GET_LEADERS) : (Worker.STMT_GET_ALL));

        for (Iterator i = members.iterator(); i.hasNext();) {
            Worker s = (Worker)i.next();
            // Exclude already allocated ones
            if (null == excMap.get(new Integer(s.getNsuk()))) {
                m.addElement(s.getName(), s);
            }
        }

        return m;
    }

    /**
     * Non-site means any status other than the ON_SITE id, as fixed in the registered query.
     */
    public List getNonSiteTimeRecords(Date d) {
        HashMap key = new HashMap();
        key.put("Id", new Integer(getNsuk()));
        key.put("Date", d);
        return TimeRecord.getET().buildList(key, Worker.STMT_GET_NS_TIME_RECS);
    }

    /**
     * Replaces the worker's non-site records for one day: it deletes them, then saves each given
     * record stamped with no job, date d and this worker's id.
     */
    public void setNonSiteTimeRecords(Date d, List tRecs) {
        PreparedStatement s = null;

        // The transaction opens before the delete so the delete and every save commit together.
        // Any exception before commit leaves committed false, and the finally block rolls back.
        DBConnection.startTransaction();

        boolean committed = false;

        try {
            Connection c = DBConnection.getConnection();
            s = c.prepareStatement("delete from scaff_time_rec where job_date=? and scaffolder_id=? and not status_id="
                                   + TimeStatus.ON_SITE.getNsuk());
            // d's millisecond value becomes a java.sql.Date for the bind; a null d throws here,
            // before any delete.
            s.setDate(1, new java.sql.Date(d.getTime()));
            s.setInt(2, getNsuk());
            s.executeUpdate();

            TimeRecord tRec;

            for (Iterator i = tRecs.iterator(); i.hasNext();) {
                tRec = (TimeRecord)i.next();
                // The records in the list are themselves changed: whatever job, date or worker
                // they held is overwritten.
                tRec.setJobId(null);
                tRec.setJobDate(d);
                tRec.setScaffolderId(getNsuk());

                try {
                    tRec.save();
                } catch (JDataUserException ex) {
                    // A validation failure on any record becomes an unchecked error, which rolls
                    // back the whole day.
                    throw new JDataRuntimeException("Error saving time record");
                }
            }

            DBConnection.commit();
            committed = true;
        } catch (SQLException e) {
            throw new JDataRuntimeException("DB Error updating time records");
        } finally {
            if (!committed) {
                DBConnection.rollback();
            }

            Helper.close(s);
        }
    }

    /**
     * Null means not loaded yet. Keying by role name keeps at most one entry per name.
     */
    private HashMap<String, WorkerRole> _roles = null;
    /**
     * Set by setRoles, addRole and removeRole; save() rewrites the mapping rows only when this is
     * true.
     */
    private boolean _rolesDirty = false;

    /**
     * The first call queries the database and fills the map but returns the query's list. Later
     * calls return the map's live values view.
     */
    public Collection<WorkerRole> getRoles() {
        if (_roles != null) {
            return _roles.values();
        }

        HashMap key = new HashMap();
        key.put("id", getNsuk());

        List<WorkerRole> roles = WorkerRole.getET().buildList(key, STMT_GET_ROLES);

        _roles = new HashMap<String, WorkerRole>();

        for (WorkerRole role : roles) {
            _roles.put(role.getRole(), role);
        }

        return roles;
    }

    /**
     * Replaces any loaded roles without querying, and marks them dirty even if the set has not
     * changed.
     */
    public void setRoles(Collection<WorkerRole> roles) {
        if (_roles == null) {
            _roles = new HashMap<String, WorkerRole>();
        } else {
            _roles.clear();
        }

        for (WorkerRole role : roles) {
            _roles.put(role.getRole(), role);
        }

        _rolesDirty = true;
    }

    public void addRole(String role) {
        addRole(WorkerRole.getRoleByName(role));
    }

    public void addRole(WorkerRole role) {
        if (hasRole(role.getRole())) {
            return;
        }

        // hasRole has loaded the roles by now, so _roles is non-null. A role whose name is already
        // present returns early without touching the dirty flag.
        _roles.put(role.getRole(), role);
        _rolesDirty = true;
    }

    public void removeRole(String role) {
        removeRole(WorkerRole.getRoleByName(role));
    }

    public void removeRole(WorkerRole role) {
        if (!hasRole(role.getRole())) {
            return;
        }

        _roles.remove(role.getRole());
        _rolesDirty = true;
    }

    public boolean hasRole(WorkerRole role) {
        return hasRole(role.getRole());
    }

    /**
     * Loads the roles from the database on first use, then checks by role name.
     */
    public boolean hasRole(String role) {
        if (_roles == null) {
            getRoles();
        }

        return _roles.containsKey(role);
    }

    public static List<Worker> getWorkersByRole(WorkerRole role) {
        return getWorkersByRole(role.getRole());
    }

    /**
     * The query is registered on the first call and reused after that.
     */
    public static List<Worker> getWorkersByRole(String role) {
        if (!MappedStatement.isRegisteredMS(STMT_GET_BY_ROLE)) {
            MappedStatement
                .registerMS(STMT_GET_BY_ROLE,
                    "SELECT distinct w.* FROM worker w, worker_role r, worker_role_map m WHERE w.nsuk=m.worker_id AND r.nsuk=m.role_id AND r.role=:roleName ORDER BY name ASC");
        }

        HashMap key = new HashMap();
        key.put("roleName", role);

        return getET().buildList(key, STMT_GET_BY_ROLE);
    }

    /**
     * Workers (not deleted) with the given name.
     */
    public static List<Worker> getWorkersByName(String name) {
        // Registered on first use. It keeps only rows whose deleted column is 'N' and orders by
        // nsuk, so when names repeat the lowest id comes first.
        final String stmt = "worker.GetByName";
        if (!MappedStatement.isRegisteredMS(stmt)) {
            MappedStatement.registerMS(stmt, "SELECT * FROM worker WHERE name=:name AND deleted='N' ORDER BY nsuk");
        }

        HashMap key = new HashMap();
        key.put("name", name);

        return getET().buildList(key, stmt);
    }

    /**
     * Process-wide map from worker id to worker, created in the static block and filled on demand.
     */
    private static HashMap<Integer, Worker> _workerCache;

    /**
     * Example: the first call for id 12 loads the worker and stores it, and the next call returns
     * the same instance with no query, so later database changes are not seen. An unknown id
     * returns null and caches nothing.
     */
    public static Worker getCachedWorker(int workerId) {
        Worker w = _workerCache.get(workerId);

        if (w == null) {
            try {
                w = Worker.findbyPK(workerId);
                _workerCache.put(workerId, w);
            } catch (JDataNotFoundException e) {
                return null;
            }
        }

        return w;
    }

    static {
        thisTable = null;
        String[] pks = new String[] {"nsuk"};
        // nsuk is the only key column of the table.
        thisTable = new EntityTable("worker", Worker.class, pks);

        MappedStatement.registerMS(STMT_GET_ALL, "Select * from worker where deleted='N' order by name asc");
        MappedStatement
            .registerMS(
                STMT_GET_LEADERS,
                "Select distinct w.* from worker w, worker_role_map m, worker_role r where w.deleted='N' and w.nsuk=m.worker_id and r.nsuk=m.role_id and r.role='TeamLeader' order by w.name asc");
        // The ON_SITE id is joined into the SQL text when it is registered, so it is fixed for the
        // life of the class.
        MappedStatement.registerMS(STMT_GET_NS_TIME_RECS,
            "Select * from scaff_time_rec where scaffolder_id=:Id and job_date=:Date and not status_id="
                + TimeStatus.ON_SITE.getNsuk());
        MappedStatement.registerMS(STMT_DELETE_NS_TIME_RECS,
            "delete from scaff_time_rec where job_date=:Date and scaffolder_id=:Id and not status_id="
                + TimeStatus.ON_SITE.getNsuk());
        MappedStatement
            .registerMS(
                STMT_GET_ROLES,
                "select distinct r.* from worker_role r, worker_role_map m where m.worker_id=:id and r.nsuk=m.role_id");

        _workerCache = new HashMap<Integer, Worker>();
    }

    public String getDescription() {
        return getName();
    }

    private ProductType myProductType = null;

    /**
     * Product type assigned to this worker maybe null
     */
    public ProductType getMyProductType() {
        // Loads once and keeps the result. Unlike getCostingType, it does not reload when the
        // costing id changes later.
        if (myProductType == null && !isnullCostingId()) {
            myProductType = ProductType.findbyPK(getCostingId());
        }

        return myProductType;
    }

    public boolean isContractor() {
        return hasRole("Contractor");
    }

    public void setContractor(boolean contractor) {
        if (contractor) {
            addRole("Contractor");
        } else {
            removeRole("Contractor");
        }
    }

    private Supplier _serviceSuppler = null;

    public Supplier getServiceSupplier() {
        // Only a contractor with a supplier code has a service supplier; anyone else gets null
        // even when a code is stored.
        if (isContractor() && !isnullSupplierCod()) {
            // The cached supplier is reused while its code matches the column, so a new code from
            // setSupplierCod forces a lookup.
            if (_serviceSuppler == null || !_serviceSuppler.getCod().equals(getSupplierCod())) {
                try {
                    _serviceSuppler = Supplier.findbyPK(getSupplierCod());
                } catch (JDataNotFoundException e) {
                    throw new JDataRuntimeException("Supplier '" + getSupplierCod() + "' not found");
                }
            }

            return _serviceSuppler;
        } else {
            return null;
        }
    }

    /**
     * Sets both the cache and the column, so the next get finds a matching code and skips the
     * lookup; null clears both.
     */
    public void setServiceSupplier(Supplier supplier) {
        _serviceSuppler = supplier;
        setSupplierCod(supplier != null ? supplier.getCod() : null);
    }

    private ProductType _costingType = null;

    public ProductType getCostingType() {
        if (isnullCostingId()) {
            return null;
        }

        // Reloads when the cached type's id differs from the column: with type 5 cached and
        // costing id changed to 8, type 8 is loaded.
        if (_costingType == null || getCostingId() != _costingType.getNsuk()) {
            try {
                _costingType = ProductType.findbyPK(getCostingId());
            } catch (JDataNotFoundException e) {
                throw new JDataRuntimeException("Costing type ID=" + getCostingId() + " not found");
            }
        }

        return _costingType;
    }

    public void setCostingType(ProductType costingType) {
        _costingType = costingType;
        // A null type clears costing_id through the Integer overload.
        setCostingId(costingType != null ? Integer.valueOf(costingType.getNsuk()) : null);
    }
}
