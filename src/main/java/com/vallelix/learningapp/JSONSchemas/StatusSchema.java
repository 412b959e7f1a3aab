package com.vallelix.learningapp.JSONSchemas;

/**
 * Gson body of the calls that answer only a status ("1" on success) and a message.
 */
public class StatusSchema {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
