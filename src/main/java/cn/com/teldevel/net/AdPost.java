/*
 * Performs blocking HTTP(S) requests and parses the app's JSON replies. getUpgradeInfo sends a
 * GET, while postUpgradeInfo and postUpData send a form-encoded POST body with 5-second timeouts.
 * All three return the whole response body as one string, or "" on any Exception. getADInfoJson
 * and getCategoryJson turn replies shaped {"data":{...}} into bean lists, and getnewplaytime reads
 * the playtime through getADInfoJson. The network methods block the calling thread, which is why
 * SpecialFragment calls getUpgradeInfo from doInBackground.
 */
package cn.com.teldevel.net;

import android.content.Context;
import android.net.ParseException;

import cn.com.teldevel.bean.ADInfoBean;
import cn.com.teldevel.bean.CategoryBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdPost {

    private Context context;

    public AdPost(Context con){
        context = con;
    }

    /**
     * Sends a request with the default GET method and no explicit timeouts. The body comes back
     * with its lines joined without separators, so a body of the two lines "{" and "}" returns
     * "{}". Any Exception, such as a malformed URL or a failed connection, is printed and turned
     * into "", so the declared IOException does not reach callers.
     */
    public String getUpgradeInfo(String path) throws IOException {

        try{
            URL url = new URL(path);
            // The prefix test is case-sensitive. The two branches differ only in the declared
            // connection type, since HttpsURLConnection extends HttpURLConnection.
            if(path.startsWith("https")){
                HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
                connection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
                BufferedReader bd = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuffer temp = new StringBuffer("");
                String line;
                while((line = bd.readLine()) != null ){
                    temp.append(new String(line.getBytes(), "utf-8"));
                }
                bd.close();
                String content = temp.toString();
                connection.disconnect();
                return content;
            }else {
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
                BufferedReader bd = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuffer temp = new StringBuffer("");
                String line;
                while((line = bd.readLine()) != null ){
                    temp.append(new String(line.getBytes(), "utf-8"));
                }
                bd.close();
                String content = temp.toString();
                connection.disconnect();
                return content;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return "";
    }

    /**
     * POSTs param, written as UTF-8, with 5-second connect and read timeouts. param is written as
     * it stands, so it must already be form-encoded, for example a=1&b=2. Returns the body with
     * line breaks dropped, or "" on any Exception, including a timeout or a null param.
     */
    public String postUpgradeInfo(String path, String param) throws IOException {

        try{
            URL url = new URL(path);
            if(path.startsWith("https")){
                HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
                connection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
                connection.setRequestMethod("POST");
                connection.setReadTimeout(5000);
                connection.setConnectTimeout(5000);
                connection.setDoOutput(true);
                // setDoOutput has to be set before connect(), because HttpURLConnection refuses
                // output on a connection that is already connected without it.
                connection.connect();
                Writer writer = new OutputStreamWriter(connection.getOutputStream(), "utf-8");
                writer.write(param);
                writer.flush();
                writer.close();
                // Reading the input stream waits for the reply. A status of 400 or above makes
                // getInputStream throw, which ends in "".
                BufferedReader bd = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuffer temp = new StringBuffer("");
                String line;
                while((line = bd.readLine()) != null ){
                    temp.append(new String(line.getBytes(), "utf-8"));
                }
                bd.close();
                String content = temp.toString();
                connection.disconnect();
                return content;
            }else {
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
                connection.setRequestMethod("POST");
                connection.setReadTimeout(5000);
                connection.setConnectTimeout(5000);
                connection.setDoOutput(true);
                connection.connect();
                Writer writer = new OutputStreamWriter(connection.getOutputStream(), "utf-8");
                writer.write(param);
                writer.flush();
                writer.close();
                BufferedReader bd = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuffer temp = new StringBuffer("");
                String line;
                while((line = bd.readLine()) != null ){
                    temp.append(new String(line.getBytes(), "utf-8"));
                }
                bd.close();
                String content = temp.toString();
                connection.disconnect();
                return content;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Makes the same request as postUpgradeInfo: a form-encoded POST of param with 5-second
     * timeouts, returning the joined body, or "" on any Exception.
     */
    public String postUpData(String path, String param) throws IOException {

        try{
            URL url = new URL(path);
            if(path.startsWith("https")){
                HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
                connection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
                connection.setRequestMethod("POST");
                connection.setReadTimeout(5000);
                connection.setConnectTimeout(5000);
                connection.setDoOutput(true);
                connection.connect();
                Writer writer = new OutputStreamWriter(connection.getOutputStream(), "utf-8");
                writer.write(param);
                writer.flush();
                writer.close();
                BufferedReader bd = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuffer temp = new StringBuffer("");
                String line;
                while((line = bd.readLine()) != null ){
                    temp.append(new String(line.getBytes(), "utf-8"));
                }
                bd.close();
                String content = temp.toString();
                connection.disconnect();
                return content;
            }else {
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
                connection.setRequestMethod("POST");
                connection.setReadTimeout(5000);
                connection.setConnectTimeout(5000);
                connection.setDoOutput(true);
                connection.connect();
                Writer writer = new OutputStreamWriter(connection.getOutputStream(), "utf-8");
                writer.write(param);
                writer.flush();
                writer.close();
                BufferedReader bd = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuffer temp = new StringBuffer("");
                String line;
                while((line = bd.readLine()) != null ){
                    temp.append(new String(line.getBytes(), "utf-8"));
                }
                bd.close();
                String content = temp.toString();
                connection.disconnect();
                return content;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Builds at most one ADInfoBean from {"data":{...}} and returns null for null or empty input.
     * The bean is added only after every field has been read, so the list comes back empty when
     * the JSON is "{}", lacks data, or any step throws.
     */
    public List<ADInfoBean> getADInfoJson(String broadcastJson) {
        if (broadcastJson == null || broadcastJson.length() == 0) {
            return null;
        }
        List<ADInfoBean> adList = new ArrayList<>();
        ADInfoBean mADInfo = new ADInfoBean();
        try {
            JSONObject jsonObject = new JSONObject(broadcastJson);
            if(jsonObject.length() > 0){
                // data is read as a string and parsed again, so either a nested object or a string
                // holding one is accepted.
                String adInfo = jsonObject.getString("data");
                JSONObject ad = new JSONObject(adInfo);
                if(ad.length() > 0){
                    if(ad.has("type")){
                        mADInfo.setType(ad.getInt("type"));
                    }
                    if(ad.has("title")){
                        mADInfo.setTitle(ad.getString("title"));
                    }
                    if(ad.has("url")){
                        mADInfo.setUrl(ad.getString("url"));
                    }
                    if(ad.has("publishs")){
                        mADInfo.setPublishs(ad.getString("publishs"));
                    }
                    if(ad.has("playtime")){
                        // playtime and skiptime are read as strings and parsed. For example, "90"
                        // sets 90 and "" sets 0, while "abc" throws NumberFormatException and
                        // leaves the returned list empty.
                        String temp = ad.getString("playtime");
                        if(temp != null && temp.length() > 0){
                            mADInfo.setPlaytime(Integer.parseInt(temp));
                        }else{
                            mADInfo.setPlaytime(0);
                        }
                    }
                    if(ad.has("skiptime")){
                        String temp = ad.getString("skiptime");
                        if(temp != null && temp.length() > 0){
                            mADInfo.setSkiptime(Integer.parseInt(temp));
                        }else{
                            mADInfo.setSkiptime(0);
                        }
                    }
                    if(ad.has("medias")){
                        // medias must hold a JSON object, or a string of one. Only its "default"
                        // entry is kept, as the media URL.
                        String temp = ad.getString("medias");
                        if(temp != null && temp.length() > 0){
                            JSONObject medias = new JSONObject(temp);
                            if(medias.length() > 0){
                                if(medias.has("default")){
                                    mADInfo.setMedias_url(medias.getString("default"));
                                }
                            }
                        }
                    }
                    if(ad.has("target")){
                        mADInfo.setTarget(ad.getInt("target"));
                    }

                    if(ad.has("xcx_userName")){
                        mADInfo.setWxUserName(ad.getString("xcx_userName"));
                    }

                    if(ad.has("xcx_path")){
                        mADInfo.setWxPath(ad.getString("xcx_path"));
                    }
                    if(ad.has("xcx_miniProgramType")){
                        mADInfo.setWxMiniProgramType(ad.getString("xcx_miniProgramType"));
                    }

                    adList.add(mADInfo);
                }

            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adList;
    }

    /**
     * The ad's playtime from the same {"data":{...,"playtime":..}} JSON that getADInfoJson reads;
     * 0 when it is absent or cannot be parsed.
     */
    public int getnewplaytime(String json) {
        List<ADInfoBean> list = getADInfoJson(json);
        // Only the first element is read, since getADInfoJson returns at most one. A null list and
        // an empty list both give 0.
        return list != null && list.size() > 0 ? list.get(0).getPlaytime() : 0;
    }

    /**
     * Builds one CategoryBean per element of data.category and returns null for null or empty
     * input. Each element needs title, url and type. A missing key throws, the loop stops, and the
     * beans built so far are returned, so a three-item array whose second item lacks type yields a
     * one-item list. A missing category array gives an empty list.
     */
    public List<CategoryBean> getCategoryJson(String broadcastJson) {
        if (broadcastJson == null || broadcastJson.length() == 0) {
            return null;
        }
        List<CategoryBean> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(broadcastJson);
            if(jsonObject.length() > 0){
                String categoryInfo = jsonObject.getString("data");
                JSONObject data = new JSONObject(categoryInfo);
                if(data.length() > 0) {
                    JSONArray jsonArray = data.getJSONArray("category");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        CategoryBean categoryBean = new CategoryBean();
                        categoryBean.setTitle(item.getString("title"));
                        categoryBean.setUrl(item.getString("url"));
                        categoryBean.setType(item.getInt("type"));

                        list.add(categoryBean);
                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

}
