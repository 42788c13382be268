/*
 * Turns a search into a table model. getResults asks the subclass for a PreparedStatement, runs it
 * through Helper.executeQuery, maps each row with buildBean, and wraps the list with the
 * subclass's column map in a BeanTableModel. Subclasses also supply renderedResult and
 * getSelectedObjectFromId from the interface.
 */
package ie.torletec.genericsearch;

import ie.galrirel.JData.Helper;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.map.LinkedMap;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * Generic Search process.
 *
 * Implemented by an Executor/Process class to provide a generic search.
 *
 *
 */
public abstract class AbstractGenericSearchProcess<T> implements GenericSearchProcessInterface<T> {

    /**
     * Null until the dialog reports a selection through setSelectedRowBean, and replaced on each
     * later selection.
     */
    protected T rowBean;

    protected abstract LinkedMap getBeanTableColumns();

    protected abstract PreparedStatement getPreparedStatement(Object searchObj, String searchText);

    /**
     * Called once per row with rs already on that row; it must not move the cursor, or the loop
     * would skip rows.
     */
    protected abstract T buildBean(ResultSet rs) throws SQLException;

    @Override
    public BeanTableModel getResults(Object searchObj, String searchText) throws SQLException{
        final List<T> beans = getBeanList(searchObj, searchText);
        return new BeanTableModel(beans, getBeanTableColumns());
    }
    
    protected List<T> getBeanList(Object searchObj, String searchText) throws SQLException{
    	final List<T> beans = new ArrayList<T>();
        ResultSet rs = null;
        rs = Helper.executeQuery(getPreparedStatement(searchObj, searchText));
        while (rs.next()) {
            beans.add(this.buildBean(rs));
        }
        return beans;
    }

    /**
     * Both single-argument overloads pass a null searchObj to the two-argument versions.
     */
    public BeanTableModel getResults(String searchText) throws SQLException{
        return getResults(null,searchText);
    }

    public PreparedStatement getPreparedStatement(String searchText){
        return getPreparedStatement(null, searchText);
    }

    @Override
    public void setSelectedRowBean(T rowBean){
        this.rowBean = rowBean;
    }

}
