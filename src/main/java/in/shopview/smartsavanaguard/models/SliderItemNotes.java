/*
 * Holds a note entry as seven independent strings, covering the note itself, the resident it
 * concerns, and an image URL with a description. All start null because no constructor sets them,
 * and no method links or checks one field against another.
 */
package in.shopview.smartsavanaguard.models;

public class SliderItemNotes {
    private String description;
    private String imageUrl;

    private String residentmobile;

    private String flatnumber;

    private String towernumber;

    private String noteresident;

    public String getResidentmobile() {
        return residentmobile;
    }

    public void setResidentmobile(String residentmobile) {
        this.residentmobile = residentmobile;
    }

    public String getFlatnumber() {
        return flatnumber;
    }

    public void setFlatnumber(String flatnumber) {
        this.flatnumber = flatnumber;
    }

    public String getTowernumber() {
        return towernumber;
    }

    public void setTowernumber(String towernumber) {
        this.towernumber = towernumber;
    }

    /**
     * Declared among the accessors rather than with the other fields; in Java the position of a
     * field declaration has no effect on behaviour.
     */
    private String notetext;

    public String getNotetext() {
        return notetext;
    }

    public void setNotetext(String notetext) {
        this.notetext = notetext;
    }

    public String getNoteresident() {
        return noteresident;
    }

    public void setNoteresident(String noteresident) {
        this.noteresident = noteresident;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
