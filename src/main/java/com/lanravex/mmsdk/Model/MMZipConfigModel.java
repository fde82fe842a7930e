/*
 * Turns a configuration JSON, whose "js" and "ui" members are themselves JSON text, into a
 * version, one script string and a map from UI keys to size and type items.
 * createModelFromJsonObject fills these fields, and any parse failure ends it silently.
 * getConfigUIItemByHtmlName searches the model held by MMContext, not this instance, so that model
 * must be parsed and registered first.
 */
package com.lanravex.mmsdk.Model;

import android.text.TextUtils;

import com.lanravex.mmsdk.logic.MMContext;
import com.lanravex.mmsdk.utils.DeviceInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class MMZipConfigModel extends MMBaseModel {

    private  String  version;
    private   String  js;
    private  HashMap<String, MMZipConfigUIItemModel>   uiGroup;

    public void createModelFromJsonObject(JSONObject jsonObject) {
        try{
            // A missing version throws, and the outer catch then skips everything else.
            this.version = jsonObject.getString("version");
            // A missing or unparsable "js" entry, or one without "mmcysdk.js", leaves js
            // unchanged, and parsing goes on to "ui".
            try {
                JSONObject js = new JSONObject(jsonObject.getString("js"));
                this.js = js.getString("mmcysdk.js");
            } catch (Exception e) {

            }
            JSONObject ui = new JSONObject(jsonObject.getString("ui"));
            // The map is replaced before the loop, so a bad entry keeps the keys already added and
            // drops the rest.
            uiGroup = new HashMap<>();
            Iterator<String> sIterator = ui.keys();
            while (sIterator.hasNext()){
                String key = sIterator.next();
                String value =  ui.getString(key);
                JSONObject valueObj =  new JSONObject(value);
                MMZipConfigUIItemModel model = new MMZipConfigUIItemModel();
                // Both sizes are required. Zero is kept, so height -1 with width 320 becomes
                // screen height by 320.
                int  h = valueObj.getInt("height");
                int  w = valueObj.getInt("width");
                // 负值时使用屏幕尺寸
                if(h < 0 ){
                    h = DeviceInfo.getI().getScreenHeight();
                }
                if(w < 0){
                    w = DeviceInfo.getI().getScreenWidth();
                }
                model.setHeight(h);
                model.setWidth(w);
                model.setType(valueObj.getString("type"));
                uiGroup.put(key,model);



            }
        }catch (Exception e){


        }
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getJs() {
        return js;
    }

    public void setJs(String js) {
        this.js = js;
    }

    public HashMap<String, MMZipConfigUIItemModel> getUiGroup() {
        return uiGroup;
    }

    public void setUiGroup(HashMap<String, MMZipConfigUIItemModel> uiGroup) {
        this.uiGroup = uiGroup;
    }

    /**
     * 根据 htmlName 查找
     * @param htmlName login.html等
     */
    public MMZipConfigUIItemModel  getConfigUIItemByHtmlName(String htmlName){

        // Stripping and re-adding the suffix lets "login" and "login.html" both match the key
        // "login.html".
        if(htmlName.endsWith(".html")){

            htmlName = htmlName.substring(0,htmlName.length() - 5);

        }
        MMZipConfigModel  model = MMContext.getI().getZipConfigModel();
        MMZipConfigUIItemModel resultModel = null;
        // The result is null when the name is empty, the context model or its map is absent, or no
        // key matches.
        if(!TextUtils.isEmpty(htmlName) && model != null &&  model.getUiGroup() != null){

            for (Map.Entry<String, MMZipConfigUIItemModel>  entry:  model.getUiGroup().entrySet()) {
                String key = entry.getKey();
                MMZipConfigUIItemModel value = entry.getValue();
                if(key.equals(htmlName+".html")){
                    resultModel = value;
                }

            }

        }
        return  resultModel;
    }

}
