/*
 * Keeps, per url, a JSON list of integer ids: addId and delId each parse the ids string through
 * parseIds, edit the "ids" array and write the whole object back as text. equals and hashCode use
 * only url, so two beans for one url are the same key in hash sets and maps, whatever their ids.
 */
package com.netease.avg.a13.db.entity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * A downloaded resource (keyed by url) and the ids that use it, kept as JSON {"ids":[...]}.
 */
public class ResourceBean {

    private String url;
    private String ids;

    public ResourceBean() {

    }

    public ResourceBean(String url, String ids) {
        this.url = url;
        this.ids = ids;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    /**
     * An id already present returns early and leaves ids untouched: with {"ids":[3,5]}, addId(5)
     * changes nothing and addId(7) gives {"ids":[3,5,7]}.
     */
    public void addId(int id) {
        JsonObject object = parseIds();
        JsonArray array = object.getAsJsonArray("ids");
        for (JsonElement element : array) {
            if (element.getAsInt() == id) {
                return;
            }
        }
        array.add(id);
        ids = object.toString();
    }

    /**
     * Drops every matching entry, so {"ids":[3,5,5]} with delId(5) becomes {"ids":[3]}; removing
     * an absent id still rewrites the string, so text that failed to parse becomes {"ids":[]}.
     */
    public void delId(int id) {
        JsonObject object = parseIds();
        JsonArray array = object.getAsJsonArray("ids");
        JsonArray rest = new JsonArray();
        for (JsonElement element : array) {
            if (element.getAsInt() != id) {
                rest.add(element);
            }
        }
        object.add("ids", rest);
        ids = object.toString();
    }

    /**
     * Never returns null: unparsable or non-object text gives a new empty object, and a missing or
     * non-array "ids" member is replaced with an empty array.
     */
    private JsonObject parseIds() {
        JsonObject object = null;
        try {
            JsonElement element = new JsonParser().parse(ids);
            if (element != null && element.isJsonObject()) {
                object = element.getAsJsonObject();
            }
        } catch (Exception e) {
        }
        if (object == null) {
            object = new JsonObject();
        }
        if (!object.has("ids") || !object.get("ids").isJsonArray()) {
            object.add("ids", new JsonArray());
        }
        return object;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ResourceBean)) {
            return false;
        }
        String other = ((ResourceBean) obj).getUrl();
        return url == null ? other == null : url.equals(other);
    }

    @Override
    public int hashCode() {
        return url == null ? 0 : url.hashCode();
    }
}
