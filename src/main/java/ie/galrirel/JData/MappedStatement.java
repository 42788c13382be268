/*
 * Keeps a registry of named SQL statements whose :name placeholders are rewritten to JDBC ?
 * markers, and binds values to them by name. registerMS parses the SQL and stores a base entry
 * plus a copy keyed by the name and a thread suffix; getRegisteredMS hands out the calling
 * thread's copy, creating it from the base entry when absent. Each instance prepares its
 * PreparedStatement lazily on the current DBConnection connection. Each setter records the value
 * and SQL type, converts dates, and binds the value at every position of that name, while finish
 * and closeAll release statements so the next use prepares again.
 */
package ie.galrirel.JData;

import ie.galrirel.common.Period;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.postgresql.util.PSQLException;

public class MappedStatement {
    /**
     * Static registry shared by all threads; a key is either a plain statement name for the base
     * entry or that name followed by a thread suffix for a per-thread copy.
     */
    private static Map mlist = new HashMap();
    private static Logger logger = Logger.getLogger("JData");
    private PreparedStatement stmt = null;
    /**
     * Maps a parameter name to its 1-based position as an Integer, or to a List of positions for a
     * repeated name; null when the SQL has no placeholders.
     */
    private Map params = null;
    private String sql = null;
    private String name = null;
    /**
     * Holds the last value and SQL type set for each parameter name; entries stay after binding
     * and after clearParameters, and showParams reports them.
     */
    private Map values = new HashMap();
    private Map types = new HashMap();

    private MappedStatement(String i_name, String i_sql, Map i_params) {
        sql = i_sql;
        params = i_params;
        name = i_name;
    }

    public PreparedStatement getPS() {
        try {
            if (stmt != null) {
                // check its closed
                try {
                    // A statement that is closed, or that belongs to a connection other than the
                    // current one (the server takes a new connection for each request), is
                    // prepared again on the current connection.
                    if (stmt.isClosed() || stmt.getConnection() != DBConnection.getConnection()) {
                        stmt = DBConnection.getConnection().prepareStatement(sql);
                    }
                } catch (PSQLException pe) {
                    // statement is marked as closed so redo it
                    stmt = DBConnection.getConnection().prepareStatement(sql);
                }
            } else {
                // First use prepares lazily, on whichever connection is current at that moment.
                stmt = DBConnection.getConnection().prepareStatement(sql);
            }
        } catch (SQLException e) {
            throw new JDataRuntimeException("SQLException Preparing:\n[" + sql + "]", e);
        }
        return stmt;
    }

    @Override
    public final String toString() {
        // The two trailing spaces make both prefixes twelve characters long, so the lines printed
        // by debugCheckClosure align.
        String msg = (stmt == null) ? "[UNPREPARED]" : "[PREPARED]  ";
        return msg + ":" + name + "[" + sql + "]";
    }

    /**
     * Only the driver-side bindings are cleared; the values and types maps keep their entries. The
     * call can also prepare a new statement through getPS.
     */
    public final void clearParameters() {
        try {
            getPS().clearParameters();
        } catch (SQLException t) {
            throw new JDataRuntimeException("Error clearing MappedStatement", t);
        }
    }

    public final Map getParams() {
        return params;
    }

    public final void setString(String param, String value) {
        setObject(param, value, Types.CHAR);
    }

    public final void setInt(String param, int value) {
        setObject(param, new Integer(value), Types.INTEGER);
    }

    public final void setShort(String param, short value) {
        setObject(param, new Short(value), Types.SMALLINT);
    }

    public final void setDate(String param, Date value) {
        setObject(param, value, Types.DATE);
    }

    public final void setTime(String param, java.sql.Time value) {
        setObject(param, value, Types.TIME);
    }

    public final void finish() {
        if (stmt == null)
            return;
        try {
            stmt.close();
            stmt = null;
        } catch (SQLException e) {
            throw new JDataRuntimeException("SQLException", e);
        }
    }

    /**
     * Throws when the SQL had no :name placeholders. The value is bound at once, so this call
     * prepares the statement if needed.
     */
    public final void setObject(String param, Object value, int type) {
        if (params == null)
            throw new JDataRuntimeException("Attempt to set Parameter '" + param + "' : Statement has no parameters");
        values.put(param, value);
        types.put(param, new Integer(type));
        setParam(param);
    }

    private final void setParam(String param) {
        PreparedStatement ps = getPS();
        if (ps == null)
            throw new JDataRuntimeException("Internal PreparedStatement is null");
        try {
            Object pos = params.get(param);
            if (pos == null)
                throw new JDataRuntimeException("[" + name + "] Attempt to set Parameter '" + param + "' : Statement has no such parameter");
            Object value = values.get(param);
            // A name used more than once maps to a List of its positions, each bound in turn.
            List positions = pos instanceof List ? (List) pos : Collections.singletonList(pos);
            for (int k = 0; k < positions.size(); k++) {
            int pi = ((Integer) positions.get(k)).intValue();
            // Positions parsed by registerMS start at 1; a non-positive position in a
            // caller-supplied map is skipped.
            if (pi > 0) {
                int type = ((Integer) types.get(param)).intValue();
                // A null value is bound as SQL NULL with the recorded type, so setString(p, null)
                // binds NULL as CHAR.
                if (value == null) {
                    ps.setNull(pi, type);
                } else {
                    // The value is converted for the recorded type first, and the driver setter is
                    // then chosen by the class of the converted value.
                    Object conv_value = conversionStuff(value, type);
                    try {
                        if (conv_value instanceof String)
                            ps.setString(pi, (String) conv_value);
                        else if (conv_value instanceof Time)
                            ps.setTime(pi, (Time) conv_value);
                        else if (conv_value instanceof Time)
                            ps.setDate(pi, (java.sql.Date) conv_value);
                        else
                            ps.setObject(pi, conv_value);
                    } catch (SQLException e) {
                        // The error text describes the value as the caller gave it, before
                        // conversion, together with its class.
                        String desc = "<NULL>";
                        if (value != null)
                            desc = "[" + value.toString() + "](" + value.getClass().toString() + ")";
                        throw new JDataRuntimeException("SQLError setting " + pi + " to " + desc + "[" + sql + "]", e);
                    }
                }
            }
            }
        } catch (SQLException ex) {
            throw new JDataRuntimeException("SQLError", ex);
        }
    }

    /**
     * Converts a non-null value to the JDBC class for the target type. For TIME only java.sql.Time
     * is accepted. Otherwise java.util.Date, its java.sql subclasses included, and
     * GregorianCalendar become a Timestamp for TIMESTAMP and a java.sql.Date for any other type,
     * keeping the milliseconds; a Period becomes its getSQLDate result whatever the type, and any
     * other value passes through unchanged.
     */
    private Object conversionStuff(Object value, int type) {
        Object conv_value = value;
        if (type == Types.TIME) {
            if (value instanceof java.sql.Time)
                return value;
            else
                throw new RuntimeException("Attempt to insert a " + value.getClass().toString() + " into a TIME field");
        } else {
            // convert dates to a Timestamp or an SQL date depending on the field type
            if (value instanceof Date) {
                if (type == Types.TIMESTAMP)
                    conv_value = new Timestamp(((Date) value).getTime());
                else
                    conv_value = new java.sql.Date(((Date) value).getTime());
            }
            if (value instanceof GregorianCalendar) {
                if (type == Types.TIMESTAMP)
                    conv_value = new Timestamp(((GregorianCalendar) value).getTimeInMillis());
                else
                    conv_value = new java.sql.Date(((GregorianCalendar) value).getTimeInMillis());

            }
            if (value instanceof Period) {
                conv_value = ((Period) value).getSQLDate();
            }
        }
        return conv_value;
    }

    /**
     * Returns the length of the leading run of letters, digits and underscores: for "id and b = "
     * it returns 2, and for "id" it also returns 2, the whole length.
     */
    private static int findEndOfParam(String S) {
        int len = S.length();
        int i = 0;
        for (i = 0; i < len; i++) {
            char c = S.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '_') {
                break;
            }
        }
        return i;
    }

    /**
     * Rewrites each :name to ? and records its position. For "select * from t where a = :id and b
     * = :id" the tokens split on ':' are "select * from t where a = ", "id and b = " and "id";
     * "id" gets position 1 and then 2, giving "select * from t where a = ? and b = ?" with id
     * mapped to the list [1, 2].
     */
    public static final void registerMS(String name, String sql) {
        if (DBConnection.getDBHelper().replaceDoubleQuotes())
            sql = sql.replace('"', '\'');

        Map myParams = new HashMap();
        StringTokenizer ST = new StringTokenizer(sql, ":");
        StringBuffer SB = new StringBuffer();
        // The first token is copied without being read as a parameter name.
        SB.append(ST.nextToken());

        int parampos = 1;
        while (ST.hasMoreTokens()) {
            String next = ST.nextToken();
            int pos = findEndOfParam(next);
            String param = next.substring(0, pos);
            // A name used more than once collects its positions in a List, so every occurrence
            // gets bound.
            Object prev = myParams.get(param);
            Integer p = new Integer(parampos++); // param position starts from 1
            if (prev == null) {
                myParams.put(param, p);
            } else {
                List l = prev instanceof List ? (List) prev : new ArrayList(Collections.singletonList(prev));
                l.add(p);
                myParams.put(param, l);
            }
            // The name becomes a single ?, followed by the rest of the token, such as " and b = ".
            SB.append('?');
            if (pos < next.length())
                SB.append(next.substring(pos));
        }
        // With no placeholders params stays null, and setObject then rejects every parameter.
        if (myParams.size() == 0)
            myParams = null;
        registerMS(name, SB.toString(), myParams);
    }

    /**
     * The plain-name entry is created only by the first registration and is the template that
     * other threads copy; the thread-suffixed entry is replaced on every call. Where the suffix is
     * empty both keys are the same, so that entry is replaced too.
     */
    public static final void registerMS(String name, String sql, Map params) {
        String threadedName = name + getThreadId();
        if (!mlist.containsKey(name))
            mlist.put(name, new MappedStatement(name, sql, params));
        if (mlist.containsKey(threadedName))
            logger.warn("MappedStatement registed as [" + name + "] is being replaced.");
        mlist.put(threadedName, new MappedStatement(threadedName, sql, params));
    }

    /**
     * Returns the calling thread's own instance, so request threads don't share a
     * PreparedStatement or bound values; the copy shares the SQL string and the params map with
     * the base entry.
     */
    public static final MappedStatement getRegisteredMS(String name) {
        String threadedMappedStatement = name + getThreadId();
        createThreadedMappedStatementIfNeeded(name);
        MappedStatement ms = (MappedStatement) mlist.get(threadedMappedStatement);
        if (ms == null) {
            throw new JDataRuntimeException("Requested MappedStatement [" + name + "] does not exist");
        }
        return ms;
    }

    public static final void debugCheckClosure() {
        System.out.println("MappedStatement Status\n---------------------------");
        for (Iterator it = mlist.values().iterator(); it.hasNext(); ) {
            MappedStatement ms = (MappedStatement) it.next();
            System.out.println(ms.toString());
        }
    }

    /**
     * Checks the key for the calling thread, while isRegisteredOriginalMS below checks only the
     * plain name.
     */
    public static final boolean isRegisteredMS(String name) {
        name = name + getThreadId();
        return mlist.containsKey(name);
    }

    public static final boolean isRegisteredOriginalMS(String name) {
        return mlist.containsKey(name);
    }

    /**
     * Lists every parameter set on this instance since it was created as "(name=[value])", using
     * "<NULL>" for null, e.g. "(id=[5])(code=<NULL>)", in HashMap iteration order.
     */
    public final String showParams() {
        StringBuffer sb = new StringBuffer();
        for (Iterator it = values.keySet().iterator(); it.hasNext(); ) {
            String key = (String) it.next();
            Object o = values.get(key);
            String val = "";
            if (o == null) {
                val = "<NULL>";
            } else {
                val = "[" + o.toString() + "]";
            }
            sb.append("(" + key + "=" + val + ")");
        }
        return sb.toString();
    }

    /**
     * Walks the base entries and every thread's copy; finish sets each statement to null, so the
     * next getPS prepares again on the current connection.
     */
    public static void closeAll() {
        // close all the open statements
        for (Iterator it = mlist.values().iterator(); it.hasNext(); ) {
            MappedStatement ms = (MappedStatement) it.next();
            ms.finish();
        }
    }

    /**
     * A thread whose name starts with http-thread-pool uses its name as the key suffix; every
     * other thread gets an empty suffix and so uses the plain-name entry directly.
     */
    private static String getThreadId() {
        String threadId = Thread.currentThread().getName();
        if (!threadId.startsWith("http-thread-pool")) {
            threadId = "";
        }
        return threadId;
    }

    public String getSql() {
        return sql;
    }

    public String getName() {
        return name;
    }

    /**
     * Registers the base entry's SQL and params again under the name plus this thread's suffix;
     * with an empty suffix the key already exists and nothing is copied.
     */
    private static void createThreadedMappedStatementIfNeeded(String name) {
        if (!isRegisteredMS(name)) {
            MappedStatement ms = (MappedStatement) mlist.get(name);
            registerMS(ms.getName() + getThreadId(), ms.getSql(), ms.getParams());
        }
    }
}
