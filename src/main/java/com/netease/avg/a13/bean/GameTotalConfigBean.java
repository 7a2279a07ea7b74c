/*
 * Gson model for a game's configuration. A "resource" object lists string entries for several
 * kinds (audio, cv, font families, images, roles, settings, video) along with a long size, and
 * "scene" is a list of integers. It does not extend BaseBean, so these keys are read straight from
 * the top level of the JSON it is given. Every field is read-only, and any key the JSON lacks
 * comes back null, or 0 for size.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GameTotalConfigBean {

    @SerializedName(value = "resource")
    private ResourceBean resource;
    /**
     * Elements are boxed Integers, so a null inside the JSON array becomes a null element, which
     * throws if it is unboxed to int.
     */
    @SerializedName(value = "scene")
    private List<Integer> scene;

    public ResourceBean getResource() {
        return resource;
    }

    public List<Integer> getScene() {
        return scene;
    }

    public static class ResourceBean {

        /**
         * Each kind is its own list, and any of them may be null independently when its key is
         * missing.
         */
        @SerializedName(value = "audio")
        private List<String> audio;
        @SerializedName(value = "cv")
        private List<String> cv;
        @SerializedName(value = "fontFamilies")
        private List<String> fontFamilies;
        @SerializedName(value = "image")
        private List<String> image;
        @SerializedName(value = "roles")
        private List<String> roles;
        @SerializedName(value = "setting")
        private List<String> setting;
        /**
         * A long, so a size above 2147483647 still fits without overflow.
         */
        @SerializedName(value = "size")
        private long size;
        @SerializedName(value = "video")
        private List<String> video;

        public List<String> getAudio() {
            return audio;
        }

        public List<String> getCv() {
            return cv;
        }

        public List<String> getFontFamilies() {
            return fontFamilies;
        }

        public List<String> getImage() {
            return image;
        }

        public List<String> getRoles() {
            return roles;
        }

        public List<String> getSetting() {
            return setting;
        }

        public long getSize() {
            return size;
        }

        public List<String> getVideo() {
            return video;
        }
    }
}
