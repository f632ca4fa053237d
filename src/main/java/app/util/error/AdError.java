/*
 * Holds an ad error's code and message, which default to -1 and an empty string, and can copy both
 * from an SDK error object.
 */
package app.util.error;

import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

public class AdError {
    public String errorMessage="";
    public int errorCode=-1;
    public AdError(){

    }
    /**
     * Takes both values from the given SDK error's fields.
     */
    public AdError(MimoAdError error){
        this.errorCode=error.ERROR_CODE;
        this.errorMessage=error.ERROR_MSG;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
