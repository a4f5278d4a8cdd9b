/*
 * Paper entry of four strings (id, name, p_class, url) mapped by the Firebase database library,
 * which skips stored keys lacking a field.
 */
package torravel.learnjava.model;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class PrevPapers {

    public String id;
    public String name;
    public String p_class;
    public String url;

    PrevPapers(){}

    PrevPapers(String id, String name, String p_class, String url){
        this.id=id;
        this.name = name;
        this.p_class = p_class;
        this.url = url;
    }

}
