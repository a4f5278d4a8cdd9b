/*
 * Lesson record mapped by the Firebase database library into public fields; stored keys without a
 * matching field are skipped.
 */
package torravel.learnjava.model;

import com.google.firebase.database.IgnoreExtraProperties;

import java.util.List;

@IgnoreExtraProperties
public class Lesson {


    public String title;
    public List<String> topics;
    public List<String> xcontent;

    Lesson(){

    }

    Lesson(String title, List<String> topics, List<String> xcontent){
        this.title = title;
        this.topics=topics;
        this.xcontent = xcontent;

    }


}
