/*
 * Sends keys and values as a UTF-8 URL-encoded form in a POST to one address and returns the
 * response body as text. The three arrays and the address are fixed in the constructor. doPost
 * builds the body with doPostUrl, writes it, and reads the reply line by line. Network and HTTP
 * errors are thrown to the caller.
 */
package cn.com.teldevel.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 表单 POST：把 keys[i]=values[i] 发到 url，返回响应内容。
 */
public class post {

    private String[] keys;
    private String[] values;
    private String url;

    /**
     * values must have at least as many entries as keys, because doPostUrl indexes values by each
     * key's position.
     */
    public post(String[] keys, String[] values, String url) {
        this.keys = keys;
        this.values = values;
        this.url = url;
    }

    /**
     * 拼出表单内容 key1=value1&key2=value2（UTF-8 编码）。
     */
    public String doPostUrl() {
        StringBuilder param = new StringBuilder();
        try {
            // For keys {"a","b"} and values {"1","x y"} the result is "a=1&b=x+y". A key or value
            // that is null makes URLEncoder throw, which is not caught here.
            for (int i = 0; i < keys.length; i++) {
                if (i > 0) {
                    param.append("&");
                }
                param.append(URLEncoder.encode(keys[i], "utf-8")).append("=")
                        .append(URLEncoder.encode(values[i], "utf-8"));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return param.toString();
    }

    public String doPost() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
        // Connecting and reading may each take up to 5000 ms before an IOException.
        connection.setReadTimeout(5000);
        connection.setConnectTimeout(5000);
        connection.setDoOutput(true);
        Writer writer = new OutputStreamWriter(connection.getOutputStream(), "utf-8");
        writer.write(doPostUrl());
        // The body must be fully written and the writer closed before the response is read.
        writer.close();
        BufferedReader bd = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
        StringBuilder content = new StringBuilder();
        String line;
        while ((line = bd.readLine()) != null) {
            // readLine drops line breaks, so a reply spanning several lines comes back joined into
            // one.
            content.append(line);
        }
        bd.close();
        connection.disconnect();
        return content.toString();
    }
}
