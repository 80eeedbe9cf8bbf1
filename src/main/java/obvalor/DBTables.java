/*
 * Holds a static schema array, empty here, assigned to the database handle.
 */
package obvalor;

public class DBTables {


    static String []TGDoctorSupervisor = {};
}
