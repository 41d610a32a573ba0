/*
 * Holds one suggestion record whose id, type, title, description and percentage are plain strings
 * mapped by Gson, while a separate action string holds a JSON object. getActionType,
 * getActionValue, getStyle and getSuggestionDisplayName each parse that action string again on
 * every call and read one key from it. Each returns an empty string when parsing fails, so
 * setConfig must be given the JSON before these getters return anything useful.
 */
package io.eldadex.flowsdk.models.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class AirshopSuggestion {
    @Expose
    @SerializedName("type")
    private String type="";
    @Expose
    @SerializedName("_id")
    private String _id="";
    @Expose
    @SerializedName("title")
    private String title="";
    @Expose
    @SerializedName("description")
    private String description="";
    @Expose
    @SerializedName("percentage")
    private String percentage="";
    /**
     * Unlike the fields above it carries no Gson annotations; it is filled through setConfig and
     * defaults to an empty string.
     */
    private String action="";

    public String getAction() {
        return action;
    }

    public String getActionType(){
        try{
            // A null or empty action returns empty here before any parse is attempted.
            if(getAction()!=null && !getAction().equals("")){
                JSONObject info=new JSONObject(getAction());
                if(info.has("type")){
                    return info.optString("type");
                }else{
                    return "";
                }
            }else{
                return "";
            }
        }catch (JSONException e){
            e.printStackTrace();
            return "";
        }
    }

    public String getActionValue(){
        try{
            // There is no emptiness check here: an empty action string is not valid JSON, so the
            // constructor throws and the catch returns empty. A missing value key also gives
            // empty, because optString returns an empty string for absent keys.
            JSONObject info=new JSONObject(getAction());
            return info.optString("value");
        }catch (JSONException e){
            e.printStackTrace();
            return "";
        }
    }

    public String getDescription() {
        return description;
    }

    public String getPercentage() {
        return percentage;
    }

    public String getStyle(){
        try{
            JSONObject info=new JSONObject(getAction());
            return info.optString("style");
        }catch (JSONException e){
            e.printStackTrace();
            return "";
        }
    }

    public String getSuggestionDisplayName(){
        try{
            JSONObject info=new JSONObject(getAction());
            return info.optString("label");
        }catch (JSONException e){
            e.printStackTrace();
            return "";
        }
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String get_id() {
        return _id;
    }

    public void setConfig(String action) {
        this.action = action;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
