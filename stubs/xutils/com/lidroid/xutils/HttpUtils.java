/*
 * A small stand-in for the xUtils 2 library (com.lidroid.xutils), which no package registry here serves.
 * Written for this app's calls only.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends a multipart/form-data request. All requests, from every instance, run one after another
 * in the order they were sent, on one shared background thread; the reply reaches the callback
 * on the main thread.
 */
public class HttpUtils {

    /**
     * One shared thread serves every request, so a slow upload holds back the rest; the xUtils 2
     * library runs its requests on a pool of threads.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Returns nothing, where the xUtils 2 method returns a handler that can cancel the request,
     * and it calls only onSuccess or onFailure, never the library's onStart or onLoading.
     */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        final Handler handler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String result = null;
                HttpException error = null;
                try {
                    result = post(method, url, params);
                } catch (HttpException e) {
                    error = e;
                } catch (Exception e) {
                    error = new HttpException(e);
                }
                final String reply = result;
                final HttpException ex = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ex == null) {
                            callBack.onSuccess(new ResponseInfo<String>(reply));
                        } else {
                            callBack.onFailure(ex, ex.getMessage());
                        }
                    }
                });
            }
        });
    }

    private static String post(HttpRequest.HttpMethod method, String url, RequestParams params)
            throws IOException, HttpException {
        String boundary = "----xutils" + System.currentTimeMillis();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod(method.name());
            connection.setDoOutput(true);
            // The body is always multipart/form-data holding only file parts; the library also
            // sends plain form fields and, when there are no files, a URL-encoded body.
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream out = connection.getOutputStream();
            List<String> names = params.getNames();
            List<File> files = params.getFiles();
            for (int i = 0; i < files.size(); i++) {
                File file = files.get(i);
                String type = URLConnection.guessContentTypeFromName(file.getName());
                if (type == null) {
                    type = "application/octet-stream";
                }
                out.write(("--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + names.get(i)
                        + "\"; filename=\"" + file.getName() + "\"\r\n"
                        + "Content-Type: " + type + "\r\n\r\n").getBytes("UTF-8"));
                InputStream in = new FileInputStream(file);
                try {
                    copy(in, out);
                } finally {
                    in.close();
                }
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.close();

            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new HttpException("HTTP " + code + " " + connection.getResponseMessage());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try {
                copy(in, reply);
            } finally {
                in.close();
            }
            return reply.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
