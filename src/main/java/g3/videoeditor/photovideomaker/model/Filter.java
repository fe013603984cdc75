package g3.videoeditor.photovideomaker.model;

/** A filter item of the filter strip; the name is a FilterType name. */
public class Filter {
    private String name;
    private boolean select;

    public Filter(String name, boolean select) {
        this.name = name;
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
