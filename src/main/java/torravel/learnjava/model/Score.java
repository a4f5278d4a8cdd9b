/*
 * Named score entry mapped by Firebase; timestamp is typed Object, so readers must check its
 * runtime type before use.
 */
package torravel.learnjava.model;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class Score {

    public String name;
    public long score;
    public Object timestamp;

    Score(){}

    public Score(String name, long score, Object timestamp){
        this.name=name;
        this.score =score;
        this.timestamp=timestamp;
    }
}
