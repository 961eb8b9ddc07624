/*
 * Copies whatever the content resolver serves for a Uri into a new temp file in the app cache
 * directory and returns that file's path, or null when the Uri is null or copying fails. A private
 * helper closes the streams while swallowing close errors.
 */
package com.quabemex.android.sdk.controller.storage;

import android.content.Context;
import android.net.Uri;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.integrate.QuabemexLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CacheCopier {
    public static final String TAG = CacheCopier.class.getSimpleName();
    private static final QuabemexLogger sLog = QuabemexSDK.getInstance().getLogger();

    /**
     * Copies the content behind the given uri to a temp file in the cache directory.
     */
    public String copyFileToCache(Uri fileUri, Context context) {
        // Stays null unless the whole copy finishes, so any failure returns null.
        String fileLink = null;

        File imgTmpFile = null;
        if (fileUri != null) {
            InputStream is = null;
            BufferedOutputStream bos = null;
            try {
                is = context.getContentResolver().openInputStream(fileUri);
                BufferedInputStream bufInpStr = new BufferedInputStream(is);

                // createTempFile adds a unique part between prefix and suffix, so repeated calls
                // never overwrite earlier copies; nothing here deletes a finished copy.
                imgTmpFile = File.createTempFile(
                        "quabemex-sdk", "photocache", context.getCacheDir());
                bos = new BufferedOutputStream(new FileOutputStream(imgTmpFile));

                byte[] buf = new byte[1024];
                int i;
                // read returns the count actually filled, at most 1024, and -1 at end of stream;
                // writing only i bytes keeps a short last chunk from carrying stale buffer bytes.
                while ((i = bufInpStr.read(buf)) != -1) {
                    bos.write(buf, 0, i);
                }

                bufInpStr.close();
                bos.close();

                fileLink = imgTmpFile.getPath();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                sLog.log(TAG, e);
            } catch (IOException e) {
                e.printStackTrace();
                sLog.log(TAG, e);
                // A partial copy is deleted so no truncated file stays in the cache.
                if (imgTmpFile != null) {
                    imgTmpFile.delete();
                }
            } finally {
                // Runs on every path; on success both streams were already closed above, and the
                // second close goes through closeQuietly.
                closeQuietly(is);
                closeQuietly(bos);
            }
        }

        return fileLink;
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

}
