package ie.torletec.hire.scaffolding.report;

import ie.torletec.hire.DocumentTableManager;

/**
 * Table manager of the scaffolding document finder (ProcessFindScaffoldDocument): holds the
 * scaffolding documents and their detail lines in the tables of DocumentTableManager.
 */
public class ScaffoldingDetailsTableManager extends DocumentTableManager
{
}
