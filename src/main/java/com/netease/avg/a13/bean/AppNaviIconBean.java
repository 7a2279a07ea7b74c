/*
 * Gson model of a reply describing navigation icons, read-only once parsed. Its data splits into
 * two parts. homePageNaviIcon holds a list of home-page entries, each with an icon string, a name
 * and an integer type, plus an integer showActivityIcon. tabBarIcon holds a normal and a selected
 * icon string for each of four tabs, plus its own integer showAvtivityIcon. A key missing from the
 * reply leaves its field null for objects and strings, or 0 for ints, so callers must check data,
 * both parts and the icons list before use.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppNaviIconBean extends BaseBean {

    @SerializedName(value = "data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        @SerializedName(value = "homePageNaviIcon")
        private HomePageNaviIconBean homePageNaviIcon;
        @SerializedName(value = "tabBarIcon")
        private TabBarIconBean tabBarIcon;

        public HomePageNaviIconBean getHomePageNaviIcon() {
            return homePageNaviIcon;
        }

        public TabBarIconBean getTabBarIcon() {
            return tabBarIcon;
        }

        public static class HomePageNaviIconBean {

            /**
             * Entries keep the order of the JSON array. The field is null when the key is missing
             * and empty when the array is empty.
             */
            @SerializedName(value = "icons")
            private List<IconsBean> icons;
            /**
             * This value is read from the key showActivityIcon and is separate from the tab-bar
             * field read from showAvtivityIcon; a reply that sends only one key leaves the other
             * at 0.
             */
            @SerializedName(value = "showActivityIcon")
            private int showActivityIcon;

            public List<IconsBean> getIcons() {
                return icons;
            }

            public int getShowActivityIcon() {
                return showActivityIcon;
            }

            public static class IconsBean {

                @SerializedName(value = "icon")
                private String icon;
                @SerializedName(value = "name")
                private String name;
                /**
                 * Kept as the raw integer from the reply; this class maps it to nothing.
                 */
                @SerializedName(value = "type")
                private int type;

                public String getIcon() {
                    return icon;
                }

                public String getName() {
                    return name;
                }

                public int getType() {
                    return type;
                }
            }
        }

        public static class TabBarIconBean {

            /**
             * Each tab has an independent Normal and Selected string, so one of a pair can be null
             * while the other is set.
             */
            @SerializedName(value = "iconCommunityNormal")
            private String iconCommunityNormal;
            @SerializedName(value = "iconCommunitySelected")
            private String iconCommunitySelected;
            @SerializedName(value = "iconHomeNormal")
            private String iconHomeNormal;
            @SerializedName(value = "iconHomeSelected")
            private String iconHomeSelected;
            @SerializedName(value = "iconMessageNormal")
            private String iconMessageNormal;
            @SerializedName(value = "iconMessageSelected")
            private String iconMessageSelected;
            @SerializedName(value = "iconPersonalCenterNormal")
            private String iconPersonalCenterNormal;
            @SerializedName(value = "iconPersonalCenterSelected")
            private String iconPersonalCenterSelected;
            /**
             * The key spelling here differs from the home-page key, so each part only picks up its
             * own key.
             */
            @SerializedName(value = "showAvtivityIcon")
            private int showAvtivityIcon;

            public String getIconCommunityNormal() {
                return iconCommunityNormal;
            }

            public String getIconCommunitySelected() {
                return iconCommunitySelected;
            }

            public String getIconHomeNormal() {
                return iconHomeNormal;
            }

            public String getIconHomeSelected() {
                return iconHomeSelected;
            }

            public String getIconMessageNormal() {
                return iconMessageNormal;
            }

            public String getIconMessageSelected() {
                return iconMessageSelected;
            }

            public String getIconPersonalCenterNormal() {
                return iconPersonalCenterNormal;
            }

            public String getIconPersonalCenterSelected() {
                return iconPersonalCenterSelected;
            }

            public int getShowAvtivityIcon() {
                return showAvtivityIcon;
            }
        }
    }
}
