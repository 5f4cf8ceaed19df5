package Mygame;

import javax.microedition.rms.RecordStore;

/**
 * One text per record store of the device, kept in its first record.
 */
public final class ScoreStore {

        /** The text kept under name, or "" where none is kept yet. */
        public static String load(String name) {
        String text = "";
        try {
            RecordStore store = RecordStore.openRecordStore(name, true);
            if (store.getNumRecords() > 0) {
                text = new String(store.getRecord(1));
            }
            store.closeRecordStore();
        } catch (Exception e) {
        }
        return text;
    }

        /** Keeps text under name, in place of the earlier one. */
        public static void save(String name, String text) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, true);
            byte[] data = text.getBytes();
            if (store.getNumRecords() > 0) {
                store.setRecord(1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }
}
