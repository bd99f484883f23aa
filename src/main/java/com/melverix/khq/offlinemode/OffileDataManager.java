/*
 * Keeps three maps and persists each one as a Java-serialized HashMap in the app's private files
 * directory. The first holds downloaded responses keyed by request URL, the second holds other
 * strings in a separate file, and the third holds Result objects keyed by question ID. One shared
 * instance, created on the first getInstance, loads the first two maps when it is constructed. The
 * Result map stays null until getNewInstanceOfQuestionResult or getOldInstanceOfQuestionResult
 * sets it. Each save changes the in-memory map first and then rewrites that map's whole file.
 */
package com.melverix.khq.offlinemode;

import android.content.Context;
import android.util.Log;

import com.melverix.khq.setters.Result;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public class OffileDataManager {
    /**
     * context must be assigned before the loaders run, because they build their paths from
     * context.getFilesDir(). The loaders return an empty map when a file is missing or unreadable,
     * so a first run starts with empty maps.
     */
    private OffileDataManager(Context context) {
        this.context = context;
        if (getLocalHashFromFile() != null) {
            hash = getLocalHashFromFile();

        } else {
            hash = new HashMap<String, String>();
        }

        if (getLocalHashFromResultFile() != null) {
            hashResult = getLocalHashFromResultFile();

        } else {
            hashResult = new HashMap<String, String>();
        }
    }

    /**
     * Stores the application context so the singleton does not hold the caller's context. After
     * the first call, the context argument is ignored.
     */
    public static OffileDataManager getInstance(final Context context) {


        return (instance != null) ? instance
                : (instance = new OffileDataManager(context.getApplicationContext()));
    }

    private HashMap<String, String> hash;
    /**
     * Stays null until getNewInstanceOfQuestionResult or getOldInstanceOfQuestionResult assigns
     * it; saveQuestionResult depends on that.
     */
    private HashMap<String, Result> hashQuestionResult;
    private Context context;
    public static OffileDataManager instance;
    private HashMap<String, String> hashResult;

    /**
     * A repeated URL replaces the earlier response. Each call rewrites the entire map, so write
     * cost grows with every cached URL. An IOException propagates after the in-memory map has
     * already taken the new entry.
     */
    public void saveHashToFile(String URL, String responce)
            throws IOException {
        hash.put(URL, responce);
        Log.d("test", "save:" + hash.size());
        final String path = context.getFilesDir().getPath()
                + "/exammavencourse.properties";
        Log.d("test", "path:" + path);
        File file = new File(path);
        // Opening a FileOutputStream truncates the existing file, so the file holds only what
        // writeObject produces next.
        FileOutputStream fileOut = new FileOutputStream(file);
        ObjectOutputStream objectOut = new ObjectOutputStream(fileOut);
        objectOut.writeObject(hash);
        objectOut.close();
    }

    /**
     * Returns a fresh empty map when the file is absent or when reading or casting fails (the
     * exception is only printed), so callers never get null from here.
     */
    public HashMap<String, String> getLocalHashFromFile() {
        HashMap<String, String> hashFromFile = new HashMap<String, String>();
        Log.d("test", "get local has");
        final String path = context.getFilesDir().getPath()
                + "/exammavencourse.properties";
        Log.d("test", "path:" + path);
        File file = new File(path);
        if (file.exists()) {
            try {
                FileInputStream fileIn = new FileInputStream(file);
                ObjectInputStream objectIn = new ObjectInputStream(fileIn);
                hashFromFile = (HashMap<String, String>) objectIn.readObject();
                objectIn.close();
                Log.e("hashfromfileLOCAL", "" + hashFromFile);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return hashFromFile;
    }

    /**
     * Same write-through pattern as saveHashToFile, but for the separate sync-result map and file.
     */
    public void saveHashToResultFile(String URL, String responce)
            throws IOException {

        hashResult.put(URL, responce);

        Log.d("test", "save:" + hashResult.size());
        final String path = context.getFilesDir().getPath()
                + "/exammavensyncresult.properties";
        Log.d("test", "path:" + path);
        File file = new File(path);
        FileOutputStream fileOut = new FileOutputStream(file);
        ObjectOutputStream objectOut = new ObjectOutputStream(fileOut);
        objectOut.writeObject(hashResult);
        objectOut.close();

    }

    /**
     * Adopts the caller's map object itself, so later changes the caller makes to it are visible
     * here and are written by the next save. The file is rewritten immediately.
     */
    public void setNewHashtoResultFile(HashMap<String, String> hashResult)
            throws IOException {
        this.hashResult = hashResult;
        final String path = context.getFilesDir().getPath()
                + "/exammavensyncresult.properties";
        Log.d("test", "path:" + path);
        File file = new File(path);
        FileOutputStream fileOut = new FileOutputStream(file);
        ObjectOutputStream objectOut = new ObjectOutputStream(fileOut);
        objectOut.writeObject(hashResult);
        objectOut.close();
    }

    /**
     * Same loading rules as getLocalHashFromFile, but reads the sync-result file; it does not set
     * hashResult.
     */
    public HashMap<String, String> getLocalHashFromResultFile() {
        HashMap<String, String> hashFromFile = new HashMap<String, String>();
        Log.d("test", "get local has");
        final String path = context.getFilesDir().getPath()
                + "/exammavensyncresult.properties";
        Log.d("test", "path:" + path);
        File file = new File(path);
        if (file.exists()) {
            try {
                FileInputStream fileIn = new FileInputStream(file);
                ObjectInputStream objectIn = new ObjectInputStream(fileIn);
                hashFromFile = (HashMap<String, String>) objectIn.readObject();
                objectIn.close();
                Log.e("hashfromfileLOCAL", "" + hashFromFile);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return hashFromFile;
    }

    /**
     * Does nothing while hashQuestionResult is null, so one of the two instance methods below must
     * be called first. writeObject throws NotSerializableException unless Result and its fields
     * are serializable.
     */
    public void saveQuestionResult(String quizQuestionID, Result result)
            throws IOException {
        Log.d("test", "hashQuestion result:" + hashQuestionResult);
        if (hashQuestionResult != null) {
            hashQuestionResult.put(quizQuestionID, result);
            Log.d("test", "save result:" + hashQuestionResult.size());
            final String path = context.getFilesDir().getPath()
                    + "/exammavenquestionresult.properties";
            Log.d("test", "path:" + path);
            File file = new File(path);
            FileOutputStream fileOut = new FileOutputStream(file);
            ObjectOutputStream objectOut = new ObjectOutputStream(fileOut);
            objectOut.writeObject(hashQuestionResult);
            objectOut.close();
        }

    }

    /**
     * Reads the Result map from its file without touching hashQuestionResult; gives an empty map
     * when the file is missing or unreadable.
     */
    public HashMap<String, Result> getLocalHashFromQuestionResult() {
        HashMap<String, Result> hashFromFile = new HashMap<String, Result>();
        Log.d("test", "get local has");
        final String path = context.getFilesDir().getPath()
                + "/exammavenquestionresult.properties";
        Log.d("test", "path:" + path);
        File file = new File(path);
        if (file.exists()) {
            try {
                FileInputStream fileIn = new FileInputStream(file);
                ObjectInputStream objectIn = new ObjectInputStream(fileIn);
                hashFromFile = (HashMap<String, Result>) objectIn.readObject();
                objectIn.close();

            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return hashFromFile;
    }

    /**
     * Discards the in-memory results without touching the file. The next saveQuestionResult then
     * overwrites the file with only the entries added after this call.
     */
    public HashMap<String, Result> getNewInstanceOfQuestionResult() {

        return hashQuestionResult = new HashMap<String, Result>();
    }

    /**
     * Loads the stored results into the field, so later saveQuestionResult calls add to what was
     * already on disk.
     */
    public HashMap<String, Result> getOldInstanceOfQuestionResult() {
        if (getLocalHashFromQuestionResult() != null) {
            hashQuestionResult = getLocalHashFromQuestionResult();
        } else
            hashQuestionResult = new HashMap<String, Result>();
        return hashQuestionResult;
    }
}
