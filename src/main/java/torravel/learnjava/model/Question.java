/*
 * Name and link pair mapped by the Firebase database library; unmatched stored keys are ignored.
 */
package torravel.learnjava.model;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class Question {

    public String name;
    public String link;

    Question(){

    }

    Question(String name, String link){
        this.name = name;
        this.link = link;
    }

}
