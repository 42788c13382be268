package ie.galrirel.accounts.nominalUI; public class DlgCostCentreEditor { /*SKELETON-h11acc*/ }
