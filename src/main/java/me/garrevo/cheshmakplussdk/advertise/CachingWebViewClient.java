/*
 * A WebViewClient that serves a page's sub-resources from a flat "chp" folder under the app cache
 * directory, downloading each one on first request. Each intercepted request first prunes files
 * older than 20 days, then maps the URL's last path segment to a cache file. Image URLs are
 * decoded and re-encoded as PNG, and anything else is copied byte for byte. Responses stream from
 * the cached file. When the path is null, falls outside the folder, or any I/O step fails, null is
 * returned so the WebView loads the request itself. The platform calls this off the UI thread, so
 * the download here doesn't block drawing.
 */
package me.garrevo.cheshmakplussdk.advertise;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

public class CachingWebViewClient extends WebViewClient {

    /**
     * Case variants are listed one by one because matching is a case-sensitive endsWith, so a
     * mixed case such as ".Png" is not matched.
     */
    private String[] imageExtensions =
            {"jpg", "jpeg", "png", "gif", "JPG", "JPEG", "PNG", "GIF"};
    private Context context;

    public CachingWebViewClient(Context context) {
        super();
        this.context = context;

    }


    /**
     * Deletes files last modified more than 20 whole days ago, or creates the folder when it isn't
     * a directory yet.
     */
    private void clearOldCache(String folderPath) {
        File folder = new File(folderPath);
        if (folder.isDirectory()) {
            // Get all files in folder
            File[] listFiles = folder.listFiles();
            long lastModified = 0;
            for (File listFile : listFiles) {
                if (listFile != null) {
                    //Get last modified date of the file
                    lastModified = listFile.lastModified();
                    // lastModified returns 0 when the time can't be read or the file is gone, so
                    // such entries are left alone.
                    if (0 < lastModified) {
                        //Converting last modified time to Date
                        Date creationTime = new Date(lastModified);
                        Date currentTime = new Date(System.currentTimeMillis());

                        long diff = currentTime.getTime() - creationTime.getTime();
                        // Integer division drops partial days: 21 days and 5 hours gives 21, which
                        // is over 20, so the file is deleted; exactly 20 days gives 20 and the
                        // file is kept.
                        long diffDays = diff / (24 * 60 * 60 * 1000);

                        if ((20 < diffDays))
                            listFile.delete();
                    }
                }
            }

        } else {
            // Runs on every request until the folder exists, so the writes below have a directory
            // to land in.
            folder.mkdirs();

        }
    }

    /**
     * Canonical paths resolve "." and ".." segments and symbolic links before the prefix test.
     * Appending the separator stops a sibling such as "chpX", or "chp" itself, from matching.
     */
    private boolean isInCacheFolder(String path) throws IOException {
        String base = new File(context.getCacheDir(), "chp").getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        return target.startsWith(base + File.separator);
    }

    /**
     * Suffix test only. The caller passes just the URL path, so a query string never affects the
     * result.
     */
    private boolean isImageUrl(String url) {
        boolean isImage = false;
        for (String imageExtension : imageExtensions) {
            if (url.endsWith(imageExtension)) {
                isImage = true;
                break;
            }
        }
        return isImage;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Prunes on every intercepted request, listing the folder each time.
        clearOldCache(context.getCacheDir().getAbsolutePath()+"/chp");

        Uri url = request.getUrl();
        // Only used to check the file extension of the requested path
        String checkUrl = "http://androidpolice.com" + url.getPath();
        String urlString = url.getPath();
        try {
            if (urlString != null) {

                // Entries are keyed by last path segment alone, so ".../a/logo.png" and
                // ".../b/logo.png", even from different hosts, both map to "chp/logo.png" and
                // share one file.
                String cacheString = context.getCacheDir().getAbsolutePath() + "/chp/" + url.getLastPathSegment();
                // Null makes the WebView fetch the resource normally.
                if (!isInCacheFolder(cacheString)) {
                    return null;
                }
                if (isImageUrl(checkUrl)) {

                    // Downloads only when the file is missing. An existing file is served until
                    // pruning removes it, whatever the server now returns.
                    if (!new File(cacheString).exists()) {

                        Bitmap bmp = null;

                        URL urlConnection =
                                new URL(url.toString());

                        InputStream inputStream;
                        inputStream = urlConnection.openStream();
                        // Returns null for data that can't be decoded. Nothing is then written, so
                        // opening the file below throws FileNotFoundException, which is caught and
                        // turns into a null return.
                        bmp = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();

                        if (bmp != null) {
                            FileOutputStream fos = new FileOutputStream(new File(cacheString));
                            // Re-encoding to PNG is why the response is always typed image/png,
                            // even for jpg or gif sources. A GIF keeps only its first frame, and
                            // the quality value has no effect for PNG.
                            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.close();
                        }
                    }
                    ContentResolver cr = context.getContentResolver();
                    Uri imageUri = Uri.fromFile(new File(cacheString));
                    InputStream imageStream = cr.openInputStream(imageUri);
                    WebResourceResponse webResourceResponse = new WebResourceResponse("image/png", "utf-8", imageStream);

                    return webResourceResponse;
                } else {

                    // Non-image resources are copied raw through a 1 KB buffer into the cache
                    // file.
                    if (!new File(cacheString).exists()) {

                        URL urlConnection = new URL(url.toString());

                        InputStream input = urlConnection.openStream();
                        OutputStream output = new FileOutputStream(new File(cacheString));
                        boolean copied = false;
                        try {
                            byte[] buffer = new byte[1024];
                            int bytesRead = 0;
                            while (true) {
                                if (!((bytesRead = input.read(buffer)) != -1))
                                    break;
                                output.write(buffer, 0, bytesRead);
                            }
                            output.flush();
                            copied = true;
                        } finally {
                            output.close();
                            input.close();
                            // a copy cut short is not kept, so it is not served as the resource
                            if (!copied)
                                new File(cacheString).delete();
                        }
                    }
                    ContentResolver cr = context.getContentResolver();
                    Uri assetUri = Uri.fromFile(new File(cacheString));
                    InputStream assetStream = cr.openInputStream(assetUri);
                    // typed by the file's extension (text/html, text/css, ...), so the WebView renders or runs it
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(cacheString));
                    // The extension is taken from the cache path, so a resource without one is
                    // served as application/octet-stream.
                    WebResourceResponse webResourceResponse = new WebResourceResponse(mimeType != null ? mimeType : "application/octet-stream", "utf-8", assetStream);

                    return webResourceResponse;

                }
            }
        } catch (MalformedURLException urlConEx) {
        } catch (FileNotFoundException fnfEx) {
        } catch (IOException ioe) {
        }

        // Reached when the path is null or when any download, decode or file step throws.
        return null;
    }


}
