package com.vallelix.learningapp.CCAvenue.Utility;

/**
 * Small helpers for building the CCAvenue request.
 */
public class ServiceUtility {

    /**
     * Returns "" for null and the object itself otherwise, so callers can call toString() or
     * equals("") on the result without a null check.
     */
    public static Object chkNull(Object pData) {
        return (pData == null) ? "" : pData;
    }

    /**
     * Gives one "key=value&" pair; the caller drops the trailing '&' of the last pair.
     */
    public static String addToPostParams(String paramKey, String paramValue) {
        return paramKey + "=" + paramValue + "&";
    }
}
