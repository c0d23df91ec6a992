/*
 * Nothing here sets the fields, so they stay false and null unless filled by reflection.
 */
package network;

/**
 * The feedback answer: {status, message}.
 */
public class FeedbackResponse {
    private boolean status;
    private String message;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
