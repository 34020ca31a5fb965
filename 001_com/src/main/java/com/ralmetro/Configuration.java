/*
 * Persists string settings in the record store named by rsName, one record per key, stored as the
 * bytes of "#key#value". Every call opens the store, works on it and closes it again, so no handle
 * stays open between calls. rs is shared static state that closeAfterError reuses.
 */
package com.ralmetro;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class Configuration {

    static String rsName = "loveSMS_11";

    private static RecordStore rs;

    private Configuration() {
    }

    public static String Get(String Param) {
        String pStr = null;
        String oStr = null;
        byte[] b = null;
        String returnValue = "";
        try {
            rs = RecordStore.openRecordStore(rsName, true);
            // Scans record IDs 1 through getNumRecords without stopping, so the last matching
            // record wins. A missing ID in that range throws, and the call then yields null.
            for (int i = 1; i <= rs.getNumRecords(); i++) {
                pStr = "#" + Param + "#";
                b = rs.getRecord(i);
                oStr = new String(b);
                if (oStr.indexOf(pStr) > -1) {
                    // Takes everything after the marker: record "#lang#en" with Param "lang" gives
                    // "en". With no match the result stays an empty string.
                    returnValue = oStr.substring(oStr.indexOf(pStr) + pStr.length());
                }
            }
            rs.closeRecordStore();
        } catch (RecordStoreException rse) {
            closeAfterError();
            return null;
        }
        return returnValue;
    }

    public static String Set(String Param, String Val) {
        String pStr = null;
        String oStr = null;
        byte[] b = null;
        String returnValue = "";
        try {
            rs =
                    RecordStore.openRecordStore(rsName, true);

            for (int i = 1; i <= rs.getNumRecords(); i++) {
                pStr = "#" + Param + "#";

                b = rs.getRecord(i);
                oStr = new String(b);

                // Every record that holds the marker is overwritten, not just the first.
                if (oStr.indexOf(pStr) > -1) {
                    returnValue = "#" + Param + "#" + Val;
                    rs.setRecord(i, returnValue.getBytes(), 0,
                            returnValue.getBytes().length);
                }
            }

            rs.closeRecordStore();
            // Reference comparison works here: returnValue is still the same literal unless a
            // match replaced it with a newly built string. So with no match, the call falls
            // through to Add after the store has been closed.
            if (returnValue == "") {
                return Add(Param, Val);
            }
        } catch (RecordStoreException e) {
            closeAfterError();
            // Failure returns the exception message and success returns an empty string, as in
            // Add.
            return e.getMessage();
        }

        return "";
    }

    public static String Add(String Param, String Val) {
        try {
            rs =
                    RecordStore.openRecordStore(rsName, true);
            Val = "#" + Param + "#" + Val;
            rs.addRecord(Val.getBytes(), 0,
                    Val.getBytes().length);
            rs.closeRecordStore();
        } catch (RecordStoreException e) {
            closeAfterError();
            return e.getMessage();
        }

        return "";
    }

    /**
     * Closes the store that a failed call left open; one that is already closed stays as it is.
     */
    private static void closeAfterError() {
        try {
            rs.closeRecordStore();
        } catch (Exception e) {
        }
    }
}
