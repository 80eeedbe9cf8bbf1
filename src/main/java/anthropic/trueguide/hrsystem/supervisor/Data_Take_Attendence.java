/*
 * Holds one roll number string, set only through the package-private constructor.
 */
package anthropic.trueguide.hrsystem.supervisor;

public class Data_Take_Attendence {

    public String rollno;

    Data_Take_Attendence(String rollno) {

        this.rollno = rollno;

    }
}
