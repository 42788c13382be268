package ie.galrirel.accounts.common; public class CSVExporter { /*SKELETON-h11acc*/ }
