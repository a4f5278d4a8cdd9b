package torravel.learnjava.model;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class Program {

    public String name;
    /**
     * The program's category, matched by the search filter together with the name.
     */
    public String type;

    Program(){}

}
