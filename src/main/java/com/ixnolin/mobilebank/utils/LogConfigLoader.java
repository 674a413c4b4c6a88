/*
 * Fetches logging settings from a remote service in the background and applies them to the app.
 * doInBackground derives the service base URL from the registry's server URL, builds a Retrofit
 * client whose OkHttp interceptor logs full request and response bodies, and queues a request
 * built from the app and its "Bank" entry. Because the call is queued rather than executed, the
 * task returns at once and the callback later stores any returned log level and folder in
 * TosandroidSharedPref before calling configLogger. Each missing prerequisite is logged and that
 * attempt simply ends.
 */
package com.ixnolin.mobilebank.utils;

import android.os.AsyncTask;

import com.ixnolin.mb.App;

import java.util.Hashtable;

import net.gartavex.Registry;
import net.gartavex.exchange.LogConfigService.api.LogConfigApi;
import net.gartavex.exchange.LogConfigService.dto.LogConfigRequestDto;
import net.gartavex.exchange.LogConfigService.dto.LogConfigResponseDto;
import net.gartavex.exchange.RequestFactory;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LogConfigLoader extends AsyncTask<Void, Void, Void> {

    private static final Logger logger = LoggerFactory.getLogger(LogConfigLoader.class);
    @Override
    protected Void doInBackground(Void... params) {
        // Null when the registry or its server URL is absent; Retrofit cannot build without a base
        // URL, so the task stops here.
        String url = generateURL();
        if (url == null){
            logger.warn("sth went wrong, url is null. let's try again later.");
            return null;
        }
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor).build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        LogConfigApi logConfigApi = retrofit.create(LogConfigApi.class);
        Hashtable<String, String> appInfo = App.getAppInfo();
        if (appInfo == null){
            logger.warn("The application's instance is null. let's try again later.");
            return null;
        }
        String bankName = appInfo.get("Bank");
        App app = App.getCurrent();
        if (app == null){
            logger.warn("The application's instance is null. let's try again later.");
            return null;
        }
        LogConfigRequestDto requestDto = RequestFactory.createLogConfigRequest(app, bankName);
        Call<LogConfigResponseDto> result = logConfigApi.RetrieveLogConfig(requestDto);
        // enqueue hands the call to OkHttp's own threads, so doInBackground returns before any
        // response and the callback runs later.
        result.enqueue(new Callback<LogConfigResponseDto>() {
            @Override
            public void onResponse(Call<LogConfigResponseDto> request, Response<LogConfigResponseDto> response) {
                // A cancel issued after queuing still prevents the update here, and a response
                // without a body leaves the stored settings untouched.
                if (isCancelled() || response == null || response.body() == null) return;
                LogConfigResponseDto logConfigResponseDto = response.body();
                TosandroidSharedPref pref = TosandroidSharedPref.getInstance();
                App app = App.getCurrent();
                if (pref == null || app == null){
                    logger.warn("The application's or the Preference's instance is null. let's try again later.");
                    return;
                }
                logger.info("logConfigResponse:'{}'", logConfigResponseDto);
                // Each field is written only when present, so a partial response keeps the other
                // stored value; configLogger is called in either case.
                try {
                    if ( logConfigResponseDto.getLogLevel() != null)
                        pref.setLogLevel(logConfigResponseDto.getLogLevel());
                    if (logConfigResponseDto.getLogFolder() != null)
                        pref.setLogFolder(logConfigResponseDto.getLogFolder());
                    app.configLogger();
                }catch (Exception e){
                    logger.warn("Some unknown error happened, we may try again soon. For now, simply return.");
                }
            }

            @Override
            public void onFailure(Call<LogConfigResponseDto> request, Throwable t) {
                logger.warn("Getting log config failed.", t);
            }
        });
        return null;
    }

    /**
     * Builds the service base URL. Example: a server URL ending in /api becomes
     * /api/logConfigServer/, because the slash is added first; Retrofit rejects base URLs that do
     * not end in '/'.
     */
    private String generateURL(){
        Registry registry = Registry.getCurrent();
        if (registry == null) return null;
        String url = registry.getValue("serverurl");
        if (url == null){
            logger.error("Server's URL is not set.");
            return null;
        }
        if (!url.endsWith("/")) url = url + "/";
        url += "logConfigServer/";
        logger.debug("log config service's base url is '{}'", url);
        return url;
    }
}
