/*
 * Builds a SOAP envelope for one web service method, posts it to MyUrlUtils.url on a background
 * thread, and parses the text of the method's Result element as a JSON object. The constructor
 * stores the method, params and callback; execute runs doInBackground, and onPostExecute hands the
 * outcome to the callback. A non-200 status, a missing result element, bad JSON or any thrown
 * exception all become null.
 */
package hn3l.com.hitchhike.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Xml;

import hn3l.com.hitchhike.util.MyUrlUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * 描述:调用 WebService 接口(SOAP 1.1), 把返回的 JSON 交给回调(主线程), 失败时交 null
 */
public class ConnectWebAsyncTask extends AsyncTask<Void, Void, JSONObject> {

    /**
     * Implemented by the screens that start a request; called once for each executed task.
     */
    public interface ConnectWebResult {
        void onReturnConnectWebResult(JSONObject result);
    }

    private String method;
    private Map<String, String> params;
    private ConnectWebResult connectWebResult;

    /**
     * @param context 调用处传入的上下文(本类不显示任何界面)
     * @param method  接口方法名
     * @param params  参数名与参数值
     */
    public ConnectWebAsyncTask(Context context, String method, Map<String, String> params,
                               ConnectWebResult connectWebResult) {
        this.method = method;
        this.params = params;
        this.connectWebResult = connectWebResult;
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        HttpURLConnection connection = null;
        try {
            StringBuilder body = new StringBuilder();
            body.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            body.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>");
            // For method UpdateAppUser and param strsex=1 the body holds <UpdateAppUser
            // xmlns=NAMESPACE><strsex>1</strsex></UpdateAppUser>. Keys are written as tag names
            // unchanged; only values pass through escape.
            body.append("<").append(method).append(" xmlns=\"").append(MyUrlUtils.NAMESPACE).append("\">");
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.append("<").append(entry.getKey()).append(">")
                        .append(escape(entry.getValue()))
                        .append("</").append(entry.getKey()).append(">");
            }
            body.append("</").append(method).append(">");
            body.append("</soap:Body></soap:Envelope>");
            // Encoded before connecting so the exact byte count can fix the streaming length.
            byte[] data = body.toString().getBytes("UTF-8");

            connection = (HttpURLConnection) new URL(MyUrlUtils.url).openConnection();
            // Ten seconds each for connecting and reading; a timeout throws and ends in null.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            // The SOAPAction header is the namespace followed directly by the method name, wrapped
            // in quotes.
            connection.setRequestProperty("SOAPAction", "\"" + MyUrlUtils.NAMESPACE + method + "\"");
            connection.setFixedLengthStreamingMode(data.length);
            OutputStream out = connection.getOutputStream();
            out.write(data);
            out.close();

            // A non-200 status returns null before any body is read; finally still disconnects.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Reads the whole reply into memory before parsing, 4096 bytes at a time.
            while ((len = in.read(buffer)) != -1) {
                reply.write(buffer, 0, len);
            }
            in.close();

            // 取 <方法名Result> 元素的文本
            XmlPullParser parser = Xml.newPullParser();
            // With namespaces on, getName gives the local name, so the prefix on the result
            // element makes no difference.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(new StringReader(reply.toString("UTF-8")));
            // For method GetConsult the loop looks for GetConsultResult, and the first match wins.
            String resultName = method + "Result";
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && resultName.equals(parser.getName())) {
                    // nextText throws if the element holds child tags, and a JSON parse error also
                    // ends in the catch and null.
                    return new JSONObject(parser.nextText());
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        // Runs on the main thread, so callbacks may update views.
        connectWebResult.onReturnConnectWebResult(result);
    }

    /**
     * The ampersand is replaced first so the entities added afterwards are not escaped again;
     * a<b&c becomes a&lt;b&amp;c. A null value becomes an empty element.
     */
    private static String escape(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
