/*
 * Stores captured data as files: session records go into text files in the sessions directory and
 * screenshots into the screenshots directory. Objects become JSON through the shared serializer
 * and are either appended one line per record or written as the whole file, then read back line by
 * line with readLines or readData. sizeOf and listPendingFiles walk directory trees breadth-first,
 * the latter filtering by name prefix and a marker file's timestamp and sorting oldest first.
 * Failures are logged and reported through a return value or swallowed, not thrown.
 */
package userx.capture;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Formatter;
import java.util.LinkedList;
import java.util.List;

import app.ui.flow.StringBuilderConcat;
import app.ui.flow.StringConcat;
import pro.userx.SdkConfig;
import pro.userx.server.model.request.ActivityRequest;
import pro.userx.server.model.request.BaseEventRequest;
import pro.userx.server.model.request.SingleCrashRequest;

public class LocalDataStore {
    /**
     * The single serializer behind appendData and overwriteData.
     */
    public static final Gson2 serializer = new Gson2();

    /**
     * Sums file lengths, using a queue so subdirectories are visited breadth-first without
     * recursion; directories add nothing themselves. A missing path gives 0 and a plain file its
     * own length. Example: a directory holding a.txt of 10 bytes and sub/b.txt of 5 bytes gives
     * 15.
     */
    public static long sizeOf(File file) {
        if (file.exists()) {
            long result = 0;
            if (file.isDirectory()) {
                LinkedList dirs = new LinkedList();
                dirs.add(file);
                while(!dirs.isEmpty()) {
                    File dir = (File)dirs.remove(0);

                    if (!dir.exists()) { continue; }

                    File[] files = dir.listFiles();

                    // listFiles returns null for unreadable directories or on I/O errors, so those
                    // are skipped instead of ending the walk.
                    if (files == null || files.length == 0) { continue; }

                    for(File f : files) {
                        if (f.isDirectory()) {
                            dirs.add(f);
                        } else {
                            result += f.length();
                        }
                    }
                }
            } else {
                result = file.length();
            }
            return result;
        } else {
            return 0;
        }
    }

    /**
     * A missing path gives an empty list and a plain file a fixed-size one-element list. For a
     * directory, entries whose names start with prefix are collected, matching subdirectories
     * included, and descended into only when recursively is true; the result is sorted oldest
     * first by modification time.
     */
    public static List<File> listPendingFiles(File file, boolean recursively, String prefix, String suffix) {
        if (!file.exists()) {
            return new ArrayList<>();
        } else if (!file.isDirectory()) {
            return Arrays.asList(new File[]{file});
        } else {
            LinkedList dirs = new LinkedList();
            dirs.add(file);
            // The marker is always looked up in the sessions directory, whichever directory is
            // listed; a missing marker reports lastModified 0, which turns the time filter off.
            File filterFile = new File(SdkConfig.getSessionsDirectory() + "/" + prefix + suffix + ".txt");
            SdkLogger.logError(">>excludedFile", filterFile.getName() + " " + filterFile.lastModified());
            ArrayList result = new ArrayList();

            while(!dirs.isEmpty()) {
                File dir = (File)dirs.remove(0);
                if (!dir.exists()) { continue; }

                // Accepts files with the prefix; with a suffix, only those not newer than the marker file, excluding the marker itself
                FilenameFilter filter = new FilenameFilter() {
                    @Override
                    public boolean accept(File directory, String name) {
                        // Example: prefix "activity", suffix "42" and marker activity42.txt
                        // modified at 100 accept activity41.txt modified at 90, reject
                        // activity43.txt modified at 110, and reject the marker itself.
                        return name.startsWith(prefix) && (suffix == null || (filterFile.lastModified() == 0) || (new File(directory + "/" + name).lastModified() <= filterFile.lastModified() && !name.equals(prefix + suffix + ".txt")));
                    }
                };
                File[] files = dir.listFiles(filter);
                if (files != null && files.length != 0) {
                    for(File f : files) {
                        result.add(f);
                        if (f.isDirectory() && recursively) {
                            dirs.add(f);
                        }
                    }
                }
            }

            Collections.sort(result, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    long l1 = ((File)o1).lastModified();
                    long l2 = ((File)o2).lastModified();
                    // Compares instead of subtracting, so a large gap between timestamps cannot
                    // overflow the int result.
                    return l1 < l2 ? -1 : (l1 == l2 ? 0 : 1);
                }
            });
            return result;
        }
    }

    /**
     * Compresses the bitmap once in memory, hashes those bytes and writes them only when the
     * chosen file does not exist yet. Returns name, written size and hash, a size of -1 when the
     * file was already there, or null on any failure.
     */
    public static ScreenshotInfo saveScreenshot(Bitmap bitmap, boolean checkPrevious, String expectedFilename, String checkHash) {
        File dir;
        String dirPath;
        ScreenshotInfo result;
        dirPath = SdkConfig.getScreenshotsDirectory();
        dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            // WEBP at quality 30; the hash and the written file both come from these same bytes.
            bitmap.compress(Bitmap.CompressFormat.WEBP, 30, buffer);
            byte[] fileContents = buffer.toByteArray();
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(fileContents);
            Formatter formatter = new Formatter();
            int length = digest.length;

            // Builds a lowercase hex SHA-1 string, two digits per byte, so 20 bytes give 40
            // characters; %x on a Byte prints negative values as unsigned.
            for(int i = 0; i < length; ++i) {
                Byte b = digest[i];
                formatter.format("%02x", b);
            }

            String actualHash = formatter.toString();
            boolean equal = true;
            // Reuse needs both checkPrevious and a matching hash; a null checkHash never matches.
            if (checkPrevious && actualHash.equals(checkHash)) {
                equal = true;
            } else {
                equal = false;
            }

            // An unchanged image keeps the previous name, otherwise a new one is generated
            if (!equal) {
                expectedFilename = NameGenerator.newName();
            }

            File file = new File(dirPath, expectedFilename + ".jpg");
            // An existing file is not rewritten; the size of -1 then tells the caller nothing was
            // written.
            if (!file.exists()) {
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    buffer.writeTo(fos);
                    fos.flush();
                    fos.close();
                }
                result = new ScreenshotInfo(expectedFilename, file.length(), actualHash);
            } else {
                result = new ScreenshotInfo(expectedFilename, -1L, actualHash);
            }

            buffer.flush();
            buffer.close();
        } catch (Throwable e) {
            result = null;
            SdkLogger.logException("saveScreenshot", e);
        }

        return result;
    }

    /**
     * Appends the object as one JSON line to <filename>.txt, creating the directory and file as
     * needed, so repeated calls build a newline-separated record log. Returns false if serializing
     * or writing fails.
     */
    public static boolean appendData(String filename, Object obj) {
        String dirPath = SdkConfig.getSessionsDirectory();
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(dirPath, StringConcat.concatStrings(filename, ".txt"));

        try {
            try (FileWriter fileWriter = new FileWriter(file, true)) {
                fileWriter.write(serializer.toJson(obj));
                fileWriter.write("\n");
                fileWriter.flush();
                fileWriter.close();
            }
            return true;
        } catch (Exception e) {
            SdkLogger.logException("addData", e);
            return false;
        }
    }

    /**
     * End times are refreshed before writing so the stored snapshot carries current values, and
     * each save replaces activity<id>.txt. Without an activity or id nothing is written and an
     * error is logged.
     */
    public static void saveActivity(ActivityRequest activity) {
        if (activity != null && !TextUtils.isEmpty(activity.getUniqueId())) {
            activity.refreshEndTimes();
            overwriteData("activity" + activity.getUniqueId(), activity);
        } else {
            Log.e("UserX", "You must initialize UserX ");
        }
    }

    /**
     * Appends to image<id>.txt, the same file saveImageData rewrites.
     */
    public static boolean saveImageEvent(String id, BaseEventRequest event) {
        return appendData("image" + id, event);
    }

    /**
     * Managed and unmanaged crashes go to separate files, each holding only the latest crash
     * written for that id.
     */
    public static void saveCrash(String id, SingleCrashRequest crash, boolean managed) {
        overwriteData((managed ? "managed_crash" : "unmanaged_crash") + id, crash);
    }

    public static void saveClientParams(String id, BaseEventRequest event) {
        appendData("client_params" + id, event);
    }

    /**
     * Replaces the file with a single JSON line; failures are only logged, so callers cannot tell
     * whether the write happened.
     */
    public static void overwriteData(String filename, Object obj) {
        String dirPath = SdkConfig.getSessionsDirectory();
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(dirPath, StringConcat.concatStrings(filename, ".txt"));

        try {
            try (FileWriter fileWriter = new FileWriter(file, false)) {
                fileWriter.write(serializer.toJson(obj));
                fileWriter.write("\n");
                fileWriter.flush();
                fileWriter.close();
            }
        } catch (Exception e) {
            SdkLogger.logException("putData", e);
        }
    }

    /**
     * Rewrites image<id>.txt with the given lines, one per line; each element is cast to String,
     * and a failed cast or write is caught and logged.
     */
    public static void saveImageData(String id, List lines) {
        String filename = StringConcat.concatStrings("image", id);
        String dirPath = SdkConfig.getSessionsDirectory();
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(dirPath, StringConcat.concatStrings(filename, ".txt"));

        try {
            try (FileWriter fileWriter = new FileWriter(file)) {
                for (String line : (List<String>) lines) {
                    fileWriter.write(line);
                    fileWriter.write("\n");
                }
                fileWriter.flush();
                fileWriter.close();
            }
        } catch (Exception e) {
            SdkLogger.logException("saveData", e);
        }
    }

    /**
     * Returns the lines in order as a mutable list; a missing file gives an empty list, and a read
     * error returns the lines read before it.
     */
    public static List readLines(File file) {
        LinkedList res = new LinkedList();

        try {
            if (!file.exists()) {
                return res;
            }

            String line;
            try (FileReader fileReader = new FileReader(file);
                 BufferedReader bufferedReader = new BufferedReader(fileReader)) {

                while((line = bufferedReader.readLine()) != null) {
                    res.add(line);
                }

                fileReader.close();
                bufferedReader.close();
            }
            return res;
        } catch (Exception e) {
            SdkLogger.logException("readData", e);
            return res;
        }
    }

    /**
     * Logs the name together with whether the delete succeeded; a missing file just logs false.
     */
    public static void deleteData(String filename) {
        String dirPath = SdkConfig.getSessionsDirectory();
        File f = new File(dirPath, StringConcat.concatStrings(filename, ".txt"));
        SdkLogger.logStatus(">>>>", StringBuilderConcat.concatToBuilder(filename, ";").append(f.delete()).toString());
    }

    /**
     * Removes <filename>.jpg from the screenshots directory and logs the outcome the same way as
     * deleteData.
     */
    public static void deleteScreenshot(String filename) {
        String dirPath = SdkConfig.getScreenshotsDirectory();
        File f = new File(dirPath, StringConcat.concatStrings(filename, ".jpg"));
        SdkLogger.logStatus(">>>>", StringBuilderConcat.concatToBuilder(filename, ";").append(f.delete()).toString());
    }

    /**
     * Reads back the file that appendData, overwriteData or saveImageData wrote under the same
     * name.
     */
    public static List readData(String filename) {
        String dirPath = SdkConfig.getSessionsDirectory();
        File file = new File(dirPath, StringConcat.concatStrings(filename, ".txt"));
        return readLines(file);
    }

    /**
     * Result of saveScreenshot, where size is the written byte length or -1 when the file already
     * existed.
     */
    public static class ScreenshotInfo {
        public String name;
        public long size;
        public String hash;

        public ScreenshotInfo(String name, long size, String hash) {
            this.name = name;
            this.size = size;
            this.hash = hash;
        }
    }
}
