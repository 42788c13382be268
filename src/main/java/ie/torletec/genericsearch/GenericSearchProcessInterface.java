package ie.torletec.genericsearch;

import ie.galrirel.common.BeanTableModel;

import java.sql.SQLException;

/**
 *
 * Generic Search process.
 *
 * Implemented by an Executor/Process class to provide a generic search.
 *
 *
 */
public interface GenericSearchProcessInterface<T> {
	
	BeanTableModel getResults(Object searchObj, String searchText) throws SQLException;

    String renderedResult();

    Object getSelectedObjectFromId(Integer id);

    void setSelectedRowBean(T rowBean);
}
