/*
 * Plain holder pairing a name with an int thumb value.
 */
package torravel.learnjava.model;

public class Learn {

    public String name;
    public int thumb;

    Learn(){}
    public Learn(String name, int thumb){
        this.name=name;
        this.thumb = thumb;
    }

}
