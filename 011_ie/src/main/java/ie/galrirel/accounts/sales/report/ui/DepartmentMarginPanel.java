package ie.galrirel.accounts.sales.report.ui; public class DepartmentMarginPanel { /*SKELETON-h11acc*/ }
