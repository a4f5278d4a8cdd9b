/*
 * Quiz entry of four strings mapped by Firebase; upload_date is kept as raw text, so no date
 * parsing or checking happens here.
 */
package torravel.learnjava.model;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties

public class Quiz {

    public String id;
    public String name;
    public String upload_date;
    public String url;

    Quiz(){}
    Quiz(String id, String name, String upload_date, String url){
        this.id=id;
        this.name = name;
        this.upload_date = upload_date;
        this.url = url;
    }

}
