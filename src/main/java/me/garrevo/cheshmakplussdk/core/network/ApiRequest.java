/*
 * Sends HTTP requests in the background, with retries and result callbacks. ApiRequest holds the
 * URL, method, body, headers and tag; execute copies them into a RequestTask and hands it to
 * TaskExecutor. A lock, a latch and a flag are static, so every RequestTask shares them, and they
 * gate the requests: while the app is not initiated, only login/sign-up and test-mode ad requests
 * are sent, and the next task waits until the pending one has finished. sendRequest opens the
 * connection, adds default headers, writes the body, reads the reply and reports it to the
 * ResponseListener, retrying on configured status codes.
 */
package me.garrevo.cheshmakplussdk.core.network;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import me.garrevo.cheshmakplussdk.advertise.AdEndpoints;
import me.garrevo.cheshmakplussdk.core.GarrevoPlus;
import me.garrevo.cheshmakplussdk.core.SdkConfig;
import me.garrevo.cheshmakplussdk.core.PreferenceStore;
import me.garrevo.cheshmakplussdk.core.log.Logger;
import me.garrevo.cheshmakplussdk.core.utils.CountLatch;
import me.garrevo.cheshmakplussdk.core.utils.InstallTracker;
import me.garrevo.cheshmakplussdk.core.utils.Metadata;
import me.garrevo.cheshmakplussdk.core.utils.TaskExecutor;

/**
 * Responsibility: sending request
 */
public class ApiRequest {

    private String url;
    private String postData;
    private HashMap<String, String> headers;
    /**
     * 1 selects GET; any other value, such as the 0 that EventLogger passes, selects POST in
     * sendRequest.
     */
    private int method;
    private ResponseListener listener;
    /**
     * Used only as a label in the log lines written by sendRequest and notifyFailure.
     */
    private String tag;
    private byte[] data;

    /**
     * Make an API request
     *
     * @param link     of API endpoint
     * @param method   param can be POST or GET
     * @param postData data for delivering to server
     * @param headers  header fields of the request
     */
    public ApiRequest(String link, int method, String postData, HashMap<String, String> headers, String tag) {
        // headers may be null; sendRequest then sets only its own default headers and the "ci"
        // header.
        this.url = link;
        this.postData = postData;
        this.headers = headers;
        this.method = method;
        this.tag = tag;
    }

    /**
     * execute request
     */
    public void execute() {
        // The task takes its own copy of the fields here, so setListener must be called before
        // execute; a listener set afterwards is never called for this request.
        RequestTask requestTask = new RequestTask(data, postData, url, headers, method, listener, tag);
        TaskExecutor.execute(requestTask, new Void[0]);
    }

    /**
     * Setter for response listener
     *
     * @param listener generated listener for response callback
     */
    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    /**
     * Runs one request inside doInBackground, so sendRequest and every ResponseListener callback
     * run on a background thread, not the main thread.
     */
    private static class RequestTask extends AsyncTask<Void, Void, Void> {
        /**
         * Fair lock, so waiting tasks enter the gate in arrival order. The lock is still held
         * while a task waits on throttle, so the tasks queued behind it also wait.
         */
        private static final ReentrantLock lock = new ReentrantLock( true  );
        /**
         * Reset by a task that finds the app not initiated, and counted down by every task when it
         * finishes; a later task that sees ready as false waits on it.
         */
        private static CountLatch throttle = new CountLatch(1);
        /**
         * False after a task that was not marked as installed and got no 200 response; the next
         * task then waits on throttle before its own check.
         */
        private static AtomicBoolean ready = new AtomicBoolean(true);
        private String url;
        private String postData;
        private Map<String, String> headers;
        private int method;
        private ResponseListener listener;
        private String tag;
        private byte[] data;

        public RequestTask(byte[] data, String postData, String url, Map<String, String> headers, int method, ResponseListener listener, String tag) {
            this.data = data;
            this.postData = postData;
            this.url = url;
            this.headers = headers;
            this.method = method;
            this.listener = listener;
            this.tag = tag;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            boolean isInstalledApp = false;


            boolean runUnimportantTasksSafely = false;

            // wait while a previous request still holds the latch
            lock.lock();
            try {
                if (!ready.get()) {
                    try {
                        throttle.await();
                    } catch (InterruptedException e) {
                        // ignored
                    }
                }

                // Each task checks again whether the app is initiated, so a ready flag of true
                // only skips the wait; it does not let an uninitiated request through.
                isInstalledApp = PreferenceStore.getExistingInstance().isInitiated();
                // ad requests in test mode are treated like requests of an initiated app
                if ((url.equals(AdEndpoints.baseUrl + AdEndpoints.bannerPath) ||
                        url.equals(AdEndpoints.baseUrl + AdEndpoints.interstitialPath)) &&
                        GarrevoPlus.isTestMode()) {
                    // Test mode counts only for exact matches of the two ad URLs built from
                    // AdEndpoints; any other ad URL still needs an initiated app.
                    isInstalledApp = true;
                }
                // login / sign-up requests are sent even before the app is initiated
                if (TextUtils.equals(ApiEndpoints.loginSignUp, url)) {
                    runUnimportantTasksSafely = true;
                }

                // Closes the gate for later tasks until this one counts the latch down. Initiated
                // requests do not reset the latch, so they never make other tasks wait.
                if (!isInstalledApp) {
                    ready.set(false);
                    throttle.reset();
                }
            } finally {
                lock.unlock();
            }
            // Only initiated requests, test-mode ad requests and the login/sign-up URL reach the
            // network; all other requests are dropped without a retry.
            if (isInstalledApp || runUnimportantTasksSafely) {
                try {
                    // run request to server
                    boolean response = sendRequest(url, data, postData, headers, method, listener);
                    // A 200 reply also opens the gate. For example, a login request on an
                    // uninitiated app that gets 200 leaves ready true, so the next task does not
                    // wait on the latch.
                    isInstalledApp = isInstalledApp || response;
                } finally {
                    // Done in finally, so tasks waiting on throttle are released even if
                    // sendRequest throws.
                    throttle.countDown();
                    ready.set(isInstalledApp);
                }
            } else {
                // A dropped request still releases the latch, but its listener gets no callback at
                // all, not even onComplete.
                throttle.countDown();
                ready.set(isInstalledApp);
            }
            return null;
        }

        private boolean sendRequest(String url, byte[] data, String postData, Map<String, String> headers, int method, ResponseListener listener) {
            InputStream is = null;
            InputStreamReader isw = null;
            BufferedReader br = null;
            HttpURLConnection conn = null;
            StringBuilder sb;
            int responseCode = 0;
            URL Url;
            boolean state = false;
            try {
                // Made once per call, so every retry of this request sends the same requestid
                // header.
                String requestId = InstallTracker.newRequestId();

                // repeat request if failed
                for (int counter = 0; counter < SdkConfig.getInstance().getRetryMaxTry(); counter++) {
                    // There is no pause before the first pass. With getRetryMaxTry() of 3 there
                    // are up to three passes and two sleeps of getRetryInterval() each; with 0
                    // there is no pass and the method returns false.
                    if (counter > 0) {
                        try {
                            Thread.sleep(SdkConfig.getInstance().getRetryInterval());
                        } catch (Exception e) {
                            Logger.debugException("base network", "ooops error", e);
                            // An interrupted sleep skips that pass; only on the final pass is the
                            // listener told.
                            if (counter == SdkConfig.getInstance().getRetryMaxTry() - 1) {
                                notifyFailure(url, listener, e);
                            }
                            continue;
                        }
                    }

                    try {
                        Url = new URL(url);
                        conn = (HttpURLConnection) Url.openConnection();

                        // The caller's headers are set first. For a non-proxy URL, the default
                        // headers below replace any caller header with the same name, because
                        // setRequestProperty overwrites.
                        if (headers != null && !headers.isEmpty()) {
                            for (Map.Entry<String, String> entry : headers.entrySet()) {
                                conn.setRequestProperty(entry.getKey(), entry.getValue());
                            }
                        }
                        //set method to GET or POST
                        if (method == 1) {
                            conn.setRequestMethod("GET");

                        } else {
                            conn.setRequestMethod("POST");
                        }
                        Logger.debug("GarrevoApi", "Url: " + url);
                        // default headers are not sent to this host
                        if (!url.contains(NetworkConfig.getInstance().getProxyUrl())) {
                            // When the URL contains the proxy URL, none of these default headers
                            // is sent; the caller's headers, the "ci" header and the timeouts
                            // still apply.
                            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                            conn.setRequestProperty("Accept", "application/json");
                            conn.setRequestProperty("plusVersion", "2.0.6");
                            conn.setRequestProperty("apiVersion", "2");
                            conn.setRequestProperty("appVersion", GarrevoPlus.appVersion + "");
                            conn.setRequestProperty("plusVersionNumber", "" + Metadata.getValue(GarrevoPlus.applicationContext, "CHES_PLUS_SDK_VERSION"));
                            conn.setRequestProperty("sdkVersionNumber", "" + Metadata.getValue(GarrevoPlus.applicationContext, "CHES_SDK_VERSION"));
                            conn.setRequestProperty("deviceId", PreferenceStore.getExistingInstance().getDeviceId());
                            conn.setRequestProperty("appKey", PreferenceStore.getExistingInstance().getAppKey());
                            conn.setRequestProperty("firstInstalledTime", String.valueOf(InstallTracker.getFirstInstalledTime(GarrevoPlus.applicationContext)));
                            conn.setRequestProperty("requestid", requestId);
                        }

                        // The same value bounds both the connect time and each read.
                        conn.setConnectTimeout(NetworkConfig.getInstance().getTimeout());
                        conn.setReadTimeout(NetworkConfig.getInstance().getTimeout());


                        // Set after the proxy check, so it is sent to every host.
                        if (SdkConfig.getInstance().getConfigHash() != null) {
                            conn.setRequestProperty("ci", SdkConfig.getInstance().getConfigHash());
                        }

                        if (method == 1) {
                            // GET writes no body, so data and postData are ignored for method 1.
                            conn.connect();
                        } else {

                            // write request body if there is any
                            if (data != null || postData != null) {
                                // When both data and postData are null, nothing is written and the
                                // POST goes out with an empty body when getResponseCode is called.
                                conn.setDoOutput(true);
                                conn.setDoInput(true);

                                DataOutputStream outputStream = new DataOutputStream(conn.getOutputStream());

                                // When both are present, the raw bytes come first and the UTF-8
                                // text follows in the same body, with nothing between them.
                                if (data != null) {
                                    Logger.debug("JSON 1", new String(data));

                                    outputStream.write(data);
                                }

                                if (postData != null) {
                                    Logger.debug("JSON 2 ", postData);

                                    // sent in UTF-8, as the Content-Type header declares
                                    outputStream.write(postData.getBytes(StandardCharsets.UTF_8));
                                }
                                // write + close output stream
                                outputStream.flush();
                                outputStream.close();
                            }
                        }

                        // For a POST, this call sends the request and waits for the status line.
                        responseCode = conn.getResponseCode();
                        Logger.debug("STATUS", String.valueOf(conn.getResponseCode()));
                        // get the response
                        if (responseCode == 200) {
                            // Only exactly 200 counts as success; 201 or 204 take the failure
                            // path, so onFailure is called and the request may be retried.
                            state = true;
                        } else {
                            state = false;
                        }
                        if (state) {
                            is = conn.getInputStream();
                        } else {
                            is = conn.getErrorStream();
                        }
                        // getErrorStream can return null, which throws into the catch below. An
                        // empty body reads as "".
                        isw = new InputStreamReader(is);
                        // readLine drops the line breaks, so a body of several lines reaches the
                        // listener joined into one string.
                        br = new BufferedReader(isw);
                        // convert stream to string
                        // read first line
                        String line = br.readLine();
                        // define string builder for response
                        sb = new StringBuilder(line != null ? line : "");
                        // read to end
                        while ((line = br.readLine()) != null) {
                            sb.append(line);
                        }
                        // handle listener separately
                        if (listener != null) {
                            // handle response listener
                            if (state) {
                                // These calls happen on every pass, so a status code that is
                                // retried can call onFailure several times for one request before
                                // onComplete.
                                listener.onSuccess(sb.toString());
                            } else {
                                listener.onFailure(responseCode, sb.toString());
                            }
                        }

                        // successful response
                        if (state) {
                            String responseFormat = " \n [" + tag + "] task completed \n endPoint: " + url + " \n server responseCode: " + responseCode + " \n server response: " + sb.toString() + " \n ";

                            if (postData != null) {
                                responseFormat += "mPostData: " + postData + " \n ";
                            }
                            if (data != null) {
                                responseFormat += "mData: " + new String(data) + " \n ";
                            }


                            Logger.debug("GarrevoApi", responseFormat);
                            Logger.info("GarrevoApi", "----------------------------------------------------------------------------------------------------------------------------------------------------------------");
                            break;
                        } else {
                            // failed response
                            String responseFormat = " \n [" + tag + "]  task not complete \n endPoint: " + url + " \n server responseCode: " + responseCode + "\n server response: " + sb.toString();

                            if (postData != null) {
                                responseFormat += " \n mPostData: " + postData + " \n ";
                            }
                            if (data != null) {
                                responseFormat += "mData: " + new String(data) + " \n ";
                            }

                            Logger.debug("GarrevoApi", responseFormat);
                            Logger.info("GarrevoApi", "----------------------------------------------------------------------------------------------------------------------------------------------------------------");
                        }
                        // only listed response codes are tried again
                        if (!SdkConfig.getInstance().getRetryStatusCodes().contains(String.valueOf(responseCode))) {
                            // The code is compared as a string against the configured list. For
                            // example, with "503" in the list and three tries, three 503 replies
                            // give three passes; a 404 not in the list stops after the first pass.
                            break;
                        }
                    } catch (Exception e) {
                        Logger.debugException("base network", "ooops error", e);
                        // The listener hears of the exception only on the pass numbered
                        // getRetryMaxTry() - 1. On other passes it is only logged.
                        if (counter == SdkConfig.getInstance().getRetryMaxTry() - 1) {
                            notifyFailure(url, listener, e);
                        }
                    }
                }
            } catch (Exception e) {
                // Catches failures outside a single pass, for example from newRequestId or from
                // reading the retry settings, and reports them as an exception.
                notifyFailure(url, listener, e);
            } finally {
                // complete listener if implemented
                if (listener != null) {
                    // Called once per sendRequest call after every pass has finished, whether the
                    // result was success, failure or exception.
                    listener.onComplete();
                }
                // close readers if initiated; a failing close skips the rest
                try {
                    if (isw != null) {
                        // The reader from the last pass is closed before the buffered reader; if
                        // this close throws, br is left open.
                        isw.close();
                    }
                    if (br != null) {
                        br.close();
                    }
                } catch (Exception e) {
                    // ignored
                }
                // disconnect http connection
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // Returns the outcome of the last pass only; true means that pass got a 200.
            return state;
        }

        // handle failure
        private void notifyFailure(String uri, ResponseListener listener, Exception e) {
            // handle failure response
            if (listener != null) {
                // The listener hears of the exception before it is logged.
                listener.onException(e);
            }

            Logger.debug("GarrevoApi", "\n[" + tag + "] task not complete , \n Exception: " + e.getMessage());
            Logger.info("GarrevoApi", "----------------------------------------------------------------------------------------------------------------------------------------------------------------");
        }
    }

    /**
     * Callbacks for the result of a request
     */
    public interface ResponseListener {
        /**
         * onSuccess gets the joined body of a 200 reply; onFailure gets any other code with the
         * error body; onException gets errors thrown while sending; onComplete follows them once
         * per sent request.
         */
        void onSuccess(String response);

        void onFailure(int code, String response);

        void onException(Exception exception);

        void onComplete();
    }
}
