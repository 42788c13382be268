package ie.galrirel.accounts.common; public interface IDeptDeptGroup { /*SKELETON-h11acc*/ }
