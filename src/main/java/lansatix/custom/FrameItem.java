/*
 * Serializable holder of one frame image path, read by the frame grid.
 */
package lansatix.custom;

import java.io.Serializable;

public class FrameItem implements Serializable {

    private String path;

    public FrameItem() {
    }

    public String getPath() {
        return this.path;
    }

}
