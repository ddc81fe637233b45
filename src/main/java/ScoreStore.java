/*
 * Keeps a ten-place high-score table in three fields and copies it to and from a single record of
 * the record store. load replaces the fields with the stored record. rankOf finds where a score
 * would go. add inserts the score, drops the lowest when the table is full and writes the whole
 * table back.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The high-score table: ten places, best first, kept as one record of the MIDP record store so it
 * survives a restart.
 */
class ScoreStore {

    private static final String STORE_NAME = "HighScores";

    /**
     * names and scores are parallel arrays; only the first count entries hold data, best first.
     */
    String[] names = new String[10];
    int[] scores = new int[10];
    int count = 0;

    /**
     * Replaces the table in memory with the stored one, so a second call does not add to it.
     */
    public void load() {
        count = 0;
        try {
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            if (store.getNumRecords() > 0) {
                // The whole table lives in record 1, written by add in the layout read here: the
                // count, then a UTF name and an int score for each place.
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                count = in.readInt();
                for (int i = 0; i < count; i++) {
                    names[i] = in.readUTF();
                    scores[i] = in.readInt();
                }
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The place, from 0, that the score would take below every score it does not beat; -1 when
     * the table is full and the score does not beat its last place.
     */
    public int rankOf(int score) {
        for (int i = 0; i < count; i++) {
            // The test is strictly greater, so a tie goes below the score it equals. With scores
            // 90 and 70, a score of 80 returns 1.
            if (score > scores[i]) {
                return i;
            }
        }
        return count < names.length ? count : -1;
    }

    /**
     * Puts the score in its place, moving the lower ones down and the last out, and stores the
     * table.
     */
    public void add(String name, int score) {
        int rank = rankOf(score);
        if (rank == -1) {
            return;
        }
        // When the table is full, count stays at ten, so the shift below pushes the last place
        // out.
        if (count < names.length) {
            count++;
        }
        // Shifting from the bottom up copies each entry before it is overwritten; rank 9 on a full
        // table shifts nothing and overwrites the last place.
        for (int i = count - 1; i > rank; i--) {
            names[i] = names[i - 1];
            scores[i] = scores[i - 1];
        }
        names[rank] = name;
        scores[rank] = score;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(count);
            for (int i = 0; i < count; i++) {
                out.writeUTF(names[i]);
                out.writeInt(scores[i]);
            }
            byte[] data = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            // The first save adds the record, which is record 1 in a new store; later saves
            // overwrite it.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
