/*
 * Keeps string settings in one RMS record store, each record holding text of the form #key#value,
 * so saveRecord("CheckADD", "Yes") stores #CheckADD#Yes and readRecord("CheckADD") then returns
 * Yes. Every public call opens the store, creating it if needed, scans all records and closes it
 * again; the static recordStore field carries the open store to closeAfterError.
 */
package com.ralmetro;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStorage {
    private static String storeName = "loveSMS_11";
    private static RecordStore recordStore;

    private RecordStorage() {
    }

    /**
     * Returns the text after the marker in the last record that contains it, an empty string when
     * no record matches, and null when the store fails.
     */
    public static String readRecord(String key) {
        String result = "";

        try {
            recordStore = RecordStore.openRecordStore(storeName, true);

            for (int i = 1; i <= recordStore.getNumRecords(); ++i) {
                String marker = "#" + key + "#";
                byte[] record = recordStore.getRecord(i);
                String text = new String(record);
                if (text.indexOf(marker) < 0) {
                    continue;
                }
                result = text.substring(text.indexOf(marker) + marker.length());
            }

            recordStore.closeRecordStore();
        } catch (RecordStoreException ex) {
            closeAfterError();
            return null;
        }

        return result;
    }

    /**
     * Rewrites every record that contains the marker with the new value; when none matched, result
     * still holds the initial empty literal and the pair is appended through addRecord. Returns an
     * empty string on success or the exception message on failure.
     */
    public static String saveRecord(String key, String value) {
        String result = "";

        try {
            recordStore = RecordStore.openRecordStore(storeName, true);

            for (int i = 1; i <= recordStore.getNumRecords(); ++i) {
                String marker = "#" + key + "#";
                byte[] record = recordStore.getRecord(i);
                String text = new String(record);
                if (text.indexOf(marker) < 0) {
                    continue;
                }
                result = marker + value;
                recordStore.setRecord(i, result.getBytes(), 0, result.getBytes().length);
            }

            recordStore.closeRecordStore();
            if (result == "") {
                return addRecord(key, value);
            }

            return "";
        } catch (RecordStoreException ex) {
            closeAfterError();
            return ex.getMessage();
        }
    }

    private static String addRecord(String key, String value) {
        try {
            recordStore = RecordStore.openRecordStore(storeName, true);
            String record = "#" + key + "#" + value;
            recordStore.addRecord(record.getBytes(), 0, record.getBytes().length);
            recordStore.closeRecordStore();
            return "";
        } catch (RecordStoreException ex) {
            closeAfterError();
            return ex.getMessage();
        }
    }

    /**
     * Closes the store that a failed call left open; one that is already closed stays as it is.
     */
    private static void closeAfterError() {
        try {
            recordStore.closeRecordStore();
        } catch (Exception ex) {
        }
    }
}
