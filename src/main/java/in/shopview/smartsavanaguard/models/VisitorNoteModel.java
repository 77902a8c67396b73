/*
 * Holds one note as six strings: its id and text, a flat and tower number, and a resident id and
 * name. Each field is declared just above its own getter and setter, and all stay null until set
 * because there is no constructor.
 */
package in.shopview.smartsavanaguard.models;

public class VisitorNoteModel {
    private String noteid;

    public String getNoteid() {
        return noteid;
    }

    public void setNoteid(String noteid) {
        this.noteid = noteid;
    }

    private String notetext;

    public String getNotetext() {
        return notetext;
    }

    public void setNotetext(String notetext) {
        this.notetext = notetext;
    }

    private String noteflatnumber;

    public String getNoteflatnumber() {
        return noteflatnumber;
    }

    public void setNoteflatnumber(String noteflatnumber) {
        this.noteflatnumber = noteflatnumber;
    }

    private String notetowernumber;

    public String getNotetowernumber() {
        return notetowernumber;
    }

    public void setNotetowernumber(String notetowernumber) {
        this.notetowernumber = notetowernumber;
    }

    /**
     * Kept as text, so ids such as "07" and "7" remain different values and are never parsed as
     * numbers.
     */
    private String  noteresidentid;

    public String getNoteresidentid() {
        return noteresidentid;
    }

    public void setNoteresidentid(String noteresidentid) {
        this.noteresidentid = noteresidentid;
    }

    private String noteresidentname;

    public String getNoteresidentname() {
        return noteresidentname;
    }

    public void setNoteresidentname(String noteresidentname) {
        this.noteresidentname = noteresidentname;
    }
}
