/*
 * Wraps a stored form document made of id, revision and type strings plus a raw JSON string of its
 * fields, mapped by Gson and Serializable. getJoinLabel and getValueForKeyFromFields share one
 * lazily parsed copy of that JSON. The first lookup pays for the parse and later lookups reuse the
 * result.
 */
package io.eldadex.flowsdk.models.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FormItem implements Serializable {

    @Expose
    @SerializedName("_id")
    private String mId;
    @Expose
    @SerializedName("_rev")
    private String mRev;
    @Expose
    @SerializedName("type")
    private String mType;
    @Expose
    @SerializedName("json")
    private String mFields;


    /**
     * Parsed form of mFields, built on first lookup and cached. It has no Gson annotations and is
     * not serialized (JSONObject is not Serializable); it is parsed again after deserializing.
     */
    private transient JSONObject jsonFields;


    public FormItem(){}


    public FormItem(String mId, String mRev, String mType, String mFields,
                        String mCreatedAt,String mUpdatedAt) {
        this.mId = mId;
        this.mRev = mRev;
        this.mType = mType;
        this.mFields = mFields;
    }

    public String getHumanReadableDescription(){
        // The two strings are joined with no separator, and a null mFields shows as the text null
        // before the id.
        return mFields+mId;
    }

    public String getJoinLabel(){
        // If mFields is not valid JSON the cache stays null, so parsing is retried on every lookup
        // and each lookup returns empty.
        if(jsonFields==null && mFields!=null){
            try {
                jsonFields = new JSONObject(mFields);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(jsonFields!=null && jsonFields.has("joinlabel")){
            try {
                return jsonFields.getString("joinlabel");
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /**
     * Works the same way as getJoinLabel for any key. An absent key, a missing mFields or an
     * unparseable mFields all yield an empty string rather than null.
     */
    public String getValueForKeyFromFields(String key){
        if(jsonFields==null && mFields!=null){
            try {
                jsonFields = new JSONObject(mFields);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(jsonFields!=null && jsonFields.has(key)){
            try {
                return jsonFields.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }


    public String getmFields() {
        return mFields;
    }

    public String getmId() {
        return mId;
    }

    public String getmRev() {
        return mRev;
    }

    public String getmType() {
        return mType;
    }

    /**
     * This does not clear jsonFields, so once a lookup has parsed the old JSON, later lookups keep
     * reading the old values.
     */
    public void setmFields(String mFields) {
        this.mFields = mFields;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public void setmRev(String mRev) {
        this.mRev = mRev;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }


}
