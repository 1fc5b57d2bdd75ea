/*
 * Writes an int array to a private app file on its own thread, as four little-endian bytes per
 * int, so saveGame can return before the write ends.
 */
package com.tellenix.hanabi.OpenGL;

import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class SaveWriter extends Thread {
    final String fileName;
    final int[] data;

    SaveWriter(String path, int[] words) {
        this.fileName = path;
        this.data = words;
    }

    @Override
    public final void run() {
        DataOutputStream dos = null;
        try {
            // Mode 0 is Context.MODE_PRIVATE, which replaces any existing file with the same name.
            FileOutputStream fos = VC_EAGL.appContext.openFileOutput(this.fileName, 0);
            dos = new DataOutputStream(fos);
            for (int i = 0; i < this.data.length; i++) {
                int value = this.data[i];
                // Swap byte order so the file holds little-endian ints
                int reversed = value << 24 | value >>> 24 | (value << 8) & 0xFF0000 | (value >> 8) & 0xFF00;
                dos.writeInt(reversed);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (dos != null) {
                try {
                    dos.flush();
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
