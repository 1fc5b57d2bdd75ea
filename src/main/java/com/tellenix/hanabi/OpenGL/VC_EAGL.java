/*
 * Unpacks bundled data files into app-private storage on first setup, loads saved statistics, and
 * turns the current and saved play figures into capped rates and 1-to-6 ranks held in public
 * static fields. initSaveFiles drives the path: it probes 00.dat and the chosen slot file, unpacks
 * the raw resource when needed, resets lock_status, sets slotValid, decodes psn.dat into
 * statValues and ends by calling calculate. calculate reads the current figures from
 * GameController.state and, outside auto mode, the saved figures from statValues, filling the
 * plain and the hist_ field sets. The ints decoded from psn.dat, seccnt.dat and slot_extra.dat,
 * and those writeIntArray writes, are little-endian, while the raw resource header is big-endian.
 * Every file access goes through the static appContext, so it must be set before any of these
 * methods run.
 */
package com.tellenix.hanabi.OpenGL;

import android.content.Context;
import android.util.Log;

import log.DebugLog;

import com.tellenix.hanabi.HanabiBaseActivity;
import com.tellenix.hanabi.R;

import app.slot.state.LampController;
import app.slot.state.StatsData;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import game.engine.GameController;

public class VC_EAGL extends HanabiBaseActivity {
    /**
     * Bytes per int in every file handled here; also the step used when decoding byte arrays into
     * int arrays.
     */
    private static final int _StridePerInt = 4;

    static final String _context = "VC_EAGL";
    /**
     * Filled by calculate with values 1 to 6, where 6 is the highest tier; total_rank is derived
     * from the sum of the seven per-metric ranks.
     */
    public static int sprite_rank;
    public static int aroma_rank;
    public static int total_rank;
    /**
     * The hist_ fields mirror the plain rate and rank fields but are derived from statValues, the
     * saved figures, and are only refreshed when calculate runs outside auto mode.
     */
    public static int hist_latepace;
    public static int hist_latestroke;
    public static int hist_lateright;
    public static int hist_nachos;
    public static int hist_on_rate;
    public static int hist_off_rate;
    public static int hist_jamPermille;
    public static int hist_error_rate;
    public static int hist_combo_rate;
    public static int hist_rotation_rate;
    public static int hist_arrow_rate;
    public static int hist_sprite_rate;
    public static int hist_aroma_rate;
    public static int hist_jam_rank;
    public static int hist_hands_rank;
    public static int hist_acc_rank;
    public static int hist_rotation_rank;
    public static int hist_arrow_rank;
    public static int hist_sprite_rank;
    public static int hist_aroma_rank;
    public static int hist_total_rank;
    /**
     * Used for every file open in this class, including the raw resource lookup, so it has to be
     * assigned before initSaveFiles, readDataFile or writeIntArray is called.
     */
    public static Context appContext;
    public static boolean slotValid;
    public static boolean jingle;
    /**
     * initSaveFiles sets this to 0 on every run.
     */
    public static int lock_status;
    public static boolean ready;
    /**
     * Current-play figures and rates written by calculate from GameController.state, each capped
     * at a fixed ceiling.
     */
    public static int latepace;
    public static int latestroke;
    public static int lateright;
    public static int nachos;
    public static int on_rate;
    public static int off_rate;
    public static int jamPermille;
    public static int error_rate;
    public static int combo_rate;
    public static int rotation_rate;
    public static int arrow_rate;
    public static int sprite_rate;
    public static int aroma_rate;
    public static int jam_rank;
    public static int hands_rank;
    public static int acc_rank;
    public static int rotation_rank;
    public static int arrow_rank;
    /**
     * Twenty entries; in this class only reset_log touches it, clearing all of them.
     */
    public static int[] scoreBuffer = new int[20];
    /**
     * Holds the ints decoded from psn.dat; calculate reads indices 0 to 13 as the saved play
     * figures.
     */
    public static int[] statValues = new int[20];
    public static ArrayList<Integer> history = new ArrayList<>();
    public static VC_EAGL instance;
    public static int loadState;
    public static boolean secured;
    public static boolean dataLoaded;

    /**
     * -----------------------------------------------------------------------
     * Initializes the save files system.
     * Extracts the data files from a raw resource to internal storage when
     * needed, then loads the play history and recalculates the statistics.
     * -----------------------------------------------------------------------
     */
    public static void initSaveFiles() {
        String vc_name;
        String vc_name_new;
        String slot_name;
        boolean _file;
        boolean _file_new;
        DataInputStream _readers = null;
        // Unpacked file i is written under f_names[i], so the resource's file order fixes which
        // name each block of bytes gets.
        String[] f_names = {"00.dat", "01.dat", "02.dat", "03.dat",
                "04.dat", "05.dat", "06.dat", "07.dat", "08.dat", "09.dat",
                "10.dat", "11.dat", "12.dat", "13.dat", "14.dat", "15.dat",
                "16.dat", "17.dat", "18.dat", "19.dat", "20.dat", "21.dat",};

        // Reused four-byte buffer for the count and each size read from the raw resource header.
        byte[] buf_size = new byte[4];
        // Size in bytes of each bundled file, filled in header order before any content is read.
        int[] f_size = new int[30];
        int total_files;
        // slot 1 selects the A files and 2 the B files; any other value leaves both names
        // empty.
        if (SaveManager.slot == 1) {
            vc_name = "slot0A.dat";
            vc_name_new = "slot1A.dat";
        } else if (SaveManager.slot == 2) {
            vc_name = "slot0B.dat";
            vc_name_new = "slot1B.dat";
        } else {
            vc_name = "";
            vc_name_new = "";
        }
        // counter 1 picks the slot1 name; every other value picks slot0.
        if (LampController.counter == 1) {
            slot_name = vc_name_new;
        } else {
            slot_name = vc_name;
        }

        // Check if 00.dat exists
        try {
            // Probe only: the stream is opened and closed at once, so nothing is read and a
            // missing file shows up as FileNotFoundException.
            appContext.openFileInput("00.dat").close();
            _file = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            _file = false;
        } catch (IOException e) {
            // Only the close failed: the file is there.
            _file = true;
        }

        // Check if the slot save file exists
        if (!_file) {
            try {
                appContext.openFileInput(slot_name).close();
                _file_new = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                _file_new = false;
            } catch (IOException e) {
                _file_new = true;
            }
        } else {
            // When 00.dat already exists the slot file is never probed and _file_new stays false,
            // so the unpacking below runs only while 00.dat is absent.
            _file_new = false;
        }

        // Unpacking happens only when 00.dat is missing but the selected slot file is present.
        if (_file_new) {
            // Raw resource layout: file count, each file's size, then the file contents (big-endian ints)
            try {
                _readers = new DataInputStream(appContext.getResources().openRawResource(R.raw.file_header));
                _readers.readFully(buf_size, 0, _StridePerInt);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Big-endian, unlike the save files: header bytes 00 00 00 03 give total_files 3.
            total_files = (((buf_size[0] & 0xFF) << 24)
                    | ((buf_size[1] & 0xFF) << 16)
                    | ((buf_size[2] & 0xFF) << 8)
                    | ((buf_size[3] & 0xFF)));

            // Every size word comes before any file content, so all sizes must be read before the
            // content loop starts.
            for (int i = 0; i < total_files; i++) {
                try {
                    _readers.readFully(buf_size, 0, _StridePerInt);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                f_size[i] = (((buf_size[0] & 0xFF) << 24)
                        | ((buf_size[1] & 0xFF) << 16)
                        | ((buf_size[2] & 0xFF) << 8)
                        | ((buf_size[3] & 0xFF)));
            }

            // Contents follow in the same order as the sizes: with sizes 10 and 4, the first 10
            // content bytes become 00.dat and the next 4 become 01.dat.
            for (int i = 0; i < total_files; i++) {
                byte[] t = new byte[f_size[i]];
                try {
                    // A resource stream may return fewer bytes per read, so the read goes on until t is full.
                    _readers.readFully(t, 0, f_size[i]);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                FileOutputStream fos = null;
                try {
                    // MODE_PRIVATE replaces any existing file of that name rather than appending
                    // to it.
                    fos = appContext.openFileOutput(f_names[i], Context.MODE_PRIVATE);
                    fos.write(t);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fos != null) {
                            // Flushing and closing in finally closes the output even when the
                            // write throws.
                            fos.flush();
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The resource stream is closed only after every file has been unpacked, because all
            // files share that one stream.
            try {
                _readers.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reset before the checks below on every call, whatever branch the unpacking took.
        VC_EAGL.lock_status = 0;
        // slotValid tells whether slot_extra.dat holds a game to continue, not the slot file picked
        // above.
        VC_EAGL.slotValid = check_vcall();

        // Read general save file
        byte[] bytes_rec = VC_EAGL.readDataFile("psn.dat");
        // readDataFile returns null for a missing or unreadable psn.dat, and then all saved
        // figures start at zero.
        if (bytes_rec == null) {
            // 4 times 5 is 20, the full length of statValues.
            for (int i = 0; i < _StridePerInt * 5; i++) {
                statValues[i] = 0;
            }
        } else {
            int _len = bytes_rec.length;

            // Only whole ints are decoded, so a 10-byte file yields two values and its last two
            // bytes are ignored; entries past the file's end keep the values they already held.
            for (int i = 0; i < _len / _StridePerInt; i++) {
                int _offset = i * _StridePerInt;

                // Little-endian: bytes 05 01 00 00 decode to 261.
                int int_by = (((bytes_rec[_offset + 0] & 0xFF) << 0)
                        | ((bytes_rec[_offset + 1] & 0xFF) << 8)
                        | ((bytes_rec[_offset + 2] & 0xFF) << 16)
                        | ((bytes_rec[_offset + 3] & 0xFF) << 24));
                statValues[i] = int_by;
            }

        }

        // Called only after statValues is loaded, because the history half of calculate reads it.
        calculate();
    }


    /**
     * -----------------------------------------------------------------------
     * Calculates rankings and rates for the current gameplay session and,
     * unless in auto mode, for the stored play history.
     * Updates the total rank based on all categories.
     * -----------------------------------------------------------------------
     */
    public static void calculate() {
        // Live figures of the current play; reset_log zeroes the same fourteen stat fields read
        // below.
        StatsData play = GameController.state;

        // Each figure is clamped to a display ceiling: eight nines for counts, five nines for the
        // stroke figures.
        VC_EAGL.latepace = play.stat23;
        if (VC_EAGL.latepace >= 99999999) {
            VC_EAGL.latepace = 99999999;
        }
        // latestroke and lateright stay 0 whenever latepace is 0, whatever stat20 and stat21 hold.
        VC_EAGL.latestroke = 0;
        if (VC_EAGL.latepace != 0) {
            VC_EAGL.latestroke = play.stat20;
            if (VC_EAGL.latestroke >= 99999) {
                VC_EAGL.latestroke = 99999;
            }
        }
        VC_EAGL.lateright = 0;
        if (VC_EAGL.latepace != 0) {
            VC_EAGL.lateright = play.stat21;
            if (VC_EAGL.lateright >= 99999) {
                VC_EAGL.lateright = 99999;
            }
        }
        VC_EAGL.nachos = play.stat48;
        if (VC_EAGL.nachos >= 99999999) {
            VC_EAGL.nachos = 99999999;
        }
        VC_EAGL.on_rate = play.stat49;
        if (VC_EAGL.on_rate >= 99999999) {
            VC_EAGL.on_rate = 99999999;
        }
        // Difference of the two capped values; only the upper bound is clamped, so it goes
        // negative when nachos exceeds on_rate.
        VC_EAGL.off_rate = VC_EAGL.on_rate - VC_EAGL.nachos;
        if (VC_EAGL.off_rate >= 99999999) {
            VC_EAGL.off_rate = 99999999;
        }
        VC_EAGL.jamPermille = 0;
        if (VC_EAGL.nachos != 0) {
            // Per-mille ratio: on_rate 1050 over nachos 1000 gives 1050, which is jam rank 4.
            // Computed in long and capped at 9999 before the cast, so a large on_rate cannot overflow.
            VC_EAGL.jamPermille = (int) Math.min((long) VC_EAGL.on_rate * 1000 / VC_EAGL.nachos, 9999);
        }
        VC_EAGL.error_rate = 0;
        if (play.stat20 != 0) {
            // Both the divisor and the zero check use the raw play.stat20, not the capped
            // copy. That means the error rate is computed even when latepace is 0. 1900 over 5
            // strokes gives 3800, which is hands rank 4.
            VC_EAGL.error_rate = (play.stat59 * 10) / play.stat20;
            if (VC_EAGL.error_rate >= 9990) {
                VC_EAGL.error_rate = 9990;
            }
        }
        // Used directly as a rate, capped at 999; 420 gives acc rank 4.
        VC_EAGL.combo_rate = play.stat24;
        if (VC_EAGL.combo_rate >= 999) {
            VC_EAGL.combo_rate = 999;
        }
        VC_EAGL.rotation_rate = 0;
        // Raw stroke sum, kept in temp until the rank ladders, because the rotation rank check
        // further down reads it before temp is overwritten by the rank total.
        int temp = play.stat20 + play.stat21;
        if (temp != 0) {
            // Tenths per stroke: stat58 30 over a stroke sum of 100 gives 3, which is rotation
            // rank 6.
            VC_EAGL.rotation_rate = (play.stat58 * 10) / temp;
            if (VC_EAGL.rotation_rate >= 990) {
                VC_EAGL.rotation_rate = 990;
            }
        }
        VC_EAGL.arrow_rate = 0;
        if (play.stat54 != 0) {
            // Per-mille ratio capped at 1000: stat55 9 over stat54 10 gives 900, which is arrow
            // rank 5.
            VC_EAGL.arrow_rate = (play.stat55 * 1000) / play.stat54;
            if (VC_EAGL.arrow_rate >= 1000) {
                VC_EAGL.arrow_rate = 1000;
            }
        }
        VC_EAGL.sprite_rate = 0;
        if (play.stat52 != 0) {
            // Same per-mille form as the arrow rate and the same ladder; a zero divisor leaves the
            // rate 0 and so rank 1.
            VC_EAGL.sprite_rate = (play.stat53 * 1000) / play.stat52;
            if (VC_EAGL.sprite_rate >= 1000) {
                VC_EAGL.sprite_rate = 1000;
            }
        }
        VC_EAGL.aroma_rate = 0;
        // Per-mille of stat62 over stat68, the numerator field coming from the higher-numbered
        // stat.
        if (play.stat68 != 0) {
            VC_EAGL.aroma_rate = (play.stat62 * 1000) / play.stat68;
            if (VC_EAGL.aroma_rate >= 1000) {
                VC_EAGL.aroma_rate = 1000;
            }
        }
        // Each ladder maps a rate to 1 to 6 by taking the first threshold it meets, checked from
        // the top down.
        if (1150 <= VC_EAGL.jamPermille) {
            VC_EAGL.jam_rank = 6;
        } else if (1100 <= VC_EAGL.jamPermille) {
            VC_EAGL.jam_rank = 5;
        } else if (1050 <= VC_EAGL.jamPermille) {
            VC_EAGL.jam_rank = 4;
        } else if (1000 <= VC_EAGL.jamPermille) {
            VC_EAGL.jam_rank = 3;
        } else if (950 <= VC_EAGL.jamPermille) {
            VC_EAGL.jam_rank = 2;
        } else {
            VC_EAGL.jam_rank = 1;
        }
        if (4150 <= VC_EAGL.error_rate) {
            VC_EAGL.hands_rank = 6;
        } else if (3950 <= VC_EAGL.error_rate) {
            VC_EAGL.hands_rank = 5;
        } else if (3800 <= VC_EAGL.error_rate) {
            VC_EAGL.hands_rank = 4;
        } else if (3650 <= VC_EAGL.error_rate) {
            VC_EAGL.hands_rank = 3;
        } else if (3500 <= VC_EAGL.error_rate) {
            VC_EAGL.hands_rank = 2;
        } else {
            VC_EAGL.hands_rank = 1;
        }
        if (450 <= VC_EAGL.combo_rate) {
            VC_EAGL.acc_rank = 6;
        } else if (430 <= VC_EAGL.combo_rate) {
            VC_EAGL.acc_rank = 5;
        } else if (410 <= VC_EAGL.combo_rate) {
            VC_EAGL.acc_rank = 4;
        } else if (390 <= VC_EAGL.combo_rate) {
            VC_EAGL.acc_rank = 3;
        } else if (350 <= VC_EAGL.combo_rate) {
            VC_EAGL.acc_rank = 2;
        } else {
            VC_EAGL.acc_rank = 1;
        }
        // Inverted ladder: a lower rotation rate ranks higher, so 15 or less is rank 6 and
        // anything above 50 is rank 1.
        if (15 >= VC_EAGL.rotation_rate) {
            VC_EAGL.rotation_rank = 6;
        } else if (23 >= VC_EAGL.rotation_rate) {
            VC_EAGL.rotation_rank = 5;
        } else if (28 >= VC_EAGL.rotation_rate) {
            VC_EAGL.rotation_rank = 4;
        } else if (35 >= VC_EAGL.rotation_rate) {
            VC_EAGL.rotation_rank = 3;
        } else if (50 >= VC_EAGL.rotation_rate) {
            VC_EAGL.rotation_rank = 2;
        } else {
            VC_EAGL.rotation_rank = 1;
        }
        // With no strokes the rate stays 0, which the ladder above would rank 6, so it is forced
        // down to 1.
        if (0 == temp) {
            VC_EAGL.rotation_rank = 1;
        }
        if (950 <= VC_EAGL.arrow_rate) {
            VC_EAGL.arrow_rank = 6;
        } else if (900 <= VC_EAGL.arrow_rate) {
            VC_EAGL.arrow_rank = 5;
        } else if (850 <= VC_EAGL.arrow_rate) {
            VC_EAGL.arrow_rank = 4;
        } else if (750 <= VC_EAGL.arrow_rate) {
            VC_EAGL.arrow_rank = 3;
        } else if (650 <= VC_EAGL.arrow_rate) {
            VC_EAGL.arrow_rank = 2;
        } else {
            VC_EAGL.arrow_rank = 1;
        }
        if (950 <= VC_EAGL.sprite_rate) {
            VC_EAGL.sprite_rank = 6;
        } else if (900 <= VC_EAGL.sprite_rate) {
            VC_EAGL.sprite_rank = 5;
        } else if (850 <= VC_EAGL.sprite_rate) {
            VC_EAGL.sprite_rank = 4;
        } else if (750 <= VC_EAGL.sprite_rate) {
            VC_EAGL.sprite_rank = 3;
        } else if (650 <= VC_EAGL.sprite_rate) {
            VC_EAGL.sprite_rank = 2;
        } else {
            VC_EAGL.sprite_rank = 1;
        }
        // The aroma ladder uses its own thresholds, 980, 920, 850, 720 and 650, not those of arrow
        // and sprite.
        if (980 <= VC_EAGL.aroma_rate) {
            VC_EAGL.aroma_rank = 6;
        } else if (920 <= VC_EAGL.aroma_rate) {
            VC_EAGL.aroma_rank = 5;
        } else if (850 <= VC_EAGL.aroma_rate) {
            VC_EAGL.aroma_rank = 4;
        } else if (720 <= VC_EAGL.aroma_rate) {
            VC_EAGL.aroma_rank = 3;
        } else if (650 <= VC_EAGL.aroma_rate) {
            VC_EAGL.aroma_rank = 2;
        } else {
            VC_EAGL.aroma_rank = 1;
        }
        // Seven ranks of 1 to 6 sum to between 7 and 42; ranks summing to 28 fall in the 25-to-30
        // band, giving total rank 4, and all ones give 7 and total rank 1.
        temp = VC_EAGL.jam_rank + VC_EAGL.hands_rank + VC_EAGL.acc_rank + VC_EAGL.rotation_rank + VC_EAGL.arrow_rank + VC_EAGL.sprite_rank + VC_EAGL.aroma_rank;
        if (36 <= temp) {
            VC_EAGL.total_rank = 6;
        } else if (31 <= temp) {
            VC_EAGL.total_rank = 5;
        } else if (25 <= temp) {
            VC_EAGL.total_rank = 4;
        } else if (18 <= temp) {
            VC_EAGL.total_rank = 3;
        } else if (8 <= temp) {
            VC_EAGL.total_rank = 2;
        } else {
            VC_EAGL.total_rank = 1;
        }

        // In auto mode the hist_ fields keep whatever the previous non-auto call left in them.
        if (GameController.isAutoMode) return;

        // Fixed layout of psn.dat: indices 0 to 7 are the counts and sums, then three numerator
        // and divisor pairs at 8 and 9, 10 and 11, and 12 and 13.
        int rec_latepace = statValues[0];
        int rec_latestroke = statValues[1];
        int rec_lateright = statValues[2];
        int rec_nachos = statValues[3];
        int rec_on_rate = statValues[4];
        int rec_error_rate = statValues[5];
        int rec_combo_rate = statValues[6];
        int rec_rotation_rate = statValues[7];
        int rec_arrow_speed = statValues[8];
        int rec_arrow_limit = statValues[9];
        int rec_sprite_speed = statValues[10];
        int rec_sprite_limit = statValues[11];
        int rec_aroma_speed = statValues[12];
        int rec_aroma_limit = statValues[13];

        // The saved figures pass through the same caps and ladders as the current play.
        VC_EAGL.hist_latepace = rec_latepace;
        if (VC_EAGL.hist_latepace >= 99999999) {
            VC_EAGL.hist_latepace = 99999999;
        }
        VC_EAGL.hist_latestroke = 0;
        if (VC_EAGL.hist_latepace != 0) {
            VC_EAGL.hist_latestroke = rec_latestroke;
            if (VC_EAGL.hist_latestroke >= 99999) {
                VC_EAGL.hist_latestroke = 99999;
            }
        }
        VC_EAGL.hist_lateright = 0;
        if (VC_EAGL.hist_latepace != 0) {
            VC_EAGL.hist_lateright = rec_lateright;
            if (VC_EAGL.hist_lateright >= 99999) {
                VC_EAGL.hist_lateright = 99999;
            }
        }
        VC_EAGL.hist_nachos = rec_nachos;
        if (VC_EAGL.hist_nachos >= 99999999) {
            VC_EAGL.hist_nachos = 99999999;
        }
        VC_EAGL.hist_on_rate = rec_on_rate;
        if (VC_EAGL.hist_on_rate >= 99999999) {
            VC_EAGL.hist_on_rate = 99999999;
        }
        VC_EAGL.hist_off_rate = VC_EAGL.hist_on_rate - VC_EAGL.hist_nachos;
        if (VC_EAGL.hist_off_rate >= 99999999) {
            VC_EAGL.hist_off_rate = 99999999;
        }
        VC_EAGL.hist_jamPermille = 0;
        if (VC_EAGL.hist_nachos != 0) {
            // Worked in int and capped at 9999 after the division: saved on_rate 1100 over nachos
            // 1000 gives 1100, hist jam rank 5.
            VC_EAGL.hist_jamPermille = (VC_EAGL.hist_on_rate * 1000) / VC_EAGL.hist_nachos;
            if (VC_EAGL.hist_jamPermille >= 9999) {
                VC_EAGL.hist_jamPermille = 9999;
            }
        }
        VC_EAGL.hist_error_rate = 0;
        // Divides by the raw saved stroke count, not the capped hist_latestroke, so the rate is
        // computed even when hist_latepace is 0; 1900 over 5 gives 3800, hist hands rank 4.
        if (rec_latestroke != 0) {
            VC_EAGL.hist_error_rate = (rec_error_rate * 10) / rec_latestroke;
            if (VC_EAGL.hist_error_rate >= 9990) {
                VC_EAGL.hist_error_rate = 9990;
            }
        }
        VC_EAGL.hist_combo_rate = rec_combo_rate;
        if (VC_EAGL.hist_combo_rate >= 999) {
            VC_EAGL.hist_combo_rate = 999;
        }
        VC_EAGL.hist_rotation_rate = 0;
        // temp is reused for the saved stroke sum, and the hist rotation rank check below depends
        // on it still holding this value.
        temp = rec_latestroke + rec_lateright;
        if (temp != 0) {
            VC_EAGL.hist_rotation_rate = (rec_rotation_rate * 10) / temp;
            if (VC_EAGL.hist_rotation_rate >= 990) {
                VC_EAGL.hist_rotation_rate = 990;
            }
        }
        VC_EAGL.hist_arrow_rate = 0;
        if (rec_arrow_limit != 0) {
            // Index 8 is the numerator and index 9 the divisor; swapping them in psn.dat would
            // change every hist arrow rate.
            VC_EAGL.hist_arrow_rate = (rec_arrow_speed * 1000) / rec_arrow_limit;
            if (VC_EAGL.hist_arrow_rate >= 1000) {
                VC_EAGL.hist_arrow_rate = 1000;
            }
        }
        VC_EAGL.hist_sprite_rate = 0;
        if (rec_sprite_limit != 0) {
            // Saved sprite pair, index 10 over index 11, per-mille and capped at 1000.
            VC_EAGL.hist_sprite_rate = (rec_sprite_speed * 1000) / rec_sprite_limit;
            if (VC_EAGL.hist_sprite_rate >= 1000) {
                VC_EAGL.hist_sprite_rate = 1000;
            }
        }
        VC_EAGL.hist_aroma_rate = 0;
        if (rec_aroma_limit != 0) {
            // Saved aroma pair, index 12 over index 13.
            VC_EAGL.hist_aroma_rate = (rec_aroma_speed * 1000) / rec_aroma_limit;
            if (VC_EAGL.hist_aroma_rate >= 1000) {
                VC_EAGL.hist_aroma_rate = 1000;
            }
        }
        if (1150 <= VC_EAGL.hist_jamPermille) {
            VC_EAGL.hist_jam_rank = 6;
        } else if (1100 <= VC_EAGL.hist_jamPermille) {
            VC_EAGL.hist_jam_rank = 5;
        } else if (1050 <= VC_EAGL.hist_jamPermille) {
            VC_EAGL.hist_jam_rank = 4;
        } else if (1000 <= VC_EAGL.hist_jamPermille) {
            VC_EAGL.hist_jam_rank = 3;
        } else if (950 <= VC_EAGL.hist_jamPermille) {
            VC_EAGL.hist_jam_rank = 2;
        } else {
            VC_EAGL.hist_jam_rank = 1;
        }
        if (4150 <= VC_EAGL.hist_error_rate) {
            VC_EAGL.hist_hands_rank = 6;
        } else if (3950 <= VC_EAGL.hist_error_rate) {
            VC_EAGL.hist_hands_rank = 5;
        } else if (3800 <= VC_EAGL.hist_error_rate) {
            VC_EAGL.hist_hands_rank = 4;
        } else if (3650 <= VC_EAGL.hist_error_rate) {
            VC_EAGL.hist_hands_rank = 3;
        } else if (3500 <= VC_EAGL.hist_error_rate) {
            VC_EAGL.hist_hands_rank = 2;
        } else {
            VC_EAGL.hist_hands_rank = 1;
        }
        if (450 <= VC_EAGL.hist_combo_rate) {
            VC_EAGL.hist_acc_rank = 6;
        } else if (430 <= VC_EAGL.hist_combo_rate) {
            VC_EAGL.hist_acc_rank = 5;
        } else if (410 <= VC_EAGL.hist_combo_rate) {
            VC_EAGL.hist_acc_rank = 4;
        } else if (390 <= VC_EAGL.hist_combo_rate) {
            VC_EAGL.hist_acc_rank = 3;
        } else if (350 <= VC_EAGL.hist_combo_rate) {
            VC_EAGL.hist_acc_rank = 2;
        } else {
            VC_EAGL.hist_acc_rank = 1;
        }
        if (15 >= VC_EAGL.hist_rotation_rate) {
            VC_EAGL.hist_rotation_rank = 6;
        } else if (23 >= VC_EAGL.hist_rotation_rate) {
            VC_EAGL.hist_rotation_rank = 5;
        } else if (28 >= VC_EAGL.hist_rotation_rate) {
            VC_EAGL.hist_rotation_rank = 4;
        } else if (35 >= VC_EAGL.hist_rotation_rate) {
            VC_EAGL.hist_rotation_rank = 3;
        } else if (50 >= VC_EAGL.hist_rotation_rate) {
            VC_EAGL.hist_rotation_rank = 2;
        } else {
            VC_EAGL.hist_rotation_rank = 1;
        }
        // No saved strokes forces hist rotation rank 1, as in the current-play path.
        if (0 == temp) {
            VC_EAGL.hist_rotation_rank = 1;
        }
        if (950 <= VC_EAGL.hist_arrow_rate) {
            VC_EAGL.hist_arrow_rank = 6;
        } else if (900 <= VC_EAGL.hist_arrow_rate) {
            VC_EAGL.hist_arrow_rank = 5;
        } else if (850 <= VC_EAGL.hist_arrow_rate) {
            VC_EAGL.hist_arrow_rank = 4;
        } else if (750 <= VC_EAGL.hist_arrow_rate) {
            VC_EAGL.hist_arrow_rank = 3;
        } else if (650 <= VC_EAGL.hist_arrow_rate) {
            VC_EAGL.hist_arrow_rank = 2;
        } else {
            VC_EAGL.hist_arrow_rank = 1;
        }
        if (950 <= VC_EAGL.hist_sprite_rate) {
            VC_EAGL.hist_sprite_rank = 6;
        } else if (900 <= VC_EAGL.hist_sprite_rate) {
            VC_EAGL.hist_sprite_rank = 5;
        } else if (850 <= VC_EAGL.hist_sprite_rate) {
            VC_EAGL.hist_sprite_rank = 4;
        } else if (750 <= VC_EAGL.hist_sprite_rate) {
            VC_EAGL.hist_sprite_rank = 3;
        } else if (650 <= VC_EAGL.hist_sprite_rate) {
            VC_EAGL.hist_sprite_rank = 2;
        } else {
            VC_EAGL.hist_sprite_rank = 1;
        }
        if (980 <= VC_EAGL.hist_aroma_rate) {
            VC_EAGL.hist_aroma_rank = 6;
        } else if (920 <= VC_EAGL.hist_aroma_rate) {
            VC_EAGL.hist_aroma_rank = 5;
        } else if (850 <= VC_EAGL.hist_aroma_rate) {
            VC_EAGL.hist_aroma_rank = 4;
        } else if (720 <= VC_EAGL.hist_aroma_rate) {
            VC_EAGL.hist_aroma_rank = 3;
        } else if (650 <= VC_EAGL.hist_aroma_rate) {
            VC_EAGL.hist_aroma_rank = 2;
        } else {
            VC_EAGL.hist_aroma_rank = 1;
        }
        // Overwrites temp, so it has to follow the rotation check that reads the stroke sum.
        temp = VC_EAGL.hist_jam_rank + VC_EAGL.hist_hands_rank + VC_EAGL.hist_acc_rank + VC_EAGL.hist_rotation_rank + VC_EAGL.hist_arrow_rank + VC_EAGL.hist_sprite_rank + VC_EAGL.hist_aroma_rank;
        if (36 <= temp) {
            VC_EAGL.hist_total_rank = 6;
        } else if (31 <= temp) {
            VC_EAGL.hist_total_rank = 5;
        } else if (25 <= temp) {
            VC_EAGL.hist_total_rank = 4;
        } else if (18 <= temp) {
            VC_EAGL.hist_total_rank = 3;
        } else if (8 <= temp) {
            VC_EAGL.hist_total_rank = 2;
        } else {
            VC_EAGL.hist_total_rank = 1;
        }
    }

    /**
     * -----------------------------------------------------------------------
     * Returns true when seccnt.dat has the valid header and a non-zero
     * third value.
     * -----------------------------------------------------------------------
     */
    public static boolean check_security_rcnt() {
        byte[] temp;
        // Room for three ints; positions not filled from the file stay 0.
        int[] _data_int = new int[3];
        temp = VC_EAGL.readDataFile("seccnt.dat");
        // A missing or unreadable seccnt.dat counts as not valid.
        if (temp == null) {
            return false;
        }

        int _len = temp.length;

        // Little-endian decode, four bytes per int, as in the other save files.
        for (int i = 0; i < _len / _StridePerInt; i++) {
            int _offset = i * _StridePerInt;
            int int_by = (((temp[_offset + 0] & 0xFF) << 0)
                    | ((temp[_offset + 1] & 0xFF) << 8)
                    | ((temp[_offset + 2] & 0xFF) << 16)
                    | ((temp[_offset + 3] & 0xFF) << 24));
            _data_int[i] = int_by;
        }

        // True only when the first int is 33 and the third is non-zero; the second int is never
        // examined, and a file shorter than 12 bytes leaves the third at 0 and so returns false.
        if (_data_int[0] == 33) {
            if (_data_int[2] == 0) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * -----------------------------------------------------------------------
     * Writes an integer array to a file.
     * Returns true when the file was opened, written and closed without error.
     * -----------------------------------------------------------------------
     */
    public static boolean writeIntArray(String file_name, int[] input) {
        // Stays false unless every int is written, and is reset to false if the flush or close
        // fails.
        boolean bVal = false;
        FileOutputStream fos = null;
        DataOutputStream dos = null;
        try {
            fos = appContext.openFileOutput(file_name, Context.MODE_PRIVATE);
            dos = new DataOutputStream(fos);

            // Four bytes per element, so the file is 4 times input.length bytes long.
            for (int i = 0; i < input.length; i++) {
                int a = input[i];

                // swap the byte order so the value is stored little-endian
                int b = a >>> 24;
                b = b | (a << 24);
                b = b | ((a << 8) & 0x00ff0000);
                a = b | ((a >> 8) & 0x0000ff00);

                // writeInt emits big-endian, so the swapped value lands little-endian: 0x01020304
                // becomes 0x04030201 and is stored as 04 03 02 01, the order the readers in this
                // class decode.
                dos.writeInt(a);
            }
            // Reached only after the whole array has been written without an exception.
            bVal = true;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the DataOutputStream also closes the FileOutputStream it wraps.
                if (dos != null) {
                    dos.flush();
                    dos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A failed flush or close means the data may not be on disk, so the result is
                // false even after all writes succeeded.
                bVal = false;
            }
        }

        return bVal;
    }

    /**
     * -----------------------------------------------------------------------
     * Reads a data file from internal storage.
     * -----------------------------------------------------------------------
     */
    public static byte[] readDataFile(String filename) {
        byte[] _ret = null;
        FileInputStream fis = null;
        try {

            _ret = null;
            fis = appContext.openFileInput(filename);
            byte[] b = new byte[8192];
            // A single read of at most 8192 bytes: the result holds only what this one call
            // returned, and an empty file returns -1.
            int size = fis.read(b);

            // With size -1 the array creation throws, which lands in the generic Exception branch
            // and leaves _ret null.
            _ret = new byte[size];

            for (int i = 0; i < size; i++) {
                _ret[i] = b[i];
            }

        } catch (FileNotFoundException e) {
            Log.e("read", "error", e);
            // A missing file is logged and reported as null, which callers treat as no saved data.
            return _ret;
        } catch (IOException e) {
            return _ret;
        } catch (Exception e) {
            // Any other failure is logged with the file name; _ret is still null here, so the
            // method returns null.
            DebugLog.error(_context, "loading file is " + filename);
        } finally {
            try {
                // fis is null when the open failed, so only an opened stream is closed.
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return _ret;
    }

    /**
     * -----------------------------------------------------------------------
     * Resets the play log array and the current GameController.state stats.
     * -----------------------------------------------------------------------
     */
    public static void reset_log() {
        // All twenty entries, the full length of scoreBuffer.
        for (int i = 0; i < 20; i++) {
            scoreBuffer[i] = 0;
        }

        // Zeroes exactly the fourteen stats calculate reads, so a calculate call right after this
        // gives every rate 0, every rank 1 and a total rank of 1.
        StatsData temp = GameController.state;
        temp.stat23 = 0;
        temp.stat20 = 0;
        temp.stat21 = 0;
        temp.stat48 = 0;
        temp.stat49 = 0;
        temp.stat59 = 0;
        temp.stat24 = 0;
        temp.stat58 = 0;
        temp.stat55 = 0;
        temp.stat54 = 0;
        temp.stat53 = 0;
        temp.stat52 = 0;
        temp.stat62 = 0;
        temp.stat68 = 0;
    }

    /**
     * -----------------------------------------------------------------------
     * Checks whether the extra slot file starts with the valid header.
     * -----------------------------------------------------------------------
     */
    public static boolean check_vcall() {
        String vc_name;
        byte[] bytes_rec;
        int slot_no;
        // Without a display object the check fails before any file is read.
        if (null == LampController.display) {
            slot_no = -1;
        } else {
            slot_no = LampController.counter;
        }

        // A counter value of -1 also ends here, since slot_no then equals -1.
        if (slot_no == -1) {
            return false;
        }

        // The file the extra load reads, not the lettered slot files checked in initSaveFiles.
        vc_name = "slot_extra.dat";

        // A missing, unreadable or empty slot_extra.dat gives null and so false.
        bytes_rec = VC_EAGL.readDataFile(vc_name);

        if (bytes_rec == null) {
            return false;
        } else {
            int _offset = 0;
            // The first four bytes, read little-endian, must equal 33; the rest of the file is not
            // examined.
            int int_by = (((bytes_rec[_offset + 0] & 0xFF) << 0)
                    | ((bytes_rec[_offset + 1] & 0xFF) << 8)
                    | ((bytes_rec[_offset + 2] & 0xFF) << 16)
                    | ((bytes_rec[_offset + 3] & 0xFF) << 24));
            if (int_by != 33) {
                return false;
            } else {
                return true;
            }
        }
    }
}
