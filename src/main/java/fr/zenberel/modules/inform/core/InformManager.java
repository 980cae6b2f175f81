/*
 * Backs the inform screens by sending issue reports, fetching data through the cache and keeping
 * local state. A report goes out as a JSON body plus photo files, after oversized photos are
 * shrunk into a cache folder that is wiped first. The configuration and the user's sheets are
 * loaded through CacheManager, under keys built from the source id. The current sheet and the user
 * profile are kept in Hawk storage, so they persist between screens.
 */
package fr.zenberel.modules.inform.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.orhanobut.hawk.Hawk;

import fr.zenberel.modules.common.AbstractManager;
import fr.zenberel.modules.common.SettingsManager;
import fr.zenberel.modules.common.cache.CacheManager;
import fr.zenberel.modules.common.language.LanguageHelper;
import fr.zenberel.modules.common.utils.Logger;
import fr.zenberel.modules.inform.core.model.InformConfiguration;
import fr.zenberel.modules.inform.core.model.InformSheet;
import fr.zenberel.modules.inform.core.model.UserProfile;
import fr.zenberel.modules.inform.core.rest.RestClientProxy;
import fr.zenberel.modules.inform.core.rest.converter.Converter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

@EBean
public class InformManager extends AbstractManager {
    
    /**
     * Formatted with the source id, so each source caches its own configuration and sheets; the
     * sheets' key also holds the email, so each email has its own.
     */
    private static final String CACHE_KEY_INFORM_CONFIGURATION = "inform.%d.configuration";
    private static final String CACHE_KEY_INFORM_SHEET = "inform.%d.%s.sheets";
    
    /**
     * Hawk keys for the saved user profile and the current sheet.
     */
    private static final String INFORM_PROFILE = "inform.profile";
    private static final String INFORM_SHEET = "inform.sheet";
    /**
     * Largest width or height, in pixels, a photo may keep. Anything bigger is scaled so that its
     * longer side equals this value.
     */
    private static final int MAX_SIZE = 1024;
    
    @RootContext
    Context context;
    
    @Bean
    SettingsManager settings;
    
    @Bean
    RestClientProxy restClient;
    
    @Bean
    CacheManager cacheManager;
    
    /**
     * Runs on a background thread, so the callback is invoked from that thread too, not the main
     * one. Reports run one after another, as they share the folder of resized photos.
     */
    @Background(serial = "reportIssue")
    public void reportIssue(final String category, final String subCategory, final InformSheet inform, UserProfile profile, CacheManager.CacheCallback<String> callback) {
        // All fields are put inside one try. If one put throws, the fields after it are left out,
        // but the partial body is still sent.
        JSONObject jsonBody = new JSONObject();
        
        try {
            jsonBody.put("category", category);
            jsonBody.put("subCategory", subCategory);
            jsonBody.put("comment", inform.getDescription());
            jsonBody.put("address", inform.getAddress());
            LatLng informGeoLocation = inform.getLatLng();
            // A sheet with no position is sent with "0.0" for both coordinates. Coordinates are
            // sent as strings, not JSON numbers.
            jsonBody.put("latitude", String.valueOf(informGeoLocation != null ? informGeoLocation.latitude : 0.0d));
            jsonBody.put("longitude", String.valueOf(informGeoLocation != null ? informGeoLocation.longitude : 0.0d));
            jsonBody.put("lastName", profile.getLastName());
            jsonBody.put("firstName", profile.getFirstName());
            jsonBody.put("email", profile.getEmail());
            jsonBody.put("telephone", profile.getPhone());
            jsonBody.put("notificationToken", "");
            jsonBody.put("language", LanguageHelper.getLanguageISO2Value());
            jsonBody.put("uid",settings.getUid());
        } catch (JSONException e) {
            Logger.debug(e.getMessage());
        }
        
        String json = jsonBody.toString();
        Logger.debug("json  " + json);
        // A null photo list becomes an empty file list, so nothing is resized.
        List<File> files = new ArrayList<>();
        if (inform.getPhotos() != null) {
            for (String photo : inform.getPhotos()) {
                files.add(new File(photo));
            }
        }
        // Entries in this list are swapped in place for their resized copies, so the upload below
        // receives the smaller files.
        resizeImages(files);
        try {
            // Any exception from the upload goes to onDataNotRetrieved. On success the callback
            // receives an empty string. The callback is optional.
            restClient.reportIssue(getSourceId(), json, files);
            if (callback != null)
                callback.onDataRetrieved("",true,null);
        }catch (Exception e){
            if (callback != null)
                callback.onDataNotRetrieved(e);
        }
    }
    
    /**
     * Rewrites the list in place. Each photo wider or taller than MAX_SIZE is replaced by a JPEG
     * copy at quality 75 in the cache photos folder. Photos that already fit, can't be decoded or
     * fail to save keep their original file.
     */
    private void resizeImages(List<File> files) {
        //delete cache folder
        String photosDir = context.getCacheDir() + "/reportIssue/photos/";
        File photosDirectory = new File(photosDir);
        try {
            // Wiping the folder keeps copies from earlier reports from piling up. A failed delete
            // is only logged.
            FileUtils.deleteDirectory(photosDirectory);
        } catch (IOException e) {
            Logger.debug("resizeImages: " + e.getMessage());
            e.printStackTrace();
        }
        Logger.debug("resizing images");
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            Logger.debug("resizing image " + file.getAbsolutePath());
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            // A file that BitmapFactory can't decode stays in the list unchanged.
            if (bitmap != null) {
                //resize only if needed
                Bitmap scaled = null;
                if (bitmap.getWidth() > MAX_SIZE || bitmap.getHeight() > MAX_SIZE) {
                    Logger.debug("image too big :\u00a0" + bitmap.getWidth() + "x" + bitmap.getHeight());
                    int newWidth = MAX_SIZE;
                    int newHeight = MAX_SIZE;
                    
                    // The longer side becomes MAX_SIZE and the other side keeps the ratio, using
                    // integer division. For example, 4000x3000 gives 1024x768 and 3000x4000 gives
                    // 768x1024. A square photo takes the else branch and becomes 1024x1024.
                    if (bitmap.getWidth() > bitmap.getHeight()) {
                        newHeight = (bitmap.getHeight() * newWidth) / bitmap.getWidth();
                    } else {
                        newWidth = (bitmap.getWidth() * newHeight) / bitmap.getHeight();
                    }
                    scaled = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
                    FileOutputStream out = null;
                    try {
                        // The folder is recreated because it was deleted at the start of this
                        // method.
                        new File(photosDir).mkdirs();
                        // The name joins the current time in milliseconds with the loop index, so
                        // copies made in one pass get different names.
                        File newFile = new File(photosDir, "" + new Date().getTime() + i + ".jpg");
                        Logger.debug("saving to " + newFile.getAbsolutePath());
                        out = new FileOutputStream(newFile);
                        // write the compressed bitmap at the destination specified by filename.
                        scaled.compress(Bitmap.CompressFormat.JPEG, 75, out);
                        // The copy takes the original's slot, so the list size and order stay the
                        // same and the loop index stays valid.
                        files.remove(i);
                        files.add(i, newFile);
                    } catch (FileNotFoundException e) {
                        Logger.debug("error saving " + e.getMessage());
                        e.printStackTrace();
                    } finally {
                        try {
                            if (out != null) {
                                out.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Both bitmaps are recycled once the copy has been written or has failed.
                    bitmap.recycle();
                    scaled.recycle();
                }
            } else {
                Logger.debug("bitmap is null");
            }
        }
    }
    
    public void retrieveConfiguration(int cacheStrategy, CacheManager.CacheCallback<InformConfiguration> callback) {
        // Locale.US keeps the id's digits in ASCII whatever the device locale. The anonymous
        // executor is the loader CacheManager is given for this key.
        cacheManager.execute(String.format(Locale.US, CACHE_KEY_INFORM_CONFIGURATION, getSourceId()), cacheStrategy, new CacheManager.AsyncExecutor<InformConfiguration>() {
            @Override
            public InformConfiguration execute() throws Exception {
                return restClient.getConfiguration(getSourceId());
            }
        }, callback);
    }
    
    @Nullable
    public InformSheet getCurrentSheet() {
        // Returns null when nothing is stored under the key.
        return Hawk.get(INFORM_SHEET);
    }
    
    public void setCurrentSheet(@Nullable InformSheet informSheet) {
        Hawk.put(INFORM_SHEET, informSheet);
    }
    
    public void retrieveSheets(@NonNull final String email, int cacheStrategy, @NonNull final InformConfiguration informConf, @NonNull final Context context, @NonNull CacheManager.CacheCallback<ArrayList<InformSheet>> callback) {
        // The email is part of the cache key, so one user's cached sheets aren't handed back for
        // another email. The raw REST result is turned into InformSheet objects using the
        // configuration and the context.
        cacheManager.execute(String.format(Locale.US, CACHE_KEY_INFORM_SHEET, getSourceId(), email), cacheStrategy, new CacheManager.AsyncExecutor<ArrayList<InformSheet>>() {
            @Override
            public ArrayList<InformSheet> execute() throws Exception {
                return Converter.convert(restClient.getSheets(email), informConf, context);
            }
        }, callback);
    }
    
    @NonNull
    public UserProfile getProfile() {
        // If no profile is stored, a new empty UserProfile is returned. It is not saved until
        // setProfile is called.
        UserProfile profile = Hawk.get(INFORM_PROFILE);
        return (profile != null ? profile : new UserProfile());
    }
    
    public void setProfile(UserProfile userProfile) {
        Hawk.put(INFORM_PROFILE, userProfile);
    }
}
