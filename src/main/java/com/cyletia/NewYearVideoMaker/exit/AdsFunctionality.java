/*
 * Keeps a local cache of cross-promotion ad entries (app name, icon, store link, version) on
 * external storage and brings it in line with two server JSON feeds when a network is up. run
 * calls loadAds, which reads the four cached JSON files, picks the icon format, fetches the full
 * ad list and the comma-separated number lists, and passes everything to
 * compareAdsNumbersArrayListData. That method rebuilds or patches the main and exit lists through
 * the When… helpers and saveLatestDataInPhone, which download icons and set the change flags that
 * decide which files are rewritten. imageExtension and appIconServerPartialLink must be set by
 * loadAds before any comparison, and the temp lists hold copies of the stored entries while one
 * runs.
 */
package com.cyletia.NewYearVideoMaker.exit;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;

import com.cyletia.NewYearVideoMaker.Launch_act;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Thread so that start() runs the whole sync on a background thread, keeping the blocking
 * HTTP reads and file I/O in loadAds off the caller's thread. Per-run state lives in public fields
 * of the instance: the change flags are never reset once set, and the temp lists are cleared only
 * at the end of the full comparison path.
 */
public class AdsFunctionality extends Thread {

    /**
     * Used by loadAds for the connectivity check before any network request is made.
     */
    public Context context;
    /**
     * Receives the main and exit completion callbacks that saveMainAdsDataToPhone and
     * saveExitAdsDataToPhone send through notifyListeners.
     */
    public ThreadCompleteListener listener;
    /**
     * JSON key under both "exit_ads" and "main_ads" that holds the comma-separated numbers string,
     * in the server numbers feed and in appsnumbers.txt alike.
     */
    public String KEY_APP_NUMBERS = "app_numbers";
    /**
     * Holds the numbers JSON written by saveAdsNumbersToPhone; like the other paths it lives in a
     * dot-prefixed folder at the root of external storage and is deleted and rewritten whole on
     * each save.
     */
    public String pathForStoringAdsNumbersInPhone = Environment.getExternalStorageDirectory() + "/.Glauncherads/appsnumbers.txt";
    /**
     * Holds the selected main list as {"main_ads":[...]}, written by saveMainAdsDataToPhone and
     * read back through getSelectedAdsDataFromPhone(1).
     */
    public String pathForStoringMainAdsInPhone = Environment.getExternalStorageDirectory() + "/.Glauncherads/mainAds.txt";
    /**
     * Holds the selected exit list as {"exit_ads":[...]}, the counterpart of the main file, read
     * through getSelectedAdsDataFromPhone(0).
     */
    public String pathForStoringExitAdsInPhone = Environment.getExternalStorageDirectory() + "/.Glauncherads/exitAds.txt";
    /**
     * Holds the full ad list together with its version number; loadAds compares that number with
     * the server's to decide whether to replace it.
     */
    public String pathForStoringAllAppsInPhone = Environment.getExternalStorageDirectory() + "/.Glauncherads/allapps.txt";
    /**
     * Ends with a slash, so icon file names are appended directly, e.g. "12.webp" gives
     * ".../.Glauncherads/apps/12.webp".
     */
    public String pathForStoringImagesInPhone = Environment.getExternalStorageDirectory() + "/.Glauncherads/apps/";
    /**
     * Set by loadAds to ".png" or ".webp"; every icon file name is a number plus this suffix, so
     * it must be set before any comparison or server parse runs.
     */
    public String imageExtension;
    /**
     * Replaced in loadAds by the subfolder URL for the chosen format; each icon download URL is
     * this prefix plus the icon file name.
     */
    public String appIconServerPartialLink = Launch_act.URL_ICONS;
    /**
     * Set by saveLatestDataInPhone and compareAdsNumbersArrayListData; each flag decides whether
     * the matching file is rewritten once a list has been synced.
     */
    public boolean changeLocalMainFile = false;
    public boolean changeLocalExitFile = false;
    public boolean changeNumberFile = false;
    /**
     * Filled in compareAdsNumbersArrayListData through AdsData.clone before any helper edits the
     * stored lists; getCorrespondingVersionNumberFromPhoneData reads versions from these, so the
     * check uses stored values rather than entries already rewritten in this run.
     */
    public ArrayList<AdsData> tempExitAdsArrayList = new ArrayList<>();
    public ArrayList<AdsData> tempMainAdsArrayList = new ArrayList<>();


    /**
     * Stores the context and listener only; no file or network work happens until run or loadAds
     * is called.
     */
    public AdsFunctionality(Context mcontext,ThreadCompleteListener mlistener){
        context = mcontext;
        listener = mlistener;

    }

    /**
     * Downloads one icon into the images folder and returns its absolute path. It returns "" when
     * the URL is null, and null when the name resolves outside the folder or the connection or
     * copy fails; callers store the result as the entry's phone path unchanged, so that path may
     * be null or "".
     */
    public String saveImage(String imageURL,String FileName){
        if(imageURL == null) {
            return "";
        }
        // Checked before any network work, so a name such as "../x.webp" never opens a connection
        // or creates a file.
        if(!isInsideImagesFolder(FileName)) {
            return null;
        }
        InputStream is = null;
        // Connection errors are only logged; the stream then stays null and the check below ends
        // the method with null.
        try {
            URL url = new URL(imageURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            is = connection.getInputStream();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(is == null) {
            return null;
        }
        FileOutputStream fos = null;
        try{
            // The parent mkdirs creates the apps folder on first use, and an existing file is
            // deleted first so the new download replaces it completely.
            File file = new File(pathForStoringImagesInPhone+FileName);
            file.getParentFile().mkdirs();
            if(file.exists()) {
                file.delete();
            }
            fos = new FileOutputStream(file);
            // Copies in 4 KB chunks until read returns -1 at end of stream.
            byte []buf = new byte[4096];
            int len;
            if(is != null) {
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                // Returning from inside try still runs finally, so both streams are closed before
                // the path reaches the caller.
                return file.getAbsolutePath();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            try {
                if(is != null)is.close();
                if(fos != null)fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Resolves both the images folder and the candidate to canonical paths and requires the
     * candidate to lie strictly beneath the folder. Appending the separator to the base matters:
     * "../apps2/x" resolves to ".../.Glauncherads/apps2/x", which starts with ".../apps" but not
     * with ".../apps/", so it is refused. A null name or a canonicalization error also returns
     * false.
     */
    private boolean isInsideImagesFolder(String fileName) {
        if(fileName == null) {
            return false;
        }
        try {
            String base = new File(pathForStoringImagesInPhone).getCanonicalPath();
            String target = new File(pathForStoringImagesInPhone + fileName).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Existence alone decides, in saveLatestDataInPhone, whether an icon is downloaded or version
     * numbers are compared; size and content are not checked.
     */
    public boolean isFilePresent(String FileName){
        String path = pathForStoringImagesInPhone +"/"+ FileName;
        File file = new File(path);
        return file.exists();
    }


    /**
     * Looks up the stored version for an icon name, searching the exit list first and then the
     * main list and returning the first match, or 0 when none matches. Example: exit holds
     * "7.webp" at version 2 and main holds "7.webp" at version 3, so 2 is returned. Called with
     * the temp lists.
     */
    public int getCorrespondingVersionNumberFromPhoneData(String mainIconLink, ArrayList<AdsData> exitAdsArrayListFromPhone,ArrayList<AdsData> mainAdsArrayListFromPhone){
        int versionNumber = 0;
        for(int i=0;i<exitAdsArrayListFromPhone.size();i++){
            AdsData adsData = exitAdsArrayListFromPhone.get(i);
            if(mainIconLink.equals(adsData.getAppIconServerLink())){
                return adsData.getVersionNumber();
            }
        }
        for(int i=0;i<mainAdsArrayListFromPhone.size();i++){
            AdsData adsData = mainAdsArrayListFromPhone.get(i);
            if(mainIconLink.equals(adsData.getAppIconServerLink())){
                return adsData.getVersionNumber();
            }
        }

        return versionNumber;
    }
    /**
     * Used when the server number list is longer than the stored one. It walks every server number
     * by index; an index past the end of the chosen phone list gets a new blank AdsData appended,
     * and each slot is then filled or refreshed by saveLatestDataInPhone. iterateFor 0 selects the
     * exit list, any other value the main list. Example: 2 stored entries and server "4,9,11"
     * reuse slots 0 and 1 and create slot 2 for "11".
     */
    public ArrayList<AdsData> WhenServerDataIsMore(ArrayList<AdsData> serverAdsArrayList, ArrayList<String> serverNumbersArraylist, ArrayList<AdsData> exitAdsArrayListFromPhone, ArrayList<AdsData> mainAdsArrayListFromPhone, Context context, int iterateFor){
        for(int i=0;i<serverNumbersArraylist.size();i++){
            AdsData adsDataFromServer = null;
            AdsData adsDataFromPhone = null;
            if(iterateFor == 0) {
                if(i >= exitAdsArrayListFromPhone.size()) {
                    adsDataFromPhone = new AdsData();
                    exitAdsArrayListFromPhone.add(adsDataFromPhone);
                }else{
                    adsDataFromPhone = exitAdsArrayListFromPhone.get(i);
                }
            } else {
                if(i >= mainAdsArrayListFromPhone.size()) {
                    adsDataFromPhone = new AdsData();
                    mainAdsArrayListFromPhone.add(adsDataFromPhone);
                }else{
                    adsDataFromPhone = mainAdsArrayListFromPhone.get(i);
                }
            }
            String numberFromString = serverNumbersArraylist.get(i);
            // The icon name is the number plus the extension, e.g. "9" + ".webp" = "9.webp"; the
            // same string is the key findPosition matches against appIconServerLink in the full
            // list.
            String adsIconlinkFromServer = numberFromString+imageExtension;
            // findPosition returns 0 when no entry matches, so an unknown number takes the data of
            // the first entry in the full list; an empty full list makes get throw
            // IndexOutOfBoundsException.
            adsDataFromServer = serverAdsArrayList.get(findPosition(serverAdsArrayList,adsIconlinkFromServer));
            saveLatestDataInPhone(adsDataFromPhone,adsDataFromServer,adsIconlinkFromServer,context,iterateFor);
        }
        if(iterateFor == 0){
            return exitAdsArrayListFromPhone;
        }else{
            return mainAdsArrayListFromPhone;
        }
    }

    /**
     * Used when the server number list is shorter than the stored one. The first entries, one per
     * server number, are updated in place and every later entry is removed. Trace with 5 stored
     * entries and 3 numbers: indexes 0 to 2 are updated; at i=3 entry 3 is removed and i drops to
     * 2, the loop brings it back to 3, and removal repeats until the size is 3 and the loop ends.
     */
    public ArrayList<AdsData> WhenServerDataIsLess(ArrayList<AdsData> serverAdsArrayList, ArrayList<String> serverNumbersArraylist, ArrayList<AdsData> exitAdsArrayListFromPhone, ArrayList<AdsData> mainAdsArrayListFromPhone, Context context, int iterateFor){
        // phoneList is the same object as the selected list, so each removal shrinks the bound the
        // loop checks on its next pass.
        ArrayList<AdsData> phoneList = iterateFor == 0? exitAdsArrayListFromPhone: mainAdsArrayListFromPhone;
        for(int i=0;i<phoneList.size();i++){
            AdsData adsDataFromPhone = null;
            if(i < serverNumbersArraylist.size()) {
                adsDataFromPhone= iterateFor == 0? exitAdsArrayListFromPhone.get(i):mainAdsArrayListFromPhone.get(i);
            }else{
                if(iterateFor == 0){
                    exitAdsArrayListFromPhone.remove(i);
                }else{
                    mainAdsArrayListFromPhone.remove(i);
                }
                // Stepping back makes the next pass revisit the same index, which now holds the
                // element that followed the removed one.
                i--;
                continue;
            }
            String numberFromString = serverNumbersArraylist.get(i);
            String adsIconlinkFromServer = numberFromString+imageExtension;
            AdsData adsDataFromServer = serverAdsArrayList.get(findPosition(serverAdsArrayList,adsIconlinkFromServer));
            saveLatestDataInPhone(adsDataFromPhone,adsDataFromServer,adsIconlinkFromServer,context,iterateFor);
        }
        if(iterateFor == 0){
            return exitAdsArrayListFromPhone;
        }else{
            return mainAdsArrayListFromPhone;
        }
    }

    /**
     * Brings one stored entry in line with its server entry in three cases. With no icon file on
     * disk it downloads the icon and copies every field. With the file present and a stored
     * version lower than the server's it downloads again and copies. Otherwise it copies fields
     * without a download, but only if name, store link or icon name differ. Example: stored 3,
     * server 5 takes the second case; not found in the temp lists (0) takes the third. Any change
     * sets the exit flag for iterateFor 0 or the main flag for 1.
     */
    public void saveLatestDataInPhone(AdsData adsDataFromPhone, AdsData adsDataFromServer, String adsIconlinkFromServer, Context context, int iterateFor){
        if(!isFilePresent(adsIconlinkFromServer)) {
            try {
                // Any exception here is logged and the setters after the failing one are skipped,
                // leaving the entry partly updated; the flag for the list is then not set.
                adsDataFromPhone.setPhonePathForAppIcon(saveImage(appIconServerPartialLink+adsIconlinkFromServer, adsIconlinkFromServer));
                adsDataFromPhone.setAppName(adsDataFromServer.getAppName());
                adsDataFromPhone.setAppIconServerLink(adsIconlinkFromServer);
                adsDataFromPhone.setAppPlayStoreLink(adsDataFromServer.getAppPlayStoreLink());
                adsDataFromPhone.setVersionNumber(adsDataFromServer.getVersionNumber());
                if (iterateFor == 0) {
                    changeLocalExitFile = true;
                } else {
                    if (iterateFor == 1) {
                        changeLocalMainFile = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            // Reads from the temp lists, not from the list being edited, so a slot already
            // rewritten earlier in this run does not hide the stored version.
            int versionNumber = getCorrespondingVersionNumberFromPhoneData(adsIconlinkFromServer,tempExitAdsArrayList,tempMainAdsArrayList);
            // A result of 0 means the icon is not in the temp lists; such entries skip the
            // download even when the server version is higher and fall through to the field
            // comparison.
            if (versionNumber != 0 && adsDataFromServer.getVersionNumber() > versionNumber) {
                try {
                    adsDataFromPhone.setPhonePathForAppIcon(saveImage(appIconServerPartialLink+adsIconlinkFromServer, adsIconlinkFromServer));
                    adsDataFromPhone.setAppName(adsDataFromServer.getAppName());
                    adsDataFromPhone.setAppIconServerLink(adsIconlinkFromServer);
                    adsDataFromPhone.setAppPlayStoreLink(adsDataFromServer.getAppPlayStoreLink());
                    adsDataFromPhone.setVersionNumber(adsDataFromServer.getVersionNumber());
                    if (iterateFor == 0) {
                        changeLocalExitFile = true;
                    } else {
                        if (iterateFor == 1) {
                            changeLocalMainFile = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                // equals is called on the server values, so a null phone field simply counts as
                // different and triggers the update; this branch has no catch, so a null server
                // field throws out to the catch in loadAds, ending the comparison.
                if(!adsDataFromServer.getAppPlayStoreLink().equals(adsDataFromPhone.getAppPlayStoreLink()) || !adsDataFromServer.getAppName().equals(adsDataFromPhone.getAppName()) || !adsDataFromServer.getAppIconServerLink().equals(adsDataFromPhone.getAppIconServerLink())){
                    adsDataFromPhone.setAppName(adsDataFromServer.getAppName());
                    // Without a download, the path is set to the expected file in the images
                    // folder built from the icon name, which exists per the check above.
                    adsDataFromPhone.setPhonePathForAppIcon(pathForStoringImagesInPhone+adsIconlinkFromServer);
                    adsDataFromPhone.setAppIconServerLink(adsIconlinkFromServer);
                    adsDataFromPhone.setAppPlayStoreLink(adsDataFromServer.getAppPlayStoreLink());
                    adsDataFromPhone.setVersionNumber(adsDataFromServer.getVersionNumber());
                    if (iterateFor == 0) {
                        changeLocalExitFile = true;
                    } else {
                        if (iterateFor == 1) {
                            changeLocalMainFile = true;
                        }
                    }

                }
            }
        }

    }

    /**
     * Used when both number lists have the same length, and also when the numbers did not change
     * at all. Each index is updated in place through saveLatestDataInPhone. The chosen phone list
     * must hold at least as many entries as there are server numbers; otherwise get throws
     * IndexOutOfBoundsException, which only the catch in loadAds handles.
     */
    public ArrayList<AdsData> whenDataSizeEqual(ArrayList<AdsData> serverAdsArrayList, ArrayList<String> serverNumbersArraylist, ArrayList<AdsData> exitAdsArrayListFromPhone, ArrayList<AdsData> mainAdsArrayListFromPhone, Context context, int iterateFor){
        for(int i=0;i<serverNumbersArraylist.size();i++){
            AdsData adsDataFromServer = null;
            AdsData adsDataFromPhone = null;
            if(iterateFor == 0) {
                adsDataFromPhone = exitAdsArrayListFromPhone.get(i);
            } else {
                adsDataFromPhone= mainAdsArrayListFromPhone.get(i);
            }
            String numberFromString = serverNumbersArraylist.get(i);
            String adsIconlinkFromServer = numberFromString+imageExtension;
            adsDataFromServer = serverAdsArrayList.get(findPosition(serverAdsArrayList,adsIconlinkFromServer));
            saveLatestDataInPhone(adsDataFromPhone,adsDataFromServer,adsIconlinkFromServer,context,iterateFor);
        }
        if(iterateFor == 0){
            return exitAdsArrayListFromPhone;
        }else{
            return mainAdsArrayListFromPhone;
        }
    }

    /**
     * Main entry of the comparison. If any number set is null or either stored list is empty, it
     * acts only when both stored number sets are null or both stored lists are empty: it then
     * builds both lists from the server numbers, downloading every icon, and writes all three
     * files; any other incomplete state returns with no change. Otherwise it takes the temp
     * copies, syncs main then exit by picking the More, Less or Equal helper, writes the changed
     * files and clears the copies.
     */
    public void compareAdsNumbersArrayListData(ArrayList<AdsData> serverAdsArrayList, AdsNumbers adsNumbersArrayListFromPhoneExit, AdsNumbers adsNumbersArrayListFromPhoneMain, AdsNumbers adsNumbersArrayListFromServerExit, AdsNumbers adsNumbersArrayListFromServerMain, ArrayList<AdsData> adsDataExitArrayListFromPhone, ArrayList<AdsData> adsDataMainArrayListFromPhone,Context context) {
        // The stored number sets are null when appsnumbers.txt was missing or empty; the server
        // sets passed by loadAds come from getAdsNumbersDataFromServer and are never null.
        if(adsNumbersArrayListFromPhoneExit == null || adsNumbersArrayListFromPhoneMain == null || adsNumbersArrayListFromServerExit == null || adsNumbersArrayListFromServerMain == null || adsDataExitArrayListFromPhone.size() <= 0 || adsDataMainArrayListFromPhone.size() <= 0) {
            if((adsNumbersArrayListFromPhoneExit == null && adsNumbersArrayListFromPhoneMain == null)|| (adsDataExitArrayListFromPhone.size() == 0 && adsDataMainArrayListFromPhone.size() == 0)){
                // All three flags are set before the rebuild, so every file is written afterwards.
                changeLocalMainFile = true;
                changeLocalExitFile = true;
                changeNumberFile = true;
                AdsNumbers adsNumbersArrayListFinalMain = new AdsNumbers();
                // This is the same object as the stored list, so new entries are appended after
                // any it already holds.
                ArrayList<AdsData> adsDataMainArrayListFinal = adsDataMainArrayListFromPhone;
                String numbersServerStringMain = adsNumbersArrayListFromServerMain.getNumbersString();
                adsNumbersArrayListFinalMain.setNumbersString(numbersServerStringMain);
                // Splits on commas, e.g. "3,8,12" gives ["3","8","12"], which become "3.webp",
                // "8.webp" and "12.webp".
                ArrayList<String> adsNumbersArrayListServerMain = new ArrayList<>(Arrays.asList(numbersServerStringMain.split(",")));
                for(int i=0;i<adsNumbersArrayListServerMain.size();i++){
                    // A try per number means a failure on one number skips only that entry and the
                    // loop continues.
                    try {
                        AdsData adsDataMainFinal = new AdsData();
                        String numberServerMain = adsNumbersArrayListServerMain.get(i);
                        String adsIconMainLinkServer = numberServerMain+imageExtension;
                        AdsData adsDataServer = serverAdsArrayList.get(findPosition(serverAdsArrayList,adsIconMainLinkServer));
                        adsDataMainFinal.setPhonePathForAppIcon(saveImage(appIconServerPartialLink+adsIconMainLinkServer,adsIconMainLinkServer));
                        adsDataMainFinal.setAppName(adsDataServer.getAppName());
                        adsDataMainFinal.setAppIconServerLink(adsIconMainLinkServer);
                        adsDataMainFinal.setAppPlayStoreLink(adsDataServer.getAppPlayStoreLink());
                        adsDataMainFinal.setVersionNumber(adsDataServer.getVersionNumber());
                        adsDataMainArrayListFinal.add(adsDataMainFinal);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                if(changeLocalMainFile) {
                    saveMainAdsDataToPhone(adsDataMainArrayListFinal);
                }
                ArrayList<AdsData> adsDataExitArrayListFinal = adsDataExitArrayListFromPhone;
                AdsNumbers adsNumbersArrayListFinalExit = new AdsNumbers();
                String numbersServerStringExit = adsNumbersArrayListFromServerExit.getNumbersString();
                adsNumbersArrayListFinalExit.setNumbersString(numbersServerStringExit);
                ArrayList<String> adsNumbersArrayListServerExit = new ArrayList<>(Arrays.asList(numbersServerStringExit.split(",")));
                for(int i=0;i<adsNumbersArrayListServerExit.size();i++){
                    try {
                        AdsData adsDataExitFinal = new AdsData();
                        String numberServerExit = adsNumbersArrayListServerExit.get(i);
                        String adsIconExitLinkServer = numberServerExit+imageExtension;
                        AdsData adsDataServer = serverAdsArrayList.get(findPosition(serverAdsArrayList,adsIconExitLinkServer));
                        adsDataExitFinal.setPhonePathForAppIcon(saveImage(appIconServerPartialLink+adsIconExitLinkServer,adsIconExitLinkServer));
                        adsDataExitFinal.setAppName(adsDataServer.getAppName());
                        adsDataExitFinal.setAppIconServerLink(adsIconExitLinkServer);
                        adsDataExitFinal.setAppPlayStoreLink(adsDataServer.getAppPlayStoreLink());
                        adsDataExitFinal.setVersionNumber(adsDataServer.getVersionNumber());
                        adsDataExitArrayListFinal.add(adsDataExitFinal);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                if(changeLocalExitFile) {
                    saveExitAdsDataToPhone(adsDataExitArrayListFinal);
                }
                if(changeNumberFile) {
                    // The server number sets themselves are saved, so on the next run the stored
                    // numbers equal the server's and the unchanged-numbers path is taken.
                    saveAdsNumbersToPhone(adsNumbersArrayListFromServerExit, adsNumbersArrayListFromServerMain);
                }

            }

            // Reached both after a rebuild and when the incomplete state does not qualify; in the
            // second case nothing is written and no listener is called.
            return;
        }
        for(AdsData adsDataExit: adsDataMainArrayListFromPhone){
            // The temp copies are taken before any helper edits the stored lists;
            // getCorrespondingVersionNumberFromPhoneData reads only these.
            tempMainAdsArrayList.add(adsDataExit.clone(adsDataExit));
        }
        for(AdsData adsDataMain: adsDataExitArrayListFromPhone){
            tempExitAdsArrayList.add(adsDataMain.clone(adsDataMain));
        }
        ArrayList<AdsData> adsDataExitArrayListFinal = null;
        ArrayList<AdsData> adsDataMainArrayListFinal =  null;
        //main numbers start
        if(!adsNumbersArrayListFromPhoneMain.getNumbersString().equals(adsNumbersArrayListFromServerMain.getNumbersString())){
            // Differing number strings mean both the numbers file and the main file will be
            // rewritten; the helper is picked by count, e.g. stored "1,2" and server "1,2,5" picks
            // WhenServerDataIsMore.
            changeNumberFile = true;
            changeLocalMainFile = true;
            String numbersServerStringMain = adsNumbersArrayListFromServerMain.getNumbersString();
            ArrayList<String> adsNumbersArrayListServerMain = new ArrayList<>(Arrays.asList(numbersServerStringMain.split(",")));
            String numbersPhoneStringMain = adsNumbersArrayListFromPhoneMain.getNumbersString();
            ArrayList<String> adsNumbersArrayListPhoneMain = new ArrayList<>(Arrays.asList(numbersPhoneStringMain.split(",")));
            if(adsNumbersArrayListServerMain.size() != adsNumbersArrayListPhoneMain.size()){
                if(adsNumbersArrayListServerMain.size() > adsNumbersArrayListPhoneMain.size()){
                    adsDataMainArrayListFinal = WhenServerDataIsMore(serverAdsArrayList,adsNumbersArrayListServerMain,adsDataExitArrayListFromPhone,adsDataMainArrayListFromPhone,context,1);
                }else{
                    adsDataMainArrayListFinal = WhenServerDataIsLess(serverAdsArrayList,adsNumbersArrayListServerMain,adsDataExitArrayListFromPhone,adsDataMainArrayListFromPhone, context, 1);
                }
            } else {
                // Same count but different values or order: each index is updated in place to the
                // server's number at that position.
                adsDataMainArrayListFinal = whenDataSizeEqual(serverAdsArrayList,adsNumbersArrayListServerMain,adsDataExitArrayListFromPhone,adsDataMainArrayListFromPhone,context,1);
            }
        }else{
            // Even with unchanged numbers the equal helper runs, so a version bump or a changed
            // name or store link in the full list still reaches the stored entries; the main flag
            // is then set only by saveLatestDataInPhone.
            String numbersServerStringMain = adsNumbersArrayListFromServerMain.getNumbersString();
            ArrayList<String> adsNumbersArrayListServerMain = new ArrayList<>(Arrays.asList(numbersServerStringMain.split(",")));
            adsDataMainArrayListFinal = whenDataSizeEqual(serverAdsArrayList,adsNumbersArrayListServerMain,adsDataExitArrayListFromPhone,adsDataMainArrayListFromPhone,context,1);

        }
        // saveMainAdsDataToPhone notifies the listener whenever it is called, so when the flag
        // stays false there is no main callback from this run.
        if(changeLocalMainFile) {
            saveMainAdsDataToPhone(adsDataMainArrayListFinal);
        }
        //main numbers end

        //exit numbers start
        if(!adsNumbersArrayListFromPhoneExit.getNumbersString().equals(adsNumbersArrayListFromServerExit.getNumbersString())){
            changeNumberFile = true;
            changeLocalExitFile = true;
            String numbersServerStringExit = adsNumbersArrayListFromServerExit.getNumbersString();
            ArrayList<String> adsNumbersArrayListServerExit = new ArrayList<>(Arrays.asList(numbersServerStringExit.split(",")));
            String numbersPhoneStringExit = adsNumbersArrayListFromPhoneExit.getNumbersString();
            ArrayList<String> adsNumbersArrayListPhoneExit = new ArrayList<>(Arrays.asList(numbersPhoneStringExit.split(",")));
            if(adsNumbersArrayListServerExit.size() != adsNumbersArrayListPhoneExit.size()){
                if(adsNumbersArrayListServerExit.size() > adsNumbersArrayListPhoneExit.size()){
                    // The main result is passed as the main argument; with iterateFor 0 the
                    // helpers read and edit only the exit list.
                    adsDataExitArrayListFinal = WhenServerDataIsMore(serverAdsArrayList,adsNumbersArrayListServerExit,adsDataExitArrayListFromPhone,adsDataMainArrayListFinal,context,0);
                }else{
                    adsDataExitArrayListFinal = WhenServerDataIsLess(serverAdsArrayList,adsNumbersArrayListServerExit,adsDataExitArrayListFromPhone,adsDataMainArrayListFinal, context, 0);
                }
            } else {
                // Same count with different numbers: the exit entries are updated in place, index
                // by index.
                adsDataExitArrayListFinal = whenDataSizeEqual(serverAdsArrayList,adsNumbersArrayListServerExit,adsDataExitArrayListFromPhone,adsDataMainArrayListFinal,context,0);
            }
        }else{
            String numbersServerStringExit = adsNumbersArrayListFromServerExit.getNumbersString();
            ArrayList<String> adsNumbersArrayListServerExit = new ArrayList<>(Arrays.asList(numbersServerStringExit.split(",")));
            // Unchanged exit numbers still refresh versions, names and links of the stored exit
            // entries through the equal helper.
            adsDataExitArrayListFinal = whenDataSizeEqual(serverAdsArrayList,adsNumbersArrayListServerExit,adsDataExitArrayListFromPhone,adsDataMainArrayListFinal,context,0);

        }
        // The exit callback fires only through this call, so it depends on the exit flag like the
        // main one.
        if(changeLocalExitFile) {
            saveExitAdsDataToPhone(adsDataExitArrayListFinal);
        }
        //exit numbers end
        if(changeNumberFile) {
            // Written once after both lists, when either number string changed.
            saveAdsNumbersToPhone(adsNumbersArrayListFromServerExit, adsNumbersArrayListFromServerMain);
        }
        // Cleared so a later comparison on the same instance starts with empty copies; the change
        // flags stay as they are.
        tempExitAdsArrayList.clear();
        tempMainAdsArrayList.clear();
    }


    /**
     * Writes both number strings as
     * {"exit_ads":{"app_numbers":...},"main_ads":{"app_numbers":...}}, the same shape as the
     * numbers feed, so the stored file parses with the same code. It returns at once after
     * starting a writer thread; a null argument writes nothing.
     */
    public void saveAdsNumbersToPhone(final AdsNumbers adsNumbersArrayListExit,final AdsNumbers adsNumbersArrayListMain){
        if(adsNumbersArrayListExit == null || adsNumbersArrayListMain == null) return;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObjectParent = new JSONObject();
                String json = null;
                try {
                    JSONObject jsonObjectExit = new JSONObject();
                    jsonObjectExit.put(KEY_APP_NUMBERS,adsNumbersArrayListExit.getNumbersString());
                    JSONObject jsonObjectMain = new JSONObject();
                    jsonObjectMain.put(KEY_APP_NUMBERS,adsNumbersArrayListMain.getNumbersString());
                    jsonObjectParent.put("exit_ads",jsonObjectExit);
                    jsonObjectParent.put("main_ads",jsonObjectMain);
                    json = jsonObjectParent.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A JSON error leaves json null and the file untouched.
                if(json == null){
                    return;
                }
                FileOutputStream fos = null;
                try{
                    File file = new File(pathForStoringAdsNumbersInPhone);
                    file.getParentFile().mkdirs();
                    // The old file is deleted before the rewrite; if the write then fails, no
                    // numbers file remains and the next run treats the stored numbers as missing.
                    if(file.exists()) {
                        file.delete();
                    }
                    fos = new FileOutputStream(file);
                    // getBytes uses the platform default charset, and the reading methods use
                    // FileReader with the same default.
                    fos.write(json.getBytes());
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    if(fos != null){
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * Serializes the main list into {"main_ads":[...]} with name, icon name, store link, local
     * path and version, the keys getAdsArrayListData reads back. The write runs on a new thread,
     * and the listener is notified from finally, also after the early return for a null or empty
     * list, without waiting for the write.
     */
    public void saveMainAdsDataToPhone(final ArrayList<AdsData> mainAdsData){
        try {
            if (mainAdsData == null || mainAdsData.size() <= 0) return;
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObjectParent = new JSONObject();
                    JSONArray jsonArray = new JSONArray();
                    String json = null;
                    try {
                        for (int i = 0; i < mainAdsData.size(); i++) {
                            AdsData adsData = mainAdsData.get(i);
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put(Launch_act.KEY_APP_NAME, adsData.getAppName());
                            jsonObject.put(Launch_act.KEY_APP_ICON_LINK, adsData.getAppIconServerLink());
                            jsonObject.put(Launch_act.KEY_APP_PLAY_STORE_LINK, adsData.getAppPlayStoreLink());
                            jsonObject.put(Launch_act.KEY_LOCAL_PATH_FOR_APP_ICON, adsData.getPhonePathForAppIcon());
                            jsonObject.put(Launch_act.KEY_VERSION_NUMBER, adsData.getVersionNumber());
                            // put with the index fills the array in list order, so the stored
                            // order matches the server number order.
                            jsonArray.put(i, jsonObject);
                        }
                        jsonObjectParent.put("main_ads", jsonArray);
                        json = jsonObjectParent.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (json == null) {
                        return;
                    }
                    FileOutputStream fos = null;
                    try {
                        File file = new File(pathForStoringMainAdsInPhone);
                        file.getParentFile().mkdirs();
                        if (file.exists()) {
                            file.delete();
                        }
                        fos = new FileOutputStream(file);
                        fos.write(json.getBytes());
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            thread.start();
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            // Runs even after the early return, so the main callback fires for an empty list too.
            notifyListeners(listener,1);
        }

    }

    /**
     * Mirror of the main writer for the exit file under "exit_ads"; it sends the exit callback (0)
     * from finally in the same way, also on the early return.
     */
    public void saveExitAdsDataToPhone(final ArrayList<AdsData> exitAdsData){
        try {
            if (exitAdsData == null || exitAdsData.size() <= 0) return;
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObjectParent = new JSONObject();
                    JSONArray jsonArray = new JSONArray();
                    String json = null;
                    try {
                        for (int i = 0; i < exitAdsData.size(); i++) {
                            AdsData adsData = exitAdsData.get(i);
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put(Launch_act.KEY_APP_NAME, adsData.getAppName());
                            jsonObject.put(Launch_act.KEY_APP_ICON_LINK, adsData.getAppIconServerLink());
                            jsonObject.put(Launch_act.KEY_APP_PLAY_STORE_LINK, adsData.getAppPlayStoreLink());
                            jsonObject.put(Launch_act.KEY_LOCAL_PATH_FOR_APP_ICON, adsData.getPhonePathForAppIcon());
                            jsonObject.put(Launch_act.KEY_VERSION_NUMBER, adsData.getVersionNumber());
                            jsonArray.put(i, jsonObject);
                        }
                        jsonObjectParent.put("exit_ads", jsonArray);
                        json = jsonObjectParent.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (json == null) {
                        return;
                    }
                    FileOutputStream fos = null;
                    try {
                        File file = new File(pathForStoringExitAdsInPhone);
                        file.getParentFile().mkdirs();
                        if (file.exists()) {
                            file.delete();
                        }
                        fos = new FileOutputStream(file);
                        fos.write(json.getBytes());
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            thread.start();
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            // Sends the exit callback right after starting the writer thread, not after the file
            // is written.
            notifyListeners(listener,0);
        }
    }

    /**
     * Writes the full list as {"version":{"number":n},"all_ads":[...]} without local paths. Icon
     * names already carry the extension, which is why loadAds reads this file back with
     * "fromPhone", where no extension is added again. Returns at once after starting a writer
     * thread; null or empty input writes nothing.
     */
    public void saveAllAppsDataToPhone(final int versionNumber, final ArrayList<AdsData> allAdsData){
        if(allAdsData == null || allAdsData.size() <= 0) return;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObjectParent = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                String json = null;
                try {
                    for (int i = 0; i < allAdsData.size(); i++) {
                        AdsData adsData = allAdsData.get(i);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put(Launch_act.KEY_APP_NAME,adsData.getAppName());
                        jsonObject.put(Launch_act.KEY_APP_ICON_LINK,adsData.getAppIconServerLink());
                        jsonObject.put(Launch_act.KEY_APP_PLAY_STORE_LINK,adsData.getAppPlayStoreLink());
                        jsonObject.put(Launch_act.KEY_VERSION_NUMBER,adsData.getVersionNumber());
                        jsonArray.put(i,jsonObject);
                    }
                    JSONObject jsonObjectVersion = new JSONObject();
                    // This stored number is what loadAds compares against the server version on
                    // the next run; the file is only replaced when the server's number is greater.
                    jsonObjectVersion.put("number",versionNumber);
                    jsonObjectParent.put("version",jsonObjectVersion);
                    jsonObjectParent.put("all_ads",jsonArray);
                    json = jsonObjectParent.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(json == null){
                    return;
                }
                FileOutputStream fos = null;
                try{
                    File file = new File(pathForStoringAllAppsInPhone);
                    file.getParentFile().mkdirs();
                    if(file.exists()) {
                        file.delete();
                    }
                    fos = new FileOutputStream(file);
                    fos.write(json.getBytes());
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    if(fos != null){
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        thread.start();
    }


    //Get data from storage--------------------------------
    public AdsNumbers getAdsNumbersDataFromPhone(String adsStringFromServer, int isExitOrMainAds){
        // Parses a numbers JSON: 0 reads exit_ads.app_numbers, any other value
        // main_ads.app_numbers. A new AdsNumbers is returned in every case; on bad JSON or a
        // missing key the error is logged and the numbers string is never set.
        if(isExitOrMainAds == 0) {
            AdsNumbers adsNumbersExit = new AdsNumbers();
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(adsStringFromServer);
                if (jsonObject != JSONObject.NULL) {
                    JSONObject jsonObjectExit = jsonObject.getJSONObject("exit_ads");
                    if (jsonObjectExit != JSONObject.NULL) {
                        adsNumbersExit.setNumbersString(jsonObjectExit.getString(KEY_APP_NUMBERS));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return adsNumbersExit;
        }else{
            AdsNumbers adsNumbersMainAds = new AdsNumbers();
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(adsStringFromServer);
                if (jsonObject != JSONObject.NULL) {
                    JSONObject jsonObjectExit = jsonObject.getJSONObject("main_ads");
                    if (jsonObjectExit != JSONObject.NULL) {
                        adsNumbersMainAds.setNumbersString(jsonObjectExit.getString(KEY_APP_NUMBERS));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return adsNumbersMainAds;
        }
    }

    /**
     * Same parsing as getAdsNumbersDataFromPhone, with the same body, applied to the server
     * numbers feed fetched by getAdsNumbersFromServer.
     */
    public AdsNumbers getAdsNumbersDataFromServer(String adsStringFromServer, int isExitOrMainAds){
        if(isExitOrMainAds == 0) {
            AdsNumbers adsNumbersExit = new AdsNumbers();
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(adsStringFromServer);
                if (jsonObject != JSONObject.NULL) {
                    JSONObject jsonObjectExit = jsonObject.getJSONObject("exit_ads");
                    if (jsonObjectExit != JSONObject.NULL) {
                        adsNumbersExit.setNumbersString(jsonObjectExit.getString(KEY_APP_NUMBERS));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return adsNumbersExit;
        }else{
            AdsNumbers adsNumbersMainAds = new AdsNumbers();
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(adsStringFromServer);
                if (jsonObject != JSONObject.NULL) {
                    JSONObject jsonObjectExit = jsonObject.getJSONObject("main_ads");
                    if (jsonObjectExit != JSONObject.NULL) {
                        adsNumbersMainAds.setNumbersString(jsonObjectExit.getString(KEY_APP_NUMBERS));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return adsNumbersMainAds;
        }
    }


    /**
     * Parses a stored selected list: 0 reads the "exit_ads" array, any other value "main_ads".
     * Name, icon name, store link and version are required; a missing one throws to the outer
     * catch, so the entries parsed before it are returned and the rest are dropped.
     */
    public ArrayList<AdsData> getAdsArrayListData(String adsStringFromServer,int isExitOrMainAds){
        if(isExitOrMainAds == 0) {
            ArrayList<AdsData> adsDataArrayListExit = new ArrayList<>();
            JSONArray jsonArrayAds = null;
            JSONObject jsonObjectAds = null;
            try {
                jsonObjectAds = new JSONObject(adsStringFromServer);

                if(jsonObjectAds != JSONObject.NULL){
                    jsonArrayAds = jsonObjectAds.getJSONArray("exit_ads");
                    if(jsonArrayAds != null && jsonArrayAds.length() > 0){
                        for(int i=0;i<jsonArrayAds.length();i++){
                            JSONObject jsonObject = jsonArrayAds.getJSONObject(i);
                            if(jsonObject != JSONObject.NULL){
                                AdsData adsData = new AdsData();
                                adsData.setAppName(jsonObject.getString(Launch_act.KEY_APP_NAME));
                                adsData.setAppIconServerLink(jsonObject.getString(Launch_act.KEY_APP_ICON_LINK));
                                try {
                                    // The local path is optional: a missing key is logged by the
                                    // inner catch and leaves the path unset while the entry is
                                    // kept.
                                    String localPathForAppIcon = jsonObject.getString(Launch_act.KEY_LOCAL_PATH_FOR_APP_ICON);
                                    if(localPathForAppIcon != null) {
                                        adsData.setPhonePathForAppIcon(localPathForAppIcon);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                adsData.setAppPlayStoreLink(jsonObject.getString(Launch_act.KEY_APP_PLAY_STORE_LINK));
                                adsData.setVersionNumber(jsonObject.getInt(Launch_act.KEY_VERSION_NUMBER));
                                adsDataArrayListExit.add(adsData);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return adsDataArrayListExit;
        }else{
            ArrayList<AdsData> adsDataArrayListMain = new ArrayList<>();
            JSONArray jsonArrayAds = null;
            JSONObject jsonObjectAds = null;
            try {
                jsonObjectAds = new JSONObject(adsStringFromServer);

                if(jsonObjectAds != JSONObject.NULL){
                    jsonArrayAds = jsonObjectAds.getJSONArray("main_ads");
                    if(jsonArrayAds != null && jsonArrayAds.length() > 0){
                        for(int i=0;i<jsonArrayAds.length();i++){
                            JSONObject jsonObject = jsonArrayAds.getJSONObject(i);
                            if(jsonObject != JSONObject.NULL){
                                AdsData adsData = new AdsData();
                                adsData.setAppName(jsonObject.getString(Launch_act.KEY_APP_NAME));
                                adsData.setAppIconServerLink(jsonObject.getString(Launch_act.KEY_APP_ICON_LINK));
                                try {
                                    String localPathForAppIcon = jsonObject.getString(Launch_act.KEY_LOCAL_PATH_FOR_APP_ICON);
                                    if(localPathForAppIcon != null) {
                                        adsData.setPhonePathForAppIcon(localPathForAppIcon);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                adsData.setAppPlayStoreLink(jsonObject.getString(Launch_act.KEY_APP_PLAY_STORE_LINK));
                                adsData.setVersionNumber(jsonObject.getInt(Launch_act.KEY_VERSION_NUMBER));
                                adsDataArrayListMain.add(adsData);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return adsDataArrayListMain;
        }
    }


    /**
     * Reads allapps.txt, joining lines with no separator, which keeps the JSON intact. Returns an
     * empty string when the file is absent, which loadAds treats as no stored data.
     */
    public String getAllAdsDataFromPhone(){
        StringBuilder stringBuilder = new StringBuilder();
        File file  = new File(pathForStoringAllAppsInPhone);
        if(file.exists()){
            BufferedReader bufferedReader = null;
            try {
                 bufferedReader = new BufferedReader(new FileReader(file));
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                if (stringBuilder.length() > 0) {
                    stringBuilder.delete(0, stringBuilder.length() - 1);
                }
            }finally {
                if(bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        String stringFromPhone = stringBuilder.toString();
        return stringFromPhone;
    }

    /**
     * Reads appsnumbers.txt the same way; this no-argument overload returns raw text, while the
     * two-argument one parses it.
     */
    public String getAdsNumbersDataFromPhone(){
        StringBuilder stringBuilder = new StringBuilder();
        File file  = new File(pathForStoringAdsNumbersInPhone);
        if(file.exists()){
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new FileReader(file));
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                if (stringBuilder.length() > 0) {
                    stringBuilder.delete(0, stringBuilder.length() - 1);
                }
            }finally {
                if(bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        String stringFromPhone = stringBuilder.toString();
        return stringFromPhone;
    }

    /**
     * 0 reads the exit file and 1 the main file; any other value leaves file null and returns an
     * empty string.
     */
    public String getSelectedAdsDataFromPhone(int isExitOrMain){
        StringBuilder stringBuilder = new StringBuilder();
        File file = null;
        if(isExitOrMain == 0) {
            file = new File(pathForStoringExitAdsInPhone);
        }else {
            if(isExitOrMain == 1)
            file = new File(pathForStoringMainAdsInPhone);
        }
        if(file != null && file.exists()){
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new FileReader(file));
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                if (stringBuilder.length() > 0) {
                    stringBuilder.delete(0, stringBuilder.length() - 1);
                }
            }finally {
                if(bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        String stringFromPhone = stringBuilder.toString();
        return stringFromPhone;
    }

    //Get data from server----------------------------------------------------------//

    public String getAdsStringFromServer(){
        // Fetches the full ads feed from Launch_act.URL_SERVER as one string, lines joined with no
        // separator. A failed connection or an HTTP error status makes getInputStream throw an
        // IOException, which is logged; the call blocks, so it runs on this thread from loadAds.
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            urlConnection = (HttpURLConnection)
                    new URL(Launch_act.URL_SERVER).openConnection();

            inputStream = new BufferedInputStream(urlConnection.getInputStream());
            bufferedReader    = new BufferedReader(
                    new InputStreamReader(inputStream));

            String inputLine;

            while ((inputLine = bufferedReader.readLine()) != null)
                stringBuilder.append(inputLine);

        } catch (IOException e) {
            e.printStackTrace();
            if(stringBuilder.length() > 0) {
                stringBuilder.delete(0, stringBuilder.length() - 1);
            }
        } finally {
            // Disconnects first, then closes both streams; close errors are only logged.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(bufferedReader != null){
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String stringFromServer = stringBuilder.toString();
        return stringFromServer;
    }

    /**
     * Same fetch for the numbers feed at Launch_act.URL_NUMBERS_SERVER; loadAds parses the result
     * with getAdsNumbersDataFromServer.
     */
    public String getAdsNumbersFromServer(){
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            urlConnection = (HttpURLConnection)
                    new URL(Launch_act.URL_NUMBERS_SERVER).openConnection();

            inputStream = new BufferedInputStream(urlConnection.getInputStream());
            bufferedReader    = new BufferedReader(
                    new InputStreamReader(inputStream));

            String inputLine;

            while ((inputLine = bufferedReader.readLine()) != null)
                stringBuilder.append(inputLine);

        } catch (IOException e) {
            e.printStackTrace();
            if(stringBuilder.length() > 0) {
                stringBuilder.delete(0, stringBuilder.length() - 1);
            }
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(bufferedReader != null){
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String stringFromServer = stringBuilder.toString();
        return stringFromServer;
    }


    /**
     * Parses the "all_ads" array into entries without local paths. With "fromServer" (any case)
     * the extension is appended to each icon link, giving names in the "<number><extension>" form
     * findPosition looks up; any other value keeps the link as stored. A missing field throws to
     * the catch, and the entries parsed so far are returned.
     */
    public ArrayList<AdsData> getAllAdsData(String AdsStringFromServerOrPhone,String fromServerOrPhone){
        ArrayList<AdsData> allAdsDataArrayList = new ArrayList<>();
        JSONArray jsonArrayAds = null;
        JSONObject jsonObjectAds = null;
        try {
            jsonObjectAds = new JSONObject(AdsStringFromServerOrPhone);
            if(jsonObjectAds != JSONObject.NULL){
                jsonArrayAds = jsonObjectAds.getJSONArray("all_ads");
                if(jsonArrayAds != null && jsonArrayAds.length() > 0){
                    for(int i=0;i<jsonArrayAds.length();i++){
                        JSONObject jsonObject = jsonArrayAds.getJSONObject(i);
                        if(jsonObject != JSONObject.NULL){
                            AdsData adsData = new AdsData();
                            adsData.setAppName(jsonObject.getString(Launch_act.KEY_APP_NAME));
                            adsData.setAppIconServerLink(fromServerOrPhone.equalsIgnoreCase("fromServer")?jsonObject.getString(Launch_act.KEY_APP_ICON_LINK)+imageExtension:jsonObject.getString(Launch_act.KEY_APP_ICON_LINK));
                            adsData.setAppPlayStoreLink(jsonObject.getString(Launch_act.KEY_APP_PLAY_STORE_LINK));
                            adsData.setVersionNumber(jsonObject.getInt(Launch_act.KEY_VERSION_NUMBER));
                            allAdsDataArrayList.add(adsData);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return allAdsDataArrayList;
    }

    /**
     * Linear search by icon name that returns the first matching index. With no match it returns
     * 0, the same as a match at the first entry, so callers cannot tell the two apart; with an
     * empty list the caller's get(0) throws.
     */
    public int findPosition(ArrayList<AdsData> adsDataArrayList,String value) {
        for (int i = 0; i < adsDataArrayList.size(); i++) {
            if (adsDataArrayList.get(i).getAppIconServerLink().equals(value)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Reads version.number and returns 0 on any failure. Since loadAds replaces the stored full
     * list only when the server's number is greater, a stored file that fails to parse counts as
     * version 0.
     */
    public int getVersionNumberOfAllAppsData(String AdsStringFromServer){
        int versionNumber = 0;
        JSONObject jsonObjectAds = null;
        try {
            jsonObjectAds = new JSONObject(AdsStringFromServer);
            if(jsonObjectAds != JSONObject.NULL){
                JSONObject jsonObjectVersion = jsonObjectAds.getJSONObject("version");
                versionNumber = jsonObjectVersion.getInt("number");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return versionNumber;
    }

    /**
     * 0 sends the exit callback and 1 the main callback; any other value sends none.
     */
    public void notifyListeners(ThreadCompleteListener listener, int isExit) {
        if(isExit == 0) {
            listener.notifyOfExitThreadComplete();
        }else{
            if(isExit == 1){
                listener.notifyOfMainThreadComplete();
            }
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected; it does not
     * check that either server answers.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Reads and parses the four stored files, picks the icon format by SDK level, and, with a
     * network, fetches both feeds, refreshes the full list when the server version is newer and
     * runs the comparison. Offline, the parsed data is dropped and no file changes.
     */
    public void loadAds(Context context){
        String adsNumbersStringPhone = getAdsNumbersDataFromPhone();
        String allAdsDataStringFromPhone = getAllAdsDataFromPhone();
        String adsSelectedDataStringMainFromPhone = getSelectedAdsDataFromPhone(1);
        String adsSelectedDataStringExitFromPhone = getSelectedAdsDataFromPhone(0);
        AdsNumbers adsNumbersArrayListFromPhoneExit = null;
        AdsNumbers adsNumbersArrayListFromPhoneMain = null;
        ArrayList<AdsData> allAdsDataArrayListFromPhone = new ArrayList<>();
        ArrayList<AdsData> adsDataMainArrayListFromPhone = new ArrayList<>();
        ArrayList<AdsData> adsDataExitArrayListFromPhone = new ArrayList<>();
        int versionNumberFromPhone = 0;
        // Below SDK 18 icons use ".png", otherwise ".webp"; extension and URL prefix change
        // together so file names and download URLs agree. Example: number "5" becomes "5.webp",
        // fetched from Launch_act.URL_ICONS + "webp/5.webp".
        if(Build.VERSION.SDK_INT < 18){
            imageExtension = ".png";
            appIconServerPartialLink = Launch_act.URL_ICONS + "png/";
        }else{
            imageExtension = ".webp";
            appIconServerPartialLink = Launch_act.URL_ICONS + "webp/";
        }
        // An empty string means the file is missing or empty; the stored number sets then stay
        // null, which leads compareAdsNumbersArrayListData to its rebuild path.
        if(adsNumbersStringPhone.length() > 0){
            adsNumbersArrayListFromPhoneExit = getAdsNumbersDataFromPhone(adsNumbersStringPhone, 0);
            adsNumbersArrayListFromPhoneMain = getAdsNumbersDataFromPhone(adsNumbersStringPhone,1);
        }
        // versionNumberFromPhone stays 0 when there is no stored full list, so any positive server
        // version replaces it.
        if(allAdsDataStringFromPhone.length() > 0){
            versionNumberFromPhone = getVersionNumberOfAllAppsData(allAdsDataStringFromPhone);
            allAdsDataArrayListFromPhone = getAllAdsData(allAdsDataStringFromPhone, "fromPhone");
        }
        if(adsSelectedDataStringMainFromPhone.length() > 0){
            adsDataMainArrayListFromPhone = getAdsArrayListData(adsSelectedDataStringMainFromPhone,1);
        }
        if(adsSelectedDataStringExitFromPhone.length() > 0){
            adsDataExitArrayListFromPhone = getAdsArrayListData(adsSelectedDataStringExitFromPhone,0);
        }
        // No network means no fetch and no writes in this run.
        if(isNetworkAvailable(context)){
            try {
                String adsStringFromServer = getAdsStringFromServer();
                String adsNumbersFromServer = getAdsNumbersFromServer();
                int versionNumberServer = 0;
                if(adsStringFromServer.length()> 0) {
                    versionNumberServer = getVersionNumberOfAllAppsData(adsStringFromServer);
                    // Replaced only by a strictly newer version: stored 3 and server 4 replaces
                    // and saves, while 4 against 4 keeps the stored list.
                    if (versionNumberServer > versionNumberFromPhone) {
                        allAdsDataArrayListFromPhone.clear();
                        allAdsDataArrayListFromPhone = getAllAdsData(adsStringFromServer, "fromServer");
                        // The save runs on its own thread, while the in-memory list is used right
                        // away as the lookup table for the comparison.
                        saveAllAppsDataToPhone(versionNumberServer, allAdsDataArrayListFromPhone);
                    }
                }
                AdsNumbers adsNumbersArrayListFromServerExit = null;
                AdsNumbers adsNumbersArrayListFromServerMain = null;
                // The comparison runs only when the numbers feed returned text; otherwise the
                // selected lists and their files are left as they are.
                if(adsNumbersFromServer.length() > 0) {
                    adsNumbersArrayListFromServerExit   =   getAdsNumbersDataFromServer(adsNumbersFromServer,0);
                    adsNumbersArrayListFromServerMain   =   getAdsNumbersDataFromServer(adsNumbersFromServer,1);
                    // The full list is passed as the server data that findPosition searches when
                    // filling main and exit entries.
                    compareAdsNumbersArrayListData(allAdsDataArrayListFromPhone,adsNumbersArrayListFromPhoneExit,adsNumbersArrayListFromPhoneMain,adsNumbersArrayListFromServerExit,adsNumbersArrayListFromServerMain,adsDataExitArrayListFromPhone,adsDataMainArrayListFromPhone,context);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Thread entry point: start() runs this on a new thread, while a direct call runs loadAds on
     * the caller's thread.
     */
    @Override
    public void run() {
        try {
            loadAds(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
