/*
 * Maps the status and message fields the API replies share; Gson fills them, and subclasses such
 * as MusicResponse add their data part.
 */
package g3.videoeditor.photovideomaker.service.response;

import com.google.gson.annotations.SerializedName;

/** Common envelope of the API's answers: {"status":..,"message":..,"data":{..}}. */
public class BaseResponse {
    @SerializedName("status")
    private int status;
    @SerializedName("message")
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
