package ie.galrirel.accounts.nominal; public class NominalAutoReconciliation { /*SKELETON-h11acc*/ }
